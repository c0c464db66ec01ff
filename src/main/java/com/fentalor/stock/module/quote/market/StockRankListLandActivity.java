/*
 * Shows a landscape, sortable stock ranking that keeps only a 30-row window of the full ranking
 * loaded and live-updated from a quote stream. Intent extras fix the market, plate code, industry
 * and whether this is a constituent list. The constituent flag picks the header layout, the
 * column-to-sort-type table and the adapter mode. Every load goes through loadRankData, which
 * cancels the previous watch and starts a new one for the current sortType, direction and
 * firstIndex; loads come from resume, pull-to-refresh, reload, a header sort change or scrolling
 * near the window edge. Each accepted result replaces items and total, and the adapter is told
 * where the window starts.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.market.adapter.StockRankAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import com.brirotix.support.skin.SkinResources;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockRankListLandActivity extends BaseActivity implements LandTitleContainer.ChangeListener, OnRefreshListener {

    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;
    private LandTitleContainer titleContainer;
    private HVSRecyclerView recyclerView;
    private StockRankAdapter adapter;
    /**
     * Rows of the current window. The stream mapper replaces this with a new list on each accepted
     * result, so code that needs the latest rows reads the field rather than keeping a reference.
     */
    private List<StockRankItem> items = new ArrayList<>();
    private String market;
    /**
     * Row count across the whole ranking as passed to the adapter; the scroll listener does no
     * paging while it is 30 or less.
     */
    private int total;
    /**
     * The running stream watch; loadRankData disposes it before starting another, so only one
     * watch feeds the list at a time.
     */
    private Disposable disposable;
    private String plateCode;
    private boolean fromConstituent = false;
    private String industry;
    /**
     * Server sort type, starting at 1 to match the header's initial setSortState(1, 1); only the
     * two mapping methods change it.
     */
    private int sortType = 1;
    /**
     * False sends order flag 1 in the request, true sends 0.
     */
    private boolean descending = false;
    /**
     * Ranking offset of the first loaded row. The scroll listener moves it in steps of 5, and it
     * survives recreation through the saved state.
     */
    private int firstIndex = 0;
    private final int pageSize = 30;
    /**
     * When false, total becomes the row count but never less than 20; for example, 12 rows give 20
     * and 34 rows give 34.
     */
    private boolean useServerTotal = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_rank_land);

        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        industry = getIntent().getStringExtra("industry");
        fromConstituent = getIntent().getBooleanExtra("from_consituent", false);

        // Must run after the extras are read, because it picks the header and adapter mode from
        // fromConstituent and hands market to the adapter.
        initViews7();
        // Restoring firstIndex here is early enough because the first load happens in onResume,
        // which follows onCreate.
        if (savedInstanceState != null) {
            firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume. loadRankData disposes any running watch first, so returning to
        // the screen restarts the stream instead of adding a second one.
        loadRankData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstIndex", firstIndex);
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    protected void initViews7() {
        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(() -> {
            reload();
        });
        stateLayout.setBackgroundColor(ResourceUtils.getColorFrom(this, R.color.mainBackground));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        ViewStub recyclerViewTitle = findViewById(R.id.recycler_view_title);
        // The header layout must be chosen before inflate(), since a ViewStub can be inflated only
        // once and its layout is fixed at that point.
        if (fromConstituent) {
            recyclerViewTitle.setLayoutResource(R.layout.layout_stocks_consituent_rank_title);
        } else {
            recyclerViewTitle.setLayoutResource(R.layout.layout_stocks_rank_title);
        }
        recyclerViewTitle.inflate();

        titleContainer = findViewById(R.id.title_container);
        // The header starts with column 1 in sort state 1, matching the field defaults sortType 1
        // and descending false; column 1 maps to sort type 1 in both tables.
        titleContainer.setDoubleStatus(true);
        titleContainer.resetSortState();
        titleContainer.setSortState(1, 1);
        titleContainer.setChangeListener(this);

        adapter = new StockRankAdapter(this, market);
        adapter.setConstituent(fromConstituent);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Builds market plus symbol codes for every row of the current window so the quote
                // screen can page through them. It passes the index that adapter.getDataIndex
                // gives for the clicked position.
                ArrayList<String> list = new ArrayList<>();
                for (StockRankItem item : items) {
                    list.add(item.market + item.symbol);
                }
                // With no rows loaded, this falls back to opening the single stock of the adapter
                // item, and does nothing when that item or its quote is null.
                if (list.isEmpty()) {
                    StockRankItem item = adapter.getItem(position);
                    if (item != null) {
                        QuoteInfo quote = item.quoteInfo;
                        if (quote != null) {
                            StockQuoteLandActivity.startWithStock(StockRankListLandActivity.this, quote.getStock());
                        }
                    }
                } else {
                    StockQuoteLandActivity.startWithStockListFlags(StockRankListLandActivity.this, list, adapter.getDataIndex(position), true);
                }
                return true;
            }
        });
        adapter.setDataList(items);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(SkinResources.getDrawable(this, R.drawable.line_divider), true));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        addScrollListener();
    }

    private void onBackClick(final View view) {
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRankData();
    }

    @Override
    public void onTitleSelected(int selectedIndex, int nextSortType) {
        // Each header order has its own table, so one column index can mean different sort types:
        // index 3 gives 12 on the rank list but 10 on a constituent list.
        if (fromConstituent) {
            setConstituentSortType(selectedIndex);
        } else {
            setRankSortType(selectedIndex);
        }
        // Only nextSortType 2 selects descending; any other value sends the ascending flag.
        descending = nextSortType == 2;
        loadRankData();
    }

    private void loadRankData() {
        // When a watch is still running, it is disposed and the new one starts 200 ms later; a
        // first load, or one after the old watch ended, starts at once.
        long delay = 0L;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = 200L;
        }
        // Both flags are reset here, and the branches below set the delay flag again when the
        // user's level for this market is low.
        adapter.setShowDelay(false);
        adapter.setShowTip(false);
        int authLevel = SingleManager.getUserInfo().getAuthLevel(market);
        int rankFreq = GlobalSettingManager.getInstance().getRankFreq();

        MultipleRankStream stream;
        // A level of 1 or below sends level 0 and shows the delay flag in either branch. For
        // example, level 1 with an industry takes the first branch, and level 1 without one is
        // lowered to 0 in the second. Level 2 or above passes through unchanged and without the
        // flag.
        if (authLevel < 2 && !TextUtils.isEmpty(industry)) {
            adapter.setShowDelay(true);
            stream = QuoteManager.buildMultipleRankStream(market, plateCode, sortType,
                    !descending ? 1 : 0,
                    firstIndex, pageSize, 0, 0);
        } else {
            if (authLevel <= 1) {
                authLevel = 0;
                adapter.setShowDelay(true);
            }
            stream = QuoteManager.buildMultipleRankStream(market, plateCode, sortType,
                    !descending ? 1 : 0, firstIndex,
                    pageSize, 0, authLevel);
        }

        // Watches the stream at the user's rank refresh frequency. The first filter drops failed
        // results after giving feedback: an empty list shows the timeout view when offline or the
        // error view when online, while a filled list keeps its rows and toasts only when offline.
        disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, rankFreq).delay(delay,
                TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(
                AndroidSchedulers.mainThread()).filter(stream1 -> {
            if (stream1.isSuccessed()) {
                return true;
            } else {
                AppLog.error(logTag, stream1.getError().toString());
                refreshLayout.finishRefresh();
                if (items.size() == 0) {
                    if (!NetworkUtils.isConnected(this)) {
                        stateLayout.showTimeoutView();
                    } else {
                        stateLayout.showErrorView();
                    }
                } else {
                    if (!NetworkUtils.isConnected(this)) {
                        DialogHelper.showToastResId(R.string.network_error);
                    }
                }
                return false;
            }
        }).filter(stream1 -> {
            // Skip results that do not start at the current first index
            if (stream1.getSingleRankInfo() == null || stream1.getSingleRank().getFrom() != firstIndex) {
                // An empty list shows the empty view here. Rows already shown stay, so a result
                // for an older window, arriving after a scroll has moved firstIndex, does not
                // replace the new one.
                if (items.size() == 0) {
                    stateLayout.showEmptyView();
                }
                return false;
            }
            return true;
        }).map(stream1 -> {
            // Each result builds a fresh list; for example, a window of 30 quotes becomes 30
            // StockRankItem rows, each tagged with the rank code.
            items = new ArrayList<>();
            for (QuoteInfo quoteInfo : stream1.getSingleRankInfo()) {
                items.add(new StockRankItem(stream1.getSingleRank().getCode(), quoteInfo));
            }
            if (useServerTotal) {
                total = stream1.getSingleRank().getTotal();
            } else {
                total = Math.max(20, items.size());
            }
            return items;
        }).subscribe(list ->

                {
                    // The adapter receives the window start, total and rows; a result with no rows
                    // shows the empty view instead of the list.
                    adapter.updateData(firstIndex, total, items);
                    if (items.size() > 0) {
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmptyView();
                    }
                    refreshLayout.finishRefresh();
                }, throwable ->

                {
                    // Stream errors keep rows that are already shown. With none, the error view is
                    // used when online and the timeout view when offline, and a network toast
                    // appears in every case.
                    if (items.size() > 0) {
                        stateLayout.showCustomView();
                    } else {
                        if (NetworkUtils.isConnected(this)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                    }
                    DialogHelper.showToastResId(R.string.network_error);
                    AppLog.error(logTag, throwable.getLocalizedMessage());
                    refreshLayout.finishRefresh();
                });
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    // Maps the selected column index to the server sort type
    private void setRankSortType(int nextSortIndex) {
        // Column indexes 0 to 14 map to sort types, and any other index leaves sortType as it was;
        // for example, index 6 sets 62 and index 0 sets 2.
        switch (nextSortIndex) {
            case 0:
                sortType = 2;
                break;
            case 1:
                sortType = 1;
                break;
            case 2:
                sortType = 4;
                break;
            case 3:
                sortType = 12;
                break;
            case 4:
                sortType = 15;
                break;
            case 5:
                sortType = 5;
                break;
            case 6:
                sortType = 62;
                break;
            case 7:
                sortType = 16;
                break;
            case 8:
                sortType = 10;
                break;
            case 9:
                sortType = 20;
                break;
            case 10:
                sortType = 14;
                break;
            case 11:
                sortType = 11;
                break;
            case 12:
                sortType = 21;
                break;
            case 13:
                sortType = 61;
                break;
            case 14:
                sortType = 40;
                break;
        }
    }

    // Maps the selected column index of the constituent list to the server sort type
    private void setConstituentSortType(int nextSortIndex) {
        // Only indexes 0 to 9 are mapped here, and others keep the previous sortType; for example,
        // index 4 gives 4 and index 2 gives 12.
        switch (nextSortIndex) {
            case 0:
                sortType = 2;
                break;
            case 1:
                sortType = 1;
                break;
            case 2:
                sortType = 12;
                break;
            case 3:
                sortType = 10;
                break;
            case 4:
                sortType = 4;
                break;
            case 5:
                sortType = 5;
                break;
            case 6:
                sortType = 14;
                break;
            case 7:
                sortType = 20;
                break;
            case 8:
                sortType = 11;
                break;
            case 9:
                sortType = 21;
                break;
        }
    }

    private void reload() {
        // Shows the loading view first, which pull-to-refresh, resume and sort changes do not do.
        stateLayout.showLoadingView();
        loadRankData();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Paging is off while the whole ranking fits in one 30-row window.
            if (total <= pageSize) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = firstIndex;
            int last = firstIndex + pageSize;
            int dispFirst = layoutManager.findFirstVisibleItemPosition();
            int dispLast = layoutManager.findLastVisibleItemPosition();
            // The loaded window covers firstIndex up to firstIndex + 30. For example, with
            // firstIndex 0, scrolling down with last visible row 26 gives 30 - 26 = 4, which is
            // within 5, so firstIndex becomes 5 and rows 5 to 34 are requested.
            if (first > 0 && dispFirst - first <= 5 && dy < 0) {
                // 向上滚动，上方还有数据，且列表到达上方多余数据的边界
                first -= 5;
            } else if (last - dispLast <= 5 && dy > 0) {
                // 向下滚动，列表到达下方多余数据的边界
                first += 5;
            }
            // Reloads only when the window moved, so scrolling inside it sends no request.
            if (firstIndex != first) {
                firstIndex = first;
                AppLog.error(logTag, "first = " + firstIndex + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                loadRankData();
            }
        }
    };
}
