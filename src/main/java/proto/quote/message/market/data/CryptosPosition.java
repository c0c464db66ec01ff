/*
 * Holds a crypto order book as an immutable Wire protobuf message: an optional INT64 time under
 * tag 1 and a repeated list of CryptosPositionEntry levels under tag 2. The Builder starts with an
 * empty mutable list, and decode appends one entry for each tag-2 record in wire order. build()
 * turns the list into the message's read-only list. newBuilder gives back a mutable copy plus the
 * unknown field bytes, so a decoded book can be edited and re-encoded.
 */
package proto.quote.message.market.data;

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
 * Crypto order book.
 */
public final class CryptosPosition extends Message<CryptosPosition, CryptosPosition.Builder>
{

    public static final ProtoAdapter<CryptosPosition> ADAPTER = new Adapter();

    public final Long time;

    /**
     * Built from the builder's list, which starts empty, so a book with no levels holds an empty
     * list; equals, hashCode and toString use it without a null check.
     */
    public final List<CryptosPositionEntry> entries;

    public CryptosPosition(CryptosPosition.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        // Stored as an unmodifiable copy, so entries added to the builder after build() do not
        // reach this message.
        this.entries = Internal.immutableCopyOf("entries", builder.entries);
    }

    @Override
    public CryptosPosition.Builder newBuilder()
    {
        CryptosPosition.Builder builder = new CryptosPosition.Builder();
        builder.time = time;
        // The builder gets its own mutable list, so edits made through it leave this message
        // unchanged.
        builder.entries = Internal.copyOf(entries);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosPosition)) return false;
        CryptosPosition o = (CryptosPosition) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && entries.equals(o.entries);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + entries.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (time != null) builder.append(", time=").append(time);
        // Entries are printed only when the list is non-empty, and each one prints through its own
        // toString.
        if (!entries.isEmpty()) builder.append(", entries=").append(entries);
        return builder.replace(0, 2, "CryptosPosition{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosPosition>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, CryptosPosition.class);
        }

        @Override
        public int encodedSize(CryptosPosition value)
        {
            return INT64.encodedSizeWithTag(1, value.time)
                    + CryptosPositionEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.entries)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosPosition value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            // Each element is written as its own tag-2 length-delimited record, in list order.
            CryptosPositionEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.entries);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosPosition decode(ProtoReader reader) throws IOException
        {
            CryptosPosition.Builder builder = new CryptosPosition.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        // Entries have no setter: each tag-2 record decodes one entry and appends
                        // it, so wire order becomes list order.
                        builder.entries.add(CryptosPositionEntry.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosPosition redact(CryptosPosition value)
        {
            CryptosPosition.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CryptosPosition, CryptosPosition.Builder>
    {
        public Long time;
        public List<CryptosPositionEntry> entries = Internal.newMutableList();

        public CryptosPosition.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        @Override
        public CryptosPosition build()
        {
            return new CryptosPosition(this, buildUnknownFields());
        }
    }
}
