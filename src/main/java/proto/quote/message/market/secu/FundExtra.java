/*
 * Holds a fund's nine optional values (two enums, two int32 and five int64) and converts them to
 * and from protobuf bytes through Wire. The Builder gathers values, build() freezes them with any
 * unknown fields, and newBuilder() copies them back. The nested Adapter maps tags 1 to 9 in
 * declaration order, and its decode keeps enum codes it cannot map as unknown fields. equals and
 * hashCode cover every field plus unknown fields; toString lists only the non-null ones.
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
 * Fund part of QuoteInfo2.
 */
public final class FundExtra extends Message<FundExtra, FundExtra.Builder>
{

    /**
     * Shared codec, passed to Message by the constructor.
     */
    public static final ProtoAdapter<FundExtra> ADAPTER = new Adapter();

    /**
     * Tag 1, enum. A wire code with no Currency constant leaves this null and is kept in
     * unknownFields instead.
     */
    public final Currency currency;

    /**
     * Tag 2, int64; null means absent.
     */
    public final Long navPs;

    /**
     * Tag 3, enum, handled like currency when its code is unrecognised.
     */
    public final AssetType assetType;

    public final Long totalAsset;

    /**
     * Tags 5 and 6 are int32; tags 4, 7, 8 and 9 are int64.
     */
    public final Integer lever;

    public final Integer tradingUnit;

    public final Long issuedShare;

    public final Long floatShare;

    public final Long dividend;

    public FundExtra(FundExtra.Builder builder, ByteString unknownFields)
    {
        // All nine values are copied once into final fields, so later builder changes do not
        // affect this instance.
        super(ADAPTER, unknownFields);
        this.currency = builder.currency;
        this.navPs = builder.navPs;
        this.assetType = builder.assetType;
        this.totalAsset = builder.totalAsset;
        this.lever = builder.lever;
        this.tradingUnit = builder.tradingUnit;
        this.issuedShare = builder.issuedShare;
        this.floatShare = builder.floatShare;
        this.dividend = builder.dividend;
    }

