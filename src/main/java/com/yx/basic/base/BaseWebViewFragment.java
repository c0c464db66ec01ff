/*
 * Fragment counterpart of the web view activity, built on BaseFragment's visibility tracking. When
 * the host activity is created it runs initParams, setupStatusBar, bindWebViewCallbacks and
 * setupWebView in order. The bound listener maps web view events to hooks, and visibility flips
 * from BaseFragment reach the page through the JS bridge. Back handling asks the page through
 * window.h5ClosePage or window.h5HistoryBack with no timeout, and only the close path can finish
 * the host activity.
 */
package com.yx.basic.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

public abstract class BaseWebViewFragment extends BaseFragment implements Toggleable {

    /**
     * Cast from the attached activity, so the host must be a BaseActivity or onAttach throws.
     */
    protected BaseActivity attachedActivity;

    /**
     * Must be non-null for bindWebViewCallbacks, onPause and onResume, which use it without a
     * check; setupWebView and setEnabled tolerate null.
     */
    protected YXWebView webView;

    /**
     * The inflated root, carrying the status bar padding that super.onViewCreated adds.
     */
    protected View webRootView;

    protected abstract void initParams();

    protected abstract void initWebSettings();

    protected abstract void onProgressChanged(int newProgress);

    protected abstract void onPageStarted();

    private void handleClosePageResult(String value) {
        AppLog.info(tag, "onReceivedValue: " + value);
        // Only a "true" reply keeps the host open; any other reply, null included, finishes the
        // whole host activity.
        if (!"true".equalsIgnoreCase(value)) {
            attachedActivity.finish();
        }
    }

    protected void handleBackPress() {
        // A page that is not loaded or failed to load finishes the host at once.
        if (webView != null && webView.isPageLoaded() && !webView.isLoadFailed()) {
            JsActionUtil.invokeJsFunction(webView, "", "window.h5ClosePage", this::handleClosePageResult);
        } else {
            attachedActivity.finish();
        }
    }

    @Override
    protected boolean needsStatusBarPadding() {
        // Makes BaseFragment.onViewCreated add the status bar height to the root view's top
        // padding.
        return true;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        AppLog.verbose(tag, "onVisibleChange isVisable:" + visible);
        if (webView != null) {
            if (webView.getJSActionBridge() != null) {
                webView.getJSActionBridge().setPageVisible(visible);
            }
        }
    }

    /**
     * Empty by default; called on each page finish.
     */
    protected void dismissLoading() {
    }

    @CallSuper
    protected void setupStatusBar() {
        UIUtil.adjustLayoutForKeyboard(attachedActivity);
    }

    @CallSuper
    protected void bindWebViewCallbacks() {
        // share and orientation requests use the listener's default handling
        webView.initWebView(attachedActivity, new YXWebView.WebViewListener() {

            @Override
            public void onTitleChanged(WebView webView, String newTitle) {
                onPageFinished(newTitle);
            }

            @Override
            public void onProgressChanged2(WebView webView, int newProgress) {
                BaseWebViewFragment.this.onProgressChanged(newProgress);
            }

            @Override
            public void onPageStart(WebView webView, String url, Bitmap favicon) {
                onPageStarted();
            }

            @Override
            public void onPageFinish(WebView webView, String url) {
                dismissLoading();
                // Passes the page URL to onReceivedTitle, while title text reaches onPageTitle
                // through setPageTitle and onTitleChanged.
                onReceivedTitle(url);
            }

            @Override
            public WebResourceResponse interceptRequest(WebView webView, String url) {
                return shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrl(YXWebView webView, String url) {
                return shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void setCloseButtonVisible(boolean visible) {
                onCloseButtonVisibleChanged(visible);
            }

            @Override
            public void setPageTitle(String title) {
                onPageTitle(title);
            }

            @Override
            public void openCamera() {
                onOpenCamera();
            }

            // Ignored here, so this request never finishes the host.
            @Override
            public void onBack() {
            }

            @Override
            public void setTitleBarVisibility(boolean visible) {
                onTitleBarVisibleChanged(visible);
            }

            @Override
            public void setPullRefreshEnabled(boolean enabled) {
                onPullRefreshEnabledChanged(enabled);
            }

            @Override
            public boolean isTitleBarVisible() {
                // Reports whether the fragment is still attached to a live host, not whether the
                // title bar is actually shown.
                return !attachedActivity.isFinishing() && isAdded() && !isDetached();
            }

            @Override
            public void setTitleBarButton2(TitleBarButton titleBarButton) {
                onTitleBarButtonChanged(titleBarButton);
            }

            @Override
            public void reload() {
                // A reload request runs the same history-back logic as back navigation.
                requestHistoryBack();
            }
        });
    }

    private void setupWebView() {
        initWebSettings();
        if (webView != null) {
            webView.requestFocus();
        }
    }

    protected void requestHistoryBack() {
        // Does nothing for an unloaded or failed page, and nothing when hideCustomView returns
        // false.
        if (webView != null && webView.isPageLoaded() && !webView.isLoadFailed()) {
            if (!webView.hideCustomView()) {
                return;
            }
            // Example: with no web history, the page receives {"canGoBack":false}.
            JsActionUtil.invokeJsFunction(
                    webView,
                    "{\"canGoBack\":" + webView.canGoBack() + "}",
                    "window.h5HistoryBack",
                    this::handleHistoryBackResult
            );
        }
    }

    private void handleHistoryBackResult(String value) {
        AppLog.info(tag, "onReceivedValue: " + value);
        AppLog.info(tag, "view.canGoBack(): " + webView.canGoBack());
        // Unlike in the activity, a reply other than "true" with no history left does nothing
        // rather than closing the host.
        if (!"true".equalsIgnoreCase(value)) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    protected @Nullable
    WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    protected void onTitleBarButtonChanged(TitleBarButton titleBarButton) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    protected void onReceivedTitle(String title) {
    }

    protected void onPageTitle(String title) {
    }

    protected void onPageFinished(String title) {
        onPageTitle(title);
    }

    protected void onOpenCamera() {
    }

    protected void onPullRefreshEnabledChanged(boolean enabled) {

    }

    protected void onTitleBarVisibleChanged(boolean visible) {

    }

    protected void onCloseButtonVisibleChanged(boolean visible) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        if (webView != null) {
            if (webView.getJSActionBridge() != null) {
                webView.getJSActionBridge().notifyEnabledChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onAttach and onCreateView, so attachedActivity and the inflated view
        // both exist.
        initParams();
        setupStatusBar();
        bindWebViewCallbacks();
        setupWebView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = (BaseActivity) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces BaseFragment's cached view: a fresh view is inflated every time and initView is
        // not called. getLayoutId must be overridden, because its -1 default is not a valid
        // resource id.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed in onDestroy rather than onDestroyView, after being removed
        // from its parent.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }


    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded after super, so the padding adjustment is already applied.
        webRootView = view;
    }


}
