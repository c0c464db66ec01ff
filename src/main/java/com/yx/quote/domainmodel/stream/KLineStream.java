/*
 * Describes one candlestick request for a single security, made of its id, type, direction, start
 * time and count, and holds the returned KLineData list and price_base. The constructors derive
 * quoteLevel and pick streamType from the market. Equality and the key string rest on id, type,
 * direct and the subscription flag. copyData refreshes the result and paging fields from an equal
 * stream, and clone rebuilds through the private constructor so that the flag is kept.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/**
 * K线报价请求
 */
public class KLineStream extends SubscribableStream {

    private final StockID id;
    private int type;
    private final int direct;
    private long fromTime;
    private int count;
    private int price_base;
    private List<KLineData> datas;

    public KLineStream(String market, String symbol, int type, int direct, long fromTime, int count) {
        // With no level given, market "hk" defaults quoteLevel to 3 and any other market to 2. A
        // null market throws here.
        this(new SecuID(market, symbol), type, direct, fromTime, count, market.equals("hk") ? 3 : 2);
    }

    public KLineStream(SecuID id, int type, int direct, long fromTime, int count, int quoteLevel) {
        this(new StockID(id), type, direct, fromTime, count, quoteLevel);
    }

    public KLineStream(StockID id, int type, int direct, long fromTime, int count, int quoteLevel) {
        this(id, type, direct, fromTime, count, quoteLevel, false);
    }

    private KLineStream(StockID id, int type, int direct, long fromTime, int count, int quoteLevel, boolean isSubscribe) {
        this.id = id;
        this.type = type;
        this.direct = direct;
        this.fromTime = fromTime;
        this.count = count;
        // A level of 2 or more becomes 4 when isTargetQuoteUnknownStock accepts the market. For
        // example, "hk" with its default of 3 stays 3 unless that check passes. Levels below 2 are
        // kept as given.
        if (quoteLevel >= 2) {
            if (isTargetQuoteUnknownStock(id.getMarket())) {
                this.quoteLevel = 4;
            } else {
                this.quoteLevel = quoteLevel;
            }
        } else {
            this.quoteLevel = quoteLevel;
        }
        setSubscribe(isSubscribe);
        // Only "usoption", "cryptos" and "fx" set streamType, to 1, 2 and 3. Other markets leave
        // the inherited value as it is.
        if ("usoption".equals(id.getMarket())) {
            streamType = 1;
        } else if ("cryptos".equals(id.getMarket())) {
            streamType = 2;
        } else if ("fx".equals(id.getMarket())) {
            streamType = 3;
        }
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // Only a stream with the same id, type, direct and subscription state is copied from.
        // fromTime and count are taken over, while id, type and direct keep their constructed
        // values.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        KLineStream kLineStream = (KLineStream) stream;
        this.price_base = kLineStream.price_base;
        this.datas = kLineStream.datas;
        this.fromTime = kLineStream.fromTime;
        this.count = kLineStream.count;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof KLineStream) {
            KLineStream other = (KLineStream) stream;
            // fromTime, count and quoteLevel are not compared, so requests that differ only in
            // paging are equal.
            return id.equalsId(other.id) && type == other.type && direct == other.direct && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    public int getDataSize() {
        return datas == null ? 0 : datas.size();
    }

    public List<KLineData> getDatas() {
        return datas;
    }

    public int getDirect() {
        return direct;
    }

    public long getFromTime() {
        return fromTime;
    }

    public StockID getId() {
        return id;
    }

    @Override
    public String getKeyValue() {
        // The id's grey-market tag becomes the third field. Unlike equals, the key also includes
        // quoteLevel.
        return getKeyValue(id.getMarket(), id.getSymbol(), id.getGreyMarket(), type, direct, quoteLevel, isSubscribe);
    }

    public int getPrice_base() {
        return price_base;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDatas(List<KLineData> datas) {
        this.datas = datas;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static String getKeyValue(String market, String symbol, int tag, int type, int direct, int quoteLevel, boolean isSubscribe){
        // For example, market "us", symbol "X", tag 0, type 1, direct 0, level 2 and no
        // subscription give "KLineStream->us:X:0:1:0:2:false".
        return "KLineStream->" + market + ":" + symbol + ":" + tag + ":" + type + ":" + direct + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        // Passes the level as already derived, plus the subscription flag, which the public
        // constructors always set to false.
        KLineStream stream = new KLineStream(id, type, direct, fromTime, count, quoteLevel, isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
