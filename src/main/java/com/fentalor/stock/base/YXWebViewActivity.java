/*
 * Base web page screen that puts a title bar, progress bar and pull-to-refresh container around
 * the WebView and reacts to page callbacks from BaseWebViewActivity. setupContentView binds the
 * views and must run before the other callbacks, which all use the fields it fills.
 * bindWebViewCallbacks adds this app's command and get handlers to the JS bridge. The page can
 * drive the native UI: title text, title bar and close button visibility, pull-refresh enabling,
 * and two right-hand title button slots whose taps call back into page JavaScript.
 */
package com.fentalor.stock.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.fentalor.stock.R;
import com.fentalor.stock.common.jshandler.YXCommandJSActionHandler;
import com.fentalor.stock.common.jshandler.YXGetJSActionHandler;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseWebViewActivity;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.webview.JsActionBridge;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.util.UIUtil;

/**
 * 基础webview
 */

public abstract class YXWebViewActivity extends BaseWebViewActivity implements Toggleable {
    protected SmartRefreshLayout refreshLayout;
    protected TitleBar titleBar;
    protected ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    /**
     * The back arrow goes through onBackPressed, while the close view next to it calls
     * handleBackPress directly.
     */
    private void onLeftClick(View view) {
        onBackPressed();
    }

    private void onRightClick(View view) {
        handleBackPress();
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftView().setOnClickListener(this::onLeftClick);
        // The close view gets a 20dp ic_close drawable and 8dp left padding, with its other
        // paddings kept; after this, its visibility is driven by onCloseButtonVisibleChanged.
        int dp8 = UIUtil.dpToPx(8);
        TextView rightLeftView = titleBar.getLeftRightView();
        ResourceUtils.setLeftDrawableRes(this, rightLeftView, R.drawable.ic_close,
                UIUtil.dpToPx(20), UIUtil.dpToPx(20));
        rightLeftView.setPadding(dp8, rightLeftView.getPaddingTop(), rightLeftView.getPaddingRight(),
                rightLeftView.getPaddingBottom());
        rightLeftView.setVisibility(View.VISIBLE);
        rightLeftView.setOnClickListener(this::onRightClick);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @CallSuper
    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        JsActionBridge jsActionBridge = webView.getJSActionBridge();
        jsActionBridge.registerCommandHandler(new YXCommandJSActionHandler(webView));
        jsActionBridge.registerGetHandler(new YXGetJSActionHandler(webView));
    }

    /**
     * Any answer other than "true" in any case, including an empty or null result, means the page
     * did not handle the refresh, so the whole page is reloaded.
     */
    private void onRefreshResult(String result) {
        if (!"true".equalsIgnoreCase(result)) {
            webView.reload();
        }
    }

    /**
     * Asks the page to refresh itself through window.h5Refresh only when it loaded without
     * failure, and otherwise reloads. The spinner is closed right away, before the asynchronous
     * JavaScript answer arrives.
     */
    private void onRefresh(RefreshLayout layout) {
        if (webView.isPageLoaded() && !webView.isLoadFailed()) {
            JsActionUtil.invokeJsFunction(webView, "", "window.h5Refresh", this::onRefreshResult);
        } else {
            webView.reload();
        }
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onCloseButtonVisibleChanged(boolean visible) {
        titleBar.getLeftRightView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void onRightItemClick(TitleBarButton button, View view) {
        JsActionUtil.invokeJsFunction(webView, "", button.getCallback(), null);
    }

    @Override
    protected void onTitleBarButtonChanged(TitleBarButton button) {
        TextView rightLeftView;
        if (button.getPosition() == 1) {
            rightLeftView = titleBar.getRightLeftView();
        } else {
            rightLeftView = titleBar.getRightView();
        }
        rightLeftView.setText(null);
        rightLeftView.setCompoundDrawables(null, null, null, null);
        int buttonRes = R.drawable.ic_more;
        switch (button.getType()) {
            case "hide":
                setViewVisibility(rightLeftView, View.GONE);
                return;
            case "custom_icon":
                setViewVisibility(rightLeftView, View.VISIBLE);
                ResourceUtils.setLeftDrawable(this, rightLeftView, button.getIconUrl(),
                        UIUtil.dpToPx(20), UIUtil.dpToPx(20));
                break;
            case "text":
                setViewVisibility(rightLeftView, View.VISIBLE);
                rightLeftView.setText(button.getText());
                break;
            case "icon":
                setViewVisibility(rightLeftView, View.VISIBLE);
                // Unknown icon names keep the ic_more default.
                switch (button.getIconName()) {
                    case "setting":
                        buttonRes = R.drawable.ic_settings;
                        break;
                    case "search":
                        buttonRes = R.drawable.ic_search;
                        break;
                    case "service":
                        buttonRes = R.drawable.ic_service_normal;
                        break;
                    case "message":
                        buttonRes = R.drawable.ic_message_black;
                        break;
                    default:
                        break;
                }
                // The message icon is drawn larger, 30dp instead of 20dp, and gets the shared
                // unread badge attached.
                if (TextUtils.equals(button.getIconName(), "message")) {
                    ResourceUtils.setLeftDrawableRes(this, rightLeftView, buttonRes,
                            UIUtil.dpToPx(30), UIUtil.dpToPx(30));
                    MessageBadgeManager.getInstance().bind(rightLeftView, 5, 8);
                } else {
                    ResourceUtils.setLeftDrawableRes(this, rightLeftView, buttonRes,
                            UIUtil.dpToPx(20), UIUtil.dpToPx(20));
                }
                break;
            default:
                return;
        }
        int dp8 = UIUtil.dpToPx(8);
        rightLeftView.setPadding(dp8, rightLeftView.getPaddingTop(), dp8,
                rightLeftView.getPaddingBottom());
        rightLeftView.setVisibility(View.VISIBLE);
        rightLeftView.setOnClickListener(view -> onRightItemClick(button, view));
    }

    @Override
    protected void onTitleBarVisibleChanged(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onReceivedTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    protected void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resets both progress values so the next page starts from an empty bar, hides the bar and
     * also closes the global loading dialog.
     */
    @Override
    protected void dismissLoading() {
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        DialogHelper.hideLoading();
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // titleBar is null if setupContentView never ran; both right views are unbound because
        // either may have received the message badge.
        if(titleBar!=null){
            MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
            MessageBadgeManager.getInstance().unbind(titleBar.getRightLeftView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When the view sits in a two-child group whose second child is a QBadgeView, the whole group
     * takes the new visibility and the badge is hidden, so hiding a button also hides its badge.
     * Showing the button again leaves the badge hidden here.
     */
    protected void setViewVisibility(TextView view, int visibility) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup ll = (ViewGroup) parent;
            if (ll.getChildCount() == 2 && ll.getChildAt(1) instanceof q.rorbin.badgeview.QBadgeView) {
                ll.setVisibility(visibility);
                ll.getChildAt(1).setVisibility(View.GONE);
            }
        }
        view.setVisibility(visibility);
    }

    /**
     * Toggleable hook: after the parent handles it, the same flag is passed on to
     * onConnectivityChanged for subclasses.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        onConnectivityChanged(enabled);
    }

    /** The network came back (true) or went away. */
    public void onConnectivityChanged(boolean available) {
    }

    /**
     * Closes any open header or footer first, so a running refresh animation is ended when
     * pull-refresh is switched.
     */
    @Override
    protected void onPullRefreshEnabledChanged(boolean enabled) {
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.setEnableRefresh(enabled);
    }
}
