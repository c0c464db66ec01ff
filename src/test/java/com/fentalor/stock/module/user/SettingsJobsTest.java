/*
 * Robolectric tests of the settings screens reached from the Me screen. They cover the quote
 * colour saved to the signed-in user on the server, logout leaving a guest uid behind, the
 * language dialog, the quote style, the first-run settings, the notification settings, and the
 * hidden developer settings with the environment switch. Each test begins with no account signed
 * in. The settings helper opens MineCenterActivity, taps its setting row and follows to
 * SettingsActivity, and dialogs are answered by tapping their visible text.
 */
package com.fentalor.stock.module.user;

import static com.fentalor.stock.module.user.UserScreens.shown;
import static com.fentalor.stock.module.user.UserScreens.signIn;
import static com.fentalor.stock.module.user.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.debug.DebugActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.google.gson.JsonObject;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings screen (quote colour kept by the server, logout to a guest), the
 * quote style, the first-run settings, the notification settings and the developer settings with
 * the environment switch, reached from the Me tab's screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SettingsJobsTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * Accounts and the login step store live in app singletons that survive from one test to the
     * next, so every test starts signed out.
     */
    @Before
    public void signedOut() {
        UserScreens.signOutAll();
    }

    /**
     * Starts a new Me screen on every call, so quoteStyle can call it twice and check the second
     * settings screen as a new activity.
     */
    private SettingsActivity settings() {
        Activity mine = screen.start(MineCenterActivity.class);
        tap(screen, mine, R.id.setting);
        return screen.follow(mine, SettingsActivity.class);
    }

    /** Settings: the quote colour goes to the server first; logging out leaves a guest behind. */
    @Test
    public void quoteColourAndLogout() throws Exception {
        JsonObject user = signIn(screen);
        SettingsActivity settings = settings();
        tap(screen, settings, R.id.quote_color);
        UserScreens.tapInDialog(screen, settings.getString(R.string.green_rise_and_fall_red));
        // The user JSON is the object that signIn returned from the server's store, so reading
        // lineColorHk from it shows that the choice reached the server. Choosing the green-rise,
        // red-fall row stores 2.
        assertEquals(2, user.get("lineColorHk").getAsInt());
        // The local user info must hold the same value, and the settings row must show the chosen
        // label.
        assertEquals(2, SingleManager.getUserInfo().getLineColorHk());
        assertTrue(shown(settings), shown(settings).contains(settings.getString(R.string.green_rise_and_fall_red)));
        screen.screenshot(settings, "settings");

        // Removing the stored guest uid first means the later check for a uid greater than 0
        // proves that logout wrote a new one, rather than finding an old value.
        SharedPrefsHolder.getSharedPrefs().remove2("key_user_x_uid");
        tap(screen, settings, R.id.logout_tv);
        UserScreens.tapInDialog(screen, settings.getString(R.string.confirm));
        // Logout completes asynchronously. The test waits up to 5 s for both signs: the logout row
        // is hidden and a guest uid is stored.
        screen.waitUntil(5000, () -> !settings.findViewById(R.id.logout_tv).isShown()
                && SharedPrefsHolder.getSharedPrefs().getLong("key_user_x_uid") > 0);
        assertFalse(SingleManager.getUserInfo().isLoggedIn());
        assertTrue(SharedPrefsHolder.getSharedPrefs().getLong("key_user_x_uid") > 0);
        assertFalse(settings.findViewById(R.id.logout_tv).isShown());
    }

    /** Settings, language: the dialog lists the languages; the current one changes nothing, another is applied and closes settings. */
    @Test
    public void language() throws Exception {
        SettingsActivity settings = settings();
        // The ternaries below read the language type this way: 2 is traditional Chinese, 1 is
        // simplified Chinese, and anything else is English. The first tap picks the label of the
        // current language.
        int before = AppConfig.getLanguageType();
        tap(screen, settings, R.id.language_switch);
        UserScreens.dialogShot("language");
        UserScreens.tapInDialog(screen, settings.getString(before == 2 ? R.string.traditional_chinese
                : before == 1 ? R.string.simplified_chinese : R.string.english));
        // Picking the current language leaves the type unchanged and keeps settings open.
        assertEquals(before, AppConfig.getLanguageType());
        assertFalse(settings.isFinishing());
        tap(screen, settings, R.id.language_switch);
        // The second tap picks a different language: English, or simplified Chinese when the type
        // was 3. For example, before = 1 taps English and expects type 3, and before = 3 taps
        // simplified Chinese and expects 1. Either way settings must finish.
        UserScreens.tapInDialog(screen, settings.getString(before == 3 ? R.string.simplified_chinese : R.string.english));
        assertEquals(before == 3 ? 1 : 3, AppConfig.getLanguageType());
        assertTrue(settings.isFinishing());
    }

    /** Settings, quote style: choosing the standard style is kept and shown on the settings row. */
    @Test
    public void quoteStyle() throws Exception {
        // Clears the stored quote type. The read below defaults to true, so getting false proves
        // the standard choice was written.
        SharedPrefsHolder.getSharedPrefs().remove2("key_user_quote_type");
        SettingsActivity settings = settings();
        tap(screen, settings, R.id.quote_setting);
        QuoteSettingActivity style = screen.follow(settings, QuoteSettingActivity.class);
        screen.screenshot(style, "quote-style");
        // Choosing the standard style closes the style screen straight away.
        tap(screen, style, R.id.iv_standard);
        assertTrue(style.isFinishing());
        assertFalse(SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true));
        // Opens settings again and checks that its row now shows the standard label.
        SettingsActivity again = settings();
        assertTrue(shown(again), shown(again).contains(again.getString(R.string.quote_standard)));
    }

    /** The first-run settings choose the colour (kept by the server) and open the main screen. */
    @Test
    public void firstRunSettings() throws Exception {
        // signIn returns the server-side user JSON, so the colour chosen on the first-run screen
        // can be read back from it.
        JsonObject user = signIn(screen);
        InitSettingActivity init = screen.start(InitSettingActivity.class);
        tap(screen, init, R.id.tv_color);
        UserScreens.tapInDialog(screen, init.getString(R.string.green_rise_and_fall_red));
        assertEquals(2, user.get("lineColorHk").getAsInt());
        screen.screenshot(init, "first-run");
        tap(screen, init, R.id.btn_confirm);
        // Confirming must start MainActivity, which screen.follow expects as the activity the
        // first-run screen started.
        screen.follow(init, com.fentalor.stock.enter.MainActivity.class);
    }

    /** Settings, message settings show whether the system lets the app notify. */
    @Test
    public void notificationSettings() throws Exception {
        signIn(screen);
        SettingsActivity settings = settings();
        tap(screen, settings, R.id.message_settings);
        MessageSettingActivity messages = screen.follow(settings, MessageSettingActivity.class);
        screen.screenshot(messages, "notifications");
        // Only checks that the container of the message settings is shown. The screenshot records
        // its content.
        assertTrue(messages.findViewById(R.id.mLayoutContainer).isShown());
    }

    /** Ten taps on the settings title show the developer row; its environment switch logs out. */
    @Test
    public void developerSettings() throws Exception {
        // Hides the developer row before the taps, so only the ten title taps can reveal it.
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_debug_info_show", false);
        String environment = AppEnv.getConnEnv();
        // Chooses whichever of uat and sit is not current, so the switch always changes the
        // environment. For example, sit or any other value gives uat.
        String other = "uat".equals(environment) ? "sit" : "uat";
        signIn(screen);
        SettingsActivity settings = settings();
        View title = settings.findViewById(R.id.title_tv);
        // Ten clicks on the title in a row reveal the debug_info row. The 300 ms wait lets the
        // screen show it before isShown is checked.
        for (int i = 0; i < 10; i++) title.performClick();
        screen.waitFor(300);
        assertTrue(settings.findViewById(R.id.debug_info).isShown());
        tap(screen, settings, R.id.debug_info);
        DebugActivity debug = screen.follow(settings, DebugActivity.class);
        screen.screenshot(debug, "developer");
        tap(screen, debug, R.id.connect_env);
        // The first dialog is answered by its literal option label, and the second by the display
        // name of the target environment.
        UserScreens.tapInDialog(screen, "切换环境");
        UserScreens.tapInDialog(screen, AppEnv.toEnvDisplayName(other));
        assertEquals(other, AppEnv.getConnEnv());
        // Switching environments signs the user out asynchronously, so the test waits up to 5 s.
        screen.waitUntil(5000, () -> !SingleManager.getUserInfo().isLoggedIn());
        assertFalse(SingleManager.getUserInfo().isLoggedIn());
        // Puts the original environment back, because AppEnv keeps it after this test ends.
        AppEnv.setConnEnv(environment);
    }
}
