/*
 * Application entry point that sets up crash reporting, RxJava error routing, skins, language and
 * shared services. onCreate runs the base class setup. Then, only in the main process, it
 * configures refresh headers, skin and language, guest login, user info, country areas and the
 * drawing library. initSdk adds crash reporting and a global RxJava error handler on top of the
 * base SDK setup, and registerSignatureCheck puts this app's implementations into SingleManager.
 * When the privacy-agreement flag in shared prefs is unset, onCreate sets it and runs initSdk once
 * more.
 */
package com.fentalor.stock.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.system.ErrnoException;
import android.text.TextUtils;

import com.fentalor.stock.common.language.LgeConfigService;
import com.fentalor.stock.constants.TipToolsImpl;
import com.fentalor.stock.constants.EventSubscriber;
import com.fentalor.stock.constants.TypeCodeProvider;
import com.fentalor.stock.markets.EnabledMarkets;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.module.debug.DebugActivity;
import com.fentalor.stock.module.quote.view.draw.DrawThemeColors;
import com.fentalor.stock.module.user.LoginVerificationHelper;
import com.fentalor.stock.utils.EventSetCache;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.RefreshHeaderView;
import com.fentalor.stock.views.skin.SkinLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaldavex.draw.DrawManager;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.exception.AuthExpiredException;
import com.yx.basic.cache.OptStockManager;
import com.yx.basic.model.http.engine.exception.NetworkNotConnectedException;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CountryAreaManager;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.PermissionDeniedException;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.brirotix.support.app.AppInitializer;

import com.brirotix.support.skin.app.SkinCardViewInflater;
import com.brirotix.support.skin.app.SkinConstraintViewInflater;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;

public class ZaldavexHKApplication extends BaseApplication {

    @Override
    public int getAppId() {
        return 2000007;
    }

    @Override
    public String getAppName() {
        return "2.0.7";
    }


    private void setupEmpty() {
    }

    /**
     * Only a logged-out account takes its language from the app config; a logged-in user keeps the
     * stored one, and a null account is skipped.
     */
    private void initUserInfo() {
        UserAccount loginInfo = SingleManager.getUserInfo();
        if (loginInfo != null && !loginInfo.isLoggedIn()) {
            loginInfo.setLanguageHk(AppConfig.getLanguageType());
        }
    }

    /**
     * Errors counted as network or auth problems; the RxJava handler logs these without sending
     * them to the crash service. Only the exact exception passed in is checked, not its own
     * causes.
     */
    private boolean isNetworkError(Throwable e) {
        return e instanceof SocketTimeoutException
                || e instanceof SocketException
                || e instanceof NetworkNotConnectedException
                || e instanceof PermissionDeniedException
                || e instanceof CertPathValidatorException
                || e instanceof ErrnoException
                || e instanceof SSLHandshakeException
                || e instanceof AuthExpiredException;
    }

    private void initBugly() {
        long timeStamp = System.currentTimeMillis();
        try {
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            String processName;
            // Application.getProcessName exists from Android P; older versions go through AppInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                processName = AppInfo.getProcessName(BaseApplication.getInstance());
            }
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Crash upload is on only for the main process or when the process name is unknown.
            // For example, with package a.b, process a.b uploads and a.b:push does not.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(AppInfo.getDeviceId(this));
            // Release builds report without debug mode and as a non-development device; other
            // builds turn both on.
            if (AppConfig.isReleaseBuild()) {
                CrashReport.initCrashReport(context, "YOUR_RELEASE_BUGLY_APP_ID", false, strategy);
                CrashReport.setIsDevelopmentDevice(this, false);
            } else {
                CrashReport.initCrashReport(context, "YOUR_DEBUG_BUGLY_APP_ID", true, strategy);
                CrashReport.setIsDevelopmentDevice(this, true);
            }
            CrashReport.setAppChannel(this, AppConfig.getChannel());
            if (AppConfig.isDebugBuild()) {
                CrashReport.setAppVersion(this, DebugActivity.getAppVersionName(this));
            }
            // The user id is attached only in the main process.
            if (AppInfo.isMainProcess(this)) {
                CrashReport.setUserId(this, String.valueOf(SingleManager.getUserInfo().loadUid()));
            }
        }catch (Throwable e){
            AppLog.errorWithCause("ZaldavexHKApplication","Bugly init failed", e);
        }

