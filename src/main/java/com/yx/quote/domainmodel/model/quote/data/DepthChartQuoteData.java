/*
 * Carries depth-chart points as one flat list of DeepOrderItemData, with a single price base for
 * all of them and the index where the asks begin.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Depth chart points: bids from the far level inwards, then asks; separatePosition is the bid count.
 */
public class DepthChartQuoteData {
    private List<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData> depthDataList;
    private int priceBase;
    /**
     * Not checked against the list size; with 3 bids and 2 asks it is 3, the asks sit at 3 and 4,
     * and 0 means no bids.
     */
    private int separatePosition;

    public List<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData> getDepthDataList() {
        return depthDataList;
    }

    public void setDepthDataList(List<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData> depthDataList) {
        this.depthDataList = depthDataList;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }

    public int getSeparatePosition() {
        return separatePosition;
    }

    public void setSeparatePosition(int separatePosition) {
        this.separatePosition = separatePosition;
    }
}
