/*
 * Holds an immutable message of ten optional fields: seven values encoded by their own adapters, a
 * price base, a receive time and a delay flag. It converts that message to and from protobuf bytes
 * with Wire. QuoteAdapter writes tags 1 to 8, then 19 and 20, and then any unknown bytes. Its
 * decode reads tags in any order into a QuoteBuilder, whose build() creates the message.
 * newBuilder copies a message back into a builder for changed copies, and redact uses that path to
 * drop unknown fields.
 */
package app.quote.data;

import proto.quote.message.market.secu.QuoteId;
import proto.quote.message.market.secu.QuoteInfo2;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import java.io.IOException;

public final class Quote extends Message<Quote, Quote.QuoteBuilder> {
    /**
     * Passed to every instance through the constructor's super call, so each Quote encodes with
     * QuoteAdapter below.
     */
    public static final ProtoAdapter<Quote> ADAPTER = new QuoteAdapter(); 
    
    /**
     * These defaults are 0, 0L and false, but decode never fills them in, so a missing tag 2, 19
     * or 20 leaves its field null.
     */
    public static final Integer DEFAULT_PRICE_BASE = 0;
    
    public static final Long DEFAULT_RECV_TIME = 0L;
    
    public static final Boolean DEFAULT_DELAY = false;
    
    public final QuoteId id;
    
    /**
     * Carried as protobuf UINT32 under tag 2 in a Java Integer, so a wire value above 2147483647
     * appears negative; for example 4294967295 reads back as -1.
     */
    public final Integer priceBase;
    
    public final MsInfo msInfo;
    
    public final QuoteInfo2 info;
    
    public final QuoteData2 quoteData;
    
    public final SQuote sQuote;
    
    public final Pos pos;
    
    public final BrokerData brokerData;
    
    /**
     * Carried as UINT64 under tag 19 in a Java Long, so a wire value above Long.MAX_VALUE appears
     * negative; tag 19's key takes two bytes on the wire, against one for tags 1 to 15.
     */
    public final Long recvTime;
    
    /**
     * Written as BOOL under tag 20 only when not null, so false is still written as a byte, and
     * null and false count as different in equals and hashCode.
     */
    public final Boolean delay;

