/*
 * Holds one immutable protobuf message of six optional fields and converts it to and from the wire
 * format through the Wire library. Builder is the usual way to create instances: build passes its
 * fields and collected unknown fields to the constructor, and newBuilder copies them back for
 * edits. The nested Adapter writes and reads the fields under tags 1 to 6, so encodedSize, encode
 * and decode must use the same tag and type for each field. Tags it does not know are kept as
 * unknown fields, which take part in equality, hashing and re-encoding.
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

import okio.ByteString;

/**
 * A+H side quote of a stock.
 */
public final class ItemSelectedListener extends Message<ItemSelectedListener, ItemSelectedListener.Builder>
{

    /**
     * A single shared codec, which each instance hands to its superclass so that the message's own
     * serialization goes through Adapter.
     */
    public static final ProtoAdapter<ItemSelectedListener> ADAPTER = new Adapter();

    /**
     * Every field may be null, meaning it was absent on the wire or never set, and no default is
     * filled in.
     */
    public final Integer priceBase;

    public final QuoteId quoteId;

    public final Long now;

    public final Long change;

    public final Integer roc;

    public final Integer premium;

    public ItemSelectedListener(ItemSelectedListener.Builder builder, ByteString unknownFields)
    {
        // Unknown fields go to the superclass so they survive a decode-then-encode round trip.
        super(ADAPTER, unknownFields);
        this.priceBase = builder.priceBase;
        this.quoteId = builder.quoteId;
        this.now = builder.now;
        this.change = builder.change;
        this.roc = builder.roc;
        this.premium = builder.premium;
    }

    @Override
    public ItemSelectedListener.Builder newBuilder()
    {
        ItemSelectedListener.Builder builder = new ItemSelectedListener.Builder();
        builder.priceBase = priceBase;
        builder.quoteId = quoteId;
        builder.now = now;
        builder.change = change;
        builder.roc = roc;
        builder.premium = premium;
        // Carrying the unknown fields over keeps an unchanged rebuilt copy equal to this message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof ItemSelectedListener)) return false;
        ItemSelectedListener o = (ItemSelectedListener) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(quoteId, o.quoteId)
                && Internal.equals(now, o.now)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc)
                && Internal.equals(premium, o.premium);
    }

    @Override
    public int hashCode()
    {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a message whose hash is really 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null, so the
            // order of the fields affects the result.
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            result = result * 37 + (now != null ? now.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            result = result * 37 + (premium != null ? premium.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        if (now != null) builder.append(", now=").append(now);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        if (premium != null) builder.append(", premium=").append(premium);
        // Every part starts with ", ", so replacing the first two characters drops the leading
        // separator. With only priceBase=100 set, ", priceBase=100" becomes
        // "ItemSelectedListener{priceBase=100}", and with nothing set the result is
        // "ItemSelectedListener{}".
        return builder.replace(0, 2, "ItemSelectedListener{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<ItemSelectedListener>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because, when this message is nested in another, it travels as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ItemSelectedListener.class);
        }

        @Override
        public int encodedSize(ItemSelectedListener value)
        {
            // A null field adds no bytes, and this sum must equal exactly what encode writes.
            return UINT32.encodedSizeWithTag(1, value.priceBase)
                    + QuoteId.ADAPTER.encodedSizeWithTag(2, value.quoteId)
                    + INT64.encodedSizeWithTag(3, value.now)
                    + INT64.encodedSizeWithTag(4, value.change)
                    + INT32.encodedSizeWithTag(5, value.roc)
                    + INT32.encodedSizeWithTag(6, value.premium)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ItemSelectedListener value) throws IOException
        {
            // Fields are written in tag order, and the raw unknown bytes are then appended
            // unchanged.
            UINT32.encodeWithTag(writer, 1, value.priceBase);
            QuoteId.ADAPTER.encodeWithTag(writer, 2, value.quoteId);
            INT64.encodeWithTag(writer, 3, value.now);
            INT64.encodeWithTag(writer, 4, value.change);
            INT32.encodeWithTag(writer, 5, value.roc);
            INT32.encodeWithTag(writer, 6, value.premium);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ItemSelectedListener decode(ProtoReader reader) throws IOException
        {
            ItemSelectedListener.Builder builder = new ItemSelectedListener.Builder();
            // The token marks where this message starts and must be handed back to
            // endMessageAndGetUnknownFields.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message, and if a tag repeats, the later value
            // replaces the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setNow(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setPremium(INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are buffered by the reader rather than dropped, so
                        // they can be attached as unknown fields after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ItemSelectedListener redact(ItemSelectedListener value)
        {
            // Only the unknown fields are removed, and the six declared fields, including quoteId,
            // are copied unchanged.
            ItemSelectedListener.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public fields and the setters write the same slots; setters return the builder for
     * chaining, and passing null clears a field.
     */
    public static final class Builder extends Message.Builder<ItemSelectedListener, ItemSelectedListener.Builder>
    {
        public Integer priceBase;
        public QuoteId quoteId;
        public Long now;
        public Long change;
        public Integer roc;
        public Integer premium;

        public ItemSelectedListener.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public ItemSelectedListener.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        public ItemSelectedListener.Builder setNow(Long now)
        {
            this.now = now;
            return this;
        }

        public ItemSelectedListener.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public ItemSelectedListener.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        public ItemSelectedListener.Builder setPremium(Integer premium)
        {
            this.premium = premium;
            return this;
        }

        @Override
        public ItemSelectedListener build()
        {
            // This can be called repeatedly, and each call makes a new message from the builder's
            // current values.
            return new ItemSelectedListener(this, buildUnknownFields());
        }
    }
}
