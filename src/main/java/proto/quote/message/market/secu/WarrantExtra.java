/*
 * Holds the warrant fields of a quote as an immutable Wire protobuf message with fifteen optional
 * fields, tags 1 to 15. Values are gathered on the nested Builder and frozen by build(), and
 * newBuilder() copies them back for edits. The private Adapter writes each non-null field in tag
 * order and then the retained unknown bytes. Its decode loop accepts tags in any order and keeps
 * unrecognised tags and unrecognised enum numbers as unknown fields, so a decode followed by an
 * encode does not drop them. equals and hashCode cover every field plus the unknown bytes.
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
 * Warrant part of QuoteInfo2.
 */
public final class WarrantExtra extends Message<WarrantExtra, WarrantExtra.Builder>
{

    /**
     * Single codec instance for this type; the constructor hands it to the Message superclass, and
     * static initialisation sets it before any instance can be built.
     */
    public static final ProtoAdapter<WarrantExtra> ADAPTER = new Adapter();

    /**
     * Tag 1, read through an enum adapter; a wire number with no matching constant leaves this
     * null and is kept among the unknown fields instead.
     */
    public final Currency currency;

    /**
     * Tag 2, int32 varint; as in standard protobuf, a negative value takes ten bytes on the wire.
     */
    public final Integer tradingUnit;

    /**
     * Tags 3 to 6 are int64 varints; like every field here, null means absent, and nothing is
     * written for it.
     */
    public final Long conversionRatio;

    public final Long strikePrice;

    public final Long maturityDate;

    public final Long lastTradingDate;

    /**
     * Tag 7, an enum handled like tag 1: an unrecognised number is stored as an unknown varint
     * field rather than failing the decode.
     */
    public final CallPutFlag callPutFlag;

    /**
     * Tag 8 is int64 and tag 9 below is int32; tags 10 to 13 are all int64.
     */
    public final Long outstandingQty;

    public final Integer outstandingPct;

    public final Long callPrice;

    public final Long strikeLower;

    public final Long strikeUpper;

    public final Long issueShares;

    /**
     * Tag 14, nested message; redact runs it through its own adapter's redact.
     */
    public final QuoteId relativeQuoteId;

    /**
     * Tag 15, nested message, redacted the same way as tag 14.
     */
    public final QuoteInfo2 relativeQuoteInfo;

    /**
     * Builder.build() calls this; each field is assigned by reference, so later setter calls on
     * the builder don't change this message, though nested message objects stay shared with the
     * builder.
     */
    public WarrantExtra(WarrantExtra.Builder builder, ByteString unknownFields)
    {
        // The superclass keeps the adapter and the unknown bytes; unknownFields() later returns
        // those bytes for equality, hashing and re-encoding.
        super(ADAPTER, unknownFields);
        this.currency = builder.currency;
        this.tradingUnit = builder.tradingUnit;
        this.conversionRatio = builder.conversionRatio;
        this.strikePrice = builder.strikePrice;
        this.maturityDate = builder.maturityDate;
        this.lastTradingDate = builder.lastTradingDate;
        this.callPutFlag = builder.callPutFlag;
        this.outstandingQty = builder.outstandingQty;
        this.outstandingPct = builder.outstandingPct;
        this.callPrice = builder.callPrice;
        this.strikeLower = builder.strikeLower;
        this.strikeUpper = builder.strikeUpper;
        this.issueShares = builder.issueShares;
        this.relativeQuoteId = builder.relativeQuoteId;
        this.relativeQuoteInfo = builder.relativeQuoteInfo;
    }

