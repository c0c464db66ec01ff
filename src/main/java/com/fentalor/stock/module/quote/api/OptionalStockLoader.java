/*
 * Fetches and updates self-selected stock groups and a paged hot-stock list over three Retrofit
 * endpoints, returning RxJava Observables passed through the inherited observe. The two reads send
 * their single input as a query parameter. The group update builds its JSON body by hand from the
 * request object.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.UpdateOptGroupRequest;
import com.fentalor.stock.module.quote.api.response.HotStockResponse;
import com.fentalor.stock.module.quote.api.response.OptStockGroupResponse;
import com.fentalor.stock.module.quote.api.response.UpdateOptGroupResponse;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loader for self-selected stock group endpoints. Every method chains subscribeOn with the same argument
 * after observe, so callers get the stream with that step already applied.
 */
public class OptionalStockLoader extends BaseLoader<OptionalStockLoader.OptionalStockApi> {

    /**
     * This is the only method that also chains observeOn after subscribeOn. The other two stop at subscribeOn.
     */
    public Observable<BaseResponse<HotStockResponse>> queryHotStock(int page) {
        return observe(mBaseServices.fetchHotStockPage(page)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).
                observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * version is the only input and goes out as a query parameter; no observeOn follows, so any
     * move of the result to another thread is left to observe or to the subscriber.
     */
    public Observable<BaseResponse<OptStockGroupResponse>> queryOptStock(int version) {
        return observe(mBaseServices.fetchOptStockGroup(version)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public Observable<BaseResponse<UpdateOptGroupResponse>> updateStock(UpdateOptGroupRequest updateOptGroupRequest) {
        // Serializes the request with the Gson returned by SingleManager.getGson and wraps the
        // JSON string in an OkHttp RequestBody, so Retrofit sends these bytes as they are instead
        // of running its own converter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), SingleManager.getGson().toJson(updateOptGroupRequest));
        return observe(mBaseServices.updateOptGroup(body)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }


    /**
     * Retrofit builds the requests from these annotations; page and version travel as query
     * parameters of the two GETs, while setgroup takes the prebuilt RequestBody.
     */
    interface OptionalStockApi {
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/quotes-selfstock/api/v2/setgroup")
        Observable<BaseResponse<UpdateOptGroupResponse>> updateOptGroup(@retrofit2.http.Body RequestBody requestBody);

        @GET("/quotes-selfstock/api/v2/getgroup")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OptStockGroupResponse>> fetchOptStockGroup(@Query("version") int version);

        @GET("/quotes-selfstock/api/v2/switch")
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<HotStockResponse>> fetchHotStockPage(@Query("page") int page);
    }

}
