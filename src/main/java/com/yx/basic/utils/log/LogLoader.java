/*
 * Wraps two Retrofit POST endpoints. uploadLogJson sends a batch of error records as JSON, and
 * uploadLogPath reports where a log file was stored. Each call is passed through the inherited
 * observe() and returned as an Observable of the server's BaseResponse.
 */
package com.yx.basic.utils.log;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Uploads ELK records and the location of uploaded log files.
 */
public class LogLoader extends BaseLoader<LogLoader.LogService> {

    public Observable<BaseResponse<Object>> uploadLogJson(ElkLogRequest request) {
        return observe(mBaseServices.uploadLogJson(request));
    }

    public Observable<BaseResponse<Object>> uploadLogPath(LogPathRequest request) {
        return observe(mBaseServices.uploadLogPath(request));
    }

    /**
     * Both endpoints carry the same headers, and the Body object becomes the JSON request body.
     */
    interface LogService {
        @POST("/quotes-applogupload/api/v1/logjson")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Object>> uploadLogJson(@Body ElkLogRequest request);

        @POST("/quotes-applogupload/api/v1/logpath")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Object>> uploadLogPath(@Body LogPathRequest request);
    }
}
