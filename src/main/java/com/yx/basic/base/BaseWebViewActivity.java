/*
 * Abstract activity hosting a YXWebView. onCreate runs initParams, setupContentView,
 * bindWebViewCallbacks and setupWebView in that order, and finishes the activity if any step
 * throws. The listener bound there turns web view events into overridable hooks such as
 * onPageStarted, onProgressChanged and onReceivedTitle. Back presses, from the key or from the
 * page's reload request, first ask the page through window.h5HistoryBack with a two-second
 * timeout, then fall back to web history or finishing. Pause, resume and enabled changes are
 * forwarded to the web view's JS bridge.
 */
package com.yx.basic.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <pre>
 *     desc   : H5页面基类
 * </pre>
 */
public abstract class BaseWebViewActivity extends BaseActivity implements Toggleable {

    /**
     * Must be non-null by the time bindWebViewCallbacks runs in onCreate, since that method,
     * onPause, onResume and setEnabled all use it without a null check.
     */
    protected YXWebView webView;

    protected abstract int getLayoutId();

    /**
     * True only between a back press and its release as seen by this activity, so a release
     * without a recorded press triggers nothing.
     */
    private boolean keyDownPending = false;

    private void handleClosePageResult(ObservableEmitter<Boolean> emitter, String value) {
        // Emitting completes the stream before the two-second timeout, so handleClosePageTimeout
        // is not reached once the page has answered.
        emitter.onNext(true);
        emitter.onComplete();
        AppLog.info(logTag, "onReceivedValue: " + value);
        // Only a reply of "true", in any case, keeps the page open; any other reply, null
        // included, finishes the activity.
        if (!"true".equalsIgnoreCase(value)) {
            finish();
        }
    }

    private void requestClosePage(ObservableEmitter<Boolean> emitter) throws Throwable {
        // Calls the page's close hook with empty arguments. The callback can arrive later, and the
        // stream stays open until it does.
        JsActionUtil.invokeJsFunction(webView, "", "window.h5ClosePage", value -> handleClosePageResult(emitter, value));
    }

    private void handleClosePageTimeout(Throwable e) throws Throwable {
        // Errors other than a timeout are ignored, and so are timeouts after finish was already
        // requested.
        if (e instanceof TimeoutException && !isFinishing()) {
            AppLog.info(logTag, "WebView 线程阻塞， 强制退出");
            finish();
        }
    }

    /**
     * Works like onBackPressed but asks window.h5ClosePage, whose "true" reply stops the whole
     * activity from closing. A page that is not loaded or failed to load is finished at once.
     */
    protected void handleBackPress() {
        if (webView != null && webView.isPageLoaded() && !webView.isLoadFailed()) {

            // The stream is created on the main thread because the web view is touched there. The
            // timeout error arrives on RxJava's computation scheduler, so observeOn brings it back
            // to the main thread before finish.
            Observable.create((ObservableEmitter<Boolean> emitter) -> requestClosePage(emitter)).subscribeOn(AndroidSchedulers.mainThread()).timeout(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {

            }, throwable -> handleClosePageTimeout(throwable));

        } else {
            finish();
        }
    }