    @Override
    public FundExtra.Builder newBuilder()
    {
        FundExtra.Builder builder = new FundExtra.Builder();
        builder.currency = currency;
        builder.navPs = navPs;
        builder.assetType = assetType;
        builder.totalAsset = totalAsset;
        builder.lever = lever;
        builder.tradingUnit = tradingUnit;
        builder.issuedShare = issuedShare;
        builder.floatShare = floatShare;
        builder.dividend = dividend;
        // Unknown fields go along, so a message rebuilt from this builder re-encodes the same
        // extra tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof FundExtra)) return false;
        FundExtra o = (FundExtra) other;
        // Unknown fields are compared first; two instances differing only in an unrecognised asset
        // type code are unequal, even though both have assetType null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(currency, o.currency)
                && Internal.equals(navPs, o.navPs)
                && Internal.equals(assetType, o.assetType)
                && Internal.equals(totalAsset, o.totalAsset)
                && Internal.equals(lever, o.lever)
                && Internal.equals(tradingUnit, o.tradingUnit)
                && Internal.equals(issuedShare, o.issuedShare)
                && Internal.equals(floatShare, o.floatShare)
                && Internal.equals(dividend, o.dividend);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            // Computed once and cached in Message's hashCode field. Each field multiplies the
            // running value by 37 before its own hash is added, or 0 for null, so the order of
            // these lines fixes the result.
            result = unknownFields().hashCode();
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (navPs != null ? navPs.hashCode() : 0);
            result = result * 37 + (assetType != null ? assetType.hashCode() : 0);
            result = result * 37 + (totalAsset != null ? totalAsset.hashCode() : 0);
            result = result * 37 + (lever != null ? lever.hashCode() : 0);
            result = result * 37 + (tradingUnit != null ? tradingUnit.hashCode() : 0);
            result = result * 37 + (issuedShare != null ? issuedShare.hashCode() : 0);
            result = result * 37 + (floatShare != null ? floatShare.hashCode() : 0);
            result = result * 37 + (dividend != null ? dividend.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields appear. With navPs = 12 and lever = 2 set, the text becomes
        // "FundExtra{navPs=12, lever=2}" once the leading ", " is replaced.
        if (currency != null) builder.append(", currency=").append(currency);
        if (navPs != null) builder.append(", navPs=").append(navPs);
        if (assetType != null) builder.append(", assetType=").append(assetType);
        if (totalAsset != null) builder.append(", totalAsset=").append(totalAsset);
        if (lever != null) builder.append(", lever=").append(lever);
        if (tradingUnit != null) builder.append(", tradingUnit=").append(tradingUnit);
        if (issuedShare != null) builder.append(", issuedShare=").append(issuedShare);
        if (floatShare != null) builder.append(", floatShare=").append(floatShare);
        if (dividend != null) builder.append(", dividend=").append(dividend);
        return builder.replace(0, 2, "FundExtra{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<FundExtra>
    {
        Adapter()
        {
            // Encoded as a length-prefixed embedded message.
            super(FieldEncoding.LENGTH_DELIMITED, FundExtra.class);
        }

        @Override
        public int encodedSize(FundExtra value)
        {
            // Must add up exactly what encode writes for the same tags. Null fields add 0. For
            // example, dividend = 1 costs 1 tag byte + 1 varint byte = 2, and a negative lever
            // costs 1 + 10 because int32 values are sign-extended.
            return Currency.ADAPTER.encodedSizeWithTag(1, value.currency)
                    + INT64.encodedSizeWithTag(2, value.navPs)
                    + AssetType.ADAPTER.encodedSizeWithTag(3, value.assetType)
                    + INT64.encodedSizeWithTag(4, value.totalAsset)
                    + INT32.encodedSizeWithTag(5, value.lever)
                    + INT32.encodedSizeWithTag(6, value.tradingUnit)
                    + INT64.encodedSizeWithTag(7, value.issuedShare)
                    + INT64.encodedSizeWithTag(8, value.floatShare)
                    + INT64.encodedSizeWithTag(9, value.dividend)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FundExtra value) throws IOException
        {
            // Tags are written in ascending order and null ones are skipped; unknown fields,
            // including unrecognised enum codes, are appended after tag 9.
            Currency.ADAPTER.encodeWithTag(writer, 1, value.currency);
            INT64.encodeWithTag(writer, 2, value.navPs);
            AssetType.ADAPTER.encodeWithTag(writer, 3, value.assetType);
            INT64.encodeWithTag(writer, 4, value.totalAsset);
            INT32.encodeWithTag(writer, 5, value.lever);
            INT32.encodeWithTag(writer, 6, value.tradingUnit);
            INT64.encodeWithTag(writer, 7, value.issuedShare);
            INT64.encodeWithTag(writer, 8, value.floatShare);
            INT64.encodeWithTag(writer, 9, value.dividend);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FundExtra decode(ProtoReader reader) throws IOException
        {
            FundExtra.Builder builder = new FundExtra.Builder();
            // Opens this embedded message; the token must be handed back to
            // endMessageAndGetUnknownFields below.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // If the code has no Currency constant, the adapter throws and the
                            // catch records it as a VARINT unknown field under tag 1; currency
                            // stays null.
                            builder.setCurrency(Currency.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setNavPs(INT64.decode(reader));
                        break;
                    case 3:
                        try
                        {
                            // Same fallback for tag 3: an unmapped asset type code is kept as an
                            // unknown field and assetType stays null.
                            builder.setAssetType(AssetType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        builder.setTotalAsset(INT64.decode(reader));
                        break;
                    case 5:
                        // Repeated tags overwrite, so the last value on the wire wins for every
                        // scalar field.
                        builder.setLever(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setTradingUnit(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setIssuedShare(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setFloatShare(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setDividend(INT64.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 9 are buffered by the reader rather than dropped.
                        reader.readUnknownField(tag);
                }
            }
            // Merges the reader's buffered tags with any enum codes already added by the catch
            // blocks.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public FundExtra redact(FundExtra value)
        {
            // Keeps all nine declared values, since none is marked for redaction, and removes only
            // the unknown fields.
            FundExtra.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields and chained setters; build() accepts any mix of null
     * fields.
     */
    public static final class Builder extends Message.Builder<FundExtra, FundExtra.Builder>
    {
        public Currency currency;
        public Long navPs;
        public AssetType assetType;
        public Long totalAsset;
        public Integer lever;
        public Integer tradingUnit;
        public Long issuedShare;
        public Long floatShare;
        public Long dividend;

        public FundExtra.Builder setCurrency(Currency currency)
        {
            this.currency = currency;
            return this;
        }

        public FundExtra.Builder setNavPs(Long navPs)
        {
            this.navPs = navPs;
            return this;
        }

        public FundExtra.Builder setAssetType(AssetType assetType)
        {
            this.assetType = assetType;
            return this;
        }

        public FundExtra.Builder setTotalAsset(Long totalAsset)
        {
            this.totalAsset = totalAsset;
            return this;
        }

        public FundExtra.Builder setLever(Integer lever)
        {
            this.lever = lever;
            return this;
        }

        public FundExtra.Builder setTradingUnit(Integer tradingUnit)
        {
            this.tradingUnit = tradingUnit;
            return this;
        }

        public FundExtra.Builder setIssuedShare(Long issuedShare)
        {
            this.issuedShare = issuedShare;
            return this;
        }

        public FundExtra.Builder setFloatShare(Long floatShare)
        {
            this.floatShare = floatShare;
            return this;
        }

        public FundExtra.Builder setDividend(Long dividend)
        {
            this.dividend = dividend;
            return this;
        }

        @Override
        public FundExtra build()
        {
            // buildUnknownFields collects what decode or newBuilder added, so round trips keep
            // unrecognised data.
            return new FundExtra(this, buildUnknownFields());
        }
    }
}
