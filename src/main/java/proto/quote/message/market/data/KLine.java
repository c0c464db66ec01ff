/*
 * Immutable protobuf message for one K-line with fourteen optional numeric fields. time, pclose,
 * open, close, high, low, avg, amount, change and postAmount are signed 64-bit values. volume and
 * postVolume are encoded as unsigned 64-bit values, and roc and turnoverRate as signed 32-bit
 * values. The nested Builder is the only way to create one. The Adapter decodes by filling a
 * Builder per tag and calling build, and it encodes fields in tag order 1 to 14 followed by any
 * retained unknown bytes. equals and hashCode cover all fourteen fields plus the unknown bytes,
 * and toString shows only the present fields.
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
 * One K-line.
 */
public final class KLine extends Message<KLine, KLine.Builder>
{

    /**
     * The single codec for this type. The constructor passes it to the superclass, so encoding,
     * decoding and redaction of every K-line use this object.
     */
    public static final ProtoAdapter<KLine> ADAPTER = new Adapter();

    /**
     * Null when tag 1 is absent. The Adapter writes nothing for null, so a cleared field and a
     * missing field are indistinguishable on the wire.
     */
    public final Long time;

    public final Long pclose;

    public final Long open;

    public final Long close;

    public final Long high;

    public final Long low;

    public final Long avg;

    /**
     * Held as a signed Long but tagged UINT64. A wire value at or above 2^63 decodes as a negative
     * Long.
     */
    public final Long volume;

    public final Long amount;

    public final Long change;

    public final Long postAmount;

    /**
     * Encoded as UINT64 like volume, so the same sign caveat applies. postAmount, by contrast, is
     * signed INT64.
     */
    public final Long postVolume;

    /**
     * Integer field sent as INT32. A negative value still costs ten varint bytes because it is
     * sign-extended to 64 bits.
     */
    public final Integer roc;

    /**
     * Also INT32. Only roc and this field use 32-bit values in this message.
     */
    public final Integer turnoverRate;

    /**
     * Copies every builder field by reference. The boxed numbers are immutable, so reusing the
     * builder afterwards does not change this K-line.
     */
    public KLine(KLine.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.open = builder.open;
        this.close = builder.close;
        this.high = builder.high;
        this.low = builder.low;
        this.avg = builder.avg;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.change = builder.change;
        this.postAmount = builder.postAmount;
        this.postVolume = builder.postVolume;
        this.roc = builder.roc;
        this.turnoverRate = builder.turnoverRate;
    }