        AppLog.info("ZaldavexHKApplication", "init bugly time--->" + (System.currentTimeMillis() - timeStamp) + "ms");
    }

    private void initZaldavexDraw() {
        DrawManager.Companion.getInstance().setContext(this);
        DrawManager.Companion.getInstance().setConfig(new DrawThemeColors());
    }

    private void initSmartRefresh() {
        // These are global defaults, so every SmartRefreshLayout created afterwards uses this
        // header and a footer with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderView(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    private void initSkinAndLanguage() {
        AppInitializer.init(this).attach(this).add(new com.brirotix.support.skin.app.SkinAppCompatViewInflater()).add(new com.brirotix.support.skin.app.SkinLayoutViewInflater()).add(new SkinConstraintViewInflater())
                .add(new SkinCardViewInflater()).add(new SkinLoader()).start();
        // The language type maps to a locale code, and anything other than simplified Chinese or
        // English falls back to zh_HK. The language manager is only called when the code differs
        // from the current one.
        int languageType = AppConfig.getLanguageType();
        String langCode;
        switch (languageType) {
            case LocaleUtils.LANGUAGE_ZH_CN:
                langCode = "zh_CN";
                break;
            case LocaleUtils.LANGUAGE_EN:
                langCode = "en_US";
                break;
            default:
                langCode = "zh_HK";
                break;
        }
        if (!TextUtils.equals(langCode, com.brirotix.support.language.LanguageUtils.getLanguage())) {
            com.brirotix.support.language.LanguageManager.getInstance().setLanguage(langCode);
        }
        // the language texts may have been updated on the server since the last start
        startService(new Intent(this, LgeConfigService.class).setAction("com.yx.lge.update"));
    }

    /**
     * Every error is logged. It is also sent to the crash service only when it has a cause and
     * that cause is not a network error. For example, an error wrapping SocketTimeoutException is
     * only logged, an error with no cause is only logged, and an error wrapping
     * IllegalStateException is reported.
     */
    private void onRxJavaError(Throwable t) throws Throwable {
        AppLog.errorWithCause("RxJava", "RxJava Error", t);
        if (t.getCause() != null && !isNetworkError(t.getCause())) {
            CrashReport.postCatchedException(t);
        }
    }

    @Override
    public void initSdk() {
        long start = System.currentTimeMillis();
        AppLog.info("ZaldavexHKApplication", "initSDK start processName:" + AppInfo.getProcessName(this));
        super.initSdk();
        long time = System.currentTimeMillis() - start;
        AppLog.info("ZaldavexHKApplication", "initSDK super time--->" + time + "ms");
        initBugly();
        // Installed after crash reporting because the handler posts to it; it replaces RxJava's
        // default handling of undeliverable errors, which would otherwise crash the app.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(t -> onRxJavaError(t));
        time = System.currentTimeMillis() - start;
        AppLog.info("ZaldavexHKApplication", "initSDK time--->" + time + "ms");
    }

    @Override
    public void registerSignatureCheck() {
        super.registerSignatureCheck();
        // 注册自选管理
        SingleManager.putSingle(new OptStockManager());
        // 通用跳转工具
        SingleManager.putGotoNativeTools(new GotoUriResolver());
        SingleManager.putSingle(new EventSubscriber());
        // 通用tips提示
        SingleManager.putTipTools(new TipToolsImpl());
        SingleManager.putSingle(new EventSetCache());
        SingleManager.putBuildConfigTools(new TypeCodeProvider());
        SingleManager.putFeatureStrategy(new EnabledMarkets());

    }

    @Override
    public void onCreate() {
        setupEmpty();
        super.onCreate();
        if (AppInfo.isMainProcess(this)) {
            AppLog.info("ZaldavexHKApplication", "ZaldavexHKApplication init " + AppInfo.getProcessName(this));
            // A non-zero step in the login verification store makes the saved token be cleared at
            // startup.
            if(LoginVerificationHelper.store.getCurrentStep()!=0){
                SingleManager.getUserInfo().clearToken();
            }
            // The steps below run only in the main process and in this order; other processes get
            // just the base setup and the privacy check.
            initSmartRefresh();

            initSkinAndLanguage();
            AppLog.info("ZaldavexHKApplication", "channel:" + AppConfig.getChannel());
            AppLog.info("ZaldavexHKApplication", "buildModel:" + AppConfig.getBuildMode());
            UserUtil.guestLoginIfNeeded();
            initUserInfo();
            CountryAreaManager.init();
            initZaldavexDraw();
        }
        // When the agreement flag is unset it is stored as true and initSdk runs again, in
        // whichever process this is.
        if (!SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_privacy_agreement_agree")) {
            SharedPrefsHolder.getSharedPrefs().putBoolean(
                    "key_user_privacy_agreement_agree", true);
            // 重新初始化集成的SDK
            initSdk();
        }
    }
}
