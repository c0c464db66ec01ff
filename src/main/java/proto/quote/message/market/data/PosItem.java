/*
 * Holds one immutable row of six optional 64-bit numbers and converts it to and from protobuf
 * bytes. The numbers are a price, a size and an order count for a bid side and for an ask side.
 * Values are collected in the Builder, fixed in place by the constructor, and copied back out by
 * newBuilder(). The nested Adapter writes tags 1 to 6 and then any unknown bytes, reads them back
 * into a Builder, and reports a size that must agree with what encode writes. equals and hashCode
 * cover all six numbers plus the unknown bytes, with the hash cached after first use.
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
 * One order-book level.
 */
public final class PosItem extends Message<PosItem, PosItem.Builder>
{

    /**
     * Shared adapter used by enclosing messages to size, write and read each row.
     */
    public static final ProtoAdapter<PosItem> ADAPTER = new Adapter();

    /**
     * Tag 1 is a signed 64-bit varint, so a negative price costs the full 10 varint bytes.
     */
    public final Long bidPrice;

    /**
     * Tag 2 is an unsigned 64-bit varint held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative.
     */
    public final Long bidSize;

    /**
     * Tag 3 uses the same unsigned encoding as bidSize.
     */
    public final Long bidOrderCount;

    /**
     * Tag 4 uses the same signed encoding as bidPrice.
     */
    public final Long askPrice;

    /**
     * Tag 5 uses the same unsigned encoding as bidSize.
     */
    public final Long askSize;

    /**
     * Tag 6 uses the same unsigned encoding as bidSize.
     */
    public final Long askOrderCount;

    public PosItem(PosItem.Builder builder, ByteString unknownFields)
    {
        // Unknown bytes are kept so that re-encoding a decoded row still writes fields this class
        // does not define.
        super(ADAPTER, unknownFields);
        this.bidPrice = builder.bidPrice;
        this.bidSize = builder.bidSize;
        this.bidOrderCount = builder.bidOrderCount;
        this.askPrice = builder.askPrice;
        this.askSize = builder.askSize;
        this.askOrderCount = builder.askOrderCount;
    }

    @Override
    public PosItem.Builder newBuilder()
    {
        PosItem.Builder builder = new PosItem.Builder();
        builder.bidPrice = bidPrice;
        builder.bidSize = bidSize;
        builder.bidOrderCount = bidOrderCount;
        builder.askPrice = askPrice;
        builder.askSize = askSize;
        builder.askOrderCount = askOrderCount;
        // Carrying the unknown bytes into the builder keeps them when a modified row is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PosItem)) return false;
        PosItem o = (PosItem) other;
        // Rows with equal numbers but different unrecognised bytes are not equal. A null number
        // only equals another null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bidPrice, o.bidPrice)
                && Internal.equals(bidSize, o.bidSize)
                && Internal.equals(bidOrderCount, o.bidOrderCount)
                && Internal.equals(askPrice, o.askPrice)
                && Internal.equals(askSize, o.askSize)
                && Internal.equals(askOrderCount, o.askOrderCount);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        // Zero marks the hash as not yet computed; a real hash of 0 is recomputed on each call.
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash (0 for null). For example, bid
            // and ask values swapped between sides usually give a different hash.
            result = result * 37 + (bidPrice != null ? bidPrice.hashCode() : 0);
            result = result * 37 + (bidSize != null ? bidSize.hashCode() : 0);
            result = result * 37 + (bidOrderCount != null ? bidOrderCount.hashCode() : 0);
            result = result * 37 + (askPrice != null ? askPrice.hashCode() : 0);
            result = result * 37 + (askSize != null ? askSize.hashCode() : 0);
            result = result * 37 + (askOrderCount != null ? askOrderCount.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (bidPrice != null) builder.append(", bidPrice=").append(bidPrice);
        if (bidSize != null) builder.append(", bidSize=").append(bidSize);
        if (bidOrderCount != null) builder.append(", bidOrderCount=").append(bidOrderCount);
        if (askPrice != null) builder.append(", askPrice=").append(askPrice);
        if (askSize != null) builder.append(", askSize=").append(askSize);
        if (askOrderCount != null) builder.append(", askOrderCount=").append(askOrderCount);
        // Parts all begin with ", ", and replacing the first two characters opens the text. An
        // empty row gives "PosItem{}" because replace clamps to the empty length.
        return builder.replace(0, 2, "PosItem{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PosItem>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PosItem.class);
        }

        @Override
        public int encodedSize(PosItem value)
        {
            // Null fields add nothing. Example: bidPrice -1 costs 1 tag byte plus a 10-byte
            // varint, and bidSize 150 costs 1 plus 2. A row with only these two set is 14 bytes.
            return INT64.encodedSizeWithTag(1, value.bidPrice)
                    + UINT64.encodedSizeWithTag(2, value.bidSize)
                    + UINT64.encodedSizeWithTag(3, value.bidOrderCount)
                    + INT64.encodedSizeWithTag(4, value.askPrice)
                    + UINT64.encodedSizeWithTag(5, value.askSize)
                    + UINT64.encodedSizeWithTag(6, value.askOrderCount)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PosItem value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.bidPrice);
            UINT64.encodeWithTag(writer, 2, value.bidSize);
            UINT64.encodeWithTag(writer, 3, value.bidOrderCount);
            INT64.encodeWithTag(writer, 4, value.askPrice);
            UINT64.encodeWithTag(writer, 5, value.askSize);
            UINT64.encodeWithTag(writer, 6, value.askOrderCount);
            // Unknown bytes are written after tag 6, matching their size added last in
            // encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PosItem decode(ProtoReader reader) throws IOException
        {
            PosItem.Builder builder = new PosItem.Builder();
            // The token bounds this message; nextTag returns -1 when its bytes end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A tag seen twice keeps only its last value, because each case calls a
                        // plain setter.
                        builder.setBidPrice(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setBidSize(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setBidOrderCount(UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setAskPrice(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setAskSize(UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setAskOrderCount(UINT64.decode(reader));
                        break;
                    default:
                        // The reader skips an unrecognised tag and keeps its bytes, which are
                        // returned after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PosItem redact(PosItem value)
        {
            // Clears only the unknown bytes; all six numbers are kept as they are.
            PosItem.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * No field is required, so build() on a fresh builder gives a row with every number null.
     */
    public static final class Builder extends Message.Builder<PosItem, PosItem.Builder>
    {
        public Long bidPrice;
        public Long bidSize;
        public Long bidOrderCount;
        public Long askPrice;
        public Long askSize;
        public Long askOrderCount;

        public PosItem.Builder setBidPrice(Long bidPrice)
        {
            this.bidPrice = bidPrice;
            return this;
        }

        public PosItem.Builder setBidSize(Long bidSize)
        {
            this.bidSize = bidSize;
            return this;
        }

        public PosItem.Builder setBidOrderCount(Long bidOrderCount)
        {
            this.bidOrderCount = bidOrderCount;
            return this;
        }

        public PosItem.Builder setAskPrice(Long askPrice)
        {
            this.askPrice = askPrice;
            return this;
        }

        public PosItem.Builder setAskSize(Long askSize)
        {
            this.askSize = askSize;
            return this;
        }

        public PosItem.Builder setAskOrderCount(Long askOrderCount)
        {
            this.askOrderCount = askOrderCount;
            return this;
        }

        @Override
        public PosItem build()
        {
            return new PosItem(this, buildUnknownFields());
        }
    }
}
