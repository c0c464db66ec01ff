/*
 * Summarises a capital net-inflow series for a chart: it reverses the series order, finds the
 * extreme netin values and widens that range so it always contains zero. It then exposes the
 * bounds, the span, a middle value and their formatted strings. Every value is fixed in the
 * constructor, and the getters only read them.
 */
package com.fentalor.stock.module.quote.view.turnover;

import com.fentalor.stock.module.quote.QuoteFormatter;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.stream.CapNetStream;

import java.util.Collections;
import java.util.List;

public class NetInflowSummary {
    private List<CapNetData> datas;
    private double maxNetin;
    private double minNetin;
    private float unit;
    private Stock stock;

    public NetInflowSummary(CapNetStream info) {
        this.datas = info.getDatas();
        if (this.datas != null) {
            Collections.reverse(this.datas);
        }
        unit = 1.0f;
        stock = Stock.newStock(info.getId().getId());
        if (datas != null && !datas.isEmpty()) {
            // The extremes are picked by CapNetData's own ordering, and then their netin is read.
            // With a null or empty list both bounds stay 0.0, so the span is 0.
            maxNetin = Collections.max(datas).getNetin();
            minNetin = Collections.min(datas).getNetin();
        }
        normalizeRange();
    }

    // Makes sure the range always includes zero
    private void normalizeRange() {
        if (minNetin > 0) {
            minNetin = 0;
        }
        if (maxNetin < 0) {
            maxNetin = 0;
        }
    }

    /**
     * After normalizeRange, min <= 0 <= max. A range that crosses zero gives 0. Otherwise one
     * bound is 0 and the midpoint is returned: min 0 and max 100 give 50.
     */
    public double getAverageNetin() {
        if (minNetin < 0 && maxNetin > 0) {
            return 0;
        }
        return (maxNetin + minNetin) / 2;
    }


    public List<CapNetData> getDatas() {
        return datas;
    }

    public double getMaxNetin() {
        return maxNetin;
    }

    public double getMinNetin() {
        return minNetin;
    }

    public double getNetinSpan() {
        return maxNetin - minNetin;
    }

    public String getFormattedAverage() {
        return QuoteFormatter.formatAmount(getAverageNetin() / unit);
    }

    public String getFormattedMax() {
        return QuoteFormatter.formatAmount(getMaxNetin() / unit);
    }

    public String getFormattedMin() {
        return QuoteFormatter.formatAmount(getMinNetin() / unit);
    }

    public Stock getStock() {
        return stock;
    }

    public float getUnit() {
        return unit;
    }
}
