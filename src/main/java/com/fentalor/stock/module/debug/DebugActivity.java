/*
 * Debug settings screen. onCreate wires each switch row so that toggling it writes its flag at
 * once to SettingsCache settings, to SharedPrefsHolder prefs or to AppConfig. onResume calls
 * refreshSettingItems, which reads the same stores back, so the rows show the stored values each
 * time the screen comes back. onClick routes taps by view id to info dialogs, a test crash, the
 * web test list or a language reset. The environment dialog leads to showEnvSwitchDialog, which
 * changes the connection environment and logs the user out. The backup and quote switches also
 * apply their effect at once instead of only storing a flag.
 */
package com.fentalor.stock.module.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.CommonNextItemSwitchView;
import com.fentalor.stock.views.CommonNextItemView;
import com.tencent.bugly.crashreport.CrashReport;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.network.retrofit.RetrofitClient;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;

import com.brirotix.support.language.LanguageManager;
import com.brirotix.support.language.LanguageUtils;

public class DebugActivity extends BaseActivity {
    /**
     * Row views looked up in onCreate; the switch listeners write from them and
     * refreshSettingItems sets them again from storage on every resume.
     */
    private CommonNextItemView versionInfoItem;
    private CommonNextItemView connectEnvItem;
    private CommonNextItemView userIdItem;
    private CommonNextItemSwitchView proxySwitch;
    private CommonNextItemView clearLanguageItem;
    private CommonNextItemView googleApiItem;
    private CommonNextItemSwitchView infoShowAlgorithmSwitch;
    private CommonNextItemSwitchView globalSettingSwitch;
    private CommonNextItemSwitchView leakCanarySwitch;
    private CommonNextItemSwitchView tcpConnectingToastSwitch;
    private CommonNextItemSwitchView captchaSwitch;
    private CommonNextItemSwitchView logSwitch;
    private CommonNextItemSwitchView ratelsSwitch;
    private CommonNextItemSwitchView backupSwitch;
    private CommonNextItemSwitchView quoteSwitch;
    private CommonNextItemView openCountItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and the listener setup fails.
        setContentView(R.layout.activity_debug);



        versionInfoItem = (CommonNextItemView)findViewById(R.id.version_info);

        connectEnvItem = (CommonNextItemView)findViewById(R.id.connect_env);

        userIdItem = (CommonNextItemView)findViewById(R.id.user_id);

        clearLanguageItem = findViewById(R.id.clear_language);
        // The language message is set once here and is not refreshed in onResume, so it reflects
        // the state when the screen was created.
        clearLanguageItem.setMessage(LanguageUtils.getLanguageInfo());

        googleApiItem = (CommonNextItemView) findViewById(R.id.google_api);

        infoShowAlgorithmSwitch = (CommonNextItemSwitchView) findViewById(R.id.info_show_algrorithm_switch);
        // The key string written here is read back in refreshSettingItems, so the two literals
        // must stay identical or the switch will not show what was saved.
        infoShowAlgorithmSwitch.setSwitchCheckedListener((buttonView, isChecked) -> SettingsCache.getSettings().putBoolean("key_information_show_algrorithm_switch", isChecked));

        tcpConnectingToastSwitch = (CommonNextItemSwitchView) findViewById(R.id.tcp_connecting_toast_switch);
        tcpConnectingToastSwitch.setSwitchCheckedListener((buttonView, isChecked) -> SettingsCache.getSettings().putBoolean("key_tcp_connecting_toast_switch", isChecked));

        captchaSwitch = (CommonNextItemSwitchView) findViewById(R.id.captcha_switch);
        captchaSwitch.setSwitchCheckedListener((compoundButton, b) -> SettingsCache.getSettings().putBoolean("key_fill_captcha", b));
        logSwitch = (CommonNextItemSwitchView) findViewById(R.id.log_switch);
        logSwitch.setSwitchCheckedListener((compoundButton, b) -> AppConfig.setLogOpen(b));
        ratelsSwitch = (CommonNextItemSwitchView) findViewById(R.id.ratels_switch);
        ratelsSwitch.setSwitchCheckedListener((compoundButton, b) -> AppConfig.setRatelsOpen(b));

        globalSettingSwitch = (CommonNextItemSwitchView) findViewById(R.id.global_setting_switch);
        globalSettingSwitch.setSwitchCheckedListener((compoundButton, b) -> SharedPrefsHolder.getSharedPrefs().putBoolean("key_global_setting_open", b));

        leakCanarySwitch = (CommonNextItemSwitchView) findViewById(R.id.leak_canary_switch);
        // Only the row's visibility changes on release builds; its listener is still attached and
        // refreshSettingItems still sets its checked state.
        if (AppConfig.isReleaseBuild()){
            leakCanarySwitch.setVisibility(View.GONE);
        }
        leakCanarySwitch.setSwitchCheckedListener((compoundButton, b) -> SettingsCache.getSettings().putBoolean("key_leak_canary",b));

