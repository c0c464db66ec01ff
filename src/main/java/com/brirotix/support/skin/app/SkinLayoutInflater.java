package com.brirotix.support.skin.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Builds the skin-aware view for a layout tag, or returns null for tags it does not handle.
 */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
