/*
 * Describes a trade-tick request for one security and carries the reply: the tick list, a price
 * base, the subscribed session and the cursor for the next page. One constructor takes market,
 * code and scene; the other takes a page context, session, count and quote level, with scene fixed
 * at 2. equals looks only at the security and the subscription flag, while the key adds session
 * and quote level. copyData moves the reply and cursor fields between equal streams.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.TickProRequest;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import java.util.List;

/**
 * Trade ticks of one security by trading session (1 regular, 2 pre-market, 3 after hours),
 * paged by a page context. A reply tells where the next page starts: tradeTime, startSeqId and
 * pageSession.
 */
public class TickProStream extends SubscribableStream {
    private final StockID id;
    private final int scene;
    private TickProRequest.PageContextBean pageContext;
    private int session;
    private int count;
    private int subscribeSession;
    private int price_base;
    private List<TickData> datas;
    /**
     * Next-page cursor fields, public so they can be written directly; copyData carries them along
     * with the tick list.
     */
    public long tradeTime;
    public long startSeqId;
    public int pageSession;

    public TickProStream(String market, String code, int scene) {
        this.id = new StockID(market, code);
        this.scene = scene;
    }

    public TickProStream(StockID id, TickProRequest.PageContextBean pageContext, int session, int count, int quoteLevel) {
        this.id = id;
        // Scene is fixed here rather than passed in, and clone goes through this constructor, so a
        // clone always has scene 2.
        this.scene = 2;
        this.pageContext = pageContext;
        this.session = session;
        this.count = count;
        // quoteLevel is the field inherited from SubscribableStream, set here because it is not
        // passed to the base constructor.
        this.quoteLevel = quoteLevel;
    }

    public StockID getId() {
        return id;
    }

    public TickProRequest.PageContextBean getPageContext() {
        return pageContext;
    }

    public int getSession() {
        return session;
    }

    public int getCount() {
        return count;
    }

    public int getSubscribeSession() {
        return subscribeSession;
    }

    public void setSubscribeSession(int subscribeSession) {
        this.subscribeSession = subscribeSession;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public List<TickData> getDatas() {
        return datas;
    }

    public void setDatas(List<TickData> datas) {
        this.datas = datas;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        TickProStream other = (TickProStream) stream;
        subscribeSession = other.subscribeSession;
        price_base = other.price_base;
        datas = other.datas;
        tradeTime = other.tradeTime;
        startSeqId = other.startSeqId;
        pageSession = other.pageSession;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof TickProStream) {
            TickProStream other = (TickProStream) stream;
            // Session, quote level and paging are ignored, so two streams for the same security
            // and subscription state accept each other's data through copyData even when their
            // keys differ.
            return id.equalsId(other.id) && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    @Override
    public String getKeyValue() {
        return "TickProStream->" + id.getKey() + ":" + session + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        TickProStream stream = new TickProStream(id, pageContext, session, count, quoteLevel);
        // Subscription state is set before copyData because equals compares it; without this,
        // copyData would skip a source whose flag differs.
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }
}
