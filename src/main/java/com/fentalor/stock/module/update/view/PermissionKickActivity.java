/*
 * A dialog-styled activity that shows a message and asks the user to choose real-time or delayed
 * quotes. startIfRestricted opens it only for certain quote levels. The screen ignores Back and
 * outside touches, so it closes when UserUtil.subscribeQuote invokes its callback after either
 * choice. The delayed choice first posts a ReservedEventM on the rx bus.
 */
package com.fentalor.stock.module.update.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.ReservedEventM;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;

public class PermissionKickActivity extends BaseActivity {


    /**
     * The intent extra that carries the message shown in tv_msg.
     */
    public static String extraMsgKey = "EXTRA_MSG";

    /**
     * The callback's result is ignored; any callback simply closes the screen.
     */
    private void finishWithResult(Object o) {
        finish();
    }

    private void applyQuoteMode(boolean mode) {
        // The click handlers pass true for real-time and false for delayed.
        UserUtil.subscribeQuote(this, mode, getLifecycleProvider(), o -> finishWithResult(o));
    }

    public static void startIfRestricted(Context context, String message) {
        // The screen opens only if the US level is at least 2, the HK level is 3, the US option
        // level is 2, or the default level is 2. For example, US 1 with HK 3 opens it, while US 1,
        // HK 2, option 0 and default 1 returns here.
        if (SingleManager.getUserInfo().getQuoteLevel("us") < 2 && SingleManager.getUserInfo().getQuoteLevel("hk") != 3
                && SingleManager.getUserInfo().getQuoteLevel("usoption") != 2
                && SingleManager.getUserInfo().getDefaultQuoteLevel() != 2) {
            return;
        }
        if (context == null) return;
        try {
            Intent intent = new Intent(context, PermissionKickActivity.class);
            // NEW_TASK lets a context that is not an activity start the screen. REORDER_TO_FRONT
            // brings an existing instance forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(extraMsgKey, message);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.exception("PermissionKickActivity", e);
        }
    }

    public static void startFromApp(String message) {
        // This uses the foreground activity. If there is none, the null-context check makes the
        // call do nothing.
        startIfRestricted(BaseApplication.getCurrentActivity(), message);
    }

    private void setupWindow() {
        // Outside touches do not close the screen, so a choice is required.
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    private void onRealTimeClick(View view) {
        applyQuoteMode(true);
    }

    private void onDelayClick(View view) {
        // The event is posted before the subscription call, so listeners see it even if that call
        // fails.
        SingleManager.getRxBus().post(new ReservedEventM());
        applyQuoteMode(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_permission_out;
    }

    @Override
    public void finish() {
        super.finish();
        // This drops the exit animation.
        overridePendingTransition(0,0);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TextView tvTitle = findViewById(R.id.tv_msg);
        TextView realTimeTv = findViewById(R.id.btn_real_time);
        TextView delayMode = findViewById(R.id.btn_delay);

        // A missing extra leaves the message text empty.
        tvTitle.setText(getIntent().getStringExtra(extraMsgKey));

        realTimeTv.setOnClickListener(v -> {
            onRealTimeClick(v);
        });

        delayMode.setOnClickListener(v -> {
            onDelayClick(v);
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting an orientation can throw on some platform versions for translucent windows.
        // Failures are logged so that setupWindow still runs.
        try {
            //设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable throwable) {
            AppLog.exception(logTag, throwable);
        }
        setupWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