    /**
     * Returns a fresh builder preloaded with every field and the unknown bytes, so calling build()
     * on it unchanged gives an equal message; redact relies on this to start from a full copy.
     */
    @Override
    public WarrantExtra.Builder newBuilder()
    {
        WarrantExtra.Builder builder = new WarrantExtra.Builder();
        builder.currency = currency;
        builder.tradingUnit = tradingUnit;
        builder.conversionRatio = conversionRatio;
        builder.strikePrice = strikePrice;
        builder.maturityDate = maturityDate;
        builder.lastTradingDate = lastTradingDate;
        builder.callPutFlag = callPutFlag;
        builder.outstandingQty = outstandingQty;
        builder.outstandingPct = outstandingPct;
        builder.callPrice = callPrice;
        builder.strikeLower = strikeLower;
        builder.strikeUpper = strikeUpper;
        builder.issueShares = issueShares;
        builder.relativeQuoteId = relativeQuoteId;
        builder.relativeQuoteInfo = relativeQuoteInfo;
        // Without this, a message edited through the builder would lose the tags it did not
        // recognise when it is re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when all fifteen fields and the raw unknown bytes match;
     * Internal.equals treats two nulls as equal and a null against a value as unequal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof WarrantExtra)) return false;
        WarrantExtra o = (WarrantExtra) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(currency, o.currency)
                && Internal.equals(tradingUnit, o.tradingUnit)
                && Internal.equals(conversionRatio, o.conversionRatio)
                && Internal.equals(strikePrice, o.strikePrice)
                && Internal.equals(maturityDate, o.maturityDate)
                && Internal.equals(lastTradingDate, o.lastTradingDate)
                && Internal.equals(callPutFlag, o.callPutFlag)
                && Internal.equals(outstandingQty, o.outstandingQty)
                && Internal.equals(outstandingPct, o.outstandingPct)
                && Internal.equals(callPrice, o.callPrice)
                && Internal.equals(strikeLower, o.strikeLower)
                && Internal.equals(strikeUpper, o.strikeUpper)
                && Internal.equals(issueShares, o.issueShares)
                && Internal.equals(relativeQuoteId, o.relativeQuoteId)
                && Internal.equals(relativeQuoteInfo, o.relativeQuoteInfo);
    }

    /**
     * Computes the hash once and caches it in the superclass's hashCode field; the message never
     * changes after construction, so the cached value stays valid.
     */
    @Override
    public int hashCode()
    {
        int result = hashCode;
        // Zero marks 'not yet computed', so a message whose hash comes out as 0 is recomputed on
        // every call, with the same result each time.
        if (result == 0)
        {
            // Seeding with the unknown bytes keeps the hash consistent with equals, which compares
            // those bytes too.
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with 0 for null, and overflow
            // wraps; with unknown-bytes hash u and only currency set to hash h, the result is u*37
            // + h, then multiplied by 37 once for each of the 14 later null fields.
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (tradingUnit != null ? tradingUnit.hashCode() : 0);
            result = result * 37 + (conversionRatio != null ? conversionRatio.hashCode() : 0);
            result = result * 37 + (strikePrice != null ? strikePrice.hashCode() : 0);
            result = result * 37 + (maturityDate != null ? maturityDate.hashCode() : 0);
            result = result * 37 + (lastTradingDate != null ? lastTradingDate.hashCode() : 0);
            result = result * 37 + (callPutFlag != null ? callPutFlag.hashCode() : 0);
            result = result * 37 + (outstandingQty != null ? outstandingQty.hashCode() : 0);
            result = result * 37 + (outstandingPct != null ? outstandingPct.hashCode() : 0);
            result = result * 37 + (callPrice != null ? callPrice.hashCode() : 0);
            result = result * 37 + (strikeLower != null ? strikeLower.hashCode() : 0);
            result = result * 37 + (strikeUpper != null ? strikeUpper.hashCode() : 0);
            result = result * 37 + (issueShares != null ? issueShares.hashCode() : 0);
            result = result * 37 + (relativeQuoteId != null ? relativeQuoteId.hashCode() : 0);
            result = result * 37 + (relativeQuoteInfo != null ? relativeQuoteInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only non-null fields, each prefixed with ', '; the unknown fields are not shown.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (currency != null) builder.append(", currency=").append(currency);
        if (tradingUnit != null) builder.append(", tradingUnit=").append(tradingUnit);
        if (conversionRatio != null) builder.append(", conversionRatio=").append(conversionRatio);
        if (strikePrice != null) builder.append(", strikePrice=").append(strikePrice);
        if (maturityDate != null) builder.append(", maturityDate=").append(maturityDate);
        if (lastTradingDate != null) builder.append(", lastTradingDate=").append(lastTradingDate);
        if (callPutFlag != null) builder.append(", callPutFlag=").append(callPutFlag);
        if (outstandingQty != null) builder.append(", outstandingQty=").append(outstandingQty);
        if (outstandingPct != null) builder.append(", outstandingPct=").append(outstandingPct);
        if (callPrice != null) builder.append(", callPrice=").append(callPrice);
        if (strikeLower != null) builder.append(", strikeLower=").append(strikeLower);
        if (strikeUpper != null) builder.append(", strikeUpper=").append(strikeUpper);
        if (issueShares != null) builder.append(", issueShares=").append(issueShares);
        if (relativeQuoteId != null) builder.append(", relativeQuoteId=").append(relativeQuoteId);
        if (relativeQuoteInfo != null) builder.append(", relativeQuoteInfo=").append(relativeQuoteInfo);
        // replace(0, 2, ...) swaps the first entry's leading ', ' for the type name and brace, so
        // ', tradingUnit=100' becomes 'WarrantExtra{tradingUnit=100}'; with nothing set the
        // builder is empty, the end index is clamped, and the result is 'WarrantExtra{}'.
        return builder.replace(0, 2, "WarrantExtra{").append('}').toString();
    }

    /**
     * Protobuf codec for this message; encodedSize and encode must visit the same fields with the
     * same tags and adapters, or the length prefix an enclosing message writes would not match the
     * bytes that follow.
     */
    private static final class Adapter extends ProtoAdapter<WarrantExtra>
    {
        Adapter()
        {
            // Length-delimited because a nested message of this type is written as tag, byte
            // length, then body.
            super(FieldEncoding.LENGTH_DELIMITED, WarrantExtra.class);
        }

        @Override
        public int encodedSize(WarrantExtra value)
        {
            // Sum of each field's tag-plus-value size, where a null field adds 0, plus the raw
            // unknown bytes that encode appends unchanged.
            return Currency.ADAPTER.encodedSizeWithTag(1, value.currency)
                    + INT32.encodedSizeWithTag(2, value.tradingUnit)
                    + INT64.encodedSizeWithTag(3, value.conversionRatio)
                    + INT64.encodedSizeWithTag(4, value.strikePrice)
                    + INT64.encodedSizeWithTag(5, value.maturityDate)
                    + INT64.encodedSizeWithTag(6, value.lastTradingDate)
                    + CallPutFlag.ADAPTER.encodedSizeWithTag(7, value.callPutFlag)
                    + INT64.encodedSizeWithTag(8, value.outstandingQty)
                    + INT32.encodedSizeWithTag(9, value.outstandingPct)
                    + INT64.encodedSizeWithTag(10, value.callPrice)
                    + INT64.encodedSizeWithTag(11, value.strikeLower)
                    + INT64.encodedSizeWithTag(12, value.strikeUpper)
                    + INT64.encodedSizeWithTag(13, value.issueShares)
                    + QuoteId.ADAPTER.encodedSizeWithTag(14, value.relativeQuoteId)
                    + QuoteInfo2.ADAPTER.encodedSizeWithTag(15, value.relativeQuoteInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WarrantExtra value) throws IOException
        {
            // Fields go out in ascending tag order; Wire's tag-based writers skip null values, so
            // unset fields cost no bytes.
            Currency.ADAPTER.encodeWithTag(writer, 1, value.currency);
            INT32.encodeWithTag(writer, 2, value.tradingUnit);
            INT64.encodeWithTag(writer, 3, value.conversionRatio);
            INT64.encodeWithTag(writer, 4, value.strikePrice);
            INT64.encodeWithTag(writer, 5, value.maturityDate);
            INT64.encodeWithTag(writer, 6, value.lastTradingDate);
            CallPutFlag.ADAPTER.encodeWithTag(writer, 7, value.callPutFlag);
            INT64.encodeWithTag(writer, 8, value.outstandingQty);
            INT32.encodeWithTag(writer, 9, value.outstandingPct);
            INT64.encodeWithTag(writer, 10, value.callPrice);
            INT64.encodeWithTag(writer, 11, value.strikeLower);
            INT64.encodeWithTag(writer, 12, value.strikeUpper);
            INT64.encodeWithTag(writer, 13, value.issueShares);
            QuoteId.ADAPTER.encodeWithTag(writer, 14, value.relativeQuoteId);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 15, value.relativeQuoteInfo);
            // Unknown bytes are already complete tag-value pairs, so they are appended as they are
            // after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one message body; fields may arrive in any order, and a tag seen twice leaves the
         * later value in the builder.
         */
        @Override
        public WarrantExtra decode(ProtoReader reader) throws IOException
        {
            WarrantExtra.Builder builder = new WarrantExtra.Builder();
            // The token returned here must be handed back to endMessageAndGetUnknownFields once
            // nextTag returns -1, which closes this message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, not at the end of the whole
            // input.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // If the number has no Currency constant, the enum adapter throws
                            // instead of returning a value.
                            builder.setCurrency(Currency.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Keeps the raw number under tag 1 as a varint unknown field, so
                            // currency stays null while re-encoding writes the number back; a
                            // value the enum lacks, say 99, goes out again as tag 1 with value 99.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setTradingUnit(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setConversionRatio(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setStrikePrice(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setMaturityDate(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setLastTradingDate(INT64.decode(reader));
                        break;
                    case 7:
                        try
                        {
                            builder.setCallPutFlag(CallPutFlag.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Same fallback as tag 1, here for tag 7.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.setOutstandingQty(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setOutstandingPct(INT32.decode(reader));
                        break;
                    case 10:
                        builder.setCallPrice(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setStrikeLower(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setStrikeUpper(INT64.decode(reader));
                        break;
                    case 13:
                        builder.setIssueShares(INT64.decode(reader));
                        break;
                    case 14:
                        // Decodes the nested message from the length-delimited bytes under tag 14.
                        builder.setRelativeQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.setRelativeQuoteInfo(QuoteInfo2.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are skipped here, and the reader records their bytes
                        // for endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            // Must run after the loop: it returns every byte skipped by readUnknownField, while
            // the enum fallbacks above were already added to the builder directly.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // Every field is optional, so build() succeeds with whatever subset was present, and
            // absent fields stay null.
            return builder.build();
        }

        /**
         * Produces a copy with the unknown bytes dropped and each non-null nested message passed
         * through its own adapter's redact; scalar and enum fields are copied unchanged.
         */
        @Override
        public WarrantExtra redact(WarrantExtra value)
        {
            WarrantExtra.Builder builder = value.newBuilder();
            // The null check is needed because the nested adapter's redact is called on the value
            // directly.
            if (builder.relativeQuoteId != null) builder.relativeQuoteId = QuoteId.ADAPTER.redact(builder.relativeQuoteId);
            if (builder.relativeQuoteInfo != null) builder.relativeQuoteInfo = QuoteInfo2.ADAPTER.redact(builder.relativeQuoteInfo);
            // Unknown bytes cannot be inspected field by field, so they are removed as a whole.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for the message's fields; setters return the builder for chaining, and
     * build() creates the immutable message from the current values.
     */
    public static final class Builder extends Message.Builder<WarrantExtra, WarrantExtra.Builder>
    {
        /**
         * Public fields can also be assigned directly, as newBuilder and redact do; that has the
         * same effect as the matching setter.
         */
        public Currency currency;
        public Integer tradingUnit;
        public Long conversionRatio;
        public Long strikePrice;
        public Long maturityDate;
        public Long lastTradingDate;
        public CallPutFlag callPutFlag;
        public Long outstandingQty;
        public Integer outstandingPct;
        public Long callPrice;
        public Long strikeLower;
        public Long strikeUpper;
        public Long issueShares;
        public QuoteId relativeQuoteId;
        public QuoteInfo2 relativeQuoteInfo;

        /**
         * Accepts null, which clears the field so it is omitted when encoded.
         */
        public WarrantExtra.Builder setCurrency(Currency currency)
        {
            this.currency = currency;
            return this;
        }

        public WarrantExtra.Builder setTradingUnit(Integer tradingUnit)
        {
            this.tradingUnit = tradingUnit;
            return this;
        }

        public WarrantExtra.Builder setConversionRatio(Long conversionRatio)
        {
            this.conversionRatio = conversionRatio;
            return this;
        }

        public WarrantExtra.Builder setStrikePrice(Long strikePrice)
        {
            this.strikePrice = strikePrice;
            return this;
        }

        public WarrantExtra.Builder setMaturityDate(Long maturityDate)
        {
            this.maturityDate = maturityDate;
            return this;
        }

        public WarrantExtra.Builder setLastTradingDate(Long lastTradingDate)
        {
            this.lastTradingDate = lastTradingDate;
            return this;
        }

        public WarrantExtra.Builder setCallPutFlag(CallPutFlag callPutFlag)
        {
            this.callPutFlag = callPutFlag;
            return this;
        }

        public WarrantExtra.Builder setOutstandingQty(Long outstandingQty)
        {
            this.outstandingQty = outstandingQty;
            return this;
        }

        public WarrantExtra.Builder setOutstandingPct(Integer outstandingPct)
        {
            this.outstandingPct = outstandingPct;
            return this;
        }

        public WarrantExtra.Builder setCallPrice(Long callPrice)
        {
            this.callPrice = callPrice;
            return this;
        }

        public WarrantExtra.Builder setStrikeLower(Long strikeLower)
        {
            this.strikeLower = strikeLower;
            return this;
        }

        public WarrantExtra.Builder setStrikeUpper(Long strikeUpper)
        {
            this.strikeUpper = strikeUpper;
            return this;
        }

        public WarrantExtra.Builder setIssueShares(Long issueShares)
        {
            this.issueShares = issueShares;
            return this;
        }

        public WarrantExtra.Builder setRelativeQuoteId(QuoteId relativeQuoteId)
        {
            this.relativeQuoteId = relativeQuoteId;
            return this;
        }

        public WarrantExtra.Builder setRelativeQuoteInfo(QuoteInfo2 relativeQuoteInfo)
        {
            this.relativeQuoteInfo = relativeQuoteInfo;
            return this;
        }

        @Override
        public WarrantExtra build()
        {
            // Hands over the unknown bytes gathered through addUnknownField and addUnknownFields;
            // no field is required, so nothing is checked before construction.
            return new WarrantExtra(this, buildUnknownFields());
        }
    }
}
