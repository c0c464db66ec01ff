/*
 * Wraps the check-update endpoint: checkUpdate sends the last update time as a query parameter and
 * returns the Observable from the base loader's observe, carrying a Boolean that tells whether a
 * newer language package exists.
 */
package com.fentalor.stock.common.language.api;

import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import io.reactivex.rxjava3.core.Observable;

public class LanguageLoader extends BaseLoader<LanguageLoader.LanguageApi> {
    interface LanguageApi {

        @retrofit2.http.Headers("Domain-Name: trade_center_inner")
        @retrofit2.http.GET("/config-manager/api/check-update/v1")
        Observable<BaseResponse<Boolean>> requestUpdateCheck(@retrofit2.http.Query("lastUpdateTime") String lastUpdateTime);
    }

    /**
     * 检查更新
     */
    public Observable<BaseResponse<Boolean>> checkUpdate(String lastUpdateTime) {
        return observe(mBaseServices.requestUpdateCheck(lastUpdateTime));
    }
}
