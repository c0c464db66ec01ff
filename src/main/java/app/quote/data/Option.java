/*
 * Carries eleven optional numeric values as an immutable Wire message under field numbers 1 to 11:
 * seven use the INT32 codec and four (openInt, theoryPrice, inValue, timeValue) use INT64. Values
 * are set on a Builder, frozen by build() together with any unrecognised bytes, and reopened with
 * newBuilder(). The nested Adapter is the only codec for the class. encodedSize and encode walk
 * the fields in tag order, and decode dispatches each tag into the Builder. Adding or renumbering
 * a field means changing the Builder, constructor, newBuilder, equals, hashCode, toString and all
 * four adapter methods together.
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
 * Option extension of QuoteData2.
 */
public final class Option extends Message<Option, Option.Builder>
{

    /**
     * Created once when the class loads and shared by every Option instance, since the constructor
     * passes it to the Message base.
     */
    public static final ProtoAdapter<Option> ADAPTER = new Adapter();

    /**
     * Every field is boxed and may be null for "absent". Absent and zero differ on the wire: a
     * zero is written, a null is not.
     */
    public final Integer premium;

    public final Integer impliedVolatility;

    public final Long openInt;

    public final Long theoryPrice;

    public final Integer delta;

    public final Integer gamma;

    public final Integer theta;

    public final Integer vega;

    public final Integer rho;

    public final Long inValue;

    public final Long timeValue;

    /**
     * Values pass through without validation, so any Integer or Long is accepted, including
     * negatives and null.
     */
    public Option(Option.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.premium = builder.premium;
        this.impliedVolatility = builder.impliedVolatility;
        this.openInt = builder.openInt;
        this.theoryPrice = builder.theoryPrice;
        this.delta = builder.delta;
        this.gamma = builder.gamma;
        this.theta = builder.theta;
        this.vega = builder.vega;
        this.rho = builder.rho;
        this.inValue = builder.inValue;
        this.timeValue = builder.timeValue;
    }

