/*
 * Builds and sends the HTTP requests behind a stock detail screen: company profile and stock
 * detail, announcements, balance sheet, income and cash-flow figures in chart and period forms,
 * main business, broker lists and histories, selling ratios, connect holding ratios, diagnosis
 * scores, wiki, ETF tab data, valuation, related news, warrants, currency rates and commodities.
 * It also creates, updates, reads and deletes stock alert rules, and checks whether a stock is a
 * monthly stock. Each public method maps its arguments onto one method of the nested NewsHttpApi
 * Retrofit interface, called through the inherited mBaseServices, and hands the resulting
 * Observable of BaseResponse to the inherited observe helper. A few methods reshape input first:
 * joining currency codes, fixing the broker page size, defaulting an empty article id, unpacking a
 * Stock, or building a JSON body by hand. The only state touched is that inherited service, and no
 * method requires another to run before it.
 */
package com.fentalor.stock.module.quote.stockquote.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentalor.stock.module.quote.api.response.GGTHoldChangeResponse;
import com.fentalor.stock.module.quote.api.response.GGTHoldRatioResponse;
import com.fentalor.stock.module.quote.api.response.SellingRatioResponse;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWiki;
import com.fentalor.stock.module.quote.stockquote.api.request.StockWarningRequestBody;
import com.fentalor.stock.module.quote.stockquote.api.response.BrokerReleaseListResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.CurrencyRatioResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.DiagnoseCountResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.DiagnoseScoreResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicHistoryResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.EtfLearningResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceCashResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceCashTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIndicatorChartResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLiabilityResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLiabilityTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockDiagnoseResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNewsStickResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNoticeResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockProfileResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockWarrantListResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.ValuationResponse;
import com.fentalor.stock.module.trade.api.response.IsMonthlyStockResponse;
import com.yx.basic.asset.CurrencyType;
import com.yx.basic.model.http.api.stock.remind.request.AddStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.response.StockAllWarningResponse;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.api.response.CommodityResponse;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Binds BaseLoader's type parameter to NewsHttpApi, so the inherited mBaseServices exposes the
 * endpoint methods declared in the nested interface below. The class declares no fields of its
 * own, so calls share nothing beyond that inherited service and can be made in any order.
 */
public class NewsHttpLoader  extends BaseLoader<NewsHttpLoader.NewsHttpApi> {

    /**
     * 获取商品信息
     *
     * @return
     */
    public Observable<BaseResponse<CommodityResponse>> getCommodityList() {
        // Takes no arguments, so the request is a plain GET of commodity-list with no query string
        // at all.
        return observe(mBaseServices.fetchCommodityList());
    }

    /**
     * 获取个股公司简介
     *
     * @return ProfileDetailResponse
     */
    public Observable<BaseResponse<ProfileDetailResponse>> getProfileDetail(String stock) {
        // stock is sent unchanged as the stock query value of the stockdetail endpoint.
        // getStockProfile takes the same argument but reads companyprofile and returns a different
        // response type, so the two are not interchangeable.
        return observe(mBaseServices.fetchProfileDetail(stock));
    }

    /**
     * 获取询价
     *
     * @return CurrencyRatioResponse
     */
    public Observable<BaseResponse<CurrencyRatioResponse>> getCurrencyRatio(List<String> currencyMarkets) {
        // TextUtils.join puts a comma between items and none at the ends, so the list [USD, HKD]
        // becomes the single query value USD,HKD and a one-item list gives that item alone. A null
        // list throws before any request is built, because join iterates it.
        return observe(mBaseServices.fetchCurrencyRatio(TextUtils.join(",", currencyMarkets)));
    }

    /**
     * 获取询价
     *
     * @return CurrencyRatioResponse
     */
    public Observable<BaseResponse<CurrencyRatioResponse>> getCurrencyRatio() {
        // Enum name() returns the constant's declared name, so this overload always asks for
        // USD,HKD in that order by passing a fixed two-item list to the overload above.
        return getCurrencyRatio(Arrays.asList(CurrencyType.USD.name(), CurrencyType.HKD.name()));
    }

