/*
 * Asks the server for a short link. getShortUrl sends the page address as the "url" query
 * parameter and returns whatever the inherited observe makes of the call. The answer is a ShortUrl
 * holding only a path. Retrofit URL-encodes query values by default, so an address containing its
 * own ?, & or = arrives as one parameter.
 */
package com.yx.basic.model.http.api.shorturl;

import androidx.annotation.Keep;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Turns a page address into a short link.
 */
public class ShortUrlLoader extends BaseLoader<ShortUrlLoader.ShortUrlService> {

    public Observable<BaseResponse<ShortUrl>> getShortUrl(String url) {
        return observe(mBaseServices.getShortUrl(url));
    }

    /**
     * The short link's path on the web host.
     */
    @Keep
    public static class ShortUrl {
        private String path;

        public String getPath() {
            return path;
        }
    }

    interface ShortUrlService {
        @GET("/config-manager/api/get-short-url/v1")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center_inner"})
        Observable<BaseResponse<ShortUrl>> getShortUrl(@Query("url") String url);
    }
}
