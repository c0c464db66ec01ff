/*
 * A Retrofit client for the app update check. checkAppUpdate sends the channel as a query
 * parameter to a GET endpoint and wraps the resulting observable with the base loader's observe.
 */
package com.fentalor.stock.module.update.api;

import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseUnSafeLoader;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class UpdateLoader extends BaseUnSafeLoader<UpdateLoader.UpdateApi> {

    public Observable<BaseResponse<CheckUpdateResponse>> checkAppUpdate(String channel) {
        return observe(mBaseServices.fetchUpdate(channel));
    }

    interface UpdateApi {
        /**
         * Every fetchUpdate request carries these two headers, a JSON content type and a
         * Domain-Name value.
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"
        })
        @GET("/config-manager/api/check-app-update/v1")
        Observable<BaseResponse<CheckUpdateResponse>> fetchUpdate(@Query("channel") String channel);
    }
}
