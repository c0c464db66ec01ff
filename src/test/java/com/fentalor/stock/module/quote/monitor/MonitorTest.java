package com.fentalor.stock.module.quote.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.views.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs S3-S4: the market monitor's signals and its push settings, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MonitorTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** S3: the monitor (link smart_monitor) opens on the signals of the watchlist's stocks, newest first. */
    @Test
    public void s3MonitorSignals() throws Exception {
        DerivativeScreens.signIn(screen);
        Activity monitor = DerivativeScreens.link(screen, "smart_monitor");
        assertTrue(monitor instanceof MonitorElfActivity);
        String shown = DerivativeScreens.waitForTexts(screen, monitor, "Large buy", "Rapid fall");
        assertTrue(shown, shown.indexOf("Large buy") < shown.indexOf("Rapid fall"));
        assertFalse(shown, shown.contains("Large sell"));
        screen.screenshot(monitor, "s3-monitor-signals");
    }

    /** S4: a signal's push switch turned on in the monitor's settings is kept and shown on when reopened. */
    @Test
    public void s4PushSettingKept() throws Exception {
        DerivativeScreens.signIn(screen);
        Activity monitor = DerivativeScreens.link(screen, "smart_monitor");
        ((TitleBar) monitor.findViewById(R.id.title_bar)).getRightView().performClick();
        Activity first = screen.follow(monitor, MonitorPushSettingActivity.class);
        DerivativeScreens.waitForTexts(screen, first, "New low");
        CompoundButton newLow = switchOf(first, 4);
        assertFalse(newLow.isChecked());
        newLow.performClick();
        screen.waitFor(1000);

        Activity again = screen.start(MonitorPushSettingActivity.class);
        DerivativeScreens.waitForTexts(screen, again, "New low");
        assertTrue(switchOf(again, 4).isChecked());
        screen.screenshot(again, "s4-monitor-push-settings");
    }

    private static CompoundButton switchOf(Activity activity, int signalId) {
        View row = DerivativeScreens.withTag(activity.findViewById(R.id.mSwitchContainerLayout), signalId);
        assertNotNull("no switch for signal " + signalId, row);
        return row.findViewById(R.id.switch_button);
    }
}
