package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Agreements to show.
 */
@Keep
public class SelectProtocolInfoResponse {
}
