/*
 * Shows one plate's ranked list of members in a pull-to-refresh RecyclerView and keeps it live by
 * watching a MultipleRankStream for a sliding window of 30 rows. initPlateViews wires the title
 * bar, the sort header, the state layout, pull-to-refresh and a scroll listener. The sort header,
 * reload, refresh, the scroll listener and onResume all lead to requestData. requestData replaces
 * any running watch with one for the current firstIndex, sortType and sortDesc. Emissions pass
 * through checkSuccess, filterRankFrom and mapToItems before onDataLoaded hands the page to the
 * adapter, and the click handlers rebuild id lists from stockList to open detail screens.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.HotPlateItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.market.adapter.HotPlateAdapter;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HotPlateRankActivity extends BaseActivity implements OnRefreshListener{
    /**
     * Passed straight into the stream request; onRocClick keeps it at 1 and only flips sortDesc,
     * which is sent as 0 when true and 1 when false.
     */
    private int sortType = 1;
    private boolean sortDesc = false;
    /**
     * Row offset where the requested 30-row window starts; filterRankFrom accepts only pages that
     * start here, and it survives recreation through the saved state.
     */
    private int firstIndex;
    /**
     * Full row count from the last accepted page; the scroll listener leaves the window fixed
     * while it is at most pageSize.
     */
    private int total;
    private final int pageSize = 30;
    /**
     * setCompoundDrawables does not size drawables itself, so every sort icon gets these 6 by 9 dp
     * bounds first.
     */
    private Rect iconBounds;
    private String plateCode;
    private String market;
    private TextView sortTextView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private TitleBar titleBar;
    private HotPlateAdapter adapter;
    /**
     * Replaced, not cleared, by mapToItems for every accepted page, so it holds only the rows of
     * the current window.
     */
    private ArrayList<HotPlateItem> stockList = new ArrayList<>();
    /**
     * The running watch; requestData disposes it before starting another, so one stream at a time
     * feeds the list.
     */
    private Disposable disposable;

    public HotPlateRankActivity() {
        iconBounds = new Rect(0, 0, UIUtil.dpToPx(6.0F), UIUtil.dpToPx(9.0F));
    }

    private void initPlateViews() {
        titleBar = findViewById(R.id.tb_title);
        titleBar.setLeftViewOnClickListener(v -> onBackClick(v));
        titleBar.setTitle(getIntent().getStringExtra("title"));

        sortTextView = findViewById(R.id.tv_t_roc);
        sortTextView.setOnClickListener(v -> onRocClick(v));

        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(() -> {
            onReload();
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HotPlateAdapter(this, new HotPlateAdapter.PlateClickListener() {

            @Override
            public void onLeadStockClick(RelativeStockData stock, int index) {
                ArrayList<String> stockIdList = new ArrayList<>();
                int position = 0;
                int row = 0;
                for (HotPlateItem hotPlateItem : stockList) {
                    RelativeStockData relativeStock = QuoteFormatter.toRelativeStockData(hotPlateItem.getQuoteInfo());
                    if (relativeStock != null && relativeStock.getStock() != null) {
                        if (row < index) position++;
                        stockIdList.add(relativeStock.getStock().getId());
                    }
                    row++;
                }
                if (!stockIdList.isEmpty()) {
                    StockDetailActivity.startByList(HotPlateRankActivity.this, stockIdList, position);
                } else {
                    // No row yielded a stock, so only the tapped lead stock is opened.
                    StockDetailActivity.start(HotPlateRankActivity.this, stock.getStock());
                }
            }

            @Override
            public void onPlateClick(HotPlateItem plate, int index) {
                // Without a stock on the tapped plate there is nothing to open.
                if (plate == null || plate.getQuoteInfo() == null || plate.getQuoteInfo().getStock() == null) {
                    return;
                }
                ArrayList<String> stockIdList = new ArrayList<>();
                int position = 0;
                int row = 0;
                for (HotPlateItem hotPlateItem : stockList) {
                    // Only rows that have a stock and sector data join the swipeable list, and
                    // position counts them as in onLeadStockClick.
                    if (hotPlateItem.getQuoteInfo().getStock() != null && hotPlateItem.getQuoteInfo().getQuote_data() != null && hotPlateItem.getQuoteInfo().getQuote_data().getSectorData() != null) {
                        if (row < index) position++;
                        stockIdList.add(hotPlateItem.getQuoteInfo().getStock().getId());
                    }
                    row++;
                }
                if (!stockIdList.isEmpty()) {
                    StockDetailActivity.startByList(HotPlateRankActivity.this, stockIdList, position);
                } else if (plate.getQuoteInfo().getQuote_data() == null || plate.getQuoteInfo().getQuote_data().getSectorData() == null) {
                    Intent intent = new Intent(HotPlateRankActivity.this, StockRankListActivity.class);
                    intent.putExtra("market", plate.getQuoteInfo().getStock().getMarket());
                    intent.putExtra("platecode", plate.getQuoteInfo().getStock().getCode());
                    intent.putExtra("title", plate.getQuoteInfo().getStock().getName());
                    intent.putExtra("industry", plate.getQuoteInfo().getStock().getName());
                    startActivity(intent);
                } else {
                    StockDetailActivity.start(HotPlateRankActivity.this, plate.getQuoteInfo().getStock());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(this, R.drawable.divider), true));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With at most one page of rows the window never needs to move.
                if (total <= pageSize) return;

                LinearLayoutManager layout = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int first = firstIndex;
                int last = firstIndex + pageSize;
                int dispFirst = layout.findFirstVisibleItemPosition();
                int dispLast = layout.findLastVisibleItemPosition();
                // Shifts the window by 5 rows near either edge: with firstIndex 10 and the first
                // visible row 14 while scrolling up, 14 - 10 = 4 moves it to 5; with firstIndex 0,
                // the window ends at 30, so a last visible row of 26 while scrolling down moves it
                // to 5.
                if (first > 0 && dispFirst - first <= 5 && dy < 0) {
                    first -= 5;
                } else if (last - dispLast <= 5 && dy > 0) {
                    first += 5;
                }

                // A new request starts only when the window really moved, so scrolling inside it
                // keeps the current stream.
                if (firstIndex != first) {
                    firstIndex = first;
                    AppLog.error(logTag, "first = " + firstIndex + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                    requestData();
                }
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRocClick(View v) {
        // A tap on the column already in use flips the direction; any other sort key is replaced
        // by 1 with sortDesc cleared.
        if (sortType == 1) {
            sortDesc = !sortDesc;
        } else {
            sortType = 1;
            sortDesc = false;
        }

        int sortIcon;
        // The arrow shown follows sortDesc, and the request below uses the same flag.
        if (sortDesc)
            sortIcon = R.drawable.ic_sort_asc;
        else
            sortIcon = R.drawable.ic_sort_desc;
        Drawable drawable = ResourceUtils.getDrawableFrom(this, sortIcon);
        drawable.setBounds(iconBounds);
        sortTextView.setCompoundDrawables(null, null, drawable, null);

        // apply the same bounds to the unsorted icon
        drawable = ResourceUtils.getDrawableFrom(this, R.drawable.ic_sort_none);
        drawable.setBounds(iconBounds);

        requestData();
    }

    private void onReload() {
        // The loading view covers the error or empty view until the retried stream emits.
        stateLayout.showLoadingView();
        requestData();
    }

    private boolean checkSuccess(MultipleRankStream s) throws Throwable{
        // A failed emission is dropped after updating the UI: with nothing shown yet it shows the
        // timeout view offline or the error view online, and with rows on screen it keeps them,
        // toasts only when offline and logs the error.
        boolean result = s.isSuccessed();
        if (!result) {
            refreshLayout.finishRefresh();

            if (stockList.size() == 0) {
                if (!NetworkUtils.isNetworkConnected(this))
                    stateLayout.showTimeoutView();
                else
                    stateLayout.showErrorView();
            } else {
                if (!NetworkUtils.isNetworkConnected(this))
                    DialogHelper.showToastResId(R.string.network_error);
                AppLog.error(logTag, s.getError().toString());
            }
        }
        return result;
    }

    private boolean filterRankFrom(MultipleRankStream s) throws Throwable{
        // Drops pages without rank info or starting at another offset, such as a page for row 0
        // that arrives after scrolling moved firstIndex to 5; the empty view appears only if
        // nothing is on screen.
        boolean result = s.getSingleRankInfo() != null && s.getSingleRank().getFrom() == firstIndex;
        if (!result && stockList.size() == 0) {
            stateLayout.showEmptyView();
        }
        return result;
    }

    private ArrayList mapToItems(MultipleRankStream s) throws Throwable{
        // A fresh list per page, plus the full count, lets onDataLoaded place the window inside
        // the whole ranking.
        stockList = new ArrayList<>();
        for (QuoteInfo v : s.getSingleRankInfo()) {
            stockList.add(new HotPlateItem(s.getSingleRank().getCode(), v));
        }
        total = s.getSingleRank().getTotal();
        return stockList;
    }

    private void onDataLoaded(ArrayList result) throws Throwable{
        // firstIndex and total tell the adapter where these rows sit in the full ranking.
        adapter.setPageData(firstIndex, total, stockList);

        if (stockList.size() > 0)
            stateLayout.showCustomView();
        else
            stateLayout.showEmptyView();

        refreshLayout.finishRefresh();
    }

    private void onError(Throwable e) throws Throwable{
        // An error ends the Rx stream; rows already shown stay visible, and a refresh or reload is
        // needed to start watching again.
        if (stockList.size() > 0)
            stateLayout.showCustomView();
        else if (NetworkUtils.isNetworkConnected(this))
            stateLayout.showErrorView();
        else
            stateLayout.showTimeoutView();

        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(logTag, e.getLocalizedMessage());
        refreshLayout.finishRefresh();
    }

    private void requestData() {
        AppLog.error(logTag, "request > " + firstIndex);
        long delay = 0;
        // Disposing the old watch stops its pages from reaching the list; the 200 ms
        // delaySubscription lets a further call within that time dispose this one before it
        // subscribes.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = 200; // ms
        }

        // The user's quote level for this market is sent with the request and, when it is 1, sets
        // the refresh frequency to 0 instead of the global rank frequency.
        int user = com.yx.basic.common.SingleManager.getUserInfo().getQuoteLevel(market);
        int size = pageSize;

        // Arguments in order: market, plate code, sort key, 0 for descending or 1 otherwise,
        // window start, 30 rows, 0, and the quote level.
        MultipleRankStream s = QuoteManager.buildMultipleRankStream(market,
                plateCode, sortType, (sortDesc ? 0 : 1), firstIndex, size, 0, user);
        int freq = user == 1 ? 0 : GlobalSettingManager.getInstance().getRankFreq();
        // bindToLifecycle ties the watch to the activity's lifecycle, and observeOn moves the
        // filters and callbacks to the main thread since they touch views.
        disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(s, freq).delaySubscription(delay, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).filter(this::checkSuccess).filter(this::filterRankFrom).map(this::mapToItems)
                .subscribe(this::onDataLoaded, this::onError);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts the watch for the current window and order; the spinner stops
        // in onDataLoaded, onError or a failed checkSuccess.
        requestData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_plate);

        // Every request passes these intent extras to buildMultipleRankStream.
        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        initPlateViews();

        // 恢复信息
        if (savedInstanceState != null) {
            // Restored only after the views exist; the first request then comes from onResume and
            // uses this offset.
            firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载数据
        requestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the window offset is saved, so after recreation the sort key and direction are back
        // at their field defaults.
        outState.putInt("firstIndex", firstIndex);
    }
}
