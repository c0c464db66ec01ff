package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the Alipay sign request.
 */
@Keep
public class AlipayRequestBody {
}
