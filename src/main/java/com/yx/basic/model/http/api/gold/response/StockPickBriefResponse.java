package com.yx.basic.model.http.api.gold.response;

import androidx.annotation.Keep;

/**
 * Stock-picking brief of a stock: its valuation (under, fair or over valued, with the estimated
 * rate of return), whether the user may see it, and whether it is to be shown at all.
 */
@Keep
public class StockPickBriefResponse {
    private boolean notShowFlag;
    private boolean permissionFlag;
    private InfoBean info;

    public boolean isNotShowFlag() {
        return notShowFlag;
    }

    public boolean isPermissionFlag() {
        return permissionFlag;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Keep
    public static class InfoBean {
        private ValueStatusBean valueStatus;

        public ValueStatusBean getValueStatus() {
            return valueStatus;
        }
    }

    /**
     * status is "under", "fair" or "over"; rateOfReturnEstimate a fraction (0.1234 is 12.34%).
     */
    @Keep
    public static class ValueStatusBean {
        private String status;
        private double rateOfReturnEstimate;

        public String getStatus() {
            return status;
        }

        public double getRateOfReturnEstimate() {
            return rateOfReturnEstimate;
        }
    }
}
