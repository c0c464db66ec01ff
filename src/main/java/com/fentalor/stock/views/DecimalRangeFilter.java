package com.fentalor.stock.views;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting number (thousands separators ignored) lies within
 * [min, max]; an empty field or a lone decimal point is let through while typing.
 */
public class DecimalRangeFilter implements InputFilter {
    private final double min;
    private final double max;

    public DecimalRangeFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result.replace(",", ""));
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
