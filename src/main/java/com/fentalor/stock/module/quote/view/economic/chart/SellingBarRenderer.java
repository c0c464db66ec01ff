/*
 * Draws the short-sold amount of each visible day as bars (through EconomicBarSeries), with a
 * title that does not depend on the selected day.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * The short-sold amount of each visible day as bars, with the largest amount as its title.
 */
public class SellingBarRenderer extends EconomicBarSeries {

    public SellingBarRenderer(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    protected TopTextItem[] getTopTexts(int itemWidth, int itemIndex) {
        // The title joins the selling-ratio label and maxValue with a unit, whatever itemIndex is,
        // and uses a fixed resource colour.
        String text = CrossDataFormatter.formatWithUnit(maxValue, ResourceUtils.getString(R.string.selling_ratio_title));
        return new TopTextItem[]{new TopTextItem(text, ResourceUtils.getColor(R.color.dark_third_text_color))};
    }
}
