/*
 * Shows a group's stocks in a landscape, horizontally scrollable table with a sortable title row,
 * and asks for sensor portrait again when finishing on newer systems. onStart loads the group's
 * stocks from the OptStockManager into the adapter and subscribes to quotes, and onStop
 * unsubscribes. Group 4 uses the hold-stock subscription; other groups use the quote subscription
 * plus a separately registered stream listener. Realtime pushes go through an emitter captured in
 * initListeners into a chain throttled to 300 ms and observed on the main thread, while other
 * streams repaint the list through runOnUiThread. A sort change in the title row remaps the column
 * to a sort field, then re-sorts or reloads.
 */
package com.fentalor.stock.module.quote.optional;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockLandAdapter;
import com.fentalor.stock.module.quote.optional.util.NoOpRefreshListener;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.StockOpenHelper;
import com.fentalor.stock.views.hvscroll.HVSItemClickDefaults;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.cache.StreamCallback;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自选股横屏
 */
public class OptStockListLandActivity extends BaseActivity implements LandTitleContainer.ChangeListener {
    /**
     * Passed as milliseconds to throttleLast on the realtime stream built in initListeners.
     */
    private final int refreshDelay = 300;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton;
    private OptStockLandAdapter adapter;
    private HVSRecyclerView stockList;
    private LandTitleContainer titleContainer;
    /**
     * A sortOrder of 0 means unsorted. onSortChanged sets both values, and sortField is remapped
     * from the title column index.
     */
    private int sortOrder, sortField;
    /**
     * Handle of the latest loadData subscription; it is disposed before the next load starts.
     */
    private Disposable disposable;
    /**
     * Replaced by each load and handed to the adapter; refreshData sorts it in place.
     */
    private List<Stock> stocks = new ArrayList<>();

    /**
     * Read from the intent in initViews, and -1 when absent. In this class, the value 4 selects
     * the hold-stock subscription instead of the quote subscription.
     */
    private int groupId;
    private String groupName;

    /**
     * Null until the realtime chain in initListeners is subscribed; onStreamReceived drops pushes
     * until then.
     */
    private ObservableEmitter<RealtimeStream> realtimeCallback;

