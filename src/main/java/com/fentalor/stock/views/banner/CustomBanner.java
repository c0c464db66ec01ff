/*
 * Shows a ViewPager of pages, with a row of dots centred near the bottom, over a copy of the item
 * list. setPages stores the creator, copies the list and installs a fresh adapter;
 * notifyDataSetChanged copies the same list again and makes the pager rebuild every page, since
 * getItemPosition always answers POSITION_NONE. Auto-turning is one Runnable that posts itself
 * again after each turn while turningTime is positive; detaching from the window removes it and
 * attaching again restarts it at the same interval. The dots are rebuilt on every page change and
 * data change.
 */
package com.fentalor.stock.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of pages made by a BannerHolderCreator from a list of items: pages turn by
 * themselves every few seconds (startTurning), can be swiped (setScroll) and show a row of
 * dots (BannerMode.ORDINARY).
 */
public class CustomBanner<T> extends FrameLayout {

    public enum BannerMode {
        NONE, ORDINARY
    }

    public interface BannerHolderCreator<T> {
        View createView(Context context, int position);

        void bindView(Context context, View view, int position, T data);

        default boolean isCircular() {
            return BannerDefaults.isCircular(this);
        }

        default float getPageWidth(int position) {
            return BannerDefaults.getPageWidth(this, position);
        }
    }

    public interface OnBannerClickListener<T> {
        void onBannerClick(int position, T data);

        default void onBannerSelected(int position, T data) {
        }
    }

    private final BannerPager pager;
    private final LinearLayout indicator;
    /**
     * The copy the adapter reads; source is the caller's list, read again by notifyDataSetChanged.
     */
    private final List<T> items = new ArrayList<>();
    private List<T> source;
    private BannerHolderCreator<T> creator;
    private OnBannerClickListener<T> clickListener;
    private BannerMode mode = BannerMode.ORDINARY;
    private long turningTime;
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable turnTask = this::turnNext;

    public CustomBanner(@NonNull Context context) {
        this(context, null);
    }

    public CustomBanner(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = UIUtil.dpToPx(6);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                // The bounds check keeps a position past the current list from reaching the
                // listener.
                if (clickListener != null && position < items.size()) {
                    clickListener.onBannerSelected(position, items.get(position));
                }
            }
        });
    }

    /**
     * The list is kept by reference: after changing it, call notifyDataSetChanged.
     */
    public void setPages(BannerHolderCreator<T> creator, List<T> data) {
        this.creator = creator;
        // Copied rather than kept, so changes to data appear only after notifyDataSetChanged.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        source = data;
        pager.setAdapter(new BannerAdapter());
        // Rebuilt so the dots match the new page count.
        updateIndicator();
    }

    public void notifyDataSetChanged() {
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
        // There is no adapter until setPages has run.
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
        updateIndicator();
    }

    public void setOnBannerClickListener(OnBannerClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setBannerMode(BannerMode mode) {
        this.mode = mode;
        updateIndicator();
    }

    public void setScroll(boolean scroll) {
        pager.scrollable = scroll;
    }

    public void startTurning(long time) {
        // Any queued turn is cancelled first so two turning loops never run together.
        stopTurning();
        turningTime = time;
        postDelayed(turnTask, time);
    }

    public void stopTurning() {
        // Zero marks turning as off: turnNext stops and onAttachedToWindow does not restart.
        turningTime = 0;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turningTime > 0;
    }

    /**
     * Stops turning and drops the pages and listener (the banner's screen is closing).
     */
    public void release() {
        stopTurning();
        clickListener = null;
        source = null;
        // With source null, notifyDataSetChanged empties items, so every page and dot goes.
        notifyDataSetChanged();
    }

    private void turnNext() {
        int count = items.size();
        // Turning stopped or fewer than two pages ends the loop without posting again.
        if (turningTime <= 0 || count < 2) {
            return;
        }
        int next = pager.getCurrentItem() + 1;
        if (next >= count) {
            // At the last page, a missing or non-circular creator ends the loop; only startTurning
            // starts it again.
            if (creator == null || !creator.isCircular()) {
                return;
            }
            next = 0;
        }
        // Forward steps slide, while the wrap back to page 0 jumps without animation: with 3 pages
        // 0→1→2 slide, then 2→0 jumps.
        pager.setCurrentItem(next, next != 0);
        // Posted only after a turn, so each interval counts from the previous turn.
        postDelayed(turnTask, turningTime);
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        int count = items.size();
        // Dots show only in ORDINARY mode with two or more pages, but they are built even while
        // hidden.
        indicator.setVisibility(mode == BannerMode.ORDINARY && count > 1 ? VISIBLE : GONE);
        int size = UIUtil.dpToPx(5);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white and the others are half-transparent white.
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side leaves a full dot's width between neighbours.
            lp.leftMargin = lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Queued turns are removed but turningTime is kept, so onAttachedToWindow resumes at the
        // same interval.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turningTime > 0) {
            startTurning(turningTime);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // creator must be set before the pager asks for a page; setPages assigns it before
            // installing the adapter.
            View view = creator.createView(getContext(), position);
            creator.bindView(getContext(), view, position, items.get(position));
            // position is the index the page was built for; since every data change rebuilds all
            // pages, it stays in step with items.
            view.setOnClickListener(v -> {
                if (clickListener != null && position < items.size()) {
                    clickListener.onBannerClick(position, items.get(position));
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so each page binds to the new items.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // The creator's fraction of the banner's width, 1 by default, which lets several pages
            // show at once.
            return creator.getPageWidth(position);
        }
    }

    private static class BannerPager extends ViewPager {
        boolean scrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With scrolling off, the pager neither intercepts nor handles touches, so swipes do
            // not turn pages while touches still reach the pages themselves.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
