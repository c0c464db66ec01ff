/*
 * Opens the shared web-view screen for debug pages. start puts the title, the URL and two
 * visibility flags into the intent under fixed keys and launches it, while both overrides only
 * call the parent, so loading and display are left to CommonWebViewActivity.
 */
package com.fentalor.stock.module.debug;

import android.content.Context;
import android.content.Intent;

import com.fentalor.stock.module.web.CommonWebViewActivity;

public class DebugWebViewActivity extends CommonWebViewActivity {
    public static void start(Context context, String title,String url,boolean titleBarVisible,boolean closeBtnVisible){
        Intent intent = new Intent(context,DebugWebViewActivity.class);
        intent.putExtra("key_title",title);
        intent.putExtra("key_url",url);
        intent.putExtra("key_titlebar_visible",titleBarVisible);
        intent.putExtra("key_close_btn_visible",closeBtnVisible);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        super.initParams();

    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
    }
}
