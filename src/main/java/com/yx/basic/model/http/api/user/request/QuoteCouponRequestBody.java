package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the quote coupon page query.
 */
@Keep
public class QuoteCouponRequestBody {
    private int requestPage;

    public QuoteCouponRequestBody(int requestPage) {
        this.requestPage = requestPage;
    }
}
