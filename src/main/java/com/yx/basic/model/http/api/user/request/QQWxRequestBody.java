package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the WeChat login.
 */
@Keep
public class QQWxRequestBody {
}
