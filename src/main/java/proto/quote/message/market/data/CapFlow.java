/*
 * Carries a snapshot of twenty-one optional numeric values for one security as a Wire protobuf
 * message, mapping them to field numbers 1 to 21 of the wire format. Decoding runs through the
 * nested Adapter, which reads each tag into the matching Builder setter and then calls build();
 * the constructor copies the builder's values into final fields, and newBuilder() reverses that so
 * an existing message can be edited into a new one. Encoding walks the fields in the same tag
 * order and appends any unknown fields kept from decoding, so extra tags survive a round trip. The
 * message stores what it is given; no value is derived from, summed from or checked against
 * another.
 */
package proto.quote.message.market.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Capital flow of one security.
 */
public final class CapFlow extends Message<CapFlow, CapFlow.Builder>
{

    /**
     * The single adapter passed to the base class in every constructor call; the size, encode,
     * decode and redact code below all use it.
     */
    public static final ProtoAdapter<CapFlow> ADAPTER = new Adapter();

    /**
     * Field 1, varint INT64; every field in this class is a boxed type and is null when its tag
     * was absent or never set.
     */
    public final Long time;

    /**
     * Fields 2 to 14 continue in declaration order, all INT64; small non-negative values take one
     * varint byte, negative ones take ten.
     */
    public final Long total;

    public final Long bigIn;

    public final Long midIn;

    public final Long smallIn;

    public final Long bigOut;

    public final Long midOut;

    public final Long smallOut;

    /**
     * Stored as sent, not computed from the in and out fields above, so the three net values can
     * disagree with them.
     */
    public final Long netBigIn;

    public final Long netMidIn;

    public final Long netSmallIn;

    public final Long totalIn;

    public final Long totalOut;

    public final Long netIn;

    /**
     * Fields 15 to 20 are INT32; a negative Integer is sign-extended on the wire and costs ten
     * bytes, while 0 to 127 cost one.
     */
    public final Integer bigInProp;

    public final Integer midInProp;

    public final Integer smallInProp;

    public final Integer bigOutProp;

    public final Integer midOutProp;

    public final Integer smallOutProp;

    /**
     * Field 21 is UINT32 held in a signed Integer: an Integer of -1 is written as the unsigned
     * value 4294967295 in five bytes and reads back as -1, so wire values of 2^31 and above show
     * up negative here.
     */
    public final Integer priceBase;

    /**
     * Copies the builder's references one by one with no validation or defaults; changing the
     * builder afterwards does not reach this message because the fields are final and the boxed
     * values are immutable.
     */
    public CapFlow(CapFlow.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.total = builder.total;
        this.bigIn = builder.bigIn;
        this.midIn = builder.midIn;
        this.smallIn = builder.smallIn;
        this.bigOut = builder.bigOut;
        this.midOut = builder.midOut;
        this.smallOut = builder.smallOut;
        this.netBigIn = builder.netBigIn;
        this.netMidIn = builder.netMidIn;
        this.netSmallIn = builder.netSmallIn;
        this.totalIn = builder.totalIn;
        this.totalOut = builder.totalOut;
        this.netIn = builder.netIn;
        this.bigInProp = builder.bigInProp;
        this.midInProp = builder.midInProp;
        this.smallInProp = builder.smallInProp;
        this.bigOutProp = builder.bigOutProp;
        this.midOutProp = builder.midOutProp;
        this.smallOutProp = builder.smallOutProp;
        this.priceBase = builder.priceBase;
    }

