package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * K-line reply of the old Hong Kong/US K-line call; the engine reads K-lines from KLineResponse.
 */
@Keep
public class USKLineResponse {
}
