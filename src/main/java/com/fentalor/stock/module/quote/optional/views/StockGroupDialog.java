/*
 * Bottom-anchored, full-width dialog for choosing watchlist groups for one stock or a batch of
 * stocks. Each constructor sets the mode before calling initView, which builds the adapter that
 * matches it: mode 2 for a single stock, mode 1 for a list. Every show() reloads the groups from
 * the opt stock manager, filters them, and switches between the three-column grid and the
 * add-group view. Confirm sends the adapter's selected group ids to the manager, then calls the
 * dismiss callback with the dialog and closes.
 */
package com.fentalor.stock.module.quote.optional.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockGroupDialogAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.callback.ValueCallback2;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StockGroupDialog extends Dialog implements View.OnClickListener{


    private View rootView;

    private TextView cancelView;

    private TextView confirmView;

    private RecyclerView recyclerView;

    private OptStockGroupDialogAdapter adapter;

    private ArrayList<StockGroup> groupItems;

    private List<Stock> stocks = new ArrayList<>();

    private TextView titleView;

    private TextView codeView;

    private View addGroupView;

    /**
     * Level that removeHiddenGroups drops from the list. Only the list constructor sets it, so a
     * single-stock dialog compares against 0.
     */
    private int selectedGroupId = 0;

    /**
     * initView and onConfirmClick both branch on this value: 2 means one stock with
     * applyGroupChanges, 1 means a list with removeStockFromGroups.
     */
    private int mode = 2;//1-批量或者单选

    private boolean multiSelect = false;

    private GroupActionListener callback;

    /**
     * The callback is called on confirm, and removeHiddenGroups also checks whether it is set to
     * decide about group 0, so it must be set before show().
     */
    private ValueCallback2 dismissCallback;

    public interface GroupActionListener {
        void onAction();
    }

    /**
     * The single stock is wrapped in the dialog's own list, so both modes read the stock through
     * stocks.get(0).
     */
    public StockGroupDialog(@NonNull Context context,
                            Stock singleStockItem,
                            GroupActionListener callback) {
        super(context);
        this.callback = callback;
        stocks.clear();
        stocks.add(singleStockItem);
        mode = 2;
        initView(context);
    }

    public StockGroupDialog(@NonNull Context context, List<Stock> stocks,int groupId,boolean multiSelect, GroupActionListener callback) {
        super(context);
        this.callback = callback;
        // The caller's list is kept by reference, so later changes the caller makes to it are what
        // confirm sends.
        this.stocks = stocks;
        this.mode = 1;
        this.selectedGroupId = groupId;
        this.multiSelect = multiSelect;
        initView(context);
    }

    /**
     * && binds tighter than ||. Example: with selectedGroupId 12, levels 0, 5, 11 and 12 leave
     * only 11, or 0 and 11 when a dismiss callback is set.
     */
    private void removeHiddenGroups() {
        Iterator<StockGroup> iterator = groupItems.iterator();
        while (iterator.hasNext()) {
            StockGroup group = iterator.next();
            // 保留编号不小于 11 且非当前分组的分组；设置了回调时还保留分组 0
            if (group.getLevel() >= 11 && group.getLevel() != this.selectedGroupId
                    ||  group.getLevel() == 0 && dismissCallback != null) {
                continue;
            }
            iterator.remove();
        }
    }


    /**
     * Only the first stock is synced, against every listed group. Groups whose level is selected
     * get the stock and all others lose it, so clearing a checkbox removes the stock from that
     * group.
     */
    private void applyGroupChanges() {
        if (this.stocks.isEmpty()){
            return;
        }
        // 勾选，取消勾选将股票添加到新的分组
        Stock mStock = stocks.get(0);
        List<String> selectedGroups = adapter.getSelectedGroupIds();
        for (StockGroup group: groupItems) {
            // Selected ids are strings, so the level is turned into text first; level 11 matches
            // "11".
            if (selectedGroups.contains(group.getLevel()+"")) {
                // 选中分组
                SingleManager.getOptStockManager().addStockToGroup(group.getLevel(), mStock);
            } else {
                // 取消选中分组
                SingleManager.getOptStockManager().removeStockFromGroup(group.getLevel(), mStock);
            }
        }
    }

    /**
     * Adds every stock to each selected group and leaves unselected groups alone. Integer.parseInt
     * throws NumberFormatException for an id that is not a plain integer.
     */
    private void removeStockFromGroups() {
        List<String> groupIds = adapter.getSelectedGroupIds();
        for (String id: groupIds) {
            SingleManager.getOptStockManager().addStocksToGroup(Integer.parseInt(id), this.stocks);
        }
    }


    private void onAddGroupClick(View v) {

        if (callback != null) {
            callback.onAction();
        }
    }

    private void onConfirmClick(View v) {
       if (mode==2){
           applyGroupChanges();
       }else{
           removeStockFromGroups();
       }
        // Group changes are sent before this callback runs, and the callback receives the dialog
        // itself.
        if (this.dismissCallback != null) {
            dismissCallback.onCallback(this);
        }
        dismiss();
    }

    private void onGroupListChanged() {
        if (callback != null) {
            callback.onAction();
        }
    }

    private void onGroupSelectionChanged() {

        if (callback != null) {
            callback.onAction();
        }
    }

    private void loadGroups() {
        // The filtering below removes entries from the very list object that getGroups returns.
        groupItems = (ArrayList<StockGroup>) SingleManager.getOptStockManager().getGroups();
        if (!SingleManager.getFeatureStrategy().isUsMarketEnabled()){
            // 未开通时去掉分组 2
            for (StockGroup i : groupItems) {
                if (i.getLevel()== 2){
                    groupItems.remove(i);
                    // The break stops after the first level-2 group and also ends the for-each
                    // before its iterator could throw ConcurrentModificationException.
                    break;
                }
            }
        }
        removeHiddenGroups();
        adapter.setGroups(groupItems);
        // If nothing survives the filters, the add-group entry takes the grid's place.
        if (adapter.getItemCount() == 0) {
            addGroupView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            addGroupView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    public void clearSelection() {
        adapter.getSelectedGroupIds().clear();
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is logged under the dialog's tag instead of
        // being thrown; show() handles errors the same way.
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLog.exception("StockGroupDialog", e);
        }
    }

    /**
     * mode, stocks and multiSelect must already be set here, because they decide which adapter is
     * built; setOwnerActivity also casts the context to Activity.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_stock_group_list, null);
        setContentView(rootView);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        titleView = rootView.findViewById(R.id.tv_title);
        codeView = rootView.findViewById(R.id.tv_code);
        addGroupView = rootView.findViewById(R.id.ll_add);
        addGroupView.setOnClickListener(v -> onAddGroupClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerGridVertDivider(UIUtil.dp2px(15.0F), UIUtil.dp2px(15.0F), 3));
        if (mode==2){
            adapter = new OptStockGroupDialogAdapter(getContext(), stocks.isEmpty() ? null : stocks.get(0), ()->onGroupListChanged());
        }else {
            adapter = new OptStockGroupDialogAdapter(getContext(), stocks, multiSelect, () -> onGroupSelectionChanged());
        }
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置窗口宽度为充满全屏
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // The transparent window background and bottom gravity make the full-width content sit as
        // a sheet at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setOwnerActivity((Activity) context);
    }

    /**
     * Rebuilds and filters the group list the same way show() does, without showing the dialog
     * again.
     */
    public void reload() {
        loadGroups();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id  == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Clears the stock list in place, so in mode 1 this also empties the list the caller passed
     * in. The code label joins code, a dot and the upper-cased market, so code "00700" with market
     * "hk" shows "00700.HK". The mode is not changed.
     */
    public void setSingleStock(Stock item) {
        if (item == null) {
            return;
        }
        stocks.clear();
        stocks.add(item);
        if (this.stocks.isEmpty()) {
            return;
        }
        titleView.setText(stocks.get(0).getName());
        codeView.setText(String.format("%s%s%s", stocks.get(0).getCode(), ".", stocks.get(0).getMarket().toUpperCase()));
        adapter.setSingleStock(stocks.get(0));
    }

    /**
     * Swaps in a new list reference and retitles the dialog, but keeps the current mode.
     */
    public void setStocks(List<Stock> stocks) {
        this.stocks = stocks;
        adapter.setStockList(stocks);
        titleView.setText(ResourceUtils.getString(R.string.add_to_group));
    }

    public void setDismissCallback(ValueCallback2 dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void show() {
        // Groups are reloaded before each show, so the grid reflects the manager's current groups
        // and the current dismiss-callback state.
        loadGroups();
        try {
            super.show();
        } catch (Exception e) {
            AppLog.exception("StockGroupDialog", e);
        }
    }
}
