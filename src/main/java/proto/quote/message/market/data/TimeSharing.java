/*
 * Holds one immutable message of eight optional numeric fields and converts it to and from
 * protobuf wire bytes with the Wire library. The Builder gathers values, the constructor copies
 * them into final fields, and newBuilder copies them back for changes. The shared ADAPTER is the
 * only byte path: decode reads tags 1 to 8 into a Builder and keeps any other tag as unknown
 * bytes, and encodedSize and encode go through the same tags in the same order before appending
 * those bytes. equals, hashCode and toString all cover the same eight fields.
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
 * One time-sharing point.
 */
public final class TimeSharing extends Message<TimeSharing, TimeSharing.Builder>
{

    /**
     * One stateless adapter shared by every TimeSharing and passed to the Message constructor.
     */
    public static final ProtoAdapter<TimeSharing> ADAPTER = new Adapter();

    public final Long time;

    public final Long pclose;

    public final Long price;

    public final Long avg;

    /**
     * Read and written as uint64, unlike the other Long fields, so a count above Long.MAX_VALUE
     * appears here as a negative Long.
     */
    public final Long volume;

    public final Long amount;

    public final Long change;

    /**
     * Encoded as int32, so a negative value is sign-extended and takes 10 varint bytes.
     */
    public final Integer roc;

    /**
     * Copies the builder's values without checks, so any of the eight fields may be null.
     */
    public TimeSharing(TimeSharing.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.price = builder.price;
        this.avg = builder.avg;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.change = builder.change;
        this.roc = builder.roc;
    }

    @Override
    public TimeSharing.Builder newBuilder()
    {
        TimeSharing.Builder builder = new TimeSharing.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.price = price;
        builder.avg = avg;
        builder.volume = volume;
        builder.amount = amount;
        builder.change = change;
        builder.roc = roc;
        // Keeping the unknown fields means newBuilder().build() still equals the original and
        // re-encodes to the same tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof TimeSharing)) return false;
        TimeSharing o = (TimeSharing) other;
        // Unknown bytes take part in the comparison, so two messages with equal known fields can
        // still differ; two nulls compare as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(price, o.price)
                && Internal.equals(avg, o.avg)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field with 0 meaning not yet computed. The int
        // arithmetic wraps on overflow; with all eight fields null the result is the
        // unknown-fields hash multiplied by 37 eight times.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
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
        if (price != null) builder.append(", price=").append(price);
        if (avg != null) builder.append(", avg=").append(avg);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        // Every present field adds a leading ", ", and replace(0, 2, ...) turns the first one into
        // the prefix. For example, with only price = 5 the result is TimeSharing{price=5}, and
        // with no fields it is TimeSharing{}.
        return builder.replace(0, 2, "TimeSharing{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<TimeSharing>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, TimeSharing.class);
        }

        @Override
        public int encodedSize(TimeSharing value)
        {
            // Must equal the byte count encode produces, because an enclosing message uses it as
            // the length prefix; a null field adds nothing. Example: time = -1 costs 1 tag byte
            // plus 10 varint bytes.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.pclose)
                    + INT64.encodedSizeWithTag(3, value.price)
                    + INT64.encodedSizeWithTag(4, value.avg)
                    + UINT64.encodedSizeWithTag(5, value.volume)
                    + INT64.encodedSizeWithTag(6, value.amount)
                    + INT64.encodedSizeWithTag(7, value.change)
                    + INT32.encodedSizeWithTag(8, value.roc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TimeSharing value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.pclose);
            INT64.encodeWithTag(writer, 3, value.price);
            INT64.encodeWithTag(writer, 4, value.avg);
            UINT64.encodeWithTag(writer, 5, value.volume);
            INT64.encodeWithTag(writer, 6, value.amount);
            INT64.encodeWithTag(writer, 7, value.change);
            INT32.encodeWithTag(writer, 8, value.roc);
            // Unknown bytes always follow the eight known tags, whatever their position in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TimeSharing decode(ProtoReader reader) throws IOException
        {
            TimeSharing.Builder builder = new TimeSharing.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag appears twice, the later
            // setter call replaces the earlier value.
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
                        builder.setPrice(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setAvg(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setAmount(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are buffered by the reader and returned by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TimeSharing redact(TimeSharing value)
        {
            TimeSharing.Builder builder = value.newBuilder();
            // Drops only the unknown fields; every declared field is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields or chained setters may be used; build does not validate, so an unset field is
     * null in the built message.
     */
    public static final class Builder extends Message.Builder<TimeSharing, TimeSharing.Builder>
    {
        public Long time;
        public Long pclose;
        public Long price;
        public Long avg;
        public Long volume;
        public Long amount;
        public Long change;
        public Integer roc;

        public TimeSharing.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public TimeSharing.Builder setPclose(Long pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public TimeSharing.Builder setPrice(Long price)
        {
            this.price = price;
            return this;
        }

        public TimeSharing.Builder setAvg(Long avg)
        {
            this.avg = avg;
            return this;
        }

        public TimeSharing.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public TimeSharing.Builder setAmount(Long amount)
        {
            this.amount = amount;
            return this;
        }

        public TimeSharing.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public TimeSharing.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        @Override
        public TimeSharing build()
        {
            return new TimeSharing(this, buildUnknownFields());
        }
    }
}
