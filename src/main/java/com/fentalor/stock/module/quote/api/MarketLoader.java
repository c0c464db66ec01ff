/*
 * Wraps a set of quote, derivative, capital-flow and stock-guessing HTTP endpoints behind public
 * query methods that return RxJava Observables of BaseResponse. Each public method maps its
 * arguments onto one call of the nested Retrofit interface. Along the way it may fix a literal,
 * pass arguments under different query names, or unpack request fields. It then hands the
 * resulting Observable to the inherited observe and returns the result. Every call goes through
 * the inherited mBaseServices field, and the class keeps no state of its own between calls. GET
 * endpoints carry their inputs as query parameters, while the POST endpoints send request objects
 * as bodies.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.CapitalFlowKlineRequest;
import com.fentalor.stock.module.quote.api.request.GuideSettingRequest;
import com.fentalor.stock.module.quote.api.request.RankByCapitolFlowsRequest;
import com.fentalor.stock.module.quote.api.request.RankByTurnOverRequest;
import com.fentalor.stock.module.quote.api.request.TradeDayRequest;
import com.fentalor.stock.module.quote.api.request.UpperLimitWarnRequest;
import com.fentalor.stock.module.quote.api.response.AssetListResponse;
import com.fentalor.stock.module.quote.api.response.AssetWarrantResponse;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse;
import com.fentalor.stock.module.quote.api.response.FinancialReportResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowInResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowListResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowOutResponse;
import com.fentalor.stock.module.quote.api.response.GuideSettingResponse;
import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.fentalor.stock.module.quote.api.response.PbSignalResponse;
import com.fentalor.stock.module.quote.api.response.PearBullOutstandingResponse;
import com.fentalor.stock.module.quote.api.response.RankByCapitolFlowsResponse;
import com.fentalor.stock.module.quote.api.response.RankByTurnOverResponse;
import com.fentalor.stock.module.quote.api.response.ScmCapitalFlowsResponse;
import com.fentalor.stock.module.quote.api.response.ScmResponse;
import com.fentalor.stock.module.quote.api.response.TradeDayResponse;
import com.fentalor.stock.module.quote.api.response.UpperLimitWarnResponse;
import com.fentalor.stock.module.quote.api.response.WarrantAmount;
import com.fentalor.stock.module.quote.api.response.WarrantCapflow;
import com.fentalor.stock.module.quote.api.response.WarrantInflowRank;
import com.fentalor.stock.module.quote.api.response.WarrantInflowTimeLine;
import com.fentalor.stock.module.quote.api.response.WarrantScore;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.yx.basic.model.http.api.market.request.GuessIntradayStockRequest;
import com.yx.basic.model.http.api.market.request.IntradayStockRequest;
import com.yx.basic.model.http.api.market.response.IntradayStockResponse;
import com.yx.basic.model.http.api.stock.guess.GuessStockDto;
import com.yx.basic.model.http.api.stock.guess.GuessStockInfosRequest;
import com.yx.basic.model.http.api.stock.guess.GuessStockInfosResponse;
import com.yx.basic.model.http.api.stock.guess.GuessStockListRequest;
import com.yx.basic.model.http.api.stock.guess.StockGuessInfo;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.quote.domainmodel.model.secu.SecuID;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The type argument binds mBaseServices to MarketApi, so every fetch call below resolves against
 * the annotated interface declared inside this class; adding an endpoint means declaring it there
 * and wrapping it here.
 */
public class MarketLoader extends BaseLoader<MarketLoader.MarketApi> {

    /**
     * The request object is sent unchanged as the JSON body of the POST declared on
     * fetchGuideSetting.
     */
    public Observable<BaseResponse<GuideSettingResponse>> queryGuideSetting(GuideSettingRequest guideSettingParams) {
        return observe(mBaseServices.fetchGuideSetting(guideSettingParams));
    }

