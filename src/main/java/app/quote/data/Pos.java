/*
 * Holds a time, the values cittthan and cittdiff, ask and bid sizes, and a list of PosItem entries
 * as an immutable Wire message under field numbers 1 to 6. The Builder collects values and rows,
 * build() freezes them with unrecognised bytes, and newBuilder() reopens a message with its own
 * copy of the list. The nested Adapter computes sizes, writes the fields in tag order and reads
 * them back. On reading, it appends each tag-6 record to the list in the order it arrives.
 */
package app.quote.data;

import proto.quote.message.market.data.PosItem;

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
 * Order-book positions of one security.
 */
public final class Pos extends Message<Pos, Pos.Builder>
{

    public static final ProtoAdapter<Pos> ADAPTER = new Adapter();

    public final Long time;

    public final Integer cittthan;

    public final Long cittdiff;

    /**
     * askSize and bidSize travel as unsigned 64-bit varints. A wire value above Long.MAX_VALUE
     * arrives as a negative Long, and a negative Long is written back as the same unsigned bits,
     * taking 10 bytes.
     */
    public final Long askSize;

    public final Long bidSize;

    /**
     * The builder's list starts empty, so this is an empty list rather than null when no rows were
     * given or decoded.
     */
    public final List<PosItem> items;

    public Pos(Pos.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.cittthan = builder.cittthan;
        this.cittdiff = builder.cittdiff;
        this.askSize = builder.askSize;
        this.bidSize = builder.bidSize;
        // The copy is taken here, so rows added to the builder after build() do not show up in
        // this message.
        this.items = Internal.immutableCopyOf("items", builder.items);
    }

    @Override
    public Pos.Builder newBuilder()
    {
        Pos.Builder builder = new Pos.Builder();
        builder.time = time;
        builder.cittthan = cittthan;
        builder.cittdiff = cittdiff;
        builder.askSize = askSize;
        builder.bidSize = bidSize;
        // A fresh mutable copy lets the new builder append rows without touching this message.
        builder.items = Internal.copyOf(items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Pos)) return false;
        Pos o = (Pos) other;
        // The row lists are compared element by element and in order, so the same rows in another
        // order make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(cittthan, o.cittthan)
                && Internal.equals(cittdiff, o.cittdiff)
                && Internal.equals(askSize, o.askSize)
                && Internal.equals(bidSize, o.bidSize)
                && items.equals(o.items);
    }

    @Override
    public int hashCode()
    {
        // items always contributes its list hash, even when empty. An empty list adds 1, the List
        // hash of no elements, where a null scalar adds 0.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (cittthan != null ? cittthan.hashCode() : 0);
            result = result * 37 + (cittdiff != null ? cittdiff.hashCode() : 0);
            result = result * 37 + (askSize != null ? askSize.hashCode() : 0);
            result = result * 37 + (bidSize != null ? bidSize.hashCode() : 0);
            result = result * 37 + items.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (time != null) builder.append(", time=").append(time);
        if (cittthan != null) builder.append(", cittthan=").append(cittthan);
        if (cittdiff != null) builder.append(", cittdiff=").append(cittdiff);
        if (askSize != null) builder.append(", askSize=").append(askSize);
        if (bidSize != null) builder.append(", bidSize=").append(bidSize);
        // An empty items list is omitted, so Pos{time=9} describes a message that has a time and
        // no rows.
        if (!items.isEmpty()) builder.append(", items=").append(items);
        return builder.replace(0, 2, "Pos{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Pos>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Pos.class);
        }

        @Override
        public int encodedSize(Pos value)
        {
            // Each row costs a one-byte tag, a varint length and the row's own size. Two rows of 4
            // bytes each add 2*(1+1+4)=12.
            return INT64.encodedSizeWithTag(1, value.time)
                    + INT32.encodedSizeWithTag(2, value.cittthan)
                    + INT64.encodedSizeWithTag(3, value.cittdiff)
                    + UINT64.encodedSizeWithTag(4, value.askSize)
                    + UINT64.encodedSizeWithTag(5, value.bidSize)
                    + PosItem.ADAPTER.asRepeated().encodedSizeWithTag(6, value.items)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Pos value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            INT32.encodeWithTag(writer, 2, value.cittthan);
            INT64.encodeWithTag(writer, 3, value.cittdiff);
            UINT64.encodeWithTag(writer, 4, value.askSize);
            UINT64.encodeWithTag(writer, 5, value.bidSize);
            // Rows are written as separate tag-6 records in list order, after the five scalar
            // fields.
            PosItem.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Pos decode(ProtoReader reader) throws IOException
        {
            Pos.Builder builder = new Pos.Builder();
            long token = reader.beginMessage();
            // Rows may be interleaved with scalar tags on the wire. Wherever a tag-6 record
            // appears, it is appended, so row order follows arrival order.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setCittthan(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setCittdiff(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setAskSize(UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setBidSize(UINT64.decode(reader));
                        break;
                    case 6:
                        // Appends to the builder's list directly, because Builder has no setter
                        // for it.
                        builder.items.add(PosItem.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Pos redact(Pos value)
        {
            // Keeps every scalar and every row as it is, and only clears the unknown bytes. The
            // PosItem rows are not passed through their own adapter's redact.
            Pos.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Pos, Pos.Builder>
    {
        public Long time;
        public Integer cittthan;
        public Long cittdiff;
        public Long askSize;
        public Long bidSize;
        /**
         * Starts as an empty mutable list, so decode and callers can add rows without creating it
         * first.
         */
        public List<PosItem> items = Internal.newMutableList();

        public Pos.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public Pos.Builder setCittthan(Integer cittthan)
        {
            this.cittthan = cittthan;
            return this;
        }

        public Pos.Builder setCittdiff(Long cittdiff)
        {
            this.cittdiff = cittdiff;
            return this;
        }

        public Pos.Builder setAskSize(Long askSize)
        {
            this.askSize = askSize;
            return this;
        }

        public Pos.Builder setBidSize(Long bidSize)
        {
            this.bidSize = bidSize;
            return this;
        }

        @Override
        public Pos build()
        {
            // Each call makes a new message from the builder's current values. The constructor
            // copies the list, so the builder can go on being filled afterwards without affecting
            // messages already built.
            return new Pos(this, buildUnknownFields());
        }
    }
}
