/*
 * Carries one public file_type string, which the constructor sets and which can be written
 * directly afterwards.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class PhotoToStockRequest {

    public String file_type;

    public PhotoToStockRequest(String file_type) {
        this.file_type = file_type;
    }
}
