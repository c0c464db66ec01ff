/*
 * Exposes order, quote spread table, configuration, holding, asset and statement HTTP calls as
 * RxJava3 Observables through one lazily created shared loader. TradeApi declares the Retrofit
 * routes, each tagged with a Content-Type and a Domain-Name header. Each public method calls the
 * matching route on the inherited mBaseServices and passes the Observable through the inherited
 * observe. Some methods build the request body themselves from plain arguments, such as an order
 * id, an account, a language code, or paging and date bounds. Others forward a request object the
 * caller has already built. Callers reach the instance through get().
 */
package com.fentalor.stock.module.trade.api;

import com.fentalor.stock.module.trade.api.request.AssetsRequest;
import com.fentalor.stock.module.trade.api.request.CancelOrderReq;
import com.fentalor.stock.module.trade.api.request.CheckRiskTipsReq;
import com.fentalor.stock.module.trade.api.request.EndOrderModifyLanguRequest;
import com.fentalor.stock.module.trade.api.request.EndOrderRecordRequest;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.request.HoldRequest;
import com.fentalor.stock.module.trade.api.request.ModifiedRangeRequest;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.api.request.OrderDetailRequest;
import com.fentalor.stock.module.trade.api.request.PaymentRequest;
import com.fentalor.stock.module.trade.api.request.SystemConfigRequest;
import com.fentalor.stock.module.trade.api.request.TodayOrderRequest;
import com.fentalor.stock.module.trade.api.request.TradeOrderRequest;
import com.fentalor.stock.module.trade.api.request.TradeQuantityRequest;
import com.fentalor.stock.module.trade.api.request.UpdateTradeFundPwdRequest;
import com.fentalor.stock.module.trade.api.response.AccountAssetsResponse;
import com.fentalor.stock.module.trade.api.response.AssetsResponse;
import com.fentalor.stock.module.trade.api.response.EndOrderLanguageResp;
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp;
import com.fentalor.stock.module.trade.api.response.HoldResponse;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.OrderDetailResponse;
import com.fentalor.stock.module.trade.api.response.PaymentResponse;
import com.fentalor.stock.module.trade.api.response.PriceGapTableResponse;
import com.fentalor.stock.module.trade.api.response.QueryNeedShowTipsResp;
import com.fentalor.stock.module.trade.api.response.ReminderResponse;
import com.fentalor.stock.module.trade.api.response.RiskLevelResponse;
import com.fentalor.stock.module.trade.api.response.SpreadTableResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.DateUtils;

import io.reactivex.rxjava3.core.Observable;

