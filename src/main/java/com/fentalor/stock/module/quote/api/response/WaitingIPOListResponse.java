/*
 * Empty response class; @Keep keeps it and its name when the code is shrunk.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

@Keep
public class WaitingIPOListResponse {
}
