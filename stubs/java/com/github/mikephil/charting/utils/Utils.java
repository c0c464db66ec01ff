// Stand-in for MPAndroidChart v3's Utils (library not served): text measuring helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class Utils {
    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
