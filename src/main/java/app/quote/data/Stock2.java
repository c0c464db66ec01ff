/*
 * Holds an immutable set of stock figures and converts it to and from the protobuf wire format
 * through the Wire library. The fields are eight scalar numbers on tags 1 to 8 and four nested
 * messages on tags 9 to 12, each encoded by that nested type's own ADAPTER. A Stock2 is built from
 * the nested Builder, and the private Adapter exposed as ADAPTER encodes, sizes and decodes it.
 * Tags it does not know are kept as unknown-field bytes and written back out on encode. Null marks
 * an absent field, including an absent nested message.
 */
package app.quote.data;

import proto.quote.message.market.data.Adrh;
import proto.quote.message.market.data.Cas;
import proto.quote.message.market.data.ItemSelectedListener;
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
 * Stock extension of QuoteData2.
 */
public final class Stock2 extends Message<Stock2, Stock2.Builder>
{

    /**
     * Shared codec for this type, also passed to the Message superclass so an instance encodes
     * itself through it.
     */
    public static final ProtoAdapter<Stock2> ADAPTER = new Adapter();

    /**
     * inVolume and outVolume travel as unsigned 64-bit varints, so a value at or above 2^63 comes
     * back as a negative Long.
     */
    public final Long inVolume;

    public final Long outVolume;

    public final Integer pe;

    public final Integer peTtm;

    public final Integer pb;

    public final Integer dividend;

    public final Long marketValue;

    public final Long floatValue;

    /**
     * The four nested messages start here and use tags 9 to 12. Each one is sized, written and
     * read by its own type's ADAPTER.
     */
    public final ItemSelectedListener ah;

    public final Adrh adrh;

    public final Vcm vcm;

    public final Cas cas;

    /**
     * Copies all twelve builder fields by reference. A nested message is shared with the builder,
     * not duplicated.
     */
    public Stock2(Stock2.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.inVolume = builder.inVolume;
        this.outVolume = builder.outVolume;
        this.pe = builder.pe;
        this.peTtm = builder.peTtm;
        this.pb = builder.pb;
        this.dividend = builder.dividend;
        this.marketValue = builder.marketValue;
        this.floatValue = builder.floatValue;
        this.ah = builder.ah;
        this.adrh = builder.adrh;
        this.vcm = builder.vcm;
        this.cas = builder.cas;
    }