    /**
     * 获取经纪名单
     *
     * @param version
     * @return
     */
    public Observable<BaseResponse<BrokerReleaseListResponse>> getBrokerList(int version) {
        // version goes straight into the version query parameter of broker_release_list, with no
        // default or range check applied here.
        return observe(mBaseServices.fetchBrokerReleaseList(version));
    }

    /**
     * 获取经纪列表
     *
     * @return
     */
    public Observable<BaseResponse<EconomicResponse>> getStockBrokerList(String market, String symbol, int version) {
        // The third argument is called version in this method but is bound to the type query
        // parameter of broker/list, so its value is sent to the server under the name type.
        return observe(mBaseServices.fetchBrokerList(market, symbol, version));
    }

    /**
     * 获取经纪图表数据
     *
     * @return
     */
    public Observable<BaseResponse<EconomicHistoryResponse>> getStockBrokerHistory(String market,
                                                                                        String symbol,
                                                                                        String brokerCode,
                                                                                        String next_page_ref,
                                                                                        String direction) {
        // The page size is fixed here: the literal "60" is sent as size=60, and callers cannot
        // change it. next_page_ref and direction pass through for paging, and under Retrofit a
        // null value for either is dropped from the query rather than sent empty.
        return observe(mBaseServices.fetchBrokerHistory(market, symbol, brokerCode, next_page_ref, "60", direction));
    }

    /**
     * 获取卖出比例
     *
     * @param next_page_ref
     * @return
     */
    public Observable<BaseResponse<SellingRatioResponse>> getSellingRatio(String market,
                                                                                      String symbol,
                                                                               String next_page_ref,
                                                                               String direction) {
        // Calls sellingratio. getUsSellingRatio takes identical arguments and differs only in
        // calling ussellingratio, so the caller chooses the method by market; next_page_ref is
        // sent under the name nextPageRef.
        return observe(mBaseServices.fetchSellingRatio(market, symbol, next_page_ref, direction));
    }
    /**
     * 美股-卖出比例
     * @param market
     * @param symbol
     * @param next_page_ref
     * @param direction
     * @return
     */
    public Observable<BaseResponse<SellingRatioResponse>> getUsSellingRatio(String market,
                                                                               String symbol,
                                                                               String next_page_ref,
                                                                               String direction) {
        // Same four arguments and response type as getSellingRatio, sent to the ussellingratio
        // endpoint instead.
        return observe(mBaseServices.fetchUsSellingRatio(market, symbol, next_page_ref, direction));
    }
    /**
     * 获取公司资料
     *
     * @return StockProfileResponse
     */
    public Observable<BaseResponse<StockProfileResponse>> getStockProfile(String stock) {
        // Reads companyprofile for the given stock and returns StockProfileResponse. Compare
        // getProfileDetail, which reads stockdetail.
        return observe(mBaseServices.fetchStockProfile(stock));
    }

    /**
     * 获取公告
     *
     * @return StockNoticeResponse
     */
    public Observable<BaseResponse<StockNoticeResponse>> getStockNotice(String stock, int type, int idx, int num) {
        // idx is sent under the query name index, with type and num alongside. No value is
        // range-checked here, so page bounds and type meanings are left to the server.
        return observe(mBaseServices.fetchStockNotice(stock, type, idx, num));
    }

    /**
     * 获取资产负债
     *
     * @return FinanceLiabilityResponse
     */
    public Observable<BaseResponse<FinanceLiabilityResponse>> getFinanceLiability(String stock, String search) {
        // Two-argument overload: reads the v2 balancesheetchart endpoint, with search sent under
        // the query name quarter.
        return observe(mBaseServices.fetchFinanceLiabilityChart(stock, search));
    }

    /**
     * 获取资产负债单季度数据
     *
     * @return FinanceLiabilityTextResponse
     */
    public Observable<BaseResponse<FinanceLiabilityTextResponse>> getFinanceLiability(String stock, String search, String periodType) {
        // Adding periodType switches to the v1 balancesheet endpoint and a different response
        // type, with periodType sent as periodtype. Java chooses the overload by argument count,
        // so dropping the third argument changes both the endpoint and the result type.
        return observe(mBaseServices.fetchFinanceLiabilityText(stock, search, periodType));
    }


