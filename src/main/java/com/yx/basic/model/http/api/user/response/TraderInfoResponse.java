package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Trader information.
 */
@Keep
public class TraderInfoResponse {
}
