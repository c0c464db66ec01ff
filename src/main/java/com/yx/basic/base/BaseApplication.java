/*
 * Application base that keeps a static instance and, in the main process only, an
 * ActivityLifecycleTracker that the static helpers read for the current activity, the foreground
 * state and the activity list. The startup order matters. attachBaseContext syncs and wraps the
 * locale and stops the finalizer watchdog. onCreate then sets the instance, initializes MMKV, sets
 * up directories and the RxJava error handler, and calls initSdk only when the stored privacy flag
 * is true. Other processes instead give WebView a data directory suffix of their own.
 * registerSignatureCheck listens on the Rx bus for signature failures and shows an error or a
 * confirm dialog.
 */
package com.yx.basic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.tencent.mmkv.MMKV;
import com.zaldavex.safety.SingnatureInvalidException;
import com.yx.basic.R;
import com.yx.basic.common.ActivityLifecycleTracker;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.model.Label;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;

import okhttp3.Interceptor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseApplication extends Application {
    /**
     * Set in onCreate; before that, every static accessor sees null and returns null or false.
     */
    private static BaseApplication instance;
    private boolean privacyAgreed;
    /**
     * Created only in the main process, so in other processes the static helpers return null or
     * false.
     */
    private ActivityLifecycleTracker activityTracker;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        if ((instance != null) && (instance.activityTracker != null)) {
            return instance.activityTracker.getCurrentActivity();
        }
        return null;
    }

    public static boolean isAppForeground() {
        if ((instance != null) && (instance.activityTracker != null)) {
            boolean isForeground = instance.activityTracker.isAppForeground();
            AppLog.debug("BaseApplication", "app isForeground=" + isForeground);
            return isForeground;
        }
        return false;
    }

    private void onSignatureInvalid(SingnatureInvalidException e) throws Throwable {
        // The failure is always logged; the UI part runs only when TipTools has been registered.
        ElkLog.insert("Signature", "-1", "Singnature", "Apk Singnature invalid", "");
        if (SingleManager.getTipTools() != null) {
            final Activity activity = getCurrentActivity();
            // With no current activity, or one that is finishing, a plain error joins the title
            // and the description. Otherwise a confirm dialog posts a Label that finishes
            // subscribed BaseActivity screens.
            if ((activity == null) || activity.isFinishing()) {
                SingleManager.getTipTools().showError(getString(R.string.basic_app_singnature_invalid)
                        + ": " + getString(R.string.basic_app_singnature_invalid_desc));
            } else {
                SingleManager.getTipTools().showConfirm(activity,
                        getString(R.string.basic_app_singnature_invalid),
                        getString(R.string.basic_app_singnature_invalid_desc),
                        getString(R.string.basic_confirm),
                        () -> {
                            SingleManager.getRxBus().post(new Label("signature invalid"));
                        }, null, null, false);
            }
        }
    }

    private void setupWebViewSuffix() {
        // setDataDirectorySuffix exists from API 28, and each process that uses WebView needs its
        // own suffix.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String process = AppInfo.getProcessName(this);
        // The suffix is the process name, or the current time in milliseconds when the name is
        // empty.
        String suffix = TextUtils.isEmpty(process) ? "" + System.currentTimeMillis() : process;
        try {
            // This throws if WebView was already used in this process; that error is only logged.
            WebView.setDataDirectorySuffix(suffix);
        } catch (Throwable e) {
            AppLog.error("BaseApplication", e.getLocalizedMessage());
        }
    }

    /**
     * 通过反射停止 FinalizerWatchdogDaemon
     */
    private void disableFinalizerWatchdog() {
        try {
            // Finds the runtime's FinalizerWatchdogDaemon and calls the stop method declared on
            // its superclass with the static INSTANCE; any reflection failure is only logged.
            Class<?> daemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stopMethod = daemonClass.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field watchdog = daemonClass.getDeclaredField("INSTANCE");
            watchdog.setAccessible(true);
            stopMethod.invoke(watchdog.get(null));
        } catch (Exception e) {
            AppLog.exception("BaseApplication", e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is synced and the context wrapped before super, so the application resolves
        // its resources through the wrapped context.
        LocaleUtils.syncSystemLocale(base);
        super.attachBaseContext(LocaleUtils.wrapContext(base));
        // MultiDex is installed only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
        // Runs in every process, before onCreate.
        disableFinalizerWatchdog();
    }

    public List<Interceptor> getActivityRecords() {
        return null;
    }

    /**
     * 当前应用中的Activity列表
     */
    public List<Activity> getActivityStack() {
        // Returns null when no tracker exists, as in processes other than the main one.
        if ((instance != null) && (instance.activityTracker != null)) {
            return instance.activityTracker.getActivities();
        }
        return null;
    }

    /**
     * get APP ID
     */
    public abstract int getAppId();

    /**
     * get App Name
     */
    public abstract String getAppName();

    public void initSdk() {
        AppLog.debug("BaseApplication", "initSDK");
        // The global settings are reset only in the main process.
        if (AppInfo.isMainProcess(this)) {
            GlobalSettingManager.getInstance().reset();
        }
    }

    public void registerSignatureCheck() {
        // Registers an ActivityResultManager as a single instance. The subscription below observes
        // on the main thread and is not bound to any activity lifecycle.
        SingleManager.putSingle(new ActivityResultManager());
        // 处理签名验证失败事件
        SingleManager.getRxBus().toObservable(SingnatureInvalidException.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignatureInvalid);
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is set up again after every system configuration change.
        LocaleUtils.initLocale(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so everything called below can use getInstance and
        // getContext.
        instance = this;

        // init mmkv component
        MMKV.initialize(this);

        long start = System.currentTimeMillis();
        AppLog.info("BaseApplication", "application start processName:" + AppInfo.getProcessName(this));
        AppConfig.initDirs(this);
        // Errors that RxJava cannot deliver to a subscriber go to this handler and are logged
        // rather than rethrown.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(e -> AppLog.errorWithCause("RxJava", "RxJava Error", e));
        if (AppInfo.isMainProcess(this)) {
            activityTracker = new ActivityLifecycleTracker(this);
            GlobalSettingManager.getInstance().loadSetting();
            LocaleUtils.updateConfiguration(this);
        } else {
            setupWebViewSuffix();
        }

        // 是否已签署隐私协议
        boolean privacyAgree = SharedPrefsHolder.getSharedPrefs()
                .getBoolean("key_user_privacy_agreement_agree");
        // The SDK starts at launch only when the agreement was already stored.
        if (privacyAgree) {
            // 初始化SDK
            initSdk();
        }

        // Logs how many milliseconds onCreate took, measured from start.
        AppLog.info("BaseApplication", "init application time--->" + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The tracker is unregistered and dropped, so the static helpers return null or false
        // after this.
        if (activityTracker != null) {
            activityTracker.unregister();
            activityTracker = null;
        }
    }

    /**
     * App前后台状态变化回调
     */
    public void onForegroundChanged(boolean isForeground) {
        // for implementation
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public static Context getContext() {
        // The same object as getInstance, typed as Context; it is null before onCreate.
        return getInstance();
    }
}
