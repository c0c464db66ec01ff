package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.support.skin.app.SkinLayoutInflater;

/**
 * Inflates the app's skin-aware versions of the list and tab widgets, so they follow a skin switch.
 */
public class SkinLoader implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "androidx.recyclerview.widget.RecyclerView":
                return new SkinRecyclerView(context, attrs);
            case "com.flyco.tablayout.SlidingTabLayout":
                return new SkinSlidingTabLayout(context, attrs);
            default:
                return null;
        }
    }
}
