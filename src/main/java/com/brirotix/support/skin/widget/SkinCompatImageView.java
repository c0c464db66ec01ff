/*
 * An AppCompatImageView that keeps the resource ids of its image and background and loads the
 * current skin's version of each on construction and on every skin change. Images set from a
 * Drawable are left as they are.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brirotix.support.app.R;
import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.widget.text.SkinHelper;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    private SkinHelper backgroundHelper;
    // 0 once the image is set from a drawable rather than a resource
    private int srcResId;

    public SkinCompatImageView(Context context) {
        this(context, null);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatImageView, defStyleAttr, 0);
        // srcCompat wins over android:src; e.g. only android:src=@drawable/icon gives icon's id,
        // and neither gives 0.
        srcResId = a.getResourceId(R.styleable.SkinCompatImageView_srcCompat,
                a.getResourceId(R.styleable.SkinCompatImageView_android_src, 0));
        a.recycle();
        // Reloads the image through SkinResources, so a skin already active applies from the
        // start.
        applySrc();
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Stops later skin changes from overwriting an image set from code.
        srcResId = 0;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Assigned after super so that a setImageDrawable reached from inside super cannot leave
        // it at 0.
        srcResId = resId;
        applySrc();
    }

    private void applySrc() {
        if ((srcResId = SkinHelper.checkResourceId(srcResId)) != 0) {
            // super.setImageDrawable bypasses the override above, which would reset srcResId to 0
            // and end skinning of this image.
            super.setImageDrawable(SkinResources.getDrawable(getContext(), srcResId));
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        applySrc();
    }
}
