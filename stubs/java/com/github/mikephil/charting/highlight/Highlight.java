// Stand-in for MPAndroidChart v3's Highlight (library not served): the type of PieChart.highlightValues; the app only clears highlights.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
