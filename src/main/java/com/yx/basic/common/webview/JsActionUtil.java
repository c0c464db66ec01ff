/*
 * Sends data back into the page by building a string and calling a named JavaScript function with
 * it. The success and error helpers wrap a value as {code:0,desc:"success",data} or
 * {code:-1,desc}, while invokeJsFunction and callJsMethod pass the caller's string unchanged. All
 * of them go through doInvokeJsFunction. That method checks the function name, may retry later
 * while the page loads, escapes the value into a quoted JS string, and runs evaluateJavascript on
 * the main thread. buildUserInfoJson separately collects the current account fields into a
 * JSONObject.
 */
package com.yx.basic.common.webview;

import android.webkit.ValueCallback;

import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.util.AppInfo;
import com.yx.basic.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class JsActionUtil {

    /**
     * Accepts only dotted identifier paths such as app.onResult or cb_1. A name with parentheses,
     * quotes or spaces, for example alert(1), fails, because the name is concatenated into the
     * script text as is.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    /**
     * Lets a JSON-looking string be nested as an object rather than a quoted string. For example,
     * "{\"a\":1}" becomes a JSONObject and "[1]" becomes a JSONArray. "{bad", or any text that
     * fails to parse, falls back to the string, and other objects become their toString().
     */
    private static Object parseJsonIfPossible(Object desc) {
        if (desc == null) {
            return null;
        }
        if (desc instanceof JSONObject || desc instanceof JSONArray) {
            return desc;
        }
        String descStr = desc.toString();
        desc = descStr;
        if (descStr.startsWith("{") && descStr.endsWith("}")) {
            try {
                return new JSONObject(descStr);
            } catch (Exception exception) {
                AppLog.debug("JSActionUtil", "" + exception.toString());
            }
        }
        if (descStr.startsWith("[") && descStr.endsWith("]")) {
            try {
                return new JSONArray(descStr);
            } catch (Exception exception) {
                AppLog.debug("JSActionUtil", "" + exception.toString());
            }
        }

        return desc;
    }


    /**
     * 执行失败的js回调
     */
    public static void invokeErrorCallback(YXWebView webView, Object desc, String onErrorCallback, boolean waitForPage) {
        AppLog.error("JSActionUtil", "invokeJSCallbackForError -> " + onErrorCallback);
        // Returns without sending anything when any argument is null, so a null desc leaves the
        // page with no error callback at all.
        if (webView == null || desc == null || onErrorCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", -1);
            // A JSON-looking desc is nested: desc "{\"m\":1}" yields {"code":-1,"desc":{"m":1}}.
            jsonObject.put("desc", parseJsonIfPossible(desc));
        } catch (Exception e) {
            AppLog.debug("JSActionUtil", "" + e.toString());
        }

        // The whole payload travels as one escaped, quoted string, so the page function receives
        // text and must parse it itself.
        doInvokeJsFunction(webView, jsonObject.toString(), onErrorCallback, waitForPage, null);
    }

    /**
     * 执行成功，返回数据
     */
    public static void invokeSuccessCallback(YXWebView webView, Object desc, String onSuccessCallback, boolean waitForPage) {
        AppLog.error("JSActionUtil", "invokeJSFuncForSuccess -> " + onSuccessCallback);
        // desc must be non-null even on success; with null, nothing is sent.
        if (webView == null || desc == null || onSuccessCallback == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("desc", "success");
            jsonObject.put("data", parseJsonIfPossible(desc));
        } catch (Exception e) {
            AppLog.debug("JSActionUtil", "" + e.toString());
        }
        doInvokeJsFunction(webView, jsonObject.toString(), onSuccessCallback, waitForPage, null);
    }

    /**
     * The puts are chained, so an exception stops the chain at the failing step. For example,
     * getSourceJson text that is not a JSON object loses sourceJson and everything after it, while
     * earlier keys remain. The result is never null, only possibly partial or empty.
     */
    public static JSONObject buildUserInfoJson() {
        JSONObject user_info = new JSONObject();
        try {
            final UserAccount userAccount = SingleManager.getUserInfo();
            // userId is sent as a string, not a number. orgEmailLoginFlag is always false,
            // whatever the account holds.
            user_info.put("userId", String.valueOf(userAccount.loadUid()))
                .put("userName", userAccount.getNickname())
                .put("userToken", userAccount.getToken())
                .put("phoneNum", userAccount.getPhoneNumber())
                .put("openedAccount", userAccount.isHasBindFundAccount())
                .put("tradePassword", userAccount.isAvailable())
                .put("invitationCode", userAccount.getInvitationCode())
                .put("hkQuoteLevel", userAccount.getHkLevel())
                .put("usQuoteLevel", userAccount.getUsLevel())
                .put("hsQuoteLevel", userAccount.getHsLevel())
                .put("bondSigned", userAccount.hasExtendBit3())
                .put("userAutograph", userAccount.getUserAutograph())
                .put("marketBit", userAccount.getMarketBit())
                .put("orgEmailLoginFlag", false)
                .put("isProUser", userAccount.hasMultipleRoles())
                .put("sourceJson", new JSONObject(userAccount.getSourceJson()));
        } catch (Exception e) {
            AppLog.logException("JSActionUtil", e);
        }

        return user_info;
    }

    /**
     * 调用H5方法
     */
    public static void invokeJsFunction(YXWebView webView, String value, String javascriptMethodName, ValueCallback<String> callback) {
        // Never waits for the page to load, because waitForPage is fixed to false.
        doInvokeJsFunction(webView, value, javascriptMethodName, false, callback);
    }

    /**
     * 调用H5方法，waitForPage 为 true 时在页面未就绪的情况下延时重试
     */
    private static void doInvokeJsFunction(YXWebView webView, String value, String javascriptMethodName, boolean waitForPage, ValueCallback<String> callback) {
        if (webView == null || value == null || javascriptMethodName == null) {
            return;
        }
        if (!JS_FUNCTION_NAME.matcher(javascriptMethodName).matches()) {
            AppLog.error("JSActionUtil", "invalid javascript function name: " + javascriptMethodName);
            return;
        }

        // Waiting happens only when the caller asks for it, the host feature is enabled and the
        // load has not failed. After a failed load the call goes through at once instead of
        // retrying.
        boolean needWaitLoading = waitForPage && webView.isHostFeatureEnabled() && !webView.isLoadFailed();
        if (needWaitLoading) {
            // Not yet loaded: retry after 500 ms with waitForPage kept, which polls every 500 ms
            // until the page loads or fails. Already loaded: one retry after 1000 ms with
            // waitForPage false, so that retry sends unconditionally.
            if (!webView.isPageLoaded()) {
                // 未加载情况
                AppLog.error("JSActionUtil", "Activity重新恢复，等待页面加载，延时500毫秒执行 " + javascriptMethodName);
                SingleManager.getHandlerTools()
                        .postDelayed(() -> doInvokeJsFunction(webView, value, javascriptMethodName, waitForPage, callback), 500L);
            } else {
                // 未渲染情况
                AppLog.error("JSActionUtil", "Activity重新恢复，等待页面渲染，延时1秒执行 " + javascriptMethodName);
                SingleManager.getHandlerTools()
                        .postDelayed(() -> doInvokeJsFunction(webView, value, javascriptMethodName, false, callback), 1000L);
            }
            return;
        }

        // Backslashes are doubled first so the escapes added next are not doubled again. For
        // example, {"k":"x"} becomes {\"k\":\"x\"}, giving javascript:cb("{\"k\":\"x\"}");. U+2028
        // and U+2029 are escaped because older JS engines end a string literal at them.
        String escapedValue = value.replace("\\", "\\\\");
        escapedValue = escapedValue.replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        String javascript = "javascript:" + javascriptMethodName + "(" + "\"" + escapedValue + "\"" + ");";

        AppLog.debug("JSActionUtil", "invokeJSFunc -> " + javascript);
        // Every result is logged, and the caller's callback, when given, receives the result
        // string from evaluateJavascript.
        ValueCallback<String> valueCallback = (result) -> {
            AppLog.error("JSActionUtil", javascriptMethodName + " evaluateJavascript received return value:" + result);
            if (callback != null) {
                callback.onReceiveValue(result);
            }
        };

        // WebView methods belong on the UI thread, so a call from any other thread is posted
        // through SingleManager's handler tools.
        if (AppInfo.isMainThread()) {
            webView.evaluateJavascript(javascript, valueCallback);
        } else {
            SingleManager.getHandlerTools()
                    .post(() -> webView.evaluateJavascript(javascript, valueCallback));
        }
    }

    /**
     * Behaves exactly like invokeJsFunction, which it calls with the same arguments.
     */
    public static void callJsMethod(YXWebView webView, String value, String javascriptMethodName, ValueCallback<String> callback) {
        invokeJsFunction(webView, value, javascriptMethodName, callback);
    }
}
