package com.fentalor.stock.module.quote.stockquote.detail;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;

/**
 * Fields of an HK warrant (type3 50102, as the factory picks this layout): implied volatility and
 * delta, strike, premium and effective gearing, then the contract terms.
 */
public class HkCbbcDetailLayout implements DetailFieldProvider {

    @Override
    public int[] getDefaultTitleIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_vol, R.string.stock_detail_sum_trade,
                R.string.stock_detail_iv, R.string.quote_delta,
                R.string.stock_detail_strike, R.string.stock_detail_premium,
                R.string.stock_detail_effect_gear, R.string.stock_detail_outs_qty,
                R.string.stock_detail_ent_ratio, R.string.trading_unit,
                R.string.stock_detail_maturity, R.string.stock_detail_last_trading
        };
    }
}
