/*
 * Describes a request for today's time-sharing lines of a list of securities, with a type and a
 * quote level, and holds the replies as a map from key string to lists of TimeSharingData. The
 * constructor copies the id list and precomputes pageId from it. The key is built from pageId,
 * type and quoteLevel, and equals compares keys.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Today's time-sharing lines of several securities at once, keyed by stock id.
 */
public class MultipleTimeSharingStream extends DomainModelStream {
    private final List<StockID> ids;
    private final int type;
    private final int quoteLevel;
    private final String pageId;
    private Map<String, List<TimeSharingData>> dataInfos;

    public MultipleTimeSharingStream(List<StockID> ids, int type, int quoteLevel) {
        // Copying into a new ArrayList means later changes to the caller's list do not alter ids
        // or the key; a null list throws NullPointerException here.
        this.ids = new ArrayList<>(ids);
        this.type = type;
        this.quoteLevel = quoteLevel;
        StringBuilder builder = new StringBuilder();
        // Keys are appended in list order with no separator, so [A, B] and [B, A] give different
        // pageIds and therefore different streams.
        for (StockID id : ids) {
            builder.append(id.getKey());
        }
        pageId = builder.toString();
    }

    public List<StockID> getIds() {
        return ids;
    }

    public int getType() {
        return type;
    }

    public int getQuoteLevel() {
        return quoteLevel;
    }

    public Map<String, List<TimeSharingData>> getDataInfos() {
        return dataInfos;
    }

    public void setDataInfos(Map<String, List<TimeSharingData>> dataInfos) {
        this.dataInfos = dataInfos;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        dataInfos = ((MultipleTimeSharingStream) stream).dataInfos;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof MultipleTimeSharingStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        return "MultipleTimeSharingStream->" + pageId + ":" + type + ":" + quoteLevel;
    }

    @Override
    public DomainModelStream clone() {
        MultipleTimeSharingStream stream = new MultipleTimeSharingStream(ids, type, quoteLevel);
        stream.copyData(this);
        return stream;
    }
}
