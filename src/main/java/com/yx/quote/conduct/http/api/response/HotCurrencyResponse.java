package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Hot currency list of the FX call, which the loader does not serve.
 */
@Keep
public class HotCurrencyResponse {
}
