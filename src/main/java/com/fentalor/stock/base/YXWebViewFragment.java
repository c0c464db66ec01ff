/*
 * A web-view fragment that connects a title bar, a pull-to-refresh layout and a progress bar from
 * its layout to the base class's web view callbacks. onViewCreated finds the views and hooks
 * refresh and the back arrow. initParams runs initArguments, initUrl and initTitleBar.
 * initWebSettings runs setupWebView, initWebView and then the abstract loadContent, in that order.
 * Page callbacks for title, progress, title-bar button and refresh toggle are mapped onto those
 * views. The app's command and get handlers are added to the web view's bridge.
 */
package com.fentalor.stock.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.common.jshandler.YXCommandJSActionHandler;
import com.fentalor.stock.common.jshandler.YXGetJSActionHandler;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseWebViewFragment;
import com.yx.basic.common.webview.JsActionBridge;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.handler.model.TitleBarButton;

/**
 * Fragment counterpart of YXWebViewActivity: title bar, pull to refresh, progress bar and the
 * app's JS handlers around a YXWebView. Subclasses pick the page in initArguments/initUrl and
 * load it in loadContent.
 */
public abstract class YXWebViewFragment extends BaseWebViewFragment {
    /**
     * getClass() yields the runtime subclass, so each subclass gets its own simple name here.
     */
    protected String logTag = getClass().getSimpleName();
    protected BaseActivity hostActivity;
    protected View rootView;
    protected TitleBar titleBar;
    protected SmartRefreshLayout refreshLayout;
    protected ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yx_webview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Keeps the base class's attachedActivity in a field typed as BaseActivity for subclasses.
        hostActivity = attachedActivity;
        titleBar = view.findViewById(R.id.title_bar);
        // Assigns the base class's webView field from this layout; refresh, the title-bar button
        // and the bridge handlers all use it.
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progress_bar);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh goes to onRefresh, which lets a loaded page handle the refresh before
        // any reload.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The title bar's left view acts as back, through the base class's handleBackPress.
        titleBar.getLeftView().setOnClickListener(v -> handleBackPress());
    }

    /** Runs before the web view is set up: arguments, then the page url, then the title bar. */
    @Override
    protected void initParams() {
        initArguments();
        initUrl();
        initTitleBar();
    }

    protected void initArguments() {
    }

    protected void initUrl() {
    }

    @CallSuper
    protected void initTitleBar() {
        // Applies isTitleBarEnabled, so a subclass hides the bar by overriding that method;
        // @CallSuper keeps this step when initTitleBar is extended.
        setTitleBarVisible(isTitleBarEnabled());
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    /** True when the page draws under the status bar, so the root gets no status bar padding. */
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    @Override
    protected boolean needsStatusBarPadding() {
        return !useImmersiveStatusBar();
    }

    @Override
    protected void initWebSettings() {
        setupWebView();
        initWebView();
        // loadContent comes last, so the page starts loading only after the settings and subclass
        // setup have run.
        loadContent();
    }

    /** Settings of the web view. */
    protected void setupWebView() {
    }

    /** Runs after the settings, before the page loads. */
    protected void initWebView() {
    }

    protected abstract void loadContent();

    @CallSuper
    @Override
    protected void bindWebViewCallbacks() {
        // The base class's bindings run first, then the two app handlers are registered on the web
        // view's bridge.
        super.bindWebViewCallbacks();
        JsActionBridge jsActionBridge = webView.getJSActionBridge();
        jsActionBridge.registerCommandHandler(new YXCommandJSActionHandler(webView));
        jsActionBridge.registerGetHandler(new YXGetJSActionHandler(webView));
    }

    /** The page asked for a file: camera, album or files. */
    protected void openFileChooser() {
    }

    @Override
    protected void onOpenCamera() {
        // A camera request goes to the same chooser hook, which does nothing unless a subclass
        // overrides it.
        openFileChooser();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Every change of the enabled state is also reported to subclasses as a connectivity
        // change.
        onConnectivityChanged(enabled);
    }

    public void onConnectivityChanged(boolean available) {
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Forwards the base visibility change to the hook that subclasses override.
        onVisibleChanged(visible);
    }

    protected void onVisibleChanged(boolean visible) {
    }

    private void onRefresh(RefreshLayout layout) {
        // A page that loaded without error is asked first through window.h5Refresh, and only a
        // result other than the string true triggers a reload. For example, TRUE skips the reload,
        // while false or null reloads. A page still loading or failed is reloaded directly.
        if (webView.isPageLoaded() && !webView.isLoadFailed()) {
            JsActionUtil.invokeJsFunction(webView, "", "window.h5Refresh", result -> {
                if (!"true".equalsIgnoreCase(result)) {
                    webView.reload();
                }
            });
        } else {
            webView.reload();
        }
        // Closes the header at once, without waiting for the script result or the reload.
        refreshLayout.finishRefresh();
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    protected void onTitleBarVisibleChanged(boolean visible) {
        setTitleBarVisible(visible);
    }

    @Override
    protected void onPullRefreshEnabledChanged(boolean enabled) {
        // Closes any header or footer that is showing before the enabled setting changes.
        refreshLayout.closeHeaderOrFooter();
        setRefreshEnabled(enabled);
    }

    @Override
    protected void onTitleBarButtonChanged(TitleBarButton button) {
        setJsHandler(button);
    }

    /** A title bar button set by the page: its text on the right button, a click calls back. */
    protected void setJsHandler(TitleBarButton button) {
        // A hide button only hides the right view; text and listener from an earlier button stay
        // set on it.
        if ("hide".equals(button.getType())) {
            titleBar.getRightView().setVisibility(View.GONE);
            return;
        }
        titleBar.getRightView().setText(button.getText());
        titleBar.getRightView().setVisibility(View.VISIBLE);
        // The click calls the page function named by the button's callback, with no handler for
        // its result.
        titleBar.getRightView().setOnClickListener(v -> JsActionUtil.invokeJsFunction(webView, "", button.getCallback(), null));
    }

    @Override
    protected void onReceivedTitle(String title) {
        // Any received title counts as the page being shown, so onPageVisible(true) fires on each
        // title.
        onPageVisible(true);
    }

    /** The page finished loading. */
    protected void onPageVisible(boolean visible) {
    }

    @Override
    protected void onPageTitle(String title) {
        // Titles starting with http are not shown, so an address the page reports as its title
        // stays out of the bar; null titles and a missing bar are ignored.
        if (titleBar != null && title != null && !title.startsWith("http")) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    protected void dismissLoading() {
        // Resetting to 0 makes the next page's bar start empty; INVISIBLE keeps the bar's space in
        // the layout.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
