/*
 * Holds one point of a crypto time-sharing series as an immutable Wire protocol-buffer message. It
 * carries a time as a 64-bit integer and six text fields: price, avg, volume, amount, change and
 * roc. Builder gathers the values and build() passes them, with any unknown fields, to the
 * constructor. The nested Adapter turns the message into tags 1 to 7 and back, and ADAPTER is the
 * shared instance used for both directions. All fields are nullable, and a null field is neither
 * encoded nor printed.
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
 * One crypto time-sharing point.
 */
public final class CryptosTimeSharing extends Message<CryptosTimeSharing, CryptosTimeSharing.Builder>
{

    /**
     * Single shared codec. It holds no state, so concurrent encode and decode calls do not
     * interfere.
     */
    public static final ProtoAdapter<CryptosTimeSharing> ADAPTER = new Adapter();

    /**
     * Signed 64-bit varint under tag 1. It is the only numeric field in this message.
     */
    public final Long time;

    /**
     * The remaining six values are carried as strings, tags 2 to 7, exactly as received. This
     * class does no arithmetic on them, so any relation between avg, change and roc is not
     * enforced here.
     */
    public final String price;

    public final String avg;

    public final String volume;

    public final String amount;

    public final String change;

    public final String roc;

    /**
     * Takes builder values as they are, without validation. The unknownFields bytes are kept so
     * they can be written back out unchanged.
     */
    public CryptosTimeSharing(CryptosTimeSharing.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.price = builder.price;
        this.avg = builder.avg;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.change = builder.change;
        this.roc = builder.roc;
    }

    @Override
    public CryptosTimeSharing.Builder newBuilder()
    {
        // Produces a builder holding every field and the unknown bytes, so the usual change is one
        // setter call followed by build().
        CryptosTimeSharing.Builder builder = new CryptosTimeSharing.Builder();
        builder.time = time;
        builder.price = price;
        builder.avg = avg;
        builder.volume = volume;
        builder.amount = amount;
        builder.change = change;
        builder.roc = roc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosTimeSharing)) return false;
        CryptosTimeSharing o = (CryptosTimeSharing) other;
        // Compares unknown fields first, then each named field with a null-tolerant check, so two
        // messages with a null in the same field are still equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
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
        // Computed once and stored in the inherited hashCode field. Zero doubles as "not cached",
        // so a true hash of 0 is just recalculated each time.
        int result = hashCode;
        if (result == 0)
        {
            // Each step multiplies by 37 before adding the next field's hash, so swapping values
            // between two fields usually changes the result.
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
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
        if (price != null) builder.append(", price=").append(price);
        if (avg != null) builder.append(", avg=").append(avg);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        // Strips the leading ", " of the first present field. For example, time=5 and roc="1.2"
        // give ", time=5, roc=1.2", which becomes "CryptosTimeSharing{time=5, roc=1.2}". With
        // nothing set, the output is "CryptosTimeSharing{}".
        return builder.replace(0, 2, "CryptosTimeSharing{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosTimeSharing>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, CryptosTimeSharing.class);
        }

        @Override
        public int encodedSize(CryptosTimeSharing value)
        {
            // Must list the same tags and types as encode(), because the writer trusts this size
            // when it frames the message inside a parent.
            return INT64.encodedSizeWithTag(1, value.time)
                    + STRING.encodedSizeWithTag(2, value.price)
                    + STRING.encodedSizeWithTag(3, value.avg)
                    + STRING.encodedSizeWithTag(4, value.volume)
                    + STRING.encodedSizeWithTag(5, value.amount)
                    + STRING.encodedSizeWithTag(6, value.change)
                    + STRING.encodedSizeWithTag(7, value.roc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosTimeSharing value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            STRING.encodeWithTag(writer, 2, value.price);
            STRING.encodeWithTag(writer, 3, value.avg);
            STRING.encodeWithTag(writer, 4, value.volume);
            STRING.encodeWithTag(writer, 5, value.amount);
            STRING.encodeWithTag(writer, 6, value.change);
            STRING.encodeWithTag(writer, 7, value.roc);
            // Unknown fields go last, after tags 1 to 7, keeping fields added by newer senders
            // intact.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosTimeSharing decode(ProtoReader reader) throws IOException
        {
            CryptosTimeSharing.Builder builder = new CryptosTimeSharing.Builder();
            // The token returned by beginMessage() delimits this message. It must be passed back
            // to endMessageAndGetUnknownFields, or reading falls out of step with the input.
            long token = reader.beginMessage();
            // Runs until nextTag() signals the end with -1. Fields may arrive in any order, and
            // each case fills only its own builder slot.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPrice(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvg(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setVolume(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setAmount(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setChange(STRING.decode(reader));
                        break;
                    case 7:
                        // A repeated tag simply overwrites the earlier value.
                        builder.setRoc(STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is consumed and buffered by the reader rather than
                        // dropped, then attached below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosTimeSharing redact(CryptosTimeSharing value)
        {
            // Clears only the unknown fields; all seven known values carry over.
            CryptosTimeSharing.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CryptosTimeSharing, CryptosTimeSharing.Builder>
    {
        public Long time;
        public String price;
        public String avg;
        public String volume;
        public String amount;
        public String change;
        public String roc;

        /**
         * Setters return this builder for chaining. Setting null removes the field from the
         * encoded form.
         */
        public CryptosTimeSharing.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CryptosTimeSharing.Builder setPrice(String price)
        {
            this.price = price;
            return this;
        }

        public CryptosTimeSharing.Builder setAvg(String avg)
        {
            this.avg = avg;
            return this;
        }

        public CryptosTimeSharing.Builder setVolume(String volume)
        {
            this.volume = volume;
            return this;
        }

        public CryptosTimeSharing.Builder setAmount(String amount)
        {
            this.amount = amount;
            return this;
        }

        public CryptosTimeSharing.Builder setChange(String change)
        {
            this.change = change;
            return this;
        }

        public CryptosTimeSharing.Builder setRoc(String roc)
        {
            this.roc = roc;
            return this;
        }

        @Override
        public CryptosTimeSharing build()
        {
            // Freezes the current builder values and pending unknown fields into a new immutable
            // message. The builder stays usable afterwards.
            return new CryptosTimeSharing(this, buildUnknownFields());
        }
    }
}
