/*
 * A RelativeLayout whose background id is tracked by a SkinHelper and resolved again through
 * SkinResources. Instead of implementing SkinCompatSupportable itself, it gives SkinManager a
 * method reference to a private method, so it declares no public applySkin. The full constructor
 * builds and loads the helper, then registers that observer.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.widget.text.SkinHelper;

/**
 * A RelativeLayout with a skinned background. It registers its background helper rather than
 * itself, so subclasses stay free to use the name applySkin.
 */
public class SkinLayout extends RelativeLayout {
    private SkinHelper backgroundHelper;
    /**
     * Created during field initialisation, before the constructor body, so it is non-null when
     * handed to addObserver; being final, the same observer object is kept for the view's
     * lifetime.
     */
    private final SkinCompatSupportable skinObserver = this::applyBackgroundSkin;

    public SkinLayout(Context context) {
        this(context, null);
    }

    public SkinLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        SkinManager.getInstance().addObserver(skinObserver);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The helper is only assigned after the RelativeLayout constructor returns, so a call made
        // during that constructor sees null here.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Needs no null check: it is reachable only through skinObserver, which is registered after
     * backgroundHelper is assigned.
     */
    private void applyBackgroundSkin() {
        backgroundHelper.applySkin();
    }
}
