/*
 * Describes one net-capital request, keyed by security and an int type, and holds its reply as a
 * price base plus a list of CapNetData. equals, getKeyValue and clone look only at id and type.
 * copyData therefore moves the price base and the list between any two instances for the same
 * security and type.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/**
 * Net capital inflow of one security over the last days.
 */
public class CapNetStream extends DomainModelStream {
    private final SecuID id;
    private final int type;
    private int price_base;
    private List<CapNetData> datas;

    /**
     * Keeps the given SecuID instance itself; the market-and-code constructor builds a new one and
     * delegates here.
     */
    public CapNetStream(SecuID id, int type) {
        this.id = id;
        this.type = type;
    }

    public CapNetStream(String market, String code, int type) {
        this(new SecuID(market, code), type);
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

    public List<CapNetData> getDatas() {
        return datas;
    }

    public void setDatas(List<CapNetData> datas) {
        this.datas = datas;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // Streams that differ in id, type or class are skipped, so the casts below only ever see a
        // CapNetStream.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        price_base = ((CapNetStream) stream).price_base;
        datas = ((CapNetStream) stream).datas;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof CapNetStream && id.equalsId(((CapNetStream) stream).id) && type == ((CapNetStream) stream).type;
    }

    @Override
    public String getKeyValue() {
        return "CapNetStream->" + id.getId() + ":" + type;
    }

    @Override
    public DomainModelStream clone() {
        // Unlike CapFlowStream, the clone reuses this SecuID, and copyData hands over the same
        // list object, so changes to its entries show through both streams.
        CapNetStream stream = new CapNetStream(id, type);
        stream.copyData(this);
        return stream;
    }
}
