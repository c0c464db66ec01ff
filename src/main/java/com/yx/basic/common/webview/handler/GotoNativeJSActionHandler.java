/*
 * Opens a native screen for the "goto_native_module" action. The page's "url" parameter is turned
 * into an Intent by the goto-native tool, and that intent is started either plainly or with a
 * result callback. Without waiting, the page is told "success" at once; with isWaitingResult set,
 * the reply is deferred until the started activity returns. Any other action name throws.
 */
package com.yx.basic.common.webview.handler;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.YXWebView;

import org.json.JSONObject;

public class GotoNativeJSActionHandler extends BaseJSActionHandler {

    @Keep
    public GotoNativeJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(final String actionEvent, String paramsJsonValue) {
        if (actionEvent != null && actionEvent.equals("goto_native_module")) {

            boolean isWaitingResult = false;
            boolean success = false;
            String errorInfo = null;
            try {
                JSONObject object = new JSONObject(paramsJsonValue);
                String url = object.getString("url");
                Intent intent = SingleManager.getGotoNativeTools().buildIntent(webView.getActivity(), url);
                if (null == intent) {
                    errorInfo = "native goto intent create failed！";
                } else {
                    // optBoolean yields false when the key is missing.
                    isWaitingResult = object.optBoolean("isWaitingResult");
                    if (isWaitingResult) {
                        webView.getActivity().startActivityWithCallback(intent,
                                (ca, requestCode, resultCode, data) ->
                                        onGotoActivityResult(actionEvent, ca, requestCode, resultCode, data));
                    } else {
                        webView.getActivity().startActivity(intent);
                    }
                    // success means the activity was started, not that it finished.
                    success = true;
                }
            } catch (Exception exception) {
                // This also catches exceptions from buildIntent or from starting the activity, not
                // only JSON parsing errors.
                errorInfo = "paramsJsonValue parser exception：" + exception.toString();
            }
            if (success) {
                if (!isWaitingResult) {
                    notifySuccessToJs(actionEvent, "success");
                }
            } else {
                notifyErrorToJs(actionEvent, errorInfo == null ? "invoke goto native failed!" : errorInfo);
            }

        } else {
            throw new RuntimeException("WatchActivityJSActionHandler received " +
                    "actionEvent is invalid!");
        }
    }

    private void onGotoActivityResult(String actionEvent, BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Results delivered to an activity other than the web view's current one are dropped
        // without replying. Only RESULT_OK counts as success; a cancel is reported as a failure.
        if (activity != webView.getActivity()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            notifySuccessToJs(actionEvent, "success");
        } else {
            notifyErrorToJs(actionEvent, "activity result failed");
        }

    }
}
