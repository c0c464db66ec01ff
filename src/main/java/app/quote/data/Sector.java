/*
 * Holds an immutable set of eight optional numeric sector figures and converts it to and from the
 * protobuf wire format through the Wire library. A Sector is assembled in the nested Builder and
 * frozen by build. The private Adapter, exposed as ADAPTER, maps the fields to tags 1 to 8, five
 * as signed 32-bit varints and two as signed 64-bit varints. Any other tag is kept as
 * unknown-field bytes and written back on encode. Null marks a field that was not set or not
 * present on the wire.
 */
package app.quote.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Sector extension of QuoteData2.
 */
public final class Sector extends Message<Sector, Sector.Builder>
{

    /**
     * Codec shared by all instances and handed to the Message superclass, so encoding an instance
     * goes through it.
     */
    public static final ProtoAdapter<Sector> ADAPTER = new Adapter();

    /**
     * Tags run from 1 for pb to 8 for fallNum in declaration order. marketValue and floatValue are
     * the only 64-bit fields.
     */
    public final Integer pb;

    public final Integer peTtm;

    public final Integer pe;

    public final Long marketValue;

    public final Long floatValue;

    public final Integer riseNum;

    public final Integer drawNum;

    public final Integer fallNum;

    /**
     * Takes each builder field by reference; the values are immutable boxes, so later builder
     * changes cannot alter this instance.
     */
    public Sector(Sector.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.pb = builder.pb;
        this.peTtm = builder.peTtm;
        this.pe = builder.pe;
        this.marketValue = builder.marketValue;
        this.floatValue = builder.floatValue;
        this.riseNum = builder.riseNum;
        this.drawNum = builder.drawNum;
        this.fallNum = builder.fallNum;
    }

