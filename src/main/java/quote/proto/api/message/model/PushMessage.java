/*
 * Top-level Wire protobuf message for one push: a string topic under tag 1 and an ordered list of
 * PushItem messages under tag 2. Decoding reads each tag-2 record through PushItem.ADAPTER, which
 * in turn calls the payload adapters such as PushKLine and PushCapNet, so one decode here rebuilds
 * the whole tree. The builder holds a mutable list that the constructor copies into an immutable
 * one, and PARSER is built from ADAPTER.
 */
package quote.proto.api.message.model;

import proto.ProtoParser;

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
 * One push packet: a topic and its items.
 */
public final class PushMessage extends Message<PushMessage, PushMessage.Builder>
{

    public static final ProtoAdapter<PushMessage> ADAPTER = new Adapter();

    /**
     * Created once from ADAPTER and shared as a static field.
     */
    public static final ProtoParser<PushMessage> PARSER = new ProtoParser<>(ADAPTER);

    public final String topic;

    public final List<PushItem> items;

    public PushMessage(PushMessage.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.topic = builder.topic;
        // Copies the builder's list into an immutable list, so later edits to builder.items do not
        // reach this message. items is never null here, which equals, hashCode and toString rely
        // on.
        this.items = Internal.immutableCopyOf("items", builder.items);
    }

    @Override
    public PushMessage.Builder newBuilder()
    {
        PushMessage.Builder builder = new PushMessage.Builder();
        builder.topic = topic;
        // Gives the new builder a mutable copy, so adding items to it leaves this message
        // unchanged.
        builder.items = Internal.copyOf(items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushMessage)) return false;
        PushMessage o = (PushMessage) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(topic, o.topic)
                && items.equals(o.items);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (topic != null ? topic.hashCode() : 0);
            result = result * 37 + items.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (topic != null) builder.append(", topic=").append(topic);
        // An empty list is left out, so a message with only a topic prints as
        // PushMessage{topic=...}.
        if (!items.isEmpty()) builder.append(", items=").append(items);
        return builder.replace(0, 2, "PushMessage{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushMessage>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushMessage.class);
        }

        @Override
        public int encodedSize(PushMessage value)
        {
            return STRING.encodedSizeWithTag(1, value.topic)
                    + PushItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.items)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushMessage value) throws IOException
        {
            STRING.encodeWithTag(writer, 1, value.topic);
            PushItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushMessage decode(ProtoReader reader) throws IOException
        {
            PushMessage.Builder builder = new PushMessage.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated topic tag keeps the last string.
                        builder.setTopic(STRING.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record appends one item, so wire order is kept even when
                        // other tags are interleaved.
                        builder.items.add(PushItem.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushMessage redact(PushMessage value)
        {
            PushMessage.Builder builder = value.newBuilder();
            // Items carry over unchanged, their own unknown bytes included; only this level's
            // unknown fields are cleared.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PushMessage, PushMessage.Builder>
    {
        public String topic;
        /**
         * Starts as an empty mutable list, so decode can add to it directly. There is no setter
         * for items; callers assign or add to this list.
         */
        public List<PushItem> items = Internal.newMutableList();

        public PushMessage.Builder setTopic(String topic)
        {
            this.topic = topic;
            return this;
        }

        @Override
        public PushMessage build()
        {
            return new PushMessage(this, buildUnknownFields());
        }
    }
}
