/*
 * Wraps two Retrofit calls on the VersionApi service inherited from BaseLoader as mBaseServices.
 * checkUpdate posts for the list of web resource versions as an RxJava stream, and downloadFile
 * fetches one resource body by path.
 */
package com.yx.basic.common.ratels.api;

import com.yx.basic.common.ratels.api.response.WebVersionResp;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.Call;

public class VersionLoader extends BaseLoader<VersionLoader.VersionApi> {

    /**
     * 检查应用的资源更新
     */
    public Observable<BaseResponse<List<WebVersionResp>>> checkUpdate() {
        // The request runs on the io scheduler. No observeOn is applied, so subscribers receive
        // results on that io thread unless they switch threads themselves.
        return mBaseServices
            .fetchWebVersions()
            .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the Call without running it; the caller must execute or enqueue it and close the
     * body.
     */
    public Call<ResponseBody> downloadFile(String resourcePath) {
        return mBaseServices.downloadResource(resourcePath);
    }

    interface VersionApi {

        @retrofit2.http.Headers("Domain-Name: trade_center_inner")
        @POST("/config-manager/api/web-resource-select/v1")
        Observable<BaseResponse<List<WebVersionResp>>> fetchWebVersions();

        @GET
        @Streaming
        Call<ResponseBody> downloadResource(@Url String resourcePath);
    }
}
