/*
 * Holds one order-book level as an immutable Wire protobuf message, with bid price, bid size, ask
 * price and ask size as strings under tags 1 to 4; CryptosPosition nests these in its entries
 * list. Values go through CryptosPositionEntry.Builder into the final fields at build(). The
 * nested Adapter writes non-null fields in tag order and reads tags back into a fresh Builder,
 * keeping unrecognised tags as unknown bytes.
 */
package proto.quote.message.market.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One crypto order-book level.
 */
public final class CryptosPositionEntry extends Message<CryptosPositionEntry, CryptosPositionEntry.Builder>
{

    /**
     * Single codec for this type; CryptosPosition wraps it with asRepeated() to read and write its
     * entries list.
     */
    public static final ProtoAdapter<CryptosPositionEntry> ADAPTER = new Adapter();

    /**
     * All four values are plain text and never parsed; null means the tag was absent, so a level
     * can carry only bid values or only ask values.
     */
    public final String bidPrice;

    public final String bidSize;

    public final String askPrice;

    public final String askSize;

    public CryptosPositionEntry(CryptosPositionEntry.Builder builder, ByteString unknownFields)
    {
        // The base class keeps the unknown bytes for unknownFields() and for re-encoding.
        super(ADAPTER, unknownFields);
        this.bidPrice = builder.bidPrice;
        this.bidSize = builder.bidSize;
        this.askPrice = builder.askPrice;
        this.askSize = builder.askSize;
    }

    @Override
    public CryptosPositionEntry.Builder newBuilder()
    {
        CryptosPositionEntry.Builder builder = new CryptosPositionEntry.Builder();
        builder.bidPrice = bidPrice;
        builder.bidSize = bidSize;
        builder.askPrice = askPrice;
        builder.askSize = askSize;
        // Copying the unknown bytes lets build() on this builder give a level equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosPositionEntry)) return false;
        CryptosPositionEntry o = (CryptosPositionEntry) other;
        // Unknown field bytes take part in equality, and prices compare as exact text, so "10.0"
        // and "10" differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bidPrice, o.bidPrice)
                && Internal.equals(bidSize, o.bidSize)
                && Internal.equals(askPrice, o.askPrice)
                && Internal.equals(askSize, o.askSize);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field in the Message base class, and 0 means not yet computed, so a
        // hash that is really 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0,
            // so bidPrice="1" and askPrice="1" give different results.
            result = result * 37 + (bidPrice != null ? bidPrice.hashCode() : 0);
            result = result * 37 + (bidSize != null ? bidSize.hashCode() : 0);
            result = result * 37 + (askPrice != null ? askPrice.hashCode() : 0);
            result = result * 37 + (askSize != null ? askSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (bidPrice != null) builder.append(", bidPrice=").append(bidPrice);
        if (bidSize != null) builder.append(", bidSize=").append(bidSize);
        if (askPrice != null) builder.append(", askPrice=").append(askPrice);
        if (askSize != null) builder.append(", askSize=").append(askSize);
        // With bidPrice="5" and askSize="2", the buffer ", bidPrice=5, askSize=2" becomes
        // "CryptosPositionEntry{bidPrice=5, askSize=2}".
        return builder.replace(0, 2, "CryptosPositionEntry{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosPositionEntry>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because each level sits inside CryptosPosition as a length-prefixed
            // record.
            super(FieldEncoding.LENGTH_DELIMITED, CryptosPositionEntry.class);
        }

        @Override
        public int encodedSize(CryptosPositionEntry value)
        {
            // This must equal the number of bytes encode writes, because the parent's length
            // prefix for each entry depends on it; null fields add 0.
            return STRING.encodedSizeWithTag(1, value.bidPrice)
                    + STRING.encodedSizeWithTag(2, value.bidSize)
                    + STRING.encodedSizeWithTag(3, value.askPrice)
                    + STRING.encodedSizeWithTag(4, value.askSize)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosPositionEntry value) throws IOException
        {
            STRING.encodeWithTag(writer, 1, value.bidPrice);
            STRING.encodeWithTag(writer, 2, value.bidSize);
            STRING.encodeWithTag(writer, 3, value.askPrice);
            STRING.encodeWithTag(writer, 4, value.askSize);
            // Unknown bytes are appended unchanged after the four known tags, so unrecognised
            // fields survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosPositionEntry decode(ProtoReader reader) throws IOException
        {
            CryptosPositionEntry.Builder builder = new CryptosPositionEntry.Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields once
            // nextTag returns -1 at the end of this entry.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter, so the
                        // last occurrence wins.
                        builder.setBidPrice(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setBidSize(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAskPrice(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAskSize(STRING.decode(reader));
                        break;
                    default:
                        // The reader keeps the bytes of the skipped tag and returns them from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosPositionEntry redact(CryptosPositionEntry value)
        {
            // All four values are kept, and only the unknown bytes are dropped.
            CryptosPositionEntry.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder of the four values; each setter returns the builder so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<CryptosPositionEntry, CryptosPositionEntry.Builder>
    {
        public String bidPrice;
        public String bidSize;
        public String askPrice;
        public String askSize;

        public CryptosPositionEntry.Builder setBidPrice(String bidPrice)
        {
            this.bidPrice = bidPrice;
            return this;
        }

        public CryptosPositionEntry.Builder setBidSize(String bidSize)
        {
            this.bidSize = bidSize;
            return this;
        }

        public CryptosPositionEntry.Builder setAskPrice(String askPrice)
        {
            this.askPrice = askPrice;
            return this;
        }

        public CryptosPositionEntry.Builder setAskSize(String askSize)
        {
            this.askSize = askSize;
            return this;
        }

        @Override
        public CryptosPositionEntry build()
        {
            // Takes a snapshot of the current values and unknown bytes as a new immutable level.
            return new CryptosPositionEntry(this, buildUnknownFields());
        }
    }
}
