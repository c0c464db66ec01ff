/*
 * Opens the stock-group dialog for a single stock or a list of stocks, and handles creating a new
 * group from inside that dialog. Both add-group paths check for a free group slot, show a text
 * input, and create the trimmed group name, then reload the open dialog. When a single-stock
 * dialog closes, its selection is cleared and the stock is reported to OnStockAddedListener.
 */
package com.fentalor.stock.module.quote.optional.util;

import android.content.DialogInterface;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.StockGroupDialog;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.callback.ValueCallback2;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * One StockGroupDialog per helper, created on the first show call and reused by both show paths.
 * Constructor arguments therefore come from whichever call created it; the dismiss listener is
 * set by each call.
 */
public class StockAddDialogHelper {

  private RxAppCompatActivity activity;
  private StockGroupDialog dialog;
  private AddSuccessTip.OnStockAddedListener callback;

  public StockAddDialogHelper(RxAppCompatActivity activity,
      AddSuccessTip.OnStockAddedListener callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * getAvailableGroupIndex returning -1 means no new group can be added, so a toast is shown
   * instead of the input.
   */
  private void tryAddGroup() {
    int addItemIndex = SingleManager.getOptStockManager().getAvailableGroupIndex();
    if (addItemIndex == -1) {
      DialogHelper.showToastResIdLong(R.string.tips_group_count_max);
    } else {
      showAddGroupInput();
    }
  }

  /**
   * The open dialog reloads after the group is added so the new group appears in its list.
   */
  private void createGroup(String name) {
    SingleManager.getOptStockManager().addGroup(name.trim());

    if (dialog != null) {
      dialog.reload();
    }
  }

  private void tryAddGroupFromStock() {
    int addItemIndex = SingleManager.getOptStockManager().getAvailableGroupIndex();
    if (addItemIndex == -1) {
      DialogHelper.showToastResIdLong(R.string.tips_group_count_max);
    } else {
      showAddGroupInput();
    }
  }

  /**
   * The selection is cleared before the callback, so the listener sees a dialog already reset.
   */
  private void onStockDialogDismissed(Stock stock, DialogInterface dismissedDialog) {
    ((StockGroupDialog) dismissedDialog).clearSelection();
    if (callback != null) {
      callback.onStockAdded(stock);
    }
  }

  private void showAddGroupInput() {
    // The confirmed text goes to createGroup; no cancel action is given.
    DialogHelper.showTitledDialog(
        activity,
        activity.getString(R.string.add_group),
        activity.getString(R.string.add_stock_group_hint),
        12,
        this::createGroup,
        null,
        activity.getString(R.string.common_confirm),
        null);
  }

  public void showStocks(List<Stock> stocks, int source) {
    showStocksWithCallback(stocks, source, null);
  }

  /**
   * Whether a dismiss callback was given at creation is passed to the dialog's constructor and is
   * not updated by later calls; on dismiss only the selection is cleared and the add listener is
   * not called.
   */
  public void showStocksWithCallback(List<Stock> stocks, int source, ValueCallback2 dismissCallback) {
    if (dialog == null) {
      dialog = new StockGroupDialog(activity, stocks, source, dismissCallback != null, this::tryAddGroup);
    }
    dialog.setOnDismissListener(dialog -> ((StockGroupDialog) dialog).clearSelection());
    dialog.setDismissCallback(dismissCallback);
    dialog.setStocks(stocks);
    dialog.show();
  }

  public void showStockDialog(Stock stock) {
    showStockDialogWithCallback(stock, null);
  }

  public void showStockDialogWithCallback(Stock stock, ValueCallback2 dismissCallback) {
    if (dialog == null) {
      dialog = new StockGroupDialog(activity, stock, this::tryAddGroupFromStock);
    }
    // The stock reported on dismiss is the one this call shows.
    dialog.setOnDismissListener(dialog -> onStockDialogDismissed(stock, dialog));
    dialog.setDismissCallback(dismissCallback);
    // Each call replaces the stock the dialog shows, even when the dialog was first created for a
    // list.
    dialog.setSingleStock(stock);
    dialog.show();
  }
}
