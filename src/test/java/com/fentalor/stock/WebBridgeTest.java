/*
 * Runs CommonWebViewActivity on a page served by the rule's server and calls
 * JsActionBridge.handlerAction directly, as the page's script would, each call naming a success
 * and an error callback. Results are read back from three places: the title bar, the last
 * JavaScript the WebView evaluated, and the next activity the page started. A second test answers
 * a file chooser from the album. A third renders LayoutHandler.ShareAdapter in a bare activity.
 */
package com.fentalor.stock;

import static com.fentalor.stock.module.quote.ScreenTestRule.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.share.LayoutHandler;
import com.fentalor.stock.module.share.ShareCompanion;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.JsActionBridge;
import com.yx.basic.common.webview.YXWebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The web container loads a page of the server and answers the page's calls through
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
        // The nickname is changed on this object only after sign-in; the later userName check
        // expects it, which holds only if the refresh reads the user from the server.
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        screen.signIn(user);
        user.addProperty("nickname", "Renamed on the server");
        // The port is read from the running server, so the URL points at the test's own backend on
        // the loopback address.
        String url = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/market/msg-center.html";
        Activity page = screen.start(CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("key_title", "Account").putExtra("key_url", url));
        YXWebView webView = page.findViewById(R.id.web_view);
        // The activity loads the key_url extra exactly as given.
        assertEquals(url, shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
        JsActionBridge bridge = webView.getJSActionBridge();
        // Arguments are the action name, its JSON parameters, and the names of the success and
        // error callbacks.
        bridge.handlerAction("command_set_title", "{\"title\":\"Messages\"}", "onOk", "onErr");
        bridge.handlerAction("command_refresh_user_info", "{}", "onRefreshed", "onErr");
        // The refresh answers asynchronously; polling until the last evaluated JavaScript calls
        // onRefreshed makes the get below read the refreshed user. String.valueOf turns null into
        // "null", so the check works before any JavaScript ran.
        screen.waitUntil(3000, () -> String.valueOf(lastJs(webView)).startsWith("javascript:onRefreshed("));
        bridge.handlerAction("get_user_info", "{}", "onUser", "onErr");
        screen.waitFor(300);
        assertNotNull(ScreenTestRule.findText(page.getWindow().getDecorView(), "Messages"));
        // the answer goes to the page's callback as one JSON string argument
        String js = lastJs(webView);
        // The answer arrives as a JavaScript string literal, so the quotes inside the JSON appear
        // escaped, as in onUser("{\"code\":0,...").
        assertTrue(js, js.startsWith("javascript:onUser(\"{\\\"code\\\":0,") && js.contains("\\\"userName\\\":\\\"Renamed on the server\\\""));
        // The route names the quote screen with market hk and code 00700, and the started intent
        // must carry that code as KEY_CODE.
        bridge.handlerAction("goto_native_module", "{\"url\":\"fentaLor-goto://stock_quote?market=hk&code=00700\"}", "onGo", "onErr");
        screen.waitFor(300);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00700", opened.getStringExtra("KEY_CODE"));
        screen.screenshot(page, "shell-web-bridge");
    }

    /** A page's video upload, answered from the album, offers the device's videos. */
    @Test
    public void videoUploadFromAlbumListsVideos() throws Exception {
        // Both media permissions are granted up front so the album choice does not stop at a
        // permission request, whichever one the app checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        String url = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/market/msg-center.html";
        Activity page = screen.start(CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("key_title", "Upload").putExtra("key_url", url));
        YXWebView webView = page.findViewById(R.id.web_view);
        shadowOf((android.webkit.WebView) webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        screen.waitFor(300);
        clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.basic_choose_from_album)).performClick();
        screen.waitFor(300);
        // With video as the accepted type, the pick intent targets the external video collection.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(page).getNextStartedActivity().getData());
    }

    private static String lastJs(YXWebView webView) {
        return shadowOf((android.webkit.WebView) webView).getLastEvaluatedJavascript();
    }

    /** The share list shows a row for each share target it is given. */
    @Test
    public void shareListShowsARowPerTarget() throws Exception {
        // A plain Activity hosts the list; each of the two ShareCompanion targets becomes one row
        // once the list has been laid out during the wait.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new LayoutHandler.ShareAdapter(List.of(new ShareCompanion(), new ShareCompanion())));
        host.setContentView(list);
        screen.waitFor(300);
        assertEquals(2, list.getChildCount());
        screen.screenshot(host, "share-list");
    }
}
