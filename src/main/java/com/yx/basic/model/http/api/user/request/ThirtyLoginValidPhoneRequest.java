package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body checking the phone bound to a third-party login.
 */
@Keep
public class ThirtyLoginValidPhoneRequest {
}
