/*
 * Sorts a list of watched stocks into named groups by market and by the quote level the user holds
 * there. It then opens a realtime and a timesharing subscription for each non-empty group and
 * keeps every Disposable in one CompositeDisposable. Results are loaded into the opt-stock manager
 * and passed on to a StreamCallback. Calls go constructor or updateStocks, then startQuote, then
 * stop. When loadQuotes reports a change, refreshTask repeats updateStocks and startQuote with the
 * stored stocks and levels. The entry points lock on the helper itself, and refreshTask reads the
 * callback and stocks they set.
 */
package com.yx.basic.cache;

import android.text.TextUtils;

import com.yx.basic.model.Pair2;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.StockTypeKt;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.api.OptLoader;
import com.yx.basic.model.optstock.api.request.FundQuoteRequest;
import com.yx.basic.model.optstock.api.request.FundTimeSharingRequest;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.response.GreyStockListResponse;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

final class OptStockQuoteHelper {

    /**
     * Intervals are in seconds and replace the field defaults of 5 and 120. Levels are stored
     * before classifying because classifyStocks reads them.
     */
    public OptStockQuoteHelper(List<Stock> stocks,
        int hkLevel, int usLevel, int hsLevel, int optionLevel, int indexLevel,
        int shortInterval, int longInterval) {

        this.hkLevel = hkLevel;
        this.usLevel = usLevel;
        this.hsLevel = hsLevel;
        this.optionLevel = optionLevel;
        this.indexLevel = indexLevel;
        this.shortIntervalSec = shortInterval;
        this.longIntervalSec = longInterval;

        // All nine groups are created before the empty check, so later code can call get on any
        // group name, even for an empty list.
        stockGroups.put("lv1", new CopyOnWriteArrayList<>());
        stockGroups.put("lv2", new CopyOnWriteArrayList<>()); // LV2
        stockGroups.put("bmp", new CopyOnWriteArrayList<>()); // BMP
        stockGroups.put("delay", new CopyOnWriteArrayList<>()); // 延时，股票类型或行情能力不匹配注册此处
        stockGroups.put("option", new CopyOnWriteArrayList<>());
        stockGroups.put("usIndex", new CopyOnWriteArrayList<>());
        stockGroups.put("usNational", new CopyOnWriteArrayList<>());
        stockGroups.put("otc_fund", new CopyOnWriteArrayList<>()); // 场外基金
        stockGroups.put("usReference", new CopyOnWriteArrayList<>()); // 参考价

        if(CollectionUtils.isEmpty(stocks)) { return; }

        //分拣股票类型
        GreyQuoteConfig.getInstance().runTask(() -> classifyStocksAsync(stocks));
    }

    /**
     * The result tells startQuote whether an earlier subscription was released.
     */
    private boolean disposeSubscriptions() {
        // clear disposes every held subscription but leaves the container usable for the next
        // startQuote, which dispose would not.
        synchronized (this)
        {
            if(disposables.size() > 0) {
                disposables.clear();
                return true;
            }
            return false;
        }
    }

    /**
     * Levels are replaced but the intervals are kept. Subscriptions are released and not
     * recreated, so startQuote must follow, as refreshTask does.
     */
    protected void updateStocks(List<Stock> stocks,
        int hkLevel, int usLevel, int hsLevel, int optionLevel, int indexLevel) {

        synchronized (this)
        {
            this.hkLevel = hkLevel;
            this.usLevel = usLevel;
            this.hsLevel = hsLevel;
            this.optionLevel = optionLevel;
            this.indexLevel = indexLevel;


            // Groups are emptied before classifying because classifyStocks only appends; without
            // this each refresh would add every stock again.
            disposeSubscriptions();
            StockTypeKt.forEachEntry(stockGroups, (entry) -> entry.value.clear());

            // A null stocks field turns refreshTask into a no-op until a non-empty list arrives.
            if(CollectionUtils.isEmpty(stocks)) { this.stocks = null; return; }

            //分拣股票类型
            GreyQuoteConfig.getInstance().runTask(() -> classifyStocksDeferred(stocks));
        }
    }



    protected void startQuote(StreamCallback callback, boolean delayBeforeSubscribe) {
        synchronized (this)
        {
            // A null callback returns early and leaves any earlier callback and subscriptions in
            // place.
            if(callback == null) {return;}

            this.callback = callback;

            // 存在订阅时断开连接，尝试重新连接
            long delay = disposeSubscriptions() && delayBeforeSubscribe ? 1000 : 0;

            // The 1000 ms delay applies only when an earlier subscription was just released and
            // the caller asked for it. A first start, or refreshTask passing false, subscribes at
            // once.
            StockTypeKt.forEachEntry(stockGroups,  (entry) -> refreshGroup(delay, entry));
        }

    }

