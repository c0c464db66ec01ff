/*
 * Holds the action name and the page's success and error function names as final fields set once.
 * toString prints all three, e.g. JsCallback{action=a, successCallback=s, errorCallback=e}.
 */
package com.yx.basic.common.webview.handler;

/**
 * The page's function names that receive the result of one action.
 */
public class JsCallback {
    public final String action;
    public final String successCallback;
    public final String errorCallback;

    public JsCallback(String action, String successCallback, String errorCallback) {
        this.action = action;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public String toString() {
        return "JsCallback{action=" + action + ", successCallback=" + successCallback
                + ", errorCallback=" + errorCallback + "}";
    }
}
