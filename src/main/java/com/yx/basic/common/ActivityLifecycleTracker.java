/*
 * Tracks whether the app is in the foreground from the activity callbacks it registers in its
 * constructor, and publishes each change as a Flags event on the shared RxBus. Created activities
 * stay in a list until they are destroyed, and the resumed activity is held as current until it
 * pauses. A resume marks the app foreground at once. A pause only schedules a check 500 ms later
 * on the main thread, and a resume inside that window cancels the check, so moving from one
 * activity to the next does not report background.
 */
package com.yx.basic.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yx.basic.model.Flags;
import com.yx.basic.utils.log.AppLog;

import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private boolean isForeground = false; // 应用是否在前台
    /**
     * Set false on resume and true on pause. The delayed check reports background only while this
     * is still true, which means no activity has resumed since the last pause.
     */
    private boolean isPaused = true;

    private LinkedList<Activity> activities = new LinkedList();
    private Activity currentActivity;

    /**
     * Stays false until the first foreground transition. That transition posts Flags(true, true),
     * and every later one posts Flags(true).
     */
    private boolean hasNotifiedForeground = false;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the delayed background check posted by the latest pause, or null once a resume has
     * cancelled it.
     */
    private Runnable pendingBackgroundTask;

    public ActivityLifecycleTracker(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    private Application application;


    /**
     * Runs 500 ms after a pause. Example: A pauses and B resumes 100 ms later. The resume removes
     * this task, and if the task had already started, isPaused being false would still stop it
     * here.
     */
    private void notifyBackgroundIfNeeded() {
        if (!isForeground || !isPaused) {
            AppLog.info("AppLifecycle", "still foreground");
            return;
        }

        isForeground = false;

        AppLog.info("AppLifecycle", "onBecameBackground");
        SingleManager.getRxBus().post(new Flags(false));
    }


    /**
     * Afterwards the application field is null, so a second call throws NullPointerException. The
     * activity list is not cleared.
     */
    public void unregister() {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.application = null;
        this.currentActivity = null;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isAppForeground() {
        return this.isForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLog.debug("AppLifecycle", "onActivityCreated:" + activity.getClass().getSimpleName());

        // Prevents the same activity from being added twice if the callback fires again for it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLog.debug("AppLifecycle", "onActivityStarted:" + activity.getClass().getSimpleName());


    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLog.debug("AppLifecycle", "onActivityResumed:" + activity.getClass().getSimpleName());
        isPaused = false;
        // Captured before isForeground is set, so a foreground event is posted only by the first
        // resume after background or after construction.
        boolean wasBackground = !isForeground;
        isForeground = true;

        this.currentActivity = activity;

        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
            pendingBackgroundTask = null;
        }

        if (wasBackground) {
            AppLog.info("AppLifecycle", "onBecameForeground");

            // 排除首次处理
            if (hasNotifiedForeground) {
                SingleManager.getRxBus().post(new Flags(true));
            } else {
                hasNotifiedForeground = true;
                SingleManager.getRxBus().post(new Flags(true, true));
            }
        } else {
            AppLog.info("AppLifecycle", "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLog.debug("AppLifecycle", "onActivityPaused:" + activity.getClass().getSimpleName());
        isPaused = true;
        // Clears current only when the pausing activity is the one that last resumed, so a late
        // pause from another activity cannot wipe out a newer current activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }

        // 延迟判断是否进入后台
        if (pendingBackgroundTask != null) {
            // Each pause replaces any earlier pending check, so at most one background check is
            // queued at a time.
            handler.removeCallbacks(pendingBackgroundTask);
        }
        pendingBackgroundTask = () -> notifyBackgroundIfNeeded();
        handler.postDelayed(pendingBackgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLog.debug("AppLifecycle", "onActivityStopped:" + activity.getClass().getSimpleName());


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLog.debug("AppLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getSimpleName());


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLog.debug("AppLifecycle", "onActivityDestroyed:" + activity.getClass().getSimpleName());
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }


}
