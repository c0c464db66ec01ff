/*
 * A ViewPager that ignores swipe gestures until setScroll(true), since scrollEnabled starts false.
 * It also takes part in skinning: a SkinHelper loads attributes at construction, is told about
 * background resources, and reapplies them in applySkin.
 */
package com.fentalor.stock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brirotix.support.skin.widget.text.SkinHelper;

import com.brirotix.support.skin.SkinCompatSupportable;

/**
 * 可设置是否允许滑动的 Viewpager, 默认不可滑动
 */
public class ScrollViewPager extends ViewPager implements SkinCompatSupportable {
    private boolean scrollEnabled;

    private SkinHelper skinHelper;

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void applySkin() {
        if (null != skinHelper) {
            skinHelper.applySkin();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is off, super is not called, so the pager neither intercepts nor consumes
        // touches and child views still receive them.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        if (null != skinHelper) {
            // Lets the skin helper record the resource so applySkin can reapply it.
            skinHelper.onSetBackgroundResource(resId);
        }

    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
