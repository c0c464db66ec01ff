/*
 * Describes the full-depth order book of one security, merged or not, and holds its
 * DeepOrderQuoteData. As a SubscribableStream it also carries an inherited quote level and
 * subscription flag, which clone carries over.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData;
import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * Full-depth order book of one security; merge asks for price levels merged across exchanges.
 */
public class DeepOrderBookStream extends SubscribableStream {
    private final SecuID id;
    private final boolean merge;
    private DeepOrderQuoteData deepOrderData;

    public DeepOrderBookStream(SecuID id, boolean merge) {
        this.id = id;
        this.merge = merge;
    }

    public SecuID getId() {
        return id;
    }

    public boolean isMerge() {
        return merge;
    }

    public DeepOrderQuoteData getDeepOrderData() {
        return deepOrderData;
    }

    public void setDeepOrderData(DeepOrderQuoteData deepOrderData) {
        this.deepOrderData = deepOrderData;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        deepOrderData = ((DeepOrderBookStream) stream).deepOrderData;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // Identity is the security plus the merge flag only. The subscription flag is left out
        // here but included in getKeyValue, so a subscribed and an unsubscribed stream for the
        // same book are equal and can copy data, yet they get different keys.
        return stream instanceof DeepOrderBookStream && id.equalsId(((DeepOrderBookStream) stream).id)
                && merge == ((DeepOrderBookStream) stream).merge;
    }

    @Override
    public String getKeyValue() {
        return "DeepOrderBookStream->" + id.getId() + ":" + merge + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        // quoteLevel and the subscription flag are set on the clone before copyData, since the
        // constructor takes only id and merge.
        DeepOrderBookStream stream = new DeepOrderBookStream(id, merge);
        stream.quoteLevel = quoteLevel;
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
