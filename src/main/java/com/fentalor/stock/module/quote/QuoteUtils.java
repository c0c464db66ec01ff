package com.fentalor.stock.module.quote;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentalor.stock.utils.CommonUtils;

/**
 * Small quote display helpers: a quote text that shows "--" when there is none, and the rise/fall
 * colour of a change in the user's colour mode.
 */
public final class QuoteUtils {
    private QuoteUtils() {
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(TextUtils.isEmpty(text) ? "--" : text);
    }

    public static int getPriceColor(double change) {
        return CommonUtils.getPriceColor(change);
    }
}