    private void refreshGroup(long delay, Pair2<String, CopyOnWriteArrayList<StockID>> group) {
        // Empty groups get no subscription, so a market with no classified stocks costs no
        // request.
        if(group.value.isEmpty()) {
            return;
        }

        subscribeRealtime(group, delay);
        subscribeTimeSharing(group, delay);
    }

    void subscribeRealtime(Pair2<String, CopyOnWriteArrayList<StockID>> group, long delay) {

        Disposable disposable;
        // OTC funds go by symbol to the fund quote API, and the manager is updated in doOnNext
        // before the callback runs.
        if(TextUtils.equals(group.key, "otc_fund")) {
            // 场外基金使用报价接口
            disposable = new OptLoader().subsribeQuoteForFund(new FundQuoteRequest(
                        CollectionsKt.map(group.value, (stock) -> stock.getSymbol())))
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .filter(BaseResponse::isSuccess)
                    .doOnNext((quoteForFundResp) -> {
                        // 处理场外基金数据
                        SingleManager.getOptStockManager().updateFundQuotes(quoteForFundResp.getData().list);
                    })
                    .subscribe(this::handleFundQuoteResponse,
                            (e) -> AppLog.exception("OptStockQuoteHelp", e));
        } else {
            final int level = levelForGroup(group.key);
            // Level 1 gets a one-shot requestStream instead of a watch stream. This covers the bmp
            // group, or an option or index group whose level is 1.
            if(level == 1) {
                // Errors are only logged. An errored stream stays ended until the next startQuote
                // opens a new one.
                disposable = QuoteModelHelper.getQuoteManager().requestStream(
                                QuoteManager.buildRealtimeStream(group.value, 1, false, level))
                        .delaySubscription(delay, TimeUnit.MILLISECONDS)
                        .filter(DomainModelStream::isDataSource)
                        .filter(DomainModelStream::isSuccessed)
                        .subscribe(this::handleRealtimeStream,
                                (e) -> AppLog.verbose("OptStockQuoteHelp", e.toString()));
            }
            else {
                // For other levels the third argument is level >= 2, and the interval follows it.
                // For example, lv2 at level 3 passes true and longIntervalSec (120 by default),
                // while delay at level 0 passes false and shortIntervalSec (5).
                disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(
                                QuoteManager.buildRealtimeStream(group.value, 1,
                                                level >= 2, level),
                                        level >= 2 ? longIntervalSec : shortIntervalSec)
                        .delaySubscription(delay, TimeUnit.MILLISECONDS)
                        .filter(DomainModelStream::isDataSource)
                        .filter(DomainModelStream::isSuccessed)
                        .doOnNext(this::handleRealtimeUpdate)
                        .subscribe(this::handleRealtimeCallback,
                                (e) -> AppLog.verbose("OptStockQuoteHelp", e.toString()));
            }
        }

        //保存 Disposable 用于释放
        disposables.add(disposable);
    }

    /**
     * Runs after handleRealtimeUpdate has already loaded the quotes in doOnNext, so the callback
     * sees data the manager already holds.
     */
    private void handleRealtimeCallback(RealtimeStream stream) throws Throwable {
        callback.onStreamReceived(stream);
    }

    private void handleRealtimeUpdate(RealtimeStream stream) throws Throwable {
        // The last argument tells loadQuotes whether anyone still listens; the returned pair
        // drives scheduleRefresh.
        Pair2<Boolean, Boolean> result = SingleManager.getOptStockManager().loadQuotes(stream.getInfos(),
                        stream.isPushSource(), stream.getQuoteLevel(), callback != null);
        scheduleRefresh(result);
    }

