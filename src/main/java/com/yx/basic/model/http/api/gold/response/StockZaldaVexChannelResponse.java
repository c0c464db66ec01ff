package com.yx.basic.model.http.api.gold.response;

import androidx.annotation.Keep;

/**
 * Channel signal of a stock.
 */
@Keep
public class StockZaldaVexChannelResponse {
}
