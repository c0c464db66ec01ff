package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Unused quote coupons.
 */
@Keep
public class QuoteCouponResponse {
}
