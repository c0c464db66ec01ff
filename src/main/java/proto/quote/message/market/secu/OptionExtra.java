/*
 * Holds an option's optional terms (currency, two int32 sizes, strike price, expiry date and two
 * enum flags) plus a nested QuoteId and QuoteInfo2, and converts them to and from protobuf bytes
 * through Wire. The Builder gathers values, build() freezes them with any unknown fields, and
 * newBuilder() copies them back. The nested Adapter maps tags 1 to 9, delegating the nested
 * messages to their own adapters. Enum codes it cannot map are kept as unknown fields. equals and
 * hashCode include nested messages and unknown fields.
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
 * Option part of QuoteInfo2.
 */
public final class OptionExtra extends Message<OptionExtra, OptionExtra.Builder>
{

    public static final ProtoAdapter<OptionExtra> ADAPTER = new Adapter();

    /**
     * Tag 1, enum; an unrecognised code leaves this null and is kept in unknownFields.
     */
    public final Currency currency;

    /**
     * Tags 2 and 3 are int32; tags 4 and 5 are int64.
     */
    public final Integer multiplier;

    public final Integer contractSize;

    public final Long strikePrice;

    public final Long expDate;

    /**
     * Tags 6 and 7 are enums, handled like currency when a code is unrecognised.
     */
    public final CallPutFlag callPutFlag;

    public final ExerciseStyle exerciseStyle;

    /**
     * Tags 8 and 9 are embedded messages, each decoded by its own adapter; null when absent.
     */
    public final QuoteId quoteId;

    public final QuoteInfo2 quoteInfo;

    public OptionExtra(OptionExtra.Builder builder, ByteString unknownFields)
    {
        // Nested messages are stored by reference from the builder.
        super(ADAPTER, unknownFields);
        this.currency = builder.currency;
        this.multiplier = builder.multiplier;
        this.contractSize = builder.contractSize;
        this.strikePrice = builder.strikePrice;
        this.expDate = builder.expDate;
        this.callPutFlag = builder.callPutFlag;
        this.exerciseStyle = builder.exerciseStyle;
        this.quoteId = builder.quoteId;
        this.quoteInfo = builder.quoteInfo;
    }

