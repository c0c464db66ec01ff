package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the guest login; the device is told by the request headers.
 */
@Keep
public class GuestRequestBody {
}
