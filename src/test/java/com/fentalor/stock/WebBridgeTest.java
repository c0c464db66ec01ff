package com.fentalor.stock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.common.webview.YXWebView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job G1/G2: the web container loads a page of the server and answers the page's calls through
 * window.JSActionBridge: a command sets the title bar, a get returns the user's info.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WebBridgeTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void shellInBuild() {
        ShellStartTest.assumeInBuild("com.fentalor.stock.module.web.CommonWebViewActivity");
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        Class<? extends Activity> web = ShellStartTest.activityClass("com.fentalor.stock.module.web.CommonWebViewActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), web)
                .putExtra("key_title", "Account")
                .putExtra("key_url", "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/market/msg-center.html");
        Activity page = screen.start(web, intent);
        YXWebView webView = page.findViewById(R.id.web_view);
        webView.getJSActionBridge().handlerAction("command_set_title", "{\"title\":\"Messages\"}", "onOk", "onErr");
        webView.getJSActionBridge().handlerAction("get_user_info", "{}", "onUser", "onErr");
        screen.waitFor(1000);
        assertNotNull(ScreenTestRule.findText(page.getWindow().getDecorView(), "Messages"));
        ShadowWebView shadow = Shadows.shadowOf((android.webkit.WebView) webView);
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onUser") && js.contains("\"code\":0"));
        screen.screenshot(page, "shell-web-bridge");
    }
}
