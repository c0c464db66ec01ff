package com.fentalor.stock.push.dispatch;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.yx.basic.utils.log.AppLog;

/**
 * Hands the app's launch to the push side: once the user is in the app, the push notifications
 * still shown in the tray are cleared.
 */
public class PushDispatcher {

    private static final PushDispatcher INSTANCE = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void onLaunch(Activity activity) {
        AppLog.info("PushDispatcher", "launch from " + activity.getClass().getSimpleName());
        NotificationManagerCompat.from(activity).cancelAll();
    }
}
