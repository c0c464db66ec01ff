/*
 * Shows the subscription record web page in a fragment with the title bar hidden. The URL is fixed
 * to exchangeType=0 and replaces any key_url argument.
 */
package com.fentalor.stock.module.web;

import com.yx.basic.common.UrlConfig;

/**
 * 申购历史-记录历史的 CommonWebViewFragment
 */

public class HkSubscribeRecordWebFragment extends CommonWebViewFragment {

    @Override
    protected void initArguments() {
        super.initArguments();
        // The value 0 is formatted into the route, giving
        // "...#/subscription-record?exchangeType=0" after the API base URL.
        url = UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 0));
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // The base class sets the title first, and the whole title bar is hidden afterwards.
        setTitleBarVisible(false);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return false;
    }
}
