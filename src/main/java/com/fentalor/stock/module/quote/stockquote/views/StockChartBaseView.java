/*
 * Hosts a time-sharing chart and a k-line chart in one LinearLayout, loads their quote streams and
 * pushes the results into the two views. A subclass creates the views and the state layout in
 * initView. setStock2 and setQuoteInfo supply the stock and quote that later requests read.
 * loadKLine and requestTimeSharingData pick a stream and refresh frequency from the user's quote
 * level for the stock's market, observe results on the main thread and drop failed ones. Results
 * from a request, rather than a push, trigger follow-up queries for order events, signal rights
 * and history signals. The hold-cost line is loaded once. Both chart loads share one disposable,
 * so starting either load cancels the other, and detaching from the window cancels it as well.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteStockHelper;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.HoldRequest;
import com.fentalor.stock.module.trade.api.response.HoldResponse;
import com.fentalor.stock.utils.ThrottledRunner;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.KlineOrderRequest;
import com.yx.quote.conduct.http.api.request.SignalCheckRequest;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;
import com.yx.quote.conduct.http.api.response.SignalRightResponse;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.stream.KLineStream;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * k线&分时 只做k线和分时的刷新和网络请求
 */
public abstract class StockChartBaseView extends LinearLayout implements ChartListener {
    protected final String tag = getClass().getSimpleName();
    /**
     * Passed with the stock into StockID when the user's level is 2 or more or the stock has the
     * grey flag; setGreyType replaces it.
     */
    @GreyType
    protected int greyType = 1;
    /**
     * Each show method below checks this for null, so a subclass may leave it unset and the
     * loaders then only skip the loading, error and content views.
     */
    protected StateLayout stateLayout;
    /**
     * Several loaders and callbacks call this view and kLineView without a null check, so initView
     * needs to create both before any load starts.
     */
    protected TimeSharingView timeSharingView;
    protected KLineView kLineView;
    protected CrossCallback crossCallback;
    /**
     * Set on each k-line result that comes from a request: true when that stream holds at least
     * 200 items, for example 150 items gives false.
     */
    protected boolean hasFullKLineData = true;
    protected QuoteInfo quoteInfo;
    protected Stock stock;
    /**
     * Reset to false when each time-sharing load starts. Until a requested result arrives, pushed
     * updates are dropped and failures show the error view.
     */
    protected boolean hasReceivedTimeSharing;
    //网络请求订阅 用于取消请求
    protected Disposable streamSubscription;

    /**
     * 分时数据
     */
    protected List<TimeSharingData> timeSharingDataList;

