/*
 * Chooses the server environment the app connects to. Release builds always use "prd", and other
 * builds use the value saved in preferences or, failing that, AppConfig's default. Switching the
 * environment reloads global settings and the quote connection.
 */
package com.yx.basic.common;

import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.SharedPrefsHolder;

public class AppEnv {

    public static String getCurrentEnvName() {
        return toEnvDisplayName(getConnEnv());
    }

    public static String getConnEnv() {

        if (AppConfig.isReleaseBuild()) {
            return "prd";
        } else {
            return SharedPrefsHolder.getSharedPrefs()
                    .getStringOrDefault("key_app_conn_env", AppConfig.getDefaultConnEnv());
        }
    }

    public static String toEnvDisplayName(String env) {
        // A null env makes this String switch throw NullPointerException. Names other than "prd",
        // "sit" and "uat" map to the unknown-environment label.
        switch (env) {
            case "prd":
                return "生产环境";
            case "sit":
                return "测试环境";
            case "uat":
                return "UAT环境";
            default:
                return "未知环境";
        }
    }

    public static void setConnEnv(String env) {
        // Ignored in release builds, which matches getConnEnv never reading the stored value
        // there.
        if (AppConfig.isReleaseBuild()) {
            return;
        }

        // 1. 存到SP
        SharedPrefsHolder.getSharedPrefs().putString2("key_app_conn_env", env);

        // 2. 重新拉取并重置settings
        GlobalSettingManager.getInstance().loadSetting();
        GlobalSettingManager.getInstance().reset();

        // 3. 重新获取quote
        QuoteModelHelper.getInstance().initTcpManager();
    }

    public static boolean isDebug() {
        return AppConfig.isDebugBuild();
    }
}
