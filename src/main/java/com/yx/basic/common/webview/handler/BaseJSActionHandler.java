/*
 * Base class for handlers of actions that a web page invokes from JavaScript. registerHandler
 * stores the page's success and error callback names under the action name, then hands the action
 * to the subclass's handleAction. The subclass reports the outcome through notifySuccessToJs or
 * notifyErrorToJs, which look up those callback names by action and pass them, the current web
 * view and notifyViaEval to JsActionUtil.
 */
package com.yx.basic.common.webview.handler;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseWebViewActivity;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.utils.log.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class BaseJSActionHandler {

    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    protected final String logTag = getClass().getSimpleName();

    protected YXWebView webView;
    /**
     * Holds one entry per action; registering an action again replaces its callbacks.
     * ConcurrentHashMap rejects null keys, so a null action makes registerHandler throw.
     */
    protected Map<String, JsCallback> callbacks = new ConcurrentHashMap<>();
    protected boolean notifyViaEval;

    @Keep
    public BaseJSActionHandler(YXWebView webView) {
        this.webView = webView;
    }

    protected abstract void handleAction(String action, String params);

    /**
     * Sends an object such as {"errorCode":-2,"errorMessage":"..."} through the error path; if
     * building it fails, the failure is only logged and the page gets no callback.
     */
    protected final void notifyErrorCodeToJs(String action, int errorCode, String errorMessage) {
        try {
            JSONObject o = new JSONObject();
            o.put("errorCode", errorCode);
            o.put("errorMessage", errorMessage);
            notifyErrorToJs(action, o);
        } catch (Exception e) {
            AppLog.exception(logTag, e);
        }
    }

    /**
     * Empty action, null params or an action with no stored callback makes this a silent no-op.
     * Entries are not removed after notifying, so later notifications for the same action reach
     * the same callback.
     */
    protected final void notifyErrorToJs(String action, Object params) {
        if (TextUtils.isEmpty(action) || params == null) {
            return;
        }
        JsCallback callback = callbacks.get(action);
        if (callback == null) {
            return;
        }
        AppLog.verbose(logTag, "notifyErrorToJs, " + callback.toString());
        JsActionUtil.invokeErrorCallback(webView,params, callback.errorCallback, notifyViaEval);
    }

    protected final void notifySuccessToJs(String action, Object params) {
        if (TextUtils.isEmpty(action) || params == null) {
            return;
        }
        JsCallback callback = callbacks.get(action);
        if (callback == null) {
            return;
        }
        AppLog.verbose(logTag, "notifySuccessToJs, " + callback.toString());
        JsActionUtil.invokeSuccessCallback(webView,params, callback.successCallback, notifyViaEval);
    }

    /**
     * The callback must be stored before handleAction runs, because most subclass cases notify
     * synchronously and would otherwise find no entry and send nothing.
     */
    public final void registerHandler(String action, String params, String successCallback, String errorCallback) {
        JsCallback jsCallback = new JsCallback(action, successCallback, errorCallback);
        callbacks.put(action, jsCallback);
        handleAction(action, params);
    }

    // Switches to the web view of the given activity when the current web view's activity is gone.
    protected boolean replaceStaleWebView(BaseActivity activity) {
        if ((webView.getActivity().isDestroyed() || webView.getActivity().isFinishing())
                && activity != webView.getActivity()
                && activity instanceof BaseWebViewActivity) {
            AppLog.info(logTag, "原WebView已经丢失，替换为最新的webview");
            webView = ((BaseWebViewActivity) activity).getWebView();
            return true;
        }
        return false;
    }

    /**
     * Does nothing here, so subclasses that hold nothing need not override it.
     */
    public void release() {

    }

}
