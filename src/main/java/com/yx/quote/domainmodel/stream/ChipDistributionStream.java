/*
 * Describes one chip-distribution request by stock id, page reference, count and rights, and
 * carries the ChipDistributionData that answers it. All four parameters are final and make up the
 * key, and equals compares keys. Any change in paging or adjustment therefore makes a distinct
 * stream, and copyData moves the data only between streams with the same key.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

/**
 * Chip distribution of one security (by stock id), count days back from nextPageRef, with the
 * given price adjustment (rights).
 */
public class ChipDistributionStream extends DomainModelStream {
    private final String stockId;
    private final long nextPageRef;
    private final int count;
    private final int rights;
    private ChipDistributionData data;

    public ChipDistributionStream(String stockId, long nextPageRef, int count, int rights) {
        this.stockId = stockId;
        this.nextPageRef = nextPageRef;
        this.count = count;
        this.rights = rights;
    }

    public String getStockId() {
        return stockId;
    }

    public long getNextPageRef() {
        return nextPageRef;
    }

    public int getCount() {
        return count;
    }

    public int getRights() {
        return rights;
    }

    public ChipDistributionData getData() {
        return data;
    }

    public void setData(ChipDistributionData data) {
        this.data = data;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        data = ((ChipDistributionStream) stream).data;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // Equality rests on every identity field appearing in getKeyValue; a new identity field
        // has to be added there too, or streams for different requests would accept each other's
        // data.
        return stream instanceof ChipDistributionStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // For stockId s1, nextPageRef 0, count 30 and rights 1 the key is
        // ChipDistributionStream->s1:0:30:1.
        return "ChipDistributionStream->" + stockId + ":" + nextPageRef + ":" + count + ":" + rights;
    }

    @Override
    public DomainModelStream clone() {
        ChipDistributionStream stream = new ChipDistributionStream(stockId, nextPageRef, count, rights);
        stream.copyData(this);
        return stream;
    }
}