    /**
     * 获取利润表
     *
     * @return FinanceIncomeResponse
     */
    public Observable<BaseResponse<FinanceIncomeResponse>> getFinanceIncome(String stock, String search) {
        // Same pattern as the balance-sheet pair: two arguments hit the v2 incomestatementchart
        // endpoint, with search sent as quarter.
        return observe(mBaseServices.fetchFinanceIncomeChart(stock, search));
    }
    /**
     * 获取利润表单季度数据
     * @param stock
     * @param search
     * @param periodType
     * @return
     */
    public Observable<BaseResponse<FinanceIncomeTextResponse>> getFinanceIncome(String stock, String search, String periodType) {
        // Three arguments route to the v1 incomestatement endpoint instead, with periodType sent
        // as periodtype and FinanceIncomeTextResponse returned.
        return observe(mBaseServices.fetchFinanceIncomeText(stock, search, periodType));
    }

    /**
     * 获取现金流
     *
     * @return FinanceCashResponse
     */
    public Observable<BaseResponse<FinanceCashResponse>> getFinanceCash(String stock, String search) {
        // Two arguments hit the v2 cashflowchart endpoint, with search sent as quarter.
        return observe(mBaseServices.fetchFinanceCashChart(stock, search));
    }
    /**
     * 获取现金流单季度数据
     * @param stock
     * @param search
     * @param periodType
     * @return
     */
    public Observable<BaseResponse<FinanceCashTextResponse>> getFinanceCash(String stock, String search, String periodType) {
        // Three arguments route to the v1 cashflow endpoint, with periodType sent as periodtype
        // and FinanceCashTextResponse returned.
        return observe(mBaseServices.fetchFinanceCashText(stock, search, periodType));
    }
    /**
     * 获取财报指标信息
     *
     * @return FinanceIndicatorChartResponse
     */
    public Observable<BaseResponse<FinanceIndicatorChartResponse>> getFinanceIndicator(String stock, String search) {
        // Indicators have only this chart form: financeindicatorchart, with search sent as quarter
        // and no period-type overload.
        return observe(mBaseServices.fetchFinanceIndicatorChart(stock, search));
    }

    /**
     * 获取主营业务
     *
     * @return MainbusinessResponse
     */
    public Observable<BaseResponse<MainbusinessResponse>> queryMainBusiness(String stock) {
        // stock is passed unchanged to the v2 main_business endpoint.
        return observe(mBaseServices.fetchMainBusiness(stock));
    }

    /***
     * 获取个股诊断数量
     * @return
     */
    public Observable<BaseResponse<DiagnoseCountResponse>> getStockDiagnoseCount() {
        // Takes no arguments. The count comes from the v2 diagnosenumber endpoint, while both
        // score calls below use v1 paths.
        return observe(mBaseServices.fetchDiagnoseCount());
    }

    /**
     * 获取个股诊断资料
     *
     * @return StockDiagnoseResponse
     */
    public Observable<BaseResponse<StockDiagnoseResponse>> getStockDiagnose(String symbol) {
        // Despite the method names, this one calls fetchDiagnoseScore on the diagnosescore
        // endpoint and returns StockDiagnoseResponse. getStockDiagnoseScore below calls the
        // diagnosescore-app variant instead.
        return observe(mBaseServices.fetchDiagnoseScore(symbol));
    }

    /**
     * 获取个股诊断资料
     *
     * @return DiagnoseScoreResponse
     */
    public Observable<BaseResponse<DiagnoseScoreResponse>> getStockDiagnoseScore(String symbol) {
        // Calls the diagnosescore-app endpoint with symbol and returns DiagnoseScoreResponse
        // rather than StockDiagnoseResponse, so the two methods' results are not interchangeable.
        return observe(mBaseServices.fetchDiagnoseScoreApp(symbol));
    }

    /**
     * 获取个股wiki资料
     *
     * @return StockWiki
     */
    public Observable<BaseResponse<StockWiki>> getStockWiki(String uniqueSecuCode) {
        // uniqueSecuCode is sent as unique_secu_code to the v2 stock-wiki endpoint.
        return observe(mBaseServices.fetchStockWiki(uniqueSecuCode));
    }

    /***
     * 获取个股提醒规则
     * @param stockCode 股票代码
     * @param stockMarket 市场
     * @return 规则返回
     */
    public Observable<BaseResponse<StockWarningResponse>> getWarning(String stockCode, String stockMarket) {
        // Reads the existing alert rules for one stock, keeping stockCode and stockMarket as the
        // query parameter names. getAllWarnings reads the full configuration without a stock
        // filter.
        return observe(mBaseServices.fetchWarning(stockCode, stockMarket));
    }

