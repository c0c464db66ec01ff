package com.fentalor.stock.module.user;

import static com.fentalor.stock.module.user.UserScreens.PHONE;
import static com.fentalor.stock.module.user.UserScreens.answer;
import static com.fentalor.stock.module.user.UserScreens.captcha;
import static com.fentalor.stock.module.user.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.app.Activity.RESULT_OK;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.update.view.PermissionKickActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Captcha login, password login with new-device verification, registration, reset of
 * the login password, third-party phone binding, the session (token refresh, forced logout) and
 * switching accounts, each reached from the Me tab's screen (route main_personal) against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class LoginJobsTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void signedOut() {
        UserScreens.signOutAll();
    }

    /** The login screen as the Me tab opens it, with the phone typed and the agreements ticked. */
    private LoginActivity openLogin(String phone) {
        Activity mine = screen.start(MineCenterActivity.class);
        tap(screen, mine, R.id.click_login_layout);
        LoginActivity login = screen.follow(mine, LoginActivity.class);
        typePhone(login, R.id.phone_number_et, phone);
        ((CheckBox) login.findViewById(R.id.cb_policy)).setChecked(true);
        return login;
    }

    private static void typePhone(Activity activity, int id, String phone) {
        PhoneInputView input = activity.findViewById(id);
        input.setAreaCode("86");
        input.getEditText().setText(phone);
    }

    private void typeCaptcha(Activity activity, String phone) {
        ((GridPasswordView) activity.findViewById(R.id.grid_password_view)).setPassword(captcha(screen, phone));
        screen.waitFor(1000);
        UserScreens.keepAccountSettings(screen);
        screen.waitUntil(3000, activity::isFinishing);
    }

    /**
     * Me tab, login, phone, captcha: the user is signed in; as the device is new to an account
     * with a password, the password is asked too, and then the login screen closes.
     */
    @Test
    public void captchaLogin() throws Exception {
        LoginActivity login = openLogin(PHONE);
        tap(screen, login, R.id.login_btn);
        CaptchaActivity captcha = screen.follow(login, CaptchaActivity.class);
        screen.screenshot(captcha, "captcha");
        typeCaptcha(captcha, PHONE);
        assertTrue(captcha.isFinishing());
        assertTrue(SingleManager.getUserInfo().isLogin());
        assertEquals(PHONE, SingleManager.getUserInfo().getPhoneNumber());
        answer(screen, login, captcha);
        JustPwdLoginActivity password = screen.follow(login, JustPwdLoginActivity.class);
        ((AuthInputView) password.findViewById(R.id.password_et)).getEditText().setText("Aa123456");
        ((CheckBox) password.findViewById(R.id.cb_policy)).setChecked(true);
        screen.screenshot(password, "second-verification");
        tap(screen, password, R.id.login_btn);
        assertTrue(password.isFinishing());
        answer(screen, login, password);
        assertTrue(login.isFinishing());
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
    }

    /** The password login from a new device asks for the phone's captcha, then signs in. */
    @Test
    public void passwordLoginVerifiesNewDevice() throws Exception {
        LoginActivity login = openLogin(PHONE);
        tap(screen, login, R.id.pwd_login_tv);
        PwdLoginActivity pwd = screen.follow(login, PwdLoginActivity.class);
        ((AuthInputView) pwd.findViewById(R.id.password_et)).getEditText().setText("Aa123456");
        ((CheckBox) pwd.findViewById(R.id.cb_policy)).setChecked(true);
        screen.screenshot(pwd, "password-login");
        tap(screen, pwd, R.id.login_btn);
        assertFalse(SingleManager.getUserInfo().isLogin());
        VerifyPhoneActivity verify = screen.follow(pwd, VerifyPhoneActivity.class);
        typeCaptcha(verify, PHONE);
        assertTrue(SingleManager.getUserInfo().isLogin());
        answer(screen, pwd, verify);
        assertTrue(pwd.isFinishing());
        assertEquals(RESULT_OK, shadowOf(pwd).getResultCode());
    }

    /** An unknown phone registers through the captcha and then sets its login password. */
    @Test
    public void registration() throws Exception {
        String phone = "13900000009";
        LoginActivity login = openLogin(phone);
        tap(screen, login, R.id.login_btn);
        CaptchaActivity captcha = screen.follow(login, CaptchaActivity.class);
        ((GridPasswordView) captcha.findViewById(R.id.grid_password_view)).setPassword(captcha(screen, phone));
        screen.waitFor(1500);
        SetLoginPwdActivity set = screen.follow(captcha, SetLoginPwdActivity.class);
        ((AuthInputView) set.findViewById(R.id.password_et)).getEditText().setText("Bb123456");
        screen.screenshot(set, "set-password");
        tap(screen, set, R.id.set_btn);
        assertTrue(set.isFinishing());
        JsonObject user = screen.server().getStore().userBy("phoneNumber", phone);
        assertEquals("Bb123456", user.get("password").getAsString());
        answer(screen, captcha, set);
        assertTrue(captcha.isFinishing());
        assertTrue(SingleManager.getUserInfo().isLogin());
    }

    /** Forgot password: phone, captcha, new password; the server keeps it and the old one fails. */
    @Test
    public void resetLoginPassword() throws Exception {
        LoginActivity login = openLogin(PHONE);
        tap(screen, login, R.id.pwd_login_tv);
        PwdLoginActivity pwd = screen.follow(login, PwdLoginActivity.class);
        tap(screen, pwd, R.id.forget_password_tv);
        ResetPasswordPhoneActivity phone = screen.follow(pwd, ResetPasswordPhoneActivity.class);
        typePhone(phone, R.id.phone_number_et, PHONE);
        tap(screen, phone, R.id.next_btn);
        CaptchaActivity captcha = screen.follow(phone, CaptchaActivity.class);
        ((GridPasswordView) captcha.findViewById(R.id.grid_password_view)).setPassword(captcha(screen, PHONE));
        screen.waitFor(1500);
        ResetPasswordPasswordActivity reset = screen.follow(captcha, ResetPasswordPasswordActivity.class);
        ((AuthInputView) reset.findViewById(R.id.password_et)).getEditText().setText("Cc654321");
        tap(screen, reset, R.id.set_btn);
        screen.screenshot(reset, "password-reset");
        assertEquals("Cc654321", screen.server().getStore().userBy("phoneNumber", PHONE).get("password").getAsString());
        UserScreens.tapInDialog(screen, RuntimeEnvironment.getApplication().getString(R.string.re_login));
        screen.follow(reset, LoginActivity.class);
    }

    /** Reset opened with a masked number: the first digit typed clears it for the whole number. */
    @Test
    public void resetPasswordClearsMaskedPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordPhoneActivity.class)
                .putExtra("key_area_code", "86").putExtra("key_phone", "138****0001");
        ResetPasswordPhoneActivity reset = screen.start(ResetPasswordPhoneActivity.class, intent);
        PhoneInputView input = reset.findViewById(R.id.phone_number_et);
        assertEquals("138****0001", input.getInputString());
        input.getEditText().getText().append("1");
        screen.screenshot(reset, "reset-masked-phone");
        assertFalse(input.getInputString(), input.getInputString().contains("*"));
    }

    /** After a third-party login the user binds a phone by captcha and is signed in with it. */
    @Test
    public void thirdPartyBindsPhone() throws Exception {
        String phone = "13900000015";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindPhoneActivity.class)
                .putExtra("key_third_login_type", 1).putExtra("key_open_id", "wx-open-1").putExtra("key_access_token", "wx-token");
        LoginBindPhoneActivity bind = screen.start(LoginBindPhoneActivity.class, intent);
        typePhone(bind, R.id.phone_et, phone);
        screen.screenshot(bind, "third-party-bind-phone");
        tap(screen, bind, R.id.next_btn);
        CaptchaActivity captcha = screen.follow(bind, CaptchaActivity.class);
        typeCaptcha(captcha, phone);
        assertTrue(SingleManager.getUserInfo().isLogin());
        assertEquals(phone, SingleManager.getUserInfo().getPhoneNumber());
        assertTrue(screen.server().getStore().object("thirdBindings").has("1:wx-open-1"));
        answer(screen, bind, captcha);
        assertTrue(bind.isFinishing());
    }

    /**
     * The main screen refreshes a token that ends within 7 days; when the account signs in on
     * another phone, the logout the server pushes clears the user and the main screen asks them to
     * log in again.
     */
    @Test
    public void tokenRefreshAndForcedLogout() throws Exception {
        UserScreens.signIn(screen);
        UserAccount user = SingleManager.getUserInfo();
        String oldToken = user.getToken();
        user.setExpiration(System.currentTimeMillis() + 86400000L);
        Activity main = screen.start(MainActivity.class);
        screen.waitUntil(3000, () -> !oldToken.equals(SingleManager.getUserInfo().getToken()));
        String token = SingleManager.getUserInfo().getToken();
        assertNotEquals(oldToken, token);
        assertTrue(SingleManager.getUserInfo().getExpiration() > System.currentTimeMillis() + 7 * 86400000L);

        // the same account signs in on another phone: the server logs this session out over the quote socket
        screen.waitFor(1500);
        otherPhone("/intel-trade/api/user/send-phone-captcha/v1", "areaCode=86&phoneNumber=" + PHONE);
        otherPhone("/intel-trade/api/user/captcha/login/v1", "areaCode=86&phoneNumber=" + PHONE + "&captcha=" + captcha(screen, PHONE));
        screen.waitUntil(3000, () -> !SingleManager.getUserInfo().isLogin());
        screen.waitFor(500);
        assertFalse(SingleManager.getUserInfo().isLogin());
        MainActivity again = screen.follow(main, MainActivity.class);
        UserScreens.dialogShot("forced-logout");
        UserScreens.tapInDialog(screen, RuntimeEnvironment.getApplication().getString(R.string.confirm));
        screen.follow(again, LoginActivity.class);
    }

    /** Another device of the account takes the real-time quotes; the kick screen takes them back here. */
    @Test
    public void quoteKickTakesRealTimeBack() throws Exception {
        // the account an earlier test left signed in is refused by this test's server: its sign-out passes first
        screen.waitFor(800);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonObject user = UserScreens.signIn(screen);
        Activity main = screen.start(MainActivity.class);
        screen.waitFor(1500);
        String desk = screen.server().getStore().signIn(user).get("token").getAsString();
        // the reset is told to the app's quote socket once it has signed in there
        for (int i = 0; i < 10 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:" + screen.server().getHttpPort() + "/quotes-authcheck/api/v1/reset").openConnection();
            request.setRequestProperty("X-Dev-Id", "desk-client");
            request.setRequestProperty("Authorization", desk);
            request.getInputStream().close();
            screen.waitUntil(1000, () -> shadowOf(main).peekNextStartedActivity() != null);
        }
        PermissionKickActivity kick = screen.follow(main, PermissionKickActivity.class);
        screen.screenshot(kick, "quote-kick");
        kick.onBackPressed();
        assertFalse(kick.isFinishing());
        tap(screen, kick, R.id.btn_real_time);
        screen.waitUntil(3000, kick::isFinishing);
        assertTrue(kick.isFinishing());
        assertTrue(SingleManager.getUserInfo().isLogin());
    }

    /** A request of another phone (its own device id) to the stand-in server. */
    private void otherPhone(String path, String query) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:" + screen.server().getHttpPort() + path + "?" + query).openConnection();
        request.setRequestMethod("POST");
        request.setRequestProperty("X-Dev-Id", "another-phone");
        request.getInputStream().close();
    }

    /** Account security, add account: the list shows both signed-in accounts and a tap switches to the other. */
    @Test
    public void switchAccount() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("areaCode", "86");
        other.addProperty("phoneNumber", "13900000021");
        other.addProperty("nickname", "Second");
        JsonObject second = screen.server().getStore().addUser(other);
        screen.signIn(second);
        UserScreens.signIn(screen);
        assertEquals(PHONE, SingleManager.getUserInfo().getPhoneNumber());

        Activity mine = screen.start(MineCenterActivity.class);
        tap(screen, mine, R.id.account_security);
        AccountSafeActivity safe = screen.follow(mine, AccountSafeActivity.class);
        tap(screen, safe, R.id.add_login_account);
        ChangeUserActivity change = screen.follow(safe, ChangeUserActivity.class);
        change.findViewById(R.id.title_right_tv).performClick();
        screen.waitFor(500);
        androidx.recyclerview.widget.RecyclerView list = change.findViewById(R.id.rv_user);
        assertEquals(2, list.getAdapter().getItemCount());
        screen.screenshot(change, "accounts");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.waitFor(1500);
        assertEquals("13900000021", SingleManager.getUserInfo().getPhoneNumber());
    }

    /** The area-code picker of the phone field lists each country beside its code; a tap sets the code. */
    @Test
    public void areaPickerSetsTheTappedCode() throws Exception {
        LoginActivity login = openLogin("0912345678");
        PhoneInputView phone = login.findViewById(R.id.phone_number_et);
        phone.findViewById(R.id.area_code_layout).performClick();
        screen.waitFor(500);
        UserScreens.tapInDialog(screen, "+886");
        assertEquals("886", phone.getAreaCode());
    }
}
