/*
 * Describes one page of trade statistics for a security and a trading day, and carries the
 * DealStaticsData that answers it. Eight final request values, from the StockID through
 * nextPageRef, form the key, and equals compares keys, so each page, sort order or page size is
 * its own stream. copyData moves the reply between streams with matching keys, and clone rebuilds
 * the request fields before copying.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData;

/**
 * Trade statistics (volume by price and side) of one security for a trading day.
 */
public class DealStaticsStream extends DomainModelStream {
    private final StockID id;
    private final int type;
    private final long tradeDay;
    private final int sortType;
    private final int sortDirection;
    private final int pageSize;
    private final int bidAskType;
    /**
     * Paging cursor; since it is final and part of the key, fetching another page means building a
     * new stream rather than changing this one.
     */
    private final long nextPageRef;
    private DealStaticsData dealStaticsData;

    public DealStaticsStream(StockID id, int type, long tradeDay, int sortType, int sortDirection, int pageSize, int bidAskType, long nextPageRef) {
        this.id = id;
        this.type = type;
        this.tradeDay = tradeDay;
        this.sortType = sortType;
        this.sortDirection = sortDirection;
        this.pageSize = pageSize;
        this.bidAskType = bidAskType;
        this.nextPageRef = nextPageRef;
    }

    public StockID getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getTradeDay() {
        return tradeDay;
    }

    public int getSortType() {
        return sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getBidAskType() {
        return bidAskType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public DealStaticsData getDealStaticsData() {
        return dealStaticsData;
    }

    public void setDealStaticsData(DealStaticsData dealStaticsData) {
        this.dealStaticsData = dealStaticsData;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        dealStaticsData = ((DealStaticsStream) stream).dealStaticsData;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // Matching on the key string keeps equals and getKeyValue in step: two streams are equal
        // exactly when their keys are.
        return stream instanceof DealStaticsStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // The order differs from DealStaticsExchangeStream: type comes right after the StockID
        // key, and nextPageRef closes the string.
        return "DealStaticsStream->" + id.getKey() + ":" + type + ":" + tradeDay + ":" + sortType + ":" + sortDirection
                + ":" + pageSize + ":" + bidAskType + ":" + nextPageRef;
    }

    @Override
    public DomainModelStream clone() {
        DealStaticsStream stream = new DealStaticsStream(id, type, tradeDay, sortType, sortDirection, pageSize, bidAskType, nextPageRef);
        stream.copyData(this);
        return stream;
    }
}