    /**
     * 港股：获取持股情况信息
     *
     * @return
     */
    public Observable<BaseResponse<GGTHoldRatioResponse>> getGGTHoldRatio(String market,
                                                                               String symbol,
                                                                               String nextPageRef,
                                                                               String direction) {
        // Pages through hshkconnratio/list with nextPageRef and direction, in the same way as the
        // selling-ratio calls.
        return observe(mBaseServices.fetchGgtHoldRatio(market, symbol, nextPageRef, direction));
    }

    /**
     * 港股：获取持股变化
     *
     * @return
     */
    public Observable<BaseResponse<GGTHoldChangeResponse>> getGGTRatioChange(String market, String symbol) {
        // Sends only market and symbol to hshkconnratio/change; unlike getGGTHoldRatio, there are
        // no paging arguments.
        return observe(mBaseServices.fetchGgtRatioChange(market, symbol));
    }

    /**
     * 获取ETF资料
     *
     * @return
     */
    public Observable<BaseResponse<EtfLearningResponse>> getEtfLearning(Stock stock) {
        // Unpacks the Stock into three query values: getMarket as market, getId as etf_code and
        // getName as etf_name. A null stock throws NullPointerException here, before any request
        // is built.
        return observe(mBaseServices.fetchEtfLearning(stock.getMarket(), stock.getId(),stock.getName()));
    }

    /**
     * 获取个股估值信息
     *
     * @return
     */
    public Observable<BaseResponse<ValuationResponse>> getValuationData(String market, String code, String item) {
        // market, code and item pass straight through to the value-data endpoint without any
        // check.
        return observe(mBaseServices.fetchValuationData(market, code, item));
    }

    /**
     * 获取个股相关资讯
     *
     * @return
     */
    public Observable<BaseResponse<StockNewsStickResponse>> getStockStickNews(String stockKey, String articleId, int pageSize) {
        // TextUtils.isEmpty is true for both null and the zero-length string, so either one
        // becomes "0", while an id such as "123" is sent as given. Without this, a null id would
        // be dropped from the query by Retrofit rather than sent as 0.
        String queryArticleId = TextUtils.isEmpty(articleId) ? "0" : articleId;
        // pageSize is a primitive int, so a pageSize value is always present in the query, even
        // when it is 0.
        return observe(mBaseServices.fetchStockStickNews(stockKey, queryArticleId, pageSize));
    }

    /**
     * 获取窝轮资料
     *
     * @return
     */
    public Observable<BaseResponse<StockWarrantListResponse>> getWarrantProfile(String stocks) {
        // stocks is a single string sent as the stocks query value of hkwarrant. Unlike
        // getCurrencyRatio, nothing is joined here, so the caller must already have formatted any
        // multi-stock value.
        return observe(mBaseServices.fetchWarrantProfile(stocks));
    }

    /***
     * 获取所有规则配置
     * @return 规则返回
     */
    public Observable<BaseResponse<StockAllWarningResponse>> getAllWarnings() {
        // Takes no arguments and reads the whole rule configuration from getall/rules, with no
        // filter by stock.
        return observe(mBaseServices.fetchAllWarnings());
    }

    /***
     * 创建个股表单提醒
     * @param createStockWarningRequestBean 创建参数
     * @return 创建返回
     */
    public Observable<BaseResponse<Object>> stockFormWarning(AddStockRemindRequestBody createStockWarningRequestBean) {
        // The Add-body overload creates a rule at create/stockformrule, while the Modify-body
        // overload below updates one at update/stockformrule. Java picks between them by the
        // argument's static type.
        return observe(mBaseServices.createStockFormRule(createStockWarningRequestBean));
    }

    /***
     * 更新个股表单提醒
     * @param addStockRemindRequestBody 更新参数
     * @return 更新返回
     */
    public Observable<BaseResponse<Object>> stockFormWarning(ModifyStockRemindRequestBody addStockRemindRequestBody) {
        // Update counterpart: the Modify body is posted unchanged to update/stockformrule.
        return observe(mBaseServices.updateStockFormRule(addStockRemindRequestBody));
    }

