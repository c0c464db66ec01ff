/*
 * Wraps IPO and ECM subscription endpoints, along with banner, news, comment, group-buy and
 * system-config queries, as RxJava Observables. Each public method either forwards a typed request
 * object straight to Retrofit or builds a string map, turns it into a JSON string with Gson and
 * wraps that in an OkHttp RequestBody before calling the matching ApiService method. Every result
 * is passed through observe() from BaseLoader, and the service instance is the inherited
 * mBaseServices field. The class declares no fields of its own, so calls share no state here.
 */
package com.fentalor.stock.module.quote.api;

import android.text.TextUtils;

import com.fentalor.stock.module.quote.api.bean.ApplyIpoResult;
import com.fentalor.stock.module.quote.api.bean.CancelEcmResult;
import com.fentalor.stock.module.quote.api.bean.CaptitalAccountInfo;
import com.fentalor.stock.module.quote.api.bean.ECMRecordInfo;
import com.fentalor.stock.module.quote.api.bean.EcmInfo;
import com.fentalor.stock.module.quote.api.bean.EcmRewardBean;
import com.fentalor.stock.module.quote.api.bean.IpoInfo;
import com.fentalor.stock.module.quote.api.bean.IpoRecordInfo;
import com.fentalor.stock.module.quote.api.bean.ModifyIpoResult;
import com.fentalor.stock.module.quote.api.request.AddFocusCoundRequestBody;
import com.fentalor.stock.module.quote.api.request.ECMConfigListRequest;
import com.fentalor.stock.module.quote.api.request.GroupBuyRequest;
import com.fentalor.stock.module.quote.api.request.IPOListRequest;
import com.fentalor.stock.module.quote.api.response.BannerResponse;
import com.fentalor.stock.module.quote.api.response.ECMConfigListResponse;
import com.fentalor.stock.module.quote.api.response.EcmApplyResponse;
import com.fentalor.stock.module.quote.api.response.EcmRecordListResponse;
import com.fentalor.stock.module.quote.api.response.ExitEcmResponse;
import com.fentalor.stock.module.quote.api.response.GroupBuyResponse;
import com.fentalor.stock.module.quote.api.response.HkStockNewsResponse;
import com.fentalor.stock.module.quote.api.response.IPOConfigListResponse;
import com.fentalor.stock.module.quote.api.response.IPOListResponse;
import com.fentalor.stock.module.quote.api.response.IPOStatisticsResponse;
import com.fentalor.stock.module.quote.api.response.IpoGreyResponse;
import com.fentalor.stock.module.quote.api.response.NewStockCommentsResponse;
import com.fentalor.stock.module.quote.api.response.NewStockRecommendResponse;
import com.fentalor.stock.module.quote.api.response.SubIPOListResponse;
import com.fentalor.stock.module.quote.api.response.SubscribeRecordListResponse;
import com.fentalor.stock.module.quote.api.response.WaitingIPOListResponse;
import com.fentalor.stock.module.trade.api.response.ConfigListResponse;
import com.yx.basic.model.http.api.ipo.response.IpoDeliveredListResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.optstock.api.response.IPOCenterResponse;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Binding BaseLoader to ApiService gives mBaseServices that interface's type, so each public
 * method below maps onto exactly one annotated endpoint in the nested interface.
 */
public class IPOLoader extends BaseLoader<IPOLoader.ApiService> {

    /**
     * The request object goes to Retrofit as-is, so its JSON form comes from the Retrofit
     * converter rather than from the Gson call used by the map-based methods. The result is the
     * raw BaseResponse type, so no payload type is declared for subscribers.
     */
    public Observable<BaseResponse> addFocusedCount(AddFocusCoundRequestBody body) {
        return observe(mBaseServices.addFocusedCount(body));
    }

    public Observable<BaseResponse<ApplyIpoResult>> applyIpo(Map<String, String> applyMap) {
        // The caller's map is serialized verbatim. Because every value is a String, a quantity put
        // in as "500" goes out as the JSON string "500", not the number 500.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(applyMap));
        return observe(mBaseServices.applyIpo(body));
    }

