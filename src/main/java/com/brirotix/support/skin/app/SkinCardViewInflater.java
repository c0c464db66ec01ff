/*
 * Builds a SkinCompatCardView only for the fully qualified CardView tag; any other name, null
 * included, gives null.
 */
package com.brirotix.support.skin.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.support.skin.widget.SkinCompatCardView;

public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return "androidx.cardview.widget.CardView".equals(name)
                ? new SkinCompatCardView(context, attrs) : null;
    }
}
