/*
 * Holds a bond's optional currency and trading unit and converts them to and from protobuf bytes
 * through Wire. The Builder gathers values, build() freezes them with any unknown fields, and
 * newBuilder() copies them back. The nested Adapter writes tag 1 as a Currency enum code and tag 2
 * as an int32. equals and hashCode include the unknown fields, while toString lists only the
 * non-null values.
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
 * Bond part of QuoteInfo2.
 */
public final class BondExtra extends Message<BondExtra, BondExtra.Builder>
{

    public static final ProtoAdapter<BondExtra> ADAPTER = new Adapter();

    public final Currency currency;

    public final Integer tradingUnit;

    public BondExtra(BondExtra.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // Both values are copied once from the builder; either may be null when the tag was
        // absent.
        this.currency = builder.currency;
        this.tradingUnit = builder.tradingUnit;
    }

    @Override
    public BondExtra.Builder newBuilder()
    {
        BondExtra.Builder builder = new BondExtra.Builder();
        builder.currency = currency;
        builder.tradingUnit = tradingUnit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BondExtra)) return false;
        BondExtra o = (BondExtra) other;
        // Two instances with equal fields but different unknown tags compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(currency, o.currency)
                && Internal.equals(tradingUnit, o.tradingUnit);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Uses the same 37-multiplier scheme as the other messages, caching the result in
            // Message's hashCode field; null adds 0.
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (tradingUnit != null ? tradingUnit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (currency != null) builder.append(", currency=").append(currency);
        if (tradingUnit != null) builder.append(", tradingUnit=").append(tradingUnit);
        // Swaps the leading ", " for the class name. With only tradingUnit = 100 set, the output
        // is "BondExtra{tradingUnit=100}".
        return builder.replace(0, 2, "BondExtra{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BondExtra>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, BondExtra.class);
        }

        @Override
        public int encodedSize(BondExtra value)
        {
            // Must match encode exactly. A null currency adds 0; otherwise tag 1 costs one byte
            // plus the varint of its code. A negative int32 trading unit takes 10 bytes because
            // int32 is sign-extended to 64 bits on the wire.
            return Currency.ADAPTER.encodedSizeWithTag(1, value.currency)
                    + INT32.encodedSizeWithTag(2, value.tradingUnit)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BondExtra value) throws IOException
        {
            // Null fields are skipped; unknown fields, including an unrecognised currency code
            // kept by decode, follow after tag 2.
            Currency.ADAPTER.encodeWithTag(writer, 1, value.currency);
            INT32.encodeWithTag(writer, 2, value.tradingUnit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BondExtra decode(ProtoReader reader) throws IOException
        {
            BondExtra.Builder builder = new BondExtra.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // When the wire code has no Currency constant, the enum adapter
                            // throws. The catch stores the raw number as a VARINT unknown field
                            // under tag 1, so for code 7 currency stays null, yet re-encoding
                            // writes 7 back.
                            builder.setCurrency(Currency.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // A repeated tag 2 overwrites the earlier value, so the last one wins.
                        builder.setTradingUnit(INT32.decode(reader));
                        break;
                    default:
                        // Any other tag is kept in the reader's unknown-field buffer.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BondExtra redact(BondExtra value)
        {
            // No field is marked redacted, so both values are kept and only unknown fields,
            // including any unrecognised currency code, are removed.
            BondExtra.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with chained setters; nothing is required before build().
     */
    public static final class Builder extends Message.Builder<BondExtra, BondExtra.Builder>
    {
        public Currency currency;
        public Integer tradingUnit;

        public BondExtra.Builder setCurrency(Currency currency)
        {
            this.currency = currency;
            return this;
        }

        public BondExtra.Builder setTradingUnit(Integer tradingUnit)
        {
            this.tradingUnit = tradingUnit;
            return this;
        }

        @Override
        public BondExtra build()
        {
            return new BondExtra(this, buildUnknownFields());
        }
    }
}
