/*
 * Thin wrappers over the Safety library that pass the application context and the debug-build flag
 * from AppConfig.
 */
package com.yx.basic.util;

import com.zaldavex.safety.Safety;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.utils.log.AppLog;

/**
 * 保护工具类
 */

public class SafetyUtil {
    /**
     * The result comes straight from Safety.verifySignature; BaseApplication must already exist.
     */
    public static boolean isSafe() {
        return Safety.verifySignature(BaseApplication.getInstance().getApplicationContext(), AppConfig.isDebugBuild());
    }

    /**
     * The decryptString
     * @param string string
     * @return String
     */
    public static String decryptString(String string) {
        // Delegates to Safety.encryptRsa; any exception is logged and turns into null.
        try {
            return Safety.encryptRsa(BaseApplication.getInstance().getApplicationContext(), AppConfig.isDebugBuild(), string);
        } catch (Exception e) {
            AppLog.exception("SafetyUtil", e);
            return null;
        }
    }
}
