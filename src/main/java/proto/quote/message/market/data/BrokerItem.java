/*
 * Holds one optional string id as a Wire protobuf message and converts it to and from field 1 of
 * the wire format. The nested Adapter writes and reads the bytes, the Builder collects values, and
 * build() turns them into an immutable message, while newBuilder() copies a message back into a
 * builder so it can be edited into a new one. Tags the reader does not recognise are kept as
 * unknown fields and written back on encode, so they survive a decode and re-encode.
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
 * One broker in a queue.
 */
public final class BrokerItem extends Message<BrokerItem, BrokerItem.Builder>
{

    /**
     * One shared adapter handed to the base class by every constructor call; size, encode, decode
     * and redact all go through it.
     */
    public static final ProtoAdapter<BrokerItem> ADAPTER = new Adapter();

    /**
     * Null when field 1 was absent on the wire or never set on the builder; nothing requires a
     * value.
     */
    public final String id;

    public BrokerItem(BrokerItem.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.id = builder.id;
    }

    @Override
    public BrokerItem.Builder newBuilder()
    {
        BrokerItem.Builder builder = new BrokerItem.Builder();
        builder.id = id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BrokerItem)) return false;
        BrokerItem o = (BrokerItem) other;
        // Unknown fields take part in equality, so two items with the same id but different
        // preserved extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(id, o.id);
    }

    @Override
    public int hashCode()
    {
        // The base class caches the hash in this field, and 0 means not yet computed, so a hash
        // that really works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        // Every present field is prefixed with ", ", so replacing the first two characters turns
        // the leading separator into the class name; with a null id the empty buffer becomes just
        // "BrokerItem{}".
        return builder.replace(0, 2, "BrokerItem{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BrokerItem>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, BrokerItem.class);
        }

        @Override
        public int encodedSize(BrokerItem value)
        {
            // A null id adds nothing; for id "ab" the size is 1 key byte plus 1 length byte plus 2
            // content bytes, 4 in all.
            return STRING.encodedSizeWithTag(1, value.id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BrokerItem value) throws IOException
        {
            STRING.encodeWithTag(writer, 1, value.id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BrokerItem decode(ProtoReader reader) throws IOException
        {
            BrokerItem.Builder builder = new BrokerItem.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if tag 1 appears twice, the later
            // string overwrites the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setId(STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BrokerItem redact(BrokerItem value)
        {
            BrokerItem.Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction keeps the id and only drops the unknown
            // fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BrokerItem, BrokerItem.Builder>
    {
        public String id;

        public BrokerItem.Builder setId(String id)
        {
            this.id = id;
            return this;
        }

        @Override
        public BrokerItem build()
        {
            // No check runs here, so an item with a null id builds normally.
            return new BrokerItem(this, buildUnknownFields());
        }
    }
}
