// Stand-in helper for FlycoTabLayout (library not served): the row of tabs shared by SlidingTabLayout and CommonTabLayout: titles, selection colours, an underline indicator and red dots.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class TabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint();
    private int selectColor;
    private int unselectColor;
    private float indicatorHeight;
    private float indicatorWidth = -1;
    private float underlineHeight;
    private boolean tabSpaceEqual;
    private float tabPadding;
    private float tabWidth = -1;
    protected int currentTab;
    protected float currentPositionOffset;
    protected OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs, boolean tabSpaceEqual, float tabPaddingDp) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray theme = context.obtainStyledAttributes(new int[]{
                android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.colorAccent});
        selectColor = theme.getColor(0, 0xFF333333);
        unselectColor = theme.getColor(1, 0xFF999999);
        indicatorPaint.setColor(theme.getColor(2, 0xFF3F7CF6));
        theme.recycle();
        this.tabSpaceEqual = tabSpaceEqual;
        this.tabPadding = dp(tabPaddingDp);
        indicatorHeight = dp(2);
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts the tabs back from their titles. */
    void rebuildTabs(List<String> titles) {
        // A title set again keeps the text size its tab was given (as the library's styled size stays).
        float[] sizes = new float[titleViews.size()];
        for (int i = 0; i < sizes.length; i++) sizes[i] = titleViews.get(i).getTextSize();
        tabsContainer.removeAllViews();
        titleViews.clear();
        dotViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            title.setText(titles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (i < sizes.length) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[i]);
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(1);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, titleParams);
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFF43A3A);
            dot.setBackground(circle);
            dot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams((int) dp(6), (int) dp(6));
            dotParams.addRule(RelativeLayout.RIGHT_OF, title.getId());
            dotParams.addRule(RelativeLayout.ALIGN_TOP, title.getId());
            tab.addView(dot, dotParams);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            titleViews.add(title);
            dotViews.add(dot);
            tabsContainer.addView(tab);
        }
        applyTabLayout();
        updateTabSelection(currentTab);
    }

    abstract void onTabClick(int position);

    void updateTabSelection(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == position ? selectColor : unselectColor);
        }
        invalidate();
    }

    private void applyTabLayout() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // When a tab width is set, the library gives every tab exactly that width in place of
            // these params; here the params stay and the width acts only as a minimum.
            LinearLayout.LayoutParams params = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // a set tab width is the least a tab takes: a longer title (English in a Chinese-sized strip) widens it
            tab.setMinimumWidth(tabWidth > 0 ? (int) tabWidth : 0);
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tab.setLayoutParams(params);
        }
    }

    public int getTabCount() {
        return titleViews.size();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public TextView getTitleView(int tab) {
        return titleViews.get(tab);
    }

    public boolean isTabSpaceEqual() {
        return tabSpaceEqual;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        applyTabLayout();
    }

    public void setTabPadding(float tabPaddingDp) {
        tabPadding = dp(tabPaddingDp);
        applyTabLayout();
    }

    public void setTabWidth(float tabWidthDp) {
        tabWidth = dp(tabWidthDp);
        applyTabLayout();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabSelection(currentTab);
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabSelection(currentTab);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** In dp. */
    public void setIndicatorHeight(float heightDp) {
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    /** In dp; the indicator is centred under the title (by default as wide as the title). */
    public void setIndicatorWidth(float widthDp) {
        indicatorWidth = dp(widthDp);
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    /** In dp. */
    public void setUnderlineHeight(float heightDp) {
        underlineHeight = dp(heightDp);
        invalidate();
    }

    /**
     * showDot, hideMsg and setMsgMargin ignore a position past the last tab, while the library
     * moves such a position to the last tab instead.
     */
    public void showDot(int position) {
        if (position < dotViews.size()) dotViews.get(position).setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        if (position < dotViews.size()) dotViews.get(position).setVisibility(View.GONE);
    }

    /** Moves tab position's dot right of and up from the end of its title, in dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= dotViews.size()) return;
        View dot = dotViews.get(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dot.getLayoutParams();
        params.leftMargin = (int) dp(leftPadding);
        params.topMargin = (int) -dp(bottomPadding);
        dot.setLayoutParams(params);
    }

    void scrollToCurrentTab() {
        if (currentTab >= 0 && currentTab < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(currentTab);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < 0 || currentTab >= titleViews.size()) return;
        float[] from = titleBounds(currentTab);
        float left = from[0], right = from[1];
        if (currentPositionOffset > 0 && currentTab + 1 < titleViews.size()) {
            float[] to = titleBounds(currentTab + 1);
            left += (to[0] - left) * currentPositionOffset;
            right += (to[1] - right) * currentPositionOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        if (underlineHeight > 0) {
            canvas.drawRect(getScrollX(), bottom - underlineHeight, getScrollX() + getWidth(), bottom, underlinePaint);
        }
        if (indicatorWidth > 0) {
            float centre = (left + right) / 2;
            left = centre - indicatorWidth / 2;
            right = centre + indicatorWidth / 2;
        }
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private float[] titleBounds(int position) {
        TextView title = titleViews.get(position);
        View tab = (View) title.getParent();
        float left = tab.getLeft() + title.getLeft();
        return new float[]{left, left + title.getWidth()};
    }
}