    /**
     * Pages through capital-flow rows: nextPageRef and size go out as query parameters of the same
     * names, next to the two type filters, and no range check is made on them here.
     */
    public Observable<BaseResponse<FundFlowListResponse>> queryCapFlowList(String derivativeType, String capflowType,
                                                                    int nextPageRef, int size) {
        return observe(mBaseServices.fetchCapFlowList(derivativeType, capflowType, nextPageRef, size));
    }

    /**
     * Shares the capflow/top endpoint with queryCapFlowOutTop; only the fixed capflowType literal,
     * inflow here, and the response type it is parsed into differ, so callers cannot choose the
     * direction.
     */
    public Observable<BaseResponse<FundFlowInResponse>> queryCapFlowInTop(String derivativeType) {
        return observe(mBaseServices.fetchCapFlowInTop(derivativeType, "inflow"));
    }

    /**
     * Same endpoint as queryCapFlowInTop, but with capflowType fixed to outflow and the body
     * parsed into FundFlowOutResponse instead.
     */
    public Observable<BaseResponse<FundFlowOutResponse>> queryCapFlowOutTop(String derivativeType) {
        return observe(mBaseServices.fetchOutflowTop(derivativeType, "outflow"));
    }

    /**
     * queryWarrantAmount and queryWarrantCapflow take the same single market argument and differ
     * only in endpoint path and response type.
     */
    public Observable<BaseResponse<WarrantAmount>> queryWarrantAmount(String market) {
        return observe(mBaseServices.fetchWarrantAmount(market));
    }


    public Observable<BaseResponse<WarrantCapflow>> queryWarrantCapflow(String market) {
        return observe(mBaseServices.fetchWarrantCapflow(market));
    }

    /**
     * All five ints pass straight through as query parameters in the same order; from and count
     * bound the requested slice of the ranking, and nothing here validates them.
     */
    public Observable<BaseResponse<WarrantInflowRank>> queryNetInflowRank(int sortDirection,
                                                                   int pageDirection,
                                                                   int sortRule,
                                                                   int from,
                                                                   int count) {
        return observe(mBaseServices.fetchNetInflowRank(sortDirection, pageDirection, sortRule, from, count));
    }

    /**
     * Takes no arguments, so the timeline request carries no query parameters at all.
     */
    public Observable<BaseResponse<WarrantInflowTimeLine>> queryNetInflowLine() {
        return observe(mBaseServices.fetchNetInflowLine());
    }

    /**
     * region is sent as the type query parameter, and nextPageRef fills the interface parameter
     * declared as offset, which still goes out on the wire under the name nextPageRef.
     */
    public Observable<BaseResponse<FinancialReportResponse>> queryFinanceTop(String region, int nextPageRef, int size) {
        return observe(mBaseServices.fetchFinanceTop(region, nextPageRef, size));
    }

    /**
     * Arguments are renamed on the way out: region becomes market, type becomes symbol, and number
     * becomes adType.
     */
    public Observable<BaseResponse<PearBullOutstandingResponse>> queryCBBCTop(String region, String type, int number) {
        return observe(mBaseServices.fetchCbbcTop(region, type, number));
    }

    /**
     * The mapping is positional: market is sent as sortType and asset as sortDirection, so the
     * server sees sort settings regardless of what the parameter names here suggest.
     */
    public Observable<BaseResponse<AssetListResponse>> queryAssetList(String type, int market, int asset) {
        return observe(mBaseServices.fetchAssetList(type, market, asset));
    }

    /**
     * Also positional: capType fills the market query parameter and market fills symbol, so
     * swapping arguments at a call site changes which filter the server receives.
     */
    public Observable<BaseResponse<AssetWarrantResponse>> queryAssetTop(String type, String capType, String market) {
        return observe(mBaseServices.fetchAssetTop(type, capType, market));
    }

    /**
     * The flag picks the direction parameter: true sends north and false sends south, so
     * queryScmCapitalFlow(false) requests direction=south.
     */
    public Observable<BaseResponse<ScmCapitalFlowsResponse>> queryScmCapitalFlow(boolean isMoneyBoardOpen) {
        return observe(mBaseServices.fetchScmCapitalFlow(isMoneyBoardOpen ? "north" : "south"));
    }

