/*
 * Carries one security's stock figures as an immutable Wire protobuf message on tags 1 to 21.
 * These are three pairs of QuoteId and nested QuoteInfo2 messages, many optional 64-bit numbers, a
 * Currency enum and a 32-bit trading unit. Callers fill the mutable Builder and call build(), and
 * newBuilder() copies an instance back for edits. ADAPTER encodes the fields in tag order, handing
 * nested ones to the QuoteId, QuoteInfo2 and Currency adapters, and decode reverses this. Unlisted
 * tags and rejected Currency numbers are kept as unknown fields and written back after the known
 * ones.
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
 * Stock part of QuoteInfo2.
 */
public final class StockExtra extends Message<StockExtra, StockExtra.Builder>
{

    /**
     * Shared codec; the constructor also passes it to the Message base, which ties every instance
     * to this wire layout.
     */
    public static final ProtoAdapter<StockExtra> ADAPTER = new Adapter();

    /**
     * Tags 1, 3 and 5 hold QuoteId values and tags 2, 4 and 6 hold QuoteInfo2 values. Each of the
     * six is set and encoded on its own, so nothing here requires an id to come with its matching
     * info.
     */
    public final QuoteId ahQuoteId;

    public final QuoteInfo2 ahQuoteInfo;

    public final QuoteId adrhQuoteId;

    public final QuoteInfo2 adrhQuoteInfo;

    public final QuoteId relateQuoteId;

    public final QuoteInfo2 relateQuoteInfo;

    /**
     * These Long fields travel as protobuf int64 with no scaling in this class: the stored number
     * is what goes on the wire, and null means absent.
     */
    public final Long eps;

    public final Long epsTtm;

    public final Long bvps;

    public final Long dividend;

    public final Long issuedShare;

    public final Long floatShare;

    /**
     * Null when tag 13 is absent or carries a number the Currency adapter has no constant for; in
     * the second case the number sits in unknownFields.
     */
    public final Currency currency;

    /**
     * The only 32-bit field of the message, encoded as int32 on tag 14; every other numeric field
     * is 64-bit.
     */
    public final Integer tradingUnit;

    public final Long netAsset;

    public final Long netIncomeLastYear;

    public final Long netIncomeLtm;

    public final Long totalDividend;

    public final Long ipoListDate;

    public final Long ipoIssuePrice;

    public final Long ipoFirstDateClosePrice;

    /**
     * Takes the builder's references as they are, so later builder changes don't reach this
     * instance, but nested messages are the same objects the builder held.
     */
    public StockExtra(StockExtra.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.ahQuoteId = builder.ahQuoteId;
        this.ahQuoteInfo = builder.ahQuoteInfo;
        this.adrhQuoteId = builder.adrhQuoteId;
        this.adrhQuoteInfo = builder.adrhQuoteInfo;
        this.relateQuoteId = builder.relateQuoteId;
        this.relateQuoteInfo = builder.relateQuoteInfo;
        this.eps = builder.eps;
        this.epsTtm = builder.epsTtm;
        this.bvps = builder.bvps;
        this.dividend = builder.dividend;
        this.issuedShare = builder.issuedShare;
        this.floatShare = builder.floatShare;
        this.currency = builder.currency;
        this.tradingUnit = builder.tradingUnit;
        this.netAsset = builder.netAsset;
        this.netIncomeLastYear = builder.netIncomeLastYear;
        this.netIncomeLtm = builder.netIncomeLtm;
        this.totalDividend = builder.totalDividend;
        this.ipoListDate = builder.ipoListDate;
        this.ipoIssuePrice = builder.ipoIssuePrice;
        this.ipoFirstDateClosePrice = builder.ipoFirstDateClosePrice;
    }

