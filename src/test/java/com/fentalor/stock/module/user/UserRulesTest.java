/*
 * Robolectric tests that call the app's UserLoader directly against the rule's server and check
 * account rules by response code. They cover captcha sending and single use, the lock after
 * repeated wrong passwords, binding with an encrypted fund password, the login verification step
 * store, server-given country codes, guest uid creation, the end of a session the server dropped,
 * a repeated user info refresh, and logout removing the token from the saved JSON. Every test
 * starts signed out with a new loader. The await helper turns each Observable into its value by
 * waiting on the rule.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.utils.RSAUtil;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.request.LoginRequestBody;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.CountryAreaManager;
import com.yx.basic.util.SharedPrefsHolder;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import standin.UserEndpoints;

/**
 * The rules the login and account jobs rest on, through the app's user loader against the
 * stand-in server: captchas (one a minute, single use, wrong or missing), the password lock, the
 * RSA-encrypted fund password, the second-verification steps the login screens keep, the country
 * codes the server gives, the guest identity and the end of a session the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class UserRulesTest {
    /**
     * The phone number of the seeded user, the same one that UserScreens signs in.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();
    private UserLoader loader;

    /**
     * Signs out first because the app's singletons keep accounts between tests, then makes a
     * loader for this test's calls.
     */
    @Before
    public void createLoader() {
        UserScreens.signOutAll();
        loader = new UserLoader();
    }

    /**
     * Subscribes, then waits up to 5 s until either a value or an error has arrived. An error is
     * rethrown as an AssertionError carrying the cause. If nothing arrives in time, the method
     * returns null, and the caller's next dereference fails.
     */
    private <T> T await(Observable<T> observable) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value::set, error::set);
        screen.waitUntil(5000, () -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    /**
     * Always uses area code 86. Only the response code is returned, and type is passed through
     * unchanged.
     */
    private int sendCaptcha(String phone, int type) {
        CaptchaRequestBody body = new CaptchaRequestBody();
        body.setAreaCode("86");
        body.setPhoneNumber(phone);
        body.setType(type);
        return await(loader.getCaptcha(body)).getCode();
    }

    /**
     * Logs in PHONE with area code 86 and the given captcha, returning the whole response so
     * callers can read both its code and its data.
     */
    private BaseResponse<?> captchaLogin(String captcha) {
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setAreaCode("86");
        body.setPhoneNumber(PHONE);
        body.setCaptcha(captcha);
        return await(loader.phoneCaptchaLoginAggregation(body));
    }

    @Test
    public void captchaIsSentOnceAMinuteAndUsedOnce() {
        // The first send returns 0. An immediate second send to the same phone returns a
        // different, non-zero code.
        assertEquals(0, sendCaptcha(PHONE, 105));
        assertEquals(300302, sendCaptcha(PHONE, 105));
        // Reads the code the server stored for area 86 and this phone, and requires it to have six
        // characters.
        String code = UserEndpoints.lastCaptcha(screen.server().getStore(), "86", PHONE);
        assertEquals(6, code.length());
        // Builds a wrong code that cannot equal the real one: 000000, or 111111 when the real code
        // is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(300202, captchaLogin(wrong).getCode());
        // The real code logs in once. Using it a second time returns a non-zero code, and a phone
        // number containing letters is refused at send time.
        assertEquals(0, captchaLogin(code).getCode());
        assertEquals(300305, captchaLogin(code).getCode());
        assertEquals(300309, sendCaptcha("12ab", 105));
    }

    @Test
    public void fiveWrongPasswordsLockTheAccount() {
        LoginRequestBody body = new LoginRequestBody();
        body.setAreaCode("86");
        body.setPhoneNumber(PHONE);
        body.setPassword("Wrong1234");
        // Four wrong attempts each return the same failure code. The fifth returns another code,
        // and a different password then gets that same code, so the lock persists.
        for (int i = 0; i < 4; i++) {
            assertEquals(300702, await(loader.loginAggregation(body)).getCode());
        }
        assertEquals(300102, await(loader.loginAggregation(body)).getCode());
        body.setPassword("Aa123456");
        assertEquals(300102, await(loader.loginAggregation(body)).getCode());
    }

    @Test
    public void fundPasswordTravelsEncrypted() {
        assertEquals(0, sendCaptcha(PHONE, 105));
        // Logs in with a freshly sent captcha and hands the login response to the user manager, so
        // later loader calls act for this user.
        SingleManager.getUserManager().login((com.yx.basic.model.http.api.user.response.LoginResponse)
                captchaLogin(UserEndpoints.lastCaptcha(screen.server().getStore(), "86", PHONE)).getData());
        String cipher = RSAUtil.encrypt("112233");
        assertNotEquals("112233", cipher);
        // Encrypting the same text twice gives two different ciphertexts, so the server must
        // decrypt both before it can compare them.
        assertNotEquals(cipher, RSAUtil.encrypt("112233"));
        // An encrypted wrong password is refused with a non-zero code. The cipher of the right one
        // binds the account, and user info then reports a bound fund account.
        assertEquals(301005, await(loader.bindFundAccount("80000002", RSAUtil.encrypt("999999"))).getCode());
        assertEquals(0, await(loader.bindFundAccount("80000002", cipher)).getCode());
        assertTrue(await(loader.getUserInfoAggregation()).getData().isHasBindFundAccount());
    }

    @Test
    public void secondVerificationStepsAreCountedTwice() {
        // The store is a static field shared with the login screens, so it is reset before it is
        // exercised.
        LoginVerificationHelper.LoginVerificationStore store = LoginVerificationHelper.store;
        store.resetVerification();
        assertTrue(store.isQuietMode());
        // After updateLoginState(1) the step is 1. Advancing to 1 again fails and advancing to 2
        // succeeds. After that, verification is no longer allowed and even step 1 is refused.
        // Calling reset() returns the store to step 0 and allows verification again.
        store.updateLoginState(1);
        assertEquals(1, store.getCurrentStep());
        assertFalse(store.tryAdvanceStep(1));
        assertTrue(store.tryAdvanceStep(2));
        assertFalse(store.isVerificationAllowed());
        assertFalse(store.tryAdvanceStep(1));
        store.reset();
        assertEquals(0, store.getCurrentStep());
        assertTrue(store.isVerificationAllowed());
    }

    @Test
    public void countryCodesComeFromTheServer() throws Exception {
        // init fetches the list from the server. The test waits until the others list holds ten
        // entries before it opens the screen.
        CountryAreaManager.init();
        screen.waitUntil(3000, () -> CountryAreaManager.getInstance().getOthersCountry().size() == 10);
        AreaCodeActivity areas = screen.start(AreaCodeActivity.class);
        RecyclerView list = areas.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        screen.waitUntil(3000, () -> UserScreens.shown(areas).contains("+33"));
        String shown = UserScreens.shown(areas);
        // Checks the order in the shown text: +61 comes before +1, which comes before +33. The
        // newline after +1 stops it matching the start of a longer code.
        assertTrue(shown, shown.indexOf("+61") < shown.indexOf("+1\n") && shown.indexOf("+1\n") < shown.indexOf("+33"));
        screen.screenshot(areas, "area-codes");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping row 0 returns that row's code as the activity result. It is +61, consistent with
        // the order checked above.
        assertEquals("+61", shadowOf(areas).getResultIntent().getStringExtra("key_area_code"));
    }

    @Test
    public void theBuiltInListDialsTaiwanOn886() {
        String taiwan = null;
        // Searches the common list of a freshly constructed response by English name. The last
        // match wins, and the value stays null if nothing matches.
        for (CountryAreaResponse.CountryArea area : new CountryAreaResponse().getCommonCountry()) {
            if ("Taiwan".equals(area.getEn())) taiwan = area.getArea();
        }
        assertEquals("+886", taiwan);
    }

    @Test
    public void aNewDeviceGetsAGuestIdentity() {
        // Clears both the saved uid and the in-memory one, so guestLoginIfNeeded has no identity
        // to reuse.
        SharedPrefsHolder.getSharedPrefs().remove2("key_user_x_uid");
        SingleManager.getUserInfo().setUuid(0);
        UserUtil.guestLoginIfNeeded();
        screen.waitUntil(3000, () -> SharedPrefsHolder.getSharedPrefs().getLong("key_user_x_uid") > 0);
        long uid = SharedPrefsHolder.getSharedPrefs().getLong("key_user_x_uid");
        assertTrue(uid > 0);
        // The uid saved in preferences and the one the user info loads must be the same.
        assertEquals(uid, SingleManager.getUserInfo().loadUid());
    }

    @Test
    public void aSessionTheServerDroppedEndsAndOpensTheMainScreen() {
        UserScreens.signIn(screen);
        // Signs the token out on the server only. The app still counts as logged in until the Me
        // screen's start reveals the change.
        screen.server().getStore().signOut(SingleManager.getUserInfo().getToken());
        Activity mine = screen.start(MineCenterActivity.class);
        screen.waitUntil(3000, () -> !SingleManager.getUserInfo().isLoggedIn());
        assertFalse(SingleManager.getUserInfo().isLoggedIn());
        // The main screen is the next activity that the Me screen started after the session ended.
        Intent main = shadowOf(mine).getNextStartedActivity();
        assertEquals("com.fentalor.stock.enter.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void aSecondRefreshWithTheSameUserInfoChangesNothing() {
        UserScreens.signIn(screen);
        // The first updateFrom brings the local info level with the server. The second, given
        // identical data, must return false.
        SingleManager.getUserInfo().updateFrom(await(loader.getUserInfoAggregation()).getData());
        assertFalse(SingleManager.getUserInfo().updateFrom(await(loader.getUserInfoAggregation()).getData()));
    }

    @Test
    public void aLoggedOutAccountKeepsNoTokenInItsJson() {
        UserScreens.signIn(screen);
        com.yx.basic.common.UserAccount account = SingleManager.getUserInfo();
        String token = account.getToken();
        // After logout, the account's source JSON must no longer contain the old token string.
        account.logout();
        assertFalse(account.getSourceJson().contains(token));
    }
}
