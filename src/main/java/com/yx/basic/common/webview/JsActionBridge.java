/*
 * Routes calls from page JavaScript, made through handlerAction, to a handler picked by the prefix
 * of the action name. Each handler class is created at most once and reused from handlerMap.
 * obtainHandler lower-cases the name, maps it to a class, and builds a missing instance
 * reflectively through its public YXWebView constructor. handlerAction then posts registerHandler
 * through SingleManager's handler tools, or sends an error callback when nothing matches. Every
 * access to handlerMap synchronizes on the map, because JavascriptInterface calls arrive on a
 * WebView background thread.
 */
package com.yx.basic.common.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.handler.BaseJSActionHandler;
import com.yx.basic.common.webview.handler.CommandJSActionHandler;
import com.yx.basic.common.webview.handler.GetJSActionHandler;
import com.yx.basic.common.webview.handler.GotoNativeJSActionHandler;
import com.yx.basic.common.webview.handler.WatchActivityJSActionHandler;
import com.yx.basic.common.webview.handler.WatchNetworkJSActionHandler;
import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;

/**
 * JsActionBridge 是一个触发webview的javascript 的android handler的管理器
 */
public class JsActionBridge {
    private static final String TAG = "JSActionBridge";

    /**
     * Passed into every reflectively built handler and used as the target of the error callback in
     * handlerAction.
     */
    YXWebView webView;

    // 存储并复用各类handler
    private HashMap<Class<? extends BaseJSActionHandler>, BaseJSActionHandler> handlerMap = new HashMap();

    public JsActionBridge(YXWebView webView) {
        this.webView = webView;
        // Put in directly, so setPageVisible can reach this handler before the page ever sends
        // command_watch_activity_status.
        handlerMap.put(WatchActivityJSActionHandler.class, new WatchActivityJSActionHandler(webView));
        // 预先创建 get_ 类事件的 handler
        obtainHandler("get_image_from_camera_or_album");
    }

    /**
     * 获取到对应的ActionHandler
     */
    private BaseJSActionHandler obtainHandler(String actionEvent) {
        BaseJSActionHandler actionHandler = null;
        if (!TextUtils.isEmpty(actionEvent)) {
            // Matching ignores case, so GET_USER is checked as get_user. The lower-cased copy only
            // chooses the class; handlerAction still passes the original name to registerHandler.
            actionEvent = actionEvent.toLowerCase();
            Class<? extends BaseJSActionHandler> handlerClass = null;
            // goto_native_module matches by prefix, so any longer name with that start also routes
            // here. A name that matches none of the prefixes leaves handlerClass null, and the
            // method returns null.
            if (actionEvent.startsWith("goto_native_module")) {
                handlerClass = GotoNativeJSActionHandler.class;
            } else if (actionEvent.startsWith("get_")) {
                handlerClass = GetJSActionHandler.class;
            } else if (actionEvent.startsWith("command_")) {
                // Only two exact command names get their own handler. For example,
                // command_watch_network goes to WatchNetworkJSActionHandler, while
                // command_watch_networks falls through to the shared CommandJSActionHandler.
                if ("command_watch_network".equals(actionEvent)) {
                    handlerClass = WatchNetworkJSActionHandler.class;
                } else if ("command_watch_activity_status".equals(actionEvent)) {
                    handlerClass = WatchActivityJSActionHandler.class;
                } else {
                    handlerClass = CommandJSActionHandler.class;
                }
            }
            if (handlerClass != null) {
                // Lookup and creation happen under one lock, so two threads asking for the same
                // class build only one instance.
                synchronized (handlerMap) {
                    if (!handlerMap.containsKey(handlerClass)) {
                        try {
                            Constructor<?> constructor = handlerClass.getConstructor(YXWebView.class);
                            handlerMap.put(handlerClass, (BaseJSActionHandler) constructor.newInstance(webView));
                        } catch (Throwable e) {
                            AppLog.error(TAG, e.toString());
                        }
                    }
                    actionHandler = handlerMap.get(handlerClass);
                }
            }

            AppLog.debug(TAG, "get actionHandler:"+actionHandler);
        } else {
            AppLog.debug(TAG, "actionEvent null, error!!!");
        }
        return actionHandler;
    }

    /**
     * Acts only if the network handler already exists, that is, after the page sent
     * command_watch_network. The lock covers just the lookup; reportNetworkState runs outside it.
     */
    public void notifyEnabledChanged() {
        WatchNetworkJSActionHandler networkHandler;
        synchronized (handlerMap) {
            networkHandler = (WatchNetworkJSActionHandler) handlerMap.get(WatchNetworkJSActionHandler.class);
        }
        if (networkHandler != null) {
            networkHandler.reportNetworkState();
        }
    }

    /**
     * After releaseHandlers this lookup finds nothing, so visibility changes are ignored until the
     * page's own action builds the handler again.
     */
    public void setPageVisible(boolean isOnResume) {
        WatchActivityJSActionHandler activityHandler;
        synchronized (handlerMap) {
            activityHandler = (WatchActivityJSActionHandler) handlerMap.get(WatchActivityJSActionHandler.class);
        }
        if (activityHandler != null) {
            activityHandler.updateVisibility(isOnResume);
        }
    }

    /**
     * 释放handler内的资源
     */
    public void releaseHandlers() {
        // Releasing every handler while holding the lock means none can be added during the loop.
        // The map is cleared afterwards, so a released handler is never handed out again.
        synchronized (handlerMap) {
            Collection<BaseJSActionHandler> handlers = handlerMap.values();
            for (BaseJSActionHandler handler : handlers) {
                handler.release();
            }
            handlerMap.clear();
        }
    }


    /**
     * Replaces the shared handler for all generic command_ names, including any instance already
     * cached.
     */
    public void registerCommandHandler(CommandJSActionHandler commandHandler) {
        synchronized (handlerMap) {
            handlerMap.put(CommandJSActionHandler.class, commandHandler);
        }
    }

    public void registerGetHandler(GetJSActionHandler getHandler) {
        synchronized (handlerMap) {
            handlerMap.put(GetJSActionHandler.class, getHandler);
        }
    }


    /**
     * Exposed to page JavaScript. The handler work is posted through SingleManager's handler tools
     * rather than run on the calling bridge thread.
     */
    @JavascriptInterface
    public void handlerAction(String actionEvent, String paramsJsonValue, String onSuccessCallback, String onErrorCallback) {
        AppLog.info(TAG, "handleAction actionEvent " + actionEvent + " paramsJsonValue " + paramsJsonValue + " onSuccessCallback " + onSuccessCallback + " onErrorCallback " + onErrorCallback);
        if (TextUtils.isEmpty(actionEvent)) {
            AppLog.info(TAG, "actionEvent null, error!!!");
            return;
        }
        BaseJSActionHandler actionHandler = obtainHandler(actionEvent);
        if (actionHandler != null) {
            SingleManager.getHandlerTools().post(() -> actionHandler.registerHandler(actionEvent, paramsJsonValue, onSuccessCallback, onErrorCallback));
        } else {
            // Sent with waitForPage false, so the page hears about the unknown action at once.
            String errorMessage = "没有找到执行该事件的handler，请确认actionEvent：" + actionEvent + "是否正确！";
            JsActionUtil.invokeErrorCallback(webView, errorMessage, onErrorCallback, false);
        }
    }
}
