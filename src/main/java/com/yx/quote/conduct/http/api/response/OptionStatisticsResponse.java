package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

/**
 * Option volume statistics of an underlying.
 */
@Keep
public class OptionStatisticsResponse {
}
