/*
 * Supplies a static body for each YXWebView.WebViewListener callback. Each one takes the listener
 * as its first argument and ignores all of its arguments. The void methods do nothing,
 * shouldIntercept answers true, and shouldInterceptRequest answers null, so a listener can
 * delegate here for any hook it does not care about.
 */
package com.yx.basic.common.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.yx.basic.common.webview.handler.model.TitleBarButton;

/**
 * Default implementations for {@link YXWebView.WebViewListener}.
 */
public final class EmptyWebViewListener {

    public static void onPageAttached(YXWebView.WebViewListener listener) {}

    public static void onVisibilityChanged(YXWebView.WebViewListener listener, boolean visible) {}

    public static void onDetached(YXWebView.WebViewListener listener) {}

    /**
     * This is the one boolean hook here, and its default is true, not false.
     */
    public static boolean shouldIntercept(YXWebView.WebViewListener listener) {
        return true;
    }

    public static void onResume(YXWebView.WebViewListener listener) {}

    public static void onPageStarted(YXWebView.WebViewListener listener, WebView view, String url) {}

    public static void onPageStartedWithFavicon(YXWebView.WebViewListener listener,
                                                WebView view, String url, Bitmap favicon) {}

    public static void onProgressChanged(YXWebView.WebViewListener listener, WebView view,
                                         int newProgress) {}

    public static void onPageFinished(YXWebView.WebViewListener listener, WebView view, String url) {}

    public static void onLoadingChanged(YXWebView.WebViewListener listener, boolean isLoading) {}

    public static void onProgress(YXWebView.WebViewListener listener, int progress) {}

    public static void onTitleReceived(YXWebView.WebViewListener listener, String title) {}

    public static void onSecurityChanged(YXWebView.WebViewListener listener, boolean useHttps) {}

    public static void onHandlerRegistered(YXWebView.WebViewListener listener,
                                           TitleBarButton rightButton) {}

    /**
     * Null is the value that Android's WebViewClient.shouldInterceptRequest uses to mean the
     * request is not replaced, so the WebView loads the URL itself.
     */
    public static WebResourceResponse shouldInterceptRequest(YXWebView.WebViewListener listener,
                                                             WebView view, String url) {
        return null;
    }

    /**
     * The action is dropped and shareCallback is never invoked, so anything waiting on it gets no
     * answer.
     */
    public static void onJsAction(YXWebView.WebViewListener listener, String actionEvent,
                                  String params, String successCallback, YXWebView.ShareCallback shareCallback) {}
}
