/*
 * Shows the stock conversion log web page, with a help icon on the right of the title bar.
 * initParams sets a fixed URL and forces the close button on. bindWebViewCallbacks puts a 20 dp
 * icon on the right view, and tapping it opens the help page in CommonWebViewActivity.
 */
package com.fentalor.stock.module.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentalor.stock.R;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

public class ConversionStockLogActivity extends CommonWebViewActivity {

    @Override
    protected void initParams() {
        AppLog.debug(logTag, "init");
        url = UrlConfig.buildApiUrl("/webapp/transaction/conversion-hk.html#/log");
        getIntent().putExtra("key_close_btn_visible", true);
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        titleBar.getRightView().setVisibility(View.VISIBLE);
        Drawable drawable = getDrawable(R.drawable.ic_service_normal);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so a 20 dp
            // square is set first. A null drawable is passed on as is, which leaves the view
            // without an icon.
            drawable.setBounds(0, 0, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        }
        titleBar.getRightView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getRightView().setOnClickListener(this::openHelp);
    }

    private void openHelp(View view) {
        // An empty title is passed for the help page, so the title bar text depends on how the
        // parent handles an empty string.
        CommonWebViewActivity.start(this, "", UrlConfig.buildApiUrl("/webapp/market/help.html")
        );
    }

    public static void start(Context mContext) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity.
        // ConversionStockActivity passes itself.
        Intent intent = new Intent(mContext, ConversionStockLogActivity.class);
        mContext.startActivity(intent);
    }

}
