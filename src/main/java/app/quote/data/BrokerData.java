/*
 * Immutable Wire protobuf message holding two repeated lists of BrokerItem, bids under tag 1 and
 * asks under tag 2. Builder starts both lists empty and mutable, decode appends to them, and the
 * constructor takes immutable copies. newBuilder hands back mutable copies, so edits don't reach
 * the built message. equals, hashCode and toString call list methods on them without null checks.
 */
package app.quote.data;

import proto.quote.message.market.data.BrokerItem;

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
 * Broker queues on both sides.
 */
public final class BrokerData extends Message<BrokerData, BrokerData.Builder>
{

    public static final ProtoAdapter<BrokerData> ADAPTER = new Adapter();

    public final List<BrokerItem> bids;

    public final List<BrokerItem> asks;

    public BrokerData(BrokerData.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // The message keeps immutable copies, so adding to builder.bids after build leaves this
        // message unchanged.
        this.bids = Internal.immutableCopyOf("bids", builder.bids);
        this.asks = Internal.immutableCopyOf("asks", builder.asks);
    }

    @Override
    public BrokerData.Builder newBuilder()
    {
        BrokerData.Builder builder = new BrokerData.Builder();
        // Mutable copies, so a builder made here can add items without touching this message.
        builder.bids = Internal.copyOf(bids);
        builder.asks = Internal.copyOf(asks);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BrokerData)) return false;
        BrokerData o = (BrokerData) other;
        // List equality is element by element and in order, so the same items in another order
        // compare unequal.
        return unknownFields().equals(o.unknownFields())
                && bids.equals(o.bids)
                && asks.equals(o.asks);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + bids.hashCode();
            result = result * 37 + asks.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Empty lists are left out; with both empty the result is "BrokerData{}", since replace
        // clamps its end to the empty builder.
        if (!bids.isEmpty()) builder.append(", bids=").append(bids);
        if (!asks.isEmpty()) builder.append(", asks=").append(asks);
        return builder.replace(0, 2, "BrokerData{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BrokerData>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, BrokerData.class);
        }

        @Override
        public int encodedSize(BrokerData value)
        {
            // asRepeated counts each item as its own tag-1 or tag-2 record, so an empty list adds
            // 0 bytes. This sum must match what encode writes.
            return BrokerItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.bids)
                    + BrokerItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.asks)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BrokerData value) throws IOException
        {
            BrokerItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.bids);
            BrokerItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.asks);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BrokerData decode(ProtoReader reader) throws IOException
        {
            BrokerData.Builder builder = new BrokerData.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each tag-1 record appends one item, so tags 1, 2, 1 on the wire give two
                        // bids and one ask, in arrival order.
                        builder.bids.add(BrokerItem.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.asks.add(BrokerItem.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BrokerData redact(BrokerData value)
        {
            // Drops only this message's unknown fields; the BrokerItem entries are kept as they
            // are.
            BrokerData.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BrokerData, BrokerData.Builder>
    {
        /**
         * The lists start as mutable empty lists, so decode can add to them directly.
         */
        public List<BrokerItem> bids = Internal.newMutableList();
        public List<BrokerItem> asks = Internal.newMutableList();

        @Override
        public BrokerData build()
        {
            return new BrokerData(this, buildUnknownFields());
        }
    }
}
