// Stand-in for marqueelibrary's MarqueeView (library not served): a ViewFlipper that shows its factory's item views one after another, sliding up, and reports taps and page changes.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;
import com.gongwen.marqueen.util.OnPageChangedListener;

import java.util.List;

/**
 * Flips through the factory's item views with 500 ms slide-up animations, used only when none came
 * from attributes; each change of the shown child, wrapped at both ends, tells a set page listener
 * which child left and which arrived, and taps report the item's datum, or null once the factory
 * data no longer has that position.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {
    private static final int ANIM_DURATION = 500;

    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;
    private OnPageChangedListener<T, E> onPageChangedListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getInAnimation() == null) setInAnimation(slide(1f, 0f));
        if (getOutAnimation() == null) setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshChildViews();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener<T, E> onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    void refreshChildViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        List<T> views = factory.getMarqueeViews();
        for (int i = 0; i < views.size(); i++) {
            final T view = views.get(i);
            final int position = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(view, dataAt(position), position);
                }
            });
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    private E dataAt(int position) {
        List<E> data = factory == null ? null : factory.getData();
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    // stated here, so that every flip passes through setDisplayedChild below
    @Override
    public void showNext() {
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setDisplayedChild(int whichChild) {
        int old = getDisplayedChild();
        super.setDisplayedChild(whichChild >= getChildCount() ? 0 : whichChild < 0 ? getChildCount() - 1 : whichChild);
        int now = getDisplayedChild();
        if (onPageChangedListener != null && old != now && getChildCount() > 0) {
            if (old < getChildCount()) {
                onPageChangedListener.onPageUnselected((T) getChildAt(old), dataAt(old), old);
            }
            onPageChangedListener.onPageSelected((T) getChildAt(now), dataAt(now), now);
        }
    }
}
