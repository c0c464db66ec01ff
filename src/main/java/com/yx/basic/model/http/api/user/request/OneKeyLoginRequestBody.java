package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the one-click login.
 */
@Keep
public class OneKeyLoginRequestBody {
}
