/*
 * Drives the stock screener under Robolectric: each test opens the screener through its in-app
 * link, taps conditions and dialogs, and checks the counts, results, watchlist writes and saved
 * screeners that come back from the server. lowPe picks the P/E condition on the first page.
 * results builds on it: it can add a typed price range, then signs in, searches and follows into
 * the results activity. group reads back the watchlist the server stored. Fixed waits after each
 * tap let dialogs open and server answers land before the next lookup.
 */
package com.fentalor.stock.module.quote.stockpicker;

import static com.fentalor.stock.module.quote.ScreenTestRule.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Stream;

/** The stock screener, its results and the saved screeners, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StockPickerTest {
    /**
     * JUnit makes a fresh rule for each test. The tests use it to start activities, follow the
     * activity another one launches, wait, take screenshots and reach the server's store.
     */
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** Opens the screener by its in-app link and picks "P/E below 20" on the Hong Kong page. */
    private StockPickerActivity lowPe() {
        // Fragment 0 serves as the Hong Kong page here and in every later lookup, on the strength
        // of market=hk in the link.
        Intent link = SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://stock_screener?market=hk");
        StockPickerActivity picker = screen.start(StockPickerActivity.class, link);
        View hk = picker.getSupportFragmentManager().getFragments().get(0).requireView();
        // The condition labels come from the server, so the label must be waited for before it can
        // be found and clicked.
        DerivativeScreens.waitForTexts(screen, hk, "市盈率");
        clickable(hk, "市盈率").performClick();
        // 300 ms lets the condition's dialog open. Reading the latest dialog any sooner would
        // return none or an older one.
        screen.waitFor(300);
        // action_btn confirms the choice. The following 1 s wait lets the server's count of
        // matching stocks come back before the caller reads the summary.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        screen.waitFor(1000);
        return picker;
    }

    /** The screener's conditions come from the server; choosing one counts the stocks meeting it. */
    @Test
    public void conditions() throws Exception {
        StockPickerActivity picker = lowPe();
        View hk = picker.getSupportFragmentManager().getFragments().get(0).requireView();
        // summary_select shows how many conditions are chosen and how many stocks match. The check
        // passes whenever a 3 appears anywhere in that text, and the shown text is also the
        // failure message.
        String shown = ScreenTestRule.texts(hk.findViewById(R.id.summary_select));
        screen.screenshot(picker, "screener");
        assertTrue(shown, shown.contains("3"));
    }

    /** Opens the results of the "P/E below 20" screen as the signed-in user, with a typed price range 50~400 if asked. */
    private StockPickResultActivity results(boolean priceRange) {
        StockPickerActivity picker = lowPe();
        if (priceRange) {
            View hk = picker.getSupportFragmentManager().getFragments().get(0).requireView();
            // The price condition's dialog offers a custom choice. picker_custom opens a second
            // dialog with from and to fields, so each step waits for its dialog before reading the
            // latest one.
            clickable(hk, "最新价").performClick();
            screen.waitFor(300);
            ShadowDialog.getLatestDialog().findViewById(R.id.picker_custom).performClick();
            screen.waitFor(300);
            Dialog range = ShadowDialog.getLatestDialog();
            ((EditText) range.findViewById(R.id.place_from)).setText("50");
            ((EditText) range.findViewById(R.id.place_to)).setText("400");
            // Confirming the range triggers a recount. The 1 s wait lets it finish before the
            // search runs.
            range.findViewById(R.id.picker_confirm).performClick();
            screen.waitFor(1000);
        }
        // Signing in comes before the search so the results screen runs as the user whose
        // watchlist group reads back.
        DerivativeScreens.signIn(screen);
        picker.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.picker_search).performClick();
        // follow returns the activity the search tap launched from the picker.
        return screen.follow(picker, StockPickResultActivity.class);
    }

    /** The results list the stocks the server finds; selected, they go into the watchlist. */
    @Test
    public void resultsToWatchlist() throws Exception {
        StockPickResultActivity result = results(false);
        // Waits until all three names are shown and returns the screen's texts. Those texts serve
        // as the failure message below.
        String shown = DerivativeScreens.waitForTexts(screen, result, "騰訊控股", "阿里巴巴-W", "滙豐控股");
        screen.screenshot(result, "screener-results");
        assertTrue(shown, shown.contains("滙豐控股"));
        // a rise is drawn in the rise colour of the user's scheme, as on the other screens
        assertEquals(CommonUtils.getPriceColor(1.0), ScreenTestRule.findText(result.getWindow().getDecorView(), "+0.95%").getCurrentTextColor());
        // Two taps on btn_left, then btn_right, lead to the group dialog. The poll below expects
        // both 00700 and 00005 to arrive, so these taps must leave at least those rows selected.
        result.findViewById(R.id.btn_left).performClick();
        result.findViewById(R.id.btn_left).performClick();
        result.findViewById(R.id.btn_right).performClick();
        screen.waitFor(300);
        Dialog groups = ShadowDialog.getLatestDialog();
        // The "Tech" label is tapped by its text. The poll reads gid 11, so the test relies on
        // that group id in the server's data.
        clickable(groups.getWindow().getDecorView(), "Tech").performClick();
        groups.findViewById(R.id.tv_confirm).performClick();
        // The write reaches the server asynchronously, so the store is polled for up to 6 s until
        // both codes appear in the group's list.
        assertTrue(screen.waitUntil(6000, () -> {
            String tech = group(11).toString();
            return tech.contains("00700") && tech.contains("00005");
        }));
    }

    /** The signed-in user's watchlist group as the stand-in server keeps it. */
    private JsonArray group(int gid) {
        // The store keeps watchlist groups per user id. A user with nothing saved yet gives null,
        // which becomes an empty array so the poll keeps trying instead of throwing.
        JsonObject saved = screen.server().getStore().object("watchlistGroups").getAsJsonObject("10000001");
        if (saved == null) return new JsonArray();
        // Looks for the group whose gid matches. No match also gives an empty array.
        for (JsonElement g : saved.getAsJsonArray("group")) {
            if (g.getAsJsonObject().get("gid").getAsInt() == gid) return g.getAsJsonObject().getAsJsonArray("list");
        }
        return new JsonArray();
    }

    /** A screen saved from its results is listed under "my screeners", typed range included, and runs again from there. */
    @Test
    public void savedScreeners() throws Exception {
        // The typed 50~400 range is set here so that the saved screener can be checked for it
        // below.
        StockPickResultActivity result = results(true);
        DerivativeScreens.waitForTexts(screen, result, "騰訊控股");
        // On the results screen btn_right asks for a name. et_input takes it, and the same name
        // later titles the saved screener's results.
        result.findViewById(R.id.btn_right).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("Low PE");
        name.findViewById(R.id.tv_confirm).performClick();
        // The save must reach the server before the screener is reopened and its list reloaded.
        screen.waitFor(1000);
        StockPickerActivity picker = screen.start(StockPickerActivity.class,
                SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://stock_screener?market=hk"));
        // picker_action on a freshly started screener opens the list of saved screeners.
        picker.findViewById(R.id.picker_action).performClick();
        MyStockPickActivity mine = screen.follow(picker, MyStockPickActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, mine, "Low PE");
        screen.screenshot(mine, "my-screeners");
        // "最新价:50" shows the typed lower bound was kept. The absence of "null" checks that no
        // empty field is printed as text.
        assertTrue(shown, shown.contains("Low PE") && shown.contains("最新价:50") && !shown.contains("null"));
        // Tapping a saved screener runs it again, and its results screen carries the saved name.
        clickable(mine.getWindow().getDecorView(), "Low PE").performClick();
        StockPickResultActivity saved = screen.follow(mine, StockPickResultActivity.class);
        shown = DerivativeScreens.waitForTexts(screen, saved, "Low PE", "滙豐控股");
        assertTrue(shown, shown.contains("Low PE") && shown.contains("滙豐控股"));
    }

    /** An industry chosen on the industry screen (an exact condition) keeps only that industry's stocks. */
    @Test
    public void industryConditionKeepsItsStocks() throws Exception {
        Intent link = SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://stock_screener?market=hk");
        StockPickerActivity picker = screen.start(StockPickerActivity.class, link);
        View hk = picker.getSupportFragmentManager().getFragments().get(0).requireView();
        DerivativeScreens.waitForTexts(screen, hk, "所属行业");
        clickable(hk, "所属行业").performClick();
        // The industry label opens a separate selection activity rather than a dialog.
        IndustrySelectActivity industries = screen.follow(picker, IndustrySelectActivity.class);
        View list = industries.getWindow().getDecorView();
        // the list is in the app's language: simplified, traditional or English
        String[] names = {"资讯科技", "資訊科技", "Information Technology"};
        // The list may be in any of three languages. The wait ends once any one name shows, and
        // the next line clicks the first name actually present.
        screen.waitUntil(5000, () -> Stream.of(names).anyMatch(ScreenTestRule.texts(list)::contains));
        clickable(list, Stream.of(names).filter(ScreenTestRule.texts(list)::contains).findFirst().get()).performClick();
        ((TitleBar) industries.findViewById(R.id.title_bar)).getRightView().performClick();
        // Robolectric does not hand a finished activity's result back by itself. The industry
        // screen's result code and intent are delivered to the picker explicitly, and the picker
        // then updates its summary.
        shadowOf(picker).receiveResult(industries.getIntent(), shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        screen.waitFor(1000);
        String summary = ScreenTestRule.texts(hk.findViewById(R.id.summary_select));
        // Exactly one condition matching one stock must be reported for the chosen industry.
        assertTrue(summary, summary.contains("1 conditions, 1 stocks"));
        // removed again from the chosen conditions, its group no longer counts it
        hk.findViewById(R.id.summary_select).performClick();
        screen.waitFor(300);
        // picker_delete removes the condition from the chosen list that summary_select opened.
        hk.findViewById(R.id.picker_delete).performClick();
        screen.waitFor(500);
        // The chosen-count text for one condition is built from the app's own string, so the check
        // works in any language. It must be gone once the condition is removed.
        String chosen = String.format(picker.getString(R.string.stock_picker_select_count), 1);
        assertFalse(ScreenTestRule.texts(hk), ScreenTestRule.texts(hk).contains(chosen));
    }
}
