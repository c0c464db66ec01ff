/*
 * Shows a live, paged ADR rank list for the plate and market passed in the intent. requestRank
 * watches a MultipleRankStream for a 30-row window that starts at firstIndex. Each reply passes
 * checkStreamSuccess and checkRankFrom, then buildRankList replaces rankList and onRankLoaded
 * hands it to the adapter. Scrolling within five rows of either window edge moves firstIndex by
 * five and requests again. onResume, pull-to-refresh, reload and scroll paging all go through
 * requestRank, and firstIndex is kept across recreation in the saved state.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.HotPanelItem;
import com.fentalor.stock.module.quote.market.adapter.AdrAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdrRankActivity extends BaseActivity implements OnRefreshListener {
    private TitleBar titleBar;
    private LandTitleContainer titleContainer;

    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;
    private HVSRecyclerView recyclerView;
    private AdrAdapter adapter;

    private Disposable requestDisposable;
    private String plateCode;
    private String market;

    /**
     * Rows requested per window. It is also the threshold at or below which scroll paging is
     * skipped.
     */
    private final int pageSize = 30;
    /**
     * Absolute rank index of the first loaded row. The scroll listener moves it in steps of 5, and
     * checkRankFrom compares each reply's from value against it.
     */
    private int firstIndex;
    /**
     * Total rank size from the last accepted reply, capped at 20 for free real-time users.
     */
    private int totalCount;
    /**
     * buildRankList swaps in a new list on every reply, so the adapter gets current rows through
     * setData, not through the list passed to setDataList at startup.
     */
    private ArrayList<HotPanelItem> rankList = new ArrayList<>();

    /**
     * Sort field code sent to the stream. sortAsc is sent as order 0 when true and 1 when false.
     */
    private int sortType = 1;
    private boolean sortAsc = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_adr_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        initViews5();
        // Restoring the window start here, before onResume fires, makes the first request after
        // recreation ask for the same rows.
        if (savedInstanceState != null) {
            firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new watch starts on every resume. requestRank disposes any running watch first.
        requestRank();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstIndex", firstIndex);

    }

    private void initViews5() {
        titleBar = findViewById(R.id.tb_title);

        titleBar.setLeftViewOnClickListener(this::onBackClicked);
        titleBar.setTitle(getIntent().getStringExtra("title"));

        titleContainer = findViewById(R.id.title_container);
        titleContainer.setState(0,1);

        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(this::reload);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdrAdapter(this);
        adapter.setDataList(rankList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Collects the ids of every row that has ADR stock data so the detail screen can
                // page through them. A row missing any link in that chain is skipped.
                ArrayList<String> stockIds = new ArrayList<>();
                for (HotPanelItem item : rankList) {
                    if (item == null || item.getQuoteInfo() == null || item.getQuoteInfo().getQuote_data() == null || item.getQuoteInfo().getQuote_data().getADRHStockData() == null) {
                        continue;
                    }
                    stockIds.add(item.getQuoteInfo().getQuote_data().getADRHStockData().getStock().getId());
                }
                // With no usable ids, only the tapped row is opened, and only when
                // ClickUtils.tryPass allows it.
                if (stockIds.isEmpty()) {
                    HotPanelItem item = adapter.getItem(position);
                    if (item != null && item.getQuoteInfo() != null && item.getQuoteInfo().getQuote_data() != null && item.getQuoteInfo().getQuote_data().getADRHStockData() != null) {
                        if (ClickUtils.tryPass()) {
                            StockDetailActivity.start(AdrRankActivity.this, item.getQuoteInfo().getQuote_data().getADRHStockData().getStock());
                        }
                    }
                } else {
                    StockDetailActivity.startByList(AdrRankActivity.this, stockIds, adapter.toLocalPosition(position));
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging only applies when the total exceeds one window.
                if (totalCount <= pageSize) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int oriFirst = firstIndex;
                // oriLast is one past the last row of the loaded window.
                int oriLast = firstIndex + pageSize;
                int dispFirst = layoutManager.findFirstVisibleItemPosition();
                int dispLast = layoutManager.findLastVisibleItemPosition();

                // Example: with firstIndex 30 the window is 30..60. Scrolling up with 34 first
                // visible (34 − 30 = 4 ≤ 5) sets firstIndex to 25. Scrolling down with 56 last
                // visible (60 − 56 = 4 ≤ 5) sets it to 35.
                boolean toBeforeTop = (oriFirst > 0 && dispFirst - oriFirst <= 5 && dy < 0);
                boolean toAfterBottom = (oriLast - dispLast <= 5 && dy > 0);
                if (toBeforeTop) {
                    firstIndex -= 5;
                } else if (toAfterBottom) {
                    firstIndex += 5;
                }
                // Only a moved window triggers a request, and that reply must then report the new
                // from value to pass checkRankFrom.
                if (oriFirst != firstIndex) {
                    AppLog.error(logTag, "first = " + firstIndex + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                    requestRank();
                }
            }
        });

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }


    /**
     * Reload action of the state layout: it shows the loading view first, then requests.
     */
    private void reload() {
        stateLayout.showLoadingView();
        requestRank();
    }

    /**
     * Filter step: a failed stream returns false and never reaches buildRankList. With nothing
     * shown, it switches to the timeout view when offline and the error view otherwise. With rows
     * shown, it keeps them, toasts only when offline and logs the error.
     */
    private boolean checkStreamSuccess(MultipleRankStream rankStream) throws Throwable {
        if (!rankStream.isSuccessed()) {
            refreshLayout.finishRefresh();
            if (rankList.size() == 0) {
                if (!NetworkUtils.isNetworkConnected(AdrRankActivity.this)) {
                    stateLayout.showTimeoutView();
                } else {
                    stateLayout.showErrorView();
                }
            } else {
                if (!NetworkUtils.isNetworkConnected(AdrRankActivity.this)) {
                    DialogHelper.showToastResId(R.string.network_error);
                }
                AppLog.error(logTag, rankStream.getError().toString());
            }
            return false;
        }
        return true;
    }

    /**
     * Drops replies that have no rank info or whose from index differs from the current
     * firstIndex, such as a reply for a window the scroll listener has since moved. The empty view
     * is shown only when no rows are displayed yet.
     */
    private boolean checkRankFrom(MultipleRankStream rankStream) throws Throwable {
        if (rankStream.getSingleRankInfo() == null || rankStream.getSingleRank().getFrom() != firstIndex) {
            if (rankList.size() == 0) {
                stateLayout.showEmptyView();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a fresh list from the reply, tagging each quote with the rank code. As side effects
     * it stores the list in rankList and updates totalCount, and it returns that same list.
     */
    private ArrayList buildRankList(boolean isFreeRealTime, MultipleRankStream rankStream) throws Throwable {
        rankList = new ArrayList<>();
        List<QuoteInfo> singleRankInfo = rankStream.getSingleRankInfo();
        for(QuoteInfo quoteInfo : singleRankInfo) {
            HotPanelItem hotPanelItem = new HotPanelItem(rankStream.getSingleRank().getCode(), quoteInfo);
            rankList.add(hotPanelItem);
        }
        totalCount = rankStream.getSingleRank().getTotal();
        // Free real-time users see at most 20 rows. For example, a total of 85 becomes 20, which
        // also keeps totalCount at or below pageSize, so scroll paging stays off.
        if (isFreeRealTime) {
            totalCount = Math.min(totalCount, 20);
        }
        return rankList;
    }

    private void onRankLoaded(int userMarkLevel, ArrayList arrayList) throws Throwable {
        // Reads the field rankList rather than its argument; both refer to the list built in the
        // map step.
        adapter.setData(firstIndex, totalCount, userMarkLevel, rankList);
        if(rankList.size() > 0) {
            stateLayout.showCustomView();
        } else {
            stateLayout.showEmptyView();
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Existing rows stay visible on error. Otherwise the timeout view is shown when offline and
     * the error view when online. It always toasts and ends the refresh animation.
     */
    private void onRankError(Throwable throwable) throws Throwable {
        if(rankList.size() > 0) {
            stateLayout.showCustomView();
        } else {
            if(!NetworkUtils.isNetworkConnected(AdrRankActivity.this)) {
                stateLayout.showTimeoutView();
            } else {
                stateLayout.showErrorView();
            }
        }
        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(logTag, throwable.getLocalizedMessage());
        refreshLayout.finishRefresh();
    }

    private void requestRank() {
        AppLog.error(logTag, "request > " + firstIndex);
        long timeout = 0L;
        // Cancels a running watch and delays the new subscription by 200 ms. A request with
        // nothing running starts at once.
        if(requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            timeout = 200L;
        }
        // Levels 0 and 1 are both sent as 0, and higher levels pass through unchanged.
        int userMarketLevel = SingleManager.getUserInfo().getMarketLevel("us");
        if(userMarketLevel <= 1) {
            userMarketLevel = 0;
        }
        MultipleRankStream rankStream = QuoteManager.buildMultipleRankStream(market, plateCode, sortType, sortAsc?0:1, firstIndex, pageSize, 0, userMarketLevel);

        // Only level 1 counts as free real-time. Such users get 0 instead of the configured rank
        // frequency, and their total is capped at 20.
        boolean isFreeRealTime = SingleManager.getUserInfo().getMarketLevel("us") == 1;
        QuoteManager quoteManager = QuoteModelHelper.getQuoteManager();
        // Final copy so the subscribe lambda can use the adjusted level.
        final int queryUserMarketLevel = userMarketLevel;
        // The chain is bound to the activity lifecycle, observed on the main thread, filtered
        // twice, mapped to a list and then shown. Any thrown error ends it in onRankError.
        requestDisposable = quoteManager.beginWatchStream(rankStream, isFreeRealTime ? 0 : GlobalSettingManager.getInstance().getRankFreq())
                .delaySubscription(timeout, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::checkStreamSuccess)
                .filter(this::checkRankFrom)
                .map(rank -> buildRankList(isFreeRealTime, rank))
                .subscribe(arrayList -> onRankLoaded(queryUserMarketLevel, arrayList), throwable -> {
                    onRankError(throwable);
                });


    }


    /**
     * Unlike the base stock list screen, refresh keeps the current firstIndex instead of returning
     * to 0.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestRank();
    }
}
