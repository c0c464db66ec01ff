/*
 * Has no fields, so a parsed cancel response tells the caller nothing beyond its arrival.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class CancelEcmResult {
}
