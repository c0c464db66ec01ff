package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Where the user's network address is, for quote permissions.
 */
@Keep
public class IPAddressResponse {
}
