package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.quote.data.DealStaticsData;

/**
 * Trade statistics reply; its data has the fields of DealStaticsData.
 */
@Keep
public class DealStaticsResponse extends DealStaticsData {
}
