/*
 * Robolectric UI tests that drive the Me screen's jobs against a local test server, checking both
 * what the app shows and what the server's JSON store holds afterwards. Each test signs in through
 * UserScreens or the rule, or stays signed out, then starts an activity. It follows each activity
 * the app launches with screen.follow, taps and types, and waits between steps so the server's
 * replies arrive. Web-page jobs start a CommonWebViewActivity on a server page and call its
 * JavaScript bridge directly. Their dialogs are found through ShadowDialog, and the callbacks sent
 * back to the page are read from the web view's last evaluated script.
 */
package com.fentalor.stock.module.user;

import static com.fentalor.stock.module.user.UserScreens.shown;
import static com.fentalor.stock.module.user.UserScreens.signIn;
import static com.fentalor.stock.module.user.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.adapter.NavigationAdapter;
import com.fentalor.stock.module.user.fund.FundPwdLoginActivity;
import com.fentalor.stock.module.user.fund.ModifyFundPasswordActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.GlideApp;
import com.fentalor.stock.utils.RSAUtil;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.model.http.api.user.response.NavigationResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Me tab and what it opens (profile, account security, fund account and
 * password, feedback, about), the phone binding and the trade password a web page asks for, the
 * online service, the collected news and the US quote statement, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class AccountJobsTest {
    /**
     * Supplies the server and its store, starting and following activities, sign-in, timed waits
     * and screenshots to every test.
     */
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * Runs before each test, so every test begins with no user signed in and signs in itself when
     * it needs one.
     */
    @Before
    public void signedOut() {
        UserScreens.signOutAll();
    }

    /**
     * Starts the Me centre screen on its own, without the main screen and its tabs.
     */
    private Activity mine() {
        return screen.start(MineCenterActivity.class);
    }

    /**
     * Only for fields that are AuthInputView; any other view type at this id would fail the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((AuthInputView) activity.findViewById(id)).getEditText().setText(text);
    }

    /** A web page of the server, whose script calls the app through the bridge. */
    private YXWebView webPage(Activity[] page) {
        // Loads a page served by the test server, so the page's bridge calls reach this app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("key_url", "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/market/msg-center.html");
        // The activity is handed back through page[0] and the web view is returned. Callers need
        // the activity to follow screens it launches and to read its strings.
        page[0] = screen.start(CommonWebViewActivity.class, intent);
        return page[0].findViewById(R.id.web_view);
    }

    /** The Me tab of the main screen shows the signed-in user's nickname and their quote levels. */
    @Test
    public void meTab() throws Exception {
        signIn(screen);
        FragmentActivity main = (FragmentActivity) screen.start(MainActivity.class);
        main.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(1500);
        String texts = shown(main);
        // The seed user's nickname must appear somewhere in the tab's texts once the tab has
        // loaded.
        assertTrue(texts, texts.contains("Demo"));
        // the seed user's HK and US levels, named by the server's quote products
        assertEquals("LV1", ((TextView) main.findViewById(R.id.hk_quote_vo_tv)).getText().toString());
        // A signed-in user no longer sees the login prompt.
        assertFalse(main.findViewById(R.id.click_login_layout).isShown());
        screen.screenshot(main, "me-tab");
    }

    /** Me, profile, nickname: the new nickname is kept by the server and shown on the profile. */
    @Test
    public void nickname() throws Exception {
        signIn(screen);
        Activity mine = mine();
        tap(screen, mine, R.id.user_info_layout);
        UserInfoActivity info = screen.follow(mine, UserInfoActivity.class);
        tap(screen, info, R.id.nickname_view);
        // The nickname editor is opened from the profile screen, not from Me, so it is followed
        // from there.
        UpdateNicknameActivity nickname = screen.follow(info, UpdateNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.nickname_et)).setText("Trader_7");
        tap(screen, nickname, R.id.save_btn);
        // A successful save closes the editor.
        assertTrue(nickname.isFinishing());
        // The server's user record, looked up by phone number, holds the new nickname.
        assertEquals("Trader_7", screen.server().getStore().userBy("phoneNumber", UserScreens.PHONE).get("nickname").getAsString());
        UserScreens.answer(screen, info, nickname);
        screen.waitFor(1000);
        // The profile shows the new nickname only after the editor's close has been handled.
        assertTrue(shown(info), shown(info).contains("Trader_7"));
        screen.screenshot(info, "profile");
    }

    /** Me, account security, login password: the old password is checked and the new one kept. */
    @Test
    public void changeLoginPassword() throws Exception {
        signIn(screen);
        Activity mine = mine();
        tap(screen, mine, R.id.account_security);
        AccountSafeActivity safe = screen.follow(mine, AccountSafeActivity.class);
        assertTrue(shown(safe), shown(safe).contains("13800000001"));
        screen.screenshot(safe, "account-security");
        tap(screen, safe, R.id.modify_login_password);
        ModifyLoginPasswordActivity modify = screen.follow(safe, ModifyLoginPasswordActivity.class);
        // The old password has to match the one the server holds for the seed user, or the change
        // is refused.
        type(modify, R.id.old_password_edit, "Aa123456");
        type(modify, R.id.new_password_edit1, "Dd246810");
        type(modify, R.id.new_password_edit2, "Dd246810");
        tap(screen, modify, R.id.submit_btn);
        // The store keeps the password as it was typed, so it is compared directly.
        assertEquals("Dd246810", screen.server().getStore().userBy("phoneNumber", UserScreens.PHONE).get("password").getAsString());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** Setting the login password by SMS code: a mistyped code is refused, the corrected one is sent. */
    @Test
    public void setLoginPasswordAfterWrongCode() throws Exception {
        signIn(screen);
        SetLoginPwdActivity set = screen.start(SetLoginPwdActivity.class);
        String code = UserScreens.captcha(screen, UserScreens.PHONE);
        // The mistyped code is always different from the real one: if the real code is 123456,
        // 654321 is typed; otherwise 123456 is typed.
        type(set, R.id.captcha_et, code.equals("123456") ? "654321" : "123456");
        type(set, R.id.password_et, "Cc975310");
        tap(screen, set, R.id.set_btn);
        // The wrong code is refused, so the screen stays open for another try.
        assertFalse(set.isFinishing());
        // Only the code is retyped; the password typed earlier is sent again with it.
        type(set, R.id.captcha_et, code);
        tap(screen, set, R.id.set_btn);
        assertTrue(set.isFinishing());
        assertEquals("Cc975310", screen.server().getStore().userBy("phoneNumber", UserScreens.PHONE).get("password").getAsString());
    }

    /** A page asks to bind a phone for a user without one: phone, captcha and password bind it. */
    @Test
    public void bindPhone() throws Exception {
        // The user has empty area code and phone number, which is the case the binding page is
        // for.
        JsonObject fields = new JsonObject();
        fields.addProperty("nickname", "NoPhone");
        fields.addProperty("areaCode", "");
        fields.addProperty("phoneNumber", "");
        JsonObject user = screen.server().getStore().addUser(fields);
        // Signs this user in through the rule, without going through the login screens.
        screen.signIn(user);
        Activity[] page = new Activity[1];
        // Calls the bridge as the page's script would, naming onOk and onErr as the callbacks.
        webPage(page).getJSActionBridge().handlerAction("command_bind_mobile_phone", "{}", "onOk", "onErr");
        screen.waitFor(500);
        BindPhoneActivity bind = screen.follow(page[0], BindPhoneActivity.class);
        PhoneInputView phone = bind.findViewById(R.id.phone_et);
        phone.setAreaCode("86");
        phone.getEditText().setText("13900000033");
        tap(screen, bind, R.id.next_btn);
        BindPhonePwdActivity pwd = screen.follow(bind, BindPhonePwdActivity.class);
        // The SMS code is read from the server for the new number, so the captcha step passes.
        type(pwd, R.id.captcha_et, UserScreens.captcha(screen, "13900000033"));
        type(pwd, R.id.password_et, "Ee135790");
        screen.screenshot(pwd, "bind-phone");
        tap(screen, pwd, R.id.bind_btn);
        // Reads the object addUser returned, so the check holds when the server updates that
        // stored record itself.
        assertEquals("13900000033", user.get("phoneNumber").getAsString());
        assertTrue(pwd.isFinishing());
    }

    /** A page asks for trade access of a user without a trade password: it is set (typed twice) and kept. */
    @Test
    public void setTradePassword() throws Exception {
        JsonObject user = signIn(screen);
        // Removes the trade password in three places: the server's map, the user record's flag and
        // the app's cached user info. Server and app must agree that none exists, so that the
        // set-password flow is offered.
        screen.server().getStore().object("tradePasswords").remove(user.get("uuid").getAsString());
        user.addProperty("tradePassword", false);
        SingleManager.getUserInfo().setTradePassword(false);
        Activity[] page = new Activity[1];
        webPage(page).getJSActionBridge().handlerAction("command_trade_login", "{}", "onOk", "onErr");
        screen.waitFor(500);
        // Accepts the prompt to set a trade password.
        UserScreens.tapInDialog(screen, page[0].getString(R.string.ok));
        UserScreens.dialogShot("trade-password");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        GridPasswordView grid = dialog.findViewById(R.id.grid_password_view);
        // In set mode the dialog shows only the grid, with no text field and no confirm button.
        assertTrue(grid.isShown() && !dialog.findViewById(R.id.password_et).isShown() && !dialog.findViewById(R.id.tv_confirm).isShown());
        // The same six digits are entered twice. The pause lets the app take the first entry
        // before the second arrives as its confirmation.
        grid.setPassword("314159");
        screen.waitFor(300);
        grid.setPassword("314159");
        screen.waitFor(1500);
        // The server keeps the new trade password under the user's uuid.
        assertEquals("314159", screen.server().getStore().object("tradePasswords").get(user.get("uuid").getAsString()).getAsString());
        assertTrue(SingleManager.getUserInfo().hasTradePassword());
    }

    /** A page asks for a trade token; after two different entries the retry still ends in the token. */
    @Test
    public void tokenAfterMismatchedRetry() throws Exception {
        JsonObject user = signIn(screen);
        screen.server().getStore().object("tradePasswords").remove(user.get("uuid").getAsString());
        user.addProperty("tradePassword", false);
        SingleManager.getUserInfo().setTradePassword(false);
        Activity[] page = new Activity[1];
        YXWebView web = webPage(page);
        // Asks for a token as well as trade access, so a successful result goes to onOk with a
        // token.
        web.getJSActionBridge().handlerAction("command_trade_login", "{\"needToken\":true}", "onOk", "onErr");
        screen.waitFor(500);
        UserScreens.tapInDialog(screen, page[0].getString(R.string.ok));
        GridPasswordView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_password_view);
        // The two entries differ only in their last digit, so the confirmation does not match.
        grid.setPassword("271828");
        screen.waitFor(300);
        grid.setPassword("271820");
        screen.waitFor(300);
        // Taps the dialog's retry button after the mismatch.
        UserScreens.tapInDialog(screen, page[0].getString(R.string.trade_pwd_input_again));
        // The grid is looked up again from the dialog shown last, because the retry may show a new
        // dialog.
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_password_view);
        grid.setPassword("271828");
        screen.waitFor(300);
        grid.setPassword("271828");
        screen.waitFor(1500);
        // The last script run in the web view shows which callback the bridge called and with
        // what.
        String js = shadowOf((android.webkit.WebView) web).getLastEvaluatedJavascript();
        // Success means the script calls onOk and the result carries text containing trade-.
        assertTrue(js, js != null && js.startsWith("javascript:onOk(") && js.contains("trade-"));
    }

    /** Link funds_account_login binds the fund account; account security then changes its password. */
    @Test
    public void fundAccount() throws Exception {
        // A user with a phone number and login password, whose existPassword flag is set.
        JsonObject fields = new JsonObject();
        fields.addProperty("areaCode", "86");
        fields.addProperty("phoneNumber", "13900000044");
        fields.addProperty("password", "Ff123456");
        fields.addProperty("existPassword", true);
        JsonObject user = screen.server().getStore().addUser(fields);
        screen.signIn(user);
        Activity mine = mine();
        // Used for its side effect of opening the linked screen; the returned value is ignored.
        GotoUriResolver.canHandleUrl(mine, "fentaLor-goto://funds_account_login");
        FundPwdLoginActivity login = screen.follow(mine, FundPwdLoginActivity.class);
        // The fund account number is the key the test later reads under fundAccounts in the store.
        type(login, R.id.fund_account, "80000002");
        type(login, R.id.password_et, "112233");
        screen.screenshot(login, "fund-login");
        tap(screen, login, R.id.login_btn);
        assertTrue(login.isFinishing());
        // After binding, the app's cached user info reports a trade account.
        assertTrue(SingleManager.getUserInfo().hasTradeAccount());

        // The Me screen started earlier is still there, so account security is opened from it.
        tap(screen, mine, R.id.account_security);
        AccountSafeActivity safe = screen.follow(mine, AccountSafeActivity.class);
        tap(screen, safe, R.id.modify_trade_password);
        ModifyFundPasswordActivity modify = screen.follow(safe, ModifyFundPasswordActivity.class);
        // The old fund password is the one used at binding, so the change is accepted.
        type(modify, R.id.old_password_edit, "112233");
        type(modify, R.id.new_password_edit1, "445566");
        type(modify, R.id.new_password_edit2, "445566");
        tap(screen, modify, R.id.submit_btn);
        assertTrue(modify.isFinishing());
        // The server's fund account record holds the new password.
        assertEquals("445566", screen.server().getStore().object("fundAccounts").getAsJsonObject("80000002").get("password").getAsString());
    }

    /** Me, feedback: the text is sent and kept by the server. */
    @Test
    public void feedback() throws Exception {
        // Feedback is sent without anyone signed in.
        Activity mine = mine();
        tap(screen, mine, R.id.feedback);
        FeedbackActivity feedback = screen.follow(mine, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.advise_et)).setText("The chart does not scroll on my phone");
        tap(screen, feedback, R.id.submit_btn);
        screen.waitFor(1000);
        JsonArray kept = screen.server().getStore().list("feedback");
        // Expects exactly one kept entry, so the server's feedback list has to start empty for
        // this test.
        assertEquals(1, kept.size());
        assertEquals("The chart does not scroll on my phone", kept.get(0).getAsJsonObject().get("content").getAsString());
        screen.screenshot(feedback, "feedback");
    }

    /** Me, about: the broker's information from the server and the version check (the server's release is the app's own). */
    @Test
    public void about() throws Exception {
        // Sets the server's release version before the main screen starts, so the about screen's
        // check reports the app as current.
        screen.server().getStore().object("appUpdate").addProperty("versionNo", "1.0");
        // the main screen asks the server for the broker's information
        FragmentActivity main = (FragmentActivity) screen.start(MainActivity.class);
        main.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(1500);
        // About is opened from the main screen's Me tab, which has loaded the broker's
        // information.
        tap(screen, main, R.id.about);
        AboutActivity about = screen.follow(main, AboutActivity.class);
        screen.waitFor(1000);
        String texts = shown(about);
        assertTrue(texts, texts.contains("A stand-in broker for local runs."));
        assertTrue(texts, texts.contains(about.getString(R.string.current_version_is_latest)));
        screen.screenshot(about, "about");
        tap(screen, about, R.id.tv_privacy_policy);
        // The privacy policy opens as a started activity, which is read from the Robolectric
        // shadow without being launched.
        Intent web = shadowOf(about).getNextStartedActivity();
        // The opened page's URL carries the agreement key for the privacy policy.
        assertTrue(web.getStringExtra("key_url"), web.getStringExtra("key_url").contains("key=AGR009"));
    }

    /** Link customer_service opens the chat page signed for the user's web token. */
    @Test
    public void onlineService() throws Exception {
        signIn(screen);
        Activity mine = mine();
        GotoUriResolver.canHandleUrl(mine, "fentaLor-goto://customer_service");
        OnlineServiceActivity service = screen.follow(mine, OnlineServiceActivity.class);
        // The chat page's URL, with its signing parameters, is taken from the intent that started
        // the screen.
        String url = service.getIntent().getStringExtra("key_url");
        android.net.Uri uri = android.net.Uri.parse(url);
        // Recomputes the signature as the SHA-1 hex digest of nonce, timestamp and web_token in
        // that order, joined as a query string with the signing key appended. Any change in order,
        // separator or key gives a different digest.
        String expected = com.fentalor.stock.utils.Md5Utils.sha1Hex("nonce=" + uri.getQueryParameter("nonce") + "&timestamp="
                + uri.getQueryParameter("timestamp") + "&web_token=" + uri.getQueryParameter("web_token") + "&YOUR_SIGNING_KEY");
        assertEquals(expected, uri.getQueryParameter("signature"));
        screen.screenshot(service, "online-service");
    }

    /** The collected news of the user, listed from the server. */
    @Test
    public void collectedNews() throws Exception {
        JsonObject user = signIn(screen);
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        // A single collected item is stored under the user's uuid before the screen opens, so the
        // screen's first load lists it.
        item.addProperty("news_id", "N20240901001");
        item.addProperty("title", "Hong Kong stocks close higher as tech shares rebound");
        item.addProperty("source", "Stand-in News");
        item.addProperty("publish_time", System.currentTimeMillis());
        list.add(item);
        screen.server().getStore().object("collectedNews").add(user.get("uuid").getAsString(), list);
        Activity collect = screen.start(MineCollectActivity.class);
        screen.waitFor(1000);
        assertTrue(shown(collect), shown(collect).contains("Hong Kong stocks close higher as tech shares rebound"));
        screen.screenshot(collect, "collected-news");
    }

    /** Leaving the US quote statement records it with the server. */
    @Test
    public void usQuoteStatement() throws Exception {
        JsonObject user = signIn(screen);
        Activity mine = mine();
        UsQuoteStatementActivity.launch(mine);
        UsQuoteStatementActivity statement = screen.follow(mine, UsQuoteStatementActivity.class);
        screen.screenshot(statement, "us-quote-statement");
        // Leaving by back is the action that makes the app record the statement with the server.
        statement.onBackPressed();
        screen.waitFor(1000);
        assertTrue(statement.isFinishing());
        JsonObject kept = screen.server().getStore().object("usQuoteStatements").getAsJsonObject(user.get("uuid").getAsString());
        // The record kept for the user's uuid has skip set.
        assertTrue(kept.get("skip").getAsBoolean());
    }

    /** The navigation list of the Me screen shows a section's title and its entries; an entry opens its page. */
    @Test
    public void navigationListShowsItsEntries() throws Exception {
        Activity mine = mine();
        // The section has only a text and an empty icon, and the label has a jump method and a web
        // address. Both are parsed from JSON the way a server reply would be.
        NavigationResponse.NavigationType section = new Gson().fromJson("{\"text\":\"Services\",\"icon\":\"\"}", NavigationResponse.NavigationType.class);
        NavigationResponse.Label help = new Gson().fromJson("{\"id\":7,\"text\":\"Help centre\",\"jumpMethod\":1,\"jumpAddress\":\"http://127.0.0.1/help.html\"}", NavigationResponse.Label.class);
        RecyclerView list = new RecyclerView(mine);
        list.setLayoutManager(new LinearLayoutManager(mine));
        // The adapter is built and filled directly, not through the Me screen's own server load,
        // and replaces the screen's content.
        list.setAdapter(new NavigationAdapter(mine, List.of(section, help), new RequestOptions(), GlideApp.getRequestManager(mine)));
        mine.setContentView(list);
        screen.waitFor(500);
        // One row for each of the two items, the section and the label.
        assertEquals(2, list.getChildCount());
        assertTrue(shown(mine), shown(mine).contains("Services") && shown(mine).contains("Help centre"));
        screen.screenshot(mine, "me-navigation-list");
        // Clears earlier launches, so the next started activity read below is the one opened by
        // this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Taps the title of the second row, the label's entry.
        list.getChildAt(1).findViewById(R.id.title_tv).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        // The label's jump settings lead to the app's web page screen.
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
    }
}
