/*
 * Describes one capital-flow request, identified by security and an int type, and carries its
 * reply: a price base and a CapFlowData. Identity, the key and clone all rest on id and type
 * alone. Two instances for the same security and type therefore count as the same stream and can
 * pass their data to each other through copyData.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;
import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * Capital flow of one security, by order size.
 */
public class CapFlowStream extends DomainModelStream {
    private final SecuID id;
    private final int type;
    private int price_base;
    private CapFlowData data;

    public CapFlowStream(String market, String code, int type) {
        this.id = new SecuID(market, code);
        this.type = type;
    }

    public SecuID getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public CapFlowData getData() {
        return data;
    }

    public void setData(CapFlowData data) {
        this.data = data;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // copyData takes values only from a stream that is equal under equals below; any other
        // stream, including one of another class, is ignored, and this check also keeps the casts
        // that follow from failing.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        price_base = ((CapFlowStream) stream).price_base;
        data = ((CapFlowStream) stream).data;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof CapFlowStream && id.equalsId(((CapFlowStream) stream).id) && type == ((CapFlowStream) stream).type;
    }

    @Override
    public String getKeyValue() {
        return "CapFlowStream->" + id.getId() + ":" + type;
    }

    @Override
    public DomainModelStream clone() {
        // A fresh SecuID is built from market and code, then copyData copies the base-class part,
        // price_base and the data reference, so the clone shares the same CapFlowData object.
        CapFlowStream stream = new CapFlowStream(id.getMarket(), id.getCode(), type);
        stream.copyData(this);
        return stream;
    }
}
