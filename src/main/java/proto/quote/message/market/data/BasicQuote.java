/*
 * Holds one immutable quote record of eleven optional Long fields and two optional Integer fields,
 * and converts it to and from protobuf bytes with Wire. Values are staged in Builder, frozen by
 * build() together with any unrecognised field bytes, and reopened for edits with newBuilder().
 * ADAPTER sizes and writes each non-null field under its fixed tag 1 to 13, and decode rebuilds
 * the object tag by tag through a new Builder. Any field may be null when it was never set or was
 * absent on the wire.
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
 * Basic quote of a CFD or FX security.
 */
public final class BasicQuote extends Message<BasicQuote, BasicQuote.Builder>
{

    /**
     * Kept by the Message superclass and used when an instance encodes itself; it holds no
     * per-message state, so one instance serves every message.
     */
    public static final ProtoAdapter<BasicQuote> ADAPTER = new Adapter();

    public final Long time;

    public final Long pclose;

    public final Long open;

    public final Long now;

    public final Long high;

    public final Long low;

    public final Long close;

    public final Long volume;

    public final Long amount;

    public final Long change;

    public final Long avg;

    public final Integer roc;

    public final Integer amp;

    /**
     * Reads each builder field once at construction; because these fields are final, later changes
     * to the builder leave this instance as it was.
     */
    public BasicQuote(BasicQuote.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.open = builder.open;
        this.now = builder.now;
        this.high = builder.high;
        this.low = builder.low;
        this.close = builder.close;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.change = builder.change;
        this.avg = builder.avg;
        this.roc = builder.roc;
        this.amp = builder.amp;
    }

    @Override
    public BasicQuote.Builder newBuilder()
    {
        BasicQuote.Builder builder = new BasicQuote.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.open = open;
        builder.now = now;
        builder.high = high;
        builder.low = low;
        builder.close = close;
        builder.volume = volume;
        builder.amount = amount;
        builder.change = change;
        builder.avg = avg;
        builder.roc = roc;
        builder.amp = amp;
        // Carrying unknown fields into the builder means that decoding, editing and re-encoding
        // keeps tags this class does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BasicQuote)) return false;
        BasicQuote o = (BasicQuote) other;
        // Equality includes the raw unknown-field bytes, so otherwise identical quotes differ if
        // one carries extra tags; Internal.equals counts two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(open, o.open)
                && Internal.equals(now, o.now)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(close, o.close)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(change, o.change)
                && Internal.equals(avg, o.avg)
                && Internal.equals(roc, o.roc)
                && Internal.equals(amp, o.amp);
    }

