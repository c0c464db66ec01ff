package com.fentalor.stock.module.quote.warrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs O2, O3 and O5: the warrants of an underlying, the underlying picker and the issuers'
 * scores, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WarrantScreensTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** O2: the warrants of 00700 (link warrant_all?market=hk&code=00700), none of another stock. */
    @Test
    public void o2WarrantsOfUnderlying() throws Exception {
        Class<Activity> warrants = DerivativeScreens.cls("quote.warrant.WarrantActivity");
        DerivativeScreens.signIn(screen);
        Intent intent = DerivativeScreens.intent(warrants).putExtra("key_market", "hk").putExtra("key_symbol", "00700");
        Activity list = screen.start(warrants, intent);
        String shown = DerivativeScreens.waitForTexts(screen, list, "21875", "61234");
        assertTrue(shown, shown.contains("21875") && shown.contains("61234"));
        assertFalse(shown, shown.contains("23045"));
        screen.screenshot(list, "o2-warrants-of-00700");
    }

    /** O3: the picker finds 09988 by its code; choosing it hands the stock back to the list. */
    @Test
    public void o3UnderlyingPicker() throws Exception {
        Class<Activity> search = DerivativeScreens.cls("quote.warrant.WarrantStockSearchActivity");
        Activity picker = screen.start(search, DerivativeScreens.intent(search).putExtra("key_search_type", 0));
        ((EditText) picker.findViewById(R.id.search_key_et)).setText("0998");
        String shown = DerivativeScreens.waitForTexts(screen, picker, "09988");
        assertTrue(shown, shown.contains("09988"));
        screen.screenshot(picker, "o3-underlying-picker");
        RecyclerView results = picker.findViewById(R.id.recycler_view);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.waitFor(300);
        assertTrue(picker.isFinishing());
        assertEquals("09988", shadowOf(picker).getResultIntent().getStringExtra("key_symbol"));
    }

    /** O5: the issuers are ranked by their score with their spreads and amounts. */
    @Test
    public void o5IssuerScores() throws Exception {
        Class<Activity> scores = DerivativeScreens.cls("quote.warrant.WarrantBrokerScoreActivity");
        Activity ranking = screen.start(scores);
        String shown = DerivativeScreens.waitForTexts(screen, ranking, "UB", "JP", "GS");
        assertTrue(shown, shown.indexOf("UB") < shown.indexOf("GS"));
        screen.screenshot(ranking, "o5-issuer-scores");
    }
}
