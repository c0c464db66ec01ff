package com.fentalor.stock.common.language.api;

import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import f.a.s.a.k_2;

/**
 * Loader for the update check.
 */
public class LanguageLoader extends BaseLoader<LanguageLoader.LanguageApi> {
    interface LanguageApi {

        @k.b0.k_2("Domain-Name: trade_center_inner")
        @k.b0.f_2("/config-manager/api/check-update/v1")
        k_2<BaseResponse<Boolean>> requestUpdateCheck(@k.b0.t("lastUpdateTime") String lastUpdateTime);
    }

    /**
     * 检查更新
     */
    public k_2<BaseResponse<Boolean>> checkUpdate(String lastUpdateTime) {
        // A true data value in the response makes the service download the package.
        return observe(mBaseServices.requestUpdateCheck(lastUpdateTime));
    }
}
