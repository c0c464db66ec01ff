/*
 * Shows a paged list of news flashes for the hk or us market in a pull-to-refresh RecyclerView,
 * filling it first from a cached JSON copy and then from the network the first time the fragment
 * becomes visible. Paging state (offset, endTime, lastNewsId) is reset by refresh, reload and
 * market switches, while load-more reuses the offset the server returned. After a first page
 * arrives, and whenever scrolling stops on a new range, it subscribes to realtime quotes for the
 * stocks linked to those items. Quote updates are written into the shared newsList entries and
 * pushed straight into any matching row view on screen.
 */
package com.fentalor.stock.module.information.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.fentalor.stock.R;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.databinding.FragmentWeekNewsBinding;
import com.fentalor.stock.module.information.adapter.SeventDaysNewsAdapter;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.information.api.response.NewsFlashListResponse;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 7天新闻fragment
 */
public class WeekNewsFragment extends BaseBindFragment<FragmentWeekNewsBinding> implements RefreshableFragment {

    /**
     * One loader instance serves every page request made by loadNewsFlash.
     */
    InformationLoader loader = new InformationLoader();
    //记录列表第一条
    private int firstVisiblePos = 0;
    //记录列表最后一条
    private int lastVisiblePos = -1;
    //分页偏移
    private int offset = 0;
    // 市场 hk 港股；us美股
    private String market = "hk";

    /**
     * Upper time bound of the query in epoch seconds; refresh, reload and initial load reset it to
     * now.
     */
    private long endTime = System.currentTimeMillis() / 1000L;
    /**
     * Passed to getNewsFlashList with each request; refresh and load-more both clear it before
     * loading.
     */
    private String lastNewsId;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen, and quote updates index into it by adapter
     * position.
     */
    private ArrayList<NewsFlash> newsList = new ArrayList<>();
    private SeventDaysNewsAdapter adapter;
    /**
     * The merged realtime quote subscription; subscribeStockQuotes disposes the previous one
     * before storing a new one, so only the latest range receives updates.
     */
    private Disposable disposable;
    /**
     * Makes the first visibility trigger the initial load once per view; onDestroyView clears it.
     */
    private boolean dataLoaded = false;
    private String currentDate = DateUtils.today();//当前日期


