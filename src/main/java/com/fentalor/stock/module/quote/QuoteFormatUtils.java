/*
 * Static entry points for rank rows that forward each call to QuoteFormatter, so these rows show
 * the same texts and colours as the other quote screens.
 */
package com.fentalor.stock.module.quote;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/**
 * Price, change and rate texts of a quote and their rise/fall colours, for rank rows.
 */
public final class QuoteFormatUtils {

    private QuoteFormatUtils() {
    }

    public static String formatPrice(QuoteInfo quoteInfo) {
        return QuoteFormatter.formatPrice(quoteInfo);
    }

    public static String formatChange(QuoteInfo quoteInfo) {
        return QuoteFormatter.formatChange(quoteInfo);
    }

    public static String formatChangeRate(QuoteInfo quoteInfo) {
        return QuoteFormatter.formatChangeRate(quoteInfo);
    }

    public static int getPriceColor(QuoteInfo quoteInfo) {
        return QuoteFormatter.getChangeColor(quoteInfo);
    }

    /**
     * The rate colour and the price colour both come from the day's change, so the two always
     * agree.
     */
    public static int getRateColor(QuoteInfo quoteInfo) {
        return QuoteFormatter.getChangeColor(quoteInfo);
    }
}
