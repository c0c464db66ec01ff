/*
 * Shows a paged list of financial report rows fetched with MarketLoader.queryFinanceTop for the
 * derivative type passed in the intent. initViews reads that type, picks the title and wires
 * pull-to-refresh and load-more to load; initData then fetches page 0. Each successful response
 * replaces the shared reports list on a refresh, or extends it on load-more, and advances
 * nextPage. The anonymous adapter reads reports directly, so every change to reports is followed
 * by notifyDataSetChanged. Results are observed on the main thread and bound to the activity
 * lifecycle.
 */
package com.fentalor.stock.module.quote.market;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.response.FinancialReportResponse;
import com.fentalor.stock.module.quote.market.view.FinancialReportItemView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The results calendar of the warrants' or CBBCs' underlyings (extra "DerivativeType": "warrant"
 * or "cbbc"): each row a stock with its publish date and the most bought bull and bear product,
 * paged twenty at a time.
 */
public class FinanceReportListActivity extends BaseActivity {
    /**
     * Page length sent to the loader; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private final List<FinancialReportResponse.FinancialReportListBean> reports = new ArrayList<>();
    private final MarketLoader loader = new MarketLoader();
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private String derivativeType;
    /**
     * Page asked for on the next load-more; set to the loaded page plus one after each success and
     * left unchanged on failure.
     */
    private int nextPage = 0;

    /**
     * Rows are FinancialReportItemView instances built in code at full width, each bound to
     * reports at its position; the item count is the size of reports.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FinancialReportItemView view = new FinancialReportItemView(parent.getContext(), null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((FinancialReportItemView) holder.itemView).bindData(reports.get(position));
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_finance_report_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        derivativeType = getIntent().getStringExtra("DerivativeType");
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Any value other than "cbbc", including a missing extra, shows the warrant title.
        titleBar.setTitle(getString("cbbc".equals(derivativeType) ? R.string.finance_cbbc : R.string.finance_warrant));
        refreshLayout = findViewById(R.id.refresh_layout);
        stateLayout = findViewById(R.id.state_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A refresh always restarts from page 0, while load-more continues from nextPage.
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
    }

    @Override
    protected void initData() {
        super.initData();
        // The first fetch is a refresh, so it clears the list and starts at page 0.
        load(true);
    }

    private void load(boolean first) {
        // For example, after pages 0 and 1 have loaded, nextPage is 2; a refresh asks for page 0
        // and, on success, resets nextPage to 1.
        int page = first ? 0 : nextPage;
        loader.queryFinanceTop(derivativeType, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<FinancialReportResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<FinancialReportResponse> response) {
                        // Both indicators are finished whichever kind of load this was, so neither
                        // keeps spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A null response, null data or null list counts as an empty page.
                        List<FinancialReportResponse.FinancialReportListBean> list =
                                response == null || response.getData() == null ? null : response.getData().getList();
                        if (first) {
                            reports.clear();
                        }
                        if (list != null) {
                            reports.addAll(list);
                        }
                        // The next page is derived from the page that was requested, not from
                        // nextPage, so a refresh always resets paging.
                        nextPage = page + 1;
                        // A null or short page, for example 13 rows against PAGE_SIZE 20, turns
                        // load-more off; a full page of 20 leaves it on.
                        refreshLayout.setNoMoreData(list == null || list.size() < PAGE_SIZE);
                        adapter.notifyDataSetChanged();
                        // The empty view shows only when nothing at all has been loaded, not when
                        // just the last page came back empty.
                        if (reports.isEmpty()) {
                            stateLayout.showEmptyView();
                        } else {
                            stateLayout.showCustomView();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // The loaded rows and nextPage stay as they were; the error view replaces
                        // the content only when there is nothing to show.
                        if (reports.isEmpty()) {
                            stateLayout.showErrorView();
                        }
                    }
                });
    }
}
