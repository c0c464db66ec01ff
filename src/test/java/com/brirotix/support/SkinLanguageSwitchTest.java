package com.brirotix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.support.app.AppInitializer;
import com.brirotix.support.language.LanguageUtils;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.app.SkinAppCompatViewInflater;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.SettingsActivity;
import com.fentalor.stock.module.user.SkinSettingActivity;
import com.flyco.tablayout.TabStrip;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * An open screen is recoloured by a skin switch that outlives a restart; night chosen in
 * Settings darkens the open main screen's tab bar, tab strips, notice banner, watchlist rows and
 * Trade tab and a dialog's buttons read, day lightens them again; a language chosen
 * in Settings re-translates the open Me tab from the language pack the server served at the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SkinLanguageSwitchTest {
    private static final int LIGHT = 0xFF6200EE; // design_default_color_primary
    private static final int DARK = 0xFF3700B3;  // design_default_color_primary_dark

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void skinRecoloursAndPersists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app).attach(app).add(new SkinAppCompatViewInflater()).start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SkinCompatTextView text = new SkinCompatTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/design_default_color_primary").build());
        SkinCompatView view = new SkinCompatView(activity);
        view.setBackgroundResource(com.google.android.material.R.color.design_default_color_primary);
        LinearLayout root = new LinearLayout(activity);
        root.addView(text);
        root.addView(view);
        activity.setContentView(root);
        assertEquals(LIGHT, text.getCurrentTextColor());

        // the suffix strategy resolves name_dark for a skin named "dark"
        SkinManager.getInstance().loadSkin("dark.skin", null, SkinManager.SKIN_LOADER_STRATEGY_ASSETS);
        assertFalse(SkinResources.getInstance().isDefaultSkin());
        assertEquals(DARK, text.getCurrentTextColor());
        assertEquals(DARK, ((ColorDrawable) view.getBackground()).getColor());
        SkinManager.getInstance().loadSkin("", null, SkinManager.SKIN_LOADER_STRATEGY_NONE);
        assertEquals(LIGHT, text.getCurrentTextColor());

        AppInitializer.init(app); // a restart reads the saved choice again
        assertTrue(SkinResources.getInstance().isDefaultSkin());
    }

    @Test
    public void settingsNightSkinDarkensTheTabBar() throws Exception {
        screen.signIn(screen.server().getStore().userBy("phoneNumber", "13800000001"));
        FragmentActivity main = screen.start(MainActivity.class);
        main.findViewById(R.id.radio_trade).performClick();
        screen.waitFor(1500);
        main.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(500);
        main.findViewById(R.id.setting).performClick();
        SettingsActivity settings = screen.follow(main, SettingsActivity.class);
        settings.findViewById(R.id.skin_setting).performClick();
        SkinSettingActivity skin = screen.follow(settings, SkinSettingActivity.class);
        skin.findViewById(R.id.iv_night).performClick();
        screen.waitFor(500);
        // the open main screen's tab bar takes the night title-bar colour, as the title bars do
        View tabBar = main.findViewById(R.id.bottom_tab_radio_group);
        assertEquals(main.getColor(R.color.titleBarBackground_night), ((ColorDrawable) tabBar.getBackground()).getColor());
        // so do the main screens: tab strips' titles, the notice banner, watchlist rows, the Trade tab's top
        View quotes = main.getSupportFragmentManager().findFragmentByTag("price").getView();
        View trade = main.getSupportFragmentManager().findFragmentByTag("trade").getView();
        int[] night = {R.color.textColorPrimary_night, R.color.textColorSecond_night, R.color.notification_bar_bg_color_night,
                R.color.backgroundSecond_night, R.color.grayBackground_night, R.color.textColorPrimary_night};
        assertEquals(colours(main, night), mainScreenColours(quotes, trade));
        screen.screenshot(main, "night-tab-bar");
        // a dialog opened in night reads: its Cancel takes the night button colour
        settings.findViewById(R.id.clear_cache).performClick();
        screen.waitFor(300);
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals(main.getColor(R.color.dialogCancelBtnTextColor_night), cancel.getCurrentTextColor());
        cancel.performClick();
        skin.findViewById(R.id.iv_white).performClick();
        screen.waitFor(700);
        assertEquals(main.getColor(R.color.titleBarBackground), ((ColorDrawable) tabBar.getBackground()).getColor());
        int[] day = {R.color.textColorPrimary, R.color.textColorSecond, R.color.notification_bar_bg_color,
                R.color.backgroundSecond, R.color.grayBackground, R.color.textColorPrimary};
        assertEquals(colours(main, day), mainScreenColours(quotes, trade));
    }

    private static List<Integer> colours(Activity activity, int[] ids) {
        List<Integer> colours = new ArrayList<>();
        for (int id : ids) colours.add(activity.getColor(id));
        return colours;
    }

    /** Quotes: the strip's selected and next titles, the banner, the first watchlist row; Trade: the top, a card's selected tab. */
    private static List<Integer> mainScreenColours(View quotes, View trade) {
        TabStrip strip = quotes.findViewById(R.id.tab_layout);
        RecyclerView list = quotes.findViewById(R.id.recycler_view);
        return Arrays.asList(strip.getTitleView(0).getCurrentTextColor(), strip.getTitleView(1).getCurrentTextColor(),
                ((ColorDrawable) quotes.findViewById(R.id.ll_marquee).getBackground()).getColor(),
                ((GradientDrawable) list.getChildAt(0).getBackground()).getColor().getDefaultColor(),
                background(trade.findViewById(R.id.app_bar)),
                ((TabStrip) trade.findViewById(R.id.tab_layout)).getTitleView(0).getCurrentTextColor());
    }

    private static int background(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor()
                : ((MaterialShapeDrawable) view.getBackground()).getFillColor().getDefaultColor();
    }

    @Test
    public void settingsLanguageRetranslatesTheOpenScreen() throws Exception {
        Activity main = screen.start(MainActivity.class);
        main.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(500);
        // the app starts in the machine's language; the test picks another: English, else traditional Chinese
        boolean english = !"en_US".equals(LanguageUtils.getLanguage());
        TextView settings = main.findViewById(R.id.setting);
        TextView security = main.findViewById(R.id.account_security);
        assertFalse(settings.getText().toString(), settings.getText().toString().contains("|"));
        settings.performClick();
        SettingsActivity settingsScreen = screen.follow(main, SettingsActivity.class);
        settingsScreen.findViewById(R.id.language_switch).performClick();
        screen.waitFor(500);
        ScreenTestRule.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settingsScreen.getString(english ? R.string.english : R.string.traditional_chinese)).performClick();
        screen.waitFor(1500);
        assertEquals(english ? "en_US" : "zh_HK", LanguageUtils.getLanguage());
        assertEquals(english ? "Settings" : "設置", settings.getText().toString());
        assertEquals(english ? "Account security" : "帳戶安全", security.getText().toString());
        // the main screen then recreates itself in the new language, as a fresh one shows it
        Activity again = screen.start(MainActivity.class);
        again.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(500);
        assertEquals(english ? "Settings" : "設置", ((TextView) again.findViewById(R.id.setting)).getText().toString());
        screen.screenshot(again, "language-me-tab");
    }
}
