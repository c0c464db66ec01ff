/*
 * Immutable protobuf message that holds two optional 64-bit numbers: price under tag 1, written as
 * a signed varint, and size under tag 2, written as an unsigned varint. Instances come only from
 * the nested Builder. Code builds them by hand, or the Adapter's decode fills a builder tag by tag
 * and then calls build. The Adapter keeps any tag it does not recognise as raw bytes. equals and
 * hashCode include those bytes, and encode writes them back after the known fields, so a message
 * passes through with its extra data intact.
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
 * One order-book entry.
 */
public final class DeepOrderEntry extends Message<DeepOrderEntry, DeepOrderEntry.Builder>
{

    /**
     * The single codec for this type. The constructor passes it to the Message superclass, so
     * encoding, decoding and redaction of every instance go through this one object.
     */
    public static final ProtoAdapter<DeepOrderEntry> ADAPTER = new Adapter();

    /**
     * Null when tag 1 was absent or never set. The Adapter writes nothing for a null field, so
     * null and absent look the same on the wire.
     */
    public final Long price;

    /**
     * Held as a signed Long but encoded as UINT64. A wire value at or above 2^63 therefore decodes
     * as a negative Long.
     */
    public final Long size;

    public DeepOrderEntry(DeepOrderEntry.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.price = builder.price;
        this.size = builder.size;
    }

    @Override
    public DeepOrderEntry.Builder newBuilder()
    {
        DeepOrderEntry.Builder builder = new DeepOrderEntry.Builder();
        builder.price = price;
        builder.size = size;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof DeepOrderEntry)) return false;
        DeepOrderEntry o = (DeepOrderEntry) other;
        // Unknown bytes are compared as well, so two entries with equal price and size but
        // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(price, o.price)
                && Internal.equals(size, o.size);
    }

    @Override
    public int hashCode()
    {
        // The result is cached in the superclass's hashCode field, where 0 means not yet computed,
        // so a message whose hash really is 0 recomputes it on every call. Example: with
        // unknown-bytes hash u, price 5 and size null, the result is (u*37 + 5)*37.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (size != null ? size.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (price != null) builder.append(", price=").append(price);
        if (size != null) builder.append(", size=").append(size);
        // Each present field adds a leading ", ", and replace swaps those first two characters for
        // the class prefix. With both fields null the buffer is empty, replace just inserts the
        // prefix, and the result is DeepOrderEntry{}.
        return builder.replace(0, 2, "DeepOrderEntry{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<DeepOrderEntry>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, DeepOrderEntry.class);
        }

        @Override
        public int encodedSize(DeepOrderEntry value)
        {
            // Null fields add 0 bytes. Example: price 150 costs one key byte (tag 1 << 3 = 8) plus
            // two varint bytes, 3 in all. A negative price always costs 1 + 10 bytes.
            return INT64.encodedSizeWithTag(1, value.price)
                    + UINT64.encodedSizeWithTag(2, value.size)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeepOrderEntry value) throws IOException
        {
            // Known fields are written in tag order, then the retained unknown bytes verbatim. The
            // total matches encodedSize byte for byte.
            INT64.encodeWithTag(writer, 1, value.price);
            UINT64.encodeWithTag(writer, 2, value.size);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeepOrderEntry decode(ProtoReader reader) throws IOException
        {
            DeepOrderEntry.Builder builder = new DeepOrderEntry.Builder();
            // The token must be handed back to endMessageAndGetUnknownFields once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setPrice(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setSize(UINT64.decode(reader));
                        break;
                    default:
                        // The reader buffers unrecognised fields instead of dropping them, and
                        // they become unknownFields at the end.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DeepOrderEntry redact(DeepOrderEntry value)
        {
            // Only the unknown bytes are removed; price and size are kept as they are.
            DeepOrderEntry.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeepOrderEntry, DeepOrderEntry.Builder>
    {
        public Long price;
        public Long size;

        public DeepOrderEntry.Builder setPrice(Long price)
        {
            this.price = price;
            return this;
        }

        public DeepOrderEntry.Builder setSize(Long size)
        {
            this.size = size;
            return this;
        }

        @Override
        public DeepOrderEntry build()
        {
            // Converts the buffered unknown fields into a ByteString and stores it with the
            // current field values in a new immutable entry.
            return new DeepOrderEntry(this, buildUnknownFields());
        }
    }
}
