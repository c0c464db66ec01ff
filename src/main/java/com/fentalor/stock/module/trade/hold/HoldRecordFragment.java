/*
 * Shows the account's holdings for one market in a sortable list, with a state layout that
 * switches between loading, empty and list views. The holdings come from an AssetsModel shared by
 * the host activity. Each LiveData update copies the cached response into holdList, applies the
 * current sort and refreshes the adapter. onSelect switches the market and reloads, onSortChanged
 * re-sorts the list in place, and row actions open stock details or an order screen.
 */
package com.fentalor.stock.module.trade.hold;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.HoldRecordEvent;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.api.response.AccountAssetsResponse;
import com.fentalor.stock.module.trade.api.response.HoldInfo;
import com.fentalor.stock.module.trade.hold.adapter.HoldRecordAdapter;
import com.fentalor.stock.module.trade.hold.listener.HoldActionListener;
import com.fentalor.stock.module.trade.hold.model.AssetsModel;
import com.fentalor.stock.utils.RecyclerViewUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HoldRecordFragment extends BaseFragment implements HoldActionListener, LandTitleContainer.ChangeListener {

    private StateLayout stateLayout;
    private RecyclerView recyclerView;

    private HoldRecordAdapter holdAdapter;

    private LandTitleContainer titleContainer;

    // 持仓数据
    private ArrayList<HoldInfo> holdList = new ArrayList<>();
    private int sortField  = -1;
    private int sortOrder  = 0; // 持仓列表排序方式，0 默认，1 降序，2 升序

    private String market = "hk";
    private int dataRes = 1;

    private AssetsModel assetsModel;

    public int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hold_trade;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            market = bundle.getString("key_market", "hk");
            // Missing keys fall back to "hk" and 0. With no arguments at all, the field defaults
            // "hk" and 1 stay, so dataRes differs between the two cases.
            dataRes = bundle.getInt("dataRes", 0);
            offset = bundle.getInt("offset", 0);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        stateLayout = rootView.findViewById(R.id.layout_state);
        TextView emptyTv = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        emptyTv.setText(R.string.hold_empty);
        ResourceUtils.setTopDrawableRes(activity, emptyTv, R.drawable.ic_empty_hold,
                UIUtil.dpToPx(60.0F), UIUtil.dpToPx(60.0F));

        titleContainer = rootView.findViewById(R.id.title_container);
        titleContainer.initTitle();
        titleContainer.setChangeListener(this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerViewUtils.setup(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdAdapter = new HoldRecordAdapter(activity, holdList);
        recyclerView.setAdapter(holdAdapter);

        bindListeners();
        onConfirm();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        stateLayout.setOnReloadListener(this::reloadAssets);

        holdAdapter.setItemClickListener(new HoldRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                if (data instanceof HoldInfo) {
                    HoldInfo holdInfo = (HoldInfo) data;
                    Stock stock = Stock.newStock(holdInfo.getStockMarket(), holdInfo.getSymbol());

                    // position selects an action: 0 opens stock details, 1 and 2 open the order
                    // screen with order type 1 or 2, and any other value does nothing.
                    if (position == 0) {
                        StockDetailActivity.start(activity, stock);
                    } else if (position == 1 || position == 2) {
                        int orderType = position == 1 ? 1 : 2;
                        // Inside TradeOrderActivity the stock is swapped into the screen that is
                        // already open, instead of starting another one.
                        if (activity instanceof TradeOrderActivity) {
                            ((TradeOrderActivity) activity).setStock(stock, orderType, true);
                        } else {
                            TradeOrderActivity.startForStock(activity, stock, orderType);
                        }
                    }
                }
            }
        });
    }

    private void reloadAssets() {
        // The reloaded response arrives through the LiveData observer, which replaces the loading
        // view.
        stateLayout.showLoadingView();
        assetsModel.loadAssets();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onConfirm() {
        // With dataRes 0, whatever response the shared model already holds is shown, and the empty
        // view appears if there is none. Any other value starts a fetch, and its result arrives
        // through the observer.
        if (dataRes == 0) {
            refreshHoldList();
        } else {
            assetsModel.loadAssets();
        }
    }

    @Override
    public void onSelect(String data) {
        // The null check skips this block before initView. The posted event carries the previous
        // market, because market is reassigned only below. The empty view hides stale rows until
        // the new load arrives.
        if (!market.equals(data) && stateLayout != null) {
            SingleManager.getRxBus().post(new HoldRecordEvent(0, market));
            stateLayout.showEmptyView();
        }
        market = data;
        if (getArguments() != null) {
            getArguments().putString("key_market", market);
        }
        if (assetsModel != null) {
            assetsModel.setMarket(data);
            assetsModel.loadAssets();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With activity scope, all fragments of one activity share this model and its cached
        // response, including the market set here.
        assetsModel = new ViewModelProvider(requireActivity()).get(AssetsModel.class);
        assetsModel.setMarket(market);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LiveData delivers an already loaded value as soon as observing starts, so this can
        // refresh at once. The view lifecycle owner stops updates when the view is destroyed.
        assetsModel.getAssetsLiveData().observe(getViewLifecycleOwner(), this::onAssetsLoaded);
    }

        /**
     * 更新持仓数据
     */
    private void refreshHoldList() {
        fillHoldList();
        // Passing fromChange as false keeps the response order for sort order 0 without filling
        // the list a second time.
        sortHoldList(false);

        if (holdList.size() == 0) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showCustomView();
        }
    }



    /**
     * 数据加载完成
     */
    private void onAssetsLoaded(AccountAssetsResponse response) {
        refreshHoldList();
    }

    private void fillHoldList() {
        // holdList is the instance handed to HoldRecordAdapter, so it is cleared and refilled
        // rather than reassigned. A null response or a null holdings list leaves it empty.
        holdList.clear();
        AccountAssetsResponse assetsResponse = assetsModel.getAssetsLiveData().getValue();
        List<HoldInfo> assetsHolds = assetsResponse != null ? assetsResponse.getHoldInfos() : null;

        if (assetsHolds != null && !assetsHolds.isEmpty()) {
            holdList.addAll(assetsHolds);
        }
    }
    /**
     * 按指定规则排序
     * @param fromChange 是否排序方式有变化
     */
    private void sortHoldList(boolean fromChange) {
        if (sortOrder == 0) {
            // Refilling restores the response order after the list is switched back from a sorted
            // state.
            if (fromChange) { // 按接口返回数据排序
                fillHoldList();
            }
        } else {
            Collections.sort(holdList, this::compareHoldInfo);
        }

        holdAdapter.refreshItems();
    }


    /**
     * 比较持仓数据
     */
    private int compareHoldInfo(HoldInfo first, HoldInfo second) {
        int result = 0;
        int sorted = -1;
        // Values are turned into a String and parsed back as a Double. A null item or value counts
        // as 0.0, and a sortField other than 1 or 2 leaves both at 0.0, so every pair ties.
        try {
            String firstVal = "0.0";
            String secondVal = "0.0";
            switch (sortField) {
                case 1:
                    if (first != null && first.getHoldingBalance() != null) {
                        firstVal = String.valueOf(first.getHoldingBalance());
                    }

                    if (second != null && second.getHoldingBalance() != null) {
                        secondVal = String.valueOf(second.getHoldingBalance());
                    }
                    break;
                case 2:
                    if (first != null && first.getMarketValue() != null) {
                        firstVal = String.valueOf(first.getMarketValue());
                    }

                    if (second != null && second.getMarketValue() != null) {
                        secondVal = String.valueOf(second.getMarketValue());
                    }
                    break;
                default:
                    break;
            }
            result = Double.valueOf(firstVal).compareTo(Double.valueOf(secondVal));
            // sorted stays -1 for sortOrder 1, which gives descending order, and becomes 1 only
            // for sortOrder 2. Example: balances 5 and 10 with sortOrder 1 give compareTo -1, and
            // -1 times -1 is 1, so 10 sorts first.
            sorted = sortOrder != 2 ? sorted : 1;
            result = result * sorted;
        } catch (Exception e) {
            // Any exception happens before result is reassigned, so the pair counts as equal.
            AppLog.exception(tag, e);
        }
        return result;
    }

    @Override
    public void onSortChanged(int id, int sort) {
        // Header id 0 sorts by market value (field 2) and id 2 by holding balance (field 1). Other
        // ids keep the previous field and order but still re-sort.
        switch(id) {
            case 0: // 市值
                this.sortField = 2;
                this.sortOrder = sort;
                break;
            case 2: // 持仓
                this.sortField = 1;
                this.sortOrder = sort;
                break;
            default:
                break;
        }

        sortHoldList(true);
    }

    public static HoldRecordFragment newInstance(int offset, int dataRes, String market) {
        Bundle args = new Bundle();
        args.putString("key_market", market);
        args.putInt("offset", offset);
        args.putInt("dataRes", dataRes);
        HoldRecordFragment fragment = new HoldRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
