package com.yx.basic.model.http.api.gold.response;

import androidx.annotation.Keep;

/**
 * Stock-picking brief of a stock.
 */
@Keep
public class StockPickBriefResponse {
}
