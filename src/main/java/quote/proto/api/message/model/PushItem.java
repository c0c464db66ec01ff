/*
 * Immutable Wire protobuf message that pairs an enum kind (tag 1) with seven optional payload
 * messages under tags 2 to 8, plus a builder and a binary adapter. The constructor copies every
 * field from the builder, and newBuilder copies them back along with the unknown bytes. The
 * adapter encodes and decodes the fields in tag order. Nothing here ties type to which payload is
 * present: the builder, constructor and adapter accept any combination, including none or several
 * at once. Each payload goes through its own class's ADAPTER, so PushKLine and PushCapNet values
 * are written length-delimited inside this message.
 */
package quote.proto.api.message.model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One pushed item; the field named by type is set.
 */
public final class PushItem extends Message<PushItem, PushItem.Builder>
{

    /**
     * Shared adapter, also used by PushMessage to encode and decode each element of its items
     * list.
     */
    public static final ProtoAdapter<PushItem> ADAPTER = new Adapter();

    /**
     * Null when tag 1 is absent, and also when the wire number has no PushType constant. In that
     * case the raw number is kept among the unknown fields instead.
     */
    public final PushType type;

    /**
     * Each payload is null unless its tag was decoded or set on the builder.
     */
    public final PushRealtime realtime;

    public final PushKLine kline;

    public final PushTimeSharing timeSharing;

    public final PushTick tick;

    public final PushCapFlow capFlow;

    public final PushCapNet capNet;

    public final PushOrderBook orderBook;

    public PushItem(PushItem.Builder builder, ByteString unknownFields)
    {
        // The base class stores ADAPTER and the unknown bytes, which is where unknownFields()
        // later reads from.
        super(ADAPTER, unknownFields);
        this.type = builder.type;
        this.realtime = builder.realtime;
        this.kline = builder.kline;
        this.timeSharing = builder.timeSharing;
        this.tick = builder.tick;
        this.capFlow = builder.capFlow;
        this.capNet = builder.capNet;
        this.orderBook = builder.orderBook;
    }

