/*
 * Immutable Wire protobuf message with four optional 64-bit fields, each null when absent. Builder
 * collects values, build passes them with the buffered unknown fields to the constructor, and
 * newBuilder reverses that. Adapter encodes under tags 1 to 4 and decodes by feeding a fresh
 * Builder. Unrecognized tags are kept as unknown fields so they survive re-encoding, and equals
 * and hashCode include them.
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
 * Bond extension of QuoteData2.
 */
public final class Bond extends Message<Bond, Bond.Builder>
{

    public static final ProtoAdapter<Bond> ADAPTER = new Adapter();

    public final Long inVolume;

    public final Long outVolume;

    public final Long marketValue;

    public final Long floatValue;

    public Bond(Bond.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.inVolume = builder.inVolume;
        this.outVolume = builder.outVolume;
        this.marketValue = builder.marketValue;
        this.floatValue = builder.floatValue;
    }

    @Override
    public Bond.Builder newBuilder()
    {
        Bond.Builder builder = new Bond.Builder();
        builder.inVolume = inVolume;
        builder.outVolume = outVolume;
        builder.marketValue = marketValue;
        builder.floatValue = floatValue;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Bond)) return false;
        Bond o = (Bond) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(inVolume, o.inVolume)
                && Internal.equals(outVolume, o.outVolume)
                && Internal.equals(marketValue, o.marketValue)
                && Internal.equals(floatValue, o.floatValue);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed yet, so
        // a message whose hash works out to 0 is recomputed on each call. A null field adds 0
        // before the next multiply by 37.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (inVolume != null ? inVolume.hashCode() : 0);
            result = result * 37 + (outVolume != null ? outVolume.hashCode() : 0);
            result = result * 37 + (marketValue != null ? marketValue.hashCode() : 0);
            result = result * 37 + (floatValue != null ? floatValue.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Each non-null field is appended with a leading ", ", and replace swaps those first two
        // chars for "Bond{": inVolume=5 alone gives "Bond{inVolume=5}". With every field null the
        // builder is empty, replace clamps its end to length 0, and the result is "Bond{}".
        StringBuilder builder = new StringBuilder();
        if (inVolume != null) builder.append(", inVolume=").append(inVolume);
        if (outVolume != null) builder.append(", outVolume=").append(outVolume);
        if (marketValue != null) builder.append(", marketValue=").append(marketValue);
        if (floatValue != null) builder.append(", floatValue=").append(floatValue);
        return builder.replace(0, 2, "Bond{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Bond>
    {
        Adapter()
        {
            // Length-delimited because a message is embedded as a length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Bond.class);
        }

        @Override
        public int encodedSize(Bond value)
        {
            // Must stay in step with encode, tag for tag and adapter for adapter, since this size
            // becomes the length prefix when a Bond is nested. A null field adds 0, and INT64
            // spends ten bytes on a negative value.
            return UINT64.encodedSizeWithTag(1, value.inVolume)
                    + UINT64.encodedSizeWithTag(2, value.outVolume)
                    + INT64.encodedSizeWithTag(3, value.marketValue)
                    + INT64.encodedSizeWithTag(4, value.floatValue)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Bond value) throws IOException
        {
            UINT64.encodeWithTag(writer, 1, value.inVolume);
            UINT64.encodeWithTag(writer, 2, value.outVolume);
            INT64.encodeWithTag(writer, 3, value.marketValue);
            INT64.encodeWithTag(writer, 4, value.floatValue);
            // Unknown fields go last, as the raw bytes captured by decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Bond decode(ProtoReader reader) throws IOException
        {
            Bond.Builder builder = new Bond.Builder();
            // The token from beginMessage marks this message's bounds; nextTag returns -1 once
            // they are reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag calls the setter again and overwrites the earlier value,
                        // so the last occurrence wins.
                        builder.setInVolume(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOutVolume(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMarketValue(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setFloatValue(INT64.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are skipped and buffered, then returned by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Bond redact(Bond value)
        {
            // Only unknown fields are dropped; no field here is marked redacted, so all four
            // values stay.
            Bond.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Bond, Bond.Builder>
    {
        public Long inVolume;
        public Long outVolume;
        public Long marketValue;
        public Long floatValue;

        /**
         * Setters return the builder for chaining, and passing null clears the field.
         */
        public Bond.Builder setInVolume(Long inVolume)
        {
            this.inVolume = inVolume;
            return this;
        }

        public Bond.Builder setOutVolume(Long outVolume)
        {
            this.outVolume = outVolume;
            return this;
        }

        public Bond.Builder setMarketValue(Long marketValue)
        {
            this.marketValue = marketValue;
            return this;
        }

        public Bond.Builder setFloatValue(Long floatValue)
        {
            this.floatValue = floatValue;
            return this;
        }

        @Override
        public Bond build()
        {
            // buildUnknownFields gathers the bytes added through addUnknownFields.
            return new Bond(this, buildUnknownFields());
        }
    }
}
