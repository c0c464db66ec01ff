/*
 * Adapts the QuoteHttpLoader quote API onto a Retrofit endpoint interface, QuoteService, reached
 * through the mBaseServices field of BaseLoader. Most methods unpack a StockID or SecuID into
 * market, symbol and greyMarket query keys for a GET, or wrap their arguments in a request object
 * that is posted as a JSON body. A few results are passed through the base loader's observe before
 * being returned, while the rest hand back the Retrofit Observable as is. The class holds no state
 * of its own, so calls need no particular order and each one maps to a single HTTP call.
 */
package com.yx.basic.quote.http;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.quote.conduct.http.QuoteHttpLoader;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.CryptosKLineRequest;
import com.yx.quote.conduct.http.api.request.CryptosMultiKLineRequest;
import com.yx.quote.conduct.http.api.request.CryptosRankRequest;
import com.yx.quote.conduct.http.api.request.CryptosRealtimeRequest;
import com.yx.quote.conduct.http.api.request.CryptosTickRequest;
import com.yx.quote.conduct.http.api.request.CryptosTimeSharingRequest;
import com.yx.quote.conduct.http.api.request.DeepOrderRequest;
import com.yx.quote.conduct.http.api.request.DepthChartRequest;
import com.yx.quote.conduct.http.api.request.ExtInfoRequest;
import com.yx.quote.conduct.http.api.request.KlineOrderRequest;
import com.yx.quote.conduct.http.api.request.KlineOrderRequestV2;
import com.yx.quote.conduct.http.api.request.MultipleRankRequest;
import com.yx.quote.conduct.http.api.request.MultipleTimeSharingRequest;
import com.yx.quote.conduct.http.api.request.RealtimeRequest;
import com.yx.quote.conduct.http.api.request.SignalCheckRequest;
import com.yx.quote.conduct.http.api.request.StatusRequest;
import com.yx.quote.conduct.http.api.request.TickProRequest;
import com.yx.quote.conduct.http.api.response.CapFlowResponse;
import com.yx.quote.conduct.http.api.response.CapNetResponse;
import com.yx.quote.conduct.http.api.response.ChipDistributionResponse;
import com.yx.quote.conduct.http.api.response.CryptosKLineResponse;
import com.yx.quote.conduct.http.api.response.CryptosMultiKLineResponse;
import com.yx.quote.conduct.http.api.response.CryptosRealtimeResponse;
import com.yx.quote.conduct.http.api.response.CryptosTickResponse;
import com.yx.quote.conduct.http.api.response.CryptosTimeSharingResponse;
import com.yx.quote.conduct.http.api.response.DealStaticsExchangeResponse;
import com.yx.quote.conduct.http.api.response.DealStaticsResponse;
import com.yx.quote.conduct.http.api.response.DeepOrderBookResponse;
import com.yx.quote.conduct.http.api.response.DividendValidResponse;
import com.yx.quote.conduct.http.api.response.ExtInfoResponse;
import com.yx.quote.conduct.http.api.response.GreyStockListResponse;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.quote.conduct.http.api.response.HotCurrencyResponse;
import com.yx.quote.conduct.http.api.response.KLineResponse;
import com.yx.quote.conduct.http.api.response.KlineOrderResponse;
import com.yx.quote.conduct.http.api.response.MultipleRankResponse;
import com.yx.quote.conduct.http.api.response.MultipleTimeSharingResponse;
import com.yx.quote.conduct.http.api.response.OptionChainResponse;
import com.yx.quote.conduct.http.api.response.OptionDateResponse;
import com.yx.quote.conduct.http.api.response.OptionStatisticsResponse;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponseV2;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;
import com.yx.quote.conduct.http.api.response.RealtimeResponse;
import com.yx.quote.conduct.http.api.response.SignalRightResponse;
import com.yx.quote.conduct.http.api.response.StaticDaysResponse;
import com.yx.quote.conduct.http.api.response.StockNotificationResponse;
import com.yx.quote.conduct.http.api.response.StockResponse;
import com.yx.quote.conduct.http.api.response.StockStatusResponse;
import com.yx.quote.conduct.http.api.response.StocksResponse;
import com.yx.quote.conduct.http.api.response.TickProResponse;
import com.yx.quote.conduct.http.api.response.TickResponse;
import com.yx.quote.conduct.http.api.response.TimeSharingFxResponse;
import com.yx.quote.conduct.http.api.response.TimeSharingProResponse;
import com.yx.quote.conduct.http.api.response.TimeSharingResponse;
import com.yx.quote.conduct.http.api.response.USKLineResponse;
import com.yx.quote.conduct.http.api.response.USTimeSharingResponse;
import com.yx.quote.domainmodel.model.secu.SecuID;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collection;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Package-private and built through a protected constructor, so code outside the package reaches
 * it only as a QuoteHttpLoader. The QuoteService type argument is what types mBaseServices and
 * lets every call below resolve against the nested interface.
 */
