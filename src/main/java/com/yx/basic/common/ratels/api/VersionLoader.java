package com.yx.basic.common.ratels.api;

import com.yx.basic.common.ratels.api.response.WebVersionResp;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import f.a.s.a.k_2;
import f.a.s.i.a;

import h.j0;

import java.util.List;

import k.b0.f_2;
import k.b0.o;
import k.b0.w;
import k.b0.y;
import k.d_2;

public class VersionLoader extends BaseLoader<VersionLoader.VersionApi> {

    /**
     * 检查应用的资源更新
     */
    public k_2<BaseResponse<List<WebVersionResp>>> checkUpdate() {
        // Both requests go through mBaseServices, typed as VersionApi, so any new endpoint must
        // first be declared in that interface.
        return mBaseServices
            .fetchWebVersions()
            .u0(a.c());
    }

    /**
     * resourcePath is passed on unchanged, and unlike checkUpdate no extra step is applied to the
     * result.
     */
    public d_2<j0> downloadFile(String resourcePath) {
        return mBaseServices.downloadResource(resourcePath);
    }

    interface VersionApi {

        @k.b0.k_2("Domain-Name: trade_center_inner")
        @o("/config-manager/api/web-resource-select/v1")
        k_2<BaseResponse<List<WebVersionResp>>> fetchWebVersions();

        @f_2
        @w
        d_2<j0> downloadResource(@y String resourcePath);
    }
}
