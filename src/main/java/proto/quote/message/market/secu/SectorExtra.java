/*
 * Holds two optional 64-bit counts as an immutable Wire protobuf message. Values are set on the
 * mutable Builder and frozen by build(), and newBuilder() goes the other way for edits. ADAPTER
 * decode fills a Builder tag by tag. ADAPTER encode writes tag 1, then tag 2, then the unknown
 * fields kept from an earlier decode, so tags this class does not know survive a round trip.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Sector part of QuoteInfo2.
 */
public final class SectorExtra extends Message<SectorExtra, SectorExtra.Builder>
{

    /**
     * Shared codec for this type; the constructor hands it to the Message base, so every instance
     * carries it.
     */
    public static final ProtoAdapter<SectorExtra> ADAPTER = new Adapter();

    /**
     * Null means the field was absent on the wire or never set, and a null field adds no bytes
     * when encoded.
     */
    public final Long issuedShare;

    public final Long floatShare;

    public SectorExtra(SectorExtra.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.issuedShare = builder.issuedShare;
        this.floatShare = builder.floatShare;
    }

    @Override
    public SectorExtra.Builder newBuilder()
    {
        SectorExtra.Builder builder = new SectorExtra.Builder();
        builder.issuedShare = issuedShare;
        builder.floatShare = floatShare;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof SectorExtra)) return false;
        SectorExtra o = (SectorExtra) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(issuedShare, o.issuedShare)
                && Internal.equals(floatShare, o.floatShare);
    }

    @Override
    public int hashCode()
    {
        // The inherited hashCode field caches the value, with 0 meaning not yet computed, so a
        // hash that really comes out as 0 is recomputed on each call. Example: unknown-field hash
        // h, issuedShare 5 and floatShare null give (h*37+5)*37.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (issuedShare != null ? issuedShare.hashCode() : 0);
            result = result * 37 + (floatShare != null ? floatShare.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (issuedShare != null) builder.append(", issuedShare=").append(issuedShare);
        if (floatShare != null) builder.append(", floatShare=").append(floatShare);
        // Each present field adds a leading ", ", and replace swaps those first two chars for the
        // prefix, so issuedShare=100 alone gives SectorExtra{issuedShare=100}. With both fields
        // null the builder is empty, replace clamps its end to 0, and the result is SectorExtra{}.
        return builder.replace(0, 2, "SectorExtra{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SectorExtra>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, SectorExtra.class);
        }

        @Override
        public int encodedSize(SectorExtra value)
        {
            // Must match the byte count encode writes. Each set field costs a one-byte key plus
            // its varint, so issuedShare 300 takes 1+2 = 3 bytes; a negative int64 takes a
            // ten-byte varint.
            return INT64.encodedSizeWithTag(1, value.issuedShare)
                    + INT64.encodedSizeWithTag(2, value.floatShare)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SectorExtra value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.issuedShare);
            INT64.encodeWithTag(writer, 2, value.floatShare);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SectorExtra decode(ProtoReader reader) throws IOException
        {
            SectorExtra.Builder builder = new SectorExtra.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; if a tag is seen twice, the
            // later value overwrites the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setIssuedShare(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setFloatShare(INT64.decode(reader));
                        break;
                    default:
                        // The reader buffers the skipped field with its wire type, and
                        // endMessageAndGetUnknownFields hands it back after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SectorExtra redact(SectorExtra value)
        {
            // Returns a copy with the unknown fields dropped; both known fields keep their values.
            SectorExtra.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SectorExtra, SectorExtra.Builder>
    {
        public Long issuedShare;
        public Long floatShare;

        public SectorExtra.Builder setIssuedShare(Long issuedShare)
        {
            this.issuedShare = issuedShare;
            return this;
        }

        public SectorExtra.Builder setFloatShare(Long floatShare)
        {
            this.floatShare = floatShare;
            return this;
        }

        @Override
        public SectorExtra build()
        {
            return new SectorExtra(this, buildUnknownFields());
        }
    }
}
