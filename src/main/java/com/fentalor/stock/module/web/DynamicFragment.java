/*
 * Shows a fixed marketing web page in a fragment with the title bar hidden. After the base class
 * reads the arguments, the URL is replaced, so any key_url argument has no effect.
 */
package com.fentalor.stock.module.web;

import com.yx.basic.common.UrlConfig;

/**
 * 动态action Fragment
 */

public class DynamicFragment extends CommonWebViewFragment {

    @Override
    protected void initArguments() {
        super.initArguments();
        url = UrlConfig.buildApiUrl("/webapp/marketing/dynamic-sundrying-hk.html");
    }

    @Override
    protected void setupWebView() {
        // The base class may set the title first, and the title bar is hidden afterwards.
        super.setupWebView();
        setTitleBarVisible(false);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return false;
    }


}
