package com.yx.basic.model.http.api.market.request;

import androidx.annotation.Keep;

/**
 * Body of an intraday stock guess.
 */
@Keep
public class GuessIntradayStockRequest {
}
