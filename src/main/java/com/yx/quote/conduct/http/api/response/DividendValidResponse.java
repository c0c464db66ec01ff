package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Dividend check reply, which the loader does not serve.
 */
@Keep
public class DividendValidResponse {
}