    /**
     * Copies all twenty-one values and the unknown fields, so build() on an untouched copy gives a
     * message equal to this one.
     */
    @Override
    public CapFlow.Builder newBuilder()
    {
        CapFlow.Builder builder = new CapFlow.Builder();
        builder.time = time;
        builder.total = total;
        builder.bigIn = bigIn;
        builder.midIn = midIn;
        builder.smallIn = smallIn;
        builder.bigOut = bigOut;
        builder.midOut = midOut;
        builder.smallOut = smallOut;
        builder.netBigIn = netBigIn;
        builder.netMidIn = netMidIn;
        builder.netSmallIn = netSmallIn;
        builder.totalIn = totalIn;
        builder.totalOut = totalOut;
        builder.netIn = netIn;
        builder.bigInProp = bigInProp;
        builder.midInProp = midInProp;
        builder.smallInProp = smallInProp;
        builder.bigOutProp = bigOutProp;
        builder.midOutProp = midOutProp;
        builder.smallOutProp = smallOutProp;
        builder.priceBase = priceBase;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CapFlow)) return false;
        CapFlow o = (CapFlow) other;
        // Unknown fields are compared first, so two flows with equal known values but different
        // preserved extra bytes are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(total, o.total)
                && Internal.equals(bigIn, o.bigIn)
                && Internal.equals(midIn, o.midIn)
                && Internal.equals(smallIn, o.smallIn)
                && Internal.equals(bigOut, o.bigOut)
                && Internal.equals(midOut, o.midOut)
                && Internal.equals(smallOut, o.smallOut)
                && Internal.equals(netBigIn, o.netBigIn)
                && Internal.equals(netMidIn, o.netMidIn)
                && Internal.equals(netSmallIn, o.netSmallIn)
                && Internal.equals(totalIn, o.totalIn)
                && Internal.equals(totalOut, o.totalOut)
                && Internal.equals(netIn, o.netIn)
                && Internal.equals(bigInProp, o.bigInProp)
                && Internal.equals(midInProp, o.midInProp)
                && Internal.equals(smallInProp, o.smallInProp)
                && Internal.equals(bigOutProp, o.bigOutProp)
                && Internal.equals(midOutProp, o.midOutProp)
                && Internal.equals(smallOutProp, o.smallOutProp)
                && Internal.equals(priceBase, o.priceBase);
    }

    @Override
    public int hashCode()
    {
        // Reads the hash cached in the base class; 0 means not yet computed, so a hash that truly
        // equals 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding, so position matters: with unknown hash U
            // and time 5, the result after this line is U*37+5, and the same 5 placed in total
            // instead gives (U*37)*37+5.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (total != null ? total.hashCode() : 0);
            result = result * 37 + (bigIn != null ? bigIn.hashCode() : 0);
            result = result * 37 + (midIn != null ? midIn.hashCode() : 0);
            result = result * 37 + (smallIn != null ? smallIn.hashCode() : 0);
            result = result * 37 + (bigOut != null ? bigOut.hashCode() : 0);
            result = result * 37 + (midOut != null ? midOut.hashCode() : 0);
            result = result * 37 + (smallOut != null ? smallOut.hashCode() : 0);
            result = result * 37 + (netBigIn != null ? netBigIn.hashCode() : 0);
            result = result * 37 + (netMidIn != null ? netMidIn.hashCode() : 0);
            result = result * 37 + (netSmallIn != null ? netSmallIn.hashCode() : 0);
            result = result * 37 + (totalIn != null ? totalIn.hashCode() : 0);
            result = result * 37 + (totalOut != null ? totalOut.hashCode() : 0);
            result = result * 37 + (netIn != null ? netIn.hashCode() : 0);
            result = result * 37 + (bigInProp != null ? bigInProp.hashCode() : 0);
            result = result * 37 + (midInProp != null ? midInProp.hashCode() : 0);
            result = result * 37 + (smallInProp != null ? smallInProp.hashCode() : 0);
            result = result * 37 + (bigOutProp != null ? bigOutProp.hashCode() : 0);
            result = result * 37 + (midOutProp != null ? midOutProp.hashCode() : 0);
            result = result * 37 + (smallOutProp != null ? smallOutProp.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Null fields are skipped entirely rather than printed as null, so the output shows only
        // the values that were set.
        if (time != null) builder.append(", time=").append(time);
        if (total != null) builder.append(", total=").append(total);
        if (bigIn != null) builder.append(", bigIn=").append(bigIn);
        if (midIn != null) builder.append(", midIn=").append(midIn);
        if (smallIn != null) builder.append(", smallIn=").append(smallIn);
        if (bigOut != null) builder.append(", bigOut=").append(bigOut);
        if (midOut != null) builder.append(", midOut=").append(midOut);
        if (smallOut != null) builder.append(", smallOut=").append(smallOut);
        if (netBigIn != null) builder.append(", netBigIn=").append(netBigIn);
        if (netMidIn != null) builder.append(", netMidIn=").append(netMidIn);
        if (netSmallIn != null) builder.append(", netSmallIn=").append(netSmallIn);
        if (totalIn != null) builder.append(", totalIn=").append(totalIn);
        if (totalOut != null) builder.append(", totalOut=").append(totalOut);
        if (netIn != null) builder.append(", netIn=").append(netIn);
        if (bigInProp != null) builder.append(", bigInProp=").append(bigInProp);
        if (midInProp != null) builder.append(", midInProp=").append(midInProp);
        if (smallInProp != null) builder.append(", smallInProp=").append(smallInProp);
        if (bigOutProp != null) builder.append(", bigOutProp=").append(bigOutProp);
        if (midOutProp != null) builder.append(", midOutProp=").append(midOutProp);
        if (smallOutProp != null) builder.append(", smallOutProp=").append(smallOutProp);
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        // Every part starts with ", ", so replacing the first two characters swaps that separator
        // for the class name; with all fields null the empty buffer becomes "CapFlow{}".
        return builder.replace(0, 2, "CapFlow{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CapFlow>
    {
        Adapter()
        {
            // Length-delimited means that when a flow is nested inside another message it is
            // written with a byte-length prefix taken from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, CapFlow.class);
        }

        @Override
        public int encodedSize(CapFlow value)
        {
            // Null fields add nothing; tags 1 to 15 need a one-byte key and tags 16 to 21 a
            // two-byte key, so time 300 costs 1 plus 2 = 3 bytes and midInProp -1 costs 2 plus 10
            // = 12.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.total)
                    + INT64.encodedSizeWithTag(3, value.bigIn)
                    + INT64.encodedSizeWithTag(4, value.midIn)
                    + INT64.encodedSizeWithTag(5, value.smallIn)
                    + INT64.encodedSizeWithTag(6, value.bigOut)
                    + INT64.encodedSizeWithTag(7, value.midOut)
                    + INT64.encodedSizeWithTag(8, value.smallOut)
                    + INT64.encodedSizeWithTag(9, value.netBigIn)
                    + INT64.encodedSizeWithTag(10, value.netMidIn)
                    + INT64.encodedSizeWithTag(11, value.netSmallIn)
                    + INT64.encodedSizeWithTag(12, value.totalIn)
                    + INT64.encodedSizeWithTag(13, value.totalOut)
                    + INT64.encodedSizeWithTag(14, value.netIn)
                    + INT32.encodedSizeWithTag(15, value.bigInProp)
                    + INT32.encodedSizeWithTag(16, value.midInProp)
                    + INT32.encodedSizeWithTag(17, value.smallInProp)
                    + INT32.encodedSizeWithTag(18, value.bigOutProp)
                    + INT32.encodedSizeWithTag(19, value.midOutProp)
                    + INT32.encodedSizeWithTag(20, value.smallOutProp)
                    + UINT32.encodedSizeWithTag(21, value.priceBase)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CapFlow value) throws IOException
        {
            // Each field must use the same tag and type here as in encodedSize and decode,
            // otherwise the written length prefix and the bytes disagree or a reader maps values
            // to the wrong field.
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.total);
            INT64.encodeWithTag(writer, 3, value.bigIn);
            INT64.encodeWithTag(writer, 4, value.midIn);
            INT64.encodeWithTag(writer, 5, value.smallIn);
            INT64.encodeWithTag(writer, 6, value.bigOut);
            INT64.encodeWithTag(writer, 7, value.midOut);
            INT64.encodeWithTag(writer, 8, value.smallOut);
            INT64.encodeWithTag(writer, 9, value.netBigIn);
            INT64.encodeWithTag(writer, 10, value.netMidIn);
            INT64.encodeWithTag(writer, 11, value.netSmallIn);
            INT64.encodeWithTag(writer, 12, value.totalIn);
            INT64.encodeWithTag(writer, 13, value.totalOut);
            INT64.encodeWithTag(writer, 14, value.netIn);
            INT32.encodeWithTag(writer, 15, value.bigInProp);
            INT32.encodeWithTag(writer, 16, value.midInProp);
            INT32.encodeWithTag(writer, 17, value.smallInProp);
            INT32.encodeWithTag(writer, 18, value.bigOutProp);
            INT32.encodeWithTag(writer, 19, value.midOutProp);
            INT32.encodeWithTag(writer, 20, value.smallOutProp);
            UINT32.encodeWithTag(writer, 21, value.priceBase);
            // Unknown fields are written after all known ones, so re-encoding moves any extras to
            // the end whatever their original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CapFlow decode(ProtoReader reader) throws IOException
        {
            CapFlow.Builder builder = new CapFlow.Builder();
            // The token marks where this message began and must be handed back to
            // endMessageAndGetUnknownFields to close it.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up; tags may arrive in any
            // order, and a repeated tag simply overwrites the earlier value through its setter.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each case decodes with the same type the encoder used for that tag,
                        // which keeps the varint interpretation consistent.
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setTotal(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setBigIn(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setMidIn(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setSmallIn(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setBigOut(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setMidOut(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setSmallOut(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setNetBigIn(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setNetMidIn(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setNetSmallIn(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setTotalIn(INT64.decode(reader));
                        break;
                    case 13:
                        builder.setTotalOut(INT64.decode(reader));
                        break;
                    case 14:
                        builder.setNetIn(INT64.decode(reader));
                        break;
                    case 15:
                        // INT32 decode narrows the varint back to an int, so a ten-byte negative
                        // encoding returns the original negative Integer.
                        builder.setBigInProp(INT32.decode(reader));
                        break;
                    case 16:
                        builder.setMidInProp(INT32.decode(reader));
                        break;
                    case 17:
                        builder.setSmallInProp(INT32.decode(reader));
                        break;
                    case 18:
                        builder.setBigOutProp(INT32.decode(reader));
                        break;
                    case 19:
                        builder.setMidOutProp(INT32.decode(reader));
                        break;
                    case 20:
                        builder.setSmallOutProp(INT32.decode(reader));
                        break;
                    case 21:
                        // Read as UINT32 to match the encoder; the unsigned 32-bit value lands in
                        // a signed Integer.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 21 is buffered rather than dropped, so newer
                        // senders' fields are carried through.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the buffered unknown fields to the builder before build(), which is how
            // they end up in the message and back on the wire.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CapFlow redact(CapFlow value)
        {
            // No field is marked redacted, so every numeric value stays and only the unknown
            // fields are cleared.
            CapFlow.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CapFlow, CapFlow.Builder>
    {
        /**
         * The builder fields are public, so assigning them directly has the same effect as calling
         * the setters; all start as null.
         */
        public Long time;
        public Long total;
        public Long bigIn;
        public Long midIn;
        public Long smallIn;
        public Long bigOut;
        public Long midOut;
        public Long smallOut;
        public Long netBigIn;
        public Long netMidIn;
        public Long netSmallIn;
        public Long totalIn;
        public Long totalOut;
        public Long netIn;
        /**
         * The six INT32 values and the UINT32 value below it are boxed Integers, so null stays
         * distinct from an explicit 0.
         */
        public Integer bigInProp;
        public Integer midInProp;
        public Integer smallInProp;
        public Integer bigOutProp;
        public Integer midOutProp;
        public Integer smallOutProp;
        public Integer priceBase;

        /**
         * Setters accept null, which clears a value so it is left off the wire; each returns the
         * builder for chaining.
         */
        public CapFlow.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CapFlow.Builder setTotal(Long total)
        {
            this.total = total;
            return this;
        }

        public CapFlow.Builder setBigIn(Long bigIn)
        {
            this.bigIn = bigIn;
            return this;
        }

        public CapFlow.Builder setMidIn(Long midIn)
        {
            this.midIn = midIn;
            return this;
        }

        public CapFlow.Builder setSmallIn(Long smallIn)
        {
            this.smallIn = smallIn;
            return this;
        }

        public CapFlow.Builder setBigOut(Long bigOut)
        {
            this.bigOut = bigOut;
            return this;
        }

        public CapFlow.Builder setMidOut(Long midOut)
        {
            this.midOut = midOut;
            return this;
        }

        public CapFlow.Builder setSmallOut(Long smallOut)
        {
            this.smallOut = smallOut;
            return this;
        }

        public CapFlow.Builder setNetBigIn(Long netBigIn)
        {
            this.netBigIn = netBigIn;
            return this;
        }

        public CapFlow.Builder setNetMidIn(Long netMidIn)
        {
            this.netMidIn = netMidIn;
            return this;
        }

        public CapFlow.Builder setNetSmallIn(Long netSmallIn)
        {
            this.netSmallIn = netSmallIn;
            return this;
        }

        public CapFlow.Builder setTotalIn(Long totalIn)
        {
            this.totalIn = totalIn;
            return this;
        }

        public CapFlow.Builder setTotalOut(Long totalOut)
        {
            this.totalOut = totalOut;
            return this;
        }

        public CapFlow.Builder setNetIn(Long netIn)
        {
            this.netIn = netIn;
            return this;
        }

        public CapFlow.Builder setBigInProp(Integer bigInProp)
        {
            this.bigInProp = bigInProp;
            return this;
        }

        public CapFlow.Builder setMidInProp(Integer midInProp)
        {
            this.midInProp = midInProp;
            return this;
        }

        public CapFlow.Builder setSmallInProp(Integer smallInProp)
        {
            this.smallInProp = smallInProp;
            return this;
        }

        public CapFlow.Builder setBigOutProp(Integer bigOutProp)
        {
            this.bigOutProp = bigOutProp;
            return this;
        }

        public CapFlow.Builder setMidOutProp(Integer midOutProp)
        {
            this.midOutProp = midOutProp;
            return this;
        }

        public CapFlow.Builder setSmallOutProp(Integer smallOutProp)
        {
            this.smallOutProp = smallOutProp;
            return this;
        }

        /**
         * Accepts any Integer, including negatives, which are written as their unsigned 32-bit
         * equivalent.
         */
        public CapFlow.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        @Override
        public CapFlow build()
        {
            // Performs no required-field check, so a flow with every field null is valid and
            // encodes to its unknown fields only.
            return new CapFlow(this, buildUnknownFields());
        }
    }
}
