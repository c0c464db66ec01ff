/*
 * Describes the depth chart of one security and holds its DepthChartQuoteData, along with the
 * quote level and subscription flag inherited from SubscribableStream.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData;
import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * Depth chart (cumulative order book) of one security.
 */
public class DepthChartStream extends SubscribableStream {
    private final SecuID id;
    private DepthChartQuoteData depthChartQuoteData;

    public DepthChartStream(SecuID id) {
        this.id = id;
    }

    public SecuID getId() {
        return id;
    }

    public DepthChartQuoteData getDepthChartQuoteData() {
        return depthChartQuoteData;
    }

    public void setDepthChartQuoteData(DepthChartQuoteData depthChartQuoteData) {
        this.depthChartQuoteData = depthChartQuoteData;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        depthChartQuoteData = ((DepthChartStream) stream).depthChartQuoteData;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // Only the security id decides equality; the subscription flag, which does appear in the
        // key, is ignored, so copyData accepts data from a stream in either subscription state.
        return stream instanceof DepthChartStream && id.equalsId(((DepthChartStream) stream).id);
    }

    @Override
    public String getKeyValue() {
        // For a subscribed stream the key ends in :true, for an unsubscribed one in :false.
        return "DepthChartStream->" + id.getId() + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        DepthChartStream stream = new DepthChartStream(id);
        // The clone takes quoteLevel and subscription state directly, then copyData brings over
        // the base-class part and the same chart data object.
        stream.quoteLevel = quoteLevel;
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
