/*
 * Holds build and app settings as static state. Channel, build mode, build time and the default
 * connection environment are read lazily from manifest metadata and cached. Directory paths are
 * computed by initDirs, and the log switch is persisted in shared preferences. The metadata
 * getters log and swallow lookup failures, which leaves the cached value as it was. isReleaseBuild
 * and isDebugBuild both go through getBuildMode, so they depend on the yxstock_build_mode
 * metadata. Directory fields stay null until initDirs or initAppDir runs.
 */
package com.yx.basic.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.LanguagePreferences;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;

import java.io.File;

public class AppConfig {

    /**
     * Stays true until initDirs loads the stored switch. setLogOpen updates both this field and
     * the stored value.
     */
    private static boolean logEnabled = true;

    private static volatile String channelId = "";
    private static volatile String apkChannel = "";
    private static volatile String buildMode = null;
    private static volatile String buildTime = null;
    private static volatile String defaultConnEnv;

    /**
     * The fields below are filled by initDirs. Directory fields end with a separator, while the
     * two *Path fields are relative to shared storage and do not.
     */
    public static String appDir;
    public static String webviewCacheDir;
    public static String cameraTempDir;
    public static String cameraDir;
    public static String publicDownloadsDir;
    public static String publicDownloadsPath;
    public static String publicPicturesDir;
    public static String publicPicturesPath;

    public static String filesDir;
    public static String cacheDir;
    /**
     * The cache folder without a trailing separator; set by initDirs.
     */
    public static String CACHE_DIR;

    /**
     * Reads the yxstock_channel_value metadata. While CollectionUtils reports the cached value
     * empty, every call repeats the lookup, so a missing entry is looked up again each time.
     */
    public static String getApkChannel(){
        if(CollectionUtils.isEmpty(apkChannel)){
            try {
                apkChannel = BaseApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance()
                                .getPackageName(),
                                PackageManager.GET_META_DATA).metaData
                        .getString("yxstock_channel_value");
            } catch (Exception e) {
                AppLog.exception("Global", e);
            }

            AppLog.debug("Global", "getApkChannel " + apkChannel);
        }

