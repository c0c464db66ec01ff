package com.yx.basic.common.webcache.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.webcache.LocalResourceUtils;

/**
 * Stops the chain while local resources are blocked, so the request goes online.
 **/
public class BlockedUrlInterceptor extends InterceptorChain {

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        String url = request.getUrl().toString();
        // The url does not affect the decision. CacheGate blocks or allows all requests together.
        if (LocalResourceUtils.isBlocked(url)) {
            return null;
        } else {
            return super.intercept(request);
        }
    }


}
