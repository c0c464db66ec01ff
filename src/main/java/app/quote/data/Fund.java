/*
 * Immutable Wire protobuf message with eleven optional fields, each null when absent: two unsigned
 * 64-bit counts, five signed 32-bit values, two signed 64-bit values, and the nested Vcm and Cas
 * messages. Builder collects them, build hands them with buffered unknown fields to the
 * constructor, and newBuilder copies them back. Adapter writes tags 1 to 11 in field order and
 * decodes into a fresh Builder. Unrecognized tags are carried through as unknown fields, so
 * re-encoding keeps them.
 */
package app.quote.data;

import proto.quote.message.market.data.Cas;
import proto.quote.message.market.data.Vcm;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Fund extension of QuoteData2.
 */
public final class Fund extends Message<Fund, Fund.Builder>
{

    /**
     * Handed to super in the constructor, so the base Message works through this adapter.
     */
    public static final ProtoAdapter<Fund> ADAPTER = new Adapter();

    public final Long inVolume;

    public final Long outVolume;

    /**
     * The signed 32-bit values premium through dividend are encoded as INT32 under tags 3 to 7.
     */
    public final Integer premium;

    public final Integer pe;

    public final Integer peTtm;

    public final Integer pb;

    public final Integer dividend;

    public final Long marketValue;

    public final Long floatValue;

    public final Vcm vcm;

    public final Cas cas;

    public Fund(Fund.Builder builder, ByteString unknownFields)
    {
        // Copies each field straight from the builder. The builder can be changed or reused
        // afterwards without affecting this message, since it holds only boxed values and message
        // references.
        super(ADAPTER, unknownFields);
        this.inVolume = builder.inVolume;
        this.outVolume = builder.outVolume;
        this.premium = builder.premium;
        this.pe = builder.pe;
        this.peTtm = builder.peTtm;
        this.pb = builder.pb;
        this.dividend = builder.dividend;
        this.marketValue = builder.marketValue;
        this.floatValue = builder.floatValue;
        this.vcm = builder.vcm;
        this.cas = builder.cas;
    }

