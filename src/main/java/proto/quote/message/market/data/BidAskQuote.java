/*
 * Holds an immutable quote with a priceBase, a time, a nested QuoteId and two ordered lists of
 * BidAskItem entries, and converts it to and from protobuf bytes with Wire. Builder starts both
 * lists empty and has no list setters, so callers and decode add entries to them directly, and
 * build() takes unmodifiable copies. ADAPTER writes each list entry as its own tag 2 or tag 3
 * field, and decode appends the entries back in the order read.
 */
package proto.quote.message.market.data;

import proto.quote.message.market.secu.QuoteId;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Best bid and ask of an FX security.
 */
public final class BidAskQuote extends Message<BidAskQuote, BidAskQuote.Builder>
{

    public static final ProtoAdapter<BidAskQuote> ADAPTER = new Adapter();

    public final Integer priceBase;

    /**
     * Never null after construction, which is why equals, hashCode and toString use the lists
     * without null checks; an empty list means no entries were added or read.
     */
    public final List<BidAskItem> askList;

    public final List<BidAskItem> bidList;

    public final Long time;

    public final QuoteId quoteId;

    public BidAskQuote(BidAskQuote.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.priceBase = builder.priceBase;
        // Copies into unmodifiable lists, so adding to the builder afterwards cannot change this
        // message; the name labels the error raised if the builder's list is null.
        this.askList = Internal.immutableCopyOf("askList", builder.askList);
        this.bidList = Internal.immutableCopyOf("bidList", builder.bidList);
        this.time = builder.time;
        this.quoteId = builder.quoteId;
    }

    @Override
    public BidAskQuote.Builder newBuilder()
    {
        BidAskQuote.Builder builder = new BidAskQuote.Builder();
        builder.priceBase = priceBase;
        // These are mutable copies, because the message's own lists are unmodifiable and the
        // builder has to allow add().
        builder.askList = Internal.copyOf(askList);
        builder.bidList = Internal.copyOf(bidList);
        builder.time = time;
        builder.quoteId = quoteId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BidAskQuote)) return false;
        BidAskQuote o = (BidAskQuote) other;
        // Lists compare element by element in order, so the same items in a different order make
        // two quotes unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(priceBase, o.priceBase)
                && askList.equals(o.askList)
                && bidList.equals(o.bidList)
                && Internal.equals(time, o.time)
                && Internal.equals(quoteId, o.quoteId);
    }

    @Override
    public int hashCode()
    {
        // Reuses the value cached in the hashCode field from Message unless it is 0.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            // List hashes depend on order as well; an empty list contributes 1, the hash of an
            // empty java.util.List.
            result = result * 37 + askList.hashCode();
            result = result * 37 + bidList.hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        // Empty lists are left out of the text, as null scalars are.
        if (!askList.isEmpty()) builder.append(", askList=").append(askList);
        if (!bidList.isEmpty()) builder.append(", bidList=").append(bidList);
        if (time != null) builder.append(", time=").append(time);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        return builder.replace(0, 2, "BidAskQuote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BidAskQuote>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, BidAskQuote.class);
        }

        @Override
        public int encodedSize(BidAskQuote value)
        {
            // The repeated adapters size one tagged, length-prefixed entry per item, so an empty
            // list adds 0 bytes; the total must match what encode writes.
            return UINT32.encodedSizeWithTag(1, value.priceBase)
                    + BidAskItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.askList)
                    + BidAskItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.bidList)
                    + INT64.encodedSizeWithTag(4, value.time)
                    + QuoteId.ADAPTER.encodedSizeWithTag(5, value.quoteId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BidAskQuote value) throws IOException
        {
            UINT32.encodeWithTag(writer, 1, value.priceBase);
            // Each ask is written as a separate tag 2 field in list order, then each bid as tag 3.
            BidAskItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.askList);
            BidAskItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.bidList);
            INT64.encodeWithTag(writer, 4, value.time);
            QuoteId.ADAPTER.encodeWithTag(writer, 5, value.quoteId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BidAskQuote decode(ProtoReader reader) throws IOException
        {
            BidAskQuote.Builder builder = new BidAskQuote.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 occurrence appends one decoded item, so entries keep their
                        // wire order and, unlike the scalar fields, are never overwritten.
                        builder.askList.add(BidAskItem.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.bidList.add(BidAskItem.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            // The buffered unknown tags become the built message's unknownFields.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BidAskQuote redact(BidAskQuote value)
        {
            BidAskQuote.Builder builder = value.newBuilder();
            // Clears only the unknown fields; the list entries and quoteId are carried over
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BidAskQuote, BidAskQuote.Builder>
    {
        public Integer priceBase;
        /**
         * Starts empty and mutable, and decode and callers append here because Builder offers no
         * list setter; assigning null would make build() fail inside immutableCopyOf.
         */
        public List<BidAskItem> askList = Internal.newMutableList();
        public List<BidAskItem> bidList = Internal.newMutableList();
        public Long time;
        public QuoteId quoteId;

        public BidAskQuote.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public BidAskQuote.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public BidAskQuote.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        @Override
        public BidAskQuote build()
        {
            // build() copies the current lists, so the builder can keep changing without affecting
            // the result.
            return new BidAskQuote(this, buildUnknownFields());
        }
    }
}
