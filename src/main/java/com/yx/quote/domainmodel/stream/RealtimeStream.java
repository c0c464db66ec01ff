/*
 * Represents one real-time quote request for one or more securities, identified by pageId, the
 * joined StockID keys, together with a scene and a quote page, and holds the returned QuoteInfo
 * list. The constructors fill a sorted idMap, derive quoteLevel and choose streamType from the
 * market or the smallest key. Equality rests on scene, subscription state and pageId, while the
 * key string also carries quotePage and quoteLevel. The getSingle helpers read the first result or
 * search the results by grey-market tag.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * 一个`pageId`决定一个报价请求, 其中可能包含多个合约
 */
public class RealtimeStream extends SubscribableStream {

    /**
     * The map is sorted by StockID key, so firstKey and firstEntry pick the smallest key, which
     * streamType and getSingleSecuID use.
     */
    private TreeMap<String, StockID> idMap = new TreeMap<>();
    private final int scene;
    private String quotePage;
    private String pageId;
    private List<QuoteInfo> infos;
    /**
     * Not part of equals, copyData or the key. clone copies it by its setter.
     */
    private String quoteOpenType;

    public RealtimeStream(SecuID id, int scene) {
        this(id, scene, "all");
    }

    public RealtimeStream(SecuID id, int scene, int quoteLevel){
        this(id, scene, "all", quoteLevel);
    }

    public RealtimeStream(SecuID id, int scene, String quotePage) {
        // Defaults quoteLevel to 3 for market "hk" and to 2 otherwise. A null market throws.
        this(id, scene, quotePage, id.getMarket().equals("hk") ? 3 : 2);
    }

    public RealtimeStream(SecuID id, int scene, String quotePage, int quoteLevel) {
        this(new StockID(id), scene, quotePage, quoteLevel);
    }

    public RealtimeStream(StockID id, int scene) {
        this(id, scene, id.getMarket().equals("hk") ? 3 : 2);
    }

    public RealtimeStream(StockID id, int scene, int quoteLevel) {
        this(id, scene, "all", quoteLevel);
    }

    public RealtimeStream(StockID id, int scene, String quotePage, int quoteLevel) {
        idMap.put(id.getKey(), id);
        this.scene = scene;
        this.quotePage = quotePage;
        // For a single id, pageId is just its key, the same value a one-element list would
        // produce.
        pageId = id.getKey();
        if (quoteLevel >= 2) {
            if (isTargetQuoteUnknownStock(id.getMarket())) {
                this.quoteLevel = 4;
            } else {
                this.quoteLevel = quoteLevel;
            }
        } else {
            this.quoteLevel = quoteLevel;
        }
        if ("usoption".equals(id.getMarket())) {
            streamType = 1;
        } else if ("cryptos".equals(id.getMarket())) {
            streamType = 2;
        } else if ("fx".equals(id.getMarket())) {
            streamType = 3;
        }
    }

    public RealtimeStream(Collection<? extends SecuID> ids, int scene, String quotePage, int quoteLevel) {
        StringBuilder stringBuilder = new StringBuilder(2000);
        for (SecuID id : ids) {
            StockID stockID = new StockID(id);
            idMap.put(stockID.getKey(), stockID);
            // Keys are appended in iteration order with no separator, so the same ids in another
            // order give a different pageId. A duplicate is appended twice but stored once.
            stringBuilder.append(stockID.getKey());
        }
        this.scene = scene;
        this.quotePage = quotePage;
        pageId = stringBuilder.toString();
        if (quoteLevel >= 2) {
            // One matching market among the ids raises the whole request to level 4. For example,
            // level 2 with one such id among many becomes 4.
            if (containHkStock()) {
                this.quoteLevel = 4;
            } else {
                this.quoteLevel = quoteLevel;
            }
        } else {
            this.quoteLevel = quoteLevel;
        }

        // An empty collection makes TreeMap.firstKey throw NoSuchElementException.
        String firstKey = idMap.firstKey();
        if (firstKey.startsWith("usoption")) {
            streamType = 1;
        } else if (firstKey.startsWith("cryptos")) {
            streamType = 2;
        } else if (firstKey.startsWith("fx")) {
            streamType = 3;
        }
    }

    /**
     * Follows the same steps as the SecuID collection constructor but stores the given StockID
     * objects instead of wrapping each SecuID.
     */
    public RealtimeStream(List<StockID> ids, int scene, String quotePage, int quoteLevel) {
        StringBuilder stringBuilder = new StringBuilder(2000);
        for (StockID id : ids) {
            idMap.put(id.getKey(), id);
            stringBuilder.append(id.getKey());
        }
        this.scene = scene;
        this.quotePage = quotePage;
        pageId = stringBuilder.toString();
        if (quoteLevel >= 2) {
            if (containHkStock()) {
                this.quoteLevel = 4;
            } else {
                this.quoteLevel = quoteLevel;
            }
        } else {
            this.quoteLevel = quoteLevel;
        }

        // Only the usoption, cryptos and fx prefixes set a streamType here.
        String firstKey = idMap.firstKey();
        if (firstKey.startsWith("usoption")) {
            streamType = 1;
        } else if (firstKey.startsWith("cryptos")) {
            streamType = 2;
        } else if (firstKey.startsWith("fx")) {
            streamType = 3;
        }
    }

