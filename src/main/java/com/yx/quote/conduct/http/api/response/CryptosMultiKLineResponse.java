/*
 * Groups several single-instrument candlestick replies into a map keyed by the id of the Stock
 * each StockID builds; each value comes from CryptosKLineResponse.toKLineDatas.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.quote.data.KLineData;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个股K线
 */
@Keep
public class CryptosMultiKLineResponse {

    @SerializedName("list")
    public List<CryptosKLineResponse> dataList;

    public Map<String, List<KLineData>> toKLineDatas() {
        if (dataList != null) {
            Map<String, List<KLineData>> kLineDataMap = new HashMap<>();
            for (CryptosKLineResponse cryptosKLineResponse : dataList) {
                // Because HashMap.put is used, a later reply for the same id replaces an earlier
                // one; a null dataList yields null.
                kLineDataMap.put(cryptosKLineResponse.stockId.toStock().getId(), cryptosKLineResponse.toKLineDatas());
            }
            return kLineDataMap;
        }
        return null;
    }

}
