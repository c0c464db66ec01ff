/*
 * Remembers the resource id of a view's background and sets that background again from the
 * drawable SkinResources returns for the id. The view's padding is kept each time.
 * loadFromAttributes takes the id from layout attributes and onSetBackgroundResource takes it from
 * code. Both then call applySkin, which callers can also invoke again on their own.
 */
package com.brirotix.support.skin.widget.text;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.brirotix.support.app.R;
import com.brirotix.support.skin.SkinResources;

/**
 * Keeps the resource id of a view's background and applies it again through SkinResources.
 */
public class SkinHelper {
    private final View view;
    /**
     * Zero means no skinnable background, and applySkin then returns at once.
     */
    private int backgroundResId = 0;

    public SkinHelper() {
        this(null);
    }

    public SkinHelper(View view) {
        this.view = view;
    }

    /**
     * Framework resources (package 0x01) cannot be skinned and count as unset.
     */
    public static int checkResourceId(int resId) {
        // The top byte of a resource id names its package. For example, 0x01080000 >>> 24 is 0x01
        // and yields 0, while an app id such as 0x7f020001 is returned unchanged. The unsigned
        // shift keeps ids with the high bit set from turning negative.
        return (resId >>> 24) == 0x01 ? 0 : resId;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinBackgroundHelper, defStyleAttr, 0);
        try {
            // Without the attribute, the current id is kept rather than overwritten with 0.
            if (a.hasValue(R.styleable.SkinBackgroundHelper_android_background)) {
                backgroundResId = a.getResourceId(R.styleable.SkinBackgroundHelper_android_background, 0);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading throws.
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        // Writing the checked value back also clears a framework id from the field, so later calls
        // return early as well.
        if ((backgroundResId = checkResourceId(backgroundResId)) == 0) {
            return;
        }
        Drawable drawable = SkinResources.getDrawable(view.getContext(), backgroundResId);
        // A null drawable leaves the current background and padding untouched.
        if (drawable != null) {
            // Setting a background resets the padding to the drawable's own.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            ViewCompat.setBackground(view, drawable);
            view.setPadding(left, top, right, bottom);
        }
    }
}
