/*
 * Defines a protobuf message with a single optional int32 error (tag 1), together with its Builder
 * and wire adapter. A Builder collects the error, and build() passes it with the buffered unknown
 * fields to the constructor. The Adapter writes the error and then any unknown-field bytes. Its
 * decode fills a fresh Builder between beginMessage and endMessageAndGetUnknownFields, so tags it
 * does not recognise are carried through a round trip. PARSER wraps the same ADAPTER.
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

import okio.ByteString;

/**
 * Answer to an unsubscribe command; error is 0 or absent on success.
 */
public final class SubscribeResponse extends Message<SubscribeResponse, SubscribeResponse.Builder>
{

    /**
     * Initialised before PARSER, which is built from it; the constructor also registers it with
     * the Message superclass.
     */
    public static final ProtoAdapter<SubscribeResponse> ADAPTER = new Adapter();

    public static final ProtoParser<SubscribeResponse> PARSER = new ProtoParser<>(ADAPTER);

    public final Integer error;

    public SubscribeResponse(SubscribeResponse.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.error = builder.error;
    }

    @Override
    public SubscribeResponse.Builder newBuilder()
    {
        SubscribeResponse.Builder builder = new SubscribeResponse.Builder();
        // Unknown fields are copied too, so a rebuilt message re-encodes with the same extra
        // bytes.
        builder.error = error;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof SubscribeResponse)) return false;
        SubscribeResponse o = (SubscribeResponse) other;
        // A null error and an explicit 0 are different values, so an absent error does not equal a
        // sent 0. Unknown fields must also match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(error, o.error);
    }

    @Override
    public int hashCode()
    {
        // Caches the hash in the inherited field, with 0 meaning "not computed". For error 7, the
        // result is u*37+7, where u is the unknown-field hash.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (error != null ? error.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (error != null) builder.append(", error=").append(error);
        // The leading ", " is replaced by the class name, so error 2 prints
        // "SubscribeResponse{error=2}". With no error set, the result is "SubscribeResponse{}".
        return builder.replace(0, 2, "SubscribeResponse{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SubscribeResponse>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, SubscribeResponse.class);
        }

        @Override
        public int encodedSize(SubscribeResponse value)
        {
            // Kept in step with encode. A null error contributes no bytes, so an empty message
            // sizes to its unknown fields alone.
            return INT32.encodedSizeWithTag(1, value.error)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubscribeResponse value) throws IOException
        {
            INT32.encodeWithTag(writer, 1, value.error);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubscribeResponse decode(ProtoReader reader) throws IOException
        {
            SubscribeResponse.Builder builder = new SubscribeResponse.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one read
                        // wins.
                        builder.setError(INT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read off the stream rather than failing decode; they
                        // come back at endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SubscribeResponse redact(SubscribeResponse value)
        {
            // Only unknown fields are removed; the error is kept.
            SubscribeResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SubscribeResponse, SubscribeResponse.Builder>
    {
        /**
         * Left null until set, and build() passes null through as "absent".
         */
        public Integer error;

        public SubscribeResponse.Builder setError(Integer error)
        {
            this.error = error;
            return this;
        }

        @Override
        public SubscribeResponse build()
        {
            return new SubscribeResponse(this, buildUnknownFields());
        }
    }
}
