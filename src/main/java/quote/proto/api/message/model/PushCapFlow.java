/*
 * Wire protobuf message for one pushed capital-flow update, carrying a security id under tag 1, a
 * CapFlowType under tag 2 and a CapFlow payload under tag 3, all optional. Fields are gathered on
 * Builder, frozen by build(), and copied back by newBuilder(). The Adapter encodes the non-null
 * fields in tag order and then appends the unknown bytes. Decoding keeps unrecognised tags and
 * unrecognised type numbers as unknown fields so they survive a round trip.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.CapFlow;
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
 * Pushed capital flow.
 */
public final class PushCapFlow extends Message<PushCapFlow, PushCapFlow.Builder>
{

    public static final ProtoAdapter<PushCapFlow> ADAPTER = new Adapter();

    public final QuoteId secu;

    public final CapFlowType type;

    public final CapFlow data;

    /**
     * Builder.build() calls this; fields are assigned by reference, so the nested QuoteId and
     * CapFlow objects are shared with the builder.
     */
    public PushCapFlow(PushCapFlow.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.secu = builder.secu;
        this.type = builder.type;
        this.data = builder.data;
    }

    @Override
    public PushCapFlow.Builder newBuilder()
    {
        PushCapFlow.Builder builder = new PushCapFlow.Builder();
        builder.secu = secu;
        builder.type = type;
        builder.data = data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushCapFlow)) return false;
        PushCapFlow o = (PushCapFlow) other;
        // Unknown bytes are part of equality, so two pushes that differ only in unrecognised tags
        // are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(secu, o.secu)
                && Internal.equals(type, o.type)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in the superclass field, with 0 meaning not yet computed; with
        // unknown-bytes hash u and only type set to hash t, the steps give u*37, then u*37*37 + t,
        // then that times 37 after the null data adds 0.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (secu != null) builder.append(", secu=").append(secu);
        if (type != null) builder.append(", type=").append(type);
        if (data != null) builder.append(", data=").append(data);
        // The builder is empty when nothing is set, which gives 'PushCapFlow{}'; otherwise the
        // first ', ' is replaced by the prefix.
        return builder.replace(0, 2, "PushCapFlow{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushCapFlow>
    {
        Adapter()
        {
            // Length-delimited because this is a message type, written as length then body when
            // nested.
            super(FieldEncoding.LENGTH_DELIMITED, PushCapFlow.class);
        }

        @Override
        public int encodedSize(PushCapFlow value)
        {
            // Must agree with encode field for field, since an enclosing writer uses this size for
            // the length prefix.
            return QuoteId.ADAPTER.encodedSizeWithTag(1, value.secu)
                    + CapFlowType.ADAPTER.encodedSizeWithTag(2, value.type)
                    + CapFlow.ADAPTER.encodedSizeWithTag(3, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushCapFlow value) throws IOException
        {
            QuoteId.ADAPTER.encodeWithTag(writer, 1, value.secu);
            CapFlowType.ADAPTER.encodeWithTag(writer, 2, value.type);
            CapFlow.ADAPTER.encodeWithTag(writer, 3, value.data);
            // Unknown bytes go last, after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushCapFlow decode(ProtoReader reader) throws IOException
        {
            PushCapFlow.Builder builder = new PushCapFlow.Builder();
            // The token pairs with endMessageAndGetUnknownFields below to bound this message's
            // bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        try
                        {
                            // An unrecognised number makes the enum adapter throw, since
                            // CapFlowType.fromValue returns null for anything but 0.
                            builder.setType(CapFlowType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Keeps the raw number under tag 2 so it is re-encoded unchanged,
                            // while type stays null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        builder.setData(CapFlow.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skipped bytes are recorded by the reader and returned at the end of the
                        // message.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Only the unknown bytes are dropped; secu and data are kept as they are rather than
         * passed through their adapters' redact.
         */
        @Override
        public PushCapFlow redact(PushCapFlow value)
        {
            PushCapFlow.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Setters store whatever they receive, null included, and return the builder for chaining.
     */
    public static final class Builder extends Message.Builder<PushCapFlow, PushCapFlow.Builder>
    {
        public QuoteId secu;
        public CapFlowType type;
        public CapFlow data;

        public PushCapFlow.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushCapFlow.Builder setType(CapFlowType type)
        {
            this.type = type;
            return this;
        }

        public PushCapFlow.Builder setData(CapFlow data)
        {
            this.data = data;
            return this;
        }

        @Override
        public PushCapFlow build()
        {
            // No field is required, so build never rejects a builder.
            return new PushCapFlow(this, buildUnknownFields());
        }
    }
}