    /**
     * region is sent as the type query parameter of the scm endpoint.
     */
    public Observable<BaseResponse<ScmResponse>> queryScmFinanceInfo(String region) {
        return observe(mBaseServices.fetchScmFinanceInfo(region));
    }

    public Observable<BaseResponse<HotETFResponse>> getHotETF(){
        return observe(mBaseServices.fetchHotEtf());
    }
    /**
     * The request object is passed as the body without changes, leaving serialization to
     * Retrofit's configured converter.
     */
    public Observable<BaseResponse<RankByCapitolFlowsResponse>> queryRankByFlows(RankByCapitolFlowsRequest request) {
        return observe(mBaseServices.fetchRankByFlows(request));
    }

    public Observable<BaseResponse<RankByTurnOverResponse>> queryRankByTurnOver(RankByTurnOverRequest request) {
        return observe(mBaseServices.fetchRankByTurnOver(request));
    }

    /**
     * Unlike the neighbouring rank queries, this one unpacks the request into query parameters
     * instead of sending it as a body; market, offset and count are read straight from the request
     * fields.
     */
    public Observable<BaseResponse<UpperLimitWarnResponse>> queryRankByUpperLimit(UpperLimitWarnRequest request) {
        return observe(mBaseServices.fetchUpperLimitHoldings(request.market, request.offset, request.count));
    }



    /**
     * Sent as a POST body, like queryRankByFlows and queryRankByTurnOver, rather than as query
     * parameters.
     */
    public Observable<BaseResponse<CapitalFlowKlineResponse>> queryCapitalFlowKline(CapitalFlowKlineRequest request) {
        return observe(mBaseServices.fetchCapitalFlowKline(request));
    }

    /**
     * Paging uses two cursors, nextPageSeqNum and nextPageUnixTime, both sent as longs together
     * with size and id.
     */
    public Observable<BaseResponse<PbSignalResponse>> queryPbSignalList(String type, long nextPageSeqNum,
                                                                 long nextPageUnixTime, int size, String id) {
        return observe(mBaseServices.fetchPbSignalList(type, nextPageSeqNum, nextPageUnixTime, size, id));
    }

    /**
     * warrantLineCode fills the market query parameter and warrantLineName fills symbol.
     */
    public Observable<BaseResponse<WarrantScore>> queryWarrantScore(String warrantLineCode, String warrantLineName) {
        return observe(mBaseServices.fetchWarrantScore(warrantLineCode, warrantLineName));
    }

    /**
     * Unpacks market, day, count and type from the request into fetchTradeDay's four query
     * parameters, in that order.
     */
    public Observable<BaseResponse<TradeDayResponse>> queryTradeDay(TradeDayRequest tradeDayRequest) {
        return observe(mBaseServices.fetchTradeDay(tradeDayRequest.market, tradeDayRequest.day, tradeDayRequest.count,tradeDayRequest.type));
    }

    /**
     * Retrofit builds each request from these annotations: the path, the query names and the fixed
     * headers. A path that starts with a slash is resolved from the root of the base URL. Every
     * method also sets a Domain-Name header, either quote_info_center or trade_center.
     */
    interface MarketApi {

