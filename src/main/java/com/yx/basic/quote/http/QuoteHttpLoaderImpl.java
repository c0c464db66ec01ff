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

import f.a.s.a.k_2;

import java.util.Collection;

import k.b0.f_2;
import k.b0.o;
import k.b0.t;

/**
 * Implements QuoteHttpLoader by forwarding each call to a QuoteService endpoint. StockID arguments
 * are flattened into market, symbol and greyMarket, and SecuID arguments into market and code,
 * before they reach the wire.
 */
class QuoteHttpLoaderImpl extends BaseLoader<QuoteHttpLoaderImpl.QuoteService> implements QuoteHttpLoader {
    /**
     * The class is package-private and the constructor protected, so instances can only be created
     * from this package or a subclass.
     */
    protected QuoteHttpLoaderImpl() {
    }

    @Override
    public k_2<QuoteHttpResponse<KLineResponse>> queryKLineDatas(StockID id, String type, String start, String direction, String count, int lang) {
        // Both queryKLineDatas overloads hit the same v3/kline endpoint; only this one sends the
        // greyMarket taken from the StockID. lang goes out under the level key.
        return mBaseServices.queryKLine(id.getMarket(), id.getSymbol(), id.getGreyMarket(), type, start, direction, count, lang);
    }

    @Override
    public k_2<QuoteHttpResponse<KLineResponse>> queryKLineDatas(SecuID id, String type, String start, String direction, String count, int lang) {
        // A SecuID carries no grey-market flag, so this overload always sends greyMarket as 1 and
        // puts the code under the symbol key. For market M and code C the query carries market=M,
        // symbol=C, greyMarket=1.
        return mBaseServices.queryKLine(id.getMarket(), id.getCode(), 1, type, start, direction, count, lang);
    }

    @Override
    public k_2<QuoteHttpResponse<USKLineResponse>> queryUSKLineDatas(String id, String type, String direction, int lang) {
        // The US-named method is routed to the hkkline path, and lang is sent under the level key.
        return mBaseServices.queryHkKLine(id, type, direction, lang);
    }

    @Override
    public k_2<QuoteHttpResponse<StocksResponse>> searchStocks(String q, int from, int size, String mkts, String excludeMkts, String type1, String type2, String type3, int dailyMargin, String excludeType1, String excludeType2, String excludeType3) {
        return mBaseServices.searchStocks(q, from, size, mkts, excludeMkts, type1, type2, type3, dailyMargin, excludeType1, excludeType2, excludeType3);
    }

    @Override
    public k_2<QuoteHttpResponse<StocksResponse>> searchStocksTop() {
        return mBaseServices.searchStocksTop();
    }

    @Override
    public k_2<QuoteHttpResponse<StocksResponse>> searchStocksTopV1() {
        return mBaseServices.searchStocksTopV1();
    }

    @Override
    @Deprecated
    public k_2<QuoteHttpResponse<StocksResponse>> searchStocksTopV2_2() {
        return mBaseServices.searchStocksTopV2_2();
    }

    @Override
    public k_2<QuoteHttpResponse<StockResponse>> queryStocks(String ids, String from) {
        // Uses the RealtimeRequest constructor that takes an ids string and from; queryRealtimes
        // uses the one taking a StockID collection, diff and lang. Both are sent as a JSON body.
        return mBaseServices.queryStockInfo(new RealtimeRequest(ids, from));
    }

    @Override
    public k_2<QuoteHttpResponse<RealtimeResponse>> queryRealtimes(Collection<StockID> codes, String diff, int lang) {
        // codes, diff and lang travel together in the request body rather than as query keys.
        return mBaseServices.queryRealtimeDetail(new RealtimeRequest(codes, diff, lang));
    }

    @Override
    public k_2<QuoteHttpResponse<StockStatusResponse>> queryStatusData(Collection<SecuID> ids, int lang) {
        // The SecuID collection and lang are wrapped in one JSON body for the status endpoint.
        return mBaseServices.queryStockStatus(new StatusRequest(ids, lang));
    }

    @Override
    public k_2<QuoteHttpResponse<ExtInfoResponse>> queryExtQuote(SecuID hk, SecuID us, SecuID fx) {
        // ExtInfoRequest takes the hk, us and fx ids by position; swapping arguments here would
        // swap the markets sent.
        return mBaseServices.queryExtInfo(new ExtInfoRequest(hk, us, fx));
    }

