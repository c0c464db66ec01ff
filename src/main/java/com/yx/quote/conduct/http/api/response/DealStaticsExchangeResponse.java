package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData;

/**
 * Trade statistics by exchange; its data has the fields of DealStaticsExchangeData.
 */
@Keep
public class DealStaticsExchangeResponse extends DealStaticsExchangeData {
}
