package com.yx.basic.model.http.api.stock.guess;

import androidx.annotation.Keep;

/**
 * Body asking the guess counts of several stocks.
 */
@Keep
public class GuessStockInfosRequest {
}
