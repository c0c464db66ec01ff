package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.JsActionBridge;
import com.yx.basic.common.webview.YXWebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs G1/G2: the web container loads a page of the server and answers the page's calls through
 * window.JSActionBridge: a command sets the title bar, a refresh reads the user from the server,
 * a get returns the user's info to the page, and a goto opens an in-app route.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WebBridgeTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The sign-in is kept in the app's store, which outlives the test: sign out again. */
    @After
    public void signOut() {
        SingleManager.getUserInfo().logout();
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        screen.signIn(user);
        user.addProperty("nickname", "Renamed on the server");
        String url = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/market/msg-center.html";
        Activity page = screen.start(CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("key_title", "Account").putExtra("key_url", url));
        YXWebView webView = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
        JsActionBridge bridge = webView.getJSActionBridge();
        bridge.handlerAction("command_set_title", "{\"title\":\"Messages\"}", "onOk", "onErr");
        bridge.handlerAction("command_refresh_user_info", "{}", "onRefreshed", "onErr");
        screen.waitUntil(3000, () -> String.valueOf(lastJs(webView)).startsWith("javascript:onRefreshed("));
        bridge.handlerAction("get_user_info", "{}", "onUser", "onErr");
        screen.waitFor(300);
        assertNotNull(ScreenTestRule.findText(page.getWindow().getDecorView(), "Messages"));
        // the answer goes to the page's callback as one JSON string argument
        String js = lastJs(webView);
        assertTrue(js, js.startsWith("javascript:onUser(\"{\\\"code\\\":0,") && js.contains("\\\"userName\\\":\\\"Renamed on the server\\\""));
        bridge.handlerAction("goto_native_module", "{\"url\":\"fentaLor-goto://stock_quote?market=hk&code=00700\"}", "onGo", "onErr");
        screen.waitFor(300);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00700", opened.getStringExtra("KEY_CODE"));
        screen.screenshot(page, "shell-web-bridge");
    }

    private static String lastJs(YXWebView webView) {
        return shadowOf((android.webkit.WebView) webView).getLastEvaluatedJavascript();
    }
}
