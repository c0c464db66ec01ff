/*
 * Holds one closing auction session record as an immutable Wire protobuf message and converts it
 * to and from protobuf bytes. Values are set on Cas.Builder, and build() copies them, with any
 * unknown field bytes, into the final fields. The nested Adapter writes each non-null field under
 * its tag, 1 to 7, and reads tags back into a fresh Builder. newBuilder reverses build, so a
 * decoded message can be edited and re-encoded without losing unrecognised fields. equals and
 * hashCode cover all seven fields plus the unknown bytes.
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
 * Closing auction session data.
 */
public final class Cas extends Message<Cas, Cas.Builder>
{

    /**
     * Single codec that every instance passes to the base class through super(ADAPTER, ...);
     * messages that nest a Cas use it to encode and decode this type.
     */
    public static final ProtoAdapter<Cas> ADAPTER = new Adapter();

    /**
     * Every field is null when its tag was absent on the wire or never set on the builder, and
     * encode and encodedSize skip null fields.
     */
    public final Long value1;

    public final Long value2;

    public final Long value3;

    public final Long value4;

    public final CasType casType;

    public final Long count;

    /**
     * Read and written as UINT64 under tag 7, unlike the INT64 fields, but held in a signed Long,
     * so a wire value above Long.MAX_VALUE arrives here as a negative number.
     */
    public final Long volume;

    public Cas(Cas.Builder builder, ByteString unknownFields)
    {
        // The base class keeps the unknown bytes for unknownFields() and for re-encoding.
        super(ADAPTER, unknownFields);
        this.value1 = builder.value1;
        this.value2 = builder.value2;
        this.value3 = builder.value3;
        this.value4 = builder.value4;
        this.casType = builder.casType;
        this.count = builder.count;
        this.volume = builder.volume;
    }

    @Override
    public Cas.Builder newBuilder()
    {
        Cas.Builder builder = new Cas.Builder();
        builder.value1 = value1;
        builder.value2 = value2;
        builder.value3 = value3;
        builder.value4 = value4;
        builder.casType = casType;
        builder.count = count;
        builder.volume = volume;
        // Carrying the unknown bytes over lets build() on this builder give a message equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Cas)) return false;
        Cas o = (Cas) other;
        // Unknown field bytes take part in equality, so two messages with the same seven fields
        // but different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(value1, o.value1)
                && Internal.equals(value2, o.value2)
                && Internal.equals(value3, o.value3)
                && Internal.equals(value4, o.value4)
                && Internal.equals(casType, o.casType)
                && Internal.equals(count, o.count)
                && Internal.equals(volume, o.volume);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field in the Message base class, and 0 means not yet computed, so a
        // hash that really is 0 is recomputed on each call with the same result.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // for an unknown-fields hash h and value1 = 5L, this gives h*37 + 5.
            result = result * 37 + (value1 != null ? value1.hashCode() : 0);
            result = result * 37 + (value2 != null ? value2.hashCode() : 0);
            result = result * 37 + (value3 != null ? value3.hashCode() : 0);
            result = result * 37 + (value4 != null ? value4.hashCode() : 0);
            result = result * 37 + (casType != null ? casType.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (value1 != null) builder.append(", value1=").append(value1);
        if (value2 != null) builder.append(", value2=").append(value2);
        if (value3 != null) builder.append(", value3=").append(value3);
        if (value4 != null) builder.append(", value4=").append(value4);
        if (casType != null) builder.append(", casType=").append(casType);
        if (count != null) builder.append(", count=").append(count);
        if (volume != null) builder.append(", volume=").append(volume);
        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that separator for "Cas{". For value1=5 and count=3, ", value1=5, count=3" becomes
        // "Cas{value1=5, count=3}"; with every field null, the empty buffer becomes "Cas{}".
        return builder.replace(0, 2, "Cas{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Cas>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because a nested Cas is written inside its parent as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Cas.class);
        }

        @Override
        public int encodedSize(Cas value)
        {
            // This must equal the number of bytes encode writes, because nesting uses it for the
            // length prefix; null fields add 0, and the unknown bytes are counted at their full
            // size.
            return INT64.encodedSizeWithTag(1, value.value1)
                    + INT64.encodedSizeWithTag(2, value.value2)
                    + INT64.encodedSizeWithTag(3, value.value3)
                    + INT64.encodedSizeWithTag(4, value.value4)
                    + CasType.ADAPTER.encodedSizeWithTag(5, value.casType)
                    + INT64.encodedSizeWithTag(6, value.count)
                    + UINT64.encodedSizeWithTag(7, value.volume)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Cas value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.value1);
            INT64.encodeWithTag(writer, 2, value.value2);
            INT64.encodeWithTag(writer, 3, value.value3);
            INT64.encodeWithTag(writer, 4, value.value4);
            CasType.ADAPTER.encodeWithTag(writer, 5, value.casType);
            INT64.encodeWithTag(writer, 6, value.count);
            UINT64.encodeWithTag(writer, 7, value.volume);
            // Unknown bytes go last and unchanged, so tags this class does not know survive a
            // decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Cas decode(ProtoReader reader) throws IOException
        {
            Cas.Builder builder = new Cas.Builder();
            // The token from beginMessage must be handed to endMessageAndGetUnknownFields after
            // the loop, and nextTag returns -1 at the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A tag that appears more than once overwrites the earlier value through
                        // its setter, so the last occurrence wins.
                        builder.setValue1(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setValue2(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setValue3(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setValue4(INT64.decode(reader));
                        break;
                    case 5:
                        try
                        {
                            builder.setCasType(CasType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // A casType number with no CasType constant, for example 2 since only
                            // 0 is defined, is kept as an unknown varint under tag 5 instead of
                            // failing the decode. casType then keeps its earlier value, which is
                            // null if the tag was not seen before.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.setCount(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setVolume(UINT64.decode(reader));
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
        public Cas redact(Cas value)
        {
            // All seven fields are kept, and only the unknown bytes are dropped.
            Cas.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder of field values; each setter returns the builder so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<Cas, Cas.Builder>
    {
        public Long value1;
        public Long value2;
        public Long value3;
        public Long value4;
        public CasType casType;
        public Long count;
        public Long volume;

        public Cas.Builder setValue1(Long value1)
        {
            this.value1 = value1;
            return this;
        }

        public Cas.Builder setValue2(Long value2)
        {
            this.value2 = value2;
            return this;
        }

        public Cas.Builder setValue3(Long value3)
        {
            this.value3 = value3;
            return this;
        }

        public Cas.Builder setValue4(Long value4)
        {
            this.value4 = value4;
            return this;
        }

        public Cas.Builder setCasType(CasType casType)
        {
            this.casType = casType;
            return this;
        }

        public Cas.Builder setCount(Long count)
        {
            this.count = count;
            return this;
        }

        public Cas.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        @Override
        public Cas build()
        {
            // Takes a snapshot of the current values and unknown bytes as a new immutable Cas.
            return new Cas(this, buildUnknownFields());
        }
    }
}
