/*
 * Immutable protobuf message for one point of a series. It carries four signed 64-bit values
 * (time, pclose, price and change under tags 1 to 4) and a signed 32-bit roc under tag 5, each
 * optional. Instances are made only through the Builder. The Adapter decodes by filling a Builder
 * field by field, encodes in ascending tag order, and keeps unrecognised tags as raw bytes that it
 * appends on output. equals, hashCode and toString each cover the same five fields, and equals and
 * hashCode also cover the unknown bytes.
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
 * One FX time-sharing point.
 */
public final class FxTimeSharing extends Message<FxTimeSharing, FxTimeSharing.Builder>
{

    /**
     * The single codec for this type, passed to the superclass by every constructor call.
     */
    public static final ProtoAdapter<FxTimeSharing> ADAPTER = new Adapter();

    /**
     * Null means tag 1 was absent. The Adapter writes nothing for null, so an unset time survives
     * a round trip as null, not 0.
     */
    public final Long time;

    public final Long pclose;

    public final Long price;

    public final Long change;

    /**
     * Stored as Integer and encoded as INT32. A negative roc is sign-extended to ten varint bytes,
     * the same size as a negative long.
     */
    public final Integer roc;

    /**
     * Copies each builder field by reference. Long and Integer are immutable, so later changes to
     * the builder do not reach this message.
     */
    public FxTimeSharing(FxTimeSharing.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.price = builder.price;
        this.change = builder.change;
        this.roc = builder.roc;
    }

    @Override
    public FxTimeSharing.Builder newBuilder()
    {
        // Returns a builder seeded with all five fields and the unknown bytes. Modifying it and
        // calling build gives a changed copy while this instance stays the same.
        FxTimeSharing.Builder builder = new FxTimeSharing.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.price = price;
        builder.change = change;
        builder.roc = roc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof FxTimeSharing)) return false;
        FxTimeSharing o = (FxTimeSharing) other;
        // A null-safe comparison of each field, preceded by the unknown bytes. A point decoded
        // from bytes with extra tags therefore differs from one built with only these five fields.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(price, o.price)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc);
    }

    @Override
    public int hashCode()
    {
        // Computed once and stored in the inherited cache. The fields are final, so the cached
        // value never goes stale, but a true result of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            // Integer.hashCode is the value itself, so roc 12 adds exactly 12 at this last step.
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
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        // Strips the leading ", " of the first present field. With every field null the result is
        // FxTimeSharing{}.
        return builder.replace(0, 2, "FxTimeSharing{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<FxTimeSharing>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, FxTimeSharing.class);
        }

        @Override
        public int encodedSize(FxTimeSharing value)
        {
            // Each tag is below 16, so each present field costs one key byte plus its varint.
            // Example: time 1,000 costs 1 + 2 bytes, because 1,000 is under 16,384. change -3
            // costs 1 + 10 bytes. Absent fields add nothing.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.pclose)
                    + INT64.encodedSizeWithTag(3, value.price)
                    + INT64.encodedSizeWithTag(4, value.change)
                    + INT32.encodedSizeWithTag(5, value.roc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FxTimeSharing value) throws IOException
        {
            // The order here must match the sizes summed in encodedSize, and the unknown bytes go
            // last.
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.pclose);
            INT64.encodeWithTag(writer, 3, value.price);
            INT64.encodeWithTag(writer, 4, value.change);
            INT32.encodeWithTag(writer, 5, value.roc);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FxTimeSharing decode(ProtoReader reader) throws IOException
        {
            FxTimeSharing.Builder builder = new FxTimeSharing.Builder();
            // The token scopes reading to this message's bytes and must be passed to
            // endMessageAndGetUnknownFields after nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each setter overwrites, so when a tag appears more than once the last
                        // value wins.
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPclose(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setPrice(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are buffered by the reader and become the message's
                        // unknownFields instead of being lost.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public FxTimeSharing redact(FxTimeSharing value)
        {
            // Keeps all five values and removes only the unknown bytes.
            FxTimeSharing.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FxTimeSharing, FxTimeSharing.Builder>
    {
        public Long time;
        public Long pclose;
        public Long price;
        public Long change;
        public Integer roc;

        public FxTimeSharing.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public FxTimeSharing.Builder setPclose(Long pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public FxTimeSharing.Builder setPrice(Long price)
        {
            this.price = price;
            return this;
        }

        public FxTimeSharing.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public FxTimeSharing.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        @Override
        public FxTimeSharing build()
        {
            // Converts the buffered unknown fields into a ByteString and stores it with the
            // current field values in a new immutable point.
            return new FxTimeSharing(this, buildUnknownFields());
        }
    }
}
