/*
 * Entry point for request interception: returns the cache manager's response when the switch in
 * AppConfig is on, and null otherwise.
 */
package com.yx.basic.common.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.AppConfig;

public class WebCacheHelper {

    public static WebResourceResponse intercept(WebResourceRequest request) {
        if (AppConfig.isRatelsOpen()) {
            return WebCacheManager.getInstance().interceptRequest(request);
        }
        return null;
    }
}