        return apkChannel;
    }

    /**
     * Reads the app_conn_env_default metadata first. Release builds then force "prd" whatever it
     * says, and other builds fall back to "sit" when it is missing or empty. Example: a debug
     * build with metadata "uat" returns "uat", while a release build with the same metadata
     * returns "prd".
     */
    public static String getDefaultConnEnv() {
        if (CollectionUtils.isEmpty(defaultConnEnv)) {
            try {
                defaultConnEnv = BaseApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance()
                                        .getPackageName(),
                                PackageManager.GET_META_DATA).metaData
                        .getString("app_conn_env_default");
            } catch (Exception e) {
                AppLog.exception("Global", e);
            }

            if (isReleaseBuild()) {
                defaultConnEnv = "prd";
            } else {
                if (TextUtils.isEmpty(defaultConnEnv)) {
                    defaultConnEnv = "sit";
                }
            }

        }

        return defaultConnEnv;
    }

    /**
     * The language type, stored in LanguagePreferences (LocaleUtils.LANGUAGE_*). setLanguageType
     * accepts only 1 to 3 and ignores anything else.
     */
    public static int getLanguageType() {
        return LanguagePreferences.getInstance().getLanguageType();
    }

    //最小支持api 23
    public static int getMinApiLevel() {
        return 23;
    }


    /**
     * This value decides isReleaseBuild and isDebugBuild. If the lookup fails it stays null, and
     * both checks return false.
     */
    public static String getBuildMode() {
        if (CollectionUtils.isEmpty(buildMode)) {
            try {
                buildMode = BaseApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance()
                                        .getPackageName()
                                , PackageManager.GET_META_DATA).metaData
                        .getString("yxstock_build_mode");
            } catch (Exception e) {
                AppLog.exception("Global", e);
            }

            AppLog.debug("Global", "getBuildModel " + buildMode);
        }

        return buildMode;
    }

    public static String getBuildTime() {
        if (CollectionUtils.isEmpty(buildTime)) {
            try {
                buildTime = BaseApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance()
                                        .getPackageName()
                                , PackageManager.GET_META_DATA).metaData
                        .getString("yxstock_build_time");
            } catch (Exception e) {
                AppLog.exception("Global", e);
            }
        }
        return buildTime;
    }

    /**
     * Prefers the channel saved under key_channel_id. Only when nothing is saved does it fall back
     * to the APK metadata and save that value, so once a channel is saved it is returned instead
     * of the metadata.
     */
    public static String getChannel() {
        if (CollectionUtils.isEmpty(channelId)) {
            channelId = SharedPrefsHolder.getSharedPrefs()
                    .getString("key_channel_id");
            if (CollectionUtils.isEmpty(channelId)) {
                channelId = getApkChannel();
                if (CollectionUtils.isNotEmpty(channelId)) {
                    SharedPrefsHolder.getSharedPrefs()
                            .putString2("key_channel_id", channelId);
                }
            }

            AppLog.debug("Global", "getChannel " + channelId);
        }

        return channelId;
    }

    /**
     * Every directory string ends with a separator, e.g. "/x/files" becomes "/x/files/" and appDir
     * becomes "/x/files/fentalor/".
     */
    public static void initDirs(Context context) {
        try {
            filesDir = context.getFilesDir().getAbsolutePath();
            if (!filesDir.endsWith(File.separator)) {
                filesDir += File.separator;
            }

            cacheDir = context.getCacheDir().getAbsolutePath();
            if (!cacheDir.endsWith(File.separator)) {
                cacheDir += File.separator;
            }
            CACHE_DIR = context.getCacheDir().getAbsolutePath();

            appDir = filesDir + "fentalor" + File.separator;

            // getExternalStoragePublicDirectory returns a File, and its path is concatenated into
            // the string here. The public directories themselves are not created by this method.
            publicPicturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator + "fentalor"
                    + File.separator;

            // Relative to shared storage, e.g. "Pictures/fentalor".
            publicPicturesPath = Environment.DIRECTORY_PICTURES + File.separator + "fentalor";

            publicDownloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + File.separator + "fentalor"
                    + File.separator;

            publicDownloadsPath = Environment.DIRECTORY_DOWNLOADS + File.separator + "fentalor";

            AppLog.verbose("Global", "APP_DIR:" + appDir);

            webviewCacheDir = appDir + "webview_cache" + File.separator;
            cameraTempDir = webviewCacheDir + "camera" + File.separator;
            cameraDir = appDir + "camera" + File.separator;

            // Only appDir and cameraDir are created here, together with any missing parents. The
            // boolean result of mkdirs is ignored.
            new File(appDir).mkdirs();
            new File(cameraDir).mkdirs();
        } catch (Exception e) {
            // A failure here leaves the remaining path fields unset. The log switch below is still
            // loaded because it sits outside the try block.
            AppLog.exception("Global", e);
        }

        // With no stored value, logging defaults to on for non-release builds and off for release
        // builds.
        logEnabled = SharedPrefsHolder.getSharedPrefs()
                .getBooleanOrDefault("key_log_open", !isReleaseBuild());
    }

    public static boolean isDebugBuild() {
        return "debug".equals(getBuildMode());
    }

    public static boolean isLogOpen() {
        return logEnabled;
    }

    /**
     * Reads key_ratels_open on every call, defaulting to false. Nothing is cached, so a value
     * written by setRatelsOpen is seen at once.
     */
    public static boolean isRatelsOpen() {
        return SharedPrefsHolder.getSharedPrefs()
                .getBooleanOrDefault("key_ratels_open", false);
    }

    public static boolean isReleaseBuild() {
        return "release".equals(getBuildMode());
    }

    public static void setLanguageType(int level) {
        switch (level) {
            case 1:
            case 2:
            case 3:
                LanguagePreferences.getInstance().setLanguageType(level);
                break;
            default:

        }
    }

    public static void setLogOpen(boolean logOpen) {
        logEnabled = logOpen;
        SharedPrefsHolder.getSharedPrefs().putBoolean2("key_log_open", logEnabled);
    }

    public static void setRatelsOpen(boolean ratelsOpen) {
        SharedPrefsHolder.getSharedPrefs()
                .putBoolean2("key_ratels_open", ratelsOpen);
    }

    public static void initAppDir(Context context) {
        initDirs(context);
    }

    /**
     * Delegates to getLanguageType, so app type and language type are always the same value.
     */
    public static int getAppType() {
        return getLanguageType();
    }
}
