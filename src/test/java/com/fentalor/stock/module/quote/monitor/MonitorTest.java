package com.fentalor.stock.module.quote.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorMainFrag;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.views.AutoSizeTextView;
import com.fentalor.stock.views.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The market monitor's signals and its push settings, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MonitorTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The monitor (link smart_monitor) opens on the signals of the watchlist's stocks, newest first. */
    @Test
    public void monitorSignals() throws Exception {
        DerivativeScreens.signIn(screen);
        Activity monitor = DerivativeScreens.link(screen, "smart_monitor");
        assertTrue(monitor instanceof MonitorElfActivity);
        String shown = DerivativeScreens.waitForTexts(screen, monitor, "Large buy", "Rapid fall");
        assertTrue(shown, shown.indexOf("Large buy") < shown.indexOf("Rapid fall"));
        assertFalse(shown, shown.contains("Large sell"));
        // titled, and its rows name the stocks in the app's language (traditional)
        assertEquals(monitor.getString(R.string.monitor_center), ((TitleBar) monitor.findViewById(R.id.title_bar)).getTitle());
        assertTrue(shown, shown.contains("蘋果") && !shown.contains("苹果"));
        screen.screenshot(monitor, "monitor-signals");
        // The market tabs list their signals too, each row's figures drawn whole inside the row.
        for (String market : new String[]{"HK", "US"}) {
            ScreenTestRule.clickable(monitor.getWindow().getDecorView(), market).performClick();
            screen.waitFor(1000);
            // Drawn, the frame moves the pager to the tapped page.
            screen.screenshot(monitor, "monitor-" + market);
            assertTrue(market, screen.waitUntil(10000, () -> DetailScreens.all(monitor.getWindow().getDecorView(), TextView.class).stream()
                    .anyMatch(chip -> "New stocks".contentEquals(chip.getText()) && onScreen(chip)) && figuresWhole(monitor)));
        }
        // The notice icon beside the title shows and opens the monitor's introduction page.
        View notice = ((TitleBar) monitor.findViewById(R.id.title_bar)).getTitleRightImageView();
        assertTrue(notice.isShown() && notice.getWidth() > 0);
        notice.performClick();
        Activity introduction = screen.follow(monitor, CommonWebViewActivity.class);
        String page = Shadows.shadowOf((WebView) introduction.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/smart/smart/introduction-page.html#/stare-trend"));
    }

    /** The monitor rebuilt by the system (a turn of the screen) shows its signal list once. */
    @Test
    public void monitorRecreatedOnce() throws Exception {
        FragmentActivity monitor = Robolectric.buildActivity(MonitorElfActivity.class).setup().recreate().get();
        screen.waitFor(500);
        assertEquals(1, monitor.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MonitorMainFrag).count());
    }

    /** Shown on the page in view (the pager keeps its neighbour pages laid out beside it). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        if (!view.isShown()) return false;
        view.getLocationOnScreen(at);
        return at[0] >= 0 && at[0] < view.getRootView().getWidth();
    }

    private static boolean figuresWhole(Activity monitor) {
        int shown = 0;
        for (TextView figure : DetailScreens.all(monitor.getWindow().getDecorView(), AutoSizeTextView.class)) {
            if (!onScreen(figure) || figure.getText().length() == 0) continue;
            Paint.FontMetricsInt line = figure.getPaint().getFontMetricsInt();
            if (line.bottom - line.top > figure.getHeight() - figure.getPaddingTop() - figure.getPaddingBottom()) return false;
            shown++;
        }
        return shown > 0;
    }

    /** A signal's push switch turned on in the monitor's settings is kept and shown on when reopened. */
    @Test
    public void pushSettingKept() throws Exception {
        DerivativeScreens.signIn(screen);
        Activity monitor = DerivativeScreens.link(screen, "smart_monitor");
        TextView pushSettings = ((TitleBar) monitor.findViewById(R.id.title_bar)).getRightView();
        assertEquals(monitor.getString(R.string.monitor_push_setting), pushSettings.getText().toString());
        pushSettings.performClick();
        Activity first = screen.follow(monitor, MonitorPushSettingActivity.class);
        DerivativeScreens.waitForTexts(screen, first, "New low");
        // the title bar's right view names My pushes and opens it
        TextView myPushes = ((TitleBar) first.findViewById(R.id.title_bar)).getRightView();
        assertEquals(first.getString(R.string.monitor_my_push), myPushes.getText().toString());
        myPushes.performClick();
        screen.follow(first, MyMonitorPushActivity.class);
        CompoundButton newLow = switchOf(first, 4);
        assertFalse(newLow.isChecked());
        newLow.performClick();
        screen.waitFor(1000);

        Activity again = screen.start(MonitorPushSettingActivity.class);
        DerivativeScreens.waitForTexts(screen, again, "New low");
        assertTrue(switchOf(again, 4).isChecked());
        screen.screenshot(again, "monitor-push-settings");
    }

    private static CompoundButton switchOf(Activity activity, int signalId) {
        View row = DerivativeScreens.withTag(activity.findViewById(R.id.mSwitchContainerLayout), signalId);
        assertNotNull("no switch for signal " + signalId, row);
        return row.findViewById(R.id.switch_button);
    }
}
