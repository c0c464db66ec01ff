/*
 * Pushes the host activity's visibility to the page. handleAction only validates the action name
 * and throws for anything but "command_watch_activity_status". The status itself is sent each time
 * updateVisibility is called, as {"status":"visible"} or {"status":"invisible"}.
 */
package com.yx.basic.common.webview.handler;

import androidx.annotation.Keep;

import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchActivityJSActionHandler extends BaseJSActionHandler {

    private boolean visible = false;

    @Keep
    public WatchActivityJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(String actionEvent, String paramsJsonValue) {

        if (actionEvent == null || !actionEvent.equals("command_watch_activity_status")) {
            throw new RuntimeException("WatchActivityJSActionHandler received " +
                    "actionEvent is invalid!");
        }
    }


    public void updateVisibility(boolean visible) {
        // The flag is stored before the host-feature check, so it stays current even while nothing
        // is sent.
        this.visible = visible;
        if (!webView.isHostFeatureEnabled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", (this.visible ? "visible" : "invisible"));
            notifySuccessToJs("command_watch_activity_status", jsonObject);
        } catch (JSONException exception) {
            AppLog.info(logTag, exception.toString());
            notifyErrorToJs("command_watch_activity_status", exception.getLocalizedMessage());
        }
    }
}
