package com.fentalor.stock.module.quote.stockquote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.enter.SchemeActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.adapter.StockTabAdapter;
import com.fentalor.stock.module.quote.stockquote.views.PankouInfoView;
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Steps the stock detail and chart tests share: the detail opened the way a user opens it (a stock
 * link), its tabs, taps and swipes on its views, and views found by type or text.
 */
public final class DetailScreens {
    private DetailScreens() {
    }

    /** Opens the main screen, then the detail of the stock a link names (zaldavex-hk://stock.app/stock_detail). */
    public static StockDetailActivity openByLink(ScreenTestRule screen, String market, String code) {
        screen.start(MainActivity.class);
        Uri link = Uri.parse("zaldavex-hk://stock.app/stock_detail?market=" + market + "&code=" + code);
        Activity entry = screen.start(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), SchemeActivity.class));
        Activity running = screen.follow(entry, MainActivity.class);
        StockDetailActivity detail = screen.follow(running, StockDetailActivity.class);
        // The quote tab's page comes once the quote is back and its layout is inflated off the main thread: on a loaded machine, after 2 s.
        screen.waitUntil(10000, () -> {
            ViewPager pager = detail.findViewById(R.id.view_pager);
            Fragment quote = pager == null || pager.getAdapter() == null ? null : ((StockTabAdapter) pager.getAdapter()).getStockQuoteFragment(R.id.view_pager);
            Fragment page = quote == null ? null : quote.getChildFragmentManager().findFragmentByTag("grey_tag");
            return page != null && page.getView() != null;
        });
        screen.waitFor(2000);
        return detail;
    }

    /** A horizontal swipe across the view, from fromX to toX (in the view's own coordinates). */
    public static void swipe(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the type under view. */
    public static <T extends View> java.util.List<T> all(View view, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The detail's page of the given tab type (800 quote, 100 news, 300 finance, ...), selected as a tap on its tab does. */
    public static Fragment showTab(ScreenTestRule screen, StockDetailActivity detail, int type) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        screen.waitUntil(5000, () -> pager.getAdapter() != null && ((StockTabAdapter) pager.getAdapter()).findTabPosition(type) >= 0);
        StockTabAdapter adapter = (StockTabAdapter) pager.getAdapter();
        int position = adapter.findTabPosition(type);
        if (position < 0) throw new AssertionError("no tab " + type + " in " + adapter.getTabs());
        ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(position).select();
        screen.waitFor(2000);
        return (Fragment) adapter.instantiateItem(pager, position);
    }

    /** A tap at (x, y) in the view's own coordinates. */
    public static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text view under view whose text contains text, laid out or not. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Pushes a quote move at a time until the condition holds, giving each push a second to land: a
     * page subscribes its push topics only after it has loaded, so a push sent earlier misses it.
     */
    public static boolean tickUntil(ScreenTestRule screen, BooleanSupplier condition) {
        return screen.waitUntil(2000, () -> {
            screen.server().getPush().tick();
            return screen.waitUntil(1000, condition);
        });
    }

    /** The handicap's grid tapped open, as a user opens it to see all its figures. */
    public static View openHandicap(ScreenTestRule screen, Activity detail) {
        screen.waitUntil(5000, () -> detail.findViewById(R.id.pankou_grid_layout) != null);
        View grid = detail.findViewById(R.id.pankou_grid_layout);
        if (!Boolean.TRUE.equals(grid.getTag())) find(detail.getWindow().getDecorView(), StockPankouView.class).performClick();
        screen.waitFor(500);
        return grid;
    }

    /** The value the handicap grid shows beside the key, or "" when that cell isn't laid out within the grid. */
    public static String handicapValue(View grid, String key) {
        for (PankouInfoView cell : all(grid, PankouInfoView.class)) {
            TextView value = cell.findViewById(R.id.tv_value);
            if (((TextView) cell.findViewById(R.id.tv_key)).getText().toString().equals(key)) {
                return cell.getBottom() <= grid.getHeight() && value.getWidth() > 0 ? value.getText().toString() : "";
            }
        }
        return "";
    }

    /** Every text under view, one a line, laid out or not. */
    public static String allTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * The text shown right of the label on the label's line, with a gap between the two texts (the
     * two laid out side by side, not run together), or null.
     */
    public static String beside(View root, String label) {
        java.util.List<TextView> texts = all(root, TextView.class);
        for (TextView key : texts) {
            if (!key.isShown() || key.getLayout() == null || !key.getText().toString().equals(label)) continue;
            int[] k = new int[2];
            key.getLocationInWindow(k);
            float keyEnd = k[0] + key.getCompoundPaddingLeft() + key.getLayout().getLineRight(0);
            TextView value = null;
            float nearest = Float.MAX_VALUE;
            for (TextView text : texts) {
                if (text == key || !text.isShown() || text.getLayout() == null || text.getText().length() == 0) continue;
                int[] v = new int[2];
                text.getLocationInWindow(v);
                float start = v[0] + text.getCompoundPaddingLeft() + text.getLayout().getLineLeft(0);
                if (Math.abs(v[1] - k[1]) < key.getHeight() / 2 && start - keyEnd > key.getTextSize() / 3 && start < nearest) {
                    nearest = start;
                    value = text;
                }
            }
            if (value != null) return value.getText().toString();
        }
        return null;
    }

    /** Every row of the panel reads whole on one line: time, price (a 4-digit price included) and volume. */
    public static boolean onOneLine(ViewGroup panel) {
        for (int i = 0; i < panel.getChildCount(); i++) for (int id : new int[]{R.id.tv_name, R.id.tv_price, R.id.tv_count}) {
            TextView cell = panel.getChildAt(i).findViewById(id);
            float room = cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight();
            if (cell.getText().length() == 0 || cell.getLineCount() != 1 || cell.getPaint().measureText(cell.getText().toString()) > room) return false;
        }
        return true;
    }
}
