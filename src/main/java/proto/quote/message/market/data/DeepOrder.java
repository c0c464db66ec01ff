/*
 * Holds an order book snapshot as an immutable Wire protocol-buffer message: two ordered lists of
 * DeepOrderEntry for bids and asks, an integer priceBase and a boolean flag. Builder starts with
 * empty mutable lists that callers fill directly. build() copies them into immutable lists held by
 * the message. The nested Adapter writes each entry as its own record under tag 1 or 2, and reads
 * them back by appending in arrival order.
 */
package proto.quote.message.market.data;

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
 * Full order book.
 */
public final class DeepOrder extends Message<DeepOrder, DeepOrder.Builder>
{

    /**
     * Shared stateless codec. The bid and ask entries are encoded and decoded through
     * DeepOrderEntry.ADAPTER.
     */
    public static final ProtoAdapter<DeepOrder> ADAPTER = new Adapter();

    public final List<DeepOrderEntry> bids;

    public final List<DeepOrderEntry> asks;

    /**
     * Unsigned 32-bit varint under tag 3. How it relates to entry prices is not defined in this
     * class.
     */
    public final Integer priceBase;

    public final Boolean flag;

    public DeepOrder(DeepOrder.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // Copies the builder's lists into immutable ones, so later changes to the builder do not
        // reach this message.
        this.bids = Internal.immutableCopyOf("bids", builder.bids);
        this.asks = Internal.immutableCopyOf("asks", builder.asks);
        this.priceBase = builder.priceBase;
        this.flag = builder.flag;
    }

    @Override
    public DeepOrder.Builder newBuilder()
    {
        DeepOrder.Builder builder = new DeepOrder.Builder();
        // The lists are copied into mutable ones here, so adding entries to the builder leaves
        // this message's lists untouched.
        builder.bids = Internal.copyOf(bids);
        builder.asks = Internal.copyOf(asks);
        builder.priceBase = priceBase;
        builder.flag = flag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof DeepOrder)) return false;
        DeepOrder o = (DeepOrder) other;
        // List equality is element by element and depends on order, so the same entries in a
        // different sequence make two books unequal.
        return unknownFields().equals(o.unknownFields())
                && bids.equals(o.bids)
                && asks.equals(o.asks)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(flag, o.flag);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // The lists always come from immutableCopyOf, so they need no null check, unlike the
            // scalar fields below.
            result = result * 37 + bids.hashCode();
            result = result * 37 + asks.hashCode();
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (flag != null ? flag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Empty lists are left out of the text, the same way null scalars are. A book with only
        // priceBase=2 prints "DeepOrder{priceBase=2}".
        if (!bids.isEmpty()) builder.append(", bids=").append(bids);
        if (!asks.isEmpty()) builder.append(", asks=").append(asks);
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (flag != null) builder.append(", flag=").append(flag);
        return builder.replace(0, 2, "DeepOrder{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<DeepOrder>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, DeepOrder.class);
        }

        @Override
        public int encodedSize(DeepOrder value)
        {
            // asRepeated() sizes each entry as a separate tagged record. An empty list adds
            // nothing, and the sum must match encode() exactly.
            return DeepOrderEntry.ADAPTER.asRepeated().encodedSizeWithTag(1, value.bids)
                    + DeepOrderEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.asks)
                    + UINT32.encodedSizeWithTag(3, value.priceBase)
                    + BOOL.encodedSizeWithTag(4, value.flag)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeepOrder value) throws IOException
        {
            // All bids are written before all asks, each list in its own order. The two lists use
            // different tags, so they never mix when read back.
            DeepOrderEntry.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.bids);
            DeepOrderEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.asks);
            UINT32.encodeWithTag(writer, 3, value.priceBase);
            BOOL.encodeWithTag(writer, 4, value.flag);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeepOrder decode(ProtoReader reader) throws IOException
        {
            DeepOrder.Builder builder = new DeepOrder.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each tag-1 record is appended to bids, so the list keeps the order of
                        // the input. An encoder that interleaves bids and asks still comes out
                        // correct here.
                        builder.bids.add(DeepOrderEntry.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.asks.add(DeepOrderEntry.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Scalar tags overwrite, unlike the list tags: if tag 3 appears twice,
                        // only the last value is kept.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setFlag(BOOL.decode(reader));
                        break;
                    default:
                        // Unknown tags are buffered by the reader and restored to the message
                        // after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DeepOrder redact(DeepOrder value)
        {
            // Keeps every entry and scalar and drops only the unknown fields. Entries are not
            // redacted individually.
            DeepOrder.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeepOrder, DeepOrder.Builder>
    {
        /**
         * There are no setters for the lists: callers add to them or assign these public fields
         * directly before build().
         */
        public List<DeepOrderEntry> bids = Internal.newMutableList();
        public List<DeepOrderEntry> asks = Internal.newMutableList();
        public Integer priceBase;
        public Boolean flag;

        public DeepOrder.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public DeepOrder.Builder setFlag(Boolean flag)
        {
            this.flag = flag;
            return this;
        }

        @Override
        public DeepOrder build()
        {
            // The constructor takes the lists from this builder and copies them, so the builder
            // can go on being edited and built again.
            return new DeepOrder(this, buildUnknownFields());
        }
    }
}
