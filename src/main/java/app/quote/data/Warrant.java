/*
 * Holds a quote's warrant figures as an immutable protobuf message and converts it to and from the
 * wire. Values come either from the Adapter's decode, which reads tags 1 to 13 into a Builder, or
 * from callers filling a Builder; build then copies them into the final fields. encode and
 * encodedSize walk the same tags in the same order. Tags or enum values this class can't read are
 * kept as unknown fields and written back unchanged. newBuilder copies a message back into a
 * builder so it can be changed.
 */
package app.quote.data;

import proto.quote.message.market.data.RelativeStock;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Warrant extension of QuoteData2.
 */
public final class Warrant extends Message<Warrant, Warrant.Builder>
{

    /**
     * This is the codec shared by every Warrant; the constructor hands it to Message, so encoding
     * and size both go through the Adapter below.
     */
    public static final ProtoAdapter<Warrant> ADAPTER = new Adapter();

    /**
     * Every field may be null, meaning its tag was absent on the wire; encode and encodedSize then
     * skip it.
     */
    public final WarrantType warrantType;

    public final Integer premium;

    public final Integer impliedVolatility;

    public final Integer delta;

    public final Integer moneyness;

    public final Integer gearing;

    public final Integer effgearing;

    public final Integer diffRatio;

    /**
     * This is the only 64-bit number, written with INT64 under tag 9; every other number field
     * uses INT32.
     */
    public final Long convertPrice;

    public final Integer breakevenPoint;

    public final Integer fromLowerRate;

    public final Integer fromUpperRate;

    /**
     * This nested message sits under tag 13 and is sized, written and read through its own
     * ADAPTER.
     */
    public final RelativeStock relativeStock;

    /**
     * Copies the builder's values as they are, with no checks, so an empty builder yields a
     * message whose fields are all null.
     */
    public Warrant(Warrant.Builder builder, ByteString unknownFields)
    {
        // Message keeps the adapter and the unknown bytes, and hands the bytes back through
        // unknownFields().
        super(ADAPTER, unknownFields);
        this.warrantType = builder.warrantType;
        this.premium = builder.premium;
        this.impliedVolatility = builder.impliedVolatility;
        this.delta = builder.delta;
        this.moneyness = builder.moneyness;
        this.gearing = builder.gearing;
        this.effgearing = builder.effgearing;
        this.diffRatio = builder.diffRatio;
        this.convertPrice = builder.convertPrice;
        this.breakevenPoint = builder.breakevenPoint;
        this.fromLowerRate = builder.fromLowerRate;
        this.fromUpperRate = builder.fromUpperRate;
        this.relativeStock = builder.relativeStock;
    }

