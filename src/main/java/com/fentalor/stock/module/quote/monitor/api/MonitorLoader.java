/*
 * Exposes the market monitor's HTTP endpoints as RxJava Observables. MonitorService declares the
 * Retrofit calls, each carrying a Domain-Name header of quote_info_center. Each public method
 * wraps the matching call on mBaseServices with BaseLoader.observe. Settings are read with GET and
 * written with POST to the same path, and the signal list is fetched with a POST body.
 */
package com.fentalor.stock.module.quote.monitor.api;

import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorSignalSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.SignalListRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.IndexListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSignalSettingListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.SignalListResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loader of the market monitor's data.
 */
public class MonitorLoader extends BaseLoader<MonitorLoader.MonitorService> {

    /**
     * The industry lists newer than the versions held (0 when none is cached).
     */
    public Observable<BaseResponse<IndusTryListResponse>> getIndusTryList(int hsVersion, int hkVersion, int usVersion) {
        return observe(mBaseServices.getIndustryList(hsVersion, hkVersion, usVersion));
    }

    /**
     * One page of signals, newest first; seqNum/unixTime 0 ask for the latest page, else the page
     * older than that signal.
     */
    public Observable<BaseResponse<SignalListResponse>> getSignalList(SignalListRequestBody body) {
        // The paging cursor travels in the JSON body, so this read is sent as a POST.
        return observe(mBaseServices.getSignalList(body));
    }

    /**
     * Reads the push settings; postPushSetting writes them to the same path.
     */
    public Observable<BaseResponse<PushSettingListResponse>> getPushSettingList() {
        return observe(mBaseServices.getPushSettingList());
    }

    /**
     * The response is declared raw, with no typed data to read.
     */
    public Observable<BaseResponse> postPushSetting(MonitorPushSettingRequestBody body) {
        return observe(mBaseServices.postPushSetting(body));
    }

    /**
     * Reads the signal settings; postSignalSetting writes to the same path.
     */
    public Observable<BaseResponse<PushSignalSettingListResponse>> getSignalSettingList() {
        return observe(mBaseServices.getSignalSettingList());
    }

    /**
     * Raw BaseResponse, like postPushSetting; no data type is declared.
     */
    public Observable<BaseResponse> postSignalSetting(MonitorSignalSettingRequestBody body) {
        return observe(mBaseServices.postSignalSetting(body));
    }

    /**
     * Takes a single version, unlike the three per-market versions sent for the industry list.
     */
    public Observable<BaseResponse<IndexListResponse>> getIndexList(int version) {
        return observe(mBaseServices.getIndexList(version));
    }

    /**
     * Retrofit builds the implementation from these annotations. The paths start with a slash, so
     * they replace any path of the base URL and keep only its host.
     */
    interface MonitorService {
        /**
         * The GET calls with query parameters declare a form-url-encoded content type, while the
         * body and settings calls declare UTF-8 JSON.
         */
        @GET("/quotes-monitor/api/v1/industry-list")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<IndusTryListResponse>> getIndustryList(@Query("hsVersion") int hsVersion,
                                                                        @Query("hkVersion") int hkVersion,
                                                                        @Query("usVersion") int usVersion);

        @POST("/quotes-monitor/api/v1/signal-list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<SignalListResponse>> getSignalList(@Body SignalListRequestBody body);

        @GET("/quotes-monitor/api/v1/push-setting")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<PushSettingListResponse>> getPushSettingList();

        @POST("/quotes-monitor/api/v1/push-setting")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse> postPushSetting(@Body MonitorPushSettingRequestBody body);

        @GET("/quotes-monitor/api/v1/signal-setting")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<PushSignalSettingListResponse>> getSignalSettingList();

        @POST("/quotes-monitor/api/v1/signal-setting")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse> postSignalSetting(@Body MonitorSignalSettingRequestBody body);

        @GET("/quotes-monitor/api/v1/index-list")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<IndexListResponse>> getIndexList(@Query("version") int version);
    }
}
