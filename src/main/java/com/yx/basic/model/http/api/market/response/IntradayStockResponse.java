package com.yx.basic.model.http.api.market.response;

import androidx.annotation.Keep;

/**
 * Stocks of the intraday guess game.
 */
@Keep
public class IntradayStockResponse {

    /**
     * One stock of the game.
     */
    @Keep
    public static class StockInfosBean {
    }
}
