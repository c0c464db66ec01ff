/*
 * Holds an optional window of five 64-bit values, two of them start and end times, and converts it
 * to and from protobuf bytes through the Wire library. The Builder collects the values. build()
 * freezes them, together with any unknown fields, into an immutable Vcm, and newBuilder() copies
 * them back for editing. The nested Adapter is the only codec: decode feeds tags into a Builder,
 * while encode and encodedSize walk the same five tags in order. equals and hashCode cover the
 * unknown fields as well as the values, and toString shows only the non-null values.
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
 * Volatility control mechanism window.
 */
public final class Vcm extends Message<Vcm, Vcm.Builder>
{

    /**
     * Single shared codec; each constructor hands it to Message, so serializing any Vcm goes
     * through Adapter.
     */
    public static final ProtoAdapter<Vcm> ADAPTER = new Adapter();

    /**
     * Tag 1 on the wire, encoded as an int64 varint; null means the tag was absent, which is not
     * the same as 0.
     */
    public final Long startTime;

    public final Long endTime;

    /**
     * Tags 3, 4 and 5 are plain int64 values; as with every field here, null marks absence.
     */
    public final Long value1;

    public final Long value2;

    public final Long value3;

    /**
     * Copies the builder's values once into final fields, so later builder changes do not reach
     * this instance. unknownFields keeps tags this class does not know, so they survive a decode
     * and re-encode.
     */
    public Vcm(Vcm.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.value1 = builder.value1;
        this.value2 = builder.value2;
        this.value3 = builder.value3;
    }

    @Override
    public Vcm.Builder newBuilder()
    {
        Vcm.Builder builder = new Vcm.Builder();
        builder.startTime = startTime;
        builder.endTime = endTime;
        builder.value1 = value1;
        builder.value2 = value2;
        builder.value3 = value3;
        // Carries unknown fields over, so a message rebuilt from this builder re-encodes the same
        // extra tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Vcm)) return false;
        Vcm o = (Vcm) other;
        // Unknown fields take part in equality: two messages with the same five values but
        // different extra tags are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(startTime, o.startTime)
                && Internal.equals(endTime, o.endTime)
                && Internal.equals(value1, o.value1)
                && Internal.equals(value2, o.value2)
                && Internal.equals(value3, o.value3);
    }

    @Override
    public int hashCode()
    {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // result that really is 0 is recomputed on every call but is still correct.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. Position
            // therefore matters: swapping the startTime and endTime values gives a different hash.
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            result = result * 37 + (value1 != null ? value1.hashCode() : 0);
            result = result * 37 + (value2 != null ? value2.hashCode() : 0);
            result = result * 37 + (value3 != null ? value3.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", ", and replace(0, 2, ...) then swaps the first
        // prefix for the class name. With only startTime = 5 set, ", startTime=5" becomes
        // "Vcm{startTime=5}". With nothing set the builder is empty, replace clamps its end, and
        // the result is "Vcm{}".
        if (startTime != null) builder.append(", startTime=").append(startTime);
        if (endTime != null) builder.append(", endTime=").append(endTime);
        if (value1 != null) builder.append(", value1=").append(value1);
        if (value2 != null) builder.append(", value2=").append(value2);
        if (value3 != null) builder.append(", value3=").append(value3);
        return builder.replace(0, 2, "Vcm{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Vcm>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Vcm.class);
        }

        @Override
        public int encodedSize(Vcm value)
        {
            // Must add up exactly the bytes encode writes, tag for tag. A null field adds 0;
            // otherwise it costs one tag byte plus the varint. For example, startTime = 300 costs
            // 1 + 2 = 3 bytes, and any negative value needs the full 10-byte varint.
            return INT64.encodedSizeWithTag(1, value.startTime)
                    + INT64.encodedSizeWithTag(2, value.endTime)
                    + INT64.encodedSizeWithTag(3, value.value1)
                    + INT64.encodedSizeWithTag(4, value.value2)
                    + INT64.encodedSizeWithTag(5, value.value3)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Vcm value) throws IOException
        {
            // Null fields write nothing. Known tags go out in ascending order, and the unknown
            // fields are appended after them unchanged.
            INT64.encodeWithTag(writer, 1, value.startTime);
            INT64.encodeWithTag(writer, 2, value.endTime);
            INT64.encodeWithTag(writer, 3, value.value1);
            INT64.encodeWithTag(writer, 4, value.value2);
            INT64.encodeWithTag(writer, 5, value.value3);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Vcm decode(ProtoReader reader) throws IOException
        {
            Vcm.Builder builder = new Vcm.Builder();
            // The token from beginMessage must go back to endMessageAndGetUnknownFields to close
            // this message; nextTag returns -1 once its bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag just calls the setter again, so the last value on the
                        // wire wins.
                        builder.setStartTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setEndTime(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setValue1(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setValue2(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setValue3(INT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 5 are buffered by the reader and returned through
                        // the token below, so they are preserved rather than dropped.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Vcm redact(Vcm value)
        {
            // No field is marked for redaction, so redact keeps all five values and drops only the
            // unknown fields.
            Vcm.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, with public fields and chained setters. No field is required, so build() succeeds
     * even when every field is null.
     */
    public static final class Builder extends Message.Builder<Vcm, Vcm.Builder>
    {
        public Long startTime;
        public Long endTime;
        public Long value1;
        public Long value2;
        public Long value3;

        public Vcm.Builder setStartTime(Long startTime)
        {
            this.startTime = startTime;
            return this;
        }

        public Vcm.Builder setEndTime(Long endTime)
        {
            this.endTime = endTime;
            return this;
        }

        public Vcm.Builder setValue1(Long value1)
        {
            this.value1 = value1;
            return this;
        }

        public Vcm.Builder setValue2(Long value2)
        {
            this.value2 = value2;
            return this;
        }

        public Vcm.Builder setValue3(Long value3)
        {
            this.value3 = value3;
            return this;
        }

        @Override
        public Vcm build()
        {
            // buildUnknownFields returns what was added through addUnknownFields, for example by
            // decode or newBuilder.
            return new Vcm(this, buildUnknownFields());
        }
    }
}