    /**
     * Used by clone. It keeps the supplied idMap instance and applies the quoteLevel rule again
     * through containHkStock.
     */
    private RealtimeStream(String pageId, TreeMap<String, StockID> idMap, int scene, String quotePage, int quoteLevel, boolean isSubscribe, int streamType) {
        this.pageId = pageId;
        this.idMap = idMap;
        this.scene = scene;
        this.quotePage = quotePage;
        if (quoteLevel >= 2) {
            if (containHkStock()) {
                this.quoteLevel = 4;
            } else {
                this.quoteLevel = quoteLevel;
            }
        } else {
            this.quoteLevel = quoteLevel;
        }
        setSubscribe(isSubscribe);
        this.streamType = streamType;
    }


    /**
     * Returns true at the first id whose market passes isTargetQuoteUnknownStock, and false for an
     * empty map.
     */
    private boolean containHkStock() {
        Collection<StockID> stockIDS = idMap.values();
        for (StockID id : stockIDS) {
            if (isTargetQuoteUnknownStock(id.getMarket())) {
                return true;
            }
        }
        return false;
    }

    public boolean contain(StockID stockID) {
        // Looks up by key, so a different StockID object with the same key counts as contained.
        return stockID != null && idMap.get(stockID.getKey()) != null;
    }


    @Override
    protected void copyData(DomainModelStream stream) {
        // Copies only from a stream with the same scene, subscription state and pageId. The infos
        // list is then shared by reference, while quotePage, quoteLevel and idMap stay unchanged.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        RealtimeStream realtimeStream = (RealtimeStream) stream;
        this.infos = realtimeStream.infos;
        this.isSubscribe = realtimeStream.isSubscribe();
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof RealtimeStream) {
            RealtimeStream realtimeStream = (RealtimeStream) stream;
            // quotePage and quoteLevel are not compared, though getKeyValue includes both, so two
            // equal streams can have different keys.
            return scene == realtimeStream.scene && isSubscribe == realtimeStream.isSubscribe && pageId.equals(realtimeStream.pageId);
        }
        return false;
    }

    public TreeMap<String, StockID> getIdMap() {
        return idMap;
    }

    public List<QuoteInfo> getInfos() {
        return infos;
    }

    @Override
    public String getKeyValue() {
        return getKeyValue(pageId, scene, quotePage, quoteLevel, isSubscribe);
    }

    public String getPageId() {
        return pageId;
    }

    public String getQuoteOpenType() {
        return quoteOpenType;
    }

    public String getQuotePage() {
        return quotePage;
    }

    public int getScene() {
        return scene;
    }

    public QuoteInfo getSingleInfo() {
        // Returns null unless idMap holds exactly one id and at least one result exists. The check
        // counts ids, not results.
        if (isSingleRequest() && infos != null && infos.size() > 0) {
            return infos.get(0);
        }
        return null;
    }

    public QuoteInfo getSingleInfo(@GreyType int greyType) {
        if (infos != null) {
            for (QuoteInfo info : infos) {
                // Returns the first result whose grey-market tag matches. Unlike getSingleInfo,
                // this also works for multi-id streams.
                if (info.getGreyMarket() == greyType) {
                    return info;
                }
            }
        }
        return null;
    }

    public QuoteInfo getSingleInfoExcept(@GreyType int greyType) {
        if (infos != null) {
            for (QuoteInfo info : infos) {
                // Returns the first result whose tag differs from greyType, or null when every
                // result matches or the list is null or empty.
                if (info.getGreyMarket() != greyType) {
                    return info;
                }
            }
        }
        return null;
    }

    public StockID getSingleSecuID() {
        if (isSingleRequest()) {
            return idMap.firstEntry().getValue();
        }
        return null;
    }

    public boolean isSingleRequest() {
        return idMap.size() == 1;
    }

    public void setInfo(QuoteInfo info) {
        // Replaces the list with a new one-element mutable list, even when info is null.
        infos = new ArrayList<>();
        infos.add(info);
    }

    public void setInfos(List<QuoteInfo> infos) {
        this.infos = infos;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setQuoteOpenType(String quoteOpenType) {
        this.quoteOpenType = quoteOpenType;
    }

    public void setQuotePage(String quotePage) {
        this.quotePage = quotePage;
    }

    public static String getKeyValue(String pageId, int scene, String quotePage, int quoteLevel, boolean isSubscribe){
        // For example, pageId "K", scene 1, quotePage "all", level 2 and no subscription give
        // "RealtimeStream->K:1:all:2:false".
        return "RealtimeStream->" + pageId + ":" + scene + ":" + quotePage + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public RealtimeStream clone() {
        // Passes isSubscribe and streamType through as they are. copyData then copies infos and
        // the subscription flag again.
        RealtimeStream stream = new RealtimeStream(pageId, idMap, scene, quotePage, quoteLevel, isSubscribe, streamType);
        stream.setQuoteOpenType(quoteOpenType);
        stream.copyData(this);
        return stream;
    }
}