    @Override
    public Warrant.Builder newBuilder()
    {
        // The new builder holds the same values, so changing a field and calling build yields a
        // new message while this one stays unchanged.
        Warrant.Builder builder = new Warrant.Builder();
        builder.warrantType = warrantType;
        builder.premium = premium;
        builder.impliedVolatility = impliedVolatility;
        builder.delta = delta;
        builder.moneyness = moneyness;
        builder.gearing = gearing;
        builder.effgearing = effgearing;
        builder.diffRatio = diffRatio;
        builder.convertPrice = convertPrice;
        builder.breakevenPoint = breakevenPoint;
        builder.fromLowerRate = fromLowerRate;
        builder.fromUpperRate = fromUpperRate;
        builder.relativeStock = relativeStock;
        // Carrying the unknown bytes over means tags this class can't read survive a decode,
        // change and encode cycle.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        // Equality also requires matching unknown fields, so two messages with the same known
        // values but different unread tags are unequal; Internal.equals treats two nulls as equal.
        if (other == this) return true;
        if (!(other instanceof Warrant)) return false;
        Warrant o = (Warrant) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(warrantType, o.warrantType)
                && Internal.equals(premium, o.premium)
                && Internal.equals(impliedVolatility, o.impliedVolatility)
                && Internal.equals(delta, o.delta)
                && Internal.equals(moneyness, o.moneyness)
                && Internal.equals(gearing, o.gearing)
                && Internal.equals(effgearing, o.effgearing)
                && Internal.equals(diffRatio, o.diffRatio)
                && Internal.equals(convertPrice, o.convertPrice)
                && Internal.equals(breakevenPoint, o.breakevenPoint)
                && Internal.equals(fromLowerRate, o.fromLowerRate)
                && Internal.equals(fromUpperRate, o.fromUpperRate)
                && Internal.equals(relativeStock, o.relativeStock);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really comes out 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds a field's hash, with null counting as 0. For
            // example, an unknown-field hash of 1 and a null warrantType give 37, then a premium
            // of 5 gives 37*37+5 = 1374.
            result = result * 37 + (warrantType != null ? warrantType.hashCode() : 0);
            result = result * 37 + (premium != null ? premium.hashCode() : 0);
            result = result * 37 + (impliedVolatility != null ? impliedVolatility.hashCode() : 0);
            result = result * 37 + (delta != null ? delta.hashCode() : 0);
            result = result * 37 + (moneyness != null ? moneyness.hashCode() : 0);
            result = result * 37 + (gearing != null ? gearing.hashCode() : 0);
            result = result * 37 + (effgearing != null ? effgearing.hashCode() : 0);
            result = result * 37 + (diffRatio != null ? diffRatio.hashCode() : 0);
            result = result * 37 + (convertPrice != null ? convertPrice.hashCode() : 0);
            result = result * 37 + (breakevenPoint != null ? breakevenPoint.hashCode() : 0);
            result = result * 37 + (fromLowerRate != null ? fromLowerRate.hashCode() : 0);
            result = result * 37 + (fromUpperRate != null ? fromUpperRate.hashCode() : 0);
            result = result * 37 + (relativeStock != null ? relativeStock.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Each set field appends a ", name=value" piece, and the first piece's leading ", " is
        // then replaced by "Warrant{". With only a premium of 5 the result is
        // "Warrant{premium=5}"; with no field set, replace clamps its end to the empty buffer and
        // gives "Warrant{}".
        StringBuilder builder = new StringBuilder();
        if (warrantType != null) builder.append(", warrantType=").append(warrantType);
        if (premium != null) builder.append(", premium=").append(premium);
        if (impliedVolatility != null) builder.append(", impliedVolatility=").append(impliedVolatility);
        if (delta != null) builder.append(", delta=").append(delta);
        if (moneyness != null) builder.append(", moneyness=").append(moneyness);
        if (gearing != null) builder.append(", gearing=").append(gearing);
        if (effgearing != null) builder.append(", effgearing=").append(effgearing);
        if (diffRatio != null) builder.append(", diffRatio=").append(diffRatio);
        if (convertPrice != null) builder.append(", convertPrice=").append(convertPrice);
        if (breakevenPoint != null) builder.append(", breakevenPoint=").append(breakevenPoint);
        if (fromLowerRate != null) builder.append(", fromLowerRate=").append(fromLowerRate);
        if (fromUpperRate != null) builder.append(", fromUpperRate=").append(fromUpperRate);
        if (relativeStock != null) builder.append(", relativeStock=").append(relativeStock);
        return builder.replace(0, 2, "Warrant{").append('}').toString();
    }

    /**
     * encodedSize, encode and decode must agree on tags 1 to 13 and their types, or the written
     * length and the parsed fields will not match.
     */
    private static final class Adapter extends ProtoAdapter<Warrant>
    {
        Adapter()
        {
            // LENGTH_DELIMITED tells Wire that a Warrant nested in another message is written as a
            // length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Warrant.class);
        }

        @Override
        public int encodedSize(Warrant value)
        {
            // The result is the sum of each present field's size with its tag, plus the raw
            // unknown bytes that encode appends; a null field adds 0.
            return WarrantType.ADAPTER.encodedSizeWithTag(1, value.warrantType)
                    + INT32.encodedSizeWithTag(2, value.premium)
                    + INT32.encodedSizeWithTag(3, value.impliedVolatility)
                    + INT32.encodedSizeWithTag(4, value.delta)
                    + INT32.encodedSizeWithTag(5, value.moneyness)
                    + INT32.encodedSizeWithTag(6, value.gearing)
                    + INT32.encodedSizeWithTag(7, value.effgearing)
                    + INT32.encodedSizeWithTag(8, value.diffRatio)
                    + INT64.encodedSizeWithTag(9, value.convertPrice)
                    + INT32.encodedSizeWithTag(10, value.breakevenPoint)
                    + INT32.encodedSizeWithTag(11, value.fromLowerRate)
                    + INT32.encodedSizeWithTag(12, value.fromUpperRate)
                    + RelativeStock.ADAPTER.encodedSizeWithTag(13, value.relativeStock)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Warrant value) throws IOException
        {
            // Fields are written in tag order and Wire skips null values; the unknown bytes are
            // appended unchanged at the end.
            WarrantType.ADAPTER.encodeWithTag(writer, 1, value.warrantType);
            INT32.encodeWithTag(writer, 2, value.premium);
            INT32.encodeWithTag(writer, 3, value.impliedVolatility);
            INT32.encodeWithTag(writer, 4, value.delta);
            INT32.encodeWithTag(writer, 5, value.moneyness);
            INT32.encodeWithTag(writer, 6, value.gearing);
            INT32.encodeWithTag(writer, 7, value.effgearing);
            INT32.encodeWithTag(writer, 8, value.diffRatio);
            INT64.encodeWithTag(writer, 9, value.convertPrice);
            INT32.encodeWithTag(writer, 10, value.breakevenPoint);
            INT32.encodeWithTag(writer, 11, value.fromLowerRate);
            INT32.encodeWithTag(writer, 12, value.fromUpperRate);
            RelativeStock.ADAPTER.encodeWithTag(writer, 13, value.relativeStock);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Warrant decode(ProtoReader reader) throws IOException
        {
            Warrant.Builder builder = new Warrant.Builder();
            // beginMessage marks where the nested message ends, and the loop reads tags until
            // nextTag returns -1 at that point.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // An integer with no WarrantType constant throws here; catching it keeps
                        // the raw number as an unknown varint under tag 1, so re-encoding writes
                        // it back.
                        try
                        {
                            builder.setWarrantType(WarrantType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setPremium(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setImpliedVolatility(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setDelta(INT32.decode(reader));
                        break;
                    case 5:
                        builder.setMoneyness(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setGearing(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setEffgearing(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setDiffRatio(INT32.decode(reader));
                        break;
                    case 9:
                        builder.setConvertPrice(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setBreakevenPoint(INT32.decode(reader));
                        break;
                    case 11:
                        builder.setFromLowerRate(INT32.decode(reader));
                        break;
                    case 12:
                        builder.setFromUpperRate(INT32.decode(reader));
                        break;
                    case 13:
                        builder.setRelativeStock(RelativeStock.ADAPTER.decode(reader));
                        break;
                    default:
                        // The reader reads and buffers any tag not handled above, so it is not
                        // lost.
                        reader.readUnknownField(tag);
                }
            }
            // This call must come after the loop: it closes the message opened by beginMessage and
            // returns the buffered unknown tags.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Warrant redact(Warrant value)
        {
            // All thirteen known values are kept as they are; only the unknown fields are dropped.
            Warrant.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable holder filled by decode or by callers, either directly through its public fields
     * or through the chaining setters; any field left null stays absent in the built message.
     */
    public static final class Builder extends Message.Builder<Warrant, Warrant.Builder>
    {
        public WarrantType warrantType;
        public Integer premium;
        public Integer impliedVolatility;
        public Integer delta;
        public Integer moneyness;
        public Integer gearing;
        public Integer effgearing;
        public Integer diffRatio;
        public Long convertPrice;
        public Integer breakevenPoint;
        public Integer fromLowerRate;
        public Integer fromUpperRate;
        public RelativeStock relativeStock;

        /**
         * Each setter stores its argument, null included, and returns this builder so calls can be
         * chained.
         */
        public Warrant.Builder setWarrantType(WarrantType warrantType)
        {
            this.warrantType = warrantType;
            return this;
        }

        public Warrant.Builder setPremium(Integer premium)
        {
            this.premium = premium;
            return this;
        }

        public Warrant.Builder setImpliedVolatility(Integer impliedVolatility)
        {
            this.impliedVolatility = impliedVolatility;
            return this;
        }

        public Warrant.Builder setDelta(Integer delta)
        {
            this.delta = delta;
            return this;
        }

        public Warrant.Builder setMoneyness(Integer moneyness)
        {
            this.moneyness = moneyness;
            return this;
        }

        public Warrant.Builder setGearing(Integer gearing)
        {
            this.gearing = gearing;
            return this;
        }

        public Warrant.Builder setEffgearing(Integer effgearing)
        {
            this.effgearing = effgearing;
            return this;
        }

        public Warrant.Builder setDiffRatio(Integer diffRatio)
        {
            this.diffRatio = diffRatio;
            return this;
        }

        public Warrant.Builder setConvertPrice(Long convertPrice)
        {
            this.convertPrice = convertPrice;
            return this;
        }

        public Warrant.Builder setBreakevenPoint(Integer breakevenPoint)
        {
            this.breakevenPoint = breakevenPoint;
            return this;
        }

        public Warrant.Builder setFromLowerRate(Integer fromLowerRate)
        {
            this.fromLowerRate = fromLowerRate;
            return this;
        }

        public Warrant.Builder setFromUpperRate(Integer fromUpperRate)
        {
            this.fromUpperRate = fromUpperRate;
            return this;
        }

        public Warrant.Builder setRelativeStock(RelativeStock relativeStock)
        {
            this.relativeStock = relativeStock;
            return this;
        }

        @Override
        public Warrant build()
        {
            // The unknown fields gathered by addUnknownField and addUnknownFields travel with the
            // current values into the new message.
            return new Warrant(this, buildUnknownFields());
        }
    }
}
