/*
 * Declares no fields, so an instance holds no data of its own.
 */
package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

@Keep
public class UpdateOptGroupRequest {
}
