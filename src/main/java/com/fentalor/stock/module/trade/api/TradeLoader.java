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

import f.a.s.a.k_2;

import java.sql.Date;
import java.util.List;

import k.b0.a;
import k.b0.f_2;
import k.b0.i_2;
import k.b0.o;
import k.b0.p;
import k.b0.t;

/**
 * Singleton client for the trade endpoints declared in TradeApi. Each public method builds or
 * forwards a request, calls the matching mBaseServices method inherited from BaseLoader, and
 * returns the result through observe.
 */
public class TradeLoader extends BaseLoader<TradeApi> {
    /**
     * volatile so that a thread skipping the lock in get() never sees a reference to a partly
     * constructed instance.
     */
    private static volatile TradeLoader mInstance;


    /**
     * Private so that get() is the only way to create the instance.
     */
    private TradeLoader() {

    }

    public static TradeLoader get() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from creating two instances.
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
     * Endpoint declarations. The Domain-Name header picks the host group for each call:
     * trade_center, trade_center_inner or quote_info_center. Methods declaring form-urlencoded
     * content take plain String or int arguments. The JSON ones take a request object or nothing.
     */
    interface TradeApi {
        /**
         * 委托
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-create/v1")
        k_2<BaseResponse<Object>> entrustOrder2(@i_2("X-Request-Id") long timestamp, @a EntrustOrderRequest followPriceReq);

        /**
         * 订单改价
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-replace/v1")
        k_2<BaseResponse<Object>> modifyOrder2(@i_2("X-Request-Id") long timestamp, @a ModifyOrderRequest modifyOrderReq);

        /**
         * 获取可改价区间
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-replace-max/v1")
        k_2<BaseResponse<ModifyRangeResponse>> queryModifiedRange2(@a ModifiedRangeRequest modifiedRangeRequest);

        /**
         * 订单取消
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-cancel/v1")
        k_2<BaseResponse<Object>> cancelOrder2(@a CancelOrderReq cancelOrderReq);

        /**
         * 获取可改买卖数量
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-max-qty/v1")
        k_2<BaseResponse<TradeQuantityResponse>> getTradeQuantity2(@a TradeQuantityRequest bean);

        /**
         * 买卖价差表
         *
         * @param market
         */
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @f_2("/quotes-dataservice-app/api/v2/spreadtable")
        k_2<BaseResponse<PriceGapTableResponse>> queryPriceGapTable2(@t("market") String market);

        /**
         * 买卖价差表
         *
         * @param market
         * @return SpreadTableResponse
         */
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @f_2("/quotes-dataservice-app/api/v2-1/spreadtable")
        k_2<BaseResponse<SpreadTableResponse>> queryPriceGapTableV22(@t("market") String market);

        /**
         * App系统参数(交易)
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center_inner"})
        @o("/config-manager/api/get-app-system-jy/v1")
        k_2<BaseResponse<SystemConfigResponse>> getAppSystemConfig2(@a SystemConfigRequest request);

        /**
         * 风险等级
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/stock-order-server/api/user-risk-info/v1")
        k_2<BaseResponse<RiskLevelResponse>> queryRiskLevel2(@a Object bean);

        /**
         * 股票持仓表
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/stock-order-server/api/stock-holding-single/v1")
        k_2<BaseResponse<HoldResponse>> queryHoldRecordSingle2(@a HoldRequest request);

        /**
         * 今日订单
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/stock-order-today-list/v1")
        k_2<BaseResponse<List<TodayOrderListBean>>> queryTodayOrderRecord2(@a TodayOrderRequest request);

        /**
         * 账户资产
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/app-bizAssetAndHolInfo/v1")
        k_2<BaseResponse<AccountAssetsResponse>> queryAccountAssets2(@a AssetsRequest request);

        /**
         * 轻触补入
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/payment-server/api/payment-order-by-supplement/v1")
        k_2<BaseResponse<PaymentResponse>> paymentBySupplement(@a PaymentRequest request);

        /**
         * Takes no arguments, unlike most methods here, so nothing from the caller is sent.
         */
        @f_2("/statement-server/api/query-need-show-tips/v1")
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        k_2<BaseResponse<QueryNeedShowTipsResp>> queryNeedShowTips2();