    @Override
    public KLine.Builder newBuilder()
    {
        // Seeds a fresh builder with all fourteen fields and the unknown bytes. Changing one field
        // and calling build yields a modified copy while the original stays unchanged.
        KLine.Builder builder = new KLine.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.open = open;
        builder.close = close;
        builder.high = high;
        builder.low = low;
        builder.avg = avg;
        builder.volume = volume;
        builder.amount = amount;
        builder.change = change;
        builder.postAmount = postAmount;
        builder.postVolume = postVolume;
        builder.roc = roc;
        builder.turnoverRate = turnoverRate;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof KLine)) return false;
        KLine o = (KLine) other;
        // Unknown bytes are compared first, then each field through null-safe Internal.equals. Two
        // K-lines with the same values but different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(open, o.open)
                && Internal.equals(close, o.close)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(avg, o.avg)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(change, o.change)
                && Internal.equals(postAmount, o.postAmount)
                && Internal.equals(postVolume, o.postVolume)
                && Internal.equals(roc, o.roc)
                && Internal.equals(turnoverRate, o.turnoverRate);
    }

    @Override
    public int hashCode()
    {
        // Hashes once into the inherited cache, where 0 means not computed. A message whose hash
        // truly equals 0 is rehashed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 when the field is
            // null. The field order here is fixed, and changing it changes every hash.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (close != null ? close.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (postAmount != null ? postAmount.hashCode() : 0);
            result = result * 37 + (postVolume != null ? postVolume.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            // Example of the final step: if the running result is r and turnoverRate is 7, the
            // result becomes r*37 + 7, since Integer.hashCode returns the value itself.
            result = result * 37 + (turnoverRate != null ? turnoverRate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (time != null) builder.append(", time=").append(time);
        if (pclose != null) builder.append(", pclose=").append(pclose);
        if (open != null) builder.append(", open=").append(open);
        if (close != null) builder.append(", close=").append(close);
        if (high != null) builder.append(", high=").append(high);
        if (low != null) builder.append(", low=").append(low);
        if (avg != null) builder.append(", avg=").append(avg);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (change != null) builder.append(", change=").append(change);
        if (postAmount != null) builder.append(", postAmount=").append(postAmount);
        if (postVolume != null) builder.append(", postVolume=").append(postVolume);
        if (roc != null) builder.append(", roc=").append(roc);
        if (turnoverRate != null) builder.append(", turnoverRate=").append(turnoverRate);
        // Each present field was appended with a leading ", ", and replace turns the first two
        // characters into the class prefix. When all fields are null the output is KLine{}.
        return builder.replace(0, 2, "KLine{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<KLine>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, KLine.class);
        }

        @Override
        public int encodedSize(KLine value)
        {
            // Every tag is at most 14, so each present field costs one key byte plus its varint.
            // Example: volume 300 costs 1 + 2 = 3 bytes, and a negative amount costs 1 + 10 = 11.
            // Null fields add 0.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.pclose)
                    + INT64.encodedSizeWithTag(3, value.open)
                    + INT64.encodedSizeWithTag(4, value.close)
                    + INT64.encodedSizeWithTag(5, value.high)
                    + INT64.encodedSizeWithTag(6, value.low)
                    + INT64.encodedSizeWithTag(7, value.avg)
                    + UINT64.encodedSizeWithTag(8, value.volume)
                    + INT64.encodedSizeWithTag(9, value.amount)
                    + INT64.encodedSizeWithTag(10, value.change)
                    + INT64.encodedSizeWithTag(11, value.postAmount)
                    + UINT64.encodedSizeWithTag(12, value.postVolume)
                    + INT32.encodedSizeWithTag(13, value.roc)
                    + INT32.encodedSizeWithTag(14, value.turnoverRate)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, KLine value) throws IOException
        {
            // Fields are written in ascending tag order, and the unknown bytes follow last,
            // matching the sum in encodedSize.
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.pclose);
            INT64.encodeWithTag(writer, 3, value.open);
            INT64.encodeWithTag(writer, 4, value.close);
            INT64.encodeWithTag(writer, 5, value.high);
            INT64.encodeWithTag(writer, 6, value.low);
            INT64.encodeWithTag(writer, 7, value.avg);
            // For the same long, UINT64 and INT64 write identical varint bits. The tag type
            // matters to readers that map uint64 to an unsigned type, where a negative Long
            // appears as a value at or above 2^63.
            UINT64.encodeWithTag(writer, 8, value.volume);
            INT64.encodeWithTag(writer, 9, value.amount);
            INT64.encodeWithTag(writer, 10, value.change);
            INT64.encodeWithTag(writer, 11, value.postAmount);
            UINT64.encodeWithTag(writer, 12, value.postVolume);
            INT32.encodeWithTag(writer, 13, value.roc);
            INT32.encodeWithTag(writer, 14, value.turnoverRate);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public KLine decode(ProtoReader reader) throws IOException
        {
            KLine.Builder builder = new KLine.Builder();
            // The token marks the start of this message and must be passed to
            // endMessageAndGetUnknownFields once nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Setters overwrite, so a tag that appears twice keeps its last value.
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPclose(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setOpen(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setClose(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setHigh(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setLow(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setAvg(INT64.decode(reader));
                        break;
                    case 8:
                        // Read back with UINT64, the same type used by encode for tag 8, so the
                        // raw 64 bits round-trip unchanged.
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setAmount(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setPostAmount(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setPostVolume(UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    case 14:
                        builder.setTurnoverRate(INT32.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 14 are buffered by the reader and later attached as
                        // unknownFields, so they are written back on re-encode.
                        reader.readUnknownField(tag);
                }
            }
            // Collects every skipped field read since beginMessage, which closes this message's
            // scope in the reader.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public KLine redact(KLine value)
        {
            // Keeps all fourteen values and drops only the unknown bytes.
            KLine.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<KLine, KLine.Builder>
    {
        public Long time;
        public Long pclose;
        public Long open;
        public Long close;
        public Long high;
        public Long low;
        public Long avg;
        public Long volume;
        public Long amount;
        public Long change;
        public Long postAmount;
        public Long postVolume;
        public Integer roc;
        public Integer turnoverRate;

        public KLine.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public KLine.Builder setPclose(Long pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public KLine.Builder setOpen(Long open)
        {
            this.open = open;
            return this;
        }

        public KLine.Builder setClose(Long close)
        {
            this.close = close;
            return this;
        }

        public KLine.Builder setHigh(Long high)
        {
            this.high = high;
            return this;
        }

        public KLine.Builder setLow(Long low)
        {
            this.low = low;
            return this;
        }

        public KLine.Builder setAvg(Long avg)
        {
            this.avg = avg;
            return this;
        }

        public KLine.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public KLine.Builder setAmount(Long amount)
        {
            this.amount = amount;
            return this;
        }

        public KLine.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public KLine.Builder setPostAmount(Long postAmount)
        {
            this.postAmount = postAmount;
            return this;
        }

        public KLine.Builder setPostVolume(Long postVolume)
        {
            this.postVolume = postVolume;
            return this;
        }

        public KLine.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        public KLine.Builder setTurnoverRate(Integer turnoverRate)
        {
            this.turnoverRate = turnoverRate;
            return this;
        }

        @Override
        public KLine build()
        {
            // Converts the buffered unknown fields into a ByteString and stores it with the
            // current field values in a new immutable K-line.
            return new KLine(this, buildUnknownFields());
        }
    }
}
