/*
 * Represents a pushed order book as an immutable Wire protobuf value with three optional nested
 * messages: a quote id (tag 1), depth data (tag 2) and best bid and ask info (tag 3). The mutable
 * Builder collects the fields, and build() passes them, with any buffered unknown bytes, to the
 * constructor. The nested Adapter sizes, writes and reads the wire form, and decode fills a
 * Builder one tag at a time. Unrecognized tags are kept as raw bytes, so they survive a decode
 * followed by a re-encode.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.BidAskQuote;
import proto.quote.message.market.data.DeepOrder;
import proto.quote.message.market.secu.QuoteId;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Pushed order book, or best bid and ask in info.
 */
public final class PushOrderBook extends Message<PushOrderBook, PushOrderBook.Builder>
{

    /**
     * Single shared codec; it is handed to the superclass constructor, and encodedSize, encode and
     * decode all go through it.
     */
    public static final ProtoAdapter<PushOrderBook> ADAPTER = new Adapter();

    public final QuoteId secu;

    public final DeepOrder data;

    public final BidAskQuote info;

    /**
     * Copies the builder's references as they are, so any of the three fields may be null and none
     * is required.
     */
    public PushOrderBook(PushOrderBook.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.secu = builder.secu;
        this.data = builder.data;
        this.info = builder.info;
    }

    @Override
    public PushOrderBook.Builder newBuilder()
    {
        // Copies references, not contents, and carries the unknown fields over, so a message
        // rebuilt without changes encodes to the same bytes.
        PushOrderBook.Builder builder = new PushOrderBook.Builder();
        builder.secu = secu;
        builder.data = data;
        builder.info = info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushOrderBook)) return false;
        PushOrderBook o = (PushOrderBook) other;
        // Unknown fields are part of equality, so two messages with equal known fields but
        // different unrecognized bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(secu, o.secu)
                && Internal.equals(data, o.data)
                && Internal.equals(info, o.info);
    }

    @Override
    public int hashCode()
    {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A hash
        // that really works out to 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Folds the fields in declaration order: result = ((unknown*37 + secu)*37 + data)*37 +
            // info, using 0 for a null field.
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + (info != null ? info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (secu != null) builder.append(", secu=").append(secu);
        if (data != null) builder.append(", data=").append(data);
        if (info != null) builder.append(", info=").append(info);
        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that separator for the class prefix. With every field null the buffer is empty, so the
        // replace only inserts the prefix and the result is "PushOrderBook{}".
        return builder.replace(0, 2, "PushOrderBook{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushOrderBook>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushOrderBook.class);
        }

        @Override
        public int encodedSize(PushOrderBook value)
        {
            // A null field adds nothing here and is skipped by encode, so this size matches what
            // encode writes. Unknown bytes count as their raw length.
            return QuoteId.ADAPTER.encodedSizeWithTag(1, value.secu)
                    + DeepOrder.ADAPTER.encodedSizeWithTag(2, value.data)
                    + BidAskQuote.ADAPTER.encodedSizeWithTag(3, value.info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushOrderBook value) throws IOException
        {
            // Writes the fields in tag order 1, 2, 3, then appends the unknown bytes verbatim.
            QuoteId.ADAPTER.encodeWithTag(writer, 1, value.secu);
            DeepOrder.ADAPTER.encodeWithTag(writer, 2, value.data);
            BidAskQuote.ADAPTER.encodeWithTag(writer, 3, value.info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushOrderBook decode(ProtoReader reader) throws IOException
        {
            PushOrderBook.Builder builder = new PushOrderBook.Builder();
            // The token from beginMessage must be passed back to endMessageAndGetUnknownFields.
            // That call closes this nested message and collects the bytes recorded by
            // readUnknownField.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If a tag appears twice, the later value replaces the earlier one instead
                        // of being merged into it.
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setData(DeepOrder.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setInfo(BidAskQuote.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips an unrecognized field and records it, so it comes back with the
                        // unknown bytes once the loop ends.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushOrderBook redact(PushOrderBook value)
        {
            // Drops only this message's unknown fields; secu, data and info are kept exactly as
            // they are.
            PushOrderBook.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Exposes public fields plus setters that return this for chaining. build() runs no checks, so
     * any subset of fields may be set.
     */
    public static final class Builder extends Message.Builder<PushOrderBook, PushOrderBook.Builder>
    {
        public QuoteId secu;
        public DeepOrder data;
        public BidAskQuote info;

        public PushOrderBook.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushOrderBook.Builder setData(DeepOrder data)
        {
            this.data = data;
            return this;
        }

        public PushOrderBook.Builder setInfo(BidAskQuote info)
        {
            this.info = info;
            return this;
        }

        @Override
        public PushOrderBook build()
        {
            return new PushOrderBook(this, buildUnknownFields());
        }
    }
}