    /***
     * 创建个股价格提醒
     * @param createStockWarningRequestBean 创建参数
     * @return 创建返回
     */
    public Observable<BaseResponse<Object>> stockPriceWarning(AddStockRemindRequestBody createStockWarningRequestBean) {
        // Creates a rule at create/stockntfrule, the same path that stockWarning posts to with a
        // StockWarningRequestBody.
        return observe(mBaseServices.createStockPriceRule(createStockWarningRequestBean));
    }

    /***
     * 更新个股价格提醒
     * @param addStockRemindRequestBody 更新参数
     * @return 更新返回
     */
    public Observable<BaseResponse<Object>> stockPriceWarning(ModifyStockRemindRequestBody addStockRemindRequestBody) {
        // Update counterpart: the Modify body is posted to update/stockntfrule.
        return observe(mBaseServices.updateStockPriceRule(addStockRemindRequestBody));
    }

    /***
     * 创建个股智能提醒
     * @param stockWarningRequestBody 创建参数
     * @return 创建返回
     */
    public Observable<BaseResponse<Object>> stockWarning(StockWarningRequestBody stockWarningRequestBody) {
        // Posts to create/stockntfrule, the same endpoint as
        // stockPriceWarning(AddStockRemindRequestBody), but sends a StockWarningRequestBody as the
        // body.
        return observe(mBaseServices.createStockWarning(stockWarningRequestBody));
    }

    /***
     * 删除个股提醒
     * @param book 删除参数
     * @return 删除返回
     */
    public Observable<BaseResponse<Object>> deleteWarning(DeleteNotifyRequest book) {
        // The request is posted unchanged to del/rules. The response is typed
        // BaseResponse<Object>, so no typed payload is exposed to the caller.
        return observe(mBaseServices.deleteRules(book));
    }
    /**
     * 检测是不是月供股票接口
     */
    public Observable<BaseResponse<IsMonthlyStockResponse>> isMonthlyStock(String market, String stockCode) {
        // Unlike the other POST methods, this one builds its JSON by hand from a two-key map
        // instead of passing a typed request object as the body.
        Map<String, String> jsonParam = new HashMap<>();
        jsonParam.put("market", market);
        // HashMap gives no key order, and JSON objects do not depend on one. With market M and
        // stockCode C, the body is {"market":"M","stockCode":"C"} with the keys in either order.
        jsonParam.put("stockCode", stockCode);
        // Gson turns the map into JSON text, and the charset=utf-8 media type makes OkHttp encode
        // that text as UTF-8 bytes. A new Gson instance is created on every call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(jsonParam));
        // Posts the hand-built body to the yg-stock-exit endpoint and returns the server's
        // IsMonthlyStockResponse.
        return observe(mBaseServices.submitStockExit(body));
    }
    /**
     * Every endpoint sends the same Content-Type header and a Domain-Name header. The value is
     * quote_info_center for all except submitStockExit, which uses trade_center. Under Retrofit,
     * paths with a leading slash resolve from the host root, while the five without one
     * (sellingratio, ussellingratio, both hshkconnratio paths and etf-tab) resolve against the
     * base URL's path.
     */
    public interface NewsHttpApi {

