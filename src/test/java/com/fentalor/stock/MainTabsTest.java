/*
 * Runs the app's main screen under Robolectric and clicks each of the five bottom tabs in turn.
 * After each click it checks that the fragment under that tab's tag has the expected class and is
 * visible, and captures a screenshot. A second test lays out a three-row list with the app's
 * vertical divider. It checks both the gap the divider reserves and the colour drawn in it.
 */
package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.views.RecyclerListVertivalDivider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen opens (behind the signature check) and each of its five bottom tabs
 * shows its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MainTabsTest {
    /**
     * Supplies start, waitFor, follow and screenshot, which both tests rely on.
     */
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        // tabs, tags and screens are parallel arrays: index i pairs one tab button with its
        // fragment tag and the simple class name expected there.
        int[] tabs = {R.id.radio_optional, R.id.radio_market, R.id.radio_info, R.id.radio_trade, R.id.radio_mine};
        String[] tags = {"price", "market", "info", "trade", "me"};
        String[] screens = {"QuotesFragment", "MarketContainerFragment", "CommunityFragment", "FundOpenAccountFragment", "MineFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Gives the fragment transaction time to finish before the manager is searched by tag.
            screen.waitFor(1000);
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertEquals(screens[i], fragment.getClass().getSimpleName());
            // Visibility matters as well as existence, since a fragment from an earlier tab may
            // remain added but hidden.
            assertTrue(fragment.isVisible());
            screen.screenshot(main, "shell-tab-" + tags[i]);
        }
    }

    /** The app's vertical list divider keeps its height free below each row and draws itself there. */
    @Test
    public void listDividerBelowEachRow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(host);
                // Each row is fixed at 100 px high, which is the base for the offsets checked
                // below.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Built with height 6. The second row's expected top of 106 is row 0 (0 to 100) plus the 6
        // px gap below it.
        list.addItemDecoration(new RecyclerListVertivalDivider(null, red, 6));
        host.setContentView(list);
        // Lets the list lay out its rows before their positions are read.
        screen.waitFor(300);
        assertEquals(106, list.getChildAt(1).getTop());
        // The bitmap matches the list's measured size, so drawing it captures the whole list.
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        // y = 103 lies inside the gap from 100 to 106 between rows 0 and 1, where only the divider
        // paints.
        assertEquals(Color.RED, drawn.getPixel(10, 103));
        screen.screenshot(host, "list-divider");
    }
}