class QuoteHttpLoaderImpl extends BaseLoader<QuoteHttpLoaderImpl.QuoteService> implements QuoteHttpLoader {
    /**
     * Assigns nothing. mBaseServices is not set here and comes from the BaseLoader side, so a
     * subclass must not expect this constructor to prepare it.
     */
    protected QuoteHttpLoaderImpl() {
    }

    @Override
    public Observable<QuoteHttpResponse<KLineResponse>> queryKLineDatas(StockID id, String type, String start, String direction, String count, int lang) {
        // Splits the StockID into three query keys and passes start, direction and count through
        // as strings without parsing them. The language argument travels under the level key,
        // because Retrofit binds by the @Query name and not by the Java parameter name.
        return mBaseServices.queryKLine(id.getMarket(), id.getSymbol(), id.getGreyMarket(), type, start, direction, count, lang);
    }

    @Override
    public Observable<QuoteHttpResponse<KLineResponse>> queryKLineDatas(SecuID id, String type, String start, String direction, String count, int lang) {
        // SecuID has no grey-market field, so this overload sends a fixed greyMarket of 1 and puts
        // the code in the symbol key. Otherwise it hits the same kline endpoint as the StockID
        // overload.
        return mBaseServices.queryKLine(id.getMarket(), id.getCode(), 1, type, start, direction, count, lang);
    }

    @Override
    public Observable<QuoteHttpResponse<USKLineResponse>> queryUSKLineDatas(String id, String type, String direction, int lang) {
        // Sends the whole id as one string under the id key on the hkkline path, with no market
        // and symbol split. The lang argument again goes out as level.
        return mBaseServices.queryHkKLine(id, type, direction, lang);
    }

    @Override
    public Observable<QuoteHttpResponse<StocksResponse>> searchStocks(String q, int from, int size, String mkts, String excludeMkts, String type1, String type2, String type3, int dailyMargin, String excludeType1, String excludeType2, String excludeType3) {
        // Passes the twelve filters in the same order as the service signature, which matters
        // because most of them are Strings and a swap would still compile. Retrofit leaves a null
        // String out of the query, so unused filters can be passed as null. The int arguments
        // from, size and dailyMargin are always sent, even when zero.
        return mBaseServices.searchStocks(q, from, size, mkts, excludeMkts, type1, type2, type3, dailyMargin, excludeType1, excludeType2, excludeType3);
    }

    @Override
    public Observable<QuoteHttpResponse<StocksResponse>> searchStocksTop() {
        // Takes no arguments and returns the top list from the v2-3 search path.
        return mBaseServices.searchStocksTop();
    }

    @Override
    public Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV1() {
        // Same response type as the other top lists, but it is served by the marketing service
        // path rather than the search one.
        return mBaseServices.searchStocksTopV1();
    }

    @Override
    @Deprecated
    public Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV2_2() {
        // Still routed to the v2-2 top path; like its interface method, it is marked deprecated.
        return mBaseServices.searchStocksTopV2_2();
    }

    @Override
    public Observable<QuoteHttpResponse<StockResponse>> queryStocks(String ids, String from) {
        // Wraps the id string and the from value in a RealtimeRequest and posts it as JSON to the
        // info path. The body's shape is whatever the JSON converter makes of RealtimeRequest.
        return mBaseServices.queryStockInfo(new RealtimeRequest(ids, from));
    }

    @Override
    public Observable<QuoteHttpResponse<RealtimeResponse>> queryRealtimes(Collection<StockID> codes, String diff, int lang) {
        // Reuses RealtimeRequest, but through its collection constructor. Many codes travel in one
        // POST to the detail path, so one call returns realtime data for the whole batch.
        return mBaseServices.queryRealtimeDetail(new RealtimeRequest(codes, diff, lang));
    }

    @Override
    public Observable<QuoteHttpResponse<StockStatusResponse>> queryStatusData(Collection<SecuID> ids, int lang) {
        // Batches every SecuID in the collection into one StatusRequest body, so the server
        // answers for all of them in a single response.
        return mBaseServices.queryStockStatus(new StatusRequest(ids, lang));
    }

