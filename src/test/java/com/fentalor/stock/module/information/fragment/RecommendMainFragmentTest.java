/*
 * Opens the Recommended news tab and checks the ticker headline, the article order and the English
 * chip's layout. It then drives paging by calling the fragment's onLoadMore directly: the first
 * page has 12 items, the next adds 4, and a further call adds nothing and shows the no-more
 * footer.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recommended tab shows the 7x24 ticker, the language chips and the recommended news,
 * newest first, a page at a time until there is no more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class RecommendMainFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void recommendedTabShowsTickerAndNews() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        InfoTab.select(screen, main, "Recommended");
        View root = main.getWindow().getDecorView();
        // "Hong Kong stocks close higher" is a list article, while the headline checked next comes
        // from the 7x24 ticker.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("Hong Kong stocks close higher")));
        String texts = ScreenTestRule.texts(root);
        assertTrue(texts, texts.contains("Hang Seng Index opens 0.6% higher"));
        // The newer article must come earlier in the text collected from the screen, meaning it is
        // shown above the older one.
        assertTrue(texts, texts.indexOf("Hong Kong stocks close higher") < texts.indexOf("US market outlook"));
        // the language chip's text fits the chip's fixed box on one line
        TextView english = ScreenTestRule.findText(root.findViewById(R.id.news_type_selection_view), main.getString(R.string.en3));
        // A width above zero shows the chip was laid out, and a single line shows the label was
        // not wrapped inside its fixed box.
        assertTrue(english.getWidth() > 0 && english.getLineCount() == 1);
        screen.screenshot(main, "info-recommended");
    }

    @Test
    public void loadMoreAppendsTheNextPageAfterTheLastScore() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        Fragment page = InfoTab.select(screen, main, "Recommended");
        RecyclerView list = page.getView().findViewById(R.id.mNewsRecyclerView);
        // The first page yields 12 adapter items.
        assertTrue(screen.waitUntil(5000, () -> list.getAdapter().getItemCount() == 12));

        ((OnLoadMoreListener) page).onLoadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refreshLayout));
        // The second page brings the total from 12 to 16, so it adds 4 items after the last one.
        assertTrue(screen.waitUntil(5000, () -> list.getAdapter().getItemCount() == 16));
        // The list is scrolled to the last item so its view is bound before its text is read.
        list.scrollToPosition(15);
        screen.waitFor(500);
        String texts = ScreenTestRule.texts(list);
        assertTrue(texts, texts.contains("Chip stocks slide"));
        // Position 11 is the last item of the first page, where the news_more_refresh text is
        // expected.
        list.scrollToPosition(11);
        screen.waitFor(500);
        assertTrue(ScreenTestRule.texts(list).contains(main.getString(R.string.news_more_refresh)));

        // a pull past the last page keeps the list and the footer says there is no more
        ((OnLoadMoreListener) page).onLoadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refreshLayout));
        screen.waitFor(2000);
        // The count stays at 16 after the call past the last page, so no items are added or
        // cleared.
        assertTrue(list.getAdapter().getItemCount() == 16);
        assertTrue(ScreenTestRule.texts(page.getView()).contains(main.getString(R.string.srl_footer_nothing)));
    }
}
