package com.yx.basic.model.http.api.stock.guess;

import androidx.annotation.Keep;

/**
 * Guess counts of several stocks.
 */
@Keep
public class GuessStockInfosResponse {
}