        /**
         * The request is always built by getEndOrderRecord and is never passed through from
         * callers.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/statement/list-user-statement")
        k_2<BaseResponse<EndOrderRecordResp>> queryEndOrderRecord(@a EndOrderRecordRequest request);

        /**
         * Receives an OrderDetailRequest holding only the code given to queryOrderDetail.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/query-order-detail/v1")
        k_2<BaseResponse<OrderDetailResponse>> queryOrderDetail2(@a OrderDetailRequest request);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/order/query-all-order")
        k_2<BaseResponse<TradeOrderResponse>> queryAllOrderRecord2(@a TradeOrderRequest request);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/app-stockHoldAsset/v1")
        k_2<BaseResponse<AssetsResponse>> queryAssets2(@a AssetsRequest request);

        /**
         * 交易资金密码修改
         *
         * @param request
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @p("/intel-trade/api/account/update-trade-password/v1")
        k_2<BaseResponse<Object>> updateTradeFundPwd2(@a UpdateTradeFundPwdRequest request);

        /**
         * Kindly Reminder
         *
         * @param sceneType
         */
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: trade_center_inner"})
        @f_2("/config-manager/api/kindly-reminder-select/v1")
        k_2<BaseResponse<ReminderResponse>> getKindlyReminder2(@t("sceneType") int sceneType);

        /**
         * Used by modifyEndOrderLangu, which sends only the language value.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/user/modify-statement-config/v1")
        k_2<BaseResponse<Object>> modifyEndOrderLangu2(@a EndOrderModifyLanguRequest request);

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/intel-trade/api/user/get-user-config/v1")
        k_2<BaseResponse<EndOrderLanguageResp>> queryEndOrderLangu2();

        /**
         * Declared with a raw BaseResponse, so callers of checkRiskTips get no typed data and must
         * cast anything they read.
         */
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        @o("/statement-server/api/check-risk-tips/v1")
        k_2<BaseResponse> checkRiskTips2(@a CheckRiskTipsReq isCheck);
    }

    /**
     * The timestamp is sent as the X-Request-Id header, so two calls with the same value carry the
     * same request id.
     */
    public k_2<BaseResponse<Object>> entrustOrder(long timestamp, EntrustOrderRequest request) {
        return observe(mBaseServices.entrustOrder2(timestamp, request));
    }

    /**
     * The same X-Request-Id rule as in entrustOrder applies to timestamp.
     */
    public k_2<BaseResponse<Object>> modifyOrder(long timestamp, ModifyOrderRequest modifyOrderReq) {
        return observe(mBaseServices.modifyOrder2(timestamp, modifyOrderReq));
    }

    public k_2<BaseResponse<ModifyRangeResponse>> queryModifiedRange(ModifiedRangeRequest modifyRangeReq) {
        return observe(mBaseServices.queryModifiedRange2(modifyRangeReq));
    }

    /**
     * Callers pass only the order id, which is wrapped in a new CancelOrderReq on each call.
     */
    public k_2<BaseResponse<Object>> cancelOrder(String orderId) {
        CancelOrderReq cancelOrderReq = new CancelOrderReq(orderId);
        return observe(mBaseServices.cancelOrder2(cancelOrderReq));
    }

    public k_2<BaseResponse<TradeQuantityResponse>> getTradeQuantity(TradeQuantityRequest modifyRangeReq) {
        return observe(mBaseServices.getTradeQuantity2(modifyRangeReq));
    }

    /**
     * Calls the older spreadtable path. queryPriceGapTableV2 calls the v2-1 path and returns
     * SpreadTableResponse instead of PriceGapTableResponse.
     */
    @Deprecated
    public k_2<BaseResponse<PriceGapTableResponse>> queryPriceGapTable(String market) {
        return observe(mBaseServices.queryPriceGapTable2(market));
    }

    public k_2<BaseResponse<SpreadTableResponse>> queryPriceGapTableV2(String market) {
        return observe(mBaseServices.queryPriceGapTableV22(market));
    }

    public k_2<BaseResponse<SystemConfigResponse>> getAppSystemConfig(SystemConfigRequest request) {
        return observe(mBaseServices.getAppSystemConfig2(request));
    }

    /**
     * The endpoint declares a body argument, so a new empty Object is passed; nothing from the
     * caller goes into the request.
     */
    public k_2<BaseResponse<RiskLevelResponse>> queryRiskLevel() {
        return observe(mBaseServices.queryRiskLevel2(new Object()));
    }

    public k_2<BaseResponse<HoldResponse>> queryHoldRecordSingle(HoldRequest request) {
        return observe(mBaseServices.queryHoldRecordSingle2(request));
    }

