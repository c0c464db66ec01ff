/*
 * Screen tests of the warrant list, its type filter, the underlying picker and the issuer ranking,
 * run with native graphics on a fixed 360x760dp xxhdpi screen. The ScreenTestRule field waits,
 * follows started activities and saves screenshots, while DerivativeScreens opens deep links and
 * the main screen and waits for given texts. Each test opens its screen by a link or from the main
 * screen, waits until the expected codes show, asserts on the collected text, and screenshots the
 * result.
 */
package com.fentalor.stock.module.quote.warrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The warrants of an underlying, the underlying picker and the issuers'
 * scores, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WarrantScreensTest {
    /**
     * The rule wraps every test; the same instance is handed to the helpers so they share its
     * waiting and following.
     */
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The warrants of 00700 (link warrant_all), none of another stock. */
    @Test
    public void warrantsOfUnderlying() throws Exception {
        DerivativeScreens.signIn(screen);
        // The link's market and code query select the underlying whose warrants are listed.
        Activity list = DerivativeScreens.link(screen, "warrant_all?market=hk&code=00700");
        // waitForTexts returns all the text it saw, used as the assertion message so a failure
        // prints the screen's contents.
        String shown = DerivativeScreens.waitForTexts(screen, list, "21875", "61234");
        assertTrue(shown, shown.contains("21875") && shown.contains("61234"));
        // A code of another stock's warrant must not appear in 00700's list.
        assertFalse(shown, shown.contains("23045"));
        screen.screenshot(list, "warrants-of-00700");
    }

    /** The type filter set to bulls lists only the underlying's bull contracts; the back arrow closes the list. */
    @Test
    public void typeFilter() throws Exception {
        Activity list = DerivativeScreens.link(screen, "warrant_all?market=hk&code=00700");
        View rows = list.findViewById(R.id.recycler_view);
        // Before filtering, the list holds 62011, which the bull filter must remove.
        assertTrue(DerivativeScreens.waitForTexts(screen, rows, "21875", "62011").contains("62011"));
        list.findViewById(R.id.tv_warrant_type).performClick();
        screen.waitFor(300);
        // The filter opens as a popup window; the application's latest one is that filter.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenTestRule.findText(filter, "Bull").performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // Waits up to 5000 ms until 21875 has gone, so the later reads see the filtered rows and
        // not the old ones.
        screen.waitUntil(5000, () -> !ScreenTestRule.texts(rows).contains("21875"));
        String shown = DerivativeScreens.waitForTexts(screen, rows, "61234", "61388");
        assertTrue(shown, shown.contains("61234") && shown.contains("61388"));
        assertFalse(shown, shown.contains("21875") || shown.contains("62011"));
        // a tap on the back arrow closes the list
        View back = list.findViewById(R.id.iv_back);
        // The tap lands on the arrow's centre in window coordinates, its location plus half its
        // width and height, and goes through the decor view like a real touch rather than a
        // performClick.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        DetailScreens.tapAt(list.getWindow().getDecorView(), at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f);
        assertTrue(list.isFinishing());
    }

    /** The list's search finds 09988 by its code; choosing it opens the warrants of 09988. */
    @Test
    public void underlyingPicker() throws Exception {
        Activity list = DerivativeScreens.link(screen, "warrant_all?market=hk&code=00700");
        list.findViewById(R.id.warrant_search_tv).performClick();
        Activity picker = screen.follow(list, WarrantStockSearchActivity.class);
        ((EditText) picker.findViewById(R.id.search_key_et)).setText("0998");
        String shown = DerivativeScreens.waitForTexts(screen, picker, "09988");
        assertTrue(shown, shown.contains("09988"));
        screen.screenshot(picker, "underlying-picker");
        RecyclerView results = picker.findViewById(R.id.recycler_view);
        // The first result row is taken to be 09988.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity other = screen.follow(picker, WarrantActivity.class);
        // The opened warrant list gets the chosen code in its key_symbol extra.
        assertEquals("09988", other.getIntent().getStringExtra("key_symbol"));
    }

    /** The warrants overview's issuer entry ranks the issuers by their score. */
    @Test
    public void issuerScores() throws Exception {
        FragmentActivity main = DerivativeScreens.openMain(screen);
        // The issuer entry lives in the warrant overview fragment inside the main screen.
        Fragment overview = DerivativeScreens.warrantOverview(screen, main);
        overview.requireView().findViewById(R.id.broker_score_layout).performClick();
        Activity ranking = screen.follow(main, WarrantBrokerScoreActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, ranking, "UB", "JP", "GS");
        // UB comes before GS in the collected text, so it ranks higher.
        assertTrue(shown, shown.indexOf("UB") < shown.indexOf("GS"));
        screen.screenshot(ranking, "issuer-scores");
    }
}