    void subscribeTimeSharing(Pair2<String, CopyOnWriteArrayList<StockID>> group, long delay) {

        Disposable disposable;
        // OTC funds use the fund timesharing API, and the manager is updated in doOnNext before
        // the callback runs.
        if(TextUtils.equals(group.key, "otc_fund")) {
            // 场外基金使用专用分时接口
            disposable = new OptLoader().queryFundTimeSharing(
                    new FundTimeSharingRequest(
                            CollectionsKt.map(group.value, StockID::getSymbol), 4))
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .filter(BaseResponse::isSuccess)
                    .doOnNext((fundTimeSharingResp) -> {
                        // 处理场外基金分时数据
                        SingleManager.getOptStockManager().updateFundTimeSharing(fundTimeSharingResp.getData().list);
                    })
                    .subscribe(this::handleFundTimeSharingResponse, (e) -> AppLog.exception("OptStockQuoteHelp", e));
        } else {
            final int level = levelForGroup(group.key);
            // The watch interval is 0 for level 1 and otherwise the global trend frequency from
            // GlobalSettingManager.
            disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(
                            QuoteManager.buildMultipleTimeSharingStream(group.value, 1, level),
                            level == 1 ? 0 : GlobalSettingManager.getInstance().getTrendFreq())
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .filter((stream) -> stream.isSuccessed())
                    .doOnNext((stream) -> SingleManager.getOptStockManager().updateTimeSharing(stream.getDataInfos()))
                    .subscribe(this::handleTimeSharingStream, (e) -> AppLog.verbose("OptStockQuoteHelp", e.toString()));
        }

        //保存 Disposable 用于释放
        disposables.add(disposable);

    }

    // region [private]

    private void handleTimeSharingStream(MultipleTimeSharingStream stream) throws Throwable {
        callback.onStreamReceived(stream);
    }

    /**
     * Fund responses reach the callback as null because their data already went to the manager in
     * doOnNext, so callbacks must accept a null stream.
     */
    private void handleFundQuoteResponse(BaseResponse resp) throws Throwable {
        callback.onStreamReceived(null);
    }

    private void handleFundTimeSharingResponse(BaseResponse resp) throws Throwable {
        callback.onStreamReceived(null);
    }

    /**
     * The one-shot level-1 path loads quotes, schedules a refresh and notifies in one step. The
     * watch path splits this work between doOnNext and subscribe.
     */
    private void handleRealtimeStream(RealtimeStream stream) throws Throwable {
        Pair2<Boolean, Boolean> result = SingleManager.getOptStockManager().loadQuotes(stream.getInfos(),
                stream.isPushSource(), stream.getQuoteLevel(), callback != null);
        scheduleRefresh(result);
        callback.onStreamReceived(stream);
    }

    private void scheduleRefresh(Pair2<Boolean, Boolean> result) {
        // key asks for an immediate refresh and cancels any pending one. value alone debounces:
        // each new signal removes the posted task and posts it again 1000 ms later, so several
        // signals within a second lead to one refresh.
        if(result.key) {
            SingleManager.getHandlerTools().removeCallbacks(refreshTask);
            refreshTask.run();
        }
        else if(result.value){
            SingleManager.getHandlerTools().removeCallbacks(refreshTask);
            SingleManager.getHandlerTools().postDelayed(refreshTask, 1000);
        }
    }

    private void classifyStocksAsync(List<Stock> stocks) {
        classifyStocks(stocks);
    }

    private void classifyStocksDeferred(List<Stock> stocks) {
        classifyStocks(stocks);
    }

