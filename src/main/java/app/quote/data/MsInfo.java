/*
 * Represents one market's status record as an immutable Wire message with five fields under
 * numbers 1 to 5: a MarketId, a MarketStatus code, a 64-bit time, a text description and a list of
 * SecuName entries. A Builder gathers the values, build() freezes them with unrecognised wire
 * bytes, and newBuilder() reopens a message for edits. The nested Adapter sizes, writes and reads
 * the wire form. When its decoder meets an enum number it cannot map, it keeps that number as an
 * unknown field instead of failing, so the number is written back out on re-encoding.
 */
package app.quote.data;

import proto.quote.message.market.base.MarketId;
import proto.quote.message.market.secu.SecuName;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Market status.
 */
public final class MsInfo extends Message<MsInfo, MsInfo.Builder>
{

    public static final ProtoAdapter<MsInfo> ADAPTER = new Adapter();

    public final MarketId market;

    public final MarketStatus status;

    public final Long time;

    public final String desc;

    /**
     * The builder starts this list empty, so a message built without descriptions holds an empty
     * list rather than null, and equals, hashCode and toString use it without null checks.
     */
    public final List<SecuName> statusDescs;

    public MsInfo(MsInfo.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.market = builder.market;
        this.status = builder.status;
        this.time = builder.time;
        this.desc = builder.desc;
        // The copy is taken here, so entries added to the builder's list after build() do not
        // reach this message.
        this.statusDescs = Internal.immutableCopyOf("statusDescs", builder.statusDescs);
    }

    @Override
    public MsInfo.Builder newBuilder()
    {
        MsInfo.Builder builder = new MsInfo.Builder();
        builder.market = market;
        builder.status = status;
        builder.time = time;
        builder.desc = desc;
        // Gives the builder a fresh mutable copy, so adding to it leaves this message's list
        // untouched.
        builder.statusDescs = Internal.copyOf(statusDescs);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof MsInfo)) return false;
        MsInfo o = (MsInfo) other;
        // List equality is order-sensitive, so the same descriptions in a different order make two
        // messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(market, o.market)
                && Internal.equals(status, o.status)
                && Internal.equals(time, o.time)
                && Internal.equals(desc, o.desc)
                && statusDescs.equals(o.statusDescs);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + statusDescs.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (market != null) builder.append(", market=").append(market);
        if (status != null) builder.append(", status=").append(status);
        if (time != null) builder.append(", time=").append(time);
        if (desc != null) builder.append(", desc=").append(desc);
        // An empty list is left out of the text, the same way a null scalar is.
        if (!statusDescs.isEmpty()) builder.append(", statusDescs=").append(statusDescs);
        return builder.replace(0, 2, "MsInfo{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<MsInfo>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, MsInfo.class);
        }

        @Override
        public int encodedSize(MsInfo value)
        {
            // Must match encode below. The repeated SecuName field counts a tag, a length prefix
            // and the element size for each entry, and an empty list adds 0.
            return MarketId.ADAPTER.encodedSizeWithTag(1, value.market)
                    + MarketStatus.ADAPTER.encodedSizeWithTag(2, value.status)
                    + INT64.encodedSizeWithTag(3, value.time)
                    + STRING.encodedSizeWithTag(4, value.desc)
                    + SecuName.ADAPTER.asRepeated().encodedSizeWithTag(5, value.statusDescs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MsInfo value) throws IOException
        {
            MarketId.ADAPTER.encodeWithTag(writer, 1, value.market);
            MarketStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
            INT64.encodeWithTag(writer, 3, value.time);
            STRING.encodeWithTag(writer, 4, value.desc);
            // Each SecuName is written as its own tag-5 record, in list order, after the scalar
            // fields.
            SecuName.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.statusDescs);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MsInfo decode(ProtoReader reader) throws IOException
        {
            MsInfo.Builder builder = new MsInfo.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If MarketId's adapter has no constant for the number read, market stays
                        // null and the raw number is stored as an unknown varint under the same
                        // tag 1, so re-encoding writes it back.
                        try
                        {
                            builder.setMarket(MarketId.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Status gets the same treatment. A wire value of 8 has no MarketStatus
                        // constant, so status stays null and 8 is kept as unknown field 2.
                        try
                        {
                            builder.setStatus(MarketStatus.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setDesc(STRING.decode(reader));
                        break;
                    case 5:
                        // Every tag-5 record appends rather than overwrites, so entries keep the
                        // order in which they arrived on the wire.
                        builder.statusDescs.add(SecuName.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            // The builder already holds any enum numbers kept above, and this adds the
            // unrecognised tags the reader buffered, so both end up in the message's unknown
            // fields.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MsInfo redact(MsInfo value)
        {
            // Keeps every known field, including desc and statusDescs. Dropping the unknown bytes
            // also discards any enum numbers kept by decode.
            MsInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MsInfo, MsInfo.Builder>
    {
        public MarketId market;
        public MarketStatus status;
        public Long time;
        public String desc;
        /**
         * Starts empty rather than null. There is no setter for this list, so decode and callers
         * append to it directly.
         */
        public List<SecuName> statusDescs = Internal.newMutableList();

        public MsInfo.Builder setMarket(MarketId market)
        {
            this.market = market;
            return this;
        }

        public MsInfo.Builder setStatus(MarketStatus status)
        {
            this.status = status;
            return this;
        }

        public MsInfo.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public MsInfo.Builder setDesc(String desc)
        {
            this.desc = desc;
            return this;
        }

        @Override
        public MsInfo build()
        {
            return new MsInfo(this, buildUnknownFields());
        }
    }
}
