/*
 * Describes a paged tick query: a StockID built from market and code with greyMarket at 1, plus a
 * session, a count, a level and a PageContextBean cursor. These are serialized as id, session,
 * pageCtx, count and level. The SecuID constructor delegates to the string constructor, so both
 * build the id the same way. Every field has a setter, so a request can be changed after
 * construction, including swapping the cursor or the id.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.secu.SecuID;

import com.google.gson.annotations.SerializedName;

@Keep
public class TickProRequest {
    @SerializedName("id")
    private StockID mID;
    @SerializedName("session")
    private int session;
    /**
     * May be null, and by default Gson then omits pageCtx from the body.
     */
    @SerializedName("pageCtx")
    private PageContextBean pageCtx;
    /**
     * count is a long here, unlike the int count in the other requests.
     */
    @SerializedName("count")
    private long count;
    @SerializedName("level")
    private int level;

    /**
     * secuID must be non-null, because its getters are called immediately.
     */
    public TickProRequest(SecuID secuID, PageContextBean pageContextBean, int session, long count, int level) {
        this(secuID.getMarket(), secuID.getCode(), pageContextBean, session, count, level);
    }

    public TickProRequest(String market, String code, PageContextBean pageContextBean, int session, long count, int level) {
        this.mID = new StockID(market, code);
        this.session = session;
        this.pageCtx = pageContextBean;
        this.count = count;
        this.level = level;
    }

    public long getCount() {
        return count;
    }

    public StockID getID() {
        return mID;
    }

    public int getLevel() {
        return level;
    }

    public PageContextBean getPageCtx() {
        return pageCtx;
    }

    public int getSession() {
        return session;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * The given StockID is used as is, so its greyMarket may differ from the default 1 set by the
     * constructors.
     */
    public void setID(StockID id) {
        this.mID = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPageCtx(PageContextBean pageCtx) {
        this.pageCtx = pageCtx;
    }

    public void setSession(int session) {
        this.session = session;
    }

    @Keep
    public static class PageContextBean {
        @SerializedName("seq")
        private long seq;
        @SerializedName("from")
        private long from;
        @SerializedName("session")
        private int session;

        public PageContextBean(long seq, long from, int session) {
            this.seq = seq;
            this.from = from;
            this.session = session;
        }

        public long getFrom() {
            return from;
        }

        public long getSeq() {
            return seq;
        }

        public int getSession() {
            return session;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }

        public void setSession(int session) {
            this.session = session;
        }
    }
}
