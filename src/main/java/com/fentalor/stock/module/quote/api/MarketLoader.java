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

import f.a.s.a.k_2;

import k.b0.f_2;
import k.b0.o;
import k.b0.t;

/**
 * Loader for market, warrant and guessing endpoints. Each public method forwards to one MarketApi
 * declaration and returns it through observe. Arguments map by position, and several wrappers send
 * them under different query names than their own.
 */
public class MarketLoader extends BaseLoader<MarketLoader.MarketApi> {

    public k_2<BaseResponse<GuideSettingResponse>> queryGuideSetting(GuideSettingRequest guideSettingParams) {
        return observe(mBaseServices.fetchGuideSetting(guideSettingParams));
    }

    /**
     * nextPageRef is the paging cursor and size the page length. Both go out unchanged as query
     * parameters.
     */
    public k_2<BaseResponse<FundFlowListResponse>> queryCapFlowList(String derivativeType, String capflowType,
                                                                    int nextPageRef, int size) {
        return observe(mBaseServices.fetchCapFlowList(derivativeType, capflowType, nextPageRef, size));
    }

    /**
     * Inflow and outflow share the capflow/top endpoint. Only the capflowType literal and the
     * declared response type differ, so "inflow" must stay paired with FundFlowInResponse.
     */
    public k_2<BaseResponse<FundFlowInResponse>> queryCapFlowInTop(String derivativeType) {
        return observe(mBaseServices.fetchCapFlowInTop(derivativeType, "inflow"));
    }

    /**
     * "outflow" must stay paired with FundFlowOutResponse. The path is the same one
     * queryCapFlowInTop uses.
     */
    public k_2<BaseResponse<FundFlowOutResponse>> queryCapFlowOutTop(String derivativeType) {
        return observe(mBaseServices.fetchOutflowTop(derivativeType, "outflow"));
    }

    public k_2<BaseResponse<WarrantAmount>> queryWarrantAmount(String market) {
        return observe(mBaseServices.fetchWarrantAmount(market));
    }


    public k_2<BaseResponse<WarrantCapflow>> queryWarrantCapflow(String market) {
        return observe(mBaseServices.fetchWarrantCapflow(market));
    }

    /**
     * The five ints are forwarded in this exact order as sortDirection, pageDirection, sortRule,
     * from and count.
     */
    public k_2<BaseResponse<WarrantInflowRank>> queryNetInflowRank(int sortDirection,
                                                                   int pageDirection,
                                                                   int sortRule,
                                                                   int from,
                                                                   int count) {
        return observe(mBaseServices.fetchNetInflowRank(sortDirection, pageDirection, sortRule, from, count));
    }

    public k_2<BaseResponse<WarrantInflowTimeLine>> queryNetInflowLine() {
        return observe(mBaseServices.fetchNetInflowLine());
    }

    /**
     * region travels as the type query parameter. nextPageRef and size page through the list.
     */
    public k_2<BaseResponse<FinancialReportResponse>> queryFinanceTop(String region, int nextPageRef, int size) {
        return observe(mBaseServices.fetchFinanceTop(region, nextPageRef, size));
    }

    /**
     * region is sent as market, type as symbol and number as adType.
     */
    public k_2<BaseResponse<PearBullOutstandingResponse>> queryCBBCTop(String region, String type, int number) {
        return observe(mBaseServices.fetchCbbcTop(region, type, number));
    }

    /**
     * The arguments are passed by position. market becomes the sortType query parameter and asset
     * becomes sortDirection, whatever the names here say.
     */
    public k_2<BaseResponse<AssetListResponse>> queryAssetList(String type, int market, int asset) {
        return observe(mBaseServices.fetchAssetList(type, market, asset));
    }

    /**
     * capType is sent as the market query parameter and market is sent as symbol. Swapping them at
     * a call site changes both query values.
     */
    public k_2<BaseResponse<AssetWarrantResponse>> queryAssetTop(String type, String capType, String market) {
        return observe(mBaseServices.fetchAssetTop(type, capType, market));
    }

