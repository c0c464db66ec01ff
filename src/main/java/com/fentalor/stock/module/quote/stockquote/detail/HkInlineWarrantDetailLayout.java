package com.fentalor.stock.module.quote.stockquote.detail;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;

/**
 * Fields of an HK inline warrant: its lower and upper strikes and the distance of the price to
 * each (those two rows open the inline warrant tip), then the usual warrant terms.
 */
public class HkInlineWarrantDetailLayout implements DetailFieldProvider {

    @Override
    public int[] getDefaultTitleIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_vol, R.string.stock_detail_sum_trade,
                R.string.warrants_lower_strike, R.string.warrants_upper_strike,
                R.string.warrants_to_lower_strike, R.string.warrants_to_upper_strike,
                R.string.warrants_in_out, R.string.stock_detail_outs_qty,
                R.string.stock_detail_ent_ratio, R.string.trading_unit,
                R.string.stock_detail_maturity, R.string.stock_detail_last_trading
        };
    }
}
