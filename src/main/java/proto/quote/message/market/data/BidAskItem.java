/*
 * Holds one immutable entry of three optional numbers, direct, price and size, which BidAskQuote
 * stores in its askList and bidList, and converts it to and from protobuf bytes with Wire. Builder
 * stages values, build() freezes them together with any unrecognised bytes, and ADAPTER writes
 * tags 1 to 3 and reads them back in any order.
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
 * One bid or ask.
 */
public final class BidAskItem extends Message<BidAskItem, BidAskItem.Builder>
{

    public static final ProtoAdapter<BidAskItem> ADAPTER = new Adapter();

    public final Integer direct;

    public final Long price;

    public final Long size;

    /**
     * Copies the three builder fields once; since they are final, later builder changes do not
     * reach this item.
     */
    public BidAskItem(BidAskItem.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.direct = builder.direct;
        this.price = builder.price;
        this.size = builder.size;
    }

    @Override
    public BidAskItem.Builder newBuilder()
    {
        BidAskItem.Builder builder = new BidAskItem.Builder();
        builder.direct = direct;
        builder.price = price;
        builder.size = size;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof BidAskItem)) return false;
        BidAskItem o = (BidAskItem) other;
        // Unknown-field bytes are part of equality, so two items with the same direct, price and
        // size but different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(direct, o.direct)
                && Internal.equals(price, o.price)
                && Internal.equals(size, o.size);
    }

    @Override
    public int hashCode()
    {
        // Caches the result in the hashCode field inherited from Message, where 0 means not yet
        // computed.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // With h the unknown-fields hash, direct set to 1 and both price and size null, the
            // fold gives ((h*37+1)*37+0)*37+0 = h*50653+1369 in wrapping int arithmetic.
            result = result * 37 + (direct != null ? direct.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (size != null ? size.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (direct != null) builder.append(", direct=").append(direct);
        if (price != null) builder.append(", price=").append(price);
        if (size != null) builder.append(", size=").append(size);
        // Drops the leading ", " by replacing the first two characters; an item whose three fields
        // are all null prints BidAskItem{}.
        return builder.replace(0, 2, "BidAskItem{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<BidAskItem>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, BidAskItem.class);
        }

        @Override
        public int encodedSize(BidAskItem value)
        {
            // Must agree with encode field by field, because a parent such as BidAskQuote uses
            // this size as the element's length prefix; size is UINT64 while price is INT64.
            return INT32.encodedSizeWithTag(1, value.direct)
                    + INT64.encodedSizeWithTag(2, value.price)
                    + UINT64.encodedSizeWithTag(3, value.size)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BidAskItem value) throws IOException
        {
            INT32.encodeWithTag(writer, 1, value.direct);
            INT64.encodeWithTag(writer, 2, value.price);
            UINT64.encodeWithTag(writer, 3, value.size);
            // Unknown bytes follow the known tags, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BidAskItem decode(ProtoReader reader) throws IOException
        {
            BidAskItem.Builder builder = new BidAskItem.Builder();
            long token = reader.beginMessage();
            // Reads tags until -1; a repeated tag overwrites the earlier value, and unknown tags
            // are buffered until endMessageAndGetUnknownFields returns them.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setDirect(INT32.decode(reader));
                        break;
                    case 2:
                        builder.setPrice(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setSize(UINT64.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BidAskItem redact(BidAskItem value)
        {
            // Strips the unknown fields and keeps direct, price and size.
            BidAskItem.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Setters store their argument as given, null included, and return this for chaining.
     */
    public static final class Builder extends Message.Builder<BidAskItem, BidAskItem.Builder>
    {
        public Integer direct;
        public Long price;
        public Long size;

        public BidAskItem.Builder setDirect(Integer direct)
        {
            this.direct = direct;
            return this;
        }

        public BidAskItem.Builder setPrice(Long price)
        {
            this.price = price;
            return this;
        }

        public BidAskItem.Builder setSize(Long size)
        {
            this.size = size;
            return this;
        }

        @Override
        public BidAskItem build()
        {
            return new BidAskItem(this, buildUnknownFields());
        }
    }
}
