/*
 * Answers questions about the installed package, the running process and the device, and builds
 * intents that open system screens. Package lookups go through one helper that returns null on
 * failure, and each public getter turns that null into "" or 0. The process name and the device id
 * are cached in static fields on first success. The device id falls back from the Android id to an
 * id kept in preferences, creating and storing a random one only when both are empty. Several
 * methods are aliases that delegate to one implementation.
 */
package com.yx.basic.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.yx.basic.utils.log.AppLog;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the app, the process and the device, and intents to system screens.
 */
public final class AppInfo {

    private static final String TAG = "AppInfo";
    /**
     * Cached only when non-empty, so a failed lookup is retried on the next call.
     */
    private static String processName;
    /**
     * Guarded by getDeviceId's class lock; once set, it is never reassigned in this class.
     */
    private static String deviceId;

    private AppInfo() {
    }

    /**
     * Any lookup failure is logged and turned into null, so callers only need a null check.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            AppLog.exception(TAG, e);
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // PackageInfoCompat reads the long version code on every API level; 0 stands for a failed
        // lookup.
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    /**
     * Scans the running processes for this pid without breaking early, so the last match wins. On
     * API 28 and up, Application.getProcessName fills in when the scan finds nothing.
     * Unsynchronized, so concurrent first calls may each do the scan.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    processName = process.processName;
                }
            }
        }
        if (TextUtils.isEmpty(processName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        return processName;
    }

    /**
     * A process whose name is unknown counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // The main process is the one named exactly after the package; a secondary process such as
        // "pkg:push" returns false.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper and therefore counts as a background
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * ELK records are written through the thread pool when the caller is the main thread.
     */
    public static boolean isAsyncLogEnabled() {
        return isMainThread();
    }

    /**
     * The Android id, or a random id kept in preferences where there is none.
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so that two threads racing on first use cannot create and
        // store two different random ids. The order of the fallbacks is the Android id, then the
        // stored id, then a new random id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPrefsHolder.getSharedPrefs().getString("key_device_uuid");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    // Stored so that later launches reuse the same random id instead of creating a
                    // new one.
                    SharedPrefsHolder.getSharedPrefs().putString2("key_device_uuid", deviceId);
                }
            }
        }
        return deviceId;
    }

    public static String getDeviceUuid(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceFingerprintForSign(Context context) {
        // The context argument is unused; the result is the build fingerprint alone.
        return Build.FINGERPRINT;
    }

    public static String getDeviceInfo() {
        // Joins the manufacturer and the model with one space, so manufacturer M and model D give
        // "M D".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * System toasts are hidden on some devices while notifications are off.
     */
    public static boolean canShowSystemToast(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isRooted() {
        // Looks for an "su" binary in seven common binary directories and returns on the first
        // hit.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openNotificationSettings(Activity activity) {
        // The notification settings screen learns which app to show from EXTRA_APP_PACKAGE.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void callPhone(Activity activity, String tel) {
        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * Camera intent writing the picture to file, shared through the app's file provider.
     */
    public static Intent buildCameraIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // The grant flags let the camera app write the picture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * This method and the two below are aliases for buildCameraIntent.
     */
    public static Intent createCameraIntent(Context context, File file) {
        return buildCameraIntent(context, file);
    }

    public static Intent getCameraIntent(Context context, File file) {
        return buildCameraIntent(context, file);
    }

    public static Intent createTakePhotoIntent(Context context, File file) {
        return buildCameraIntent(context, file);
    }
}
