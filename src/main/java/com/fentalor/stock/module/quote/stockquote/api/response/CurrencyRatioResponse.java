package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Exchange rates against the yuan. Each rate is a JSON text such as {"pjUSD":[buy, sell, mid, ...]}
 * with the rates per 100 units.
 */
public class CurrencyRatioResponse {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String currency;
        private String rate;

        public String getCurrency() {
            return currency;
        }

        public String getRate() {
            return rate;
        }
    }
}
