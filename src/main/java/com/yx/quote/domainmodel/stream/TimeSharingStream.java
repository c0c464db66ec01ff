/*
 * Holds one subscribable minute-chart request and the minutes last delivered for it. id, type and
 * scene are fixed. price_base, dataStatus and datas are filled in later and carried to equal
 * streams by copyData. clone recreates the request, then the subscribe flag, then the payload.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import java.util.List;

/**
 * Time-sharing (minute) chart of one security. type is the number of days asked for.
 * dataStatus marks pushed minutes: 31 pre-market, 32 after hours, 0 the regular session.
 */
public class TimeSharingStream extends SubscribableStream {
    private final StockID id;
    private final int type;
    private final int scene;
    private int price_base;
    private int dataStatus;
    private List<TimeSharingData> datas;

    public TimeSharingStream(StockID id, int type, int scene) {
        // quoteLevel defaults to 2.
        this(id, type, scene, 2);
    }

    public TimeSharingStream(StockID id, int type, int scene, int quoteLevel) {
        this.id = id;
        this.type = type;
        this.scene = scene;
        this.quoteLevel = quoteLevel;
    }

    public TimeSharingStream(String market, String code, int type, int scene) {
        this(new StockID(market, code), type, scene);
    }

    public StockID getId() {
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

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public List<TimeSharingData> getDatas() {
        return datas;
    }

    public void setDatas(List<TimeSharingData> datas) {
        this.datas = datas;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // equals checks only the security, type and subscribe flag, so data can move between
        // streams that differ in scene or quoteLevel.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        TimeSharingStream other = (TimeSharingStream) stream;
        price_base = other.price_base;
        dataStatus = other.dataStatus;
        // This is a reference copy, so both streams then share one list.
        datas = other.datas;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof TimeSharingStream) {
            TimeSharingStream other = (TimeSharingStream) stream;
            return id.equalsId(other.id) && type == other.type && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    @Override
    public String getKeyValue() {
        // scene and quoteLevel are in the key even though equals ignores them. For example, type
        // 1, scene 0, quoteLevel 2 and no subscription give a key ending ":1:0:2:false".
        return "TimeSharingStream->" + id.getKey() + ":" + type + ":" + scene + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        TimeSharingStream stream = new TimeSharingStream(id, type, scene, quoteLevel);
        // Needed before copyData, whose equals check compares the subscribe flag.
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
