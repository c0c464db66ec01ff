package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the calling-region query.
 */
@Keep
public class CountryAreaRequest {
}
