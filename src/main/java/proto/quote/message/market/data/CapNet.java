/*
 * Carries four optional INT64 values for one security, a time and three totals, as a Wire protobuf
 * message on field numbers 1 to 4. The nested Adapter decodes each tag into the Builder and calls
 * build(), whose constructor copies the values into final fields; newBuilder() copies them back
 * out for editing. Encoding writes the four fields in tag order and then any unknown fields kept
 * from decoding, so unrecognised tags survive a round trip.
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
 * Net capital flow of one security.
 */
public final class CapNet extends Message<CapNet, CapNet.Builder>
{

    /**
     * One shared adapter given to the base class by each constructor call and used for size,
     * encode, decode and redact.
     */
    public static final ProtoAdapter<CapNet> ADAPTER = new Adapter();

    /**
     * Field 1; like every field here it is a boxed Long that is null when the tag was absent or
     * never set.
     */
    public final Long time;

    public final Long totalIn;

    public final Long totalOut;

    /**
     * Stored as received on field 4; nothing computes it from totalIn and totalOut or checks that
     * it matches them.
     */
    public final Long netIn;

    public CapNet(CapNet.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.totalIn = builder.totalIn;
        this.totalOut = builder.totalOut;
        this.netIn = builder.netIn;
    }

    @Override
    public CapNet.Builder newBuilder()
    {
        CapNet.Builder builder = new CapNet.Builder();
        builder.time = time;
        builder.totalIn = totalIn;
        builder.totalOut = totalOut;
        builder.netIn = netIn;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CapNet)) return false;
        CapNet o = (CapNet) other;
        // Unknown fields count toward equality, so equal known values with different preserved
        // extra bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(totalIn, o.totalIn)
                && Internal.equals(totalOut, o.totalOut)
                && Internal.equals(netIn, o.netIn);
    }

    @Override
    public int hashCode()
    {
        // Uses the hash cached in the base class; a computed hash of exactly 0 looks uncomputed
        // and is rebuilt on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (totalIn != null ? totalIn.hashCode() : 0);
            result = result * 37 + (totalOut != null ? totalOut.hashCode() : 0);
            result = result * 37 + (netIn != null ? netIn.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (time != null) builder.append(", time=").append(time);
        if (totalIn != null) builder.append(", totalIn=").append(totalIn);
        if (totalOut != null) builder.append(", totalOut=").append(totalOut);
        if (netIn != null) builder.append(", netIn=").append(netIn);
        // Every part begins with ", ", and replacing the first two characters turns that into the
        // class name; with all fields null the result is "CapNet{}".
        return builder.replace(0, 2, "CapNet{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CapNet>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, CapNet.class);
        }

        @Override
        public int encodedSize(CapNet value)
        {
            // Null fields add nothing; each tag here needs one key byte, so totalIn 300 costs 1
            // plus 2 = 3 bytes and a negative netIn costs 1 plus 10 = 11.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT64.encodedSizeWithTag(2, value.totalIn)
                    + INT64.encodedSizeWithTag(3, value.totalOut)
                    + INT64.encodedSizeWithTag(4, value.netIn)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CapNet value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            INT64.encodeWithTag(writer, 2, value.totalIn);
            INT64.encodeWithTag(writer, 3, value.totalOut);
            INT64.encodeWithTag(writer, 4, value.netIn);
            // Unknown fields follow the known ones, so after re-encoding any extras sit at the
            // end.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CapNet decode(ProtoReader reader) throws IOException
        {
            CapNet.Builder builder = new CapNet.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; fields may come in any order, and a
            // repeated tag keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setTotalIn(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setTotalOut(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setNetIn(INT64.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CapNet redact(CapNet value)
        {
            CapNet.Builder builder = value.newBuilder();
            // No field is marked redacted, so the four values stay and only the unknown fields are
            // removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CapNet, CapNet.Builder>
    {
        public Long time;
        public Long totalIn;
        public Long totalOut;
        public Long netIn;

        public CapNet.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CapNet.Builder setTotalIn(Long totalIn)
        {
            this.totalIn = totalIn;
            return this;
        }

        public CapNet.Builder setTotalOut(Long totalOut)
        {
            this.totalOut = totalOut;
            return this;
        }

        public CapNet.Builder setNetIn(Long netIn)
        {
            this.netIn = netIn;
            return this;
        }

        @Override
        public CapNet build()
        {
            // No field is required, so a message with all four values null builds and encodes to
            // just its unknown fields.
            return new CapNet(this, buildUnknownFields());
        }
    }
}
