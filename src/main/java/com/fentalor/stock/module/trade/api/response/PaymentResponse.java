package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

/**
 * Reply of the supplement payment call, which no screen makes.
 */
@Keep
public class PaymentResponse {
}