    /**
     * Only the account string is sent, wrapped in a new TodayOrderRequest.
     */
    public k_2<BaseResponse<List<TodayOrderListBean>>> queryTodayOrderRecord(String account) {
        return observe(mBaseServices.queryTodayOrderRecord2(new TodayOrderRequest(account)));
    }

    /**
     * queryAccountAssets and queryAssets both wrap the account in AssetsRequest but call different
     * endpoints and return different response types.
     */
    public k_2<BaseResponse<AccountAssetsResponse>> queryAccountAssets(String account) {
        return observe(mBaseServices.queryAccountAssets2(new AssetsRequest(account)));
    }

    public k_2<BaseResponse<PaymentResponse>> paymentrderBySupplement(PaymentRequest req) {
        return observe(mBaseServices.paymentBySupplement(req));
    }

    /**
     * Requests one page of statement records and always asks for the total count. Either a date
     * range or a statementType is sent, never both, and timeScope is always sent.
     */
    public k_2<BaseResponse<EndOrderRecordResp>> getEndOrderRecord(int reserved, int statementType, int timeScope, int pageNumber,
                                                                   int pageSize, long startTime, long endTime) {
        EndOrderRecordRequest request = new EndOrderRecordRequest();
        EndOrderRecordRequest.Query query = new EndOrderRecordRequest.Query();
        request.setContainsTotalCount(true);
        request.setPageNum(pageNumber);
        request.setPageSize(pageSize);
        request.setQuery(query);
        // The range is used only when both times are nonzero. For example, startTime 0 with any
        // endTime drops both dates and sends statementType instead.
        if (startTime != 0 && endTime != 0) {
            // Times are taken as epoch milliseconds and sent as yyyy-MM-dd, so any time-of-day
            // part is dropped.
            query.setStartDate(DateUtils.format(new Date(startTime),
                    "yyyy-MM-dd"));
            query.setEndDate(DateUtils.format(new Date(endTime),
                    "yyyy-MM-dd"));
        } else {
            query.setStatementType(statementType);
        }
        // Set after the branch so that it goes out with either the date range or the
        // statementType.
        query.setTimeScope(timeScope);
        return observe(mBaseServices.queryEndOrderRecord(request));
    }

    public k_2<BaseResponse<OrderDetailResponse>> queryOrderDetail(String orderProdDetailCode) {
        OrderDetailRequest request = new OrderDetailRequest(orderProdDetailCode);
        return observe(mBaseServices.queryOrderDetail2(request));
    }

    public k_2<BaseResponse<TradeOrderResponse>> queryAllOrderRecord(TradeOrderRequest request) {
        return observe(mBaseServices.queryAllOrderRecord2(request));
    }

    public k_2<BaseResponse<AssetsResponse>> queryAssets(String account) {
        return observe(mBaseServices.queryAssets2(new AssetsRequest(account)));
    }

    public k_2<BaseResponse<Object>> updateTradeFundPwd(UpdateTradeFundPwdRequest request) {
        return observe(mBaseServices.updateTradeFundPwd2(request));
    }

    public k_2<BaseResponse<ReminderResponse>> getKindlyReminder(int sceneType) {
        return observe(mBaseServices.getKindlyReminder2(sceneType));
    }

    /**
     * The language code is sent as given; this method does no range check on it.
     */
    public k_2<BaseResponse<Object>> modifyEndOrderLangu(int language) {
        EndOrderModifyLanguRequest request = new EndOrderModifyLanguRequest();
        request.setLanguage(language);
        return observe(mBaseServices.modifyEndOrderLangu2(request));
    }

    public k_2<BaseResponse<EndOrderLanguageResp>> queryEndOrderLangu() {
        return observe(mBaseServices.queryEndOrderLangu2());
    }

    public k_2<BaseResponse<QueryNeedShowTipsResp>> queryNeedShowTips() {
        return observe(mBaseServices.queryNeedShowTips2());
    }
    /**
     * The flag is wrapped in a new CheckRiskTipsReq, and the response is the raw BaseResponse
     * declared by checkRiskTips2.
     */
    public k_2<BaseResponse> checkRiskTips(boolean isCheck) {
        CheckRiskTipsReq checkRiskTipsReq = new CheckRiskTipsReq(isCheck);
        return observe(mBaseServices.checkRiskTips2(checkRiskTipsReq));
    }
}
