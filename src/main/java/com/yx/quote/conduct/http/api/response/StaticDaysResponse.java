package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Trading days that have trade statistics, as yyyyMMdd... numbers.
 */
@Keep
public class StaticDaysResponse {
    @SerializedName("list")
    public List<Long> list;
}
