package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Answer of the Alipay sign request.
 */
@Keep
public class AlipaySignResponse {
}
