/*
 * Shows one group's stocks in a draggable list where rows can be selected for deletion or for
 * adding to another group, or moved to the top through the adapter's onToTop callback. The stocks
 * list is handed to OptStockManageAdapter and refilled by reloadStocks each time the page becomes
 * visible. The adapter reports selection changes back through SelectionListener, and
 * updateButtonState then sets the select-all, delete and add-to-group buttons. Every edit is
 * written straight to the opt-stock manager, and when the manager's auto sort is on, the local
 * list is re-sorted after loads and drags. The "key_group_id" and "key_stock_id" arguments set the
 * group and the stock selected on open.
 */
package com.fentalor.stock.module.quote.optional;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockManageAdapter;
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.quote.domainmodel.model.Stock;

import com.brirotix.support.skin.SkinResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自选股管理页每个分组的具体实现Fragment
 */
public class OptStockEditFragment extends BaseFragment implements OptStockManageAdapter.SelectionListener {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * 自选股分组下的对应股票列表
     */
    private ArrayList<Stock> stocks = new ArrayList<>();
    /**
     * Read from "key_group_id" in initView; every manager call in this fragment passes it.
     */
    public int groupId;
    private RecyclerViewDragDropManager dragDropManager;
    /**
     * The drag manager's wrapper around manageAdapter; the wrapper, not manageAdapter, is what the
     * RecyclerView is given.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView addToGroupButton;
    private OptStockManageAdapter manageAdapter;
    private StockAddDialogHelper groupDialog;
    private String stockId;

    private void updateButtonState(int selectedCount) {
        // Select-all shows as selected only when every row is selected and there is at least one
        // row, so an empty list never looks fully selected.
        selectAllButton.setSelected(selectedCount == manageAdapter.getItemCount() && selectedCount > 0);
        deleteButton.setText(ResourceUtils.getFormattedString(R.string.optionalStockManager_deleteWithNumber, selectedCount));
        addToGroupButton.setText(ResourceUtils.getFormattedString(R.string.add_to_group_unit, selectedCount));
        deleteButton.setEnabled(selectedCount > 0);
        addToGroupButton.setEnabled(selectedCount > 0);
    }

    @SuppressLint("CheckResult")
    private void deleteSelectedStocks() {
        // Ids are matched ignoring case; each match is removed from the manager's group and from
        // the local list, and ids with no match are skipped.
        for (String id : manageAdapter.getSelectedIds()) {
            Stock deletedStock = findStockById(id);
            if (deletedStock != null) {
                SingleManager.getOptStockManager().removeStock(groupId, deletedStock);
                stocks.remove(deletedStock);
            }
        }
        emptyLayout.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
        DialogHelper.showToastResIdLong(R.string.delete_success);
    }

    private Stock findStockById(String id) {
        for (Stock stock : stocks) {
            if (TextUtils.equals(stock.getId().toLowerCase(), id.toLowerCase())) {
                return stock;
            }
        }
        return null;
    }

    /**
     * Walks stocks in display order and collects rows whose id is among the selected ids, matched
     * with exact case here. It stops as soon as it has found as many stocks as there are selected
     * ids.
     */
    private List<Stock> getSelectedStocks() {
        List<Stock> selectedStocks = new ArrayList<>();
        for (Stock stock : stocks) {
            if (manageAdapter.getSelectedIds().contains(stock.getId())) {
                selectedStocks.add(stock);
            }
            if (selectedStocks.size() >= manageAdapter.getSelectedIds().size()) {
                break;
            }
        }
        // 保证顺序
        Collections.reverse(selectedStocks);
        return selectedStocks;
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(R.id.empty_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        selectAllButton = view.findViewById(R.id.tv_all);

        // 设置拖动管理器
        dragDropManager = new RecyclerViewDragDropManager();
        // The adapter is given the stocks field itself, and reloadStocks refills that same list
        // before notifying it.
        manageAdapter = new OptStockManageAdapter(activity, stocks, this);
        wrappedAdapter = dragDropManager.createWrappedAdapter(manageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(SkinResources.getDrawable(activity, R.drawable.line_divider), true));
        dragDropManager.attachRecyclerView(recyclerView);

        deleteButton = view.findViewById(R.id.delete);
        addToGroupButton = view.findViewById(R.id.tv_update_group);
        // 初始默认选中被点击的股票
        if (!CollectionUtils.isEmpty(stockId)) {
            manageAdapter.addSelectedId(stockId);
            updateButtonState(1);
        } else {
            updateButtonState(0);
        }

        int needScrollIdx = 0;
        // 找到分组中对应的下标
        for (int i = 0; i < stocks.size(); i++) {
            if (TextUtils.equals(stocks.get(i).getId(), stockId)) {
                needScrollIdx = i;
                break;
            }
        }
        // 滚动到该股票所在位置
        if (needScrollIdx > 0) {
            recyclerView.scrollToPosition(needScrollIdx);
        }
    }

    private void onSelectAllClicked(View view) {
        // Toggles the selection: anything short of all rows selects all, and when all rows are
        // selected it clears them.
        if (manageAdapter.getSelectedIds().size() != manageAdapter.getItemCount()) {
            manageAdapter.selectAll();
        } else {
            manageAdapter.clearSelection();
        }
    }

    private void gotoLogin() {
        ((BaseActivity) activity).startActivityWithCallback(new Intent(activity, LoginActivity.class), (callbackActivity, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callbackActivity.finish();
            }
        });
    }