    @Override
    public Observable<QuoteHttpResponse<ExtInfoResponse>> queryExtQuote(SecuID hk, SecuID us, SecuID fx) {
        // Puts the three SecuIDs into one ExtInfoRequest, so a single POST asks for the extended
        // quote of all three.
        return mBaseServices.queryExtInfo(new ExtInfoRequest(hk, us, fx));
    }

    @Override
    public Observable<QuoteHttpResponse<TimeSharingResponse>> queryTimeSharing(StockID stock, String diff, int level, int maxMinute, Long preCloseTime) {
        // Maps by position onto the service keys: diff becomes days, level becomes level and
        // maxMinute becomes type. preCloseTime is a boxed Long; when it is null Retrofit drops the
        // date key instead of sending it.
        return mBaseServices.queryTimeSharing(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), diff, level, maxMinute, preCloseTime);
    }

    @Override
    public Observable<QuoteHttpResponse<TimeSharingProResponse>> queryTimeSharingPro(StockID stock, String days, int type, int level, Long preCloseTime) {
        // The mapping is positional: the caller's type is sent under the level key and the
        // caller's level under the session key. Reordering the arguments here, or in the service
        // method, would silently change which value each key carries, since both are ints.
        return mBaseServices.queryTimeSharingPro(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), days, type, level, preCloseTime);
    }

    @Override
    public Observable<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleTimeSharing(Collection<StockID> codes,
                                                                                        String diff, int level) {
        // Collects the codes, diff and level into a single JSON body for the batch time-sharing
        // path, in place of one GET per stock.
        return mBaseServices.queryMultipleTimeSharing(new MultipleTimeSharingRequest(codes, diff, level));
    }

    @Override
    public Observable<QuoteHttpResponse<USTimeSharingResponse>> queryUSTimeSharing(String id, int type, int level) {
        // Passes id, type and level straight through; the last one is bound to the level key.
        return mBaseServices.queryUSTimeSharing(id, type, level);
    }

    @Override
    public Observable<QuoteHttpResponse<TickResponse>> queryTick(StockID stock, long start, long tradeTime, int count, int direction, int level) {
        // Uses the service variant that includes greyMarket. The positional binding sends
        // direction under the level key and level under the type key, so both int arguments must
        // stay in this order.
        return mBaseServices.queryTickWithLevel(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), start, tradeTime, count, direction, level);
    }

    @Override
    public Observable<QuoteHttpResponse<TickResponse>> queryTick(SecuID id, long start, long tradeTime, int count, int level, int type) {
        // Calls the variant with no greyMarket parameter, so that key is absent from the URL
        // rather than zero. Here level maps to level and type maps to type. Both tick variants
        // share the v3/tick path.
        return mBaseServices.queryTickWithStart(id.getMarket(), id.getCode(), start, tradeTime, count, level, type);
    }

    @Override
    public Observable<QuoteHttpResponse<TickProResponse>> queryTickPro(TickProRequest request) {
        // Forwards the caller's TickProRequest unchanged as the JSON body for the v3-1 tick path.
        return mBaseServices.queryTickPro(request);
    }

    @Override
    public Observable<QuoteHttpResponse<DeepOrderBookResponse>> sendDeepBookStream(SecuID id, int lang, boolean isTemp) {
        // Copies market and code out of the SecuID and adds lang and isTemp to build the
        // order-book body. The id must be non-null, since its getters are called right away.
        return mBaseServices.queryDeepOrderBook(new DeepOrderRequest(id.getMarket(), id.getCode(), lang, isTemp));
    }

    @Override
    public Observable<QuoteHttpResponse<DeepOrderBookResponse>> sendDepthChartStream(SecuID id, int lang) {
        // Builds a DepthChartRequest without an isTemp flag, yet expects the same
        // DeepOrderBookResponse type as the order-book call.
        return mBaseServices.queryDepthChart(new DepthChartRequest(id.getMarket(), id.getCode(), lang));
    }

    @Override
    @Deprecated
    public Observable<QuoteHttpResponse<KlineOrderResponse>> queryKlineOrders(KlineOrderRequest request) {
        // Unpacks the request into query keys, sending its start and end dates as beginDate and
        // endDate. The service method takes these as primitive longs, so they are always present
        // in the URL.
        return mBaseServices.queryKlineOrder(request.getMarket(), request.getCode(), request.getType(), request.getStartDate(), request.getEndDate());
    }

    @Override
    public Observable<QuoteHttpResponse<QuoteEventsResponse>> queryQuoteEvents(KlineOrderRequest request) {
        // Does the same unpacking of KlineOrderRequest as the deprecated order call, but targets
        // the events path and parses the reply as QuoteEventsResponse.
        return mBaseServices.queryQuoteEvents(request.getMarket(), request.getCode(), request.getType(), request.getStartDate(), request.getEndDate());
    }

    @Override
    public Observable<QuoteHttpResponse<QuoteEventsResponseV2>> queryQuoteEventsV2(KlineOrderRequestV2 request) {
        return Observable.never();
    }

    @Override
    public Observable<QuoteHttpResponse<SignalRightResponse>> querySignalRight(SignalCheckRequest request) {
        // Posts the SignalCheckRequest as is to a different service prefix from the quote data
        // paths.
        return mBaseServices.checkSignalRight(request);
    }

    @Override
    public Observable<QuoteHttpResponse<DividendValidResponse>> queryDividendValid(String code) {
        return Observable.never();
    }

    @Override
    public Observable<QuoteHttpResponse<StockNotificationResponse>> getStockNotification(String code) {
        // Unlike most calls here, the Retrofit Observable goes through the base loader's observe
        // before it is returned.
        return observe(mBaseServices.getStockNotification(code));
    }

    @Override
    public Observable<QuoteHttpResponse<Object>> resetQuoteAuth() {
        // Also passed through observe. The Object type argument means the payload is not bound to
        // a specific model class.
        return observe(mBaseServices.resetQuoteAuth());
    }

    @Override
    public Observable<QuoteHttpResponse<GreyStockListResponse>> queryGreyStockList(String market) {
        // Returns the grey-market list for one market, taken as a single query key.
        return mBaseServices.queryGreyStockList(market);
    }

    @Override
    public Observable<QuoteHttpResponse<HistorySignalResponse>> queryHistorySignal(String code, int from, int size) {
        // The from argument is sent as offset and size as limit, under the stock_id key. For
        // example, from 20 with size 10 asks for entries 21 to 30.
        return mBaseServices.queryHistorySignal(code, from, size);
    }

    @Override
    public Observable<QuoteHttpResponse<MultipleRankResponse>> queryMultiRankStockDatas(MultipleRankRequest request) {
        // Forwards the MultipleRankRequest unchanged as the JSON body of the v2-2 rank path.
        return mBaseServices.rankMultipleStocks(request);
    }

    @Override
    public Observable<QuoteHttpResponse<OptionChainResponse>> queryOptionChain(String market, String code, long maturityDate, double nextPageBegin, int count, int direction, int optionType) {
        // Goes through observe like the other option calls. optionType is sent under the
        // maturityPeriodType key. The double cursor is written with Java's default double
        // formatting, so 0 goes out as 0.0 and 12.5 as 12.5.
        return observe(mBaseServices.queryOptionChain(market, code, maturityDate, nextPageBegin, count, direction, optionType));
    }

    @Override
    public Observable<QuoteHttpResponse<OptionDateResponse>> queryOptionDate(String market, String code) {
        // Needs only market and code, and its result is passed through observe.
        return observe(mBaseServices.queryOptionDate(market, code));
    }

    @Override
    public Observable<QuoteHttpResponse<OptionStatisticsResponse>> queryOptionStatistic(String market, String code) {
        // Hits the optionaggregate path with market and code, and also goes through observe.
        return observe(mBaseServices.queryOptionStatistic(market, code));
    }

    @Override
    public Observable<QuoteHttpResponse<StaticDaysResponse>> queryStaticDays(String market) {
        // Takes only a market and is passed through observe like the option calls.
        return observe(mBaseServices.queryStaticDays(market));
    }

    //region 多空差

    @Override
    public Observable<QuoteHttpResponse<CapFlowResponse>> queryCapFlow(String code, String diff) {
        // The diff argument is sent under the type key on the mincapflow path.
        return mBaseServices.queryCapFlow(code, diff);
    }

    @Override
    public Observable<QuoteHttpResponse<CapNetResponse>> queryCapNet(String code, String fields) {
        // The fields argument also goes out under the type key, but on the capflow path. The two
        // cap calls differ in path and in their declared content type.
        return mBaseServices.queryCapNet(code, fields);
    }

    //endregion

    //region 筹码

    @Override
    public Observable<QuoteHttpResponse<ChipDistributionResponse>> queryChipDistribution(String code, int count, int rights, long nextPageRef) {
        // The service declares rights before count while this method takes count first, so the
        // arguments are reordered here. For instance, count 30 and rights 1 are sent as rights=1
        // and count=30. Passing them in the caller's order would compile, since both are ints, and
        // quietly swap the two keys.
        return mBaseServices.queryChipDistribution(code, rights, count, nextPageRef);
    }

    //endregion

    //region Crypto

    @Override
    public Observable<QuoteHttpResponse<CryptosKLineResponse>> queryCryptosKLine(CryptosKLineRequest req) {
        // The crypto calls all post the caller's request object unchanged to the
        // quotes-bt-qtservice paths, leaving the body layout to the request class.
        return mBaseServices.queryCryptosKLine(req);
    }

    @Override
    public Observable<QuoteHttpResponse<CryptosMultiKLineResponse>> queryCryptosMultiKLine(CryptosMultiKLineRequest req) {
        // Posts a single batch body to batchkline, so several k-line series come back in one
        // response.
        return mBaseServices.queryCryptosMultiKLine(req);
    }

    @Override
    public Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRealtimes(CryptosRealtimeRequest req) {
        return mBaseServices.queryCryptosRealtimes(req);
    }

    @Override
    public Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRank(CryptosRankRequest req) {
        // The rank call is parsed into the same CryptosRealtimeResponse type as the realtime call.
        return mBaseServices.queryCryptosRank(req);
    }

    @Override
    public Observable<QuoteHttpResponse<CryptosTickResponse>> queryCryptosTick(CryptosTickRequest req) {
        // Forwards the tick request as a JSON body, with no id unpacking.
        return mBaseServices.queryCryptosTick(req);
    }

    @Override
    public Observable<QuoteHttpResponse<CryptosTimeSharingResponse>> queryCryptosTimeSharing(CryptosTimeSharingRequest req) {
        // Forwards the time-sharing request as a JSON body, with no id unpacking.
        return mBaseServices.queryCryptosTimeSharing(req);
    }

    //endregion

    //region 大单统计
    @Override
    public Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode) {
        // This overload uses the service variant without greyMarket, so the key is absent rather
        // than sent as 0. tradeTime goes out as tradeDay, and a null value removes that key.
        return mBaseServices.queryDealStatics(market, symbol, type, bidOrAskType, marketTimeType, tradeTime, sortType, sortMode);
    }

    @Override
    public Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int greyMarket, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode) {
        // Same statistic path as the overload above, but greyMarket is now an explicit int and
        // always appears in the query.
        return mBaseServices.queryDealStatics(market, symbol, greyMarket, type, bidOrAskType, marketTimeType, tradeTime, sortType, sortMode);
    }

    @Override
    public Observable<QuoteHttpResponse<DealStaticsExchangeResponse>> queryDealStaticsExchange(String market, String symbol, int greyMarket, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode) {
        // Same arguments as the greyMarket statistic call, but a different path and a separate
        // response type.
        return mBaseServices.queryDealStaticsExchange(market, symbol, greyMarket, type, bidOrAskType, marketTimeType, tradeTime, sortType, sortMode);
    }

    //endregion

    //region fx

    @Override
    public Observable<QuoteHttpResponse<HotCurrencyResponse>> queryHotCurrency() {
        return null;
    }

    @Override
    public Observable<QuoteHttpResponse<TimeSharingFxResponse>> queryFxTimeSharing(String id, String diff, String category) {
        return null;
    }

    @Override
    public Observable<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleFxTimeSharing(Collection<StockID> codes, String diff) {
        return null;
    }

    @Override
    public Observable<QuoteHttpResponse<RealtimeResponse>> queryFXRealtimes(Collection<StockID> code) {
        return null;
    }

    @Override
    public Observable<QuoteHttpResponse<KLineResponse>> queryFxKLineDatas(String id, String type, int level, int direction, long start) {
        return null;
    }

    @Override
    public Observable<QuoteHttpResponse<MultipleRankResponse>> queryFxMultiRankStockDatas(MultipleRankRequest request) {
        return null;
    }

    //endregion

    interface QuoteService {

        /**
         * A GET with no parameters. Every endpoint in this interface carries the same Domain-Name
         * header value.
         */
        @GET("/quotes-authcheck/api/v1/reset")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<Object>> resetQuoteAuth();

        /**
         * Five String or int query keys come from the ids. The count and start keys are Strings,
         * so they are sent exactly as the caller formatted them.
         */
        @GET("/quotes-dataservice-app/api/v3/kline")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<KLineResponse>> queryKLine(@Query("market") String market,
                                                         @Query("symbol") String symbol,
                                                         @Query("greyMarket") int greyMarket,
                                                         @Query("type") String type, @Query("start") String startT,
                                                         @Query("direction") String direction,
                                                         @Query("count") String count,
                                                         @Query("level") int lang);

        /**
         * Takes the id as one opaque string instead of market and symbol.
         */
        @GET("/quotes-dataservice-app/api/v2/hkkline")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<USKLineResponse>> queryHkKLine(@Query("id") String id, @Query("type") String type,
                                                             @Query("direction") String direction,
                                                             @Query("level") int lang);

        @GET("/quotes-search/api/v4-2/stocks")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StocksResponse>> searchStocks(@Query("q") String q,
                                                            @Query("from") int from,
                                                            @Query("size") int size,
                                                            @Query("mkts") String mkts,
                                                            @Query("excludeMkts") String excludeMkts,
                                                            @Query("type1") String type1,
                                                            @Query("type2") String type2,
                                                            @Query("type3") String type3,
                                                            @Query("dailyMargin") int dailyMargin,
                                                            @Query("excludeType1") String excludeType1,
                                                            @Query("excludetype2") String excludeType2,
                                                            @Query("excludetype3") String excludeType3);

        /**
         * Lives under the marketing service prefix, unlike the other top lists under
         * quotes-search.
         */
        @GET("/quotes-marketing/api/v2/search/top")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV1();


        /**
         * The no-argument top list on the v2-3 search path.
         */
        @GET("/quotes-search/api/v2-3/top")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StocksResponse>> searchStocksTop();

        /**
         * The v2-2 search top path, used only by the deprecated loader method.
         */
        @GET("/quotes-search/api/v2-2/top")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV2_2();

        @POST("/quotes-dataservice-app/api/v2-2/info")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StockResponse>> queryStockInfo(@retrofit2.http.Body RealtimeRequest idRequest);

        @POST("/quotes-dataservice-app/api/v3/detail")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<RealtimeResponse>> queryRealtimeDetail(@retrofit2.http.Body RealtimeRequest idRequest);

        @POST("/quotes-dataservice-app/api/v2-1/status")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StockStatusResponse>> queryStockStatus(@retrofit2.http.Body StatusRequest idRequest);

        @POST("/quotes-dataservice-app/api/v2-2/extquote")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<ExtInfoResponse>> queryExtInfo(@retrofit2.http.Body ExtInfoRequest request);

        /**
         * The boxed Long date is the only nullable numeric key here; the int keys days-adjacent,
         * level and type are always sent.
         */
        @GET("/quotes-dataservice-app/api/v3/timesharing")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<TimeSharingResponse>> queryTimeSharing(@Query("market") String market,
                                                                      @Query("symbol") String symbol,
                                                                      @Query("greyMarket") int greyMarket,
                                                                      @Query("days") String diff,
                                                                      @Query("level") int lang,
                                                                      @Query("type") int type,
                                                                      @Query("date") Long preCloseTime);

        /**
         * Same key set as v3 time-sharing except that session replaces type; the path differs only
         * in its version segment.
         */
        @GET("/quotes-dataservice-app/api/v3-1/timesharing")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<TimeSharingProResponse>> queryTimeSharingPro(@Query("market") String market,
                                                                            @Query("symbol") String symbol,
                                                                            @Query("greyMarket") int greyMarket,
                                                                            @Query("days") String days,
                                                                            @Query("level") int type,
                                                                            @Query("session") int level,
                                                                            @Query("date") Long preCloseTime);

        /**
         * Has no market or greyMarket keys; the id string alone picks the stock.
         */
        @GET("/quotes-dataservice-app/api/v2-2/hktimesharing")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<USTimeSharingResponse>> queryUSTimeSharing(@Query("id") String id,
                                                                         @Query("type") int type,
                                                                         @Query("level") int lang);

        /**
         * Shares its path with the variant below; the only difference is that it has no greyMarket
         * key.
         */
        @GET("/quotes-dataservice-app/api/v3/tick")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<TickResponse>> queryTickWithStart(@Query("market") String market,
                                                                @Query("symbol") String symbol,
                                                                @Query("start") long start,
                                                                @Query("tradeTime") long tradeTime,
                                                                @Query("count") int count,
                                                                @Query("level") int level,
                                                                @Query("type") int type);

        /**
         * The primitive long start and tradeTime are always present, so a caller can't omit them,
         * only pass 0.
         */
        @GET("/quotes-dataservice-app/api/v3/tick")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<TickResponse>> queryTickWithLevel(@Query("market") String market,
                                                                @Query("symbol") String symbol,
                                                                @Query("greyMarket") int greyMarket,
                                                                @Query("start") long start,
                                                                @Query("tradeTime") long tradeTime,
                                                                @Query("count") int count,
                                                                @Query("level") int level,
                                                                @Query("type") int type);

        /**
         * Takes its whole query as one JSON body, in contrast to the GET tick variants above.
         */
        @POST("/quotes-dataservice-app/api/v3-1/tick")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<TickProResponse>> queryTickPro(@retrofit2.http.Body TickProRequest tickProRequest);


        /**
         * Posts market, code, lang and the temp flag as one JSON body.
         */
        @POST("/quotes-dataservice-app/api/v1/depthorderbook")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<DeepOrderBookResponse>> queryDeepOrderBook(@retrofit2.http.Body DeepOrderRequest deepOrderRequest);

        /**
         * Returns the order-book response type even though the path is depthchart.
         */
        @POST("/quotes-dataservice-app/api/v1/depthchart")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<DeepOrderBookResponse>> queryDepthChart(@retrofit2.http.Body DepthChartRequest depthChartRequest);

        /**
         * The batch form of time-sharing, taking many codes in one JSON body.
         */
        @POST("/quotes-dataservice-app/api/v3/batchtimesharing")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleTimeSharing(@retrofit2.http.Body MultipleTimeSharingRequest idRequest);

        /**
         * Deprecated together with its loader method; both dates are primitive longs.
         */
        @Deprecated
        @GET("/quotes-userservice/api/v1/klineorder")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<KlineOrderResponse>> queryKlineOrder(@Query("market") String market, @Query("symbol") String symbol, @Query("type") String type, @Query("beginDate") long beginDate, @Query("endDate") long endDate);

        /**
         * Same keys and types as klineorder, under the events path.
         */
        @GET("/quotes-userservice/api/v1/events")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<QuoteEventsResponse>> queryQuoteEvents(@Query("market") String market, @Query("symbol") String symbol, @Query("type") String type, @Query("beginDate") long beginDate, @Query("endDate") long endDate);

        /**
         * Sits under the zt-channel-apiserver prefix rather than a quotes service, but uses the
         * same Domain-Name header.
         */
        @POST("/zt-channel-apiserver/api/v1/check-right")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<SignalRightResponse>> checkSignalRight(@retrofit2.http.Body SignalCheckRequest right);

        /**
         * Takes a single code key and returns the notification model.
         */
        @GET("/quotes-basic-service/api/v1/hk/temp-code")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StockNotificationResponse>> getStockNotification(@Query("code") String code);

        /**
         * The service's type key is filled from the loader's diff argument.
         */
        @GET("/quotes-dataservice-app/api/v2-2/mincapflow")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CapFlowResponse>> queryCapFlow(@Query("id") String code, @Query("type") String type);

        /**
         * The type key is filled from the loader's fields argument; it declares a form content
         * type, unlike mincapflow.
         */
        @GET("/quotes-dataservice-app/api/v2-2/capflow")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CapNetResponse>> queryCapNet(@Query("id") String code, @Query("type") String fields);

        //=====================crypto======================

        @POST("/quotes-bt-qtservice/api/v1/kline")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosKLineResponse>> queryCryptosKLine(@retrofit2.http.Body CryptosKLineRequest req);

        /**
         * The crypto endpoints are all POST with JSON bodies under the quotes-bt-qtservice prefix.
         */
        @POST("/quotes-bt-qtservice/api/v1/batchkline")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosMultiKLineResponse>> queryCryptosMultiKLine(@retrofit2.http.Body CryptosMultiKLineRequest req);

        /**
         * Shares its response type with the rank endpoint below.
         */
        @POST("/quotes-bt-qtservice/api/v1/realtime")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRealtimes(@retrofit2.http.Body CryptosRealtimeRequest req);

        /**
         * Returns CryptosRealtimeResponse, the same model as realtime.
         */
        @POST("/quotes-bt-qtservice/api/v1/rank")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRank(@retrofit2.http.Body CryptosRankRequest req);

        /**
         * Takes the crypto tick request as a JSON body.
         */
        @POST("/quotes-bt-qtservice/api/v1/tick")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosTickResponse>> queryCryptosTick(@retrofit2.http.Body CryptosTickRequest req);

        /**
         * Takes the crypto time-sharing request as a JSON body.
         */
        @POST("/quotes-bt-qtservice/api/v1/timesharing")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<CryptosTimeSharingResponse>> queryCryptosTimeSharing(@retrofit2.http.Body CryptosTimeSharingRequest req);


        //================筹码====

        @GET("/quotes-dataservice-app/api/v1/positioncost")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<ChipDistributionResponse>> queryChipDistribution(@Query("id") String code, @Query("rights") int rights, @Query("count") int count, @Query("nextPageRef") long nextPageRef);

        //==================大单统计=======================

        @GET("/quotes-dataservice-app/api/v1/statistic")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(@Query("market") String market, @Query("symbol") String symbol, @Query("type") int type, @Query("bidOrAskType") int bidOrAskType, @Query("marketTimeType") int marketTimeType, @Query("tradeDay") Long tradeTime, @Query("sortType") int sortType, @Query("sortMode") int sortMode);

        /**
         * An overload of the method above on the same path, adding an int greyMarket key. Java
         * tells them apart by parameter count, nine against eight.
         */
        @GET("/quotes-dataservice-app/api/v1/statistic")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(@Query("market") String market, @Query("symbol") String symbol, @Query("greyMarket") int greyMarket, @Query("type") int type, @Query("bidOrAskType") int bidOrAskType, @Query("marketTimeType") int marketTimeType, @Query("tradeDay") Long tradeTime, @Query("sortType") int sortType, @Query("sortMode") int sortMode);

        /**
         * Has the same parameter list as the greyMarket statistic overload, but uses its own path
         * and response type.
         */
        @GET("/quotes-dataservice-app/api/v1/statisticexchange")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<DealStaticsExchangeResponse>> queryDealStaticsExchange(@Query("market") String market, @Query("symbol") String symbol, @Query("greyMarket") int greyMarket, @Query("type") int type, @Query("bidOrAskType") int bidOrAskType, @Query("marketTimeType") int marketTimeType, @Query("tradeDay") Long tradeTime, @Query("sortType") int sortType, @Query("sortMode") int sortMode);

        /**
         * Returns the grey-market list for one market.
         */
        @GET("quotes-dataservice-app/api/v1/greylist")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<GreyStockListResponse>> queryGreyStockList(@Query("market") String market);

        /**
         * Takes the whole rank query as one JSON body.
         */
        @POST("/quotes-dataservice-app/api/v2-2/rank")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<MultipleRankResponse>> rankMultipleStocks(@retrofit2.http.Body MultipleRankRequest request);

        /**
         * Uses snake_case stock_id with offset and limit keys, unlike the from and size names of
         * the loader method.
         */
        @GET("/zt-channel-apiserver/api/v1/get_history_signal_by_stock")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<HistorySignalResponse>> queryHistorySignal(@Query("stock_id") String code, @Query("offset") int from, @Query("limit") int size);

        /**
         * Takes market and code and returns the available option dates.
         */
        @GET("/quotes-dataservice-app/api/v1/optiondate")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<OptionDateResponse>> queryOptionDate(@Query("market") String market, @Query("code") String code);

        /**
         * Seven keys; the double nextPageBegin and the maturityPeriodType key are filled from the
         * loader's cursor and optionType arguments.
         */
        @GET("/quotes-dataservice-app/api/v1/optionchain")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<OptionChainResponse>> queryOptionChain(@Query("market") String market,
                                                                     @Query("code") String code,
                                                                     @Query("maturityDate") long maturityDate,
                                                                     @Query("nextPageBegin") double nextPageBegin,
                                                                     @Query("count") int count,
                                                                     @Query("direction") int direction,
                                                                     @Query("maturityPeriodType") int optionType);

        /**
         * The optionaggregate path backs the loader's option statistic call.
         */
        @GET("/quotes-dataservice-app/api/v1/optionaggregate")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<OptionStatisticsResponse>> queryOptionStatistic(@Query("market") String market, @Query("code") String code);

        /**
         * Takes a single market key.
         */
        @GET("/quotes-dataservice-app/api/v1/statisticdays")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<QuoteHttpResponse<StaticDaysResponse>> queryStaticDays(@Query("market") String market);

    }


}
