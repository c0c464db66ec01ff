package com.yx.basic.util;

import android.text.TextUtils;

/**
 * Text forms of numbers and fields for display.
 */
public final class Utils {

    private Utils() {
    }

    public static String reBuildNum(int scale, double value) {
        return NumberFormatUtils.reBuildNum(scale, value);
    }

    public static String reBuildNumWidthSign(int scale, double value) {
        return NumberFormatUtils.reBuildNumWidthSign(scale, value);
    }

    public static String rebuildStringWithNoneEmpty(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * The value with thousands separators and scale decimals, defaultText when there is none.
     */
    public static String addCommaForNumStr(int scale, Double value, String defaultText) {
        return NumberFormatUtils.formatNumber(scale, value == null ? Double.NaN : value, defaultText);
    }
}
