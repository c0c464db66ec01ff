package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Chart events in the second form, which the loader does not serve.
 */
@Keep
public class QuoteEventsResponseV2 {
}
