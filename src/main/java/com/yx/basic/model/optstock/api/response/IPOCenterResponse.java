package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

/**
 * IPO centre overview.
 */
@Keep
public class IPOCenterResponse {

    /**
     * A newly listed stock shown in the marquee.
     */
    @Keep
    public static class IpoListBean {
        private String stockName;

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }
    }
}
