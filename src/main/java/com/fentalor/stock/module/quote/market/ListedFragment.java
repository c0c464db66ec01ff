/*
 * Shows a market's newly listed stocks as a ranked table, fed by a MultipleRankStream watched for
 * the "NEW_ALL" code. firstIndex holds the user's quote level for the market, with levels up to 1
 * stored as 0. It selects the page size, refresh frequency, adapter mode and whether the list can
 * load more. scrollOffset is the first row of the window that OnQuoteListScrollListener slides as
 * the user scrolls. requestData passes emissions through checkSuccess, filterRankFrom and
 * mapStocks to onDataLoaded, telling a host that implements LoadStateListener when loading ends.
 * Sort changes, becoming visible, reload and resetMarket restart the request with the current
 * state.
 */
package com.fentalor.stock.module.quote.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.market.adapter.NewStockRankAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ListedFragment extends BaseFragment implements LandTitleContainer.ChangeListener, RefreshableFragment {
    /**
     * Quote level, not a row index; the switches handle values 0 to 3, and the value 1 selects the
     * 20-row mode.
     */
    private int firstIndex;
    private TextView winningRateTextView;
    private TextView greyRocTextView;
    private HVSRecyclerView recyclerView;
    private NewStockRankAdapter adapter;
    private String market;
    private SmartRefreshLayout refreshLayout;
    private LandTitleContainer titleContainer;
    private StateLayout stateLayout;
    /**
     * Window sizes: 30 rows normally, 20 when firstIndex is 1.
     */
    private final int pageSize = 30;
    private final int smallPageSize = 20;
    /**
     * Starts at the key for header column 0, which initView also marks as the active column.
     */
    private int sortType = 22;
    private boolean sortDesc = false;
    /**
     * Written by the scroll listener and resetMarket, read when building requests and in
     * filterRankFrom to match pages to the window.
     */
    private volatile int scrollOffset = 0;
    /**
     * Row count from the last page, capped at smallPageSize in the 20-row mode.
     */
    private int total;
    private ArrayList<StockRankItem> stocks = new ArrayList<>();
    private Disposable disposable;
    /**
     * Kept so that addScrollListener can remove it before adding a listener with another page
     * size.
     */
    private OnQuoteListScrollListener scrollListener;

    public ListedFragment() {

    }

    private void reload() {
        // Shows loading over the error view, then starts a new request.
        stateLayout.showLoadingView();
        requestData();
    }

    public class OnQuoteListScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The window size of this listener, set by the level at creation; it shadows the outer
         * pageSize.
         */
        private int pageSize;

        public OnQuoteListScrollListener(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();

            int first = scrollOffset;
            int last = scrollOffset + pageSize;
            int dispFirst = layout.findFirstVisibleItemPosition();
            int dispLast = layout.findLastVisibleItemPosition();

            // The last visible row reaching row total - 1 marks the footer as having no more data,
            // even when the window never moves.
            if (dispLast >= total - 1 && total > 0) {
                refreshLayout.setNoMoreData(true);

            }

            if (total <= pageSize) return;

            // Moves the window by 5 rows near either edge: with scrollOffset 0 and pageSize 30, a
            // last visible row of 25 or more while scrolling down moves it to 5.
            if (first > 0 && dispFirst - first <= 5 && dy < 0) {
                first -= 5;
            } else if (last - dispLast <= 5 && dy > 0) {
                first += 5;
            }

            if (scrollOffset != first) {
                scrollOffset = first;
                AppLog.error(tag, "first = " + scrollOffset + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                // In the 20-row mode the offset is updated but no new request is made.
                if (firstIndex != 1) {
                    requestData();
                }
            }
        }
    }

    private boolean checkSuccess(MultipleRankStream r) throws Throwable{
        // A failed emission is dropped after logging it, telling the host the load ended and, with
        // an empty list, showing the timeout view offline or the error view online; with rows
        // shown it toasts only when offline.
        boolean result = r.isSuccessed();
        if (!result) {
            AppLog.error(tag, r.getError().toString());
            if (activity instanceof LoadStateListener) {
                ((LoadStateListener) activity).onLoadComplete();
            }

            // 加载错误
            if (stocks.size() == 0) {
                if (!NetworkUtils.isNetworkConnected(activity))
                    stateLayout.showTimeoutView();
                else
                    stateLayout.showErrorView();
            } else {
                if (!NetworkUtils.isNetworkConnected(activity))
                    DialogHelper.showToastResId(R.string.network_error);
            }
        } else {
            if (activity instanceof LoadStateListener) {
                ((LoadStateListener) activity).onLoadError();
            }
        }
        return result;
    }

    private boolean filterRankFrom(MultipleRankStream r) throws Throwable{
        // Drops pages without rank info or starting at another row than scrollOffset, so a
        // response for an old window does not replace the current one.
        boolean result = r.getSingleRankInfo() != null && r.getSingleRank().getFrom() == scrollOffset;
        if (!result && stocks.size() == 0) {
            stateLayout.showEmptyView();
        }
        return result;
    }

    private ArrayList mapStocks(MultipleRankStream r) throws Throwable{
        // In the 20-row mode a server total of 57 becomes 20, so the adapter and the scroll
        // listener see only 20 rows.
        total = r.getSingleRank().getTotal();
        if (firstIndex == 1 && total > smallPageSize) {
            total = smallPageSize;
        }

        // A new list per page; click handling reads this field, so it always matches the last
        // accepted page.
        stocks = new ArrayList<>();
        for (QuoteInfo v : r.getSingleRankInfo()) {
            stocks.add(new StockRankItem(r.getSingleRank().getCode(), v));
        }
        return stocks;
    }

    private void onDataLoaded(ArrayList result) throws Throwable{
        // scrollOffset and total place this page inside the full ranking.
        adapter.setData(scrollOffset, total, stocks);

        if (stocks.size() > 0)
            stateLayout.showCustomView();
        else
            stateLayout.showEmptyView();

        if (activity instanceof LoadStateListener) {
            ((LoadStateListener) activity).onLoadComplete();
        }
    }

    private void onError(Throwable e) throws Throwable{
        // 加载错误
        if (stocks.size() > 0)
            stateLayout.showCustomView();
        else if (NetworkUtils.isNetworkConnected(activity))
            stateLayout.showErrorView();
        else
            stateLayout.showTimeoutView();

        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(tag, e.getLocalizedMessage());

        if (activity instanceof LoadStateListener) {
            ((LoadStateListener) activity).onLoadError();
        }
    }

    private void requestData() {
        // 延迟加载
        long delay = 0;
        // As in the other rank screens, the old watch is disposed, and delaying the new
        // subscription by 200 ms lets a further call within that time dispose it before it
        // subscribes.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = 200;
        }

        // 发起请求
        MultipleRankStream s = QuoteManager.buildMultipleRankStream(
                market, "NEW_ALL", sortType, sortDesc ? 0 : 1, scrollOffset,
                firstIndex == 1 ? smallPageSize : pageSize, 0, firstIndex
        );
        // The 20-row mode uses frequency 0; other levels use the global rank frequency.
        int freq = firstIndex == 1 ? 0 : GlobalSettingManager.getInstance().getRankFreq();
        // The watch ends when the fragment pauses; onVisibilityChanged starts a new one when it is
        // shown again.
        disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(s, freq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::checkSuccess)
                .filter(this::filterRankFrom)
                .map(this::mapStocks)
                .subscribe(this::onDataLoaded, this::onError);
    }

    private void initSortState() {
        // Recomputed because the level depends on the market, which resetMarket may have just
        // changed.
        firstIndex = SingleManager.getUserInfo().getQuoteLevel(market);
        if (firstIndex <= 1) {
            firstIndex = 0;
        }
        // Cleared first so a footer left in the no-more-data state by the previous market does not
        // carry over; the 20-row mode sets it again.
        refreshLayout.setNoMoreData(false);
        switch (firstIndex) {
            case 0:
                addScrollListener(pageSize);
                break;
            case 1:
                addScrollListener(smallPageSize);
                refreshLayout.setNoMoreData(true);
                break;
            case 2:
            case 3:
                addScrollListener(pageSize);
                break;
        }
        // The adapter switches its layout to the new level.
        adapter.setMode(firstIndex);
    }

    private void updateStatusViews() {
        // The two extra columns are shown only for the "hk" market.
        int visible = TextUtils.equals(market, "hk") ? View.VISIBLE : View.GONE;
        greyRocTextView.setVisibility(visible);
        winningRateTextView.setVisibility(greyRocTextView.getVisibility());
    }

    private void addScrollListener(int pageSize) {
        // The listener of an earlier market is taken off, so that the window moves once a scroll.
        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new OnQuoteListScrollListener(pageSize);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        winningRateTextView = rootView.findViewById(R.id.winning_rate_tv);
        greyRocTextView = rootView.findViewById(R.id.grey_roc_tv);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(activity,
                R.drawable.line_divider), true));

        refreshLayout = rootView.findViewById(R.id.m_refreshLayout);
        // Pull-down refresh is off; the load-more footer only reflects setNoMoreData, since
        // windows move by scrolling.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        stateLayout = rootView.findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(this::reload);

        titleContainer = rootView.findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(true);
        titleContainer.resetSortState();
        // Marks column 0 with state 1, which matches sortType 22 and sortDesc false, since
        // onSortChanged treats only mode 2 as descending.
        titleContainer.setSortState(0, 1);
        titleContainer.setChangeListener(this);

        market = activity.getIntent().getStringExtra("market");
        // Falls back to "hk" when the host intent carries no market.
        if (TextUtils.isEmpty(market)) {
            market = "hk";
        }
        // Same level handling as initSortState, needed here because the adapter is built with it.
        firstIndex = SingleManager.getUserInfo().getQuoteLevel(market);
        if (firstIndex <= 1) {
            firstIndex = 0;
        }
        adapter = new NewStockRankAdapter(activity, firstIndex, market);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Ids come from every row on the current page that has a stock; the tapped
                // position is mapped through toDataIndex, and the adapter item is opened alone
                // when no row has an id.
                ArrayList<String> idList = new ArrayList<>();
                for (StockRankItem item : stocks) {
                    SecuID securityInfo = item.quoteInfo.getStock();
                    if (securityInfo != null) {
                        idList.add(securityInfo.getId());
                    }
                }
                if (idList.isEmpty()) {
                    StockRankItem item = adapter.getItem(position);
                    if (item != null) {
                        StockDetailActivity.start(activity, item.quoteInfo.getStock());
                    }
                } else {
                    StockDetailActivity.startByList(activity, idList, adapter.toDataIndex(position));
                }
                return true;
            }
        });
        // The adapter gets the initial empty list before the first request.
        adapter.setDataList(stocks);
        recyclerView.setAdapter(adapter);

        // The 20-row mode gets a 20-row listener and a footer already marked as having no more
        // data.
        switch (firstIndex) {
            case 0:
                addScrollListener(pageSize);
                break;
            case 1:
                addScrollListener(smallPageSize);
                refreshLayout.setNoMoreData(true);
                break;
            case 2:
            case 3:
                addScrollListener(pageSize);
                break;
        }

        updateStatusViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listed;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Loading is tied to becoming visible, so a hidden fragment does not start a watch.
        if (visible) {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onSortChanged(int index, int mode) {
        // Maps header columns to server sort keys, e.g. column 2 with mode 2 gives sortType 2 and
        // sortDesc true, sent as 0; an unknown index keeps the old key but still sets the
        // direction.
        switch (index) {
            case 0:
                sortType = 22;
                break;
            case 1:
                sortType = 23;
                break;
            case 2:
                sortType = 2;
                break;
            case 3:
                sortType = 27;
                break;
            case 4:
                sortType = 24;
                break;
            case 5:
                sortType = 25;
                break;
            case 6:
                sortType = 26;
                break;
            case 7:
                sortType = 29;
                break;
            case 8:
                sortType = 28;
                break;
            default:
                break;
        }
        sortDesc = mode == 2;
        requestData();
    }

    public void resetMarket(String marketType) {
        // Before initView there is no adapter and no views, so the call is ignored.
        if (adapter == null) {
            return;
        }
        market = marketType;
        // Resetting the window and clearing the rows before requesting keeps the previous market's
        // rows off screen, and initSortState then applies the new market's level.
        scrollOffset = 0;
        total = 0;
        stocks.clear();
        adapter.setMarket(market);
        adapter.setData(scrollOffset, total, stocks);
        updateStatusViews();
        initSortState();
        requestData();
    }
}