    public Quote(QuoteId id, Integer priceBase, MsInfo msInfo, QuoteInfo2 info, QuoteData2 quoteData, SQuote sQuote, Pos pos, BrokerData brokerData, Long recvTime, Boolean delay, okio.ByteString unknownFields) {
        // Passing ADAPTER ties the instance to QuoteAdapter and stores the unknown bytes that
        // equals, hashCode, encode and redact read back.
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
    public QuoteBuilder newBuilder() {
        final QuoteBuilder builder = new QuoteBuilder();
        builder.id = id;
        builder.priceBase = priceBase;
        builder.msInfo = msInfo;
        builder.info = info;
        builder.quoteData = quoteData;
        builder.sQuote = sQuote;
        builder.pos = pos;
        builder.brokerData = brokerData;
        builder.recvTime = recvTime;
        builder.delay = delay;
        // The builder gets the same nested references and the unknown bytes, so
        // newBuilder().build() gives a message equal to this one without copying any nested value.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) return true;
        if(!(other instanceof Quote)) return false;
        final Quote o = (Quote) other;
        // Unknown fields are compared first and count toward equality; each nested value is then
        // compared by its own equals through the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.id, o.id) &&
                com.squareup.wire.internal.Internal.equals(this.priceBase, o.priceBase) &&
                com.squareup.wire.internal.Internal.equals(this.msInfo, o.msInfo) &&
                com.squareup.wire.internal.Internal.equals(this.info, o.info) &&
                com.squareup.wire.internal.Internal.equals(this.quoteData, o.quoteData) &&
                com.squareup.wire.internal.Internal.equals(this.sQuote, o.sQuote) &&
                com.squareup.wire.internal.Internal.equals(this.pos, o.pos) &&
                com.squareup.wire.internal.Internal.equals(this.brokerData, o.brokerData) &&
                com.squareup.wire.internal.Internal.equals(this.recvTime, o.recvTime) &&
                com.squareup.wire.internal.Internal.equals(this.delay, o.delay);
    }

    @Override
    public int hashCode() {
        // The hash is cached in super.hashCode with 0 as "not computed", so a true hash of 0 is
        // recomputed on each call. This is sound only because all fields are final.
        int result = super.hashCode;
        if(result == 0) {
            result = unknownFields().hashCode();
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
            super.hashCode = result;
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
        // Each present field adds a leading ", " that replace(0, 2, ...) swaps for the prefix.
        // Example: only delay true gives ", delay=true", then "Quote{delay=true}"; with nothing
        // set the result is "Quote{}".
        return builder.replace(0, 2, "Quote{").append('}').toString();
    }

    private static final class QuoteAdapter extends ProtoAdapter<Quote> {

        public QuoteAdapter() {
            // LENGTH_DELIMITED means an enclosing message writes this one as a byte count followed
            // by its bytes, so encodedSize must match encode exactly.
            super(FieldEncoding.LENGTH_DELIMITED, Quote.class);
        }

        @Override
        public Quote redact(Quote value) {
            // Only this message's unknown fields are dropped; the nested values are passed through
            // as they are, without their own adapters redacting them.
            final QuoteBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Nested values count their tag key, a length prefix and their own size, and a null field
         * adds 0. Example: only delay true gives two bytes for tag 20's key plus one for the
         * value, three bytes in all.
         */
        @Override
        public int encodedSize(Quote value) {
            // The size must cover exactly what encode writes, including the jump from tag 8 to tags 19
            // and 20. A mismatch gives a wrong length for this length-delimited message.
            return QuoteId.ADAPTER.encodedSizeWithTag(1, value.id) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, value.priceBase) +
                    MsInfo.ADAPTER.encodedSizeWithTag(3, value.msInfo) +
                    QuoteInfo2.ADAPTER.encodedSizeWithTag(4, value.info) +
                    QuoteData2.ADAPTER.encodedSizeWithTag(5, value.quoteData) +
                    SQuote.ADAPTER.encodedSizeWithTag(6, value.sQuote) +
                    Pos.ADAPTER.encodedSizeWithTag(7, value.pos) +
                    BrokerData.ADAPTER.encodedSizeWithTag(8, value.brokerData) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(19, value.recvTime) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(20, value.delay) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Quote value) throws IOException {
            // Fields are written in tag order. The tag numbers here must match encodedSize and the cases in
            // decode.
            QuoteId.ADAPTER.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.priceBase);
            MsInfo.ADAPTER.encodeWithTag(writer, 3, value.msInfo);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 4, value.info);
            QuoteData2.ADAPTER.encodeWithTag(writer, 5, value.quoteData);
            SQuote.ADAPTER.encodeWithTag(writer, 6, value.sQuote);
            Pos.ADAPTER.encodeWithTag(writer, 7, value.pos);
            BrokerData.ADAPTER.encodeWithTag(writer, 8, value.brokerData);
            ProtoAdapter.UINT64.encodeWithTag(writer, 19, value.recvTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.delay);
            // Unknown bytes follow tag 20 with their own tags, so any input tag from 9 to 18 is
            // written after the known fields when re-encoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Quote decode(ProtoReader reader) throws IOException {
            final QuoteBuilder builder = new QuoteBuilder();
            // The token from reader.beginMessage() is passed to reader.endMessageAndGetUnknownFields after the loop, so every tag read in
            // between belongs to this message.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop.
            for(int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag replaces the earlier value through its setter, so for nested
                    // values the last occurrence wins and is not merged with earlier ones.
                    case 1: builder.setId(QuoteId.ADAPTER.decode(reader)); break;
                    case 2: builder.setPriceBase(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setMsInfo(MsInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.setInfo(QuoteInfo2.ADAPTER.decode(reader)); break;
                    case 5: builder.setQuoteData(QuoteData2.ADAPTER.decode(reader)); break;
                    case 6: builder.setSQuote(SQuote.ADAPTER.decode(reader)); break;
                    case 7: builder.setPos(Pos.ADAPTER.decode(reader)); break;
                    case 8: builder.setBrokerData(BrokerData.ADAPTER.decode(reader)); break;
                    // Tags 19 and 20 must keep the same numbers and adapters as in encodedSize and encode, or
                    // recvTime and delay will not survive a round trip.
                    case 19: builder.setRecvTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 20: builder.setDelay(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unrecognised tag, including anything from 9 to 18, goes to reader.readUnknownField
                        // instead of failing the read.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // This must run after the loop to close the message opened by beginMessage; it returns
            // the bytes that readUnknownField gathered in the default case.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }
    }

    /**
     * Mutable holder filled by decode or by callers, through its setters or its public fields; no
     * field needs setting up, so the constructor is empty and every unset field stays null in the
     * built message.
     */
    public static final class QuoteBuilder extends Message.Builder<Quote, QuoteBuilder> {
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
        public Quote build() {
            // The built message holds the same nested references as the builder, so reassigning a
            // builder field afterwards does not change it.
            return new Quote(id, priceBase, msInfo, info, quoteData, sQuote, pos, brokerData, recvTime, delay, super.buildUnknownFields());
        }
    }
}