    /**
     * The int becomes the show_page URL query parameter of a GET, so no JSON body is built.
     */
    public Observable<BaseResponse<BannerResponse>> getBanner(int showPage) {
        return observe(mBaseServices.getBanner(showPage));
    }

    public Observable<BaseResponse<IpoDeliveredListResponse>> getDeliveredList(String orderBy, int orderDirection, int pageNum, int pageSize, boolean pageSizeZore) {
        // Using Map<String,String> and concatenating with "" turns every number and boolean into a
        // JSON string. For example, orderDirection 1, pageNum 2, pageSize 20 and false are sent as
        // "1", "2", "20" and "false". HashMap keeps no key order, which a JSON object does not
        // need.
        Map<String, String> params = new HashMap<>();
        params.put("orderBy", orderBy);
        params.put("orderDirection", orderDirection + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // The argument named pageSizeZore is sent under the key pageSizeZero, so renaming the Java
        // parameter does not change the wire name.
        params.put("pageSizeZero", pageSizeZore + "");
        // RequestBody.create encodes the JSON string with the UTF-8 charset named in the media
        // type, so non-ASCII text in orderBy is kept intact.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getDeliveredList(body));
    }


    public Observable<BaseResponse<ECMConfigListResponse>> getECMConfigList(ECMConfigListRequest requestBody) {
        // Like addFocusedCount, the typed request skips the map and Gson step and is converted by
        // Retrofit.
        return observe(mBaseServices.getECMConfigList(requestBody));
    }

    /**
     * 查看是否有可参加的ECM
     */
    public Observable<BaseResponse<ExitEcmResponse>> getEcmExist(int exchangeType) {
        Map<String, String> params = new HashMap<>();
        // The int is sent as a string chosen by the caller. For example, 0 gives the body
        // {"exchangeType":"0"}.
        params.put("exchangeType", exchangeType + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getEcmExist(body));
    }

    /**
     * 获取Ecm申请详情
     */
    public Observable<BaseResponse<EcmInfo>> getEcmOrderInfo(String ipoId) {
        Map<String, String> params = new HashMap<>();
        // The id is passed through unchanged and unchecked, and it is the only key in the body.
        params.put("ipoId", ipoId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getEcmOrderInfo(body));
    }

    /**
     * 获取指定ECM申请记录
     */
    public Observable<BaseResponse<ECMRecordInfo>> getEcmRecordInfo(String applyId) {
        Map<String, String> params = new HashMap<>();
        // Only applyId is sent. This is the same single-key body shape that postCancelEcm uses for
        // the ecm-cancel endpoint.
        params.put("applyId", applyId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getEcmRecordInfo(body));
    }

    /**
     * 获取ECM申请记录
     */
    public Observable<BaseResponse<EcmRecordListResponse>> getEcmRecordList(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // orderDirection is fixed at "0", so callers choose only the page. For example, page 1 of
        // size 20 sends pageNum "1", pageSize "20" and orderDirection "0".
        params.put("orderDirection", 0 + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getEcmRecordList(body));
    }

    public Observable<BaseResponse<EcmRewardBean>> getEcmReward(double applyAmount, int moneyType, String stockCode) {
        Map<String, String> params = new HashMap<>();
        // A double concatenated with "" uses Double.toString. So 5000 becomes "5000.0", and
        // amounts of ten million or more switch to exponent form, such as 1.2E7 for twelve
        // million.
        params.put("applyAmount", applyAmount + "");
        params.put("moneyType", moneyType + "");
        params.put("stockCode", stockCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // The ApiService path for this call has no leading slash, so Retrofit resolves it relative
        // to the base URL's path rather than from the host root. Every other path in this file
        // starts with a slash.
        return observe(mBaseServices.getEcmReward(body));
    }

    public Observable<BaseResponse<IPOConfigListResponse>> getIPOConfigList() {
        // Sends a POST with no request body, because the matching ApiService method has no @Body
        // parameter.
        return observe(mBaseServices.getIPOConfigList());
    }

    public Observable<BaseResponse<IpoInfo>> getIPOInfo(Map<String, String> params) {
        // Building the keys and values is left entirely to the caller; this method only serializes
        // the map and posts it to ipo-info/v2.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getIPOInfo(body));
    }

    public Observable<BaseResponse<IPOListResponse>> getIPOList(IPOListRequest requestBody) {
        // Unlike getWaitingIpoList, getIPORecordInfo and getSubIpoList, which post a raw map to
        // the same ipo-list/v2 path, this call sends a typed IPOListRequest and reads an
        // IPOListResponse.
        return observe(mBaseServices.getIPOList(requestBody));
    }

    public Observable<BaseResponse<IpoRecordInfo>> getIPORecordInfo(Map<String, String> params) {
        // This posts to the same ipo-list/v2 path as getIPOList, but the reply is decoded into
        // IpoRecordInfo. Which of its fields get filled therefore depends on what the caller's
        // params make the server return.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getIPORecordInfo(body));
    }

    /**
     * 获取已认购列表
     */
    public Observable<BaseResponse<SubscribeRecordListResponse>> getIPORecordList(Map<String, String> params) {
        // The caller's map is posted to iporecord-list/v2 and the reply is decoded as
        // SubscribeRecordListResponse.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getIPORecordList(body));
    }

    /**
     * 今日打新数据统计
     */
    @Deprecated
    public Observable<BaseResponse<IPOStatisticsResponse>> getIpoTodayCount() {
        // The ApiService also declares queryIPOCenter on a v3 of this same ipo-todycount path.
        // That version takes an exchangeType query parameter, while this one takes no arguments.
        return observe(mBaseServices.getIpoTodayCount());
    }


    /**
     * 获取新股推荐
     */
    public Observable<BaseResponse<NewStockRecommendResponse>> getNewStockRecommend() {
        // A GET with no parameters on the quote_info_center domain header.
        return observe(mBaseServices.getNewStockRecommend());
    }

    /**
     * 获取新闻列表
     */
    public Observable<BaseResponse<HkStockNewsResponse>> getNewsList(String stockId, String lastTime, int pageSize, int lang) {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "0". Any other
        // value, such as "12345", is sent unchanged.
        lastTime = TextUtils.isEmpty(lastTime) ? "0" : lastTime;
        // Since the endpoint is a GET, all four values go into the URL query under the names
        // stock, lastTime, pageSize and lang.
        return observe(mBaseServices.getNewsList(stockId, lastTime, pageSize, lang));
    }

    public Observable<BaseResponse<SubIPOListResponse>> getSubIpoList(Map<String, String> params) {
        // The same map-to-JSON step is used here, and the reply from the shared ipo-list/v2 path
        // is decoded as SubIPOListResponse.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getSubIpoList(body));
    }

    public Observable<BaseResponse<ConfigListResponse>> getSystemConfigList(List<String> serviceId) {
        // The map holds Object values here, unlike the other methods, so Gson writes the list as a
        // JSON array. For example, a list of "a" and "b" yields {"serviceIdList":["a","b"]}, not a
        // single string.
        Map<String, Object> params = new HashMap<>();
        params.put("serviceIdList", serviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // This is the only call in the loader whose Domain-Name header is trade_center_inner.
        return observe(mBaseServices.getSystemConfigList(body));
    }

    public Observable<BaseResponse<IPOListResponse>> getTopIpoList(int exchangeType) {
        Map<String, String> params = new HashMap<>();
        // The reply uses the same IPOListResponse type as getIPOList, but it comes from
        // top-ipo-list/v2, and the body carries only exchangeType as a string.
        params.put("exchangeType", exchangeType + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getTopIpoList(body));
    }

    /**
     * 获取准备申请新股列表
     */
    public Observable<BaseResponse<WaitingIPOListResponse>> getWaitingIpoList(Map<String, String> params) {
        // The caller's map is posted to the shared ipo-list/v2 path, and the reply is decoded as
        // WaitingIPOListResponse.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.getWaitingIpoList(body));
    }

    public Observable<BaseResponse<ModifyIpoResult>> modifyIpo(int actionType, String applyId, int applyQuantity, String cash) {
        Map<String, String> params = new HashMap<>();
        // Both ints become strings. For example, actionType 2 and applyQuantity 1000 are sent as
        // "2" and "1000".
        params.put("actionType", actionType + "");
        params.put("applyId", applyId);
        params.put("applyQuantity", applyQuantity + "");
        // cash is optional. When it is null or empty, the key is left out, so the JSON carries
        // only actionType, applyId and applyQuantity. Any non-empty string, including "0", is
        // sent.
        if (!TextUtils.isEmpty(cash)) {
            params.put("cash", cash);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.modifyIpo(body));
    }

    /**
     * 查看资金账户信息
     */
    public Observable<BaseResponse<CaptitalAccountInfo>> fetchCapitalAccountInfo(Map<String, String> params) {
        // The caller's map is posted to the stock-capital-server account-info path, the one
        // endpoint here outside the IPO, news, group and config servers.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.fetchCapitalAccountInfo(body));
    }

    /**
     * 取消ecm订单申请
     */
    public Observable<BaseResponse<CancelEcmResult>> postCancelEcm(String applyId) {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.postCancelEcm(body));
    }

    /**
     * 提交ecm订单申请
     */
    public Observable<BaseResponse<EcmApplyResponse>> postEcmApply(String applyAmount, String applyQuantity, String ecmId,
                                                            String custSignature, String applyType,
                                                            boolean isInputPwd, int subscripSelect) {
        // Amount, quantity, type, signature and id arrive as Strings and go out untouched, so
        // their number format is whatever the caller produced. Only isInputPwd and subscripSelect
        // are converted here.
        Map<String, String> params = new HashMap<>();
        params.put("applyAmount", applyAmount);
        params.put("applyQuantity", applyQuantity);
        params.put("applyType", applyType);
        params.put("custSignature", custSignature);
        params.put("ecmId", ecmId);
        // The boolean is sent as the string "true" or "false" under the key inputPwd, without the
        // "is" prefix.
        params.put("inputPwd", isInputPwd + "");
        /**
         * 预付比例：1
         */
        params.put("prepayRate", 1 + "");

        // The int is stringified. For example, a selection of 1 is sent as "1".
        params.put("subscripSelect", subscripSelect + "");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return observe(mBaseServices.postEcmApply(body));
    }

    /**
     * 修改ecm订单申请
     */
    public Observable<BaseResponse<CancelEcmResult>> postEcmModify(String applyId, String applyAmount, String applyQuantity, String custSignature, boolean isInputPwd, int subscripSelect) {
        Map<String, String> params = new HashMap<>();
        // Unlike postEcmApply, this identifies the order by applyId and sends no ecmId or
        // applyType. The remaining keys match the apply request.
        params.put("applyId", applyId);
        params.put("applyAmount", applyAmount);
        params.put("applyQuantity", applyQuantity);
        params.put("custSignature", custSignature);
        params.put("inputPwd", isInputPwd + "");
        /**
         * 预付比例：1
         */
        params.put("prepayRate", 1 + "");

        params.put("subscripSelect", subscripSelect + "");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // The reply is typed CancelEcmResult, the same class that postCancelEcm returns.
        return observe(mBaseServices.postEcmModify(body));
    }

    /**
     * 查询买入者组团状态
     */
    public Observable<BaseResponse<GroupBuyResponse>> queryGroupBuyInfo(GroupBuyRequest requestBody) {
        // The typed request is forwarded unchanged to the group-buy endpoint on the
        // quote_info_center domain.
        return observe(mBaseServices.queryGroupBuyInfo(requestBody));
    }

    /**
     * 获取新股中心数据
     */
    public Observable<BaseResponse<IPOCenterResponse>> queryIPOCenter(int exchangeType) {
        // The exchangeType goes into the URL query of a POST that has no body, unlike
        // getTopIpoList and getEcmExist, which send it inside JSON.
        return observe(mBaseServices.queryIPOCenter(exchangeType));
    }

    public Observable<BaseResponse<IpoGreyResponse>> queryIpoGrey() {
        // A POST with no body and no parameters; the reply is decoded into IpoGreyResponse.
        return observe(mBaseServices.queryIpoGrey());
    }

    /**
     * 查询新股评论列表
     */
    public Observable<BaseResponse<NewStockCommentsResponse>> queryNewStockComments(String stockIds) {
        // stockIds is sent as one stock_ids query value, so any joining of several ids must
        // already be done by the caller.
        return observe(mBaseServices.queryNewStockComments(stockIds));
    }


    /**
     * Each method's HTTP verb, path and headers fully define its request. Every method sends a
     * JSON Content-Type and a Domain-Name header naming one of trade_center, trade_center_inner or
     * quote_info_center, and no base URL appears in this interface.
     */
    interface ApiService {

        /**
         * 查询资金账户信息
         */
        @POST("/stock-capital-server/api/hs-account-info/v1/")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse<CaptitalAccountInfo>> fetchCapitalAccountInfo(@retrofit2.http.Body RequestBody body);

        @POST("/jy-ipo-server/api/ipo-delivered-list/v1")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse<IpoDeliveredListResponse>> getDeliveredList(@retrofit2.http.Body RequestBody body);


        /**
         * The typed body is converted by the Retrofit converter, not by the Gson step used in the
         * loader methods.
         */
        @POST("/jy-ipo-server/api/add-focus/v1")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse> addFocusedCount(@retrofit2.http.Body AddFocusCoundRequestBody body);

        /**
         * 申请新股
         */
        @POST("/jy-ipo-server/api/apply-ipo/v1")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse<ApplyIpoResult>> applyIpo(@retrofit2.http.Body RequestBody body);


        /**
         * 查询IPO项目详情
         */
        @POST("/jy-ipo-server/api/ipo-info/v2")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse<IpoInfo>> getIPOInfo(@retrofit2.http.Body RequestBody body);

        /**
         * 广告横幅
         */
        @GET("/news-configserver/api/v1/query/banner_advertisement")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        Observable<BaseResponse<BannerResponse>> getBanner(@Query("show_page") int showPage);

        /**
         * 获取ECM配置列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-config-list/v1")
        Observable<BaseResponse<ECMConfigListResponse>> getECMConfigList(@retrofit2.http.Body ECMConfigListRequest requestBody);

        /**
         * 查看是否存在ECM
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/exist-ecm/v1")
        Observable<BaseResponse<ExitEcmResponse>> getEcmExist(@retrofit2.http.Body RequestBody body);

        /**
         * 提交ecm申请
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-apply/v1")
        Observable<BaseResponse<EcmApplyResponse>> postEcmApply(@retrofit2.http.Body RequestBody body);

        /**
         * 取消 ecm申请
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-cancel/v1")
        Observable<BaseResponse<CancelEcmResult>> postCancelEcm(@retrofit2.http.Body RequestBody body);

        /**
         * ecm 申请详情
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-order-info/v1")
        Observable<BaseResponse<EcmInfo>> getEcmOrderInfo(@retrofit2.http.Body RequestBody body);

        /**
         * ecm 修改申请
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-modify/v1")
        Observable<BaseResponse<CancelEcmResult>> postEcmModify(@retrofit2.http.Body RequestBody body);

        /**
         * ecm 申请记录详情
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-detail/v1")
        Observable<BaseResponse<ECMRecordInfo>> getEcmRecordInfo(@retrofit2.http.Body RequestBody body);

        /**
         * ecm 申请记录
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ecm-record/v1")
        Observable<BaseResponse<EcmRecordListResponse>> getEcmRecordList(@retrofit2.http.Body RequestBody body);

        /**
         * 获取ecm申请的补偿奖励
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("customer-relationship-server/api/ecm-compensation-reward/v1")
        Observable<BaseResponse<EcmRewardBean>> getEcmReward(@retrofit2.http.Body RequestBody body);


        /**
         * 获取IPO配置列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-config-list/v1")
        Observable<BaseResponse<IPOConfigListResponse>> getIPOConfigList();


        /**
         * 查询新股列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-list/v2")
        Observable<BaseResponse<IPOListResponse>> getIPOList(@retrofit2.http.Body IPOListRequest requestBody);

        /**
         * Four methods share the POST path ipo-list/v2: getIPOList, this one, getIPORecordInfo and
         * getSubIpoList. They differ only in body type and in the class the reply is decoded into.
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-list/v2")
        Observable<BaseResponse<WaitingIPOListResponse>> getWaitingIpoList(@retrofit2.http.Body RequestBody body);

        /**
         * This uses the shared ipo-list/v2 path, and its reply is read as IpoRecordInfo.
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-list/v2")
        Observable<BaseResponse<IpoRecordInfo>> getIPORecordInfo(@retrofit2.http.Body RequestBody body);

        /**
         * This uses the shared ipo-list/v2 path, and its reply is read as SubIPOListResponse.
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-list/v2")
        Observable<BaseResponse<SubIPOListResponse>> getSubIpoList(@retrofit2.http.Body RequestBody body);

        /**
         * 查询置顶新股列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/top-ipo-list/v2")
        Observable<BaseResponse<IPOListResponse>> getTopIpoList(@retrofit2.http.Body RequestBody body);

        /**
         * 查询认购记录列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/iporecord-list/v2")
        Observable<BaseResponse<SubscribeRecordListResponse>> getIPORecordList(@retrofit2.http.Body RequestBody body);

         /**
         * 获取今日打新信息
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-todycount/v2")
        Observable<BaseResponse<IPOStatisticsResponse>> getIpoTodayCount();



        /**
         * 获取系统配置列表
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"
        })
        @POST("/config-manager/api/get-app-system/v1")
        Observable<BaseResponse<ConfigListResponse>> getSystemConfigList(@retrofit2.http.Body RequestBody body);

        /**
         * 修改新股申请
         */
        @POST("/jy-ipo-server/api/modify-ipo/v1")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        Observable<BaseResponse<ModifyIpoResult>> modifyIpo(@retrofit2.http.Body RequestBody body);

        /**
         * 查询新股评论列表
         */
        @GET("/zt-stock-discussion-apiserver/api/v3/query-post-list")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        Observable<BaseResponse<NewStockCommentsResponse>> queryNewStockComments(@Query("stock_ids") String stockIds);

        /**
         * 拼团记录信息
         */
        @POST("/zt-group-apiserver/api/v1/group/batchGet-user-group-info")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        Observable<BaseResponse<GroupBuyResponse>> queryGroupBuyInfo(@retrofit2.http.Body GroupBuyRequest requestBody);

         /**
         * 查询新股中心数据
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/ipo-todycount/v3")
        Observable<BaseResponse<IPOCenterResponse>> queryIPOCenter(@Query("exchangeType") int exchangeType);


        /**
         * 查询新股推荐列表
         */
        @GET("/news-configserver/api/v1/query/recommend")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        Observable<BaseResponse<NewStockRecommendResponse>> getNewStockRecommend();


        /**
         * 查询新闻列表
         */
        @GET("/news-relatedwithstock/api/v1/query/individualbylang")
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        Observable<BaseResponse<HkStockNewsResponse>> getNewsList(@Query("stock") String stockId, @Query("lastTime") String lastTime, @Query("pageSize")
                int pageSize, @Query("lang") int lang);


        /**
         * A POST with neither a body nor query parameters on the trade_center domain.
         */
        @retrofit2.http.Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"
        })
        @POST("/jy-ipo-server/api/query-ipo-grey/v1")
        Observable<BaseResponse<IpoGreyResponse>> queryIpoGrey();

    }
}
