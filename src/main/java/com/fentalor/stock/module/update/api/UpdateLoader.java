package com.fentalor.stock.module.update.api;

import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseUnSafeLoader;

import f.a.s.a.k_2;

import k.b0.f_2;
import k.b0.t;

public class UpdateLoader extends BaseUnSafeLoader<UpdateLoader.UpdateApi> {

    /**
     * Passes the api call through the loader's observe. The channel string is forwarded to
     * fetchUpdate unchanged.
     */
    public k_2<BaseResponse<CheckUpdateResponse>> checkAppUpdate(String channel) {
        return observe(mBaseServices.fetchUpdate(channel));
    }

    interface UpdateApi {
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"
        })
        @f_2("/config-manager/api/check-app-update/v1")
        k_2<BaseResponse<CheckUpdateResponse>> fetchUpdate(@t("channel") String channel);
    }
}
