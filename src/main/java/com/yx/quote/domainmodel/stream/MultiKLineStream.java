/*
 * Describes one candlestick request that covers several securities at once, with the results held
 * as a map of KLineData lists. The constructor indexes the ids in a TreeMap, joins them into
 * pageId, raises any level of 2 or more to 4 and picks streamType from the smallest key. Equality
 * and the key string rest on pageId, type, direct and the subscription flag, and both constructors
 * switch subscription off. copyData and clone move the result and paging fields between equal
 * instances.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MultiKLineStream extends SubscribableStream {

    /**
     * The map is sorted by SecuID id, so firstKey is the alphabetically smallest id, and that id
     * decides streamType.
     */
    private TreeMap<String, SecuID> idMap = new TreeMap<>();
    /**
     * The ids are joined with no separator, in input iteration order rather than sorted order. The
     * same ids passed in another order therefore give a different pageId and unequal streams.
     */
    private String pageId;
    private int type;
    private final int direct;
    private long fromTime;
    private int count;
    private int price_base;
    private Map<String, List<KLineData>> datas;

    public MultiKLineStream(Collection<? extends SecuID> ids, int type, int direct, long fromTime, int count, int quoteLevel) {
        StringBuilder stringBuilder = new StringBuilder();
        for (SecuID id : ids) {
            idMap.put(id.getId(), id);
            // A duplicate id keeps one map entry but is still appended to pageId twice.
            stringBuilder.append(id.getId());
        }
        pageId = stringBuilder.toString();
        this.type = type;
        this.direct = direct;
        this.fromTime = fromTime;
        this.count = count;
        if (quoteLevel >= 2) {
            // No market check is made here: any level of 2 or more becomes 4.
            this.quoteLevel = 4;
        } else {
            this.quoteLevel = quoteLevel;
        }

        // An empty ids collection makes TreeMap.firstKey throw NoSuchElementException. Keys
        // starting with "usoption" give streamType 1, and keys starting with "cryptos" give 2.
        String firstKey = idMap.firstKey();
        if (firstKey.startsWith("usoption")) {
            streamType = 1;
        } else if (firstKey.startsWith("cryptos")) {
            streamType = 2;
        }
        // Subscription is disabled and cleared, so isSubscribe, which equals compares and the key
        // includes, is false after construction.
        setSubscribeEnable(false);
        setSubscribe(false);
    }

    /**
     * Only clone calls this private constructor. It takes pageId and idMap as given, so the clone
     * shares the same TreeMap instance.
     */
    private MultiKLineStream(String pageId, TreeMap<String, SecuID> idMap, int type, int direct, long fromTime, int count, int quoteLevel, int streamType) {
        this.pageId = pageId;
        this.idMap = idMap;
        this.type = type;
        this.direct = direct;
        this.fromTime = fromTime;
        this.count = count;
        if (quoteLevel >= 2) {
            this.quoteLevel = 4;
        } else {
            this.quoteLevel = quoteLevel;
        }
        this.streamType = streamType;
        setSubscribeEnable(false);
        setSubscribe(false);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        MultiKLineStream kLineStream = (MultiKLineStream) stream;
        this.price_base = kLineStream.price_base;
        // The result map is shared by reference. type, direct and idMap are not copied.
        this.datas = kLineStream.datas;
        this.fromTime = kLineStream.fromTime;
        this.count = kLineStream.count;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof MultiKLineStream) {
            MultiKLineStream other = (MultiKLineStream) stream;
            // quoteLevel, fromTime and count are ignored here.
            return pageId.equals(other.pageId) && type == other.type && direct == other.direct && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    public int getDataSize() {
        // Counts the securities in the result map, not the candles.
        return datas == null ? 0 : datas.size();
    }

    public Map<String, List<KLineData>> getDatas() {
        return datas;
    }

    public int getDirect() {
        return direct;
    }

    public long getFromTime() {
        return fromTime;
    }

    public TreeMap<String, SecuID> getIdMap() {
        return idMap;
    }

    @Override
    public String getKeyValue() {
        return getKeyValue(pageId, type, direct, quoteLevel, isSubscribe);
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

    public void setDatas(Map<String, List<KLineData>> datas) {
        this.datas = datas;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static String getKeyValue(String pageId, int type, int direct, int quoteLevel, boolean isSubscribe){
        // For example, pageId "AB", type 1, direct 0, level 4 and no subscription give
        // "MultiKLineStream->AB:1:0:4:false".
        return "MultiKLineStream->" + pageId + ":" + type + ":" + direct + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        MultiKLineStream stream = new MultiKLineStream(pageId, idMap, type, direct, fromTime, count, quoteLevel, streamType);
        stream.copyData(this);
        return stream;
    }

}
