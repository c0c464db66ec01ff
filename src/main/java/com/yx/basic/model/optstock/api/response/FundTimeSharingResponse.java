package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Yield curves of funds.
 */
@Keep
public class FundTimeSharingResponse {
    public List<ListDTO> list;

    /**
     * Curve of one fund, keyed by its ISIN.
     */
    @Keep
    public static class ListDTO {
        public String isin;
        public List<FundPointVOSDTO> fundPointVOS;

        /**
         * One point of the curve.
         */
        @Keep
        public static class FundPointVOSDTO {
            public float pointData;
        }
    }
}
