/*
 * Opens the 7x24 news tab and checks that the HK flashes appear newest first without US ones. It
 * also checks that each related stock's change chip is tinted to match the colour of its change
 * text. Checking the US radio button switches the list to US flashes.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 7x24 tab lists the flashes of the HK market, newest first, with their times.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WeekNewsFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void sevenDayTabListsHkFlashesNewestFirst() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        View page = InfoTab.select(screen, main, "7x24").getView();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Tencent repurchases")));
        String texts = ScreenTestRule.texts(page);
        // The later flash appears earlier in the collected text.
        assertTrue(texts, texts.indexOf("Hang Seng Index opens") < texts.indexOf("Tencent repurchases"));
        // "Apple shares extend" is a US flash, so it must not appear on the default HK list.
        assertFalse(texts, texts.contains("Apple shares extend"));
        // a related stock's chip is tinted in the colour of its change (guest: scheme 2), a rise's in the scheme's rise colour
        boolean rising = false;
        for (TextView change : DetailScreens.all(page, TextView.class)) {
            // Only the change text views of related stocks are checked; all other text views are
            // skipped.
            if (change.getId() != R.id.stock_chg_tv) continue;
            // The chip is the change text's parent, whose background is a GradientDrawable, and
            // its default colour is the tint.
            int tint = ((GradientDrawable) ((View) change.getParent()).getBackground()).getColor().getDefaultColor();
            int colour = change.getCurrentTextColor();
            // Exact colours may differ between text and tint, so only the dominant hue is
            // compared: red outweighing green in the text must mean the same in the tint.
            assertEquals(Color.red(colour) > Color.green(colour), Color.red(tint) > Color.green(tint));
            // A chip counts as rising when its text colour equals the colour CommonUtils gives for
            // a positive change, 1.
            rising |= colour == CommonUtils.getPriceColor(1);
        }
        // At least one flash must show a rising stock.
        assertTrue(rising);
        screen.screenshot(main, "info-7x24");
    }

    @Test
    public void usButtonSwitchesToUsFlashes() {
        FragmentActivity main = InfoTab.open(screen);
        View page = InfoTab.select(screen, main, "7x24").getView();
        ((RadioButton) page.findViewById(R.id.radio_us)).setChecked(true);
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Apple shares extend")));
        // The HK flash must be gone too, so the US list replaces the HK one rather than being
        // added to it.
        assertFalse(ScreenTestRule.texts(page).contains("Tencent repurchases"));
    }
}
