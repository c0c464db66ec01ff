package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body binding a fund account to the phone number.
 */
@Keep
public class FundBindRequestBody {
    private String mobile;
    private String fundAccount;

    public FundBindRequestBody(String mobile, String fundAccount) {
        this.mobile = mobile;
        this.fundAccount = fundAccount;
    }
}