import java.sql.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class TradeLoader extends BaseLoader<TradeLoader.TradeApi> {
    /**
     * Holds the one shared instance; volatile makes the write done under the lock in get() visible
     * to threads that read the field without taking the lock.
     */
    private static volatile TradeLoader mInstance;


    /**
     * Private, so the only instance is the one get() creates.
     */
    private TradeLoader() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, under the class lock, stops two threads that both saw null from each creating
     * one; whichever enters first builds it.
     */
    public static TradeLoader get() {
        if (mInstance == null) {
            synchronized (TradeLoader.class) {
                if (mInstance == null) {
                    mInstance = new TradeLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Retrofit route declarations. Every path starts with a slash, so Retrofit resolves it from
     * the root of the base URL rather than appending it to a path on that URL. Every route sends a
     * Domain-Name header with one of three values: trade_center, trade_center_inner or
     * quote_info_center. Only entrustOrder and modifyOrder take a per-call header.
     */
    interface TradeApi {
        /**
         * 委托
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-create/v1")
        Observable<BaseResponse<Object>> entrustOrder(@Header("X-Request-Id") long timestamp, @Body EntrustOrderRequest followPriceReq);

        /**
         * 订单改价
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-replace/v1")
        Observable<BaseResponse<Object>> modifyOrder(@Header("X-Request-Id") long timestamp, @Body ModifyOrderRequest modifyOrderReq);

        /**
         * 获取可改价区间
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-replace-max/v1")
        Observable<BaseResponse<ModifyRangeResponse>> queryModifiedRange(@Body ModifiedRangeRequest modifiedRangeRequest);

        /**
         * 订单取消
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-cancel/v1")
        Observable<BaseResponse<Object>> cancelOrder(@Body CancelOrderReq cancelOrderReq);

        /**
         * 获取可改买卖数量
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-max-qty/v1")
        Observable<BaseResponse<TradeQuantityResponse>> getTradeQuantity(@Body TradeQuantityRequest bean);

        /**
         * 买卖价差表
         *
         * @param market
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @GET("/quotes-dataservice-app/api/v2/spreadtable")
        Observable<BaseResponse<PriceGapTableResponse>> queryPriceGapTable(@Query("market") String market);

        /**
         * 买卖价差表
         *
         * @param market
         * @return SpreadTableResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @GET("/quotes-dataservice-app/api/v2-1/spreadtable")
        Observable<BaseResponse<SpreadTableResponse>> queryPriceGapTableV2(@Query("market") String market);

        /**
         * App系统参数(交易)
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center_inner"})
        @POST("/config-manager/api/get-app-system-jy/v1")
        Observable<BaseResponse<SystemConfigResponse>> getAppSystemConfig(@Body SystemConfigRequest request);

        /**
         * 风险等级
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/stock-order-server/api/user-risk-info/v1")
        Observable<BaseResponse<RiskLevelResponse>> queryRiskLevel(@Body Object bean);

        /**
         * 股票持仓表
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/stock-order-server/api/stock-holding-single/v1")
        Observable<BaseResponse<HoldResponse>> queryHoldRecordSingle(@Body HoldRequest request);

        /**
         * 今日订单
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/stock-order-today-list/v1")
        Observable<BaseResponse<List<TodayOrderListBean>>> queryTodayOrderRecord(@Body TodayOrderRequest request);

        /**
         * 账户资产
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/app-bizAssetAndHolInfo/v1")
        Observable<BaseResponse<AccountAssetsResponse>> queryAccountAssets(@Body AssetsRequest request);

        /**
         * 轻触补入
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/payment-server/api/payment-order-by-supplement/v1")
        Observable<BaseResponse<PaymentResponse>> paymentBySupplement(@Body PaymentRequest request);

        /**
         * A GET with no parameters; the JSON Content-Type header is still sent, though there is no
         * body.
         */
        @GET("/statement-server/api/query-need-show-tips/v1")
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse<QueryNeedShowTipsResp>> queryNeedShowTips();

        /**
         * Receives the paged request that getEndOrderRecord assembles.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/statement/list-user-statement")
        Observable<BaseResponse<EndOrderRecordResp>> queryEndOrderRecord(@Body EndOrderRecordRequest request);

        /**
         * The body carries only the detail code that queryOrderDetail wraps.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/query-order-detail/v1")
        Observable<BaseResponse<OrderDetailResponse>> queryOrderDetail(@Body OrderDetailRequest request);

        /**
         * Takes a TradeOrderRequest the caller has already built; queryAllOrderRecord adds nothing
         * to it.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/order/query-all-order")
        Observable<BaseResponse<TradeOrderResponse>> queryAllOrderRecord(@Body TradeOrderRequest request);

        /**
         * Uses the same AssetsRequest body as queryAccountAssets, but posts to a different path
         * and returns AssetsResponse instead of AccountAssetsResponse.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/app-stockHoldAsset/v1")
        Observable<BaseResponse<AssetsResponse>> queryAssets(@Body AssetsRequest request);

        /**
         * 交易资金密码修改
         *
         * @param request
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/account/update-trade-password/v1")
        Observable<BaseResponse<Object>> updateTradeFundPwd(@Body UpdateTradeFundPwdRequest request);

        /**
         * Kindly Reminder
         *
         * @param sceneType
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: trade_center_inner"})
        @GET("/config-manager/api/kindly-reminder-select/v1")
        Observable<BaseResponse<ReminderResponse>> getKindlyReminder(@Query("sceneType") int sceneType);

        /**
         * The body holds only the language code that modifyEndOrderLangu sets.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/modify-statement-config/v1")
        Observable<BaseResponse<Object>> modifyEndOrderLangu(@Body EndOrderModifyLanguRequest request);

        /**
         * A POST with no body parameter, so Retrofit sends an empty request body.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/get-user-config/v1")
        Observable<BaseResponse<EndOrderLanguageResp>> queryEndOrderLangu();

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @POST("/statement-server/api/check-risk-tips/v1")
        Observable<BaseResponse> checkRiskTips(@Body CheckRiskTipsReq isCheck);
    }

    /**
     * The timestamp argument goes out as the X-Request-Id header, and the request goes out as the
     * JSON body.
     */
    public Observable<BaseResponse<Object>> entrustOrder(long timestamp, EntrustOrderRequest request) {
        return observe(mBaseServices.entrustOrder(timestamp, request));
    }

    /**
     * Sends the same X-Request-Id header as entrustOrder, with the replacement request as the
     * body.
     */
    public Observable<BaseResponse<Object>> modifyOrder(long timestamp, ModifyOrderRequest modifyOrderReq) {
        return observe(mBaseServices.modifyOrder(timestamp, modifyOrderReq));
    }

    public Observable<BaseResponse<ModifyRangeResponse>> queryModifiedRange(ModifiedRangeRequest modifyRangeReq) {
        return observe(mBaseServices.queryModifiedRange(modifyRangeReq));
    }

    /**
     * Callers pass only the order id; the CancelOrderReq body is built here around it.
     */
    public Observable<BaseResponse<Object>> cancelOrder(String orderId) {
        CancelOrderReq cancelOrderReq = new CancelOrderReq(orderId);
        return observe(mBaseServices.cancelOrder(cancelOrderReq));
    }

    /**
     * Forwards the caller's TradeQuantityRequest to the max-quantity route.
     */
    public Observable<BaseResponse<TradeQuantityResponse>> getTradeQuantity(TradeQuantityRequest modifyRangeReq) {
        return observe(mBaseServices.getTradeQuantity(modifyRangeReq));
    }

    /**
     * Requests the v2 spread table and returns PriceGapTableResponse; queryPriceGapTableV2 sends
     * the same market query to the v2-1 path and returns SpreadTableResponse.
     */
    @Deprecated
    public Observable<BaseResponse<PriceGapTableResponse>> queryPriceGapTable(String market) {
        return observe(mBaseServices.queryPriceGapTable(market));
    }

    /**
     * market becomes a URL query parameter; if market is null, Retrofit leaves the parameter out
     * of the URL.
     */
    public Observable<BaseResponse<SpreadTableResponse>> queryPriceGapTableV2(String market) {
        return observe(mBaseServices.queryPriceGapTableV2(market));
    }

    /**
     * Routed with the trade_center_inner Domain-Name, as getKindlyReminder is, rather than
     * trade_center.
     */
    public Observable<BaseResponse<SystemConfigResponse>> getAppSystemConfig(SystemConfigRequest request) {
        return observe(mBaseServices.getAppSystemConfig(request));
    }

    /**
     * Takes no arguments; the body is a new Object with no fields, so the request carries no data
     * from the caller.
     */
    public Observable<BaseResponse<RiskLevelResponse>> queryRiskLevel() {
        return observe(mBaseServices.queryRiskLevel(new Object()));
    }

    /**
     * Passes the caller's HoldRequest to the single-holding route.
     */
    public Observable<BaseResponse<HoldResponse>> queryHoldRecordSingle(HoldRequest request) {
        return observe(mBaseServices.queryHoldRecordSingle(request));
    }

    /**
     * Wraps the account in a TodayOrderRequest; the response data is a list of TodayOrderListBean,
     * not a single object.
     */
    public Observable<BaseResponse<List<TodayOrderListBean>>> queryTodayOrderRecord(String account) {
        return observe(mBaseServices.queryTodayOrderRecord(new TodayOrderRequest(account)));
    }

    /**
     * Wraps the account in an AssetsRequest, as queryAssets does, but posts to the
     * bizAssetAndHolInfo path.
     */
    public Observable<BaseResponse<AccountAssetsResponse>> queryAccountAssets(String account) {
        return observe(mBaseServices.queryAccountAssets(new AssetsRequest(account)));
    }

    /**
     * Forwards a PaymentRequest the caller has built to the payment-server supplement route.
     */
    public Observable<BaseResponse<PaymentResponse>> paymentrderBySupplement(PaymentRequest req) {
        return observe(mBaseServices.paymentBySupplement(req));
    }

    public Observable<BaseResponse<EndOrderRecordResp>> getEndOrderRecord(int reserved, int statementType, int timeScope, int pageNumber,
                                                                   int pageSize, long startTime, long endTime) {
        // A new request and query are built on each call, so no filter carries over from an
        // earlier call.
        EndOrderRecordRequest request = new EndOrderRecordRequest();
        EndOrderRecordRequest.Query query = new EndOrderRecordRequest.Query();
        // The total count is requested on every call, whatever page is asked for.
        request.setContainsTotalCount(true);
        request.setPageNum(pageNumber);
        request.setPageSize(pageSize);
        request.setQuery(query);
        // The date range is used only when both bounds are non-zero. For example, startTime=0 with
        // a non-zero endTime falls to the else branch, so neither date is sent and statementType
        // is set instead.
        if (startTime != 0 && endTime != 0) {
            // Each bound is read as epoch milliseconds through java.sql.Date and formatted as a
            // yyyy-MM-dd day string, so the time of day is dropped.
            query.setStartDate(DateUtils.format(new Date(startTime),
                    "yyyy-MM-dd"));
            query.setEndDate(DateUtils.format(new Date(endTime),
                    "yyyy-MM-dd"));
        } else {
            // statementType is sent only when no full date range is given, so it is never combined
            // with dates.
            query.setStatementType(statementType);
        }
        // timeScope is set on both branches.
        query.setTimeScope(timeScope);
        return observe(mBaseServices.queryEndOrderRecord(request));
    }

    /**
     * Only the detail code is sent, wrapped in an OrderDetailRequest.
     */
    public Observable<BaseResponse<OrderDetailResponse>> queryOrderDetail(String orderProdDetailCode) {
        OrderDetailRequest request = new OrderDetailRequest(orderProdDetailCode);
        return observe(mBaseServices.queryOrderDetail(request));
    }

    public Observable<BaseResponse<TradeOrderResponse>> queryAllOrderRecord(TradeOrderRequest request) {
        return observe(mBaseServices.queryAllOrderRecord(request));
    }

    /**
     * Wraps the account the same way queryAccountAssets does, but posts to the app-stockHoldAsset
     * path.
     */
    public Observable<BaseResponse<AssetsResponse>> queryAssets(String account) {
        return observe(mBaseServices.queryAssets(new AssetsRequest(account)));
    }

    /**
     * Sent with PUT; no other route in TradeApi uses PUT.
     */
    public Observable<BaseResponse<Object>> updateTradeFundPwd(UpdateTradeFundPwdRequest request) {
        return observe(mBaseServices.updateTradeFundPwd(request));
    }

    /**
     * sceneType goes out as a URL query parameter on a GET routed to trade_center_inner.
     */
    public Observable<BaseResponse<ReminderResponse>> getKindlyReminder(int sceneType) {
        return observe(mBaseServices.getKindlyReminder(sceneType));
    }

    /**
     * language is the only field set on the new request.
     */
    public Observable<BaseResponse<Object>> modifyEndOrderLangu(int language) {
        EndOrderModifyLanguRequest request = new EndOrderModifyLanguRequest();
        request.setLanguage(language);
        return observe(mBaseServices.modifyEndOrderLangu(request));
    }

    /**
     * Takes no input; the route posts with an empty body.
     */
    public Observable<BaseResponse<EndOrderLanguageResp>> queryEndOrderLangu() {
        return observe(mBaseServices.queryEndOrderLangu());
    }

    /**
     * A GET with no query parameters and no body.
     */
    public Observable<BaseResponse<QueryNeedShowTipsResp>> queryNeedShowTips() {
        return observe(mBaseServices.queryNeedShowTips());
    }
    /**
     * The flag is wrapped in a new CheckRiskTipsReq, and the response is the raw BaseResponse
     * declared by TradeApi.checkRiskTips.
     */
    public Observable<BaseResponse> checkRiskTips(boolean isCheck) {
        CheckRiskTipsReq checkRiskTipsReq = new CheckRiskTipsReq(isCheck);
        return observe(mBaseServices.checkRiskTips(checkRiskTipsReq));
    }
}