        /**
         * 获取经纪发布列表
         */
        @GET("/news-configserver/api/v1/query/broker_release_list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<BrokerReleaseListResponse>> fetchBrokerReleaseList(@Query("version") int version);

        /**
         * 获取经纪list
         */
        @GET("/quotes-analysis-app/api/v1/broker/list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<EconomicResponse>> fetchBrokerList(@Query("market") String market,
                                                                        @Query("symbol") String symbol,
                                                                        @Query("type") int type);

        /***
         * 获取经纪history
         * @param market
         * @param symbol
         * @param next_page_ref
         * @param direction
         * @return
         */
        @GET("/quotes-analysis-app/api/v1/broker/history")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<EconomicHistoryResponse>> fetchBrokerHistory(@Query("market") String market,
                                                                                  @Query("symbol") String symbol,
                                                                                  @Query("brokerCode") String brokerCode,
                                                                                  @Query("nextPageRef") String next_page_ref,
                                                                                  @Query("size") String size,
                                                                                  @Query("direction") String direction);

        /**
         * 港股：获取卖出比例
         */
        @GET("quotes-analysis-app/api/v1/sellingratio")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<SellingRatioResponse>> fetchSellingRatio(@Query("market") String market,
                                                                              @Query("symbol") String symbol,
                                                                              @Query("nextPageRef") String nextPageRef,
                                                                              @Query("direction") String direction);
        /**
         * 美股：获取卖出比例
         */
        @GET("quotes-analysis-app/api/v1/ussellingratio")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<SellingRatioResponse>> fetchUsSellingRatio(@Query("market") String market,
                                                                              @Query("symbol") String symbol,
                                                                              @Query("nextPageRef") String nextPageRef,
                                                                              @Query("direction") String direction);

        /**
         * 港股：持股-比率
         */
        @GET("quotes-analysis-app/api/v1/hshkconnratio/list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<GGTHoldRatioResponse>> fetchGgtHoldRatio(@Query("market") String market,
                                                                              @Query("symbol") String symbol,
                                                                              @Query("nextPageRef") String nextPageRef,
                                                                              @Query("direction") String direction);

        /**
         * 港股：持股-持股变化
         */
        @GET("quotes-analysis-app/api/v1/hshkconnratio/change")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<GGTHoldChangeResponse>> fetchGgtRatioChange(@Query("market") String market,
                                                                                 @Query("symbol") String symbol);

        /**
         * ETF资料
         */
        @GET("quotes-basic-service/api/v1/etf-tab")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<EtfLearningResponse>> fetchEtfLearning(@Query("market") String market,
                                                                             @Query("etf_code") String symbol,
                                                                             @Query("etf_name") String name);

        /**
         * 獲取個股估值信息
         */
        @GET("/quotes-basic-service/api/v1/value-data")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ValuationResponse>> fetchValuationData(@Query("market") String market,
                                                                            @Query("code") String code,
                                                                            @Query("item") String item);

        /**
         * 獲取公司簡介
         */
        @GET("/news-basicinfo/api/v1/companyprofile")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockProfileResponse>> fetchStockProfile(@Query("stock") String stock);

        /**
         * 获取公司简介
         *
         * @param stock
         * @return
         */
        @GET("/news-basicinfo/api/v1/stockdetail")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ProfileDetailResponse>> fetchProfileDetail(@Query("stock") String stock);

        /**
         * 询价接口
         *
         * @param currencys 询价
         * @return
         */
        @GET("/news-basicinfo/api/v1/currency")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<CurrencyRatioResponse>> fetchCurrencyRatio(@Query("currencys") String currencys);

        /**
         * 获取個股公告
         */
        @GET("/news-basicinfo/api/v1/announcementinfo")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockNoticeResponse>> fetchStockNotice(@Query("stock") String stock, @Query("type") int type,
                                                                            @Query("index") int index, @Query("num") int num);

        /**
         * 獲取負債圖表數據
         */
        @GET("/financial-service/api/v2/balancesheetchart")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceLiabilityResponse>> fetchFinanceLiabilityChart(@Query("stock") String stock,
                                                                                           @Query("quarter") String search);

        /**
         * 获取通资产负债数据
         */
        @GET("/financial-service/api/v1/balancesheet")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceLiabilityTextResponse>> fetchFinanceLiabilityText(@Query("stock") String stock,
                                                                                              @Query("quarter") String search,
                                                                                              @Query("periodtype") String periodType);

        /**
         * 获取利润表数据
         */
        @GET("/financial-service/api/v2/incomestatementchart")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceIncomeResponse>> fetchFinanceIncomeChart(@Query("stock") String stock,
                                                                                     @Query("quarter") String search);

        /**
         * 获取现金流数据
         */
        @GET("/financial-service/api/v2/cashflowchart")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceCashResponse>> fetchFinanceCashChart(@Query("stock") String stock,
                                                                                 @Query("quarter") String search);
        /**
         * 获取现金流数据单季度
         */
        @GET("/financial-service/api/v1/cashflow")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceCashTextResponse>> fetchFinanceCashText(@Query("stock") String stock,
                                                                                 @Query("quarter") String search,
                                                                                    @Query("periodtype") String periodType);
        /**
         * 获取利润表数据单季度
         */
        @GET("/financial-service/api/v1/incomestatement")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceIncomeTextResponse>> fetchFinanceIncomeText(@Query("stock") String stock,
                                                                                        @Query("quarter") String search,
                                                                                        @Query("periodtype") String periodType);
        /**
         * 获取财报指标数据
         */
        @GET("/financial-service/api/v1/financeindicatorchart")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<FinanceIndicatorChartResponse>> fetchFinanceIndicatorChart(@Query("stock") String stock,
                                                                                                @Query("quarter") String search);

        /**
         * 获取主营业务
         */
        @GET("/financial-service/api/v2/main_business")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<MainbusinessResponse>> fetchMainBusiness(@Query("stock") String stock);

        /**
         * 查询个股诊断数量
         */
        @GET("/news-stockdiagnosis/api/v2/query/diagnosenumber")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<DiagnoseCountResponse>> fetchDiagnoseCount();


        /**
         * 获取个股诊断信息->APP
         */
        @GET("/news-stockdiagnosis/api/v1/query/diagnosescore-app")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<DiagnoseScoreResponse>> fetchDiagnoseScoreApp(@Query("symbol") String symbol);

        /**
         * 获取个股诊断信息
         */
        @GET("/news-stockdiagnosis/api/v1/query/diagnosescore")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockDiagnoseResponse>> fetchDiagnoseScore(@Query("symbol") String symbol);

        /**
         * 創建個股智能提醒/無氣泡
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/create/stockformrule")
        Observable<BaseResponse<Object>> createStockFormRule(@Body AddStockRemindRequestBody body);

        /**
         * 更新个股智能提醒/有气泡
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/update/stockntfrule")
        Observable<BaseResponse<Object>> updateStockPriceRule(@Body ModifyStockRemindRequestBody body);

        /**
         * 更新个股智能提醒/无气泡
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/update/stockformrule")
        Observable<BaseResponse<Object>> updateStockFormRule(@Body ModifyStockRemindRequestBody body);

        /**
         * 創建個股智能提醒/有氣泡
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/create/stockntfrule")
        Observable<BaseResponse<Object>> createStockPriceRule(@Body AddStockRemindRequestBody body);

        /**
         * 获取个股提醒规则
         */
        @GET("/quotes-stock-alerts-front/api/v1/get/rules")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockWarningResponse>> fetchWarning(@Query("stockCode") String code,
                                                                         @Query("stockMarket") String market);

        /**
         * 刪除個股提醒
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/del/rules")
        Observable<BaseResponse<Object>> deleteRules(@Body DeleteNotifyRequest body);

        /**
         * 获取 Wiki资料接口
         *
         * @param uniqueSecuCode
         * @return
         */
        @GET("/quotes-basic-service/api/v2/stock-wiki")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockWiki>> fetchStockWiki(@Query("unique_secu_code") String uniqueSecuCode);

        /**
         * 获取商品列表
         *
         * @return
         */
        @GET("/news-basicinfo/api/v1/commodity-list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<CommodityResponse>> fetchCommodityList();

        /**
         * 获取个股相关资讯
         *
         * @param stockKey
         * @return
         */
        @GET("/news-relatedwithstock/api/v1/query/stick")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockNewsStickResponse>> fetchStockStickNews(@Query("stockKey") String stockKey,
                                                                                  @Query("articleId") String articleId,
                                                                                  @Query("pageSize") int size);

        /**
         * 获取窝轮资料
         *
         * @param stocks
         * @return
         */
        @GET("/news-basicinfo/api/v1/hkwarrant")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockWarrantListResponse>> fetchWarrantProfile(@Query("stocks") String stocks);

        /**
         * 获取所有规则配置
         *
         * @return 规则返回
         */
        @GET("/quotes-stock-alerts-front/api/v1/getall/rules")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockAllWarningResponse>> fetchAllWarnings();

        /***
         * 创建个股智能提醒
         * @param body 创建参数
         * @return
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-stock-alerts-front/api/v1/create/stockntfrule")
        Observable<BaseResponse<Object>> createStockWarning(@Body StockWarningRequestBody body);

        /**
         * 检测是不是月供股票
         */
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/stock-order-server/api/yg-stock-exit/v1")
        Observable<BaseResponse<IsMonthlyStockResponse>> submitStockExit(@Body RequestBody body);
    }
}
