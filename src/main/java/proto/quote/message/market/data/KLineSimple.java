/*
 * Immutable protobuf message for a reduced K-line. It has eight optional signed 64-bit fields
 * (time, pclose, open, close, high, low, avg and change under tags 1 to 8) and a signed 32-bit roc
 * under tag 9. Construction goes only through the Builder. The Adapter decodes by filling a
 * Builder per tag and encodes in tag order, appending any unrecognised bytes it kept. Its tag
 * numbers differ from KLine's for the same names: change is 8 here but 10 there, and roc is 9 here
 * but 13 there. The two messages therefore cannot decode each other's bytes field for field.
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
 * One CFD or FX K-line.
 */
public final class KLineSimple extends Message<KLineSimple, KLineSimple.Builder>
{

    /**
     * The single codec for this type, handed to the superclass by the constructor. Every encode,
     * decode and redact of this message goes through it.
     */
    public static final ProtoAdapter<KLineSimple> ADAPTER = new Adapter();

    /**
     * Null means tag 1 was absent or never set. Null fields are omitted on output, not written as
     * 0.
     */
    public final Long time;

    public final Long pclose;

    public final Long open;

    public final Long close;

    public final Long high;

    public final Long low;

    public final Long avg;

    /**
     * Tag 8 here. Bytes produced by KLine carry volume under tag 8, so decoding them with this
     * class would put volume into change.
     */
    public final Long change;

    /**
     * Integer sent as INT32 under tag 9. A negative roc is sign-extended to a ten-byte varint.
     */
    public final Integer roc;

    /**
     * Copies the nine builder fields by reference. The boxed values are immutable, so later
     * builder changes do not affect this message.
     */
    public KLineSimple(KLineSimple.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.open = builder.open;
        this.close = builder.close;
        this.high = builder.high;
        this.low = builder.low;
        this.avg = builder.avg;
        this.change = builder.change;
        this.roc = builder.roc;
    }

    @Override
    public KLineSimple.Builder newBuilder()
    {
        // Returns a builder preloaded with all nine fields and the unknown bytes. Calling build on
        // it unchanged gives an equal message.
        KLineSimple.Builder builder = new KLineSimple.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.open = open;
        builder.close = close;
        builder.high = high;
        builder.low = low;
        builder.avg = avg;
        builder.change = change;
        builder.roc = roc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof KLineSimple)) return false;
        KLineSimple o = (KLineSimple) other;
        // The unknown bytes must match as well as each field, so a copy with extra tags is not
        // equal. Null equals null through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(open, o.open)
                && Internal.equals(close, o.close)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(avg, o.avg)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc);
    }

    @Override
    public int hashCode()
    {
        // Computed on first use and cached in the superclass field, where 0 means not yet
        // computed. A hash that is genuinely 0 is recomputed each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step is result*37 plus the field's hash, or 0 for null. Example: with
            // unknown-bytes hash u and only time 2 set, the result is (u*37 + 2) followed by eight
            // more multiplications by 37.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (close != null ? close.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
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
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        // Removes the leading ", " of the first present field by replacing two characters with the
        // prefix. With every field null the result is KLineSimple{}.
        return builder.replace(0, 2, "KLineSimple{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<KLineSimple>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, KLineSimple.class);
        }

        @Override
        public int encodedSize(KLineSimple value)
        {
            // All nine tags are below 16, so each present field costs one key byte plus its
            // varint. Example: open 127 costs 1 + 1 = 2 bytes, and open 128 costs 1 + 2 = 3. A
            // negative value costs 1 + 10.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.pclose)
                    + INT64.encodedSizeWithTag(3, value.open)
                    + INT64.encodedSizeWithTag(4, value.close)
                    + INT64.encodedSizeWithTag(5, value.high)
                    + INT64.encodedSizeWithTag(6, value.low)
                    + INT64.encodedSizeWithTag(7, value.avg)
                    + INT64.encodedSizeWithTag(8, value.change)
                    + INT32.encodedSizeWithTag(9, value.roc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, KLineSimple value) throws IOException
        {
            // Known fields are written in ascending tag order, then the retained unknown bytes,
            // keeping the byte count equal to encodedSize.
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.pclose);
            INT64.encodeWithTag(writer, 3, value.open);
            INT64.encodeWithTag(writer, 4, value.close);
            INT64.encodeWithTag(writer, 5, value.high);
            INT64.encodeWithTag(writer, 6, value.low);
            INT64.encodeWithTag(writer, 7, value.avg);
            INT64.encodeWithTag(writer, 8, value.change);
            INT32.encodeWithTag(writer, 9, value.roc);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public KLineSimple decode(ProtoReader reader) throws IOException
        {
            KLineSimple.Builder builder = new KLineSimple.Builder();
            // The token returned here must go to endMessageAndGetUnknownFields after nextTag
            // returns -1, the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each setter overwrites, so the last occurrence of a repeated tag is the
                        // one kept.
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
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags, including those KLine uses beyond 9, are buffered by
                        // the reader instead of being lost.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the buffered unknown fields before building, so encode writes them back
            // unchanged.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public KLineSimple redact(KLineSimple value)
        {
            // Keeps every known value and removes only the unknown bytes.
            KLineSimple.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<KLineSimple, KLineSimple.Builder>
    {
        public Long time;
        public Long pclose;
        public Long open;
        public Long close;
        public Long high;
        public Long low;
        public Long avg;
        public Long change;
        public Integer roc;

        public KLineSimple.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public KLineSimple.Builder setPclose(Long pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public KLineSimple.Builder setOpen(Long open)
        {
            this.open = open;
            return this;
        }

        public KLineSimple.Builder setClose(Long close)
        {
            this.close = close;
            return this;
        }

        public KLineSimple.Builder setHigh(Long high)
        {
            this.high = high;
            return this;
        }

        public KLineSimple.Builder setLow(Long low)
        {
            this.low = low;
            return this;
        }

        public KLineSimple.Builder setAvg(Long avg)
        {
            this.avg = avg;
            return this;
        }

        public KLineSimple.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public KLineSimple.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        @Override
        public KLineSimple build()
        {
            // Converts the buffered unknown fields into a ByteString and stores it with the
            // current nine fields in a new immutable message.
            return new KLineSimple(this, buildUnknownFields());
        }
    }
}
