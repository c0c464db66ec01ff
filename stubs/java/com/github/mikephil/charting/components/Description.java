// Stand-in for MPAndroidChart v3's Description (library not served): the chart's description text settings.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
