/*
 * Wraps the system NotificationManager for one channel. Construction sets the channel id and name,
 * takes the manager from the application instance and, on Android O and later, registers the
 * channel. Builders then use that channel id, and show and cancel go through the manager. The
 * channel name is static, so a non-empty name given to any constructor changes it for every later
 * instance.
 */
package com.fentalor.stock.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.yx.basic.base.BaseApplication;

public class NotificationHelper {

    /**
     * Shared by all instances; stays "message" until a constructor receives a non-empty name.
     */
    public static String channelName = "message";

    public NotificationManager notificationManager = null;

    private Context context;

    /**
     * Replaced only by a non-empty constructor argument; otherwise notifications go to "default".
     */
    public String channelId = "default";

    private boolean vibrate;


    public NotificationHelper() {
        // Gives channel "default", the current static name, low importance and no vibration.
        this(null, null);
    }

    public NotificationHelper(String channelId, String channelName) {
        this(channelId, channelName, false, NotificationManager.IMPORTANCE_LOW);

    }

    /**
     * create NotificationChannel
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel createChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel
                = new NotificationChannel(channelId, channelName, importance);
        // A null sound makes the channel silent.
        channel.setSound(null, null);
        if (vibrate) {
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{500, 500, 500});
        } else {
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
        }
        return channel;
    }

    /**
     * create NotificationBuilderCompat
     */
    public NotificationCompat.Builder createBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matters only from O on; earlier releases have no channels, and the
            // builder takes the context alone.
            return new NotificationCompat.Builder(context, channelId);
        } else {
            return new NotificationCompat.Builder(context);
        }
    }

    /**
     * show Notification
     */
    public void showNotification(int msgId, Notification notification) {
        // msgId identifies the notification: reusing it replaces the one shown, and
        // cancelNotification with the same id removes it.
        notificationManager.notify(msgId, notification);
    }

    /**
     * cancel Notification
     */
    public void cancelNotification(int msgId) {
        notificationManager.cancel(msgId);
    }

    public NotificationHelper(String channelId, String channelName,
                              boolean vibrate, int importance) {
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        if (!TextUtils.isEmpty(channelName)) {
            NotificationHelper.channelName = channelName;
        }
        this.vibrate = vibrate;
        context = BaseApplication.getInstance();
        notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel messageChannel = createChannel(this.channelId, NotificationHelper.channelName, importance);
            // Registering an id that already exists does not fail, so several helpers can share
            // one channel id.
            notificationManager.createNotificationChannel(messageChannel);
        }
    }

}
