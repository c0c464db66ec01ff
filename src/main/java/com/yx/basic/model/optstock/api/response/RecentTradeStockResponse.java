package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

/**
 * Stocks the user traded lately.
 */
@Keep
public class RecentTradeStockResponse {
}
