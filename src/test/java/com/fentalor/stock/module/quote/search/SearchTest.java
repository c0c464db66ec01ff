package com.fentalor.stock.module.quote.search;

import static com.fentalor.stock.module.quote.ScreenTestRule.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.search.api.StrategyItem;
import com.fentalor.stock.module.quote.search.view.AutoMeasureHeightViewPager;
import com.fentalor.stock.module.quote.search.view.SearchETFStrategyView;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.yx.basic.common.SingleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The stock search and the global search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SearchTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * The search link opens the stock search; the pinyin initials "TX" find 騰訊控股 (named in
     * the app's language), whose row opens its detail page and stays in the search history.
     */
    @Test
    public void stockSearch() throws Exception {
        Intent link = SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://search");
        SearchActivity search = screen.start(SearchActivity.class, link);
        ((EditText) search.findViewById(R.id.search_key_et)).setText("TX");
        String shown = DerivativeScreens.waitForTexts(screen, search, "騰訊控股");
        screen.screenshot(search, "stock-search");
        assertTrue(shown, shown.contains("00700"));
        clickable(search.getWindow().getDecorView(), "騰訊控股").performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        SearchActivity again = screen.start(SearchActivity.class, link);
        shown = DerivativeScreens.waitForTexts(screen, again, "騰訊控股");
        assertTrue(shown, shown.contains("騰訊控股"));
    }

    /**
     * The search icon of the quotes tab opens the global search; "腾讯" finds the stock, the
     * news and the post about it; a word that finds nothing shows the empty message.
     */
    @Test
    public void globalSearch() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        main.findViewById(R.id.radio_optional).performClick();
        screen.waitFor(1500);
        Fragment quotes = main.getSupportFragmentManager().findFragmentByTag("price");
        quotes.requireView().findViewById(R.id.iv_search).performClick();
        screen.waitFor(800);
        Activity all = screen.follow(main, SearchAllActivity.class);
        ((EditText) all.findViewById(R.id.et_search)).setText("腾讯");
        String shown = DerivativeScreens.waitForTexts(screen, all, "腾讯控股", "腾讯控股发布季度业绩，游戏收入同比增长", "聊聊腾讯的估值");
        screen.screenshot(all, "global-search");
        assertTrue(shown, shown.contains("腾讯控股发布季度业绩，游戏收入同比增长"));
        assertTrue(shown, shown.contains("聊聊腾讯的估值"));
        // the posts section's title leads on without a crash, though the screen has no posts page
        clickable(all.getWindow().getDecorView(), all.getString(R.string.search_tab_post)).performClick();
        screen.waitFor(500);
        ((EditText) all.findViewById(R.id.et_search)).setText("qqzzx");
        String none = RuntimeEnvironment.getApplication().getString(R.string.no_search_result);
        shown = DerivativeScreens.waitForTexts(screen, all, none);
        screen.screenshot(all, "global-search-nothing-found");
        assertTrue(shown, shown.contains(none));
    }

    /**
     * A pager as tall as its tallest page, holding the search page's recommendation cards: a
     * layout pass measures the pages the pager keeps and adds no page of its own.
     */
    @Test
    public void autoHeightPagerKeepsOneViewPerPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyItem etfs = new StrategyItem();
        etfs.etfList = List.of();
        StrategyItem funds = new StrategyItem();
        funds.fundList = List.of();
        AutoMeasureHeightViewPager pager = new AutoMeasureHeightViewPager(host, null);
        pager.setAdapter(new SearchETFStrategyView(host).new Adapter(host, List.of(etfs, funds)));
        host.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.waitFor(300);
        pager.requestLayout();
        screen.waitFor(300);
        assertEquals(2, pager.getChildCount());
        assertTrue(String.valueOf(pager.getHeight()), pager.getHeight() > 0 && pager.getHeight() < host.getWindow().getDecorView().getHeight() / 2);
        screen.screenshot(host, "search-cards-pager");
    }
}
