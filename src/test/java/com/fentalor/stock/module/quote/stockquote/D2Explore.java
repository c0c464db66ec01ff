package com.fentalor.stock.module.quote.stockquote;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class D2Explore {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void bindingProbe() throws Exception {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        try {
            com.fentalor.stock.databinding.ActivityChipDetailBinding.inflate(a.getLayoutInflater());
            System.out.println("D2 PROBE OK");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, System.getProperty("d2.market", "hk"), System.getProperty("d2.code", "00700"));
        screen.waitFor(3000);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        System.out.println("D2 TABS " + ((com.fentalor.stock.module.quote.stockquote.adapter.StockTabAdapter) pager.getAdapter()).getTabs());
        int tab = Integer.getInteger("d2.tab", 0);
        if (tab > 0) DetailScreens.showTab(screen, detail, tab);
        screen.waitFor(3000);
        screen.screenshot(detail, "d2-detail");
        dump(detail.getSupportFragmentManager(), "");
        tree(detail.getWindow().getDecorView(), "");
    }

    static void tree(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("D2V " + ind + v.getClass().getSimpleName() + " #" + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup && ind.length() < 60) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) tree(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
        }
    }

    static void dump(androidx.fragment.app.FragmentManager fm, String ind) {
        for (Fragment f : fm.getFragments()) {
            System.out.println("D2 FRAG " + ind + f.getClass().getName() + " vis=" + f.isVisible());
            if (f.isAdded()) dump(f.getChildFragmentManager(), ind + "  ");
        }
    }
}
