// Stand-in for MPAndroidChart v3's ValueFormatter (library not served): turns a drawn value into text, one decimal by default.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return defaultFormat.format(value);
    }
}
