/*
 * Shows a paged list of fund-flow entries for the derivative type and flow direction passed in the
 * launching Intent. The list setup in initListeners triggers the first load. Pull-to-refresh and
 * the state layout's reload both restart from the first page, while load-more continues from the
 * server-supplied cursor. Each successful page is appended to fundFlowList and folded into
 * maxAbsNetInflow. Every row is then bound with that running maximum, so all rows share one
 * reference value.
 */
package com.fentalor.stock.module.quote.market;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.response.FundFlowListResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowResponse;
import com.fentalor.stock.module.quote.market.view.FundFlowItemView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CapFlowListActivity extends BaseActivity {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private TextView flowDirectionView;

    private String derivativeType;
    private String capFlowType;

    /**
     * Paging cursor returned by the server; 0 means the next response is treated as the first page
     * and replaces the list.
     */
    private int nextPageRef;
    /**
     * Largest absolute net inflow seen across all pages loaded since the last first-page load;
     * reset to 0 when a first page arrives.
     */
    private double maxAbsNetInflow;
    private SlimAdapter listAdapter;
    private final int pageSize = 30;

    private MarketLoader marketLoader = new MarketLoader();
    private RecyclerView recyclerView;

    /**
     * The loads below only clear or append to this list instance, never replace it, before
     * notifying the adapter.
     */
    private List<FundFlowResponse.FundFlowListBean> fundFlowList = new ArrayList<>();

    /**
     * Precondition: the list must be non-empty, and the only caller checks size() > 0 first. The
     * page is copied, sorted by descending absolute net inflow, and the head is combined with the
     * stored maximum. Example: page values -500, 200, 300 with a stored 400 give abs 500 at the
     * head, and max(500, 400) = 500.
     */
    private double computeMaxNetInflow(List<FundFlowResponse.FundFlowListBean> fundFlowList) {
        List<FundFlowResponse.FundFlowListBean> sortedList = new ArrayList<>();
        sortedList.addAll(fundFlowList);
        Collections.sort(sortedList, (o1, o2) -> Double.compare(Math.abs(o2.getAsset().getNetInflow()), Math.abs(o1.getAsset().getNetInflow())));
        double max = Math.abs(sortedList.get(0).getAsset().getNetInflow());
        max = Math.max(max, maxAbsNetInflow);
        return max;
    }

    /**
     * The same request serves first-page, refresh and load-more; nextPageRef decides which one it
     * is.
     */
    private void loadCapFlowList() {
        marketLoader.queryCapFlowList(derivativeType, capFlowType, nextPageRef, pageSize)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<FundFlowListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both finish calls are made because the request may have been started by
                        // either the refresh or the load-more gesture.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rows already on screen stay visible after a failure; the error view only
                        // replaces an empty list.
                        if (!fundFlowList.isEmpty()) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<FundFlowListResponse> response) {
                        super.onSuccess(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (response == null || !response.isSuccess()) {
                            if (!fundFlowList.isEmpty()) {
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showErrorView();
                            }
                            return;
                        }

                        FundFlowListResponse data = response.getData();
                        if (data != null) {
                            List<FundFlowResponse.FundFlowListBean> list = data.getList();
                            if (list != null && list.size() > 0) {
                                // Clearing happens only once a non-empty first page has arrived,
                                // so a failed or empty refresh leaves the old rows in place.
                                if (nextPageRef == 0) {
                                    fundFlowList.clear();
                                    maxAbsNetInflow = 0;
                                }
                                fundFlowList.addAll(list);
                                nextPageRef = data.getNextPageRef();
                                // Only the new page is scanned, but the result keeps the earlier
                                // maximum, giving a running maximum over every page.
                                maxAbsNetInflow = computeMaxNetInflow(list);
                            }
                            // An empty page still updates the no-more-data flag from hasMore.
                            refreshLayout.setNoMoreData(!data.isHasMore());
                            listAdapter.notifyDataSetChanged();
                        }
                        if (!fundFlowList.isEmpty()) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                    }
                });
    }

    private void refreshFromFirstPage() {
        // Re-enables load-more, which may have been switched off by an earlier last page.
        refreshLayout.setNoMoreData(false);
        nextPageRef = 0;
        loadCapFlowList();
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent().getExtras() != null) {
            derivativeType = getIntent().getStringExtra("DerivativeType");
            capFlowType = getIntent().getStringExtra("CapFlowType");
        }
        // Both extras are required for the request; without either one the screen closes.
        if (TextUtils.isEmpty(derivativeType) || TextUtils.isEmpty(capFlowType)) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        stateLayout = findViewById(R.id.state_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);

        titleBar = findViewById(R.id.title_bar);
        flowDirectionView = findViewById(R.id.tv_flow_direction_key);

        // Any capFlowType other than "inflow", including null, gets the outflow title and label.
        if ("inflow".equals(capFlowType)) {
            titleBar.setTitle(getString(R.string.finance_inflow));
            flowDirectionView.setText(getString(R.string.finance_net_inflow));
        } else {
            titleBar.setTitle(getString(R.string.finance_outflow));
            flowDirectionView.setText(getString(R.string.finance_net_outflow));
        }

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                refreshFromFirstPage();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFromFirstPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCapFlowList();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = SlimAdapter.create()
                .register(R.layout.item_fund_flow_list, FundFlowResponse.FundFlowListBean.class, new SlimInjector<FundFlowResponse.FundFlowListBean>() {
                    @Override
                    public void onInject(FundFlowResponse.FundFlowListBean fundFlowBean, SlimViewHolder<? extends SlimViewHolder> slimViewHolder) {
                        FundFlowItemView fundFlowItemView = (FundFlowItemView) slimViewHolder.findView(R.id.mFundFlowItemView);
                        // The current running maximum is passed with every row, so rows rebound
                        // after notifyDataSetChanged see the updated value.
                        fundFlowItemView.bindData(fundFlowBean, maxAbsNetInflow);
                    }
                }).attachTo(recyclerView);
        listAdapter.updateData(fundFlowList);

        loadCapFlowList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capflow_list_layout;
    }
}
