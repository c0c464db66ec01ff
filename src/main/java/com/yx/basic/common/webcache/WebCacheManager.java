/*
 * Singleton head of the interceptor chain. The constructor appends four links in order: file
 * exists, not blocked, status off, then serve the local file. The inherited intercept forwards
 * each request down the chain, and any link that returns null ends it, so a local file is served
 * only when every earlier check passes.
 */
package com.yx.basic.common.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.webcache.interceptor.BlockedUrlInterceptor;
import com.yx.basic.common.webcache.interceptor.FileExistsInterceptor;
import com.yx.basic.common.webcache.interceptor.InterceptorChain;
import com.yx.basic.common.webcache.interceptor.LocalFileInterceptor;
import com.yx.basic.common.webcache.interceptor.StatusInterceptor;
import com.yx.basic.utils.log.AppLog;

public class WebCacheManager extends InterceptorChain {

    private static volatile WebCacheManager instance;

    private WebCacheManager() {

        addInterceptor(new FileExistsInterceptor());
        addInterceptor(new BlockedUrlInterceptor());
        addInterceptor(new StatusInterceptor());
        addInterceptor(new LocalFileInterceptor());
    }

    // Appends the interceptor to the end of the chain
    private void addInterceptor(InterceptorChain interceptor) {
        InterceptorChain tail = this;
        // Walks to the current tail on each call, so the call order in the constructor is the
        // chain order.
        while (tail.getNext() != null) {
            tail = tail.getNext();
        }
        tail.setNext(interceptor);
    }

    public static WebCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager();
                }
            }
        }
        return instance;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        WebResourceResponse response  = super.intercept(request);
        // Null means no local response; the URL is logged as going online.
        if (response == null) {
            AppLog.debug("Ratels", "访问线上-->" + request.getUrl().toString());
        }
        return response;
    }

}