    /**
     * Returns a builder holding every field and the unknown bytes, so build on an unchanged copy
     * yields an equal Sector.
     */
    @Override
    public Sector.Builder newBuilder()
    {
        Sector.Builder builder = new Sector.Builder();
        builder.pb = pb;
        builder.peTtm = peTtm;
        builder.pe = pe;
        builder.marketValue = marketValue;
        builder.floatValue = floatValue;
        builder.riseNum = riseNum;
        builder.drawNum = drawNum;
        builder.fallNum = fallNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown-field bytes are compared first, then each of the eight fields with null-safe
     * Internal.equals. Two Sectors that differ only in unknown bytes are therefore not equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Sector)) return false;
        Sector o = (Sector) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pb, o.pb)
                && Internal.equals(peTtm, o.peTtm)
                && Internal.equals(pe, o.pe)
                && Internal.equals(marketValue, o.marketValue)
                && Internal.equals(floatValue, o.floatValue)
                && Internal.equals(riseNum, o.riseNum)
                && Internal.equals(drawNum, o.drawNum)
                && Internal.equals(fallNum, o.fallNum);
    }

    @Override
    public int hashCode()
    {
        // Computed once and cached in the inherited hashCode field, with 0 meaning not computed. A
        // hash that is genuinely 0 gets recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 when the field is null.
            result = result * 37 + (pb != null ? pb.hashCode() : 0);
            result = result * 37 + (peTtm != null ? peTtm.hashCode() : 0);
            result = result * 37 + (pe != null ? pe.hashCode() : 0);
            result = result * 37 + (marketValue != null ? marketValue.hashCode() : 0);
            result = result * 37 + (floatValue != null ? floatValue.hashCode() : 0);
            result = result * 37 + (riseNum != null ? riseNum.hashCode() : 0);
            result = result * 37 + (drawNum != null ? drawNum.hashCode() : 0);
            result = result * 37 + (fallNum != null ? fallNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (pb != null) builder.append(", pb=").append(pb);
        if (peTtm != null) builder.append(", peTtm=").append(peTtm);
        if (pe != null) builder.append(", pe=").append(pe);
        if (marketValue != null) builder.append(", marketValue=").append(marketValue);
        if (floatValue != null) builder.append(", floatValue=").append(floatValue);
        if (riseNum != null) builder.append(", riseNum=").append(riseNum);
        if (drawNum != null) builder.append(", drawNum=").append(drawNum);
        if (fallNum != null) builder.append(", fallNum=").append(fallNum);
        // Every present field adds a leading comma and space, and replacing the first two
        // characters opens the text. For example, pb=3 alone gives Sector{pb=3}, and no fields
        // give Sector{}.
        return builder.replace(0, 2, "Sector{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Sector>
    {
        Adapter()
        {
            // LENGTH_DELIMITED means a nested Sector is written as a length prefix followed by its
            // body.
            super(FieldEncoding.LENGTH_DELIMITED, Sector.class);
        }

        @Override
        public int encodedSize(Sector value)
        {
            // Null fields add 0. An INT32 field with a negative value costs 10 bytes plus its tag
            // byte, while pb=150 costs 3: 1 tag byte and 2 varint bytes. This total has to equal
            // what encode writes.
            return INT32.encodedSizeWithTag(1, value.pb)
                    + INT32.encodedSizeWithTag(2, value.peTtm)
                    + INT32.encodedSizeWithTag(3, value.pe)
                    + INT64.encodedSizeWithTag(4, value.marketValue)
                    + INT64.encodedSizeWithTag(5, value.floatValue)
                    + INT32.encodedSizeWithTag(6, value.riseNum)
                    + INT32.encodedSizeWithTag(7, value.drawNum)
                    + INT32.encodedSizeWithTag(8, value.fallNum)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Sector value) throws IOException
        {
            // Written in ascending tag order, skipping nulls, with the unknown-field bytes
            // appended last.
            INT32.encodeWithTag(writer, 1, value.pb);
            INT32.encodeWithTag(writer, 2, value.peTtm);
            INT32.encodeWithTag(writer, 3, value.pe);
            INT64.encodeWithTag(writer, 4, value.marketValue);
            INT64.encodeWithTag(writer, 5, value.floatValue);
            INT32.encodeWithTag(writer, 6, value.riseNum);
            INT32.encodeWithTag(writer, 7, value.drawNum);
            INT32.encodeWithTag(writer, 8, value.fallNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Sector decode(ProtoReader reader) throws IOException
        {
            Sector.Builder builder = new Sector.Builder();
            // The token pairs this call with endMessageAndGetUnknownFields after the loop. nextTag
            // signals the end of the body with -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // A repeated tag overwrites the earlier value, so only the last one counts.
                    case 1:
                        builder.setPb(INT32.decode(reader));
                        break;
                    case 2:
                        builder.setPeTtm(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setPe(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setMarketValue(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setFloatValue(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setRiseNum(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setDrawNum(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setFallNum(INT32.decode(reader));
                        break;
                    default:
                        // The reader keeps any unmatched tag so that it is returned as unknown
                        // fields below.
                        reader.readUnknownField(tag);
                }
            }
            // Unknown bytes are attached before build so they end up in the message and are
            // re-emitted by encode.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Sector redact(Sector value)
        {
            // Redaction only clears unknown fields; every declared field keeps its value.
            Sector.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of Sector. Its public fields can be set directly or through chained
     * setters, and build snapshots them.
     */
    public static final class Builder extends Message.Builder<Sector, Sector.Builder>
    {
        public Integer pb;
        public Integer peTtm;
        public Integer pe;
        public Long marketValue;
        public Long floatValue;
        public Integer riseNum;
        public Integer drawNum;
        public Integer fallNum;

        public Sector.Builder setPb(Integer pb)
        {
            this.pb = pb;
            return this;
        }

        public Sector.Builder setPeTtm(Integer peTtm)
        {
            this.peTtm = peTtm;
            return this;
        }

        public Sector.Builder setPe(Integer pe)
        {
            this.pe = pe;
            return this;
        }

        public Sector.Builder setMarketValue(Long marketValue)
        {
            this.marketValue = marketValue;
            return this;
        }

        public Sector.Builder setFloatValue(Long floatValue)
        {
            this.floatValue = floatValue;
            return this;
        }

        public Sector.Builder setRiseNum(Integer riseNum)
        {
            this.riseNum = riseNum;
            return this;
        }

        public Sector.Builder setDrawNum(Integer drawNum)
        {
            this.drawNum = drawNum;
            return this;
        }

        public Sector.Builder setFallNum(Integer fallNum)
        {
            this.fallNum = fallNum;
            return this;
        }

        @Override
        public Sector build()
        {
            // buildUnknownFields supplies the bytes added through addUnknownField and
            // addUnknownFields, and the constructor copies the fields.
            return new Sector(this, buildUnknownFields());
        }
    }
}