    @Override
    public Option.Builder newBuilder()
    {
        // Every field and the unknown bytes are carried over, so newBuilder().build() yields a
        // message equal to this one.
        Option.Builder builder = new Option.Builder();
        builder.premium = premium;
        builder.impliedVolatility = impliedVolatility;
        builder.openInt = openInt;
        builder.theoryPrice = theoryPrice;
        builder.delta = delta;
        builder.gamma = gamma;
        builder.theta = theta;
        builder.vega = vega;
        builder.rho = rho;
        builder.inValue = inValue;
        builder.timeValue = timeValue;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Option)) return false;
        Option o = (Option) other;
        // Internal.equals treats two nulls as equal and a null against a value as unequal. The
        // unknown bytes must match too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(premium, o.premium)
                && Internal.equals(impliedVolatility, o.impliedVolatility)
                && Internal.equals(openInt, o.openInt)
                && Internal.equals(theoryPrice, o.theoryPrice)
                && Internal.equals(delta, o.delta)
                && Internal.equals(gamma, o.gamma)
                && Internal.equals(theta, o.theta)
                && Internal.equals(vega, o.vega)
                && Internal.equals(rho, o.rho)
                && Internal.equals(inValue, o.inValue)
                && Internal.equals(timeValue, o.timeValue);
    }

    @Override
    public int hashCode()
    {
        // Fields are folded in declaration order with multiplier 37, so swapping two values
        // changes the result. With unknown hash u, premium=2 and the rest null, the value is
        // u*37+2, then multiplied by 37 ten more times.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (premium != null ? premium.hashCode() : 0);
            result = result * 37 + (impliedVolatility != null ? impliedVolatility.hashCode() : 0);
            result = result * 37 + (openInt != null ? openInt.hashCode() : 0);
            result = result * 37 + (theoryPrice != null ? theoryPrice.hashCode() : 0);
            result = result * 37 + (delta != null ? delta.hashCode() : 0);
            result = result * 37 + (gamma != null ? gamma.hashCode() : 0);
            result = result * 37 + (theta != null ? theta.hashCode() : 0);
            result = result * 37 + (vega != null ? vega.hashCode() : 0);
            result = result * 37 + (rho != null ? rho.hashCode() : 0);
            result = result * 37 + (inValue != null ? inValue.hashCode() : 0);
            result = result * 37 + (timeValue != null ? timeValue.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Null fields are skipped rather than printed. With only delta=-5 and vega=7 set, the
        // result is Option{delta=-5, vega=7}.
        StringBuilder builder = new StringBuilder();
        if (premium != null) builder.append(", premium=").append(premium);
        if (impliedVolatility != null) builder.append(", impliedVolatility=").append(impliedVolatility);
        if (openInt != null) builder.append(", openInt=").append(openInt);
        if (theoryPrice != null) builder.append(", theoryPrice=").append(theoryPrice);
        if (delta != null) builder.append(", delta=").append(delta);
        if (gamma != null) builder.append(", gamma=").append(gamma);
        if (theta != null) builder.append(", theta=").append(theta);
        if (vega != null) builder.append(", vega=").append(vega);
        if (rho != null) builder.append(", rho=").append(rho);
        if (inValue != null) builder.append(", inValue=").append(inValue);
        if (timeValue != null) builder.append(", timeValue=").append(timeValue);
        return builder.replace(0, 2, "Option{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Option>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Option.class);
        }

        @Override
        public int encodedSize(Option value)
        {
            // A negative INT32 such as delta=-1 is sign-extended to a 10-byte varint, so it costs
            // 11 bytes with its tag. premium=300 costs 3 bytes: one tag byte and two value bytes.
            // Tags 10 and 11 still take one byte, because field numbers up to 15 fit in a single
            // tag byte.
            return INT32.encodedSizeWithTag(1, value.premium)
                    + INT32.encodedSizeWithTag(2, value.impliedVolatility)
                    + INT64.encodedSizeWithTag(3, value.openInt)
                    + INT64.encodedSizeWithTag(4, value.theoryPrice)
                    + INT32.encodedSizeWithTag(5, value.delta)
                    + INT32.encodedSizeWithTag(6, value.gamma)
                    + INT32.encodedSizeWithTag(7, value.theta)
                    + INT32.encodedSizeWithTag(8, value.vega)
                    + INT32.encodedSizeWithTag(9, value.rho)
                    + INT64.encodedSizeWithTag(10, value.inValue)
                    + INT64.encodedSizeWithTag(11, value.timeValue)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Option value) throws IOException
        {
            INT32.encodeWithTag(writer, 1, value.premium);
            INT32.encodeWithTag(writer, 2, value.impliedVolatility);
            INT64.encodeWithTag(writer, 3, value.openInt);
            INT64.encodeWithTag(writer, 4, value.theoryPrice);
            INT32.encodeWithTag(writer, 5, value.delta);
            INT32.encodeWithTag(writer, 6, value.gamma);
            INT32.encodeWithTag(writer, 7, value.theta);
            INT32.encodeWithTag(writer, 8, value.vega);
            INT32.encodeWithTag(writer, 9, value.rho);
            INT64.encodeWithTag(writer, 10, value.inValue);
            INT64.encodeWithTag(writer, 11, value.timeValue);
            // Unknown bytes go last, after tag 11.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Option decode(ProtoReader reader) throws IOException
        {
            Option.Builder builder = new Option.Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order or more than once. Each setter overwrites, so the
            // last value for a tag wins.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setPremium(INT32.decode(reader));
                        break;
                    case 2:
                        builder.setImpliedVolatility(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setOpenInt(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setTheoryPrice(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setDelta(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setGamma(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setTheta(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setVega(INT32.decode(reader));
                        break;
                    case 9:
                        builder.setRho(INT32.decode(reader));
                        break;
                    case 10:
                        builder.setInValue(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setTimeValue(INT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag such as 12 is skipped over by the reader and kept,
                        // so encode writes it back out.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Option redact(Option value)
        {
            // None of the eleven values is removed, and only the unknown bytes are cleared.
            Option.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Every field starts null, so build() on a fresh builder gives an empty message whose
     * encodedSize is 0.
     */
    public static final class Builder extends Message.Builder<Option, Option.Builder>
    {
        public Integer premium;
        public Integer impliedVolatility;
        public Long openInt;
        public Long theoryPrice;
        public Integer delta;
        public Integer gamma;
        public Integer theta;
        public Integer vega;
        public Integer rho;
        public Long inValue;
        public Long timeValue;

        /**
         * Each setter stores its argument as given, null included, and returns this for chaining,
         * e.g. new Option.Builder().setDelta(1).setVega(2).build().
         */
        public Option.Builder setPremium(Integer premium)
        {
            this.premium = premium;
            return this;
        }

        public Option.Builder setImpliedVolatility(Integer impliedVolatility)
        {
            this.impliedVolatility = impliedVolatility;
            return this;
        }

        public Option.Builder setOpenInt(Long openInt)
        {
            this.openInt = openInt;
            return this;
        }

        public Option.Builder setTheoryPrice(Long theoryPrice)
        {
            this.theoryPrice = theoryPrice;
            return this;
        }

        public Option.Builder setDelta(Integer delta)
        {
            this.delta = delta;
            return this;
        }

        public Option.Builder setGamma(Integer gamma)
        {
            this.gamma = gamma;
            return this;
        }

        public Option.Builder setTheta(Integer theta)
        {
            this.theta = theta;
            return this;
        }

        public Option.Builder setVega(Integer vega)
        {
            this.vega = vega;
            return this;
        }

        public Option.Builder setRho(Integer rho)
        {
            this.rho = rho;
            return this;
        }

        public Option.Builder setInValue(Long inValue)
        {
            this.inValue = inValue;
            return this;
        }

        public Option.Builder setTimeValue(Long timeValue)
        {
            this.timeValue = timeValue;
            return this;
        }

        @Override
        public Option build()
        {
            // buildUnknownFields supplies the bytes gathered through addUnknownFields, including
            // those added by the decoder, and gives an empty set when there are none.
            return new Option(this, buildUnknownFields());
        }
    }
}
