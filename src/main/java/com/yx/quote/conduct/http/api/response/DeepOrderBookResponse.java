/*
 * Turns a full-depth order-book reply into either paired bid/ask rows or one flat list for a depth
 * chart. Every price is scaled by the unit derived from priceBase, while sizes stay as sent. Both
 * views build each level through item, which returns one level or null.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData;
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-depth order book: bid and ask levels, best first, prices fixed-point by priceBase.
 */
@Keep
public class DeepOrderBookResponse {
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("bids")
    public List<Level> bids;
    @SerializedName("asks")
    public List<Level> asks;

    @Keep
    public static class Level {
        @SerializedName("price")
        public long price;
        @SerializedName("size")
        public long size;
    }

    /**
     * Returns null for a missing side or for an index past the end of its list, which is how
     * toDeepOrderData pads the shorter side.
     */
    private DeepOrderQuoteData.DeepOrderData.DeepOrderItemData item(List<Level> levels, int i, double unit) {
        if (levels == null || i >= levels.size()) {
            return null;
        }
        DeepOrderQuoteData.DeepOrderData.DeepOrderItemData data = new DeepOrderQuoteData.DeepOrderData.DeepOrderItemData();
        data.setPrice(levels.get(i).price / unit);
        data.setSize(levels.get(i).size);
        return data;
    }

    /**
     * One row per level, bid and ask side by side; the shorter side leaves nulls.
     */
    public DeepOrderQuoteData toDeepOrderData() {
        double unit = DomainModelDataUtil.priceBaseValue(priceBase);
        // The row count is the length of the longer side; with 3 bids and 1 ask, rows 1 and 2 get
        // a null ask.
        int rows = Math.max(bids == null ? 0 : bids.size(), asks == null ? 0 : asks.size());
        List<DeepOrderQuoteData.DeepOrderData> list = new ArrayList<>(rows);
        for (int i = 0; i < rows; i++) {
            DeepOrderQuoteData.DeepOrderData row = new DeepOrderQuoteData.DeepOrderData();
            row.setBid(item(bids, i, unit));
            row.setAsk(item(asks, i, unit));
            // Every row carries the raw priceBase as well as the prices already scaled by it.
            row.setPriceBase(priceBase);
            list.add(row);
        }
        DeepOrderQuoteData data = new DeepOrderQuoteData();
        data.setDeepOrderList(list);
        return data;
    }

    /**
     * Bids from the farthest level inwards, then the asks; separatePosition is the bid count.
     */
    public DepthChartQuoteData toDepthChartData() {
        double unit = DomainModelDataUtil.priceBaseValue(priceBase);
        List<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData> list = new ArrayList<>();
        int bidCount = bids == null ? 0 : bids.size();
        // Walking the bids backwards puts the farthest bid first: bids b0 (best), b1, b2 and asks
        // a0, a1 give b2, b1, b0, a0, a1, and separatePosition 3 is the index of a0.
        for (int i = bidCount - 1; i >= 0; i--) {
            list.add(item(bids, i, unit));
        }
        // Indices stay within each list here, so item never returns null in this view.
        for (int i = 0; asks != null && i < asks.size(); i++) {
            list.add(item(asks, i, unit));
        }
        DepthChartQuoteData data = new DepthChartQuoteData();
        data.setPriceBase(priceBase);
        data.setSeparatePosition(bidCount);
        data.setDepthDataList(list);
        return data;
    }
}
