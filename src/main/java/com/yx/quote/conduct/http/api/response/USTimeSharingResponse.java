package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Time-sharing reply of the old Hong Kong/US call; the engine reads TimeSharingResponse.
 */
@Keep
public class USTimeSharingResponse {
}