    /**
     * true maps to direction "north" and false to "south". No other direction value can be sent
     * through this method.
     */
    public k_2<BaseResponse<ScmCapitalFlowsResponse>> queryScmCapitalFlow(boolean isMoneyBoardOpen) {
        return observe(mBaseServices.fetchScmCapitalFlow(isMoneyBoardOpen ? "north" : "south"));
    }

    /**
     * region travels as the type query parameter, not under its own name.
     */
    public k_2<BaseResponse<ScmResponse>> queryScmFinanceInfo(String region) {
        return observe(mBaseServices.fetchScmFinanceInfo(region));
    }

    public k_2<BaseResponse<HotETFResponse>> getHotETF(){
        return observe(mBaseServices.fetchHotEtf());
    }
    public k_2<BaseResponse<RankByCapitolFlowsResponse>> queryRankByFlows(RankByCapitolFlowsRequest request) {
        return observe(mBaseServices.fetchRankByFlows(request));
    }

    public k_2<BaseResponse<RankByTurnOverResponse>> queryRankByTurnOver(RankByTurnOverRequest request) {
        return observe(mBaseServices.fetchRankByTurnOver(request));
    }

    /**
     * The request is unpacked field by field, so a null request throws before any call is made.
     * offset goes out as a String and count as an int.
     */
    public k_2<BaseResponse<UpperLimitWarnResponse>> queryRankByUpperLimit(UpperLimitWarnRequest request) {
        return observe(mBaseServices.fetchUpperLimitHoldings(request.market, request.offset, request.count));
    }



    public k_2<BaseResponse<CapitalFlowKlineResponse>> queryCapitalFlowKline(CapitalFlowKlineRequest request) {
        return observe(mBaseServices.fetchCapitalFlowKline(request));
    }

    /**
     * Paging uses two cursors, nextPageSeqNum and nextPageUnixTime, sent together with size and
     * id.
     */
    public k_2<BaseResponse<PbSignalResponse>> queryPbSignalList(String type, long nextPageSeqNum,
                                                                 long nextPageUnixTime, int size, String id) {
        return observe(mBaseServices.fetchPbSignalList(type, nextPageSeqNum, nextPageUnixTime, size, id));
    }

    /**
     * warrantLineCode is sent as the market query parameter and warrantLineName as symbol.
     */
    public k_2<BaseResponse<WarrantScore>> queryWarrantScore(String warrantLineCode, String warrantLineName) {
        return observe(mBaseServices.fetchWarrantScore(warrantLineCode, warrantLineName));
    }

    /**
     * This is unpacked like queryRankByUpperLimit: market, day, count and type become separate
     * query parameters. A null request throws immediately.
     */
    public k_2<BaseResponse<TradeDayResponse>> queryTradeDay(TradeDayRequest tradeDayRequest) {
        return observe(mBaseServices.fetchTradeDay(tradeDayRequest.market, tradeDayRequest.day, tradeDayRequest.count,tradeDayRequest.type));
    }

    interface MarketApi {

        /**
         * This has the same path as fetchCapFlowInTop. Two declarations exist so each capflowType
         * decodes into its own response class.
         */
        @f_2("/quotes-derivative-app/api/v1/capflow/top")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<FundFlowOutResponse>> fetchOutflowTop(@t("derivativeType") String derivativeType, @t("capflowType") String capflowType);

