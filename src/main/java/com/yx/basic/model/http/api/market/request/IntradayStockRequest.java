package com.yx.basic.model.http.api.market.request;

import androidx.annotation.Keep;

/**
 * Body of the intraday stock query.
 */
@Keep
public class IntradayStockRequest {
}
