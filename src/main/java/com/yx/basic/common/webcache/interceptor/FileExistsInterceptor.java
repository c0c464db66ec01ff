/*
 * First chain link: forwards only when the request URI maps to an existing regular file; an empty
 * or .. path also stops with null.
 */
package com.yx.basic.common.webcache.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.webcache.LocalResourceUtils;

public class FileExistsInterceptor extends InterceptorChain {

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        if (LocalResourceUtils.isLocalFileExists(request.getUrl())) {
            return super.intercept(request);
        }
        return null;
    }
}
