/*
 * Defines a protobuf message with an optional int32 error (tag 1) and repeated string topics (tag
 * 2), plus its Builder and wire adapter. Callers fill a Builder, and build() hands its values and
 * buffered unknown fields to the constructor, which freezes the topics into an immutable list. The
 * Adapter writes the known fields in tag order and then the raw unknown-field bytes. Its decode
 * reads through a fresh Builder, so tags it does not know survive a decode and re-encode. PARSER
 * is built on the same ADAPTER instance.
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
 * A subscribe or unsubscribe command (topics) and its answer; error is 0 or absent on success.
 */
public final class SubscribeRequest extends Message<SubscribeRequest, SubscribeRequest.Builder>
{

    /**
     * Declared before PARSER so that PARSER is given an already-initialised adapter; the
     * constructor also passes this adapter to the Message superclass.
     */
    public static final ProtoAdapter<SubscribeRequest> ADAPTER = new Adapter();

    public static final ProtoParser<SubscribeRequest> PARSER = new ProtoParser<>(ADAPTER);

    public final Integer error;

    public final List<String> topics;

    public SubscribeRequest(SubscribeRequest.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.error = builder.error;
        // The message keeps its own immutable copy, so later changes to the builder's list never
        // reach a built message.
        this.topics = Internal.immutableCopyOf("topics", builder.topics);
    }

    @Override
    public SubscribeRequest.Builder newBuilder()
    {
        SubscribeRequest.Builder builder = new SubscribeRequest.Builder();
        builder.error = error;
        // The builder gets a list it may change without affecting this message's topics.
        builder.topics = Internal.copyOf(topics);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof SubscribeRequest)) return false;
        SubscribeRequest o = (SubscribeRequest) other;
        // Unknown fields count toward equality. A null error and an explicit 0 are unequal, so an
        // absent error and a sent 0 compare as different messages.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(error, o.error)
                && topics.equals(o.topics);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in the inherited field, and 0 means "not yet computed". With error 5
        // and no topics, the result is (u*37+5)*37+1, where u is the unknown-field hash and 1 is
        // the hash of an empty list.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (error != null ? error.hashCode() : 0);
            result = result * 37 + topics.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (error != null) builder.append(", error=").append(error);
        if (!topics.isEmpty()) builder.append(", topics=").append(topics);
        // Each part starts with ", ", and the first two characters are swapped for the class name.
        // For example, error 3 gives "SubscribeRequest{error=3}". With nothing set, the replace
        // runs on an empty builder and yields "SubscribeRequest{}".
        return builder.replace(0, 2, "SubscribeRequest{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SubscribeRequest>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, SubscribeRequest.class);
        }

        @Override
        public int encodedSize(SubscribeRequest value)
        {
            // Must match what encode writes. A null error and an empty topic list each add no
            // bytes.
            return INT32.encodedSizeWithTag(1, value.error)
                    + STRING.asRepeated().encodedSizeWithTag(2, value.topics)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubscribeRequest value) throws IOException
        {
            INT32.encodeWithTag(writer, 1, value.error);
            STRING.asRepeated().encodeWithTag(writer, 2, value.topics);
            // The unknown fields kept at decode are appended after the known ones, which preserves
            // them on a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubscribeRequest decode(ProtoReader reader) throws IOException
        {
            SubscribeRequest.Builder builder = new SubscribeRequest.Builder();
            // The token from beginMessage must be handed back at the end to close this message and
            // collect the unknown fields skipped in between.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If tag 1 appears more than once, the last value read wins.
                        builder.setError(INT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one topic, so duplicates are kept in wire
                        // order.
                        builder.topics.add(STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SubscribeRequest redact(SubscribeRequest value)
        {
            // Only unknown fields are dropped; error and topics pass through unchanged.
            SubscribeRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SubscribeRequest, SubscribeRequest.Builder>
    {
        public Integer error;

        /**
         * Starts as an empty mutable list so decode can append topics to it directly.
         */
        public List<String> topics = Internal.newMutableList();

        public SubscribeRequest.Builder setError(Integer error)
        {
            this.error = error;
            return this;
        }

        public SubscribeRequest.Builder setTopics(List<String> topics)
        {
            // Rejects a list holding null elements. The list itself is stored as given, and the
            // copy happens only at build().
            Internal.checkElementsNotNull(topics);
            this.topics = topics;
            return this;
        }

        @Override
        public SubscribeRequest build()
        {
            return new SubscribeRequest(this, buildUnknownFields());
        }
    }
}
