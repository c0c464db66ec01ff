/*
 * Immutable Wire protobuf message that holds a security id (tag 1), an unsigned 32-bit integer
 * (tag 2) and a CapNet payload (tag 3). It comes with its own binary adapter and a mutable
 * builder. Instances are made only through Builder.build, which passes the builder and its
 * collected unknown bytes to the constructor. newBuilder goes the other way so a copy can be
 * edited. The adapter writes the three fields in tag order and then any unknown bytes; decode
 * reverses this and keeps unrecognised tags so they survive a re-encode.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.CapNet;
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
 * Pushed net capital flow.
 */
public final class PushCapNet extends Message<PushCapNet, PushCapNet.Builder>
{

    /**
     * One shared adapter, used by this class's constructor and by PushItem to nest this message
     * under its tag 7.
     */
    public static final ProtoAdapter<PushCapNet> ADAPTER = new Adapter();

    public final QuoteId secu;

    /**
     * Read and written as a UINT32 varint, so a wire value above Integer.MAX_VALUE shows up here
     * as a negative int.
     */
    public final Integer priceBase;

    public final CapNet data;

    public PushCapNet(PushCapNet.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.secu = builder.secu;
        this.priceBase = builder.priceBase;
        this.data = builder.data;
    }

    @Override
    public PushCapNet.Builder newBuilder()
    {
        PushCapNet.Builder builder = new PushCapNet.Builder();
        builder.secu = secu;
        builder.priceBase = priceBase;
        builder.data = data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushCapNet)) return false;
        PushCapNet o = (PushCapNet) other;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(secu, o.secu)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode()
    {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // message whose hash really is 0 recomputes it on every call. Caching is valid because
        // every field is final.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step is r*37 plus the next field's hash, with null counted as 0 and int
            // overflow wrapping silently. E.g. with u from unknown fields, secu hashing to 5 and
            // the rest null, the result is ((u*37+5)*37)*37.
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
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
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (data != null) builder.append(", data=").append(data);
        // Every part starts with ", ", so replace(0, 2, ...) swaps the first separator for the
        // class prefix. With all fields null the builder is empty, replace clamps its end to
        // length 0, and the result is PushCapNet{}.
        return builder.replace(0, 2, "PushCapNet{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushCapNet>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushCapNet.class);
        }

        @Override
        public int encodedSize(PushCapNet value)
        {
            // Must equal exactly what encode writes, since an enclosing message uses it as the
            // length prefix. Null fields add 0. E.g. priceBase 100 costs 2 bytes (key 0x10 plus
            // one varint byte), while 300 costs 3 because its varint needs two bytes.
            return QuoteId.ADAPTER.encodedSizeWithTag(1, value.secu)
                    + UINT32.encodedSizeWithTag(2, value.priceBase)
                    + CapNet.ADAPTER.encodedSizeWithTag(3, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushCapNet value) throws IOException
        {
            QuoteId.ADAPTER.encodeWithTag(writer, 1, value.secu);
            UINT32.encodeWithTag(writer, 2, value.priceBase);
            CapNet.ADAPTER.encodeWithTag(writer, 3, value.data);
            // Unknown bytes go after the known fields, so a decode/encode round trip keeps them
            // but may move them behind tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushCapNet decode(ProtoReader reader) throws IOException
        {
            PushCapNet.Builder builder = new PushCapNet.Builder();
            // The token must go back to endMessageAndGetUnknownFields so the reader stops at this
            // message's end, which matters when it sits nested inside PushItem.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // A repeated tag calls the setter again and overwrites the earlier value, so
                    // the last occurrence wins; nested messages are not merged.
                    case 1:
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setData(CapNet.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are skipped but buffered by the reader, which hands
                        // them back at endMessage below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushCapNet redact(PushCapNet value)
        {
            // Keeps every declared field as is, nested messages included, and clears only the
            // unknown fields.
            PushCapNet.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PushCapNet, PushCapNet.Builder>
    {
        public QuoteId secu;
        public Integer priceBase;
        public CapNet data;

        public PushCapNet.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushCapNet.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public PushCapNet.Builder setData(CapNet data)
        {
            this.data = data;
            return this;
        }

        @Override
        public PushCapNet build()
        {
            // Fields left unset stay null; nothing here enforces required values.
            return new PushCapNet(this, buildUnknownFields());
        }
    }
}
