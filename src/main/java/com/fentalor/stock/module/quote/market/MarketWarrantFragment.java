/*
 * Warrant market page: the derivative base fragment with type "warrant".
 */
package com.fentalor.stock.module.quote.market;

/**
 * 行情 - 窝轮市场
 *
 */
public class MarketWarrantFragment extends DerivativeBaseFragment {
    @Override
    public String getDerivativeType() {
        return "warrant";
    }
}
