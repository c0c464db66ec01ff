/*
 * Shows a centered "stock added" tip over an activity's window for two seconds after a stock is
 * added. The tip view is inflated once in the constructor and added to the decor view on each
 * show, unless it is still attached, then removed by dismiss. Each show restarts an Rx timer bound
 * to the activity's destroy event, and a tap on the tip dismisses it and opens the group dialog
 * through StockAddDialogHelper, or the login screen when no user is logged in.
 */
package com.fentalor.stock.module.quote.optional.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.LoginActivity;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AddSuccessTip {

  private ViewGroup decorView;
  private View tipView;
  private FrameLayout.LayoutParams layoutParams;
  private Disposable tipDisposable;
  private TextView titleView;
  private TextView editView;
  private RxAppCompatActivity activity;
  private StockAddDialogHelper dialogHelper;
  private AddSuccessTip.OnStockAddedListener addListener;

  public AddSuccessTip(RxAppCompatActivity activity, OnStockAddedListener addListener) {
    this.activity = activity;
    this.addListener = addListener;

    // Adding to the window's decor view puts the tip above the whole activity content.
    decorView = (ViewGroup) activity.getWindow()
        .getDecorView();
    tipView = LayoutInflater.from(this.activity)
        .inflate(R.layout.layout_stock_add_success, decorView, false);
    titleView = tipView.findViewById(R.id.title);
    editView = tipView.findViewById(R.id.edit);
    layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    dialogHelper = new StockAddDialogHelper(this.activity, addListener);
  }

  /**
   * Disposing the pending timer keeps an earlier show from dismissing a tip shown again later.
   */
  private void cancelTimer() {
    if (tipDisposable != null && !tipDisposable.isDisposed()) {
      tipDisposable.dispose();
    }
  }

  /**
   * The tip is removed before the dialog or login screen opens, so it does not remain over either.
   */
  private void onEditClicked(Stock stock, View v) {
    dismiss();
    if (SingleManager.getUserInfo()
        .isLogin()) {
      dialogHelper.showStockDialog(stock);
    } else {
      LoginActivity.startLogin(activity);
    }
  }

  /**
   * Can be called any number of times: the view is removed only while attached and the timer is
   * cancelled only while running.
   */
  public void dismiss() {
    if (decorView != null && tipView != null) {
      if (decorView.indexOfChild(tipView) != -1) {
        decorView.removeView(tipView);
      }
    }
    cancelTimer();
  }

  private void onTimerTick(Long aLong) throws Throwable{
    dismiss();
  }

  public interface OnStockAddedListener {

    void onStockAdded(Stock stock);
  }

  /**
   * A second show while the tip is visible just restarts the countdown, e.g. show at 0 s and again
   * at 1.5 s dismisses at 3.5 s.
   */
  public void show(String stockName, Stock stock) {
    String title =
        BaseApplication.getInstance()
            .getString(R.string.tips_add_stock_success, stockName);

    cancelTimer();
    if (decorView.indexOfChild(tipView) == -1) {
      decorView.addView(tipView, layoutParams);
    }
    titleView.setText(title);
    tipView.setOnClickListener((v) -> onEditClicked(stock, v));
    // Binding to DESTROY ends the timer with the activity; results arrive on the main thread
    // because dismiss touches views, and errors are only logged.
    tipDisposable = Observable.timer(2L, TimeUnit.SECONDS)
        .compose(activity.bindUntilEvent(com.trello.rxlifecycle4.android.ActivityEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((aLong) -> {
          onTimerTick(aLong);
        }, (exp) -> AppLog.exception("StockAddTip", exp));
  }
}