    @Override
    public PushItem.Builder newBuilder()
    {
        PushItem.Builder builder = new PushItem.Builder();
        builder.type = type;
        builder.realtime = realtime;
        builder.kline = kline;
        builder.timeSharing = timeSharing;
        builder.tick = tick;
        builder.capFlow = capFlow;
        builder.capNet = capNet;
        builder.orderBook = orderBook;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushItem)) return false;
        PushItem o = (PushItem) other;
        // Compares the enum, all seven payloads and the unknown bytes. Payloads use their own
        // equals, and Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(realtime, o.realtime)
                && Internal.equals(kline, o.kline)
                && Internal.equals(timeSharing, o.timeSharing)
                && Internal.equals(tick, o.tick)
                && Internal.equals(capFlow, o.capFlow)
                && Internal.equals(capNet, o.capNet)
                && Internal.equals(orderBook, o.orderBook);
    }

    @Override
    public int hashCode()
    {
        // Reuses the cached value unless it is 0, the not-yet-computed marker. The cache is sound
        // because every field is final.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Fixed order: unknown bytes first, then type, then realtime through orderBook. Each
            // step is r*37 plus the field's hash, with null as 0 and int overflow wrapping
            // silently.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
            result = result * 37 + (kline != null ? kline.hashCode() : 0);
            result = result * 37 + (timeSharing != null ? timeSharing.hashCode() : 0);
            result = result * 37 + (tick != null ? tick.hashCode() : 0);
            result = result * 37 + (capFlow != null ? capFlow.hashCode() : 0);
            result = result * 37 + (capNet != null ? capNet.hashCode() : 0);
            result = result * 37 + (orderBook != null ? orderBook.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields print, each prefixed with ", " that the final replace turns into
        // the class prefix. E.g. with type and tick set the output is PushItem{type=...,
        // tick=...}.
        if (type != null) builder.append(", type=").append(type);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        if (kline != null) builder.append(", kline=").append(kline);
        if (timeSharing != null) builder.append(", timeSharing=").append(timeSharing);
        if (tick != null) builder.append(", tick=").append(tick);
        if (capFlow != null) builder.append(", capFlow=").append(capFlow);
        if (capNet != null) builder.append(", capNet=").append(capNet);
        if (orderBook != null) builder.append(", orderBook=").append(orderBook);
        return builder.replace(0, 2, "PushItem{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushItem>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushItem.class);
        }

        @Override
        public int encodedSize(PushItem value)
        {
            // Must equal exactly what encode writes, because PushMessage writes this number as the
            // length prefix of each item. Null payloads add 0, and the unknown bytes add their raw
            // length.
            return PushType.ADAPTER.encodedSizeWithTag(1, value.type)
                    + PushRealtime.ADAPTER.encodedSizeWithTag(2, value.realtime)
                    + PushKLine.ADAPTER.encodedSizeWithTag(3, value.kline)
                    + PushTimeSharing.ADAPTER.encodedSizeWithTag(4, value.timeSharing)
                    + PushTick.ADAPTER.encodedSizeWithTag(5, value.tick)
                    + PushCapFlow.ADAPTER.encodedSizeWithTag(6, value.capFlow)
                    + PushCapNet.ADAPTER.encodedSizeWithTag(7, value.capNet)
                    + PushOrderBook.ADAPTER.encodedSizeWithTag(8, value.orderBook)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushItem value) throws IOException
        {
            // Null fields are skipped. A type number that PushType did not know was kept in the
            // unknown bytes and is written back by writeBytes below, after the known fields.
            PushType.ADAPTER.encodeWithTag(writer, 1, value.type);
            PushRealtime.ADAPTER.encodeWithTag(writer, 2, value.realtime);
            PushKLine.ADAPTER.encodeWithTag(writer, 3, value.kline);
            PushTimeSharing.ADAPTER.encodeWithTag(writer, 4, value.timeSharing);
            PushTick.ADAPTER.encodeWithTag(writer, 5, value.tick);
            PushCapFlow.ADAPTER.encodeWithTag(writer, 6, value.capFlow);
            PushCapNet.ADAPTER.encodeWithTag(writer, 7, value.capNet);
            PushOrderBook.ADAPTER.encodeWithTag(writer, 8, value.orderBook);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushItem decode(ProtoReader reader) throws IOException
        {
            PushItem.Builder builder = new PushItem.Builder();
            // beginMessage bounds reading to this item's length-delimited body, and the token ends
            // that scope below.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // An undefined PushType number raises EnumConstantNotFoundException after
                        // the varint has been read. The catch records it as an unknown VARINT
                        // field under tag 1 so decoding goes on and a later encode writes the same
                        // number back. E.g. a wire value 42 with no constant leaves type null, or
                        // at any earlier tag-1 value, and adds field 1 = 42 to the unknown bytes.
                        try
                        {
                            builder.setType(PushType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    // A payload tag that appears twice keeps only the last decoded message; the
                    // setter overwrites rather than merges.
                    case 2:
                        builder.setRealtime(PushRealtime.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setKline(PushKLine.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setTimeSharing(PushTimeSharing.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setTick(PushTick.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setCapFlow(PushCapFlow.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setCapNet(PushCapNet.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setOrderBook(PushOrderBook.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 8 is skipped and buffered as an unknown field.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // build never fails on missing fields; absent payloads stay null.
            return builder.build();
        }

        @Override
        public PushItem redact(PushItem value)
        {
            // Keeps type and all payload references, leaving nested payloads unredacted, and
            // clears only the unknown bytes. This also drops any unrecognised type number kept
            // there.
            PushItem.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PushItem, PushItem.Builder>
    {
        /**
         * Public and mutable: callers may assign these directly instead of using the setters, and
         * build reads whatever they hold at that moment.
         */
        public PushType type;
        public PushRealtime realtime;
        public PushKLine kline;
        public PushTimeSharing timeSharing;
        public PushTick tick;
        public PushCapFlow capFlow;
        public PushCapNet capNet;
        public PushOrderBook orderBook;

        /**
         * Each setter returns this for chaining and accepts null, which clears the field.
         */
        public PushItem.Builder setType(PushType type)
        {
            this.type = type;
            return this;
        }

        public PushItem.Builder setRealtime(PushRealtime realtime)
        {
            this.realtime = realtime;
            return this;
        }

        public PushItem.Builder setKline(PushKLine kline)
        {
            this.kline = kline;
            return this;
        }

        public PushItem.Builder setTimeSharing(PushTimeSharing timeSharing)
        {
            this.timeSharing = timeSharing;
            return this;
        }

        public PushItem.Builder setTick(PushTick tick)
        {
            this.tick = tick;
            return this;
        }

        public PushItem.Builder setCapFlow(PushCapFlow capFlow)
        {
            this.capFlow = capFlow;
            return this;
        }

        public PushItem.Builder setCapNet(PushCapNet capNet)
        {
            this.capNet = capNet;
            return this;
        }

        public PushItem.Builder setOrderBook(PushOrderBook orderBook)
        {
            this.orderBook = orderBook;
            return this;
        }

        @Override
        public PushItem build()
        {
            // The constructor reads the eight public fields straight from this builder, together
            // with the unknown bytes gathered through addUnknownFields.
            return new PushItem(this, buildUnknownFields());
        }
    }
}
