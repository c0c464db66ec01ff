package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Time-sharing minutes of one security by day and session state (0 regular, 1 and 2 grey,
 * 4 pre-market, 5 after hours, 6 after hours of a half day); date is yyyyMMdd.
 */
@Keep
public class TimeSharingProResponse {
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("list")
    public List<Session> list;

    @Keep
    public static class Session {
        @SerializedName("date")
        public int date;
        @SerializedName("state")
        public int state;
        @SerializedName("list")
        public List<TimeSharingResponse.Point> list;
    }
}
