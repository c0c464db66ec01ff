package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the supplement payment call, which no screen makes.
 */
@Keep
public class PaymentRequest {
}
