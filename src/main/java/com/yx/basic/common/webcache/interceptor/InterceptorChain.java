package com.yx.basic.common.webcache.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Singly linked chain link whose default intercept forwards to next and returns null at the end,
 * so a subclass continues the chain by calling super.intercept.
 */
public class InterceptorChain {

    private InterceptorChain next;

    public InterceptorChain getNext() {
        return next;
    }

    public WebResourceResponse intercept(WebResourceRequest request) {
        InterceptorChain next = this.next;
        if (next == null) {
            return null;
        }
        return next.intercept(request);
    }

    public void setNext(InterceptorChain next) {
        this.next = next;
    }
}
