package app.quote.data;

import app.quote.common.QuoteId;
import app.quote.common.QuoteInfo2;
import d.d.a.b_2;
import d.d.a.d_2;
import d.d.a.f_2;
import d.d.a.h_2;
import d.d.a.i_2;
import java.io.IOException;

/**
 * Immutable message whose tags are 1 to 8, then 19 and 20. Tags 9 to 18 are not handled here, so
 * on reading they fall to the default branch.
 */
public final class Quote extends d_2<Quote, Quote.QuoteBuilder> {
    public static final f_2<Quote> ADAPTER = new QuoteAdapter(); 
    
    /**
     * These DEFAULT constants are not applied by the constructor or the builder, so an unset
     * priceBase, recvTime or delay stays null.
     */
    public static final Integer DEFAULT_PRICE_BASE = 0;
    
    public static final Long DEFAULT_RECV_TIME = 0L;
    
    public static final Boolean DEFAULT_DELAY = false;
    
    public final QuoteId id;
    
    public final Integer priceBase;
    
    public final MsInfo msInfo;
    
    public final QuoteInfo2 info;
    
    public final QuoteData2 quoteData;
    
    public final SQuote sQuote;
    
    public final Pos pos;
    
    public final BrokerData brokerData;
    
    public final Long recvTime;
    
    public final Boolean delay;