    private void onAddToGroupClicked(View view) {
        // A logged-out user gets a prompt with a login action and a "next time" action, and the
        // second action does nothing.
        if (!SingleManager.getUserInfo().isLogin()) {
            DialogHelper.buildDialog(activity, getString(R.string.pls_login), "", getString(R.string.login),
                    () -> gotoLogin(), getString(R.string.next_time), () -> {
                    }
                    , true);
        } else {
            // The group dialog helper is created on the first click and reused for later ones.
            if (groupDialog == null) {
                groupDialog = new StockAddDialogHelper((BaseActivity) activity, null);
            }
            groupDialog.showStocks(getSelectedStocks(), groupId);
        }
    }

    private void onDeleteConfirmed() {
        deleteSelectedStocks();
        // The selection is cleared right after deleting, so the button is reset here to its plain
        // label and disabled.
        deleteButton.setText(R.string.optionalStockManager_delete);
        deleteButton.setEnabled(false);
        manageAdapter.clearSelection();
    }

    private void onDeleteClicked(View view) {
        // 分组id小于11时，删除即从全部分组中删除
        String deleteTips = getString(groupId < 11 ? R.string.tips_for_delete_stock_from_all_group : R.string.tip_for_delete_optional_stock);
        DialogHelper.buildDialog(activity, "", deleteTips
                , getString(R.string.confirm), () -> {
                    onDeleteConfirmed();
                }, getString(R.string.cancel), () -> {
                }, true);
    }

    /**
     * Reads the group fresh from the manager, re-sorts it when auto sort is on, then refreshes the
     * adapter and the empty view.
     */
    private void reloadStocks() {
        stocks.clear();
        stocks.addAll(SingleManager.getOptStockManager().getStocks(groupId));
        sortStocksIfNeeded();
        manageAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static OptStockEditFragment newInstance(int groupId, String selectId) {
        Bundle arguments = new Bundle();
        arguments.putString("key_stock_id", selectId);
        arguments.putInt("key_group_id", groupId);
        OptStockEditFragment fragment = new OptStockEditFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindListeners() {
        selectAllButton.setOnClickListener(this::onSelectAllClicked);
        addToGroupButton.setOnClickListener(this::onAddToGroupClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
        dragDropManager.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
            @Override
            public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
                // With auto sort on, this re-sort follows the drag and can undo the manual order;
                // whatever order results is saved as a new copy of the list.
                sortStocksIfNeeded();
                List<Stock> newStocks = new ArrayList<>();
                newStocks.addAll(stocks);
                SingleManager.getOptStockManager().updateStocks(groupId, newStocks);
            }

            @Override
            public void onItemDragPositionChanged(int fromPosition, int toPosition) {

            }

            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragMoveDistanceUpdated(int offsetX, int offsetY) {

            }
        });


    }

    /**
     * Sorts only when the manager's auto sort is on; otherwise the user's order is kept.
     */
    private void sortStocksIfNeeded() {
        if (SingleManager.getOptStockManager().isAutoSort()) {
            Collections.sort(stocks, (o1, o2) -> OptSortUtil.compare(o1, o2));
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments are read before initViews, which uses stockId for the initial selection and
        // the scroll position.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getInt("key_group_id");
            stockId = arguments.getString("key_stock_id");
        }
        initViews(view);
        bindListeners();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // The list is reloaded every time the page becomes visible, which picks up changes
            // made to the group while it was hidden.
            reloadStocks();
        }
    }

    @Override
    public void onToTop(int position) {
        // Example: stocks [A, B, C] with position 2 become [C, A, B] before saving; with auto sort
        // on, reloadStocks sorts again and can move C away from the top.
        final Stock topStock = stocks.remove(position);
        stocks.add(0, topStock);
        SingleManager.getOptStockManager().updateStocks(groupId, stocks);
        reloadStocks();
        DialogHelper.showToast(String.format(getResources().getString(R.string.stock_toTop), topStock.getName()));
    }

    @Override
    public void onSelectionChanged() {
        updateButtonState(manageAdapter.getSelectedIds().size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opt_stock_edit_group;
    }

    @Override
    protected boolean keepViewOnDestroy() {
        return true;
    }
}
