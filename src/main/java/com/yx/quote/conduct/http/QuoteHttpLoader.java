/*
 * Declares the quote engine's HTTP queries, and each one returns an RxJava Observable that emits a
 * reply wrapping one typed response class. The calls group by kind of data: K-lines, stock search,
 * realtime and status, time-sharing, ticks, order-book depth, chart events, ranks, options,
 * capital flow, chip distribution, crypto, deal statistics and FX. Several calls share a response
 * type, so one conversion on that type serves all of them, such as DeepOrderBookResponse's two
 * views or MultipleRankResponse.fill. Many calls take long runs of ints or Strings of the same
 * type, so an implementation must read them strictly by their declared position.
 */
package com.yx.quote.conduct.http;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.CryptosKLineRequest;
import com.yx.quote.conduct.http.api.request.CryptosMultiKLineRequest;
import com.yx.quote.conduct.http.api.request.CryptosRankRequest;
import com.yx.quote.conduct.http.api.request.CryptosRealtimeRequest;
import com.yx.quote.conduct.http.api.request.CryptosTickRequest;
import com.yx.quote.conduct.http.api.request.CryptosTimeSharingRequest;
import com.yx.quote.conduct.http.api.request.KlineOrderRequest;
import com.yx.quote.conduct.http.api.request.KlineOrderRequestV2;
import com.yx.quote.conduct.http.api.request.MultipleRankRequest;
import com.yx.quote.conduct.http.api.request.SignalCheckRequest;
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

/**
 * The quote engine's HTTP calls. Every reply comes in the {code, msg, data} envelope of
 * QuoteHttpResponse; the app supplies the implementation.
 */
public interface QuoteHttpLoader {
    /**
     * The two overloads take the same arguments and differ only in the identifier type, StockID or
     * SecuID; count is passed as a String, not a number.
     */
    Observable<QuoteHttpResponse<KLineResponse>> queryKLineDatas(StockID id, String type, String start, String direction, String count, int lang);

    Observable<QuoteHttpResponse<KLineResponse>> queryKLineDatas(SecuID id, String type, String start, String direction, String count, int lang);

    Observable<QuoteHttpResponse<USKLineResponse>> queryUSKLineDatas(String id, String type, String direction, int lang);

    /**
     * Nine String arguments sit among three ints, so swapping neighbours such as type1 and
     * excludeType1 still compiles; each position must match the declaration.
     */
    Observable<QuoteHttpResponse<StocksResponse>> searchStocks(String q, int from, int size, String mkts, String excludeMkts, String type1, String type2, String type3, int dailyMargin, String excludeType1, String excludeType2, String excludeType3);

    Observable<QuoteHttpResponse<StocksResponse>> searchStocksTop();

    Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV1();

    @Deprecated
    Observable<QuoteHttpResponse<StocksResponse>> searchStocksTopV2_2();

    /**
     * Its two Strings match the two-String constructor of RealtimeRequest, which stores ids as one
     * string rather than a collection.
     */
    Observable<QuoteHttpResponse<StockResponse>> queryStocks(String ids, String from);

    /**
     * codes, diff and lang line up with RealtimeRequest's collection constructor; queryFXRealtimes
     * returns the same RealtimeResponse type but takes neither diff nor lang.
     */
    Observable<QuoteHttpResponse<RealtimeResponse>> queryRealtimes(Collection<StockID> codes, String diff, int lang);

    /**
     * Takes SecuIDs where most batch calls take StockIDs; StatusRequest turns each SecuID into a
     * StockID when a body is built from the same collection and lang.
     */
    Observable<QuoteHttpResponse<StockStatusResponse>> queryStatusData(Collection<SecuID> ids, int lang);

    Observable<QuoteHttpResponse<ExtInfoResponse>> queryExtQuote(SecuID hk, SecuID us, SecuID fx);

    /**
     * preCloseTime is a boxed Long, so callers can pass null for it, unlike the primitive level
     * and maxMinute.
     */
    Observable<QuoteHttpResponse<TimeSharingResponse>> queryTimeSharing(StockID stock, String diff, int level, int maxMinute, Long preCloseTime);

    Observable<QuoteHttpResponse<TimeSharingProResponse>> queryTimeSharingPro(StockID stock, String days, int type, int level, Long preCloseTime);

    /**
     * The arguments match MultipleTimeSharingRequest, where the second one is named days rather
     * than diff; toDataInfos on the reply keys each security's minutes by market plus symbol.
     */
    Observable<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleTimeSharing(Collection<StockID> codes, String diff, int level);

    Observable<QuoteHttpResponse<USTimeSharingResponse>> queryUSTimeSharing(String id, int type, int level);

    /**
     * The two queryTick overloads order their ints differently: the StockID one takes (count,
     * direction, level) and the SecuID one takes (count, level, type), so moving a call between
     * them means reordering its arguments.
     */
    Observable<QuoteHttpResponse<TickResponse>> queryTick(StockID stock, long start, long tradeTime, int count, int direction, int level);

    Observable<QuoteHttpResponse<TickResponse>> queryTick(SecuID id, long start, long tradeTime, int count, int level, int type);

    Observable<QuoteHttpResponse<TickProResponse>> queryTickPro(TickProRequest request);

    /**
     * Both depth calls return DeepOrderBookResponse: toDeepOrderData gives paired rows for a book
     * view, and toDepthChartData gives one ordered list for a depth chart.
     */
    Observable<QuoteHttpResponse<DeepOrderBookResponse>> sendDeepBookStream(SecuID id, int lang, boolean isTemp);

