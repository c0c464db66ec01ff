/*
 * Carries a single int status, and nothing in the class assigns it.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class ApplyIpoResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