        /**
         * The quotes-scm POST endpoints take the whole request object as the body. The same holds
         * for fetchCapitalFlowKline and fetchRankByTurnOver.
         */
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @o("/quotes-scm/api/v1/capflow-rank")
        k_2<BaseResponse<RankByCapitolFlowsResponse>> fetchRankByFlows(
                @k.b0.a RankByCapitolFlowsRequest request);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/warrantcbbc/netinflowrank")
        k_2<BaseResponse<WarrantInflowRank>> fetchNetInflowRank(@t("sortDirection") int sortDirection,
                                                                @t("pageDirection") int pageDirection,
                                                                @t("sortRule") int sortRule,
                                                                @t("from") int from,
                                                                @t("count") int count);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/warrantcbbc/netinflowtimeline")
        k_2<BaseResponse<WarrantInflowTimeLine>> fetchNetInflowLine();

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/capflow/top")
        k_2<BaseResponse<FundFlowInResponse>> fetchCapFlowInTop(@t("derivativeType") String derivativeType, @t("capflowType") String capflowType);


        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/capflow/list")
        k_2<BaseResponse<FundFlowListResponse>> fetchCapFlowList(@t("derivativeType") String derivativeType, @t("capflowType") String capflowType, @t("nextPageRef") int nextPageRef, @t("size") int size);

        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @o("/quotes-scm/api/v1/capflow-kline")
        k_2<BaseResponse<CapitalFlowKlineResponse>> fetchCapitalFlowKline(@k.b0.a CapitalFlowKlineRequest request);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/asset/list")
        k_2<BaseResponse<AssetListResponse>> fetchAssetList(@t("type") String type, @t("sortType") int sortType, @t("sortDirection") int sortDirection);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/asset/top")
        k_2<BaseResponse<AssetWarrantResponse>> fetchAssetTop(@t("type") String type, @t("market") String capType, @t("symbol") String market);

        @f_2("/quotes-derivative-app/api/v1/cbbc/top")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<PearBullOutstandingResponse>> fetchCbbcTop(@t("market") String market, @t("symbol") String symbol, @t("adType") int adType);

        @f_2("/quotes-scm/api/v1/amount")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<ScmCapitalFlowsResponse>> fetchScmCapitalFlow(@t("direction") String direction);


        @f_2("/quotes-dataservice-app/api/v2-2/scm")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<ScmResponse>> fetchScmFinanceInfo(@t("type") String region);

        @f_2("/quotes-derivative-app/api/v1/finance/top")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<FinancialReportResponse>> fetchFinanceTop(@t("type") String type, @t("nextPageRef") int offset, @t("size") int size);

        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @o("/quotes-scm/api/v1/traded-active")
        k_2<BaseResponse<RankByTurnOverResponse>> fetchRankByTurnOver(@k.b0.a RankByTurnOverRequest request);

        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @f_2("/quotes-scm/api/v1/outband-investment-holding")
        k_2<BaseResponse<UpperLimitWarnResponse>> fetchUpperLimitHoldings(@t("market") String market,
                                                                          @t("offset") String offset,
                                                                          @t("count") int count);
        /**
         * The activity-server and customer-relationship-server endpoints carry Domain-Name
         * trade_center, while every quotes endpoint in this interface uses quote_info_center. New
         * calls to a service should copy the header its siblings use.
         */
        @o("/activity-server/api/user-guess-intraday-stock/v1")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        k_2<BaseResponse> submitGuessIntradayStock(@k.b0.a GuessIntradayStockRequest requestBody);

