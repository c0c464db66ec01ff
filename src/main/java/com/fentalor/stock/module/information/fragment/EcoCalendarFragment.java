/*
 * Shows the economic calendar web page from the configured web base URL with no title bar, and
 * turns refresh off each time its visibility changes.
 */
package com.fentalor.stock.module.information.fragment;

import com.fentalor.stock.module.web.CommonWebViewFragment;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.webview.JsActionUtil;

/**
 * 财经日历
 */
public class EcoCalendarFragment extends CommonWebViewFragment {


    private boolean pageReady;

    /**
     * The first call after a view is created only sets the flag. Each later call runs the page's
     * window.onPageStatusChange.
     */
    public void notifyPageShown() {
        if (pageReady) {
            JsActionUtil.callJsMethod(webView, "", "window.onPageStatusChange", null);
        }
        pageReady = true;
    }

    @Override
    protected void initUrl() {
        super.initUrl();
        url = UrlConfig.getWebUrl("/webapp/news/economic-calendar.html");
    }

    @Override
    protected void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
        setRefreshEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes the next view skip its first call again.
        pageReady = false;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }
}
