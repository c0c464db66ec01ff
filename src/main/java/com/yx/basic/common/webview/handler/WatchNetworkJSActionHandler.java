/*
 * Reports connectivity to the page under "command_watch_network". It reports once when the page
 * sends that action and again whenever reportNetworkState is called from outside. Nothing is sent
 * while the web view's host feature is disabled.
 */
package com.yx.basic.common.webview.handler;

import androidx.annotation.Keep;

import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchNetworkJSActionHandler extends BaseJSActionHandler {

    @Keep
    public WatchNetworkJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(String actionEvent, String paramsJsonValue) {
        if (actionEvent != null && actionEvent.equals("command_watch_network")) {
            reportNetworkState();
        } else {
            throw new RuntimeException("WatchNetworkJSActionHandler received " +
                    "actionEvent is invalid!");
        }
    }


    public void reportNetworkState() {
        if (!webView.isHostFeatureEnabled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            boolean isConnected = NetworkUtils.isNetworkConnected(webView.getActivity());
            // Any connected state for which isWifiConnected returns false is reported as "gprs".
            // No connection gives "none".
            if (isConnected) {
                boolean isWifi = NetworkUtils.isWifiConnected(webView.getActivity());
                if (isWifi) {
                    jsonObject.put("networkType", "wifi");
                } else {
                    jsonObject.put("networkType", "gprs");
                }
            } else {
                jsonObject.put("networkType", "none");
            }
            notifySuccessToJs("command_watch_network", jsonObject);
        } catch (JSONException exception) {
            // A JSONException from put is logged at info level and reported under the same action
            // name.
            AppLog.info(logTag, exception.toString());
            notifyErrorToJs("command_watch_network", exception.getLocalizedMessage());
        }
    }
}