        @o("/activity-server/api/get-intraday-stock-infos/v1")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        k_2<BaseResponse<IntradayStockResponse>> fetchIntradayStock(@k.b0.a IntradayStockRequest requestBody);
        /**
         * fetchGuessStockBean and fetchStockGuessInfo hit the same path with the same parameters.
         * They differ only in the type the response is decoded into.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @f_2("/activity-server/api/get-guess-stock-info/v1")
        k_2<BaseResponse<IntradayStockResponse.StockInfosBean>> fetchGuessStockBean(@t("market") int market,
                                                                                    @t("stockCode") String stockCode);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @f_2("/activity-server/api/get-guess-stock-info/v1")
        k_2<BaseResponse<StockGuessInfo>> fetchStockGuessInfo(@t("market") int market,
                                                              @t("stockCode") String stockCode);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/activity-server/api/get-guess-stock-infos/v1")
        k_2<BaseResponse<GuessStockInfosResponse>> fetchGuessStockInfos(@k.b0.a GuessStockInfosRequest query);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-marketing/api/v1/app/guess-up-down/stock/list")
        k_2<BaseResponse<GuessStockDto>> fetchGuessStockList(@t("offset") int offset, @t("limit") int limit);

        /**
         * This uses the same path as fetchGuessStockList, with an extra theme_id query parameter.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-marketing/api/v1/app/guess-up-down/stock/list")
        k_2<BaseResponse<GuessStockDto>> fetchGuessStockByTheme(@t("theme_id") int theme_id,@t("offset") int offset, @t("limit") int limit);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/customer-relationship-server/api/web-guide-writing/v1")
        k_2<BaseResponse<GuideSettingResponse>> fetchGuideSetting(@k.b0.a GuideSettingRequest requestBody);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("quotes-derivative-app/api/v2/warrantcbbc/pbsignal")
        k_2<BaseResponse<PbSignalResponse>> fetchPbSignalList(@t("type") String type,@t("nextPageSeqNum") long nextPageSeqNum,
                                                              @t("nextPageUnixTime") long nextPageUnixTime, @t("size") int size, @t("id") String id);


        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/warrantcbbc/amount")
        k_2<BaseResponse<WarrantAmount>> fetchWarrantAmount(
                @t("market") String market);


        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/warrantcbbc/caplfow")
        k_2<BaseResponse<WarrantCapflow>> fetchWarrantCapflow(
                @t("market") String market);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-derivative-app/api/v1/warrantcbbc/score")
        k_2<BaseResponse<WarrantScore>> fetchWarrantScore(
                @t("market") String market,
                @t("symbol") String symbol);


        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @f_2("/quotes-basic-service/api/hot-etf-push")
        k_2<BaseResponse<HotETFResponse>> fetchHotEtf();

        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @f_2("/quotes-scm/api/v1/trade-date")
        k_2<BaseResponse<TradeDayResponse>> fetchTradeDay(@t("market") String market,@t("day") String day,@t("count")int count,@t("type") int type);
    }

    public k_2<BaseResponse<GuessStockInfosResponse>> batchStockGuessInfo(GuessStockInfosRequest requestBody){

        return observe(mBaseServices.fetchGuessStockInfos(requestBody));
    }

    /**
     * The response is declared without a payload type, unlike every other call here.
     */
    public k_2<BaseResponse> guessIntradayStock(GuessIntradayStockRequest requestBody) {
        return observe(mBaseServices.submitGuessIntradayStock(requestBody));
    }


    /**
     * The SecuID market is turned into an int index by TradeDisplayUtils.getMarketIndex before
     * sending. queryStockGuessInfo instead expects the caller to pass that int already. secuId
     * must not be null.
     */
    public k_2<BaseResponse<IntradayStockResponse.StockInfosBean>> guessStock(SecuID secuId) {

        return observe(mBaseServices.fetchGuessStockBean(TradeDisplayUtils.getMarketIndex(secuId.getMarket()),secuId.getCode()));
    }

    public k_2<BaseResponse<StockGuessInfo>> queryStockGuessInfo(int market, String stockCode) {
        return observe(mBaseServices.fetchStockGuessInfo(market, stockCode));
    }

    public k_2<BaseResponse<IntradayStockResponse>> queryIntradayStock(IntradayStockRequest request) {
        return observe(mBaseServices.fetchIntradayStock(request));
    }

    /**
     * getTheme_id is checked for null before it reaches the int parameter of
     * fetchGuessStockByTheme, so unboxing there cannot fail.
     */
    public k_2<BaseResponse<GuessStockDto>> queryGuessStockList(GuessStockListRequest request) {
        // Without a theme the unfiltered list is requested
        if (request.getTheme_id() == null) {
            return observe(mBaseServices.fetchGuessStockList(request.getOffset(), request.getLimit()));
        }
        return observe(mBaseServices.fetchGuessStockByTheme(request.getTheme_id(), request.getOffset(), request.getLimit()));
    }
}
