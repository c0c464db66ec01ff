package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Latest net values of funds.
 */
@Keep
public class FundQuoteResponse {
    public List<ListDTO> list;

    /**
     * Net value and changes of one fund; numbers come as text, rates as fractions.
     */
    @Keep
    public static class ListDTO {
        public String fundId;
        public String fundName;
        public String netPrice;
        public String dayRoc;
        public String dayAmount;
        public String yearRoc;
    }
}
