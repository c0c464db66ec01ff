/*
 * Holds the static description of one security (names, type codes, flags, listing state and seven
 * optional extension messages) and converts it to and from the protobuf wire format through Wire.
 * Values are gathered in the public Builder, frozen into an immutable QuoteInfo2 by build() and
 * reopened with newBuilder(). The nested Adapter maps each field to a fixed tag from 1 to 21 and
 * decodes through the same Builder. Unrecognised tags and enum numbers with no matching constant
 * are kept as unknown fields, so a decode followed by a re-encode keeps them. redact() works on a
 * builder copy and goes into the names list and each extension message.
 */
package proto.quote.message.market.secu;

import app.quote.common.ListStatus;
import app.quote.common.Type1;
import app.quote.common.Type2;
import app.quote.common.Type3;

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
 * Static information of one security, with one extension per kind.
 */
public final class QuoteInfo2 extends Message<QuoteInfo2, QuoteInfo2.Builder>
{

    /**
     * One shared codec, handed to the superclass so that encoding and size calls on a QuoteInfo2
     * go through the Adapter below.
     */
    public static final ProtoAdapter<QuoteInfo2> ADAPTER = new Adapter();

    /**
     * Never null in a built message, because the constructor always stores an immutable list,
     * which is empty when tag 1 never appeared; callers can iterate it without a null check.
     */
    public final List<SecuName> names;

    public final String name;

    /**
     * The enum-typed fields (type1 to type3, greyFlag, stc, listedSector, listStatus) are not set
     * when their tag carries a number the enum lacks; that number goes to the unknown fields
     * instead.
     */
    public final Type1 type1;

    public final Type2 type2;

    public final Type3 type3;

    /**
     * The boxed scalars (scmType, the three Boolean flags and hkSecuFlag) use null for absent:
     * encode skips a null, but still writes 0 or false with its tag.
     */
    public final Integer scmType;

    public final Boolean casFlag;

    public final Boolean vcmFlag;

    public final Boolean shortSellFlag;

    public final GreyFlag greyFlag;

    public final Stc stc;

    public final ListedSector listedSector;

    public final ListStatus listStatus;

    public final Integer hkSecuFlag;

    /**
     * Each extra is independent of the others: encode writes every non-null extra, and decode sets
     * whichever of tags 15 to 21 arrive.
     */
    public final StockExtra stockExtra;

    public final FundExtra fundExtra;

    public final BondExtra bondExtra;

    public final IndexExtra indexExtra;

    public final SectorExtra sectorExtra;

    public final WarrantExtra warrantExtra;

    public final OptionExtra optionExtra;

    public QuoteInfo2(QuoteInfo2.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // Takes an immutable snapshot, so later changes to the builder's list do not reach this
        // message; the label names the field in any error the copy raises.
        this.names = Internal.immutableCopyOf("names", builder.names);
        this.name = builder.name;
        this.type1 = builder.type1;
        this.type2 = builder.type2;
        this.type3 = builder.type3;
        this.scmType = builder.scmType;
        this.casFlag = builder.casFlag;
        this.vcmFlag = builder.vcmFlag;
        this.shortSellFlag = builder.shortSellFlag;
        this.greyFlag = builder.greyFlag;
        this.stc = builder.stc;
        this.listedSector = builder.listedSector;
        this.listStatus = builder.listStatus;
        this.hkSecuFlag = builder.hkSecuFlag;
        this.stockExtra = builder.stockExtra;
        this.fundExtra = builder.fundExtra;
        this.bondExtra = builder.bondExtra;
        this.indexExtra = builder.indexExtra;
        this.sectorExtra = builder.sectorExtra;
        this.warrantExtra = builder.warrantExtra;
        this.optionExtra = builder.optionExtra;
    }

