/*
 * Describes one per-exchange trade-statistics request for a security and a trading day, with sort
 * field, sort direction, page size, type and bid/ask type, and carries the DealStaticsExchangeData
 * reply. The seven request values are final and all go into the key, and equals compares keys.
 * copyData and clone therefore pass the reply only between streams built with identical arguments.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData;

/**
 * Trade statistics of one security for a trading day, split by exchange.
 */
public class DealStaticsExchangeStream extends DomainModelStream {
    private final StockID id;
    private final long tradeDay;
    private final int sortType;
    private final int sortDirection;
    private final int pageSize;
    private final int type;
    private final int bidAskType;
    private DealStaticsExchangeData dealStaticsData;

    /**
     * Arguments are stored as given, with no range check on page size or on the int codes, whose
     * meanings are not defined in this class.
     */
    public DealStaticsExchangeStream(StockID id, long tradeDay, int sortType, int sortDirection, int pageSize, int type, int bidAskType) {
        this.id = id;
        this.tradeDay = tradeDay;
        this.sortType = sortType;
        this.sortDirection = sortDirection;
        this.pageSize = pageSize;
        this.type = type;
        this.bidAskType = bidAskType;
    }

    public StockID getId() {
        return id;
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

    public int getType() {
        return type;
    }

    public int getBidAskType() {
        return bidAskType;
    }

    public DealStaticsExchangeData getDealStaticsData() {
        return dealStaticsData;
    }

    public void setDealStaticsData(DealStaticsExchangeData dealStaticsData) {
        this.dealStaticsData = dealStaticsData;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        dealStaticsData = ((DealStaticsExchangeStream) stream).dealStaticsData;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // Identity is the full key string, so every request field, pageSize included, takes part.
        return stream instanceof DealStaticsExchangeStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // Fields are joined with colons in constructor order; tradeDay 5, sortType 1,
        // sortDirection 0, pageSize 20, type 2 and bidAskType 0 give :5:1:0:20:2:0 after the
        // StockID key.
        return "DealStaticsExchangeStream->" + id.getKey() + ":" + tradeDay + ":" + sortType + ":" + sortDirection
                + ":" + pageSize + ":" + type + ":" + bidAskType;
    }

    @Override
    public DomainModelStream clone() {
        DealStaticsExchangeStream stream = new DealStaticsExchangeStream(id, tradeDay, sortType, sortDirection, pageSize, type, bidAskType);
        stream.copyData(this);
        return stream;
    }
}
