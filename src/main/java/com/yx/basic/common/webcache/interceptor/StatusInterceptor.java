/*
 * Third link: forwards only while the stored status reads 0, including when it was never set; any
 * other value stops the chain with null.
 */
package com.yx.basic.common.webcache.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.webcache.LocalResourceUtils;

public class StatusInterceptor extends InterceptorChain {

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (LocalResourceUtils.isStatusOff(url)) {
            return super.intercept(request);
        } else {
            return null;
        }
    }
}
