/*
 * Carries one balance as a String, so no numeric parsing happens here.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class CaptitalAccountInfo {
    private String yxIpoBalance;

    public String getYxIpoBalance() {
        return yxIpoBalance;
    }
}