    /**
     * Stocks are tested in the order OTC fund, HK, US, HS, US option, so a stock matching two
     * checks lands in the first. A stock matching none, or whose level has no branch, is left out
     * of every group.
     */
    private void classifyStocks(List<Stock> stocks) {
        this.stocks = stocks;

        for (Stock stock : stocks) {
            if(stock.isOtcFundStock()) {
                // 场外基金
                stockGroups.get("otc_fund").add(new StockID(stock));

            } else if(stock.isHKStock()) {
                // A found grey configuration takes the place of hkLevel for this stock.
                GreyStockListResponse.ListBean greyConfig = GreyQuoteConfig.getInstance().findGreyStock(stock);
                
                if (greyConfig != null) {
                    // 找到灰度配置
                    if (greyConfig.getSupportGreyMarkets() != 1) {
                        // When getSupportGreyMarkets is not 1, the stock is added twice to lv2:
                        // once plainly and once as StockID(stock, 2).
                        stockGroups.get("lv2").add(new StockID(stock));
                        stockGroups.get("lv2").add(new StockID(stock, 2));
                    } else {
                        stockGroups.get("lv2").add(new StockID(stock));
                    }
                } else {
                    // 未找到灰度配置，使用hkLevel
                    if(hkLevel == 2) {
                        stockGroups.get("lv1").add(new StockID(stock));
                    } else if(hkLevel == 3) {
                        stockGroups.get("lv2").add(new StockID(stock));
                    } else if(hkLevel == 1) {
                        // BMP 默认前20只为BMP 其余为Delay
                        if (stockGroups.get("bmp").size() < 20) {
                            stockGroups.get("bmp").add(new StockID(stock));
                        } else {
                            stockGroups.get("delay").add(new StockID(stock));
                        }
                    } else if(hkLevel == 0) {
                        stockGroups.get("delay").add(new StockID(stock));
                    }
                }
            } else if(stock.isUSStock()) {
                // Index stocks go to usIndex whatever usLevel is, and are later subscribed at
                // indexLevel.
                if(stock.isIndexStock())
                    stockGroups.get("usIndex").add(new StockID(stock));
                else {
                    // usLevel values other than 5, 2, 3 and 6 fall to delay.
                    if(usLevel == 5)
                        stockGroups.get("usNational").add(new StockID(stock));
                    else if(usLevel == 2)
                        stockGroups.get("lv1").add(new StockID(stock));
                    else if(usLevel == 3)
                        stockGroups.get("lv2").add(new StockID(stock));
                    else if(usLevel == 6) {
                        stockGroups.get("usReference").add(new StockID(stock));
                    } else
                        stockGroups.get("delay").add(new StockID(stock));
                }
            } else if(stock.isHSStock()) {
                // Any hsLevel other than 2 or 3 means delay.
                if(hsLevel == 2) {
                    stockGroups.get("lv1").add(new StockID(stock));
                } else if(hsLevel == 3) {
                    stockGroups.get("lv2").add(new StockID(stock));
                } else {
                    stockGroups.get("delay").add(new StockID(stock));
                }
            } else if(stock.isUSStockOpt()) {
                // US options are grouped only when optionLevel is 2; at other levels they get no
                // subscription.
                if(optionLevel == 2) {
                    stockGroups.get("option").add(new StockID(stock));
                }
            }
        }
    }

    public int getHkQuoteLevel() {
        return hkLevel;
    }

    public int getUsQuoteLevel() {
        return usLevel;
    }

    public int getHsQuoteLevel() {
        return hsLevel;
    }

    public int getUsOptionQuoteLevel() {
        return optionLevel;
    }

    /**
     * Stocks and groups are kept, so a later startQuote can subscribe again.
     */
    public void stop() {
        // Clearing the callback makes refreshTask return early and tells loadQuotes that no one
        // listens.
        synchronized (this)
        {
            callback = null;
            this.disposeSubscriptions();
        }
    }

    /**
     * Turns a group name back into the quote level used to subscribe it. lv1 returns 2 because
     * classification puts level-2 users there. option and usIndex follow the current levels, and
     * otc_fund or an unknown name gives 0.
     */
    int levelForGroup(String group) {
        switch (group) {
            case "lv1": return 2;
            case "lv2": return 3;
            case "bmp": return 1;
            case "delay": return 0;
            case "option": return optionLevel;
            case "usIndex": return indexLevel;
            case "usNational": return 5;
            case "usReference": return 6;
        }
        return 0;
    }
// endregion

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Keyed by group name. The lists are copy-on-write, so the map calls during subscription
     * iterate a snapshot even if a group changes meanwhile.
     */
    private final HashMap<String, CopyOnWriteArrayList<StockID>> stockGroups = new HashMap<>();

    /**
     * The list last classified, or null after an empty update; refreshTask reuses it.
     */
    private List<Stock> stocks;

    /**
     * Set by startQuote and cleared by stop; refreshTask and the loadQuotes calls both read it.
     */
    private StreamCallback callback;

    private int hkLevel;

    private int usLevel;

    private int hsLevel;

    private int optionLevel;

    private int indexLevel;

    /**
     * Defaults only; the constructor always overwrites both intervals.
     */
    private int shortIntervalSec = 5;

    private int longIntervalSec = 120;

    /**
     * One shared instance, so removeCallbacks in scheduleRefresh can cancel a pending post of it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing after stop or when there are no classified stocks.
            if(callback == null || stocks == null) {
                return;
            }

            //重新更新一下类型然后重新执行
            updateStocks(stocks,
                hkLevel, usLevel, hsLevel, optionLevel, indexLevel);
            // updateStocks has already released the subscriptions, so startQuote finds none to
            // release and subscribes with no delay either way.
            startQuote(callback, false);
        }
    };
}
