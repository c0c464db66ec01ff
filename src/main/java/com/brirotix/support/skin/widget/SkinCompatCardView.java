/*
 * A CardView that keeps the resource id of its cardBackgroundColor attribute and resolves it
 * through SkinResources on construction and on each skin change.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.brirotix.support.app.R;
import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.widget.text.SkinHelper;

public class SkinCompatCardView extends CardView implements SkinCompatSupportable {
    private int backgroundColorResId;

    public SkinCompatCardView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.cardview.R.attr.cardViewStyle);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatCardView, defStyleAttr, 0);
        // 0 when the attribute is absent or a literal colour rather than a reference; skinning
        // then leaves the card's colour alone.
        backgroundColorResId = a.getResourceId(R.styleable.SkinCompatCardView_cardBackgroundColor, 0);
        a.recycle();
        // Applied at once so a skin already active at inflation shows immediately.
        applySkin();
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void applySkin() {
        // checkResourceId's result is stored back, so a value it turns to 0 stops later skinning
        // as well.
        if ((backgroundColorResId = SkinHelper.checkResourceId(backgroundColorResId)) != 0) {
            setCardBackgroundColor(SkinResources.getColorStateList(getContext(), backgroundColorResId));
        }
    }
}