    /**
     * For each quote info, walks items in the half-open range [first, last), capped at the current
     * item count, and updates every related stock whose market and code match. Change is stored as
     * an int of roc times 100, so roc 1.234 becomes 123 and is shown as "1.23%".
     */
    private void applyQuoteToStocks(int firstVisiblePos, int lastVisiblePos,RealtimeStream realtimeStream) throws Throwable {
        if (realtimeStream.getInfos() != null && realtimeStream.getInfos().size() > 0) {
            for (QuoteInfo quoteInfo : realtimeStream.getInfos()) {
                // The item-count bound matters because the range was captured at subscribe time
                // and the list may have been replaced by a shorter page since.
                for (int j = firstVisiblePos; j < lastVisiblePos && j < adapter.getItemCount(); j++) {
                    List<NewsBean.RelationStock> stocks = newsList.get(j).getRelationStocks();
                    if (stocks != null) {
                        for (NewsBean.RelationStock stock : stocks) {
                            String code = stock.getCode();
                            if (TextUtils.isEmpty(code)) {
                                continue;
                            }
                            if (TextUtils.equals(quoteInfo.getStock().getMarket(), stock.getMarket()) && TextUtils.equals(quoteInfo.getStock().getCode(), code)) {
                                stock.setChg((int) (quoteInfo.getQuote_data().getRoc() * 100.0));
                                stock.setName(quoteInfo.getStock().getName());

                                // The row view is found by a tag of market, code and position;
                                // when the row is off screen this is null and only the stored name
                                // and change are updated.
                                View view = binding.recyclerView.findViewWithTag(stock.getMarket() + stock.getCode() + j);
                                if (view != null) {
                                    TextView nameText = view.findViewById(R.id.stock_name_tv);
                                    TextView chgText = view.findViewById(R.id.stock_chg_tv);
                                    TextView codeText = view.findViewById(R.id.stock_code_tv);

                                    nameText.setText(stock.getName());
                                    chgText.setText(NumberFormatUtils.formatDecimal(2, (stock.getChg() / 100.0)) + "%");
                                    nameText.setTextColor(CommonUtils.getPriceColor(stock.getChg()));
                                    chgText.setTextColor(CommonUtils.getPriceColor(stock.getChg()));
                                    String text = String.format(activity.getResources().getString(R.string.conmon_code_string), stock.getCode());
                                    codeText.setText(text);
                                    codeText.setTextColor(CommonUtils.getPriceColor(stock.getChg()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Used as the subscription's error handler, so after it runs the quote stream has ended and no
     * further updates arrive until subscribeStockQuotes is called again.
     */
    private void onQuoteError(Throwable throwable) throws Throwable {
        AppLog.error(tag, throwable.getLocalizedMessage());
    }

    /**
     * Called from the status layout's reload action; unlike refreshNews it leaves lastNewsId as it
     * is and does not scroll to the top.
     */
    private void onReload() {
        binding.statusLayout.showLoadingView();
        offset = 0;
        endTime = System.currentTimeMillis() / 1000;
        loadNewsFlash();
    }

    /**
     * Held in a field so the same listener instance is registered on the radio group in initView.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = (group, checkedId) -> onMarketChecked(group, checkedId);

    /**
     * 切换市场板块选中的
     */
    private void onMarketChecked(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when the check is cleared, and an id outside the group finds no
        // view; both are ignored.
        if(binding.radioGroup.findViewById(checkedId) == null){
            return;
        }
        if(checkedId<=0){
            return;
        }
        // Only the callback for the button that became checked goes on, so one market switch
        // starts one reload.
        if(! ((RadioButton)binding.radioGroup.findViewById(checkedId)).isChecked()){
            return;
        }
        if (checkedId == R.id.radio_hk) {
            market = "hk";
        } else if (checkedId == R.id.radio_us) {
            market = "us";
        }
        // An unrecognised checked id keeps the previous market but still reloads.
        resetAndRefresh();
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        binding.refreshLayout.finishRefresh();
    }

    /**
     * 刷新数据
     */
    private void refreshNews() {
        // The pull indicator is stopped at once rather than when the response arrives.
        activity.runOnUiThread(()->finishRefresh());
        offset = 0;
        lastNewsId = null;
        endTime  = System.currentTimeMillis() / 1000;
        loadNewsFlash();
    }

    /**
     * Scrolling to the top first keeps the time header and visible range in step with the new
     * first page.
     */
    private void resetAndRefresh(){
        binding.recyclerView.scrollToPosition(0);
        refreshNews();
    }

    /**
     * 加载新闻数据
     */
    private void loadNewsFlash() {

        String source = SingleManager.getFeatureStrategy().getSource();

        // Requests 30 items; offset 0 marks a first page, which replaces the list instead of
        // appending to it.
        loader.getNewsFlashList( offset, endTime,30,lastNewsId,market, source)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<NewsFlashListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        // When items are already shown they stay in place; the full-screen state
                        // appears only for an empty list, as an error view when connected and a
                        // timeout view otherwise.
                        if (adapter.getItemCount() == 0) {
                            if (NetworkUtils.isNetworkConnected(activity)) {
                                binding.statusLayout.showErrorView();
                            } else {
                                binding.statusLayout.showTimeoutView();
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<NewsFlashListResponse> response) {
                        super.onNext(response);

                        if (response.isSuccess() && response.getData() != null) {
                            List<NewsFlash> list = response.getData().getNewsFlashList();
                            if (list != null && list.size() > 0) {
                                // Only a first page is cached and gets quote subscriptions for all
                                // of its items; appended pages get quotes when scrolling stops
                                // over them.
                                if (offset == 0) {
                                    newsList.clear();
                                    newsList.addAll(list);
                                    InfoCache.saveNewsFlash(list);
                                    subscribeStockQuotes(0, newsList.size());
                                } else {
                                    newsList.addAll(list);
                                }

                                // Title flags are recomputed over the whole list because the first
                                // item of an appended page must be compared with the last item of
                                // the previous page.
                                setTitleBars(newsList);
                                // The next load-more continues from the offset the server
                                // returned, not from a locally counted one.
                                offset = response.getData().getOffset();

                                binding.statusLayout.showCustomView();
                                adapter.notifyDataSetChanged();
                            } else {
                                //列表为空
                                if (offset == 0) {
                                    DialogHelper.showToastResIdLong(R.string.empty_default);
                                    binding.statusLayout.showEmptyView();
                                    InfoCache.saveNewsFlash(list);
                                } else {
                                    DialogHelper.showToastResIdLong(R.string.has_no_more);
                                    binding.statusLayout.showCustomView();
                                }
                            }
                        } else {
                            // The server message is shown when present, otherwise the default
                            // empty text.
                            DialogHelper.showToastLong(CommonUtils.getStringOrDefault(response.getMsg(), R.string.empty_default));

                            if (adapter.getItemCount() == 0) {
                                binding.statusLayout.showErrorView();
                            }
                        }

                        // Both indicators are stopped whichever branch ran, since this callback
                        // serves both refresh and load-more.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                    }

                });
    }

    /**
     * 设置标题
     */
    private void setTitleBars(List<NewsFlash> list) {
        // Marks the first item and every item whose publish day (yyyyMMdd) differs from the item
        // before it; items from the same day, the same day, then the previous day give true,
        // false, true.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                //第1条显示标题
                list.get(i).setTitleBar(true);
            } else {
                //当前日期和前一个日期不同时显示标题
                list.get(i).setTitleBar( !TextUtils.equals(DateUtils.formatDate(list.get(i-1).getPublishTime(),"yyyyMMdd"),DateUtils.formatDate(list.get(i).getPublishTime(),"yyyyMMdd")) );
            }
        }
    }


    /**
     * 加载缓存的新闻数据
     */
    private void loadCachedNews() {

        // With no cached JSON nothing changes and the status layout keeps its current view until
        // the network answers.
        String json = InfoCache.getNewsFlashId();
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic List<NewsFlash> type so Gson
            // builds NewsFlash elements.
            TypeToken typeToken = new TypeToken<List<NewsFlash>>() {
            };
            List<NewsFlash> newsFlashesCache = SingleManager.getGson().fromJson(json, typeToken.getType());
            newsList.clear();
            newsList.addAll(newsFlashesCache);
            adapter.notifyDataSetChanged();
            binding.statusLayout.showCustomView();
        }
    }

    /**
     * 列表左右增加边距
     */
    private void adjustListMargin() {
        // The cast requires the RecyclerView's layout params to be FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        params.setMargins(DensityUtils.dpToPx(18.0F), 0, DensityUtils.dpToPx(18.0F), 0);
        binding.recyclerView.setLayoutParams(params);
    }

    @Override
    protected void initView(View _view) {
        // The adapter is created before addScrollListeners, whose callbacks read newsList and the
        // adapter's item count.
        super.initView(_view);


        binding.statusLayout.setTimeoutText(R.string.fail_got_data);
        binding.statusLayout.setErrorText(R.string.fail_got_data);
        binding.statusLayout.setErrorSrc(R.drawable.ic_timeout_light);
        binding.statusLayout.setEmptySrc(R.drawable.ic_empty_news_light);
        binding.statusLayout.setEmptyText(R.string.refresh_news_no);
        binding.statusLayout.setOnReloadListener(this::onReload);

        //刷新控件背景
        binding.refreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.grayBackground));

        binding.radioGroup.setOnCheckedChangeListener(checkedListener);

        // When the US market is disabled its button is removed, leaving the default "hk" market as
        // the only choice.
        if (!SingleManager.getFeatureStrategy().isUsEnabled()) {
            View usButton = binding.radioGroup.findViewById(R.id.radio_us);
            binding.radioGroup.removeView(usButton);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Pull-down restarts from offset 0; load-more keeps the current offset so the next page is
        // fetched and appended.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshNews();
            }

            /**
             * 加载更多
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                lastNewsId =null;
                loadNewsFlash();
            }
        });


        adapter = new SeventDaysNewsAdapter(activity, newsList);
        binding.recyclerView.setAdapter(adapter);

        addScrollListeners();

        adjustListMargin();
    }

    /**
     * Cached items are shown immediately; the network request that follows has offset 0, so its
     * result replaces them.
     */
    protected void loadInitialData() {
        offset = 0;
        endTime = System.currentTimeMillis() / 1000;
        loadCachedNews();
        loadNewsFlash();
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Loads only on the first time the view becomes visible; later visibility changes rely on
        // refresh instead.
        if (!visible || dataLoaded) {
            return;
        }

        dataLoaded = true;
        loadInitialData();
    }

    /**
     * Entry point for callers outside the fragment; behaves like a pull-down refresh without
     * scrolling to the top.
     */
    @Override
    public void refresh() {
        refreshNews();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets a recreated view load its data again on its first visibility.
        dataLoaded = false;
    }

    /**
     * Takes a half-open item range, gathers related stocks that have both market and code, groups
     * them into hk, us and hs lists, and opens one realtime stream per non-empty group using the
     * user's quote level for that market. The streams are merged into a single subscription that
     * feeds applyQuoteToStocks with this same range.
     */
    protected void subscribeStockQuotes(int firstVisiblePos, int lastVisiblePos) {
        List<Stock> stocks = new ArrayList<>();
        for (int i = firstVisiblePos; i < lastVisiblePos && i < adapter.getItemCount(); i++) {
            List<NewsBean.RelationStock> news = newsList.get(i).getRelationStocks();
            if (news != null && news.size() > 0) {
                for (NewsBean.RelationStock stock : news) {
                    if (!TextUtils.isEmpty(stock.getMarket()) && !TextUtils.isEmpty(stock.getCode())) {
                        stocks.add(Stock.newStock(stock.getMarket(), stock.getCode()));
                    }
                }
            }
        }
        // Returning here leaves any earlier subscription running, because disposal only happens
        // further down.
        if (stocks.size() == 0) {
            return;
        }

        List<Stock> hkStockList = new ArrayList<>();
        List<Stock> usStockList = new ArrayList<>();
        List<Stock> hsStockList = new ArrayList<>();

        for (Stock stock : stocks) {
            if (stock == null) {
                continue;
            }

            // Stocks that are none of us, hk or hs are dropped and get no quotes.
            if (stock.isUSStock()) {
                usStockList.add(stock);
            } else if (stock.isHKStock()) {
                hkStockList.add(stock);
            } else if (stock.isHSStock()) {
                hsStockList.add(stock);
            }
        }

        List<Observable> realtimeStreams = new ArrayList<>();
        if (!hkStockList.isEmpty()) {
            RealtimeStream hkStockStream = QuoteManager.buildRealtimeStream(hkStockList, 1, false, SingleManager.getUserInfo().getHkQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getQuoteManager().beginWatchStream(hkStockStream));
        }

        if (!usStockList.isEmpty()) {
            RealtimeStream usStockStream = QuoteManager.buildRealtimeStream(usStockList, 1, false, SingleManager.getUserInfo().getUsQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getQuoteManager().beginWatchStream(usStockStream));
        }

        if (!hsStockList.isEmpty()) {
            RealtimeStream hsStockStream = QuoteManager.buildRealtimeStream(hsStockList, 1, false, SingleManager.getUserInfo().getHsQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getQuoteManager().beginWatchStream(hsStockStream));
        }

        if(realtimeStreams.size()<=0){
            return;
        }

        // Only one quote subscription is kept at a time; starting a new range stops updates for
        // the old one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The subscription ends when the fragment stops, keeps only successful data-source
        // emissions with at least one quote info, and is observed on the main thread because
        // applyQuoteToStocks touches views.
        disposable = Observable.mergeArray((Observable<RealtimeStream>[]) realtimeStreams.toArray(new Observable[0]))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.STOP))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .filter(realtimeStream -> realtimeStream.getInfos() != null && realtimeStream.getInfos().size() > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realtimeStream -> applyQuoteToStocks(firstVisiblePos, lastVisiblePos,realtimeStream), throwable -> onQuoteError(throwable));
    }


    /**
     * 添加滑动监听
     */
    protected void addScrollListeners() {
        // Keeps the time header in step with the topmost visible item; NO_POSITION occurs when
        // nothing is laid out, such as an empty list.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
                int posFirst = ll.findFirstVisibleItemPosition();
                if (posFirst == RecyclerView.NO_POSITION) {
                    return;
                }
                binding.timeText.setText(DateUtils.formatTime(newsList.get(posFirst).getPublishTime()/1000));
            }
        });

        // When scrolling stops, compares the visible range with the tracked one and resubscribes
        // quotes for the new range if it moved.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The cast relies on the LinearLayoutManager set in initView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                // A range that does not overlap the tracked one is taken over whole; on the first
                // idle after start-up tracked 0..-1 and visible 0..6 give 0 > -1, so [0, 7) is
                // subscribed.
                if (firstVisibleItemPos > lastVisiblePos || lastVisibleItemPos < firstVisiblePos) {
                    firstVisiblePos = firstVisibleItemPos;
                    lastVisiblePos = lastVisibleItemPos;
                    subscribeStockQuotes(firstVisiblePos, lastVisiblePos + 1);
                    return;
                }

                // When the last visible position is unchanged nothing is resubscribed, even if the
                // first position moved.
                if (lastVisibleItemPos == lastVisiblePos) {
                    return;
                }

                // The whole new visible range is subscribed. Example: tracked 3..8, now 5..10, so
                // [5, 11) is subscribed. Scrolling up from 5..10 to 3..8 subscribes [3, 9).
                if (lastVisibleItemPos > lastVisiblePos) {
                    subscribeStockQuotes(firstVisibleItemPos, lastVisibleItemPos + 1);
                } else {
                    subscribeStockQuotes(firstVisibleItemPos, lastVisibleItemPos + 1);
                }

                // The tracked range is updated only after subscribing, so the next idle event
                // compares against the range now receiving quotes.
                lastVisiblePos = lastVisibleItemPos;
                firstVisiblePos = firstVisibleItemPos;
            }
        });
    }

}
