/*
 * Holds one subscribable tick-page request for a security together with the ticks returned for it.
 * The paging key (type, seq, tradeTime, count) is fixed at construction and goes into getKeyValue.
 * The payload (price_base, dataStatus, datas) is set afterwards and carried between streams by
 * copyData. clone rebuilds the key fields, then the inherited subscribe flag, then the payload.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import java.util.List;

/**
 * Trade ticks of one security, paged back from (seq, tradeTime), count at a time. type selects
 * the session page (0 the regular one). dataStatus marks pushed ticks: 31 pre-market, 32 after
 * hours, 0 regular.
 */
public class TickStream extends SubscribableStream {
    private final StockID id;
    private final int scene;
    private int type;
    private long seq;
    private long tradeTime;
    private int count;
    private int price_base;
    private int dataStatus;
    private List<TickData> datas;

    /**
     * Paging fields stay zero, scene is 2, and quoteLevel is not set here.
     */
    public TickStream(StockID id) {
        this(id, 2);
    }

    public TickStream(String market, String code, int scene) {
        this(new StockID(market, code), scene);
    }

    private TickStream(StockID id, int scene) {
        this.id = id;
        this.scene = scene;
    }

    public TickStream(StockID id, int type, long seq, long tradeTime, int count, int quoteLevel) {
        this(id, 2);
        this.type = type;
        this.seq = seq;
        this.tradeTime = tradeTime;
        this.count = count;
        this.quoteLevel = quoteLevel;
    }

    public StockID getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public int getCount() {
        return count;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public List<TickData> getDatas() {
        return datas;
    }

    public void setDatas(List<TickData> datas) {
        this.datas = datas;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // equals checks only the security and the subscribe flag, so ticks can move between
        // streams that differ in type, seq or tradeTime.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        TickStream other = (TickStream) stream;
        price_base = other.price_base;
        dataStatus = other.dataStatus;
        // Only the list reference is assigned, so both streams share one list afterwards.
        datas = other.datas;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof TickStream) {
            TickStream other = (TickStream) stream;
            return id.equalsId(other.id) && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    @Override
    public String getKeyValue() {
        // Paging fields and quoteLevel are part of the key, but scene, count and the payload are
        // not. For example, type 0, seq 100, tradeTime 0, quoteLevel 2 and no subscription give a
        // key ending ":0:100:0:2:false".
        return "TickStream->" + id.getKey() + ":" + type + ":" + seq + ":" + tradeTime + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        TickStream stream = new TickStream(id, type, seq, tradeTime, count, quoteLevel);
        // This must come before copyData, because equals compares isSubscribe. Without it, a clone
        // of a subscribed stream would skip the payload copy.
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
