/*
 * Abstract base for a fragment that lists the stocks of one group and keeps its sort in step with
 * a sort state shared through LikeStateManager. initData reads the group name and id from the
 * arguments and copies the shared sort field and order. initView then registers the fragment as a
 * listener and wires the menu. Sort choices from the popup or the menu are written to the shared
 * state instead of local fields, and come back through onStateChanged, which updates the menu and,
 * when visible, the adapter mode and list order. The listener is removed in onDestroy.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.util.LikeStateManager;
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper;
import com.fentalor.stock.module.quote.optional.views.OptSortPopupWindow;
import com.fentalor.stock.module.quote.optional.views.OptStockItemPopup;
import com.fentalor.stock.module.quote.optional.views.OptStockMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment containing shared logic for managing optional stock lists.
 */
public abstract class BaseOptStockFragment extends BaseFragment implements LikeStateManager.StateListener {

    /**
     * Looked up in initView before initMenu runs, and used by onStateChanged and showSortPopup, so
     * neither may run before initView.
     */
    protected OptStockMenu menu;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected StockAddDialogHelper stockLoader;
    /**
     * Never assigned here, so a subclass must set it before a visible onStateChanged reaches
     * sortAndRefresh.
     */
    protected OptStockAdapter adapter;
    protected OptStockItemPopup swipeHelper;
    protected ObservableEmitter<RealtimeStream> realtimeSubscription;

    protected String groupName;
    public int groupId;
    protected List<Stock> stockList = new ArrayList<>();

    protected int lastSelectedIndex = -1;

    protected OptSortPopupWindow sortPopup;
    /**
     * Local copies of the shared state: sortField is the rank state and sortOrder the sort state,
     * and an order of 0 means no sort is applied.
     */
    protected int sortField = 0;
    protected int sortOrder = 0;

    private void initMenu() {
        menu.setSortState(sortField, sortOrder);
        // Each menu action goes through this callback: sort opens the popup, recover resets the
        // shared state, and land opens the landscape list with this fragment's group name and id.
        menu.setMenuCallback(new OptStockMenu.MenuCallback() {
            @Override
            public void onSortClick() {
                showSortPopup();
            }

            @Override
            public void onRecoverClick() {
                onMenuRefresh();
            }

            @Override
            public void onLandClick() {
                startActivity(new Intent(getActivity(), OptStockListLandActivity.class)
                        .putExtra("group_name", groupName)
                        .putExtra("group_id", groupId));
            }
        });
        menu.setMGroupId(groupId);
    }

    private void onMenuRefresh() {
        // Nothing local changes here; the new values reach sortField and sortOrder only if
        // LikeStateManager reports them through onStateChanged.
        LikeStateManager.getInstance().reset();
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // With no arguments, groupName stays null and groupId stays 0.
        if (bundle != null) {
            groupName = bundle.getString("group_name");
            groupId = bundle.getInt("group_id");
        }

        // Read shared sort state
        sortField = LikeStateManager.getInstance().getRankState();
        sortOrder = LikeStateManager.getInstance().getSortState();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Register for sort state changes
        LikeStateManager.getInstance().addListener(this);
        menu = rootView.findViewById(R.id.opt_stock_menu);
        initMenu();
    }


    protected void dismissSortPopup() {
        if (sortPopup != null) sortPopup.dismiss();
    }

    protected void showSortPopup() {
        // The popup is built once, on first use, with the groupId current at that moment, and is
        // reused after that.
        if (sortPopup == null) {
            sortPopup = new OptSortPopupWindow(activity, groupId);
            // The choice is not copied into sortField and sortOrder here; it reaches them, and
            // every other registered fragment, through onStateChanged.
            sortPopup.setSortListener((field, order) -> {
                // Popup selection → sync to shared state
                LikeStateManager.getInstance().setState(field, order);
            });
        }
        // Initialize popup with current state
        sortPopup.setSelection(sortField, sortOrder);
        // setSelection above runs on every show, so the popup reflects state changed elsewhere
        // since it was last open.
        sortPopup.showAsDropDown(menu.getTvSortView(), 0, 0);
    }


    protected abstract void loadStockList();

    /**
     * An order of 0 asks the subclass to load the list again, which drops any sort; any other
     * order sorts stockList in place by field, order and group id and redraws the whole adapter.
     */
    protected void sortAndRefresh() {
        if (sortOrder == 0) {
            loadStockList();
        } else {
            OptSortUtil.sortStocksBy(stockList, sortOrder, sortField, groupId);
            adapter.notifyDataSetChanged();
        }
    }

    protected void reloadStocks() {
        // Like the menu actions, this only moves the shared state; the reload follows from
        // onStateChanged.
        LikeStateManager.getInstance().cycleRankState();
    }

    @Override
    public void onStateChanged(int rankState, int sortState) {
        this.sortField = rankState;
        this.sortOrder = sortState;
        // The menu is updated even when the fragment is hidden, but the adapter mode and list are
        // only changed while it is visible.
        menu.setSortState(sortField, sortOrder);
        if (isVisibleState()) {
            adapter.setMode(sortField);
            sortAndRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initView, so the shared manager stops calling a destroyed
        // fragment.
        LikeStateManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_stock;
    }

    @Override
    protected boolean keepViewOnDestroy() {
        return true;
    }
}
