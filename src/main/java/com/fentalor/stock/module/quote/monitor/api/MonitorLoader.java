package com.fentalor.stock.module.quote.monitor.api;

import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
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

    interface MonitorService {
        @GET("/quotes-monitor/api/v1/industry-list")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<IndusTryListResponse>> getIndustryList(@Query("hsVersion") int hsVersion,
                                                                        @Query("hkVersion") int hkVersion,
                                                                        @Query("usVersion") int usVersion);
    }
}