    private StreamCallback streamListener = this::onStreamReceived;
    /**
     * A pull re-issues the group's subscription and closes the header after 200 ms; it does not
     * reload the list itself.
     */
    NoOpRefreshListener refreshListener = new NoOpRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            if (groupId == 4) {
                SingleManager.getOptStockManager().subscribeHoldStocks(streamListener);
            } else {
                SingleManager.getOptStockManager().subscribeQuotes();
            }
            refreshLayout.finishRefresh(200);
        }
    };

    /**
     * The null check covers the case where no load has run yet.
     */
    private void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void setRealtimeSubscriber(ObservableEmitter emitter) throws Throwable {
        realtimeCallback = emitter;
    }

    /**
     * As in the hold fragment: a full re-sort when sorted, otherwise the row of each quote is
     * notified, with payload 0.
     */
    private void onRealtimePush(RealtimeStream realtimeStream) throws Throwable {
        if (sortOrder != 0) {
            // When sortOrder is non-zero, refreshData sorts stocks in place and rebinds, so this
            // branch reorders the rows before the full rebind.
            refreshData();
            adapter.notifyDataSetChanged();
        } else {
            for (Object info : realtimeStream.getInfos()) {
                adapter.notifyItemChanged(adapter.getStockPosition(((QuoteInfo) info).getStock().getId()), 0);
            }
        }
    }

    private void onStreamError(Throwable err) throws Throwable {
        AppLog.exception(logTag, err);
    }

    /**
     * There is no subscribeOn, so this runs on the thread that subscribes in loadData and emits
     * one list before completing. When enabled, the manager-level sort is applied in place.
     */
    private void loadStocks(ObservableEmitter emitter) throws Throwable {
        List<Stock> stocks = SingleManager.getOptStockManager().getGroupStocks(groupId);
        if (SingleManager.getOptStockManager().isSortEnabled()) {
            Collections.sort(stocks, OptSortUtil::compareStocks);
        }
        emitter.onNext(stocks);
        emitter.onComplete();
    }

    /**
     * When sorted, refreshData re-sorts in place and rebinds. When unsorted, only a rebind
     * happens, because refreshData would reload instead.
     */
    private void refreshList() {
        if (sortOrder != 0) {
            refreshData();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null stream is ignored here. Realtime pushes go to the throttled chain once it exists; any
     * other stream repaints the list on the UI thread.
     */
    private void onStreamReceived(DomainModelStream domainModelStream) {
        if (domainModelStream == null) return;
        if (domainModelStream.isPushSource() && domainModelStream instanceof RealtimeStream) {
            if (realtimeCallback != null) {
                realtimeCallback.onNext((RealtimeStream) domainModelStream);
            }
        } else {
            runOnUiThread(this::refreshList);
        }
    }


    /**
     * Disposes a still-held previous load first. An error switches the state layout to its error
     * view. A result replaces stocks and shows the empty view for zero stocks, or the table
     * otherwise.
     */
    private void loadData() {
        disposeSubscription();
        Observable
                .<List<Stock>>create(this::loadStocks)
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<List<Stock>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onNext(List<Stock> stocks) {
                        OptStockListLandActivity.this.stocks = stocks;
                        adapter.setData(OptStockListLandActivity.this.stocks);
                        if (OptStockListLandActivity.this.stocks.size() == 0) {
                            stateLayout.showEmptyView();
                        } else {
                            stateLayout.showCustomView();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        OptStockListLandActivity.this.disposable = disposable;
                    }
                });
    }

    /**
     * Hold group 4 passes streamListener into its subscription, while other groups subscribe to
     * quotes and register the listener separately. unsubscribeRealtime undoes the same steps, and
     * onStart and onStop pair the two calls.
     */
    private void subscribeRealtime() {
        if (groupId == 4) {
            SingleManager.getOptStockManager().subscribeHoldStocks(streamListener);
        } else {
            SingleManager.getOptStockManager().subscribeQuotes();
            SingleManager.getOptStockManager().addStreamListener(streamListener);
        }
    }

    /**
     * With no sort, the list is reloaded from the manager; with a sort, the current list is sorted
     * in place. The order value is flipped before sortStocksBy: mode 2 is passed as 1 and any
     * other non-zero mode as 2, and groupId is passed along.
     */
    public void refreshData() {
        if (sortOrder == 0) {
            loadData();
        } else {
            OptSortUtil.sortStocksBy(stocks, sortOrder == 2 ? 1 : 2, sortField, groupId);
            adapter.notifyDataSetChanged();
        }
    }

    public void unsubscribeRealtime() {
        if (groupId == 4) {
            SingleManager.getOptStockManager().unsubscribeHoldStocks();
        } else {
            SingleManager.getOptStockManager().unsubscribeQuotes();
            SingleManager.getOptStockManager().removeStreamListener(streamListener);
        }
    }

    @Override
    public void finish() {
        // After super.finish, on API 27 and later, the requested orientation is set back to sensor
        // portrait.
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        groupName = getIntent().getStringExtra("group_name");
        // The adapter built in initListeners reads groupId, so this assignment has to happen
        // first.
        groupId = getIntent().getIntExtra("group_id", -1);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListeners() {
        stateLayout = findViewById(R.id.layout_state);

        // The empty view gets the empty-watchlist text with its drawables removed, and the table
        // stays shown until loadData picks a state.
        TextView emptyMessageView = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        emptyMessageView.setText(R.string.opt_stock_empty);
        emptyMessageView.setCompoundDrawables(null, null, null, null);
        stateLayout.showCustomView();

        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(refreshListener);
        stockList = findViewById(R.id.recycler_view);

        titleContainer = findViewById(R.id.title_container);
        titleContainer.initTitle();
        titleContainer.setChangeListener(this);

        backButton = findViewById(R.id.iv_back);

        adapter = new OptStockLandAdapter(this, groupId);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                Stock stockInfo = adapter.getStockList().get(position);
                // Fund stocks open the fund web page keyed by the upper-cased code; other stocks
                // open the landscape quote screen with only the non-fund stocks.
                if (stockInfo.isOtcFundStock()) {
                    CommonWebViewActivity.start(OptStockListLandActivity.this, "", UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin=" + stockInfo.getCode().toUpperCase()));
                } else {

                    // The filtered list holds the same objects as the adapter list, so indexOf
                    // finds the tapped stock. For example, rows [A, fund F, B] give [A, B] and
                    // index 1 for B.
                    List<Stock> otcStocks = kotlin.collections.CollectionsKt.filter(adapter.getStockList(), s -> !s.isOtcFundStock());
                    StockOpenHelper.openStockQuoteLand(OptStockListLandActivity.this, otcStocks, otcStocks.indexOf(stockInfo), null);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(int position) {
                return HVSItemClickDefaults.onItemLongClick(this, position);
            }
        });
        stockList.setAdapter(adapter);
        backButton.setOnClickListener(this::onBackClick);


        // throttleLast passes on only the newest push in each 300 ms window, which limits how
        // often the table is repainted. The chain lives until DESTROY, and setRealtimeSubscriber
        // captures its emitter on subscribe.
        Observable.<RealtimeStream>create(this::setRealtimeSubscriber)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleLast(refreshDelay, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRealtimePush,
                        this::onStreamError);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is overwritten to landscape before the framework handler runs, so the
        // base handling sees landscape even when the device reports portrait.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the list and subscribes again; onStop releases the subscription.
        loadData();
        subscribeRealtime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribeRealtime();
    }

    @Override
    public void onSortChanged(int field, int mode) {
        // Title column indexes are remapped to sort fields: 0 to 5 stay the same, 6 becomes 11, 7
        // becomes 12, and higher values drop by 2, so 8 becomes 6 and 9 becomes 7.
        if (field <= 5) {
            sortField = field;
        } else if (field == 6) {
            sortField = 11;
        } else if (field == 7) {
            sortField = 12;
        } else {
            sortField = field - 2;
        }
        // mode is stored unchanged; refreshData reloads when it is 0 and otherwise sorts in place.
        sortOrder = mode;
        refreshData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optional_stock_land;
    }

}
