/*
 * Holds one crypto K-line as an immutable Wire protobuf message: a time as INT64 under tag 1 and
 * nine values kept as strings under tags 2 to 10, written and read as text with no numeric
 * parsing. Values are set on CryptosKLine.Builder, and build() copies them, with any unknown field
 * bytes, into the final fields. The nested Adapter encodes non-null fields in tag order and
 * decodes tags back into a fresh Builder. newBuilder reverses build, so a decoded line can be
 * edited and re-encoded with its unrecognised fields intact.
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
 * One crypto K-line.
 */
public final class CryptosKLine extends Message<CryptosKLine, CryptosKLine.Builder>
{

    /**
     * Single codec that every instance passes to the base class through super(ADAPTER, ...);
     * messages that nest a K-line use it to encode this type.
     */
    public static final ProtoAdapter<CryptosKLine> ADAPTER = new Adapter();

    /**
     * Every field is null when its tag was absent on the wire or never set, and encode and
     * encodedSize skip null fields.
     */
    public final Long time;

    /**
     * The string fields are never parsed, so an empty string and null stay distinct: an empty
     * string is still encoded under its tag, and equals treats the two as different.
     */
    public final String pclose;

    public final String open;

    public final String close;

    public final String high;

    public final String low;

    public final String volume;

    public final String amount;

    public final String change;

    public final String roc;

    public CryptosKLine(CryptosKLine.Builder builder, ByteString unknownFields)
    {
        // The base class keeps the unknown bytes for unknownFields() and for re-encoding.
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.open = builder.open;
        this.close = builder.close;
        this.high = builder.high;
        this.low = builder.low;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.change = builder.change;
        this.roc = builder.roc;
    }

    @Override
    public CryptosKLine.Builder newBuilder()
    {
        CryptosKLine.Builder builder = new CryptosKLine.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.open = open;
        builder.close = close;
        builder.high = high;
        builder.low = low;
        builder.volume = volume;
        builder.amount = amount;
        builder.change = change;
        builder.roc = roc;
        // Copying the unknown bytes lets build() on this builder give a message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosKLine)) return false;
        CryptosKLine o = (CryptosKLine) other;
        // Unknown field bytes take part in equality along with all ten fields, and strings compare
        // as exact text, so "1.50" and "1.5" differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(open, o.open)
                && Internal.equals(close, o.close)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field in the Message base class, and 0 means not yet computed, so a
        // hash that comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // For an unknown-fields hash h and time 7L, the result so far is h*37 + 7. A null
            // field adds 0 but still multiplies by 37, so the position of each field changes the
            // result.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (close != null ? close.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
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
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        // With time=1 and close="2.5", the buffer ", time=1, close=2.5" becomes
        // "CryptosKLine{time=1, close=2.5}", and string values appear without quotes; with no
        // fields set, the result is "CryptosKLine{}".
        return builder.replace(0, 2, "CryptosKLine{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosKLine>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because a nested K-line is written as a length-prefixed block of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CryptosKLine.class);
        }

        @Override
        public int encodedSize(CryptosKLine value)
        {
            // This must equal the number of bytes encode writes, because nesting uses it for the
            // length prefix; null fields add 0.
            return INT64.encodedSizeWithTag(1, value.time)
                    + STRING.encodedSizeWithTag(2, value.pclose)
                    + STRING.encodedSizeWithTag(3, value.open)
                    + STRING.encodedSizeWithTag(4, value.close)
                    + STRING.encodedSizeWithTag(5, value.high)
                    + STRING.encodedSizeWithTag(6, value.low)
                    + STRING.encodedSizeWithTag(7, value.volume)
                    + STRING.encodedSizeWithTag(8, value.amount)
                    + STRING.encodedSizeWithTag(9, value.change)
                    + STRING.encodedSizeWithTag(10, value.roc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosKLine value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            STRING.encodeWithTag(writer, 2, value.pclose);
            STRING.encodeWithTag(writer, 3, value.open);
            STRING.encodeWithTag(writer, 4, value.close);
            STRING.encodeWithTag(writer, 5, value.high);
            STRING.encodeWithTag(writer, 6, value.low);
            STRING.encodeWithTag(writer, 7, value.volume);
            STRING.encodeWithTag(writer, 8, value.amount);
            STRING.encodeWithTag(writer, 9, value.change);
            STRING.encodeWithTag(writer, 10, value.roc);
            // Unknown bytes are appended unchanged after the known tags, so unrecognised fields
            // survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosKLine decode(ProtoReader reader) throws IOException
        {
            CryptosKLine.Builder builder = new CryptosKLine.Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields once
            // nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter, so the
                        // last occurrence on the wire wins.
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPclose(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setOpen(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setClose(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setHigh(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setLow(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setVolume(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setAmount(STRING.decode(reader));
                        break;
                    case 9:
                        builder.setChange(STRING.decode(reader));
                        break;
                    case 10:
                        builder.setRoc(STRING.decode(reader));
                        break;
                    default:
                        // The reader keeps the bytes of the skipped tag and returns them from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosKLine redact(CryptosKLine value)
        {
            // All ten fields are kept, and only the unknown bytes are dropped.
            CryptosKLine.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder of field values; each setter returns the builder so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<CryptosKLine, CryptosKLine.Builder>
    {
        public Long time;
        public String pclose;
        public String open;
        public String close;
        public String high;
        public String low;
        public String volume;
        public String amount;
        public String change;
        public String roc;

        public CryptosKLine.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CryptosKLine.Builder setPclose(String pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public CryptosKLine.Builder setOpen(String open)
        {
            this.open = open;
            return this;
        }

        public CryptosKLine.Builder setClose(String close)
        {
            this.close = close;
            return this;
        }

        public CryptosKLine.Builder setHigh(String high)
        {
            this.high = high;
            return this;
        }

        public CryptosKLine.Builder setLow(String low)
        {
            this.low = low;
            return this;
        }

        public CryptosKLine.Builder setVolume(String volume)
        {
            this.volume = volume;
            return this;
        }

        public CryptosKLine.Builder setAmount(String amount)
        {
            this.amount = amount;
            return this;
        }

        public CryptosKLine.Builder setChange(String change)
        {
            this.change = change;
            return this;
        }

        public CryptosKLine.Builder setRoc(String roc)
        {
            this.roc = roc;
            return this;
        }

        @Override
        public CryptosKLine build()
        {
            // Takes a snapshot of the current values and unknown bytes as a new immutable K-line.
            return new CryptosKLine(this, buildUnknownFields());
        }
    }
}