    @Override
    public QuoteInfo2.Builder newBuilder()
    {
        QuoteInfo2.Builder builder = new QuoteInfo2.Builder();
        // Gives the builder a list of its own, so adding to it or redacting its elements leaves
        // this message's names unchanged.
        builder.names = Internal.copyOf(names);
        builder.name = name;
        builder.type1 = type1;
        builder.type2 = type2;
        builder.type3 = type3;
        builder.scmType = scmType;
        builder.casFlag = casFlag;
        builder.vcmFlag = vcmFlag;
        builder.shortSellFlag = shortSellFlag;
        builder.greyFlag = greyFlag;
        builder.stc = stc;
        builder.listedSector = listedSector;
        builder.listStatus = listStatus;
        builder.hkSecuFlag = hkSecuFlag;
        builder.stockExtra = stockExtra;
        builder.fundExtra = fundExtra;
        builder.bondExtra = bondExtra;
        builder.indexExtra = indexExtra;
        builder.sectorExtra = sectorExtra;
        builder.warrantExtra = warrantExtra;
        builder.optionExtra = optionExtra;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof QuoteInfo2)) return false;
        QuoteInfo2 o = (QuoteInfo2) other;
        // names is compared directly because it is never null; List.equals depends on order, so
        // the same names in another order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && names.equals(o.names)
                && Internal.equals(name, o.name)
                && Internal.equals(type1, o.type1)
                && Internal.equals(type2, o.type2)
                && Internal.equals(type3, o.type3)
                && Internal.equals(scmType, o.scmType)
                && Internal.equals(casFlag, o.casFlag)
                && Internal.equals(vcmFlag, o.vcmFlag)
                && Internal.equals(shortSellFlag, o.shortSellFlag)
                && Internal.equals(greyFlag, o.greyFlag)
                && Internal.equals(stc, o.stc)
                && Internal.equals(listedSector, o.listedSector)
                && Internal.equals(listStatus, o.listStatus)
                && Internal.equals(hkSecuFlag, o.hkSecuFlag)
                && Internal.equals(stockExtra, o.stockExtra)
                && Internal.equals(fundExtra, o.fundExtra)
                && Internal.equals(bondExtra, o.bondExtra)
                && Internal.equals(indexExtra, o.indexExtra)
                && Internal.equals(sectorExtra, o.sectorExtra)
                && Internal.equals(warrantExtra, o.warrantExtra)
                && Internal.equals(optionExtra, o.optionExtra);
    }

    @Override
    public int hashCode()
    {
        // Uses the same lazy cache as Message: 0 means not yet computed, so a hash that really is
        // 0 is recomputed on each call, with the same result.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // No null guard is needed because names always holds a list, and the list hash depends
            // on element order.
            result = result * 37 + names.hashCode();
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (type1 != null ? type1.hashCode() : 0);
            result = result * 37 + (type2 != null ? type2.hashCode() : 0);
            result = result * 37 + (type3 != null ? type3.hashCode() : 0);
            result = result * 37 + (scmType != null ? scmType.hashCode() : 0);
            result = result * 37 + (casFlag != null ? casFlag.hashCode() : 0);
            result = result * 37 + (vcmFlag != null ? vcmFlag.hashCode() : 0);
            result = result * 37 + (shortSellFlag != null ? shortSellFlag.hashCode() : 0);
            result = result * 37 + (greyFlag != null ? greyFlag.hashCode() : 0);
            result = result * 37 + (stc != null ? stc.hashCode() : 0);
            result = result * 37 + (listedSector != null ? listedSector.hashCode() : 0);
            result = result * 37 + (listStatus != null ? listStatus.hashCode() : 0);
            result = result * 37 + (hkSecuFlag != null ? hkSecuFlag.hashCode() : 0);
            result = result * 37 + (stockExtra != null ? stockExtra.hashCode() : 0);
            result = result * 37 + (fundExtra != null ? fundExtra.hashCode() : 0);
            result = result * 37 + (bondExtra != null ? bondExtra.hashCode() : 0);
            result = result * 37 + (indexExtra != null ? indexExtra.hashCode() : 0);
            result = result * 37 + (sectorExtra != null ? sectorExtra.hashCode() : 0);
            result = result * 37 + (warrantExtra != null ? warrantExtra.hashCode() : 0);
            result = result * 37 + (optionExtra != null ? optionExtra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // names is printed only when non-empty. With just name set to X, the text is ", name=X",
        // and replace(0, 2, ...) turns it into QuoteInfo2{name=X}; with nothing set the text is
        // empty, replace clamps its end to 0 and the result is QuoteInfo2{}.
        if (!names.isEmpty()) builder.append(", names=").append(names);
        if (name != null) builder.append(", name=").append(name);
        if (type1 != null) builder.append(", type1=").append(type1);
        if (type2 != null) builder.append(", type2=").append(type2);
        if (type3 != null) builder.append(", type3=").append(type3);
        if (scmType != null) builder.append(", scmType=").append(scmType);
        if (casFlag != null) builder.append(", casFlag=").append(casFlag);
        if (vcmFlag != null) builder.append(", vcmFlag=").append(vcmFlag);
        if (shortSellFlag != null) builder.append(", shortSellFlag=").append(shortSellFlag);
        if (greyFlag != null) builder.append(", greyFlag=").append(greyFlag);
        if (stc != null) builder.append(", stc=").append(stc);
        if (listedSector != null) builder.append(", listedSector=").append(listedSector);
        if (listStatus != null) builder.append(", listStatus=").append(listStatus);
        if (hkSecuFlag != null) builder.append(", hkSecuFlag=").append(hkSecuFlag);
        if (stockExtra != null) builder.append(", stockExtra=").append(stockExtra);
        if (fundExtra != null) builder.append(", fundExtra=").append(fundExtra);
        if (bondExtra != null) builder.append(", bondExtra=").append(bondExtra);
        if (indexExtra != null) builder.append(", indexExtra=").append(indexExtra);
        if (sectorExtra != null) builder.append(", sectorExtra=").append(sectorExtra);
        if (warrantExtra != null) builder.append(", warrantExtra=").append(warrantExtra);
        if (optionExtra != null) builder.append(", optionExtra=").append(optionExtra);
        return builder.replace(0, 2, "QuoteInfo2{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<QuoteInfo2>
    {
        Adapter()
        {
            // Length-delimited, so inside another message this one is written as a byte length
            // followed by its fields.
            super(FieldEncoding.LENGTH_DELIMITED, QuoteInfo2.class);
        }

        @Override
        public int encodedSize(QuoteInfo2 value)
        {
            // Must count exactly the bytes that encode writes, with the same tags and adapters.
            // asRepeated counts one tag-1 entry per SecuName and nothing for an empty list, and
            // each null field adds 0.
            return SecuName.ADAPTER.asRepeated().encodedSizeWithTag(1, value.names)
                    + STRING.encodedSizeWithTag(2, value.name)
                    + Type1.ADAPTER.encodedSizeWithTag(3, value.type1)
                    + Type2.ADAPTER.encodedSizeWithTag(4, value.type2)
                    + Type3.ADAPTER.encodedSizeWithTag(5, value.type3)
                    + INT32.encodedSizeWithTag(6, value.scmType)
                    + BOOL.encodedSizeWithTag(7, value.casFlag)
                    + BOOL.encodedSizeWithTag(8, value.vcmFlag)
                    + BOOL.encodedSizeWithTag(9, value.shortSellFlag)
                    + GreyFlag.ADAPTER.encodedSizeWithTag(10, value.greyFlag)
                    + Stc.ADAPTER.encodedSizeWithTag(11, value.stc)
                    + ListedSector.ADAPTER.encodedSizeWithTag(12, value.listedSector)
                    + ListStatus.ADAPTER.encodedSizeWithTag(13, value.listStatus)
                    + INT32.encodedSizeWithTag(14, value.hkSecuFlag)
                    + StockExtra.ADAPTER.encodedSizeWithTag(15, value.stockExtra)
                    + FundExtra.ADAPTER.encodedSizeWithTag(16, value.fundExtra)
                    + BondExtra.ADAPTER.encodedSizeWithTag(17, value.bondExtra)
                    + IndexExtra.ADAPTER.encodedSizeWithTag(18, value.indexExtra)
                    + SectorExtra.ADAPTER.encodedSizeWithTag(19, value.sectorExtra)
                    + WarrantExtra.ADAPTER.encodedSizeWithTag(20, value.warrantExtra)
                    + OptionExtra.ADAPTER.encodedSizeWithTag(21, value.optionExtra)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuoteInfo2 value) throws IOException
        {
            // Fields are written in ascending tag order; decode does not depend on that order,
            // since it dispatches on each tag as it arrives.
            SecuName.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.names);
            STRING.encodeWithTag(writer, 2, value.name);
            Type1.ADAPTER.encodeWithTag(writer, 3, value.type1);
            Type2.ADAPTER.encodeWithTag(writer, 4, value.type2);
            Type3.ADAPTER.encodeWithTag(writer, 5, value.type3);
            INT32.encodeWithTag(writer, 6, value.scmType);
            BOOL.encodeWithTag(writer, 7, value.casFlag);
            BOOL.encodeWithTag(writer, 8, value.vcmFlag);
            BOOL.encodeWithTag(writer, 9, value.shortSellFlag);
            GreyFlag.ADAPTER.encodeWithTag(writer, 10, value.greyFlag);
            Stc.ADAPTER.encodeWithTag(writer, 11, value.stc);
            ListedSector.ADAPTER.encodeWithTag(writer, 12, value.listedSector);
            ListStatus.ADAPTER.encodeWithTag(writer, 13, value.listStatus);
            INT32.encodeWithTag(writer, 14, value.hkSecuFlag);
            StockExtra.ADAPTER.encodeWithTag(writer, 15, value.stockExtra);
            FundExtra.ADAPTER.encodeWithTag(writer, 16, value.fundExtra);
            BondExtra.ADAPTER.encodeWithTag(writer, 17, value.bondExtra);
            IndexExtra.ADAPTER.encodeWithTag(writer, 18, value.indexExtra);
            SectorExtra.ADAPTER.encodeWithTag(writer, 19, value.sectorExtra);
            WarrantExtra.ADAPTER.encodeWithTag(writer, 20, value.warrantExtra);
            OptionExtra.ADAPTER.encodeWithTag(writer, 21, value.optionExtra);
            // Unknown fields come after tag 21, with unknown enum numbers ahead of other
            // unrecognised tags, in the order decode collected them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message, as bounded by
         * beginMessage, and fills a fresh Builder. The final build() applies the same copying as
         * any other build.
         */
        @Override
        public QuoteInfo2 decode(ProtoReader reader) throws IOException
        {
            QuoteInfo2.Builder builder = new QuoteInfo2.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each tag-1 entry holds one SecuName and is appended, so the list keeps
                        // the order seen on the wire; here a repeated tag adds an element, while
                        // the single-valued cases below replace the earlier value.
                        builder.names.add(SecuName.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // When a tag repeats, each setter call replaces the earlier value, so the
                        // last occurrence wins.
                        builder.setName(STRING.decode(reader));
                        break;
                    case 3:
                        try
                        {
                            builder.setType1(Type1.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // An enum number with no matching constant leaves type1 as it was and
                            // is stored as an unknown varint under tag 3, so re-encoding writes it
                            // back; tags 4, 5 and 10 to 13 work the same way.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        try
                        {
                            builder.setType2(Type2.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        try
                        {
                            builder.setType3(Type3.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        // INT32 and BOOL values are set as boxed objects, which makes the field
                        // non-null even when the wire carries 0 or false.
                        builder.setScmType(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setCasFlag(BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setVcmFlag(BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setShortSellFlag(BOOL.decode(reader));
                        break;
                    case 10:
                        try
                        {
                            builder.setGreyFlag(GreyFlag.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 11:
                        try
                        {
                            builder.setStc(Stc.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 12:
                        try
                        {
                            builder.setListedSector(ListedSector.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 13:
                        try
                        {
                            builder.setListStatus(ListStatus.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 14:
                        builder.setHkSecuFlag(INT32.decode(reader));
                        break;
                    case 15:
                        // A repeated tag 15 replaces the earlier StockExtra with the later one and
                        // does not merge their fields; the same holds for tags 16 to 21.
                        builder.setStockExtra(StockExtra.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.setFundExtra(FundExtra.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.setBondExtra(BondExtra.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.setIndexExtra(IndexExtra.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.setSectorExtra(SectorExtra.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.setWarrantExtra(WarrantExtra.ADAPTER.decode(reader));
                        break;
                    case 21:
                        builder.setOptionExtra(OptionExtra.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips the value of an unlisted tag and keeps it in the reader's
                        // unknown-field buffer, which is collected after the loop.
                        reader.readUnknownField(tag);
                }
            }
            // These come after any unknown enum numbers added inside the loop, so those numbers
            // are written first on re-encode.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public QuoteInfo2 redact(QuoteInfo2 value)
        {
            QuoteInfo2.Builder builder = value.newBuilder();
            // Replaces each SecuName in the builder's own list with its redacted form, so the
            // input message's list stays as it was.
            Internal.redactElements(builder.names, SecuName.ADAPTER);
            // Each present extra is replaced by its redacted copy and absent ones stay null; the
            // string, enum and scalar fields pass through unchanged.
            if (builder.stockExtra != null) builder.stockExtra = StockExtra.ADAPTER.redact(builder.stockExtra);
            if (builder.fundExtra != null) builder.fundExtra = FundExtra.ADAPTER.redact(builder.fundExtra);
            if (builder.bondExtra != null) builder.bondExtra = BondExtra.ADAPTER.redact(builder.bondExtra);
            if (builder.indexExtra != null) builder.indexExtra = IndexExtra.ADAPTER.redact(builder.indexExtra);
            if (builder.sectorExtra != null) builder.sectorExtra = SectorExtra.ADAPTER.redact(builder.sectorExtra);
            if (builder.warrantExtra != null) builder.warrantExtra = WarrantExtra.ADAPTER.redact(builder.warrantExtra);
            if (builder.optionExtra != null) builder.optionExtra = OptionExtra.ADAPTER.redact(builder.optionExtra);
            // Drops every unknown field, including enum numbers that had no matching constant.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unsynchronised. Fields may be assigned directly or through the setters, which
     * return the builder for chaining, and build() may be called again to make further, separate
     * messages.
     */
    public static final class Builder extends Message.Builder<QuoteInfo2, QuoteInfo2.Builder>
    {
        /**
         * Starts as an empty mutable list so that decode can append tag-1 entries at once; there
         * is no setter for it, so callers add to the list or assign a new one directly.
         */
        public List<SecuName> names = Internal.newMutableList();
        public String name;
        public Type1 type1;
        public Type2 type2;
        public Type3 type3;
        public Integer scmType;
        public Boolean casFlag;
        public Boolean vcmFlag;
        public Boolean shortSellFlag;
        public GreyFlag greyFlag;
        public Stc stc;
        public ListedSector listedSector;
        public ListStatus listStatus;
        public Integer hkSecuFlag;
        public StockExtra stockExtra;
        public FundExtra fundExtra;
        public BondExtra bondExtra;
        public IndexExtra indexExtra;
        public SectorExtra sectorExtra;
        public WarrantExtra warrantExtra;
        public OptionExtra optionExtra;

        public QuoteInfo2.Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public QuoteInfo2.Builder setType1(Type1 type1)
        {
            this.type1 = type1;
            return this;
        }

        public QuoteInfo2.Builder setType2(Type2 type2)
        {
            this.type2 = type2;
            return this;
        }

        public QuoteInfo2.Builder setType3(Type3 type3)
        {
            this.type3 = type3;
            return this;
        }

        public QuoteInfo2.Builder setScmType(Integer scmType)
        {
            this.scmType = scmType;
            return this;
        }

        public QuoteInfo2.Builder setCasFlag(Boolean casFlag)
        {
            this.casFlag = casFlag;
            return this;
        }

        public QuoteInfo2.Builder setVcmFlag(Boolean vcmFlag)
        {
            this.vcmFlag = vcmFlag;
            return this;
        }

        public QuoteInfo2.Builder setShortSellFlag(Boolean shortSellFlag)
        {
            this.shortSellFlag = shortSellFlag;
            return this;
        }

        public QuoteInfo2.Builder setGreyFlag(GreyFlag greyFlag)
        {
            this.greyFlag = greyFlag;
            return this;
        }

        public QuoteInfo2.Builder setStc(Stc stc)
        {
            this.stc = stc;
            return this;
        }

        public QuoteInfo2.Builder setListedSector(ListedSector listedSector)
        {
            this.listedSector = listedSector;
            return this;
        }

        public QuoteInfo2.Builder setListStatus(ListStatus listStatus)
        {
            this.listStatus = listStatus;
            return this;
        }

        public QuoteInfo2.Builder setHkSecuFlag(Integer hkSecuFlag)
        {
            this.hkSecuFlag = hkSecuFlag;
            return this;
        }

        public QuoteInfo2.Builder setStockExtra(StockExtra stockExtra)
        {
            this.stockExtra = stockExtra;
            return this;
        }

        public QuoteInfo2.Builder setFundExtra(FundExtra fundExtra)
        {
            this.fundExtra = fundExtra;
            return this;
        }

        public QuoteInfo2.Builder setBondExtra(BondExtra bondExtra)
        {
            this.bondExtra = bondExtra;
            return this;
        }

        public QuoteInfo2.Builder setIndexExtra(IndexExtra indexExtra)
        {
            this.indexExtra = indexExtra;
            return this;
        }

        public QuoteInfo2.Builder setSectorExtra(SectorExtra sectorExtra)
        {
            this.sectorExtra = sectorExtra;
            return this;
        }

        public QuoteInfo2.Builder setWarrantExtra(WarrantExtra warrantExtra)
        {
            this.warrantExtra = warrantExtra;
            return this;
        }

        public QuoteInfo2.Builder setOptionExtra(OptionExtra optionExtra)
        {
            this.optionExtra = optionExtra;
            return this;
        }

        @Override
        public QuoteInfo2 build()
        {
            // No field is required: every scalar, enum and extra may be null, and names may be
            // empty.
            return new QuoteInfo2(this, buildUnknownFields());
        }
    }
}