    public Quote(QuoteId id, Integer priceBase, MsInfo msInfo, QuoteInfo2 info, QuoteData2 quoteData, SQuote sQuote, Pos pos, BrokerData brokerData, Long recvTime, Boolean delay, i.h_2 unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.priceBase = priceBase;
        this.msInfo = msInfo;
        this.info = info;
        this.quoteData = quoteData;
        this.sQuote = sQuote;
        this.pos = pos;
        this.brokerData = brokerData;
        this.recvTime = recvTime;
        this.delay = delay;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) return true;
        if(!(other instanceof Quote)) return false;
        final Quote o = (Quote) other;
        // There is no list field here, so every compared field may be null on either side.
        return b().equals(o.b()) &&
                d.d.a.l.b_2.b(this.id, o.id) &&
                d.d.a.l.b_2.b(this.priceBase, o.priceBase) &&
                d.d.a.l.b_2.b(this.msInfo, o.msInfo) &&
                d.d.a.l.b_2.b(this.info, o.info) &&
                d.d.a.l.b_2.b(this.quoteData, o.quoteData) &&
                d.d.a.l.b_2.b(this.sQuote, o.sQuote) &&
                d.d.a.l.b_2.b(this.pos, o.pos) &&
                d.d.a.l.b_2.b(this.brokerData, o.brokerData) &&
                d.d.a.l.b_2.b(this.recvTime, o.recvTime) &&
                d.d.a.l.b_2.b(this.delay, o.delay);
    }

    @Override
    public int hashCode() {
        // The hash is cached in super.c with 0 as "not computed", so a true hash of 0 is
        // recomputed on each call. This is sound only because all fields are final.
        int result = super.c;
        if(result == 0) {
            result = b().hashCode();
            // Running hash: each step is result*37 plus the field hash, with null adding 0.
            // Example: a start of 2 and an id hashing to 3 give 77. Reordering these lines changes
            // every hash.
            result = result * 37 + ((this.id != null) ? this.id.hashCode() : 0);
            result = result * 37 + ((this.priceBase != null) ? this.priceBase.hashCode() : 0);
            result = result * 37 + ((this.msInfo != null) ? this.msInfo.hashCode() : 0);
            result = result * 37 + ((this.info != null) ? this.info.hashCode() : 0);
            result = result * 37 + ((this.quoteData != null) ? this.quoteData.hashCode() : 0);
            result = result * 37 + ((this.sQuote != null) ? this.sQuote.hashCode() : 0);
            result = result * 37 + ((this.pos != null) ? this.pos.hashCode() : 0);
            result = result * 37 + ((this.brokerData != null) ? this.brokerData.hashCode() : 0);
            result = result * 37 + ((this.recvTime != null) ? this.recvTime.hashCode() : 0);
            result = result * 37 + ((this.delay != null) ? this.delay.hashCode() : 0);
            super.c = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if(this.id != null) builder.append(", id=").append(this.id);
        if(this.priceBase != null) builder.append(", priceBase=").append(this.priceBase);
        if(this.msInfo != null) builder.append(", msInfo=").append(this.msInfo);
        if(this.info != null) builder.append(", info=").append(this.info);
        if(this.quoteData != null) builder.append(", quoteData=").append(this.quoteData);
        if(this.sQuote != null) builder.append(", sQuote=").append(this.sQuote);
        if(this.pos != null) builder.append(", pos=").append(this.pos);
        if(this.brokerData != null) builder.append(", brokerData=").append(this.brokerData);
        if(this.recvTime != null) builder.append(", recvTime=").append(this.recvTime);
        if(this.delay != null) builder.append(", delay=").append(this.delay);
        return builder.replace(0, 2, "Quote{").append('}').toString();
    }

    private static final class QuoteAdapter extends f_2<Quote> {

        public QuoteAdapter() {
            super(b_2.LENGTH_DELIMITED, Quote.class);
        }

        @Override
        public int h(Quote value) {
            // The size must cover exactly what d writes, including the jump from tag 8 to tags 19
            // and 20. A mismatch gives a wrong length for this length-delimited message.
            return QuoteId.ADAPTER.i(1, value.id) +
                    f_2.c.i(2, value.priceBase) +
                    MsInfo.ADAPTER.i(3, value.msInfo) +
                    QuoteInfo2.ADAPTER.i(4, value.info) +
                    QuoteData2.ADAPTER.i(5, value.quoteData) +
                    SQuote.ADAPTER.i(6, value.sQuote) +
                    Pos.ADAPTER.i(7, value.pos) +
                    BrokerData.ADAPTER.i(8, value.brokerData) +
                    f_2.h.i(19, value.recvTime) +
                    f_2.a_4.i(20, value.delay) +
                    value.b().u();
        }

        @Override
        public void d(i_2 writer, Quote value) throws IOException {
            // Fields are written in tag order. The tag numbers here must match h and the cases in
            // b.
            QuoteId.ADAPTER.g(writer, 1, value.id);
            f_2.c.g(writer, 2, value.priceBase);
            MsInfo.ADAPTER.g(writer, 3, value.msInfo);
            QuoteInfo2.ADAPTER.g(writer, 4, value.info);
            QuoteData2.ADAPTER.g(writer, 5, value.quoteData);
            SQuote.ADAPTER.g(writer, 6, value.sQuote);
            Pos.ADAPTER.g(writer, 7, value.pos);
            BrokerData.ADAPTER.g(writer, 8, value.brokerData);
            f_2.h.g(writer, 19, value.recvTime);
            f_2.a_4.g(writer, 20, value.delay);
            writer.a(value.b());
        }

        @Override
        public Quote b(h_2 reader) throws IOException {
            final QuoteBuilder builder = new QuoteBuilder();
            // The token from reader.d() is passed to reader.e after the loop, so every tag read in
            // between belongs to this message.
            long token = reader.d();
            for(int tag; (tag = reader.g()) != -1;) {
                switch (tag) {
                    case 1: builder.setId(QuoteId.ADAPTER.b(reader)); break;
                    case 2: builder.setPriceBase(f_2.c.b(reader)); break;
                    case 3: builder.setMsInfo(MsInfo.ADAPTER.b(reader)); break;
                    case 4: builder.setInfo(QuoteInfo2.ADAPTER.b(reader)); break;
                    case 5: builder.setQuoteData(QuoteData2.ADAPTER.b(reader)); break;
                    case 6: builder.setSQuote(SQuote.ADAPTER.b(reader)); break;
                    case 7: builder.setPos(Pos.ADAPTER.b(reader)); break;
                    case 8: builder.setBrokerData(BrokerData.ADAPTER.b(reader)); break;
                    // Tags 19 and 20 must keep the same numbers and adapters as in h and d, or
                    // recvTime and delay will not survive a round trip.
                    case 19: builder.setRecvTime(f_2.h.b(reader)); break;
                    case 20: builder.setDelay(f_2.a_4.b(reader)); break;
                    default: {
                        // An unrecognised tag, including anything from 9 to 18, goes to reader.m
                        // instead of failing the read.
                        reader.m(tag);
                    }
                }
            }
            builder.b(reader.e(token));
            return builder.f();
        }
    }

    public static final class QuoteBuilder extends d_2.a<Quote, QuoteBuilder> {
        public QuoteId id;
        public Integer priceBase;
        public MsInfo msInfo;
        public QuoteInfo2 info;
        public QuoteData2 quoteData;
        public SQuote sQuote;
        public Pos pos;
        public BrokerData brokerData;
        public Long recvTime;
        public Boolean delay;
        /**
         * There is no list field, so every field starts null and needs no setup.
         */
        public QuoteBuilder() {
        }
        public QuoteBuilder setId(QuoteId id) {
            this.id = id;
            return this;
        }
        public QuoteBuilder setPriceBase(Integer priceBase) {
            this.priceBase = priceBase;
            return this;
        }
        public QuoteBuilder setMsInfo(MsInfo msInfo) {
            this.msInfo = msInfo;
            return this;
        }
        public QuoteBuilder setInfo(QuoteInfo2 info) {
            this.info = info;
            return this;
        }
        public QuoteBuilder setQuoteData(QuoteData2 quoteData) {
            this.quoteData = quoteData;
            return this;
        }
        public QuoteBuilder setSQuote(SQuote sQuote) {
            this.sQuote = sQuote;
            return this;
        }
        public QuoteBuilder setPos(Pos pos) {
            this.pos = pos;
            return this;
        }
        public QuoteBuilder setBrokerData(BrokerData brokerData) {
            this.brokerData = brokerData;
            return this;
        }
        public QuoteBuilder setRecvTime(Long recvTime) {
            this.recvTime = recvTime;
            return this;
        }
        public QuoteBuilder setDelay(Boolean delay) {
            this.delay = delay;
            return this;
        }
        /**
         * No field is required. A builder with nothing set still produces a message, with every
         * field null.
         */
        public Quote f() {
            return new Quote(id, priceBase, msInfo, info, quoteData, sQuote, pos, brokerData, recvTime, delay, super.c());
        }
    }
}
