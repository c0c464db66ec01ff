/*
 * Web screen for the account-opening flow: it fixes the page URL, requests the close button
 * through an intent extra and limits file access in the web view settings.
 */
package com.fentalor.stock.module.web;

import android.webkit.WebSettings;

import com.yx.basic.common.UrlConfig;
import com.yx.basic.utils.log.AppLog;

public class OpenAccountActivity extends CommonWebViewActivity {

    @Override
    protected void initParams() {
        AppLog.debug(this.logTag, "init");
        this.url = UrlConfig.buildApiUrl("/webapp/open-account/apply.html#/transfer");
        // The extra is written into this activity's own intent rather than passed in by the
        // caller.
        getIntent().putExtra("key_close_btn_visible", true);
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
    }
}
