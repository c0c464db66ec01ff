/*
 * Handles "get" protocol actions from the web page. get_device_info is swallowed with no reply,
 * and all other actions go to GetJSActionHandler.
 */
package com.fentalor.stock.common.jshandler;

import androidx.annotation.Keep;

import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.GetJSActionHandler;

/**
 * 处理get协议的action handler。
 */
public class YXGetJSActionHandler extends GetJSActionHandler {

    @Keep
    public YXGetJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(String action, String paramsJsonValue) {
        // Matching get_device_info here keeps the parent handler from answering it.
        switch (action) {
            case "get_device_info":
                // 不交给父类处理，也不回调
                break;
            default:
                super.handleAction(action, paramsJsonValue);
                break;
        }
    }
}
