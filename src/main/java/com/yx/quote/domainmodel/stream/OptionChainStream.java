/*
 * Describes one page of an option chain, set by underlying, maturity date, reference price, count,
 * direction and option type, and holds the call and put lists that answer it. All six request
 * values are final and form the key, and equals compares keys. copyData therefore moves both lists
 * only between streams built from identical arguments, and clone rebuilds the request before
 * copying.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.OptionChainData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/**
 * One page of an option chain: the calls and the puts of an underlying for one expiry, count
 * strikes around price. direction and optionType select the page side and the expiry kind.
 */
public class OptionChainStream extends DomainModelStream {
    private final SecuID id;
    private final long maturityDate;
    /**
     * The price is a double and enters the key through Java's string conversion, so 10 and 10.0
     * both read 10.0, while 10.05 and 10.050000001 give different keys and so different streams.
     */
    private final double price;
    private final int count;
    private final int direction;
    private final int optionType;
    private List<OptionChainData> call;
    private List<OptionChainData> put;

    public OptionChainStream(SecuID id, long maturityDate, double price, int count, int direction, int optionType) {
        this.id = id;
        this.maturityDate = maturityDate;
        this.price = price;
        this.count = count;
        this.direction = direction;
        this.optionType = optionType;
    }

    public SecuID getId() {
        return id;
    }

    public long getMaturityDate() {
        return maturityDate;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getDirection() {
        return direction;
    }

    public int getOptionType() {
        return optionType;
    }

    public List<OptionChainData> getCall() {
        return call;
    }

    public void setCall(List<OptionChainData> call) {
        this.call = call;
    }

    public List<OptionChainData> getPut() {
        return put;
    }

    public void setPut(List<OptionChainData> put) {
        this.put = put;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        // Both lists are taken as references from the other stream, so the two instances then
        // share the same list objects.
        call = ((OptionChainStream) stream).call;
        put = ((OptionChainStream) stream).put;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof OptionChainStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // For price 25.5, count 10, direction 1 and optionType 0, the key ends :25.5:10:1:0 after
        // the id and the maturity date.
        return "OptionChainStream->" + id.getId() + ":" + maturityDate + ":" + price + ":" + count + ":" + direction + ":" + optionType;
    }

    @Override
    public DomainModelStream clone() {
        OptionChainStream stream = new OptionChainStream(id, maturityDate, price, count, direction, optionType);
        stream.copyData(this);
        return stream;
    }
}