    @Override
    public int hashCode()
    {
        // Reuses the hashCode field inherited from Message as a cache; 0 means not computed yet,
        // so the fold is rebuilt on each call only when it truly comes out 0, and it gives a
        // stable answer since no field changes.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Folds field hashes in declaration order, multiplying by 37 at each step and adding 0
            // for a null; with h the unknown-fields hash and only amp set to 2, the result is
            // h*37^13 + 2, wrapping in int arithmetic.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (now != null ? now.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (close != null ? close.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            result = result * 37 + (amp != null ? amp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields appear, each as a ", name=value" piece appended in declaration
        // order.
        if (time != null) builder.append(", time=").append(time);
        if (pclose != null) builder.append(", pclose=").append(pclose);
        if (open != null) builder.append(", open=").append(open);
        if (now != null) builder.append(", now=").append(now);
        if (high != null) builder.append(", high=").append(high);
        if (low != null) builder.append(", low=").append(low);
        if (close != null) builder.append(", close=").append(close);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (change != null) builder.append(", change=").append(change);
        if (avg != null) builder.append(", avg=").append(avg);
        if (roc != null) builder.append(", roc=").append(roc);
        if (amp != null) builder.append(", amp=").append(amp);
        // Replacing the first two characters with "BasicQuote{" removes the leading comma; with
        // every field null the builder is empty, replace clamps its end to 0, and the output is
        // "BasicQuote{}".
        return builder.replace(0, 2, "BasicQuote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BasicQuote>
    {
        Adapter()
        {
            // LENGTH_DELIMITED frames this message with a size prefix wherever it is nested in
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, BasicQuote.class);
        }

        @Override
        public int encodedSize(BasicQuote value)
        {
            // Has to stay in step with encode, tag for tag and adapter for adapter, since a parent
            // writes this total as the length prefix before the bytes encode produces; null fields
            // add 0.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.pclose)
                    + INT64.encodedSizeWithTag(3, value.open)
                    + INT64.encodedSizeWithTag(4, value.now)
                    + INT64.encodedSizeWithTag(5, value.high)
                    + INT64.encodedSizeWithTag(6, value.low)
                    + INT64.encodedSizeWithTag(7, value.close)
                    + UINT64.encodedSizeWithTag(8, value.volume)
                    + INT64.encodedSizeWithTag(9, value.amount)
                    + INT64.encodedSizeWithTag(10, value.change)
                    + INT64.encodedSizeWithTag(11, value.avg)
                    + INT32.encodedSizeWithTag(12, value.roc)
                    + INT32.encodedSizeWithTag(13, value.amp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BasicQuote value) throws IOException
        {
            // Writes in ascending tag order and skips null fields, then appends the unknown-field
            // bytes unchanged.
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.pclose);
            INT64.encodeWithTag(writer, 3, value.open);
            INT64.encodeWithTag(writer, 4, value.now);
            INT64.encodeWithTag(writer, 5, value.high);
            INT64.encodeWithTag(writer, 6, value.low);
            INT64.encodeWithTag(writer, 7, value.close);
            // volume is the only UINT64 field; decode reads tag 8 with UINT64 as well, and the two
            // have to change together.
            UINT64.encodeWithTag(writer, 8, value.volume);
            INT64.encodeWithTag(writer, 9, value.amount);
            INT64.encodeWithTag(writer, 10, value.change);
            INT64.encodeWithTag(writer, 11, value.avg);
            INT32.encodeWithTag(writer, 12, value.roc);
            INT32.encodeWithTag(writer, 13, value.amp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BasicQuote decode(ProtoReader reader) throws IOException
        {
            BasicQuote.Builder builder = new BasicQuote.Builder();
            // The token from beginMessage marks this message's extent and is handed back to
            // endMessageAndGetUnknownFields after the loop.
            long token = reader.beginMessage();
            // Loops until nextTag reports -1 at the message end; tags may come in any order, and a
            // repeated tag simply overwrites the earlier value through its setter.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPclose(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setOpen(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setNow(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setHigh(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setLow(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setClose(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setAmount(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 11:
                        builder.setAvg(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    case 13:
                        builder.setAmp(INT32.decode(reader));
                        break;
                    default:
                        // The reader consumes and buffers unknown tags so that parsing continues
                        // without losing them.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the buffered unknown bytes to the builder, so the built quote re-encodes
            // them.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BasicQuote redact(BasicQuote value)
        {
            // Only unknown fields are removed; all thirteen known values pass through as they are.
            BasicQuote.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields plus chaining setters; nothing is validated, and a field left null is simply
     * absent from the encoded bytes.
     */
    public static final class Builder extends Message.Builder<BasicQuote, BasicQuote.Builder>
    {
        public Long time;
        public Long pclose;
        public Long open;
        public Long now;
        public Long high;
        public Long low;
        public Long close;
        public Long volume;
        public Long amount;
        public Long change;
        public Long avg;
        public Integer roc;
        public Integer amp;

        /**
         * Each setter overwrites its field, null included, and returns the same builder for
         * chaining.
         */
        public BasicQuote.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public BasicQuote.Builder setPclose(Long pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public BasicQuote.Builder setOpen(Long open)
        {
            this.open = open;
            return this;
        }

        public BasicQuote.Builder setNow(Long now)
        {
            this.now = now;
            return this;
        }

        public BasicQuote.Builder setHigh(Long high)
        {
            this.high = high;
            return this;
        }

        public BasicQuote.Builder setLow(Long low)
        {
            this.low = low;
            return this;
        }

        public BasicQuote.Builder setClose(Long close)
        {
            this.close = close;
            return this;
        }

        public BasicQuote.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public BasicQuote.Builder setAmount(Long amount)
        {
            this.amount = amount;
            return this;
        }

        public BasicQuote.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public BasicQuote.Builder setAvg(Long avg)
        {
            this.avg = avg;
            return this;
        }

        public BasicQuote.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        public BasicQuote.Builder setAmp(Integer amp)
        {
            this.amp = amp;
            return this;
        }

        @Override
        public BasicQuote build()
        {
            // Hands the builder and its accumulated unknown bytes to the constructor, which copies
            // the public fields.
            return new BasicQuote(this, buildUnknownFields());
        }
    }
}