    /**
     * Delegates with defStyleAttr 0 and then defStyleRes 0, so all construction ends in the
     * four-argument constructor.
     */
    public StockChartBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChartBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * This class's own field initializers have already run here, but a subclass's have not, so
     * bindEvents and initView cannot rely on subclass fields that have initializers.
     */
    public StockChartBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The call order is fixed by the constructor: bindEvents always runs before initView.
        bindEvents();
        initView(context);
    }

    /**
     * 绑定事件，在initView之前调用
     */
    protected abstract void bindEvents();

    protected abstract void initView(Context context);

    public void onDestroy() {

    }

    /**
     * The view counts as shown only if it exists, is attached to a parent and is VISIBLE. A chart
     * removed from the layout is treated as hidden even if its own visibility is VISIBLE.
     */
    protected boolean isKLineVisible() {
        return kLineView != null && kLineView.getParent() != null && kLineView.getVisibility() == View.VISIBLE;
    }

    protected boolean isTimeSharingVisible() {
        return timeSharingView != null && timeSharingView.getParent() != null && timeSharingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Requests the cost only while holdCostPrice is still -1. Once a response or failure sets it
     * to a real price or 0, later calls do nothing.
     */
    public void initCostLine() {
        if (holdCostPrice == -1) {
            loadHoldCost();
        }
    }


    protected void showError() {
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    protected void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    protected void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }


    /**
     * -1 means no result yet, 0 means the request failed or returned no holding, and any other
     * value is the parsed cost. loadHoldCost returns early without touching it, so it stays -1 and
     * later calls try again.
     */
    protected double holdCostPrice = -1;

    /**
     * Each guard returns without a request and leaves holdCostPrice at -1. The guards need a stock
     * id, the cost-line setting on and a logged-in user, plus the HS permission for HS stocks or
     * the US option permission and option info for US options.
     */
    protected void loadHoldCost() {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        if (!SettingsStore.getStore().getBoolean("key_kline_cost_line_open", false) || !SingleManager.getUserInfo().isLoggedIn()) {
            return;
        }
        if (stock.isHSStock() && !SingleManager.getUserInfo().hasHsPermission()) {
            return;
        }
        if (stock.isUSStockOpt() && (!SingleManager.getUserInfo().hasOptionPermission("us") || stock.getOptionInfo() == null)) {
            return;
        }
        HoldRequest request = new HoldRequest();

        // The trade API identifies the market by an exchange index rather than the stock's market
        // string, so the market is mapped first.
        int marketIndex = com.fentalor.stock.utils.TradeDisplayUtils.getMarketIndex(stock.getMarket());

        request.setExchangeType(marketIndex);
        request.setStockCode(stock.getCode());
        TradeLoader.get().queryHoldRecordSingle(request).subscribe(new NextObserver<BaseResponse<HoldResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failed request records 0 rather than -1, so initCostLine and
                        // setQuoteInfo do not retry after a network error.
                        holdCostPrice = 0;
                    }

                    @Override
                    public void onNext(BaseResponse<HoldResponse> response) {
                        super.onNext(response);

                        if (response.getData() != null) {
                            try {
                                // If the cost text does not parse, the catch logs it and sets 0.
                                // The views are then not updated, because the two setters come
                                // after the parse.
                                holdCostPrice = Double.parseDouble(response.getData().costPrice);
                                timeSharingView.setHoldCostPrice(holdCostPrice);
                                kLineView.setHoldCostPrice(holdCostPrice);

                            } catch (Exception e) {
                                AppLog.exception(tag, e);
                                holdCostPrice = 0;
                            }
                        } else {
                            holdCostPrice = 0;
                        }
                    }

                }
        );
    }

    /**
     * One request object is shared by the k-line and time-sharing event queries. Each query
     * rewrites type, start and end before sending, and setStock2 keeps its stock current.
     */
    protected KlineOrderRequest kLineOrderRequest = new KlineOrderRequest();

    /**
     * Runs only for results from a request, not pushes, with k-line type 7 and the order-trade
     * setting on. The query covers the time of the first bar through the time of the last bar of
     * the loaded data.
     */
    protected void loadKLineEvents(KLineStream stream) {
        if (!stream.isRequestSource()) {
            return;
        }
        if (stream.getType() != 7 || !SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false)) {
            return;
        }
        List<KLineData> kLineDatas = stream.getDatas();
        if (kLineDatas == null || kLineDatas.isEmpty()) {
            return;
        }
        long startDate = kLineDatas.get(0).getTime();
        long endDate = kLineDatas.get(kLineDatas.size() - 1).getTime();
        kLineOrderRequest.setType("kline1Day");
        kLineOrderRequest.setStartDate(startDate);
        kLineOrderRequest.setEndDate(endDate);
        QuoteModelHelper.getHttpLoader().queryQuoteEvents(kLineOrderRequest)
                .filter(response -> response.isSuccess() && response.getData() != null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new NextObserver<QuoteHttpResponse<QuoteEventsResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(QuoteHttpResponse<QuoteEventsResponse> response) {
                        super.onNext(response);
                        // The filter before subscribe lets only successful responses with data
                        // reach here, so getData is not null.
                        kLineView.updateEvents(response.getData());
                    }
                });
    }

    /**
     * Collects the points of the first day bean and, for a 5-day chart, also the bean at index
     * getDataOfDays() - 1. Only the earliest and latest times of the combined list are then used
     * as the query range.
     */
    protected void loadTimeSharingEvents(TimeSharingProStream stream) {
        if (!stream.isRequestSource()) {
            return;
        }
        if (!SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false)) {
            return;
        }
        List<TimeSharingData> tsDatas = new ArrayList<>();
        List<TimeSharingProStream.TimeSharingBean> lists = new ArrayList<>();
        //把第一天取出来
        TimeSharingProStream.TimeSharingBean timeSharingBean = stream.getTimeSharingBean(0);
        if (timeSharingBean != null) {
            lists.add(timeSharingBean);
        }
        //只有5日分时才做这个处理
        if (stream.getDays() == 5) {
            // When the stream reports one day of data this index is 0, so the same bean is added
            // twice. Only the first and last sorted times are read, so the range is unchanged.
            TimeSharingProStream.TimeSharingBean timeSharingBean2 = stream.getTimeSharingBean(stream.getDataOfDays() - 1);
            if (timeSharingBean2 != null) {
                lists.add(timeSharingBean2);
            }
        }

        for (TimeSharingProStream.TimeSharingBean proBean : lists) {
            for (int i = 0; i < proBean.size(); i++) {
                List<TimeSharingData> simpleData = proBean.valueAtIndex(i);
                if (simpleData != null) {
                    tsDatas.addAll(simpleData);
                }
            }
        }
        // Sorted ascending by time so that index 0 and the last index give the range bounds.
        Collections.sort(tsDatas, (o1, o2) -> (int) (o1.getTime() - o2.getTime()));
        if (!tsDatas.isEmpty()) {
            /*
            分时的时间是分钟级的(12位)
            而接口要的是17位的
             */
            long startDate = tsDatas.get(0).getTime();
            long endDate = tsDatas.get(tsDatas.size() - 1).getTime();
            kLineOrderRequest.setType("timeline1Day");
            // Multiplying by 100000 appends five zeros, so a 12-digit minute time becomes the
            // 17-digit value the query takes, for both ends of the range.
            kLineOrderRequest.setStartDate(startDate * 100000);
            kLineOrderRequest.setEndDate(endDate * 100000);
            QuoteModelHelper.getHttpLoader().queryQuoteEvents(kLineOrderRequest)
                    .filter(response -> response.isSuccess() && response.getData() != null)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new NextObserver<QuoteHttpResponse<QuoteEventsResponse>>() {
                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                        }

                        @Override
                        public void onNext(QuoteHttpResponse<QuoteEventsResponse> response) {
                            super.onNext(response);
                            // Events go only into the time-sharing view; the k-line view gets its
                            // own events from loadKLineEvents.
                            timeSharingView.updateEvents(response.getData());
                        }
                    });
        }

    }

    /**
     * A null argument keeps the previous stock but still refreshes the views. Only the visible
     * chart, time-sharing first, receives the stock, while the shared event request always gets
     * it.
     */
    public void setStock2(Stock stock) {
        if (stock != null) {
            this.stock = stock;
        }
        if (isTimeSharingVisible()) {
            timeSharingView.setStock(this.stock);
        } else if (isKLineVisible()) {
            kLineView.setStock(this.stock);
        }
        kLineOrderRequest.setStock(this.stock);
    }

    /**
     * Receives the crosshair point and its index from the time-sharing or k-line chart. The field
     * is set through setCrossCallBack, and this class itself never calls it.
     */
    public interface CrossCallback {
        void onTimeSharingCross(TimeSharingPoint point, int index);

        void onKLineCross(KLineSnapshot point, int index);
    }

    /**
     * Disposing on detach stops the active stream, so results no longer reach the views after the
     * layout leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequest();
    }

    /**
     * Both loaders store their disposable in streamSubscription, so a single field tracks
     * whichever k-line or time-sharing stream is running. The field is cleared after dispose so a
     * second call does nothing.
     */
    protected void cancelRequest() {
        if (streamSubscription != null && !streamSubscription.isDisposed()) {
            streamSubscription.dispose();
            streamSubscription = null;
        }
    }

    /**
     * K线信号
     */

    protected List<HistorySignalResponse.SignalBean> signalList = new ArrayList<>();
    /**
     * Cached signal-right result from the server. null means not queried yet, and resetSignals
     * sets it back to null.
     */
    protected SignalRightResponse signalRight = null;
    /**
     * signalOffset is the paging cursor for history signals. It starts at 0 and takes nextOffset
     * from each page.
     */
    protected int signalOffset = 0;
    /**
     * Starts at Integer.MAX_VALUE so the first loadSignals call always requests a page. Each
     * response then replaces it with the server's total.
     */
    protected int signalTotal = Integer.MAX_VALUE;

    protected void loadSignalRight() {
        // Signals load only for k-line type 7 on the "zaldavex_channel" chart.
        if (kLineView.getKLineType() != 7
                || !"zaldavex_channel".equals(kLineView.getKLineChartType())) {
            return;
        }
        // Non-members get a no-right result, and senior members get a granted result with no
        // query. Otherwise a cached granted right is reused. The right is queried only when
        // nothing is cached, so a cached denied right makes no further request.
        if (!QuoteFormatter.isSignalSupported(quoteInfo)) {
            return;
        }
        if (!SingleManager.getUserInfo().isMember()) {
            kLineView.setHasSignalRight(new SignalRightResponse(false));
            return;
        }
        if (SingleManager.getUserInfo().isSeniorMember()) {
            kLineView.setHasSignalRight(new SignalRightResponse(true));
            loadSignals();
            return;
        }

        if (signalRight != null && signalRight.hasRight) {
            //缓存的数据
            kLineView.setHasSignalRight(signalRight);
            loadSignals();
            return;
        }

        if (signalRight == null) {
            QuoteModelHelper.getHttpLoader().querySignalRight(new SignalCheckRequest(stock.getId()))
                    .filter(response -> response.isSuccess() && response.getData() != null)
                    .subscribe(new NextObserver<QuoteHttpResponse<SignalRightResponse>>() {
                        @Override
                        public void onNext(QuoteHttpResponse<SignalRightResponse> objectQuoteHttpResponse) {
                            super.onNext(objectQuoteHttpResponse);
                            signalRight = objectQuoteHttpResponse.getData();
                            kLineView.setHasSignalRight(signalRight);

                            // signals are loaded only when the freshly queried right grants
                            // access; the view has already been told either way
                            if (signalRight.hasRight) {
                                loadSignals();
                            }
                        }
                    });
        }

    }

    /**
     * Loads at most one page per call. More pages are fetched only when loadSignalRight runs
     * again, which happens on each k-line result that comes from a request. The k-line data must
     * already be stored in kLineStream, which the caller's order guarantees.
     */
    private void loadSignals() {
        if (kLineStream == null) {
            return;
        }
        List<KLineData> datas = kLineStream.getDatas();
        if (datas == null || datas.isEmpty()) {
            return;
        }
        long kStartDate = datas.get(0).getTime();

        if (!signalList.isEmpty()) {
            // The last signal in the list is taken as the earliest loaded date. Scaled by
            // 1000000000 it is compared with the first bar's time, and once it is earlier the
            // loaded signals cover every bar and no page is requested.
            long signalStartDate = signalList.get(signalList.size() - 1).getDate();
            if (signalStartDate * 1000000000L < kStartDate) {
                AppLog.debug(tag, "信号日期已覆盖全部k线;signalStartDate=" + signalStartDate + ";kStartDate=" + kStartDate);
                kLineView.updateSignals(signalList);

                return;
            }
        }
        // After a response, signalTotal holds the server's total. For example, with a total of 45,
        // once 45 signals are loaded this branch only redraws them.
        if (signalList.size() >= signalTotal) {
            AppLog.debug(tag, "已加载完全部信号");
            kLineView.updateSignals(signalList);

            return;
        }

        QuoteModelHelper.getHttpLoader().queryHistorySignal(stock.getId(), signalOffset, HistorySignalResponse.LIMIT)
                .filter(response -> response.isSuccess() && response.getData() != null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new NextObserver<QuoteHttpResponse<HistorySignalResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(QuoteHttpResponse<HistorySignalResponse> response) {
                        super.onNext(response);

                        // The offset and total are updated even when the page is empty, so an
                        // empty page with a total at or below the list size ends the paging.
                        signalOffset = response.getData().getNextOffset();
                        signalTotal = response.getData().getTotalNum();

                        List<HistorySignalResponse.SignalBean> list = response.getData().getList();
                        if (list != null && !list.isEmpty()) {
                            signalList.addAll(list);
                            kLineView.updateSignals(signalList);
                        }
                    }
                });
    }

    /**
     * Clears the cached right, the paging cursor, the total and the loaded signals. The next
     * loadSignalRight then queries again from offset 0.
     */
    public void resetSignals() {
        signalRight = null;
        signalOffset = 0;
        signalTotal = Integer.MAX_VALUE;
        signalList.clear();
        kLineView.setHasSignalRight(null);
    }

    /**
     * k线部分
     */
    protected KLineStream kLineStream;

    /**
     * showError both shows the loading view now and lets a failed result show the error view. A US
     * option always uses mode 0. Levels 0 and 1 build a stream from the plain stock without
     * subscription and use the delayed refresh frequency or 0. Any other level below 2 without the
     * grey flag starts no stream.
     */
    protected void loadKLine(boolean showError, int mode) {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }

        if (stock.isUSStockOpt()) {
            mode = 0;
        }
        cancelRequest();
        if (showError) {
            showLoading();
        }
        int level = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        if (level >= 2 || stock.isGrey_flag()) {
            KLineStream kLineStream;

            // Level 2 or more, or a grey-flagged stock, uses a StockID with greyType, enables
            // subscription and uses the quotes resend frequency.
            kLineStream = QuoteManager.buildKLineStream(new StockID(stock, greyType),
                    kLineView.getKLineType(), mode, kLineView.getBeginNodeTime(), 300, level);
            kLineStream.setSubscribeEnable(true);
            loadKLineStream(showError, kLineStream, GlobalSettingManager.getInstance().getQuotesResendFreq());
            return;
        }

        KLineStream kLineStream = QuoteManager.buildKLineStream(stock,
                kLineView.getKLineType(), mode, kLineView.getBeginNodeTime(), 300, level);
        if (level == 0) {
            kLineStream.setSubscribeEnable(false);
            loadKLineStream(showError, kLineStream, GlobalSettingManager.getInstance().getDelayKlineFreq());
        } else if (level == 1) {
            kLineStream.setSubscribeEnable(false);
            loadKLineStream(showError, kLineStream, 0);
        }
    }

    /**
     * 请求k线
     *
     * @param showLoading 请求失败时是否展示错误页
     * @param stream      k线数据流
     */
    private void loadKLineStream(boolean showLoading, KLineStream stream, int mode) {
        // Cancelled again here because this method is the one that replaces streamSubscription.
        cancelRequest();

        // Non-data emissions are filtered out before switching to the main thread.
        // checkKLineResult then drops failures on the main thread, so its error view is shown on
        // the UI thread.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, mode)
                .filter(DomainModelStream::isDataSource)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(mStream -> checkKLineResult(showLoading, mStream))
                .subscribe(new NextObserver<KLineStream>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        AppLog.error(tag, error.getLocalizedMessage());

                        showContent();
                    }

                    @Override
                    public void onNext(KLineStream mStream) {
                        super.onNext(mStream);
                        if (mStream.isRequestSource()) {
                            // Only requested results replace kLineStream, the fullness flag and
                            // the events. Pushed updates are drawn by the view but leave these
                            // fields alone.
                            kLineStream = mStream;
                            hasFullKLineData = mStream.getDataSize() >= 200;
                            loadKLineEvents(mStream);
                        }
                        kLineView.updateStream(mStream);
                        if (mStream.isRequestSource()) {
                            // Called after kLineStream is set above, because loadSignals reads its
                            // bars to decide whether more signal pages are needed.
                            loadSignalRight();
                        }
                        showContent();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        streamSubscription = d;
                    }
                });
    }

    /**
     * Logs every failure but shows the error view only when the caller asked for it. Returning
     * false removes the failed stream from the chain.
     */
    private boolean checkKLineResult(boolean showLoading, DomainModelStream mStream) throws Throwable {
        if (!mStream.isSuccessed()) {
            AppLog.error(tag, "K线api错误" + mStream.getError().toString());
            if (showLoading) {
                showError();
            }
        }
        return mStream.isSuccessed();
    }


    public void setGreyType(int greyType) {
        this.greyType = greyType;
    }

    public void setCrossCallBack(CrossCallback crossCallBack) {
        this.crossCallback = crossCallBack;
    }


    /**
     * Only the time-sharing view takes the quote. It also starts the hold-cost request when no
     * result exists yet, and quoteInfo is later read by loadSignalRight.
     */
    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
        if (isTimeSharingVisible()) {
            timeSharingView.updateQuoteInfo(quoteInfo);
        }

        if (holdCostPrice == -1) {
            loadHoldCost();
        }
    }

    /**
     * Called after each accepted time-sharing result, once the data list is updated and before the
     * content view is shown.
     */
    protected void onTimeSharingLoaded() {

    }

    /**
     * 节流刷新分时视图
     */
    private final ThrottledRunner throttle = ThrottledRunner.create(80);
    private TimeSharingProStream timeSharingProStream;
    /**
     * Reads timeSharingProStream when it runs rather than when it is posted, so a throttled run
     * draws the latest stored stream.
     */
    private final Runnable timeSharingProUpdater = new Runnable() {
        @Override
        public void run() {
            timeSharingView.updateProStream(timeSharingProStream);
        }
    };

    private TimeSharingStream timeSharingStream;
    private final Runnable timeSharingUpdater = new Runnable() {
        @Override
        public void run() {
            timeSharingView.updateStream(timeSharingStream);
        }
    };

    private void updateTimeSharingList(TimeSharingProStream stream) {
        //更新分时数据
        timeSharingDataList = stream.getTimeSharingSimpleList(0);
    }

    /**
     * 请求分时数据
     *
     * @param stream 分时数据流
     */
    private void loadTimeSharingStream(TimeSharingProStream stream, int mode) {
        cancelRequest();
        hasReceivedTimeSharing = false;
        // The order of steps below matters: data-source filter, switch to the main thread, result
        // check, then onNext.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, mode)
                .filter(DomainModelStream::isDataSource)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(mStream -> checkTimeSharingResult(mStream))
                .subscribe(new NextObserver<TimeSharingProStream>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        AppLog.exception(tag, "获取分时图数据错误", error);
                        showContent();
                    }

                    @Override
                    public void onNext(TimeSharingProStream timeSharingProStream) {
                        super.onNext(timeSharingProStream);
                        if (timeSharingProStream.isRequestSource()) {
                            // Event queries start for every requested result, including ones that
                            // arrive before the first-data flag is set.
                            loadTimeSharingEvents(timeSharingProStream);
                        }
                        if (!hasReceivedTimeSharing) {
                            // Until the first requested result arrives, pushed updates are dropped
                            // so the view is never drawn from pushes alone.
                            if (timeSharingProStream.isPushSource()) {
                                //请求数据到达前忽略推送
                                return;
                            } else {
                                hasReceivedTimeSharing = true;
                            }
                        }
                        AppLog.info(tag, "收到分时数据");
                        StockChartBaseView.this.timeSharingProStream = timeSharingProStream;
                        // The view is redrawn through the throttle, while the data list and the
                        // hook below run on every accepted result.
                        throttle.postThrottled(timeSharingProUpdater);
                        updateTimeSharingList(timeSharingProStream);
                        onTimeSharingLoaded();
                        showContent();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        streamSubscription = d;
                    }
                });
    }

    /**
     * The error view is shown only before the first data has arrived, so later failures are just
     * logged and dropped. A requested result also passes only if its day count matches the view's
     * current days, so a response for a day count the view no longer shows is dropped.
     */
    private boolean checkTimeSharingResult(TimeSharingProStream stream) throws Throwable {
        if (!stream.isSuccessed() && !hasReceivedTimeSharing) {
            AppLog.error(tag, "分时api错误" + stream.getError().toString());
            showError();
        }
        return stream.isSuccessed()
                && (stream.isPushSource() || stream.getDays() == timeSharingView.getDays());
    }

    /**
     * @param dayCount 展示多少天的分时数据
     */
    protected void requestTimeSharingDefault(int dayCount) {
        // Always shows the loading view and resets.
        requestTimeSharing(dayCount, true);
    }

    /**
     * 需要重新加载数据时请求数据
     *
     * @param dayCount 展示多少天的分时数据
     */
    protected void requestTimeSharing(int dayCount, boolean showLoading) {
        // Always passes needReset true, so this always requests with mode 1.
        requestTimeSharingIfNeeded(dayCount, true, showLoading);
    }

    /**
     * @param needReset   仅当为true的时候才请求
     * @param showLoading 是否展示loading view效果
     */
    protected void requestTimeSharingIfNeeded(int dayCount, boolean needReset, boolean showLoading) {
        // With needReset false nothing happens.
        if (needReset) {
            requestTimeSharingData(dayCount, 1, showLoading);
        }

    }

    /**
     * 请求分时
     */
    protected void requestTimeSharingAt(int dayCount, int mode) {
        // Unlike requestTimeSharingIfNeeded, the caller chooses the mode here, and the loading
        // view is always shown.
        requestTimeSharingData(dayCount, mode, true);
    }

    /**
     * For a 5-day request the caller's mode is replaced. It becomes 0 when the 5-day normal
     * setting is off and the stock passes isUsMarketCodeStatus32, and 1 in every other case.
     */
    protected void requestTimeSharingData(int dayCount, int mode, boolean showLoading) {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        cancelRequest();
        if (showLoading) {
            showLoading();
        }
        AppLog.info(tag, "请求分时数据");
        if (dayCount == 5) {
            if (!SettingsStore.getStore().getBoolean("key_line_five_ts_normal_open", false)
                    && QuoteStockHelper.isUsMarketCodeStatus32(stock)) {
                mode = 0;
            } else {
                mode = 1;
            }
        }

        int level = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        if (level >= 2 || stock.isGrey_flag()) {
            TimeSharingProStream timeSharingStream;

            // Only stocks that pass isUsMarketCodeStatus32 use the computed mode. The StockID
            // branch always uses mode 1 together with greyType.
            if (QuoteStockHelper.isUsMarketCodeStatus32(stock)) {
                timeSharingStream = QuoteManager.buildTimeSharingProStream(stock, dayCount, mode, level);
            } else {
                timeSharingStream = QuoteManager.buildTimeSharingProStream(new StockID(stock, greyType), dayCount, 1, level);
            }
            timeSharingStream.setSubscribeEnable(true);
            loadTimeSharingStream(timeSharingStream, GlobalSettingManager.getInstance().getQuotesResendFreq());
            return;
        }
        // Below level 2 without the grey flag, the stream is built without a mode. Level 0
        // refreshes at the delayed time-sharing frequency, level 1 passes 0, and any other level
        // starts nothing.
        TimeSharingProStream timeSharingStream = QuoteManager.buildTimeSharingProStream(stock, dayCount, level);

        if (level == 0) {
            timeSharingStream.setSubscribeEnable(false);
            loadTimeSharingStream(timeSharingStream, GlobalSettingManager.getInstance().getDelayTimesharingFreq());
        } else if (level == 1) {
            timeSharingStream.setSubscribeEnable(false);
            loadTimeSharingStream(timeSharingStream, 0);
        }


    }


}
