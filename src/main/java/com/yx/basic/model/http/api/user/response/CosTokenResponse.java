package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Temporary COS credentials for feedback uploads.
 */
@Keep
public class CosTokenResponse {
}