    @Override
    public k_2<QuoteHttpResponse<TimeSharingResponse>> queryTimeSharing(StockID stock, String diff, int level, int maxMinute, Long preCloseTime) {
        // diff is sent under the days key and preCloseTime under date. level reaches the level key
        // through a service parameter named lang.
        return mBaseServices.queryTimeSharing2(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), diff, level, maxMinute, preCloseTime);
    }

    @Override
    public k_2<QuoteHttpResponse<TimeSharingProResponse>> queryTimeSharingPro(StockID stock, String days, int type, int level, Long preCloseTime) {
        // The query keys differ from the parameter names: type is sent under level, level under
        // session, and preCloseTime under date.
        return mBaseServices.queryTimeSharingPro2(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), days, type, level, preCloseTime);
    }

    @Override
    public k_2<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleTimeSharing(Collection<StockID> codes,
                                                                                        String diff, int level) {
        return mBaseServices.queryMultipleTimeSharing2(new MultipleTimeSharingRequest(codes, diff, level));
    }

    @Override
    public k_2<QuoteHttpResponse<USTimeSharingResponse>> queryUSTimeSharing(String id, int type, int level) {
        // The US-named method is routed to the hktimesharing path, and its third argument is sent
        // under level.
        return mBaseServices.queryUSTimeSharing(id, type, level);
    }

    @Override
    public k_2<QuoteHttpResponse<TickResponse>> queryTick(StockID stock, long start, long tradeTime, int count, int direction, int level) {
        return mBaseServices.queryTickWithLevel(stock.getMarket(), stock.getSymbol(), stock.getGreyMarket(), start, tradeTime, count, direction, level);
    }

    @Override
    public k_2<QuoteHttpResponse<TickResponse>> queryTick(SecuID id, long start, long tradeTime, int count, int level, int type) {
        // This overload sends no greyMarket key. Both tick overloads share the v3/tick path and
        // differ in that key and in argument order.
        return mBaseServices.queryTickWithStart(id.getMarket(), id.getCode(), start, tradeTime, count, level, type);
    }

    @Override
    public k_2<QuoteHttpResponse<TickProResponse>> queryTickPro(TickProRequest request) {
        return mBaseServices.queryTickPro(request);
    }

    @Override
    public k_2<QuoteHttpResponse<DeepOrderBookResponse>> sendDeepBookStream(SecuID id, int lang, boolean isTemp) {
        // isTemp is carried in the request body together with market, code and lang.
        return mBaseServices.queryDeepOrderBook(new DeepOrderRequest(id.getMarket(), id.getCode(), lang, isTemp));
    }

    @Override
    public k_2<QuoteHttpResponse<DeepOrderBookResponse>> sendDepthChartStream(SecuID id, int lang) {
        // Uses the same response type as the order book call, but a different request type and the
        // depthchart path.
        return mBaseServices.queryDepthChart(new DepthChartRequest(id.getMarket(), id.getCode(), lang));
    }

    @Override
    @Deprecated
    public k_2<QuoteHttpResponse<KlineOrderResponse>> queryKlineOrders(KlineOrderRequest request) {
        // The request's start and end dates are sent as beginDate and endDate; the service
        // declares both as long.
        return mBaseServices.queryKlineOrder(request.getMarket(), request.getCode(), request.getType(), request.getStartDate(), request.getEndDate());
    }

    @Override
    public k_2<QuoteHttpResponse<QuoteEventsResponse>> queryQuoteEvents(KlineOrderRequest request) {
        // Takes the same KlineOrderRequest and the same five query keys as queryKlineOrders, but
        // hits the events path.
        return mBaseServices.queryQuoteEvents2(request.getMarket(), request.getCode(), request.getType(), request.getStartDate(), request.getEndDate());
    }

    @Override
    public k_2<QuoteHttpResponse<QuoteEventsResponseV2>> queryQuoteEventsV2(KlineOrderRequestV2 request) {
        return k_2.a0();
    }

    @Override
    public k_2<QuoteHttpResponse<SignalRightResponse>> querySignalRight(SignalCheckRequest request) {
        return mBaseServices.checkSignalRight(request);
    }

    @Override
    public k_2<QuoteHttpResponse<DividendValidResponse>> queryDividendValid(String code) {
        return k_2.a0();
    }

    @Override
    public k_2<QuoteHttpResponse<StockNotificationResponse>> getStockNotification(String code) {
        // This method and the option, static-days and auth-reset methods pass the service result
        // through the inherited observe() before returning it; the rest return it as is. Keep each
        // method in its group when editing so callers see the same behaviour.
        return observe(mBaseServices.getStockNotification(code));
    }

    @Override
    public k_2<QuoteHttpResponse<Object>> resetQuoteAuth() {
        return observe(mBaseServices.resetQuoteAuth());
    }

    @Override
    public k_2<QuoteHttpResponse<GreyStockListResponse>> queryGreyStockList(String market) {
        return mBaseServices.queryGreyStockList(market);
    }

    @Override
    public k_2<QuoteHttpResponse<HistorySignalResponse>> queryHistorySignal(String code, int from, int size) {
        // from and size are sent as offset and limit on the history-signal endpoint.
        return mBaseServices.queryHistorySignal(code, from, size);
    }

    @Override
    public k_2<QuoteHttpResponse<MultipleRankResponse>> queryMultiRankStockDatas(MultipleRankRequest request) {
        return mBaseServices.rankMultipleStocks(request);
    }

    @Override
    public k_2<QuoteHttpResponse<OptionChainResponse>> queryOptionChain(String market, String code, long maturityDate, double nextPageBegin, int count, int direction, int optionType) {
        // optionType is sent under the maturityPeriodType key. nextPageBegin is a double, so the
        // query carries its decimal text form.
        return observe(mBaseServices.queryOptionChain(market, code, maturityDate, nextPageBegin, count, direction, optionType));
    }

    @Override
    public k_2<QuoteHttpResponse<OptionDateResponse>> queryOptionDate(String market, String code) {
        return observe(mBaseServices.queryOptionDate(market, code));
    }

    @Override
    public k_2<QuoteHttpResponse<OptionStatisticsResponse>> queryOptionStatistic(String market, String code) {
        return observe(mBaseServices.queryOptionStatistic(market, code));
    }

    @Override
    public k_2<QuoteHttpResponse<StaticDaysResponse>> queryStaticDays(String market) {
        return observe(mBaseServices.queryStaticDays(market));
    }

    //region 多空差

    @Override
    public k_2<QuoteHttpResponse<CapFlowResponse>> queryCapFlow(String code, String diff) {
        // diff is sent under the type key of the mincapflow endpoint.
        return mBaseServices.queryCapFlow(code, diff);
    }

    @Override
    public k_2<QuoteHttpResponse<CapNetResponse>> queryCapNet(String code, String fields) {
        // fields is sent under the type key of the capflow endpoint, a different path from
        // queryCapFlow.
        return mBaseServices.queryCapNet(code, fields);
    }

    //endregion

    //region 筹码

    @Override
    public k_2<QuoteHttpResponse<ChipDistributionResponse>> queryChipDistribution(String code, int count, int rights, long nextPageRef) {
        return mBaseServices.queryChipDistribution(code, count, rights, nextPageRef);
    }

    //endregion

    //region Crypto

    @Override
    public k_2<QuoteHttpResponse<CryptosKLineResponse>> queryCryptosKLine(CryptosKLineRequest req) {
        return mBaseServices.queryCryptosKLine(req);
    }

    @Override
    public k_2<QuoteHttpResponse<CryptosMultiKLineResponse>> queryCryptosMultiKLine(CryptosMultiKLineRequest req) {
        return mBaseServices.queryCryptosMultiKLine(req);
    }

    @Override
    public k_2<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRealtimes(CryptosRealtimeRequest req) {
        return mBaseServices.queryCryptosRealtimes(req);
    }

    @Override
    public k_2<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRank(CryptosRankRequest req) {
        return mBaseServices.queryCryptosRank(req);
    }

    @Override
    public k_2<QuoteHttpResponse<CryptosTickResponse>> queryCryptosTick(CryptosTickRequest req) {
        return mBaseServices.queryCryptosTick(req);
    }

    @Override
    public k_2<QuoteHttpResponse<CryptosTimeSharingResponse>> queryCryptosTimeSharing(CryptosTimeSharingRequest req) {
        return queryCryptosTimeSharing(req);
    }

    //endregion

    //region 大单统计
    @Override
    public k_2<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int type, int analysisPeriod, int sortType, Long fromTime, int isFilter, int lotSize) {
        return mBaseServices.queryDealStatics(market, symbol, type, analysisPeriod, sortType, fromTime, isFilter, lotSize);
    }

    @Override
    public k_2<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int greyMarket, int type, int analysisPeriod, int sortType, Long fromTime, int isFilter, int lotSize) {
        // Both queryDealStatics overloads go to the same statistic path; only this one includes
        // greyMarket, placed between symbol and type.
        return mBaseServices.queryDealStatics(market, symbol, greyMarket, type, analysisPeriod, sortType, fromTime, isFilter, lotSize);
    }

    @Override
    public k_2<QuoteHttpResponse<DealStaticsExchangeResponse>> queryDealStaticsExchange(String market, String symbol, int greyMarket, int type, int eb, int mt, Long time, int st, int lotSize) {
        // The short names map onto keys by position: eb goes out as bidOrAskType, mt as
        // marketTimeType, time as tradeDay, st as sortType and lotSize as sortMode.
        return mBaseServices.queryDealStaticsExchange(market, symbol, greyMarket, type, eb, mt, time, st, lotSize);
    }

    //endregion

    //region fx

    @Override
    public k_2<QuoteHttpResponse<HotCurrencyResponse>> queryHotCurrency() {
        return null;
    }

    @Override
    public k_2<QuoteHttpResponse<TimeSharingFxResponse>> queryFxTimeSharing(String id, String diff, String category) {
        return null;
    }

    @Override
    public k_2<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleFxTimeSharing(Collection<StockID> codes, String diff) {
        return null;
    }

    @Override
    public k_2<QuoteHttpResponse<RealtimeResponse>> queryFXRealtimes(Collection<StockID> code) {
        return null;
    }

    @Override
    public k_2<QuoteHttpResponse<KLineResponse>> queryFxKLineDatas(String id, String type, int level, int direction, long start) {
        return null;
    }

    @Override
    public k_2<QuoteHttpResponse<MultipleRankResponse>> queryFxMultiRankStockDatas(MultipleRankRequest request) {
        return null;
    }

    //endregion

    interface QuoteService {

        /**
         * The paths and query key names here are the wire contract. A Java parameter name can
         * differ from the key it is sent under, so read the key in the annotation. Every endpoint
         * carries the header Domain-Name: quote_info_center; keep it on any endpoint added here so
         * all requests are tagged alike.
         */
        @f_2("/quotes-authcheck/api/v1/reset")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<Object>> resetQuoteAuth();

        /**
         * Every argument, including count and start, is sent as a query string, and lang is sent
         * under the level key.
         */
        @f_2("/quotes-dataservice-app/api/v3/kline")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<KLineResponse>> queryKLine(@t("market") String market,
                                                         @t("symbol") String symbol,
                                                         @t("greyMarket") int greyMarket,
                                                         @t("type") String type, @t("start") String startT,
                                                         @t("direction") String direction,
                                                         @t("count") String count,
                                                         @t("level") int lang);

        @f_2("/quotes-dataservice-app/api/v2/hkkline")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<USKLineResponse>> queryHkKLine(@t("id") String id, @t("type") String type,
                                                             @t("direction") String direction,
                                                             @t("level") int lang);

        /**
         * The last two keys are spelled excludetype2 and excludetype3 in lower case, while
         * excludeType1 keeps camel case. Query keys go out exactly as written, so changing their
         * case changes what the server receives.
         */
        @f_2("/quotes-search/api/v4-2/stocks")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StocksResponse>> searchStocks(@t("q") String q,
                                                            @t("from") int from,
                                                            @t("size") int size,
                                                            @t("mkts") String mkts,
                                                            @t("excludeMkts") String excludeMkts,
                                                            @t("type1") String type1,
                                                            @t("type2") String type2,
                                                            @t("type3") String type3,
                                                            @t("dailyMargin") int dailyMargin,
                                                            @t("excludeType1") String excludeType1,
                                                            @t("excludetype2") String excludeType2,
                                                            @t("excludetype3") String excludeType3);

        /**
         * Despite the V1 name this endpoint lives on quotes-marketing at v2/search/top, while
         * searchStocksTop and searchStocksTopV2_2 use quotes-search paths.
         */
        @f_2("/quotes-marketing/api/v2/search/top")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StocksResponse>> searchStocksTopV1();


        @f_2("/quotes-search/api/v2-3/top")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StocksResponse>> searchStocksTop();

        @f_2("/quotes-search/api/v2-2/top")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StocksResponse>> searchStocksTopV2_2();

        @o("/quotes-dataservice-app/api/v2-2/info")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StockResponse>> queryStockInfo(@k.b0.a RealtimeRequest idRequest);

        @o("/quotes-dataservice-app/api/v3/detail")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<RealtimeResponse>> queryRealtimeDetail(@k.b0.a RealtimeRequest idRequest);

        @o("/quotes-dataservice-app/api/v2-1/status")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StockStatusResponse>> queryStockStatus(@k.b0.a StatusRequest idRequest);

        @o("/quotes-dataservice-app/api/v2-2/extquote")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<ExtInfoResponse>> queryExtInfo(@k.b0.a ExtInfoRequest request);

        /**
         * The parameter named lang carries whatever the caller passed as level.
         */
        @f_2("/quotes-dataservice-app/api/v3/timesharing")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<TimeSharingResponse>> queryTimeSharing2(@t("market") String market,
                                                                      @t("symbol") String symbol,
                                                                      @t("greyMarket") int greyMarket,
                                                                      @t("days") String diff,
                                                                      @t("level") int lang,
                                                                      @t("type") int type,
                                                                      @t("date") Long preCloseTime);

        /**
         * Keys follow the annotations, not the Java names: the parameter named type fills level
         * and the one named level fills session.
         */
        @f_2("/quotes-dataservice-app/api/v3-1/timesharing")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<TimeSharingProResponse>> queryTimeSharingPro2(@t("market") String market,
                                                                            @t("symbol") String symbol,
                                                                            @t("greyMarket") int greyMarket,
                                                                            @t("days") String days,
                                                                            @t("level") int type,
                                                                            @t("session") int level,
                                                                            @t("date") Long preCloseTime);

        @f_2("/quotes-dataservice-app/api/v2-2/hktimesharing")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<USTimeSharingResponse>> queryUSTimeSharing(@t("id") String id,
                                                                         @t("type") int type,
                                                                         @t("level") int lang);

        /**
         * Same path as queryTickWithLevel, but without a greyMarket key; the two overloads must
         * keep their distinct method names because they share a path.
         */
        @f_2("/quotes-dataservice-app/api/v3/tick")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<TickResponse>> queryTickWithStart(@t("market") String market,
                                                                @t("symbol") String symbol,
                                                                @t("start") long start,
                                                                @t("tradeTime") long tradeTime,
                                                                @t("count") int count,
                                                                @t("level") int level,
                                                                @t("type") int type);

        @f_2("/quotes-dataservice-app/api/v3/tick")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<TickResponse>> queryTickWithLevel(@t("market") String market,
                                                                @t("symbol") String symbol,
                                                                @t("greyMarket") int greyMarket,
                                                                @t("start") long start,
                                                                @t("tradeTime") long tradeTime,
                                                                @t("count") int count,
                                                                @t("level") int level,
                                                                @t("type") int type);

        /**
         * TickProRequest is sent as a JSON body, unlike the v3 tick calls that use query keys.
         */
        @o("/quotes-dataservice-app/api/v3-1/tick")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<TickProResponse>> queryTickPro(@k.b0.a TickProRequest tickProRequest);


        @o("/quotes-dataservice-app/api/v1/depthorderbook")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<DeepOrderBookResponse>> queryDeepOrderBook(@k.b0.a DeepOrderRequest deepOrderRequest);

        @o("/quotes-dataservice-app/api/v1/depthchart")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<DeepOrderBookResponse>> queryDepthChart(@k.b0.a DepthChartRequest depthChartRequest);

        /**
         * The whole StockID collection goes in one JSON body, so one call covers every code
         * passed.
         */
        @o("/quotes-dataservice-app/api/v3/batchtimesharing")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleTimeSharing2(@k.b0.a MultipleTimeSharingRequest idRequest);

        /**
         * Kept for the deprecated queryKlineOrders; queryQuoteEvents2 takes the same keys on the
         * events path.
         */
        @Deprecated
        @f_2("/quotes-userservice/api/v1/klineorder")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<KlineOrderResponse>> queryKlineOrder(@t("market") String market, @t("symbol") String symbol, @t("type") String type, @t("beginDate") long beginDate, @t("endDate") long endDate);

        @f_2("/quotes-userservice/api/v1/events")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<QuoteEventsResponse>> queryQuoteEvents2(@t("market") String market, @t("symbol") String symbol, @t("type") String type, @t("beginDate") long beginDate, @t("endDate") long endDate);

        /**
         * The signal check request is forwarded as a JSON body.
         */
        @o("/zt-channel-apiserver/api/v1/check-right")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<SignalRightResponse>> checkSignalRight(@k.b0.a SignalCheckRequest right);

        /**
         * The code is sent under the code key on the temp-code path.
         */
        @f_2("/quotes-basic-service/api/v1/hk/temp-code")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StockNotificationResponse>> getStockNotification(@t("code") String code);

        @f_2("/quotes-dataservice-app/api/v2-2/mincapflow")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CapFlowResponse>> queryCapFlow(@t("id") String code, @t("type") String type);

        @f_2("/quotes-dataservice-app/api/v2-2/capflow")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CapNetResponse>> queryCapNet(@t("id") String code, @t("type") String fields);

        //=====================crypto======================

        @o("/quotes-bt-qtservice/api/v1/kline")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CryptosKLineResponse>> queryCryptosKLine(@k.b0.a CryptosKLineRequest req);

        @o("/quotes-bt-qtservice/api/v1/batchkline")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CryptosMultiKLineResponse>> queryCryptosMultiKLine(@k.b0.a CryptosMultiKLineRequest req);

        @o("/quotes-bt-qtservice/api/v1/realtime")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRealtimes(@k.b0.a CryptosRealtimeRequest req);

        @o("/quotes-bt-qtservice/api/v1/rank")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRank(@k.b0.a CryptosRankRequest req);

        @o("/quotes-bt-qtservice/api/v1/tick")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<CryptosTickResponse>> queryCryptosTick(@k.b0.a CryptosTickRequest req);


        //================筹码====

        @f_2("/quotes-dataservice-app/api/v1/positioncost")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<ChipDistributionResponse>> queryChipDistribution(@t("id") String code, @t("rights") int rights, @t("count") int count, @t("nextPageRef") long nextPageRef);

        //==================大单统计=======================

        @f_2("/quotes-dataservice-app/api/v1/statistic")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(@t("market") String market, @t("symbol") String symbol, @t("type") int type, @t("bidOrAskType") int bidOrAskType, @t("marketTimeType") int marketTimeType, @t("tradeDay") Long tradeTime, @t("sortType") int sortType, @t("sortMode") int sortMode);

        /**
         * Overload of the same path that adds greyMarket. Java resolves between the two by the
         * extra int argument, so the parameter lists must stay distinct.
         */
        @f_2("/quotes-dataservice-app/api/v1/statistic")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(@t("market") String market, @t("symbol") String symbol, @t("greyMarket") int greyMarket, @t("type") int type, @t("bidOrAskType") int bidOrAskType, @t("marketTimeType") int marketTimeType, @t("tradeDay") Long tradeTime, @t("sortType") int sortType, @t("sortMode") int sortMode);

        @f_2("/quotes-dataservice-app/api/v1/statisticexchange")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<DealStaticsExchangeResponse>> queryDealStaticsExchange(@t("market") String market, @t("symbol") String symbol, @t("greyMarket") int greyMarket, @t("type") int type, @t("bidOrAskType") int bidOrAskType, @t("marketTimeType") int marketTimeType, @t("tradeDay") Long tradeTime, @t("sortType") int sortType, @t("sortMode") int sortMode);

        @f_2("quotes-dataservice-app/api/v1/greylist")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<GreyStockListResponse>> queryGreyStockList(@t("market") String market);

        /**
         * The rank request is forwarded as is; MultipleRankRequest defines the JSON body.
         */
        @o("/quotes-dataservice-app/api/v2-2/rank")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<MultipleRankResponse>> rankMultipleStocks(@k.b0.a MultipleRankRequest request);

        @f_2("/zt-channel-apiserver/api/v1/get_history_signal_by_stock")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<HistorySignalResponse>> queryHistorySignal(@t("stock_id") String code, @t("offset") int from, @t("limit") int size);

        @f_2("/quotes-dataservice-app/api/v1/optiondate")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<OptionDateResponse>> queryOptionDate(@t("market") String market, @t("code") String code);

        @f_2("/quotes-dataservice-app/api/v1/optionchain")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<OptionChainResponse>> queryOptionChain(@t("market") String market,
                                                                     @t("code") String code,
                                                                     @t("maturityDate") long maturityDate,
                                                                     @t("nextPageBegin") double nextPageBegin,
                                                                     @t("count") int count,
                                                                     @t("direction") int direction,
                                                                     @t("maturityPeriodType") int optionType);

        @f_2("/quotes-dataservice-app/api/v1/optionaggregate")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<OptionStatisticsResponse>> queryOptionStatistic(@t("market") String market, @t("code") String code);

        @f_2("/quotes-dataservice-app/api/v1/statisticdays")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<QuoteHttpResponse<StaticDaysResponse>> queryStaticDays(@t("market") String market);

    }


}
