package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Trading status of stocks (the status call).
 */
@Keep
public class StockStatusResponse {
}