    /**
     * Returning null, the default, lets the web view load the request itself.
     */
    protected WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    protected void onTitleBarButtonChanged(TitleBarButton titleBarButton) {
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onWebDialog(String title, String content, String url, YXWebView.ShareCallback shareCallback) {
    }

    protected void onPageStarted() {
    }

    protected void onProgressChanged(int newProgress) {
    }

    protected void onReceivedTitle(String title) {
    }

    /**
     * Receives the page URL from onPageFinish, despite the parameter name.
     */
    protected void onPageLoaded(String title) {
    }

    /**
     * Reached from the listener's title callback, not from page finish; by default it passes the
     * title on to onReceivedTitle.
     */
    protected void onPageFinished(String title) {
        onReceivedTitle(title);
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.info(logTag, "dispatchKeyEvent " + event.getAction());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // A press is recorded and still passed to super; the release is consumed whether or
            // not a press was recorded.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下返回键
                keyDownPending = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                //放开返回键
                if (keyDownPending) {
                    keyDownPending = false;
                    // Calls onBackPressed rather than finish, so the page is asked first.
                    onBackPressed();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected void dismissLoading() {
        // Called on every page finish.
        SingleManager.getTipTools().dismissAll();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled value is not passed on; the bridge is only told that it changed.
        if (webView.getJSActionBridge() != null) {
            webView.getJSActionBridge().notifyEnabledChanged();
        }
    }

    /**
     * 初始化WebSetting
     */
    protected abstract void initWebSettings();

    protected abstract void initParams();

    protected void setupContentView() {
        setContentView(getLayoutId());
        UIUtil.adjustLayoutForKeyboard(this);
    }

    @CallSuper
    protected void bindWebViewCallbacks() {
        // The activity itself is passed as host, and each callback below only forwards to a hook
        // or a window action.
        webView.initWebView(this, new YXWebView.WebViewListener() {

            @Override
            public void onTitleChanged(WebView webView, String newTitle) {
                onPageFinished(newTitle);
            }

            @Override
            public void onProgressChanged2(WebView webView, int newProgress) {
                BaseWebViewActivity.this.onProgressChanged(newProgress);
            }

            @Override
            public void onPageStart(WebView webView, String url, Bitmap favicon) {
                onPageStarted();
            }

            @Override
            public void onPageFinish(WebView webView, String url) {
                dismissLoading();
                onPageLoaded(url);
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
            public void share(String title, String content, String link, YXWebView.ShareCallback shareCallback) {
                onWebDialog(title, content, link, shareCallback);
            }

            @Override
            public void setOrientation(int orientation) {
                // 0 asks for portrait and 1 for landscape; other values are ignored. A request
                // that matches the current requested orientation is skipped.
                if (orientation == 0) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == 1) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void setCloseButtonVisible(boolean visible) {
                onCloseButtonVisibleChanged(visible);
            }

            @Override
            public void setPageTitle(String title) {
                onReceivedTitle(title);
            }

            @Override
            public void openCamera() {
                onOpenCamera();
            }

            @Override
            public void onBack() {
                // Finishes at once without asking the page.
                finish();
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
                // Answers whether the activity is still alive, not whether the title bar is
                // actually shown.
                return !isFinishing() && !isDestroyed();
            }

            @Override
            public void setTitleBarButton2(TitleBarButton titleBarButton) {
                onTitleBarButtonChanged(titleBarButton);
            }

            @Override
            public void reload() {
                // A reload request runs the same back logic as the back key.
                onBackPressed();
            }
        });
    }

    private void setupWebView() {
        initWebSettings();
        webView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // A page that is not loaded yet or failed to load is closed at once without asking it.
        if (webView != null && webView.isPageLoaded() && !webView.isLoadFailed()) {
            // When hideCustomView returns false, the press ends here before the page is asked.
            if (!webView.hideCustomView()) {
                return;
            }
            Observable.create((ObservableEmitter<Boolean> emitter) -> requestHistoryBack(emitter)).subscribeOn(AndroidSchedulers.mainThread()).timeout(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                    }, throwable -> handleHistoryBackTimeout(throwable));
        } else {
            finish();
        }
    }

    private void requestHistoryBack(ObservableEmitter<Boolean> emitter) throws Throwable {
        // Example: with web history, the page receives {"canGoBack":true}.
        JsActionUtil.invokeJsFunction(
                webView,
                "{\"canGoBack\":" + webView.canGoBack() + "}",
                "window.h5HistoryBack",
                value -> handleHistoryBackResult(emitter, value)
        );
    }

    private void handleHistoryBackTimeout(Throwable e) throws Throwable {
        if (e instanceof TimeoutException && !isFinishing()) {
            AppLog.info(logTag, "WebView 线程阻塞， 强制退出");
            finish();
        }
    }

    private void handleHistoryBackResult(ObservableEmitter<Boolean> emitter, String value) {
        emitter.onNext(true);
        emitter.onComplete();
        AppLog.info(logTag, "onReceivedValue: " + value);
        AppLog.info(logTag, "view.canGoBack(): " + webView.canGoBack());

        // A "true" reply means the page handled it. Otherwise web history goes back one step, and
        // with no history left the activity finishes.
        if (!"true".equalsIgnoreCase(value)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 屏幕方向变化
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                AppLog.verbose(logTag, "onConfigurationChanged Portrait");
                // Top padding equal to the status bar height is restored only when status bar
                // padding is enabled and the API level is 23 or newer.
                if (isStatusBarPaddingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentView.setPadding(0, UIUtil.getStatusBarHeight(this), 0, 0);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                AppLog.verbose(logTag, "onConfigurationChanged Landscape");
                // Landscape drops the padding and goes full screen with no layout limits; portrait
                // clears both flags again.
                contentView.setPadding(0, 0, 0, 0);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initParams();
            setupContentView();
            bindWebViewCallbacks();
            setupWebView();
        } catch (Throwable throwable) {
            AppLog.exception(logTag, throwable);
            try {
                finish();
            } catch (Throwable finishThrowable) {
                AppLog.exception(logTag, finishThrowable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is removed from its parent and emptied before destroy, all before
            // super.onDestroy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        if (webView.getJSActionBridge() != null) {
            // Tells page scripts the page is hidden; onResume reports it visible again.
            webView.getJSActionBridge().setPageVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (webView.getJSActionBridge() != null) {
            webView.getJSActionBridge().setPageVisible(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public YXWebView getWebView() {
        return webView;
    }
}
