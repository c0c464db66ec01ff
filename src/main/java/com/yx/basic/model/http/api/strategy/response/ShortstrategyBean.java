/*
 * Adds a short-term card's three figures to BaseStrategy, each parsed from its snake_case key and
 * kept as a string.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Short-term strategy card: profit/loss ratio, average gain and win rate.
 */
@Keep
public class ShortstrategyBean extends BaseStrategy {
    @SerializedName("profit_rate")
    private String profitRate;
    /**
     * The JSON key average_incraw_rate is spelled exactly as the server sends it.
     */
    @SerializedName("average_incraw_rate")
    private String averageIncrawRate;
    @SerializedName("win_rate")
    private String winRate;

    public String getProfitRate() {
        return profitRate;
    }

    public String getAverageIncrawRate() {
        return averageIncrawRate;
    }

    public String getWinRate() {
        return winRate;
    }
}
