package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expiry dates of an underlying's options.
 */
@Keep
public class OptionDateResponse {
    @SerializedName("list")
    public List<OptionDateBean> list;

    /**
     * One expiry: the date (yyyyMMddHHmmssSSS), its kind (0 standard, 1 weekly, 2 monthly) and
     * the time left as text.
     */
    @Keep
    public static class OptionDateBean {
        @SerializedName("maturityDate")
        public long maturityDate;
        @SerializedName("maturityPeriodType")
        public int maturityPeriodType;
        @SerializedName("remainingTime")
        public String remainingTime;
    }
}
