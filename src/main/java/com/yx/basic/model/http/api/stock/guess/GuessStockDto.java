package com.yx.basic.model.http.api.stock.guess;

import androidx.annotation.Keep;

/**
 * A page of stocks to guess on.
 */
@Keep
public class GuessStockDto {
}