    /**
     * Gives a builder primed with every field and the unknown bytes, so a caller can change one
     * field and build a new message without losing the rest.
     */
    @Override
    public StockExtra.Builder newBuilder()
    {
        StockExtra.Builder builder = new StockExtra.Builder();
        builder.ahQuoteId = ahQuoteId;
        builder.ahQuoteInfo = ahQuoteInfo;
        builder.adrhQuoteId = adrhQuoteId;
        builder.adrhQuoteInfo = adrhQuoteInfo;
        builder.relateQuoteId = relateQuoteId;
        builder.relateQuoteInfo = relateQuoteInfo;
        builder.eps = eps;
        builder.epsTtm = epsTtm;
        builder.bvps = bvps;
        builder.dividend = dividend;
        builder.issuedShare = issuedShare;
        builder.floatShare = floatShare;
        builder.currency = currency;
        builder.tradingUnit = tradingUnit;
        builder.netAsset = netAsset;
        builder.netIncomeLastYear = netIncomeLastYear;
        builder.netIncomeLtm = netIncomeLtm;
        builder.totalDividend = totalDividend;
        builder.ipoListDate = ipoListDate;
        builder.ipoIssuePrice = ipoIssuePrice;
        builder.ipoFirstDateClosePrice = ipoFirstDateClosePrice;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof StockExtra)) return false;
        StockExtra o = (StockExtra) other;
        // Unknown-field bytes are compared first, byte for byte. The 21 fields follow in tag order
        // with null-safe equality, and nested QuoteId and QuoteInfo2 values compare through their
        // own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ahQuoteId, o.ahQuoteId)
                && Internal.equals(ahQuoteInfo, o.ahQuoteInfo)
                && Internal.equals(adrhQuoteId, o.adrhQuoteId)
                && Internal.equals(adrhQuoteInfo, o.adrhQuoteInfo)
                && Internal.equals(relateQuoteId, o.relateQuoteId)
                && Internal.equals(relateQuoteInfo, o.relateQuoteInfo)
                && Internal.equals(eps, o.eps)
                && Internal.equals(epsTtm, o.epsTtm)
                && Internal.equals(bvps, o.bvps)
                && Internal.equals(dividend, o.dividend)
                && Internal.equals(issuedShare, o.issuedShare)
                && Internal.equals(floatShare, o.floatShare)
                && Internal.equals(currency, o.currency)
                && Internal.equals(tradingUnit, o.tradingUnit)
                && Internal.equals(netAsset, o.netAsset)
                && Internal.equals(netIncomeLastYear, o.netIncomeLastYear)
                && Internal.equals(netIncomeLtm, o.netIncomeLtm)
                && Internal.equals(totalDividend, o.totalDividend)
                && Internal.equals(ipoListDate, o.ipoListDate)
                && Internal.equals(ipoIssuePrice, o.ipoIssuePrice)
                && Internal.equals(ipoFirstDateClosePrice, o.ipoFirstDateClosePrice);
    }

    @Override
    public int hashCode()
    {
        // The inherited hashCode field is the cache, with 0 marking it unset, so a hash that truly
        // computes to 0 is rebuilt on every call. Each field folds in as result*37 plus its hash,
        // or 0 for null. Example: unknown hash h with only ahQuoteId set to hash a gives h*37^21 +
        // a*37^20, in int arithmetic that wraps on overflow.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (ahQuoteId != null ? ahQuoteId.hashCode() : 0);
            result = result * 37 + (ahQuoteInfo != null ? ahQuoteInfo.hashCode() : 0);
            result = result * 37 + (adrhQuoteId != null ? adrhQuoteId.hashCode() : 0);
            result = result * 37 + (adrhQuoteInfo != null ? adrhQuoteInfo.hashCode() : 0);
            result = result * 37 + (relateQuoteId != null ? relateQuoteId.hashCode() : 0);
            result = result * 37 + (relateQuoteInfo != null ? relateQuoteInfo.hashCode() : 0);
            result = result * 37 + (eps != null ? eps.hashCode() : 0);
            result = result * 37 + (epsTtm != null ? epsTtm.hashCode() : 0);
            result = result * 37 + (bvps != null ? bvps.hashCode() : 0);
            result = result * 37 + (dividend != null ? dividend.hashCode() : 0);
            result = result * 37 + (issuedShare != null ? issuedShare.hashCode() : 0);
            result = result * 37 + (floatShare != null ? floatShare.hashCode() : 0);
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (tradingUnit != null ? tradingUnit.hashCode() : 0);
            result = result * 37 + (netAsset != null ? netAsset.hashCode() : 0);
            result = result * 37 + (netIncomeLastYear != null ? netIncomeLastYear.hashCode() : 0);
            result = result * 37 + (netIncomeLtm != null ? netIncomeLtm.hashCode() : 0);
            result = result * 37 + (totalDividend != null ? totalDividend.hashCode() : 0);
            result = result * 37 + (ipoListDate != null ? ipoListDate.hashCode() : 0);
            result = result * 37 + (ipoIssuePrice != null ? ipoIssuePrice.hashCode() : 0);
            result = result * 37 + (ipoFirstDateClosePrice != null ? ipoFirstDateClosePrice.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (ahQuoteId != null) builder.append(", ahQuoteId=").append(ahQuoteId);
        if (ahQuoteInfo != null) builder.append(", ahQuoteInfo=").append(ahQuoteInfo);
        if (adrhQuoteId != null) builder.append(", adrhQuoteId=").append(adrhQuoteId);
        if (adrhQuoteInfo != null) builder.append(", adrhQuoteInfo=").append(adrhQuoteInfo);
        if (relateQuoteId != null) builder.append(", relateQuoteId=").append(relateQuoteId);
        if (relateQuoteInfo != null) builder.append(", relateQuoteInfo=").append(relateQuoteInfo);
        if (eps != null) builder.append(", eps=").append(eps);
        if (epsTtm != null) builder.append(", epsTtm=").append(epsTtm);
        if (bvps != null) builder.append(", bvps=").append(bvps);
        if (dividend != null) builder.append(", dividend=").append(dividend);
        if (issuedShare != null) builder.append(", issuedShare=").append(issuedShare);
        if (floatShare != null) builder.append(", floatShare=").append(floatShare);
        if (currency != null) builder.append(", currency=").append(currency);
        if (tradingUnit != null) builder.append(", tradingUnit=").append(tradingUnit);
        if (netAsset != null) builder.append(", netAsset=").append(netAsset);
        if (netIncomeLastYear != null) builder.append(", netIncomeLastYear=").append(netIncomeLastYear);
        if (netIncomeLtm != null) builder.append(", netIncomeLtm=").append(netIncomeLtm);
        if (totalDividend != null) builder.append(", totalDividend=").append(totalDividend);
        if (ipoListDate != null) builder.append(", ipoListDate=").append(ipoListDate);
        if (ipoIssuePrice != null) builder.append(", ipoIssuePrice=").append(ipoIssuePrice);
        if (ipoFirstDateClosePrice != null) builder.append(", ipoFirstDateClosePrice=").append(ipoFirstDateClosePrice);
        // Each present field adds ", name=value", and nested messages print through their own
        // toString. replace turns the leading ", " into the class prefix, so eps=12 alone prints
        // StockExtra{eps=12}. With every field null the builder is empty, replace clamps its end
        // to 0, and the output is StockExtra{}.
        return builder.replace(0, 2, "StockExtra{").append('}').toString();
    }

    /**
     * Holds no state of its own; the one instance in ADAPTER serves all encoding and decoding of
     * this type.
     */
    private static final class Adapter extends ProtoAdapter<StockExtra>
    {
        Adapter()
        {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, StockExtra.class);
        }

        @Override
        public int encodedSize(StockExtra value)
        {
            // Must equal the bytes encode writes, because the length prefix written for a nested
            // instance is taken from it. Null fields cost 0. Tags 1 to 15 need a one-byte key and
            // tags 16 to 21 a two-byte key, so netIncomeLastYear = 1 costs 2+1 = 3 bytes while
            // netAsset = 1 costs 1+1 = 2. Nested messages add a key, a length varint and their own
            // encodedSize.
            return QuoteId.ADAPTER.encodedSizeWithTag(1, value.ahQuoteId)
                    + QuoteInfo2.ADAPTER.encodedSizeWithTag(2, value.ahQuoteInfo)
                    + QuoteId.ADAPTER.encodedSizeWithTag(3, value.adrhQuoteId)
                    + QuoteInfo2.ADAPTER.encodedSizeWithTag(4, value.adrhQuoteInfo)
                    + QuoteId.ADAPTER.encodedSizeWithTag(5, value.relateQuoteId)
                    + QuoteInfo2.ADAPTER.encodedSizeWithTag(6, value.relateQuoteInfo)
                    + INT64.encodedSizeWithTag(7, value.eps)
                    + INT64.encodedSizeWithTag(8, value.epsTtm)
                    + INT64.encodedSizeWithTag(9, value.bvps)
                    + INT64.encodedSizeWithTag(10, value.dividend)
                    + INT64.encodedSizeWithTag(11, value.issuedShare)
                    + INT64.encodedSizeWithTag(12, value.floatShare)
                    + Currency.ADAPTER.encodedSizeWithTag(13, value.currency)
                    + INT32.encodedSizeWithTag(14, value.tradingUnit)
                    + INT64.encodedSizeWithTag(15, value.netAsset)
                    + INT64.encodedSizeWithTag(16, value.netIncomeLastYear)
                    + INT64.encodedSizeWithTag(17, value.netIncomeLtm)
                    + INT64.encodedSizeWithTag(18, value.totalDividend)
                    + INT64.encodedSizeWithTag(19, value.ipoListDate)
                    + INT64.encodedSizeWithTag(20, value.ipoIssuePrice)
                    + INT64.encodedSizeWithTag(21, value.ipoFirstDateClosePrice)
                    + value.unknownFields().size();
        }

        /**
         * Writes each set field as key plus payload, in the same order and sizes that encodedSize
         * counts.
         */
        @Override
        public void encode(ProtoWriter writer, StockExtra value) throws IOException
        {
            // Fields go out in ascending tag order and null ones are skipped; decode accepts any
            // order, so this order only fixes the output bytes.
            QuoteId.ADAPTER.encodeWithTag(writer, 1, value.ahQuoteId);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 2, value.ahQuoteInfo);
            QuoteId.ADAPTER.encodeWithTag(writer, 3, value.adrhQuoteId);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 4, value.adrhQuoteInfo);
            QuoteId.ADAPTER.encodeWithTag(writer, 5, value.relateQuoteId);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 6, value.relateQuoteInfo);
            INT64.encodeWithTag(writer, 7, value.eps);
            INT64.encodeWithTag(writer, 8, value.epsTtm);
            INT64.encodeWithTag(writer, 9, value.bvps);
            INT64.encodeWithTag(writer, 10, value.dividend);
            INT64.encodeWithTag(writer, 11, value.issuedShare);
            INT64.encodeWithTag(writer, 12, value.floatShare);
            // A null currency writes nothing, including when its number was rejected on decode;
            // that number is written from unknownFields instead.
            Currency.ADAPTER.encodeWithTag(writer, 13, value.currency);
            INT32.encodeWithTag(writer, 14, value.tradingUnit);
            INT64.encodeWithTag(writer, 15, value.netAsset);
            INT64.encodeWithTag(writer, 16, value.netIncomeLastYear);
            INT64.encodeWithTag(writer, 17, value.netIncomeLtm);
            INT64.encodeWithTag(writer, 18, value.totalDividend);
            INT64.encodeWithTag(writer, 19, value.ipoListDate);
            INT64.encodeWithTag(writer, 20, value.ipoIssuePrice);
            INT64.encodeWithTag(writer, 21, value.ipoFirstDateClosePrice);
            // Unknown bytes are appended as they are after all known fields, so a rejected tag 13
            // number ends up after tag 21 on re-encode.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from an empty builder, so any field missing from the bytes stays null.
         */
        @Override
        public StockExtra decode(ProtoReader reader) throws IOException
        {
            StockExtra.Builder builder = new StockExtra.Builder();
            // The token marks this message's bounds and must go to endMessageAndGetUnknownFields
            // after the loop has consumed every field.
            long token = reader.beginMessage();
            // nextTag yields -1 once the message's bytes are used up. Setters overwrite, so when a
            // tag repeats the last occurrence wins, and a nested message is replaced by the later
            // copy.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Reads the length-prefixed sub-message through QuoteId's own adapter,
                        // which consumes exactly those bytes.
                        builder.setAhQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setAhQuoteInfo(QuoteInfo2.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setAdrhQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setAdrhQuoteInfo(QuoteInfo2.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setRelateQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setRelateQuoteInfo(QuoteInfo2.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setEps(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setEpsTtm(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setBvps(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setDividend(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setIssuedShare(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setFloatShare(INT64.decode(reader));
                        break;
                    case 13:
                        // Currency.ADAPTER throws EnumConstantNotFoundException for a number
                        // without a constant; catching it keeps the rest of the message decodable.
                        try
                        {
                            builder.setCurrency(Currency.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Stores the rejected number as a varint under tag 13 so it survives
                            // re-encoding; currency keeps whatever an earlier tag 13 set, or null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 14:
                        builder.setTradingUnit(INT32.decode(reader));
                        break;
                    case 15:
                        builder.setNetAsset(INT64.decode(reader));
                        break;
                    case 16:
                        builder.setNetIncomeLastYear(INT64.decode(reader));
                        break;
                    case 17:
                        builder.setNetIncomeLtm(INT64.decode(reader));
                        break;
                    case 18:
                        builder.setTotalDividend(INT64.decode(reader));
                        break;
                    case 19:
                        builder.setIpoListDate(INT64.decode(reader));
                        break;
                    case 20:
                        builder.setIpoIssuePrice(INT64.decode(reader));
                        break;
                    case 21:
                        builder.setIpoFirstDateClosePrice(INT64.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 21 lands here, and the reader buffers it with its
                        // wire type.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the buffered unknown fields after any added by the Currency catch; build()
            // then freezes everything.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StockExtra redact(StockExtra value)
        {
            // Returns a copy without unknown fields, which also drops any rejected Currency
            // number; all 21 known fields, nested messages included, keep their values.
            StockExtra.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and setters assign directly with no checks, each returning this for
     * chaining; any field may stay null.
     */
    public static final class Builder extends Message.Builder<StockExtra, StockExtra.Builder>
    {
        /**
         * Public so newBuilder can fill them directly; assigning one has the same effect as
         * calling its setter.
         */
        public QuoteId ahQuoteId;
        public QuoteInfo2 ahQuoteInfo;
        public QuoteId adrhQuoteId;
        public QuoteInfo2 adrhQuoteInfo;
        public QuoteId relateQuoteId;
        public QuoteInfo2 relateQuoteInfo;
        public Long eps;
        public Long epsTtm;
        public Long bvps;
        public Long dividend;
        public Long issuedShare;
        public Long floatShare;
        public Currency currency;
        public Integer tradingUnit;
        public Long netAsset;
        public Long netIncomeLastYear;
        public Long netIncomeLtm;
        public Long totalDividend;
        public Long ipoListDate;
        public Long ipoIssuePrice;
        public Long ipoFirstDateClosePrice;

        /**
         * Null is accepted and means the field is absent; the same holds for every setter below.
         */
        public StockExtra.Builder setAhQuoteId(QuoteId ahQuoteId)
        {
            this.ahQuoteId = ahQuoteId;
            return this;
        }

        public StockExtra.Builder setAhQuoteInfo(QuoteInfo2 ahQuoteInfo)
        {
            this.ahQuoteInfo = ahQuoteInfo;
            return this;
        }

        public StockExtra.Builder setAdrhQuoteId(QuoteId adrhQuoteId)
        {
            this.adrhQuoteId = adrhQuoteId;
            return this;
        }

        public StockExtra.Builder setAdrhQuoteInfo(QuoteInfo2 adrhQuoteInfo)
        {
            this.adrhQuoteInfo = adrhQuoteInfo;
            return this;
        }

        public StockExtra.Builder setRelateQuoteId(QuoteId relateQuoteId)
        {
            this.relateQuoteId = relateQuoteId;
            return this;
        }

        public StockExtra.Builder setRelateQuoteInfo(QuoteInfo2 relateQuoteInfo)
        {
            this.relateQuoteInfo = relateQuoteInfo;
            return this;
        }

        public StockExtra.Builder setEps(Long eps)
        {
            this.eps = eps;
            return this;
        }

        public StockExtra.Builder setEpsTtm(Long epsTtm)
        {
            this.epsTtm = epsTtm;
            return this;
        }

        public StockExtra.Builder setBvps(Long bvps)
        {
            this.bvps = bvps;
            return this;
        }

        public StockExtra.Builder setDividend(Long dividend)
        {
            this.dividend = dividend;
            return this;
        }

        public StockExtra.Builder setIssuedShare(Long issuedShare)
        {
            this.issuedShare = issuedShare;
            return this;
        }

        public StockExtra.Builder setFloatShare(Long floatShare)
        {
            this.floatShare = floatShare;
            return this;
        }

        /**
         * Unknown fields are untouched here, so a number kept under tag 13 on decode stays in them
         * unless clearUnknownFields is called.
         */
        public StockExtra.Builder setCurrency(Currency currency)
        {
            this.currency = currency;
            return this;
        }

        public StockExtra.Builder setTradingUnit(Integer tradingUnit)
        {
            this.tradingUnit = tradingUnit;
            return this;
        }

        public StockExtra.Builder setNetAsset(Long netAsset)
        {
            this.netAsset = netAsset;
            return this;
        }

        public StockExtra.Builder setNetIncomeLastYear(Long netIncomeLastYear)
        {
            this.netIncomeLastYear = netIncomeLastYear;
            return this;
        }

        public StockExtra.Builder setNetIncomeLtm(Long netIncomeLtm)
        {
            this.netIncomeLtm = netIncomeLtm;
            return this;
        }

        public StockExtra.Builder setTotalDividend(Long totalDividend)
        {
            this.totalDividend = totalDividend;
            return this;
        }

        public StockExtra.Builder setIpoListDate(Long ipoListDate)
        {
            this.ipoListDate = ipoListDate;
            return this;
        }

        public StockExtra.Builder setIpoIssuePrice(Long ipoIssuePrice)
        {
            this.ipoIssuePrice = ipoIssuePrice;
            return this;
        }

        public StockExtra.Builder setIpoFirstDateClosePrice(Long ipoFirstDateClosePrice)
        {
            this.ipoFirstDateClosePrice = ipoFirstDateClosePrice;
            return this;
        }

        @Override
        public StockExtra build()
        {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields; the constructor then takes the field references as they are.
            return new StockExtra(this, buildUnknownFields());
        }
    }
}
