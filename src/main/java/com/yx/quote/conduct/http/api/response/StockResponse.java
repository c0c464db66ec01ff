package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Static info of stocks (the info call).
 */
@Keep
public class StockResponse {
}