    @Override
    public Fund.Builder newBuilder()
    {
        // Copies every field and the unknown fields back, so building it unchanged gives a message
        // equal to this one.
        Fund.Builder builder = new Fund.Builder();
        builder.inVolume = inVolume;
        builder.outVolume = outVolume;
        builder.premium = premium;
        builder.pe = pe;
        builder.peTtm = peTtm;
        builder.pb = pb;
        builder.dividend = dividend;
        builder.marketValue = marketValue;
        builder.floatValue = floatValue;
        builder.vcm = vcm;
        builder.cas = cas;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Fund)) return false;
        Fund o = (Fund) other;
        // Unknown fields are compared first as raw bytes, then each of the eleven fields. vcm and
        // cas use their own equals, so their nested content must match too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(inVolume, o.inVolume)
                && Internal.equals(outVolume, o.outVolume)
                && Internal.equals(premium, o.premium)
                && Internal.equals(pe, o.pe)
                && Internal.equals(peTtm, o.peTtm)
                && Internal.equals(pb, o.pb)
                && Internal.equals(dividend, o.dividend)
                && Internal.equals(marketValue, o.marketValue)
                && Internal.equals(floatValue, o.floatValue)
                && Internal.equals(vcm, o.vcm)
                && Internal.equals(cas, o.cas);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. Each field
        // folds in as result * 37 plus its hash, with a null field counting as 0.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (inVolume != null ? inVolume.hashCode() : 0);
            result = result * 37 + (outVolume != null ? outVolume.hashCode() : 0);
            result = result * 37 + (premium != null ? premium.hashCode() : 0);
            result = result * 37 + (pe != null ? pe.hashCode() : 0);
            result = result * 37 + (peTtm != null ? peTtm.hashCode() : 0);
            result = result * 37 + (pb != null ? pb.hashCode() : 0);
            result = result * 37 + (dividend != null ? dividend.hashCode() : 0);
            result = result * 37 + (marketValue != null ? marketValue.hashCode() : 0);
            result = result * 37 + (floatValue != null ? floatValue.hashCode() : 0);
            result = result * 37 + (vcm != null ? vcm.hashCode() : 0);
            result = result * 37 + (cas != null ? cas.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Null fields are skipped and each present one adds ", name=value", then replace turns the
        // first ", " into "Fund{". pe=12 and pb=3 alone give "Fund{pe=12, pb=3}", and all fields
        // null gives "Fund{}".
        StringBuilder builder = new StringBuilder();
        if (inVolume != null) builder.append(", inVolume=").append(inVolume);
        if (outVolume != null) builder.append(", outVolume=").append(outVolume);
        if (premium != null) builder.append(", premium=").append(premium);
        if (pe != null) builder.append(", pe=").append(pe);
        if (peTtm != null) builder.append(", peTtm=").append(peTtm);
        if (pb != null) builder.append(", pb=").append(pb);
        if (dividend != null) builder.append(", dividend=").append(dividend);
        if (marketValue != null) builder.append(", marketValue=").append(marketValue);
        if (floatValue != null) builder.append(", floatValue=").append(floatValue);
        if (vcm != null) builder.append(", vcm=").append(vcm);
        if (cas != null) builder.append(", cas=").append(cas);
        return builder.replace(0, 2, "Fund{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Fund>
    {
        Adapter()
        {
            // Length-delimited, as any message type embedded in another is.
            super(FieldEncoding.LENGTH_DELIMITED, Fund.class);
        }

        @Override
        public int encodedSize(Fund value)
        {
            // Sums the tagged size of each field plus the raw unknown bytes, with a null field
            // contributing 0; vcm and cas count their tag, length prefix and body through their
            // own adapters. INT32 writes a negative value as a ten-byte varint, so a negative
            // premium costs eleven bytes with its tag. Must match encode exactly, as this size is
            // used as the length prefix when a Fund is nested.
            return UINT64.encodedSizeWithTag(1, value.inVolume)
                    + UINT64.encodedSizeWithTag(2, value.outVolume)
                    + INT32.encodedSizeWithTag(3, value.premium)
                    + INT32.encodedSizeWithTag(4, value.pe)
                    + INT32.encodedSizeWithTag(5, value.peTtm)
                    + INT32.encodedSizeWithTag(6, value.pb)
                    + INT32.encodedSizeWithTag(7, value.dividend)
                    + INT64.encodedSizeWithTag(8, value.marketValue)
                    + INT64.encodedSizeWithTag(9, value.floatValue)
                    + Vcm.ADAPTER.encodedSizeWithTag(10, value.vcm)
                    + Cas.ADAPTER.encodedSizeWithTag(11, value.cas)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Fund value) throws IOException
        {
            // Fields are written in tag order, each one skipped when null, followed by the
            // unknown-field bytes.
            UINT64.encodeWithTag(writer, 1, value.inVolume);
            UINT64.encodeWithTag(writer, 2, value.outVolume);
            INT32.encodeWithTag(writer, 3, value.premium);
            INT32.encodeWithTag(writer, 4, value.pe);
            INT32.encodeWithTag(writer, 5, value.peTtm);
            INT32.encodeWithTag(writer, 6, value.pb);
            INT32.encodeWithTag(writer, 7, value.dividend);
            INT64.encodeWithTag(writer, 8, value.marketValue);
            INT64.encodeWithTag(writer, 9, value.floatValue);
            Vcm.ADAPTER.encodeWithTag(writer, 10, value.vcm);
            // Nested messages are written with their tag and a length prefix taken from their own
            // encodedSize.
            Cas.ADAPTER.encodeWithTag(writer, 11, value.cas);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Fund decode(ProtoReader reader) throws IOException
        {
            Fund.Builder builder = new Fund.Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message's bounds, which are fixed
            // by the token from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setInVolume(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOutVolume(UINT64.decode(reader));
                        break;
                    case 3:
                        // A tag seen twice keeps its last value, since each case just calls the
                        // setter again.
                        builder.setPremium(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setPe(INT32.decode(reader));
                        break;
                    case 5:
                        builder.setPeTtm(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setPb(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setDividend(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setMarketValue(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setFloatValue(INT64.decode(reader));
                        break;
                    case 10:
                        // A second tag-10 record replaces vcm with the later message; the two are
                        // not merged.
                        builder.setVcm(Vcm.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setCas(Cas.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are skipped and buffered, then attached through
                        // endMessageAndGetUnknownFields so that encode writes them back.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Fund redact(Fund value)
        {
            // Clears only this message's unknown fields. vcm and cas are kept as they are,
            // including any unknown fields inside them, and no field is marked redacted, so every
            // value stays.
            Fund.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Fund, Fund.Builder>
    {
        /**
         * Public fields, writable directly as newBuilder does, or through the setters that decode
         * uses.
         */
        public Long inVolume;
        public Long outVolume;
        public Integer premium;
        public Integer pe;
        public Integer peTtm;
        public Integer pb;
        public Integer dividend;
        public Long marketValue;
        public Long floatValue;
        /**
         * vcm and cas hold message references, so the built Fund shares them with the builder.
         */
        public Vcm vcm;
        public Cas cas;

        /**
         * Each setter stores its argument, null included, and returns the builder for chaining.
         */
        public Fund.Builder setInVolume(Long inVolume)
        {
            this.inVolume = inVolume;
            return this;
        }

        public Fund.Builder setOutVolume(Long outVolume)
        {
            this.outVolume = outVolume;
            return this;
        }

        public Fund.Builder setPremium(Integer premium)
        {
            this.premium = premium;
            return this;
        }

        public Fund.Builder setPe(Integer pe)
        {
            this.pe = pe;
            return this;
        }

        public Fund.Builder setPeTtm(Integer peTtm)
        {
            this.peTtm = peTtm;
            return this;
        }

        public Fund.Builder setPb(Integer pb)
        {
            this.pb = pb;
            return this;
        }

        public Fund.Builder setDividend(Integer dividend)
        {
            this.dividend = dividend;
            return this;
        }

        public Fund.Builder setMarketValue(Long marketValue)
        {
            this.marketValue = marketValue;
            return this;
        }

        public Fund.Builder setFloatValue(Long floatValue)
        {
            this.floatValue = floatValue;
            return this;
        }

        public Fund.Builder setVcm(Vcm vcm)
        {
            this.vcm = vcm;
            return this;
        }

        public Fund.Builder setCas(Cas cas)
        {
            this.cas = cas;
            return this;
        }

        @Override
        public Fund build()
        {
            // buildUnknownFields collects the bytes passed to addUnknownFields, such as those
            // buffered by decode.
            return new Fund(this, buildUnknownFields());
        }
    }
}