    Observable<QuoteHttpResponse<DeepOrderBookResponse>> sendDepthChartStream(SecuID id, int lang);

    @Deprecated
    Observable<QuoteHttpResponse<KlineOrderResponse>> queryKlineOrders(KlineOrderRequest request);

    /**
     * Takes the same KlineOrderRequest as the deprecated queryKlineOrders but returns
     * QuoteEventsResponse, whose entries hold both order events and corporate actions for each
     * time point.
     */
    Observable<QuoteHttpResponse<QuoteEventsResponse>> queryQuoteEvents(KlineOrderRequest request);

    Observable<QuoteHttpResponse<QuoteEventsResponseV2>> queryQuoteEventsV2(KlineOrderRequestV2 request);

    Observable<QuoteHttpResponse<SignalRightResponse>> querySignalRight(SignalCheckRequest request);

    Observable<QuoteHttpResponse<DividendValidResponse>> queryDividendValid(String code);

    Observable<QuoteHttpResponse<StockNotificationResponse>> getStockNotification(String code);

    /**
     * The reply's data is typed as Object, so callers have only the wrapper to go on, not a
     * payload shape.
     */
    Observable<QuoteHttpResponse<Object>> resetQuoteAuth();

    Observable<QuoteHttpResponse<GreyStockListResponse>> queryGreyStockList(String market);

    Observable<QuoteHttpResponse<HistorySignalResponse>> queryHistorySignal(String code, int from, int size);

    /**
     * MultipleRankResponse.fill pairs the reply's lists with RankInfo entries by position, so the
     * RankInfos must be passed in the same order as the ranks in this request;
     * queryFxMultiRankStockDatas uses the same request and reply types.
     */
    Observable<QuoteHttpResponse<MultipleRankResponse>> queryMultiRankStockDatas(MultipleRankRequest request);

    /**
     * maturityDate is a long of the same kind as OptionDateBean.maturityDate from queryOptionDate;
     * nextPageBegin is a double, while count, direction and optionType are ints.
     */
    Observable<QuoteHttpResponse<OptionChainResponse>> queryOptionChain(String market, String code, long maturityDate, double nextPageBegin, int count, int direction, int optionType);

    Observable<QuoteHttpResponse<OptionDateResponse>> queryOptionDate(String market, String code);

    Observable<QuoteHttpResponse<OptionStatisticsResponse>> queryOptionStatistic(String market, String code);

    Observable<QuoteHttpResponse<StaticDaysResponse>> queryStaticDays(String market);

    /**
     * toCapFlowData on the reply turns the fixed-point amounts into decimals and derives the net
     * and total in/out figures.
     */
    Observable<QuoteHttpResponse<CapFlowResponse>> queryCapFlow(String code, String diff);

    Observable<QuoteHttpResponse<CapNetResponse>> queryCapNet(String code, String fields);

    Observable<QuoteHttpResponse<ChipDistributionResponse>> queryChipDistribution(String code, int count, int rights, long nextPageRef);

    Observable<QuoteHttpResponse<CryptosKLineResponse>> queryCryptosKLine(CryptosKLineRequest req);

    Observable<QuoteHttpResponse<CryptosMultiKLineResponse>> queryCryptosMultiKLine(CryptosMultiKLineRequest req);

    Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRealtimes(CryptosRealtimeRequest req);

    /**
     * The rank and realtime crypto calls share CryptosRealtimeResponse, so one parser handles
     * both.
     */
    Observable<QuoteHttpResponse<CryptosRealtimeResponse>> queryCryptosRank(CryptosRankRequest req);

    Observable<QuoteHttpResponse<CryptosTickResponse>> queryCryptosTick(CryptosTickRequest req);

    Observable<QuoteHttpResponse<CryptosTimeSharingResponse>> queryCryptosTimeSharing(CryptosTimeSharingRequest req);

    /**
     * The second overload inserts greyMarket before type, so every later int moves one place. A
     * call with one int too many therefore resolves to the other overload instead of failing to
     * compile. tradeTime is a boxed Long that may be null.
     */
    Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode);

    Observable<QuoteHttpResponse<DealStaticsResponse>> queryDealStatics(String market, String symbol, int greyMarket, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode);

    /**
     * Takes the same nine arguments as the greyMarket overload of queryDealStatics but returns the
     * per-exchange DealStaticsExchangeResponse.
     */
    Observable<QuoteHttpResponse<DealStaticsExchangeResponse>> queryDealStaticsExchange(String market, String symbol, int greyMarket, int type, int bidOrAskType, int marketTimeType, Long tradeTime, int sortType, int sortMode);

    Observable<QuoteHttpResponse<HotCurrencyResponse>> queryHotCurrency();

    Observable<QuoteHttpResponse<TimeSharingFxResponse>> queryFxTimeSharing(String id, String diff, String category);

    /**
     * Returns the same reply type as queryMultipleTimeSharing but takes no level argument.
     */
    Observable<QuoteHttpResponse<MultipleTimeSharingResponse>> queryMultipleFxTimeSharing(Collection<StockID> codes, String diff);

    Observable<QuoteHttpResponse<RealtimeResponse>> queryFXRealtimes(Collection<StockID> code);

    /**
     * Unlike queryKLineDatas, the FX K-line call takes direction and level as ints and start as a
     * long, and has no count or lang.
     */
    Observable<QuoteHttpResponse<KLineResponse>> queryFxKLineDatas(String id, String type, int level, int direction, long start);

    Observable<QuoteHttpResponse<MultipleRankResponse>> queryFxMultiRankStockDatas(MultipleRankRequest request);
}
