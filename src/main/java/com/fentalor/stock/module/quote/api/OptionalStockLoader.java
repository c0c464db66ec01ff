package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.UpdateOptGroupRequest;
import com.fentalor.stock.module.quote.api.response.HotStockResponse;
import com.fentalor.stock.module.quote.api.response.OptStockGroupResponse;
import com.fentalor.stock.module.quote.api.response.UpdateOptGroupResponse;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import f.a.s.a.k_2;

import h.b0;
import h.h0;

import k.b0.f_2;
import k.b0.o;
import k.b0.t;

/**
 * Loader for self-selected stock group endpoints. Every method chains u0 with the same argument
 * after observe, so callers get the stream with that step already applied.
 */
public class OptionalStockLoader extends BaseLoader<OptionalStockLoader.OptionalStockApi> {

    /**
     * This is the only method that also chains b0 after u0. The other two stop at u0.
     */
    public k_2<BaseResponse<HotStockResponse>> queryHotStock(int page) {
        return observe(mBaseServices.fetchHotStockPage(page)).u0(f.a.s.i.a.c()).
                b0(io.reactivex.rxjava3.android.d.b_2.d());
    }

    public k_2<BaseResponse<OptStockGroupResponse>> queryOptStock(int version) {
        return observe(mBaseServices.fetchOptStockGroup(version)).u0(f.a.s.i.a.c());
    }

    /**
     * The request is serialized to JSON through the shared Gson from SingleManager. It is wrapped
     * in a body whose media type matches the Content-Type header on updateOptGroup.
     */
    public k_2<BaseResponse<UpdateOptGroupResponse>> updateStock(UpdateOptGroupRequest updateOptGroupRequest) {
        h0 body = h0.create(b0.d("application/json; charset=utf-8"), SingleManager.getGson().r(updateOptGroupRequest));
        return observe(mBaseServices.updateOptGroup(body)).u0(f.a.s.i.a.c());
    }


    interface OptionalStockApi {
        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @o("/quotes-selfstock/api/v2/setgroup")
        k_2<BaseResponse<UpdateOptGroupResponse>> updateOptGroup(@k.b0.a h0 requestBody);

        @f_2("/quotes-selfstock/api/v2/getgroup")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<OptStockGroupResponse>> fetchOptStockGroup(@t("version") int version);

        @f_2("/quotes-selfstock/api/v2/switch")
        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        k_2<BaseResponse<HotStockResponse>> fetchHotStockPage(@t("page") int page);
    }

}