        @GET("/quotes-derivative-app/api/v1/capflow/top")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FundFlowOutResponse>> fetchOutflowTop(@Query("derivativeType") String derivativeType, @Query("capflowType") String capflowType);

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @POST("/quotes-scm/api/v1/capflow-rank")
        Observable<BaseResponse<RankByCapitolFlowsResponse>> fetchRankByFlows(
                @retrofit2.http.Body RankByCapitolFlowsRequest request);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/warrantcbbc/netinflowrank")
        Observable<BaseResponse<WarrantInflowRank>> fetchNetInflowRank(@Query("sortDirection") int sortDirection,
                                                                @Query("pageDirection") int pageDirection,
                                                                @Query("sortRule") int sortRule,
                                                                @Query("from") int from,
                                                                @Query("count") int count);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/warrantcbbc/netinflowtimeline")
        Observable<BaseResponse<WarrantInflowTimeLine>> fetchNetInflowLine();

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/capflow/top")
        Observable<BaseResponse<FundFlowInResponse>> fetchCapFlowInTop(@Query("derivativeType") String derivativeType, @Query("capflowType") String capflowType);


        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/capflow/list")
        Observable<BaseResponse<FundFlowListResponse>> fetchCapFlowList(@Query("derivativeType") String derivativeType, @Query("capflowType") String capflowType, @Query("nextPageRef") int nextPageRef, @Query("size") int size);

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @POST("/quotes-scm/api/v1/capflow-kline")
        Observable<BaseResponse<CapitalFlowKlineResponse>> fetchCapitalFlowKline(@retrofit2.http.Body CapitalFlowKlineRequest request);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/asset/list")
        Observable<BaseResponse<AssetListResponse>> fetchAssetList(@Query("type") String type, @Query("sortType") int sortType, @Query("sortDirection") int sortDirection);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/asset/top")
        Observable<BaseResponse<AssetWarrantResponse>> fetchAssetTop(@Query("type") String type, @Query("market") String capType, @Query("symbol") String market);

        @GET("/quotes-derivative-app/api/v1/cbbc/top")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<PearBullOutstandingResponse>> fetchCbbcTop(@Query("market") String market, @Query("symbol") String symbol, @Query("adType") int adType);

        @GET("/quotes-scm/api/v1/amount")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ScmCapitalFlowsResponse>> fetchScmCapitalFlow(@Query("direction") String direction);


        @GET("/quotes-dataservice-app/api/v2-2/scm")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ScmResponse>> fetchScmFinanceInfo(@Query("type") String region);

        @GET("/quotes-derivative-app/api/v1/finance/top")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinancialReportResponse>> fetchFinanceTop(@Query("type") String type, @Query("nextPageRef") int offset, @Query("size") int size);

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @POST("/quotes-scm/api/v1/traded-active")
        Observable<BaseResponse<RankByTurnOverResponse>> fetchRankByTurnOver(@retrofit2.http.Body RankByTurnOverRequest request);

        /**
         * offset is typed String while count is an int, which fixes the types
         * queryRankByUpperLimit must supply from its request.
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @GET("/quotes-scm/api/v1/outband-investment-holding")
        Observable<BaseResponse<UpperLimitWarnResponse>> fetchUpperLimitHoldings(@Query("market") String market,
                                                                          @Query("offset") String offset,
                                                                          @Query("count") int count);
        /**
         * Declared with a raw BaseResponse, so the payload is not parsed into a specific type;
         * guessIntradayStock passes it on the same way.
         */
        @POST("/activity-server/api/user-guess-intraday-stock/v1")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse> submitGuessIntradayStock(@retrofit2.http.Body GuessIntradayStockRequest requestBody);

