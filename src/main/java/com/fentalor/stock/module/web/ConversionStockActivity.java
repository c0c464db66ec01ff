/*
 * Shows the stock conversion web page and adds a title bar button that opens its log page.
 * initParams builds the URL itself, optionally appending a market query, instead of reading
 * key_url. bindWebViewCallbacks then adds a text button on the right whose click starts
 * ConversionStockLogActivity.
 */
package com.fentalor.stock.module.web;

import android.text.TextUtils;
import android.view.View;

import com.fentalor.stock.R;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.utils.log.AppLog;

public class ConversionStockActivity extends CommonWebViewActivity {

    private String market;

    @Override
    protected void initParams() {
        AppLog.debug(logTag, "init");
        market = getIntent().getStringExtra("market");
        if (TextUtils.isEmpty(market)) {
            url = UrlConfig.buildApiUrl("/webapp/transaction/conversion-hk.html#/");
        } else {
            // The query is appended after the "#/" fragment. For a market of "us" the URL ends in
            // "conversion-hk.html#/?market=us", so the page's router sees it, not the server.
            url = UrlConfig.buildApiUrl("/webapp/transaction/conversion-hk.html#/") + "?market=" + market;
        }
        // Writing true into the intent overrides any false a caller passed, because the parent
        // reads this extra in bindWebViewCallbacks.
        getIntent().putExtra("key_close_btn_visible", true);
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.getRightView().setText(R.string.see_log);
        titleBar.getRightView().setPadding(getResources().getDimensionPixelSize(R.dimen.common_margin), 0, getResources().getDimensionPixelSize(R.dimen.common_margin), 0);
        // A tap on the right-hand log view opens the conversion log.
        titleBar.getRightView().setOnClickListener(this::openLog);
    }

    private void openLog(View view) {
        ConversionStockLogActivity.start(this);
    }
}
