package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body binding a phone number or an email to the account.
 */
@Keep
public class BindPhoneRequestBody {
}