    /**
     * Fills a fresh builder with every field and the unknown bytes, so build on an untouched copy
     * gives an equal Stock2.
     */
    @Override
    public Stock2.Builder newBuilder()
    {
        Stock2.Builder builder = new Stock2.Builder();
        builder.inVolume = inVolume;
        builder.outVolume = outVolume;
        builder.pe = pe;
        builder.peTtm = peTtm;
        builder.pb = pb;
        builder.dividend = dividend;
        builder.marketValue = marketValue;
        builder.floatValue = floatValue;
        builder.ah = ah;
        builder.adrh = adrh;
        builder.vcm = vcm;
        builder.cas = cas;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares the unknown bytes and then all twelve fields with null-safe Internal.equals. The
     * nested messages are compared through their own equals methods.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Stock2)) return false;
        Stock2 o = (Stock2) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(inVolume, o.inVolume)
                && Internal.equals(outVolume, o.outVolume)
                && Internal.equals(pe, o.pe)
                && Internal.equals(peTtm, o.peTtm)
                && Internal.equals(pb, o.pb)
                && Internal.equals(dividend, o.dividend)
                && Internal.equals(marketValue, o.marketValue)
                && Internal.equals(floatValue, o.floatValue)
                && Internal.equals(ah, o.ah)
                && Internal.equals(adrh, o.adrh)
                && Internal.equals(vcm, o.vcm)
                && Internal.equals(cas, o.cas);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field, with 0 standing for not yet computed. A result
        // that is itself 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (inVolume != null ? inVolume.hashCode() : 0);
            result = result * 37 + (outVolume != null ? outVolume.hashCode() : 0);
            result = result * 37 + (pe != null ? pe.hashCode() : 0);
            result = result * 37 + (peTtm != null ? peTtm.hashCode() : 0);
            result = result * 37 + (pb != null ? pb.hashCode() : 0);
            result = result * 37 + (dividend != null ? dividend.hashCode() : 0);
            result = result * 37 + (marketValue != null ? marketValue.hashCode() : 0);
            result = result * 37 + (floatValue != null ? floatValue.hashCode() : 0);
            // Nested messages contribute their own hash codes; a null adds 0 before the next
            // multiplication by 37.
            result = result * 37 + (ah != null ? ah.hashCode() : 0);
            result = result * 37 + (adrh != null ? adrh.hashCode() : 0);
            result = result * 37 + (vcm != null ? vcm.hashCode() : 0);
            result = result * 37 + (cas != null ? cas.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (inVolume != null) builder.append(", inVolume=").append(inVolume);
        if (outVolume != null) builder.append(", outVolume=").append(outVolume);
        if (pe != null) builder.append(", pe=").append(pe);
        if (peTtm != null) builder.append(", peTtm=").append(peTtm);
        if (pb != null) builder.append(", pb=").append(pb);
        if (dividend != null) builder.append(", dividend=").append(dividend);
        if (marketValue != null) builder.append(", marketValue=").append(marketValue);
        if (floatValue != null) builder.append(", floatValue=").append(floatValue);
        if (ah != null) builder.append(", ah=").append(ah);
        if (adrh != null) builder.append(", adrh=").append(adrh);
        if (vcm != null) builder.append(", vcm=").append(vcm);
        if (cas != null) builder.append(", cas=").append(cas);
        // Each present field carries a leading comma and space, and replacing the first two
        // characters opens the text. For example, pe=12 alone gives Stock2{pe=12}, and all-null
        // fields give Stock2{}. Nested messages appear through their own toString.
        return builder.replace(0, 2, "Stock2{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Stock2>
    {
        Adapter()
        {
            // LENGTH_DELIMITED makes a Stock2 inside a parent message a length-prefixed block of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Stock2.class);
        }

        @Override
        public int encodedSize(Stock2 value)
        {
            // Null fields add 0. For a nested message, encodedSizeWithTag counts the tag, the
            // length prefix and that message's body. The total must match encode exactly, because
            // a parent uses it as this message's length prefix.
            return UINT64.encodedSizeWithTag(1, value.inVolume)
                    + UINT64.encodedSizeWithTag(2, value.outVolume)
                    + INT32.encodedSizeWithTag(3, value.pe)
                    + INT32.encodedSizeWithTag(4, value.peTtm)
                    + INT32.encodedSizeWithTag(5, value.pb)
                    + INT32.encodedSizeWithTag(6, value.dividend)
                    + INT64.encodedSizeWithTag(7, value.marketValue)
                    + INT64.encodedSizeWithTag(8, value.floatValue)
                    + ItemSelectedListener.ADAPTER.encodedSizeWithTag(9, value.ah)
                    + Adrh.ADAPTER.encodedSizeWithTag(10, value.adrh)
                    + Vcm.ADAPTER.encodedSizeWithTag(11, value.vcm)
                    + Cas.ADAPTER.encodedSizeWithTag(12, value.cas)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Stock2 value) throws IOException
        {
            // Fields are written in tag order from 1 to 12 and null values are skipped. The
            // unknown-field bytes come last.
            UINT64.encodeWithTag(writer, 1, value.inVolume);
            UINT64.encodeWithTag(writer, 2, value.outVolume);
            INT32.encodeWithTag(writer, 3, value.pe);
            INT32.encodeWithTag(writer, 4, value.peTtm);
            INT32.encodeWithTag(writer, 5, value.pb);
            INT32.encodeWithTag(writer, 6, value.dividend);
            INT64.encodeWithTag(writer, 7, value.marketValue);
            INT64.encodeWithTag(writer, 8, value.floatValue);
            // Each nested message is written under its tag as a length-delimited block produced by
            // its own adapter.
            ItemSelectedListener.ADAPTER.encodeWithTag(writer, 9, value.ah);
            Adrh.ADAPTER.encodeWithTag(writer, 10, value.adrh);
            Vcm.ADAPTER.encodeWithTag(writer, 11, value.vcm);
            Cas.ADAPTER.encodeWithTag(writer, 12, value.cas);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Stock2 decode(ProtoReader reader) throws IOException
        {
            Stock2.Builder builder = new Stock2.Builder();
            // The token must be returned to endMessageAndGetUnknownFields after the loop. nextTag
            // gives -1 once the body is exhausted.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // A tag seen twice keeps only its last value. For the nested messages this
                    // means the later one replaces the earlier, because each setter overwrites.
                    case 1:
                        builder.setInVolume(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOutVolume(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setPe(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setPeTtm(INT32.decode(reader));
                        break;
                    case 5:
                        builder.setPb(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setDividend(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setMarketValue(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setFloatValue(INT64.decode(reader));
                        break;
                    case 9:
                        // The nested adapter reads only the length-delimited block for this tag,
                        // then control returns to this loop.
                        builder.setAh(ItemSelectedListener.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.setAdrh(Adrh.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setVcm(Vcm.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setCas(Cas.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any unmatched tag is buffered by the reader and comes back from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            // The unknown bytes are attached before build so that encode writes them back.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Stock2 redact(Stock2 value)
        {
            // Clears the unknown fields only. The twelve declared fields, including the nested
            // messages, are copied as they are.
            Stock2.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for Stock2. Its public fields can be assigned directly or through
     * chained setters that return this.
     */
    public static final class Builder extends Message.Builder<Stock2, Stock2.Builder>
    {
        public Long inVolume;
        public Long outVolume;
        public Integer pe;
        public Integer peTtm;
        public Integer pb;
        public Integer dividend;
        public Long marketValue;
        public Long floatValue;
        public ItemSelectedListener ah;
        public Adrh adrh;
        public Vcm vcm;
        public Cas cas;

        public Stock2.Builder setInVolume(Long inVolume)
        {
            this.inVolume = inVolume;
            return this;
        }

        public Stock2.Builder setOutVolume(Long outVolume)
        {
            this.outVolume = outVolume;
            return this;
        }

        public Stock2.Builder setPe(Integer pe)
        {
            this.pe = pe;
            return this;
        }

        public Stock2.Builder setPeTtm(Integer peTtm)
        {
            this.peTtm = peTtm;
            return this;
        }

        public Stock2.Builder setPb(Integer pb)
        {
            this.pb = pb;
            return this;
        }

        public Stock2.Builder setDividend(Integer dividend)
        {
            this.dividend = dividend;
            return this;
        }

        public Stock2.Builder setMarketValue(Long marketValue)
        {
            this.marketValue = marketValue;
            return this;
        }

        public Stock2.Builder setFloatValue(Long floatValue)
        {
            this.floatValue = floatValue;
            return this;
        }

        public Stock2.Builder setAh(ItemSelectedListener ah)
        {
            this.ah = ah;
            return this;
        }

        public Stock2.Builder setAdrh(Adrh adrh)
        {
            this.adrh = adrh;
            return this;
        }

        public Stock2.Builder setVcm(Vcm vcm)
        {
            this.vcm = vcm;
            return this;
        }

        public Stock2.Builder setCas(Cas cas)
        {
            this.cas = cas;
            return this;
        }

        @Override
        public Stock2 build()
        {
            // buildUnknownFields collects the bytes added through addUnknownField and
            // addUnknownFields, and the constructor snapshots the current field values.
            return new Stock2(this, buildUnknownFields());
        }
    }
}
