package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Coupon advertisement.
 */
@Keep
public class CouponAdResponse {
}
