package com.fentalor.stock.module.quote.stockquote.detail;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.r.DetailFieldProvider;

/**
 * Fields of an HK callable bull/bear contract: call price and the distance of the underlying to
 * it, strike, premium and effective gearing, then the contract terms.
 */
public class HkCbbcDetailLayout implements DetailFieldProvider {

    @Override
    public int[] getDefaultTitleIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_vol, R.string.stock_detail_sum_trade,
                R.string.stock_detail_call, R.string.warrants_spot_vs_call,
                R.string.stock_detail_strike, R.string.stock_detail_premium,
                R.string.stock_detail_effect_gear, R.string.stock_detail_outs_qty,
                R.string.stock_detail_ent_ratio, R.string.trading_unit,
                R.string.stock_detail_maturity, R.string.stock_detail_last_trading
        };
    }
}
