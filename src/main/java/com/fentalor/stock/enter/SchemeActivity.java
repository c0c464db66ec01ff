/*
 * Acts as a layoutless entry point for external links: it picks an activity to forward to, copies
 * the incoming data URI and extras onto it, starts it and then finishes. A push link with a
 * matching scheme and host always goes to the launcher, any other link goes straight to the main
 * screen when one is alive, and otherwise to the launcher.
 */
package com.fentalor.stock.enter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yx.basic.base.BaseActivity;
import com.yx.basic.utils.log.AppLog;

/**
 * Description: Scheme入口Activity
 * 尽可能简单，不需要加载布局
 */
public class SchemeActivity extends BaseActivity {
    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent target = null;
        if (intent != null && intent.getData() != null
                && TextUtils.equals(intent.getData().getScheme(), "yxpush")
                && TextUtils.equals(intent.getData().getHost(), "yx.zaldavex.push")) {
            //启动LauncherActivity
            target = new Intent(this, LauncherActivity.class);
        } else if (MainActivity.getInstanceCount() > 0) {
            //启动MainActivity
            AppLog.info(logTag, "App已经启动了，直接启动MainActivity");
            target = new Intent(this, MainActivity.class);
        } else {
            //启动LauncherActivity
            AppLog.info(logTag, "App还没有启动，启动LauncherActivity");
            target = new Intent(this, LauncherActivity.class);
        }
        // Copying the data and extras lets the target's intent handling see the same URI and push
        // parameters; each branch above has set the target, so it is never null here.
        if (intent != null) {
            target.setData(intent.getData());
            Bundle extras = intent.getExtras();
            if (extras != null)
                target.putExtras(extras);
        }

        startActivity(target);
        // Finishing at once keeps this entry activity off the back stack.
        finish();
    }
}