    @Override
    public OptionExtra.Builder newBuilder()
    {
        OptionExtra.Builder builder = new OptionExtra.Builder();
        builder.currency = currency;
        builder.multiplier = multiplier;
        builder.contractSize = contractSize;
        builder.strikePrice = strikePrice;
        builder.expDate = expDate;
        builder.callPutFlag = callPutFlag;
        builder.exerciseStyle = exerciseStyle;
        builder.quoteId = quoteId;
        // The same nested instances are handed to the new builder along with the unknown fields.
        builder.quoteInfo = quoteInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof OptionExtra)) return false;
        OptionExtra o = (OptionExtra) other;
        // Nested messages are compared through their own equals; unknown fields must also match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(currency, o.currency)
                && Internal.equals(multiplier, o.multiplier)
                && Internal.equals(contractSize, o.contractSize)
                && Internal.equals(strikePrice, o.strikePrice)
                && Internal.equals(expDate, o.expDate)
                && Internal.equals(callPutFlag, o.callPutFlag)
                && Internal.equals(exerciseStyle, o.exerciseStyle)
                && Internal.equals(quoteId, o.quoteId)
                && Internal.equals(quoteInfo, o.quoteInfo);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            // Cached in Message's hashCode field. The nested messages contribute their own
            // hashCode, so they are included in the 37-multiplier chain in order.
            result = unknownFields().hashCode();
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (multiplier != null ? multiplier.hashCode() : 0);
            result = result * 37 + (contractSize != null ? contractSize.hashCode() : 0);
            result = result * 37 + (strikePrice != null ? strikePrice.hashCode() : 0);
            result = result * 37 + (expDate != null ? expDate.hashCode() : 0);
            result = result * 37 + (callPutFlag != null ? callPutFlag.hashCode() : 0);
            result = result * 37 + (exerciseStyle != null ? exerciseStyle.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            result = result * 37 + (quoteInfo != null ? quoteInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (currency != null) builder.append(", currency=").append(currency);
        if (multiplier != null) builder.append(", multiplier=").append(multiplier);
        if (contractSize != null) builder.append(", contractSize=").append(contractSize);
        if (strikePrice != null) builder.append(", strikePrice=").append(strikePrice);
        if (expDate != null) builder.append(", expDate=").append(expDate);
        if (callPutFlag != null) builder.append(", callPutFlag=").append(callPutFlag);
        if (exerciseStyle != null) builder.append(", exerciseStyle=").append(exerciseStyle);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        // Nested messages are printed through their own toString. With only strikePrice = 50 set,
        // the output is "OptionExtra{strikePrice=50}".
        if (quoteInfo != null) builder.append(", quoteInfo=").append(quoteInfo);
        return builder.replace(0, 2, "OptionExtra{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<OptionExtra>
    {
        Adapter()
        {
            // Written as a length-prefixed embedded message.
            super(FieldEncoding.LENGTH_DELIMITED, OptionExtra.class);
        }

        @Override
        public int encodedSize(OptionExtra value)
        {
            // Must match encode tag for tag. Enum and int fields cost a tag byte plus a varint, so
            // multiplier = 100 costs 1 + 1 = 2. A nested message costs its tag byte, a varint
            // length prefix and its own encoded size, and adds 0 when null.
            return Currency.ADAPTER.encodedSizeWithTag(1, value.currency)
                    + INT32.encodedSizeWithTag(2, value.multiplier)
                    + INT32.encodedSizeWithTag(3, value.contractSize)
                    + INT64.encodedSizeWithTag(4, value.strikePrice)
                    + INT64.encodedSizeWithTag(5, value.expDate)
                    + CallPutFlag.ADAPTER.encodedSizeWithTag(6, value.callPutFlag)
                    + ExerciseStyle.ADAPTER.encodedSizeWithTag(7, value.exerciseStyle)
                    + QuoteId.ADAPTER.encodedSizeWithTag(8, value.quoteId)
                    + QuoteInfo2.ADAPTER.encodedSizeWithTag(9, value.quoteInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OptionExtra value) throws IOException
        {
            // Null fields are skipped. Nested messages go in as tags 8 and 9, and unknown fields,
            // including unrecognised enum codes, follow after tag 9.
            Currency.ADAPTER.encodeWithTag(writer, 1, value.currency);
            INT32.encodeWithTag(writer, 2, value.multiplier);
            INT32.encodeWithTag(writer, 3, value.contractSize);
            INT64.encodeWithTag(writer, 4, value.strikePrice);
            INT64.encodeWithTag(writer, 5, value.expDate);
            CallPutFlag.ADAPTER.encodeWithTag(writer, 6, value.callPutFlag);
            ExerciseStyle.ADAPTER.encodeWithTag(writer, 7, value.exerciseStyle);
            QuoteId.ADAPTER.encodeWithTag(writer, 8, value.quoteId);
            QuoteInfo2.ADAPTER.encodeWithTag(writer, 9, value.quoteInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OptionExtra decode(ProtoReader reader) throws IOException
        {
            OptionExtra.Builder builder = new OptionExtra.Builder();
            // Opens this embedded message; the token is needed to close it and collect unknown
            // tags.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // An unmapped currency code makes the enum adapter throw; the catch
                            // records the raw number as a VARINT unknown field under tag 1.
                            builder.setCurrency(Currency.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setMultiplier(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setContractSize(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setStrikePrice(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setExpDate(INT64.decode(reader));
                        break;
                    case 6:
                        try
                        {
                            // Same fallback for tag 6: callPutFlag stays null and the code is
                            // kept, so re-encoding writes it back.
                            builder.setCallPutFlag(CallPutFlag.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 7:
                        try
                        {
                            // Same fallback for tag 7, the exercise style.
                            builder.setExerciseStyle(ExerciseStyle.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        // Reads a nested QuoteId message from the current position; a repeated tag
                        // 8 replaces the earlier one rather than merging.
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 9:
                        // Reads a nested QuoteInfo2 the same way; the last tag 9 wins.
                        builder.setQuoteInfo(QuoteInfo2.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 9 are buffered by the reader, not dropped.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public OptionExtra redact(OptionExtra value)
        {
            // Drops this message's unknown fields and keeps all declared values. The nested
            // quoteId and quoteInfo are carried over as they are.
            OptionExtra.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with chained setters; build() accepts any combination of null fields.
     */
    public static final class Builder extends Message.Builder<OptionExtra, OptionExtra.Builder>
    {
        public Currency currency;
        public Integer multiplier;
        public Integer contractSize;
        public Long strikePrice;
        public Long expDate;
        public CallPutFlag callPutFlag;
        public ExerciseStyle exerciseStyle;
        public QuoteId quoteId;
        public QuoteInfo2 quoteInfo;

        public OptionExtra.Builder setCurrency(Currency currency)
        {
            this.currency = currency;
            return this;
        }

        public OptionExtra.Builder setMultiplier(Integer multiplier)
        {
            this.multiplier = multiplier;
            return this;
        }

        public OptionExtra.Builder setContractSize(Integer contractSize)
        {
            this.contractSize = contractSize;
            return this;
        }

        public OptionExtra.Builder setStrikePrice(Long strikePrice)
        {
            this.strikePrice = strikePrice;
            return this;
        }

        public OptionExtra.Builder setExpDate(Long expDate)
        {
            this.expDate = expDate;
            return this;
        }

        public OptionExtra.Builder setCallPutFlag(CallPutFlag callPutFlag)
        {
            this.callPutFlag = callPutFlag;
            return this;
        }

        public OptionExtra.Builder setExerciseStyle(ExerciseStyle exerciseStyle)
        {
            this.exerciseStyle = exerciseStyle;
            return this;
        }

        public OptionExtra.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        public OptionExtra.Builder setQuoteInfo(QuoteInfo2 quoteInfo)
        {
            this.quoteInfo = quoteInfo;
            return this;
        }

        @Override
        public OptionExtra build()
        {
            // buildUnknownFields supplies what decode or newBuilder added, so unrecognised data
            // survives a round trip.
            return new OptionExtra(this, buildUnknownFields());
        }
    }
}