        @POST("/activity-server/api/get-intraday-stock-infos/v1")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse<IntradayStockResponse>> fetchIntradayStock(@retrofit2.http.Body IntradayStockRequest requestBody);
        /**
         * fetchGuessStockBean and fetchStockGuessInfo issue the same GET with the same market and
         * stockCode parameters; they differ only in the type the body is parsed into.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @GET("/activity-server/api/get-guess-stock-info/v1")
        Observable<BaseResponse<IntradayStockResponse.StockInfosBean>> fetchGuessStockBean(@Query("market") int market,
                                                                                    @Query("stockCode") String stockCode);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @GET("/activity-server/api/get-guess-stock-info/v1")
        Observable<BaseResponse<StockGuessInfo>> fetchStockGuessInfo(@Query("market") int market,
                                                              @Query("stockCode") String stockCode);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/activity-server/api/get-guess-stock-infos/v1")
        Observable<BaseResponse<GuessStockInfosResponse>> fetchGuessStockInfos(@retrofit2.http.Body GuessStockInfosRequest query);

        /**
         * fetchGuessStockList and fetchGuessStockByTheme share one path; the theme variant only
         * adds theme_id to the query.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-marketing/api/v1/app/guess-up-down/stock/list")
        Observable<BaseResponse<GuessStockDto>> fetchGuessStockList(@Query("offset") int offset, @Query("limit") int limit);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-marketing/api/v1/app/guess-up-down/stock/list")
        Observable<BaseResponse<GuessStockDto>> fetchGuessStockByTheme(@Query("theme_id") int theme_id,@Query("offset") int offset, @Query("limit") int limit);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/customer-relationship-server/api/web-guide-writing/v1")
        Observable<BaseResponse<GuideSettingResponse>> fetchGuideSetting(@retrofit2.http.Body GuideSettingRequest requestBody);

        /**
         * The path below has no leading slash, so Retrofit resolves it relative to the base URL's
         * path instead of replacing that path.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("quotes-derivative-app/api/v2/warrantcbbc/pbsignal")
        Observable<BaseResponse<PbSignalResponse>> fetchPbSignalList(@Query("type") String type,@Query("nextPageSeqNum") long nextPageSeqNum,
                                                              @Query("nextPageUnixTime") long nextPageUnixTime, @Query("size") int size, @Query("id") String id);


        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/warrantcbbc/amount")
        Observable<BaseResponse<WarrantAmount>> fetchWarrantAmount(
                @Query("market") String market);


        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/warrantcbbc/caplfow")
        Observable<BaseResponse<WarrantCapflow>> fetchWarrantCapflow(
                @Query("market") String market);

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-derivative-app/api/v1/warrantcbbc/score")
        Observable<BaseResponse<WarrantScore>> fetchWarrantScore(
                @Query("market") String market,
                @Query("symbol") String symbol);


        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @GET("/quotes-basic-service/api/hot-etf-push")
        Observable<BaseResponse<HotETFResponse>> fetchHotEtf();

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @GET("/quotes-scm/api/v1/trade-date")
        Observable<BaseResponse<TradeDayResponse>> fetchTradeDay(@Query("market") String market,@Query("day") String day,@Query("count")int count,@Query("type") int type);
    }

    public Observable<BaseResponse<GuessStockInfosResponse>> batchStockGuessInfo(GuessStockInfosRequest requestBody){

        return observe(mBaseServices.fetchGuessStockInfos(requestBody));
    }

    /**
     * Returns the raw BaseResponse from submitGuessIntradayStock, so any payload reaches callers
     * untyped.
     */
    public Observable<BaseResponse> guessIntradayStock(GuessIntradayStockRequest requestBody) {
        return observe(mBaseServices.submitGuessIntradayStock(requestBody));
    }


    /**
     * Converts the SecuID's market through TradeDisplayUtils.getMarketIndex into the int market
     * parameter and sends its code as stockCode. queryStockGuessInfo hits the same endpoint but
     * takes an int market that the caller has already worked out.
     */
    public Observable<BaseResponse<IntradayStockResponse.StockInfosBean>> guessStock(SecuID secuId) {

        return observe(mBaseServices.fetchGuessStockBean(TradeDisplayUtils.getMarketIndex(secuId.getMarket()),secuId.getCode()));
    }

    public Observable<BaseResponse<StockGuessInfo>> queryStockGuessInfo(int market, String stockCode) {
        return observe(mBaseServices.fetchStockGuessInfo(market, stockCode));
    }

    /**
     * The request goes out as the JSON body of a POST whose Domain-Name header is trade_center.
     */
    public Observable<BaseResponse<IntradayStockResponse>> queryIntradayStock(IntradayStockRequest request) {
        return observe(mBaseServices.fetchIntradayStock(request));
    }

    public Observable<BaseResponse<GuessStockDto>> queryGuessStockList(GuessStockListRequest request) {
        // Without a theme the unfiltered list is requested
        if (request.getTheme_id() == null) {
            return observe(mBaseServices.fetchGuessStockList(request.getOffset(), request.getLimit()));
        }
        // Reached only with a non-null theme_id, which is unboxed into the int parameter here;
        // without the null check above, a themeless request would throw NullPointerException on
        // this line.
        return observe(mBaseServices.fetchGuessStockByTheme(request.getTheme_id(), request.getOffset(), request.getLimit()));
    }
}