        backupSwitch = (CommonNextItemSwitchView) findViewById(R.id.backup_switch);
        // Turning the switch on points the "quote_info_center" domain at the global setting
        // manager's default server URL. Turning it off lets UrlConfig register the center URLs
        // again. The flag is stored after the domain change in both cases.
        backupSwitch.setSwitchCheckedListener((compoundButton, b) -> {
            if (b){
                RetrofitClient.putDomain("quote_info_center",GlobalSettingManager.getInstance().getDefaultServerUrl());
            }else{
                UrlConfig.registerCenterUrls();
            }
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_backup_switch", b);
        });

        quoteSwitch = (CommonNextItemSwitchView) findViewById(R.id.quote_switch);
        // Stores the flag and applies it to QuoteManager right away; refreshSettingItems applies
        // the stored value again on every resume.
        quoteSwitch.setSwitchCheckedListener((compoundButton, b) -> {
            SettingsCache.getSettings().putBoolean("key_quote_merge", b);
            QuoteManager.mergeQuoteIgnoreTime(b);
        });
        openCountItem = findViewById(R.id.open_count);

        proxySwitch = (CommonNextItemSwitchView) findViewById(R.id.proxy_switch);
        // Unlike the other switches, the proxy row is set only here in onCreate and not in
        // refreshSettingItems. When "KEY_PROXY" has never been written, it shows checked on debug
        // builds and unchecked otherwise.
        proxySwitch.setSwitchChecked(SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault("KEY_PROXY",AppConfig.isDebugBuild()));
        proxySwitch.setSwitchCheckedListener((buttonView, isChecked) -> SharedPrefsHolder.getSharedPrefs().putBoolean("KEY_PROXY",isChecked));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume picks up values changed while another screen was in front,
        // such as the environment name or the user id after logout.
        refreshSettingItems();
    }

    /**
     * Returns the constant false, so the google_api row reads "false" and a tap on it always shows
     * the second toast.
     */
    public boolean isGoogleApiSupported(){
        return false;
    }

    /**
     * Dispatches on the tapped view's id; an id not listed in the switch does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bugly_test:
                // Throws a test Java crash through the crash-reporting library so that crash
                // reporting can be checked end to end.
                CrashReport.testJavaCrash();
                break;
            case R.id.google_api:
                if (isGoogleApiSupported()){
                    DialogHelper.showToastLong("该手机支持 google api");
                }else {
                    DialogHelper.showToastLong("该手机不支持 google api");
                }
                break;
            case R.id.version_info:
                // Builds a left-aligned info dialog from the version name (with the debug suffix
                // from getAppVersionName), the formatted version code, the build mode and time,
                // the two channel values, and two fixed text entries.
                DialogHelper.showConfirmDialogWithGravity(this, "版本信息", "当前版本:" + getAppVersionName(this)+"\n"
                        +"VersionCode:"+ NumberFormatUtils.format(AppInfo.getVersionCode(this))+"\n"
                        +"编译模式:"+ AppConfig.getBuildMode()+"\n"
                        +"编译时间:"+ AppConfig.getBuildTime()+"\n"
                        +"安装渠道:"+ AppConfig.getChannel() + "\n"
                        +"apk渠道:"+ AppConfig.getApkChannel()+"\n"

                        +"Jekins构建编号:"+ "5"+"\n"
                        +"代码分支:"+ "release-2.0.7",null, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.connect_env:
                // Operator and APN lines are added only when Wi-Fi is not connected. The positive
                // button label depends on the build type, but the button always calls
                // showEnvSwitchDialog, which returns at once on release builds.
                DialogHelper.createDialog(this, "连接环境信息", "当前环境:" + AppEnv.getCurrentEnvName() +(NetworkUtils.isWifiConnected(this)?"":"\n运营商:"+ NetworkUtils.getOperatorName(this) +"\n接入点(APN):"+ NetworkUtils.getApnName(this))+"\n\n域名地址\n"+ "行情资讯:"+ UrlConfig.getQuoteInfoCenterUrl()+"\n"+"交易中心:"+ UrlConfig.getTradeCenterUrl()+"\n"+"H5页面:"+ UrlConfig.getApiBaseUrl(), AppConfig.isReleaseBuild() ?"确定":"切换环境", this::showEnvSwitchDialog,"取消", null, 0, true, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.user_id:
                // The user object is used without a null check, so the current user info must be
                // non-null when this row is tapped.
                UserAccount userInfo = SingleManager.getUserInfo();

                // The same text, including the token, is shown in the dialog and copied to the
                // clipboard by the positive action.
                String info = "用户类型: " + (userInfo.isLoggedIn() ? "登录用户" : "游客") + "\n" + "用户ID: " + userInfo.loadUid()+ "\nTOKEN: "+userInfo.getToken();
                DialogHelper.createDialog(this, "用户信息", info, "复制用户信息"
                        , () -> {
                            //创建ClipboardManager对象
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            //创建ClipData对象
                            ClipData clip = ClipData.newPlainText(null, info);
                            //添加ClipData对象到ClipboardManager中
                            clipboard.setPrimaryClip(clip);
                            DialogHelper.showToastLong("已复制用户信息到剪贴板");
                        }, "取消", null, 0, true, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.h5_test:
                startActivity(new Intent(this, WebTestActivity.class));
                break;
            case R.id.clear_language:
                // On confirm, the local language data is cleared and System.exit(0) then ends the
                // process.
                DialogHelper.showDialogWithCancelText(this, "确认清除本地多语言，需要重启应用？", getString(R.string.ok), () -> {
                    LanguageManager.getInstance().clearLocalLanguage();
                    System.exit(0);
                    DialogHelper.showToastResId(R.string.clear_cache_success);
                }, getString(R.string.cancel), null);
                break;
        }
    }

    /**
     * Sets each row from the store and key its listener writes. Captcha and leak canary show
     * checked when their key has never been set; the other prefs use getBoolean's own default.
     */
    private void refreshSettingItems(){
        this.versionInfoItem.setMessage(getAppVersionName(this));
        userIdItem.setMessage(String.valueOf(SingleManager.getUserInfo().loadUid()));
        this.connectEnvItem.setMessage(AppEnv.getCurrentEnvName());
        googleApiItem.setMessage(String.valueOf(isGoogleApiSupported()));
        infoShowAlgorithmSwitch.setSwitchChecked(SettingsCache.getSettings().getBoolean("key_information_show_algrorithm_switch"));
        tcpConnectingToastSwitch.setSwitchChecked(SettingsCache.getSettings().getBoolean("key_tcp_connecting_toast_switch"));
        captchaSwitch.setSwitchChecked(SettingsCache.getSettings().getBooleanOrDefault("key_fill_captcha",true));
        logSwitch.setSwitchChecked(AppConfig.isLogOpen());
        ratelsSwitch.setSwitchChecked(AppConfig.isRatelsOpen());
        globalSettingSwitch.setSwitchChecked(SharedPrefsHolder.getSharedPrefs().getBoolean("key_global_setting_open"));

        leakCanarySwitch.setSwitchChecked(SettingsCache.getSettings().getBooleanOrDefault("key_leak_canary",true));
        backupSwitch.setSwitchChecked(SharedPrefsHolder.getSharedPrefs().getBoolean("key_backup_switch"));
        quoteSwitch.setSwitchChecked(SettingsCache.getSettings().getBoolean("key_quote_merge"));
        // Applies the stored merge flag to QuoteManager on each resume, taking it from the switch
        // that was just set from SettingsCache.
        QuoteManager.mergeQuoteIgnoreTime(quoteSwitch.isSwitchChecked());
        // Appending an empty string turns the stored login count into the row's message text.
        openCountItem.setMessage(SharedPrefsHolder.getSharedPrefs().getInt("key_login_count")+"");
    }


    /**
     * Does nothing on release builds. Otherwise it lists the "sit" and "uat" keys under their
     * display names, and the tapped index picks the key at the same position in envKey.
     */
    private void showEnvSwitchDialog(){
        if (AppConfig.isReleaseBuild())return;
        String [] envKey ={"sit","uat"};
        String[] envStr = {AppEnv.toEnvDisplayName(envKey[0]),AppEnv.toEnvDisplayName(envKey[1])};
        DialogHelper.showBottomListDialog(this,"切换环境",envStr, (dialog, itemView, which, text) -> {
            switch (which){
                case 0:
                    AppEnv.setConnEnv(envKey[0]);
                    break;
                case 1:
                    AppEnv.setConnEnv(envKey[1]);
                    break;
                // Any index other than 0 or 1 returns before logout, so the environment, the
                // session and the row stay unchanged.
                default:
                    return;
            }
            // After the environment changes, the user is logged out so that no session carries
            // over, and the row shows the chosen display name without waiting for onResume.
            UserUtil.logout();
            connectEnvItem.setMessage(text.toString());

        });
    }

    public static String getAppVersionName(Context context){
        String versionCode = AppInfo.getVersionName(context);
        try {
            if (AppConfig.isDebugBuild()){
                versionCode+=".5";
            }
            return versionCode;
        } catch (Exception e) {
            AppLog.exception("DebugActivity", e);
            return "";
        }
    }

}
