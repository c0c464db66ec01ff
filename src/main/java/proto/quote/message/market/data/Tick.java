/*
 * Holds one immutable trade message of eight optional fields and converts it to and from protobuf
 * wire bytes with the Wire library. Two of the fields are enums, TickDirect and Exchange, and the
 * rest are numbers. The Builder collects values and the constructor copies them into final fields,
 * while newBuilder copies them back for edits. The shared ADAPTER's decode reads tags into a
 * Builder and keeps enum numbers it cannot map as unknown fields, so they survive a decode and
 * re-encode. encodedSize and encode visit tags 1 to 8 in the same order and then append the
 * unknown bytes.
 */
package proto.quote.message.market.data;

import app.quote.market.Exchange;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One trade.
 */
public final class Tick extends Message<Tick, Tick.Builder>
{

    /**
     * Stateless and shared by every Tick; the two enum fields are delegated to TickDirect.ADAPTER
     * and Exchange.ADAPTER.
     */
    public static final ProtoAdapter<Tick> ADAPTER = new Adapter();

    /**
     * Sent as uint64, so a number above Long.MAX_VALUE shows up here as a negative Long; volume is
     * read the same way.
     */
    public final Long seq;

    public final Long time;

    public final Long price;

    public final Long volume;

    /**
     * Null either when the tag was absent or when it carried a number with no TickDirect constant;
     * in the second case the number is kept among the unknown fields, and exchange behaves the
     * same way.
     */
    public final TickDirect direct;

    public final Integer tick;

    public final Integer trdType;

    public final Exchange exchange;

    /**
     * Copies the builder's values without checks, so any field may be null.
     */
    public Tick(Tick.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.seq = builder.seq;
        this.time = builder.time;
        this.price = builder.price;
        this.volume = builder.volume;
        this.direct = builder.direct;
        this.tick = builder.tick;
        this.trdType = builder.trdType;
        this.exchange = builder.exchange;
    }

    @Override
    public Tick.Builder newBuilder()
    {
        Tick.Builder builder = new Tick.Builder();
        builder.seq = seq;
        builder.time = time;
        builder.price = price;
        builder.volume = volume;
        builder.direct = direct;
        builder.tick = tick;
        builder.trdType = trdType;
        builder.exchange = exchange;
        // Without this, a rebuilt copy would lose enum numbers and tags that decode could not map
        // and would no longer equal the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Tick)) return false;
        Tick o = (Tick) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq, o.seq)
                && Internal.equals(time, o.time)
                && Internal.equals(price, o.price)
                && Internal.equals(volume, o.volume)
                && Internal.equals(direct, o.direct)
                && Internal.equals(tick, o.tick)
                && Internal.equals(trdType, o.trdType)
                && Internal.equals(exchange, o.exchange);
    }

    @Override
    public int hashCode()
    {
        // Computed once and stored in the inherited hashCode field, where 0 means not yet
        // computed; the fields are final, so the cached value stays correct.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (direct != null ? direct.hashCode() : 0);
            result = result * 37 + (tick != null ? tick.hashCode() : 0);
            result = result * 37 + (trdType != null ? trdType.hashCode() : 0);
            result = result * 37 + (exchange != null ? exchange.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (seq != null) builder.append(", seq=").append(seq);
        if (time != null) builder.append(", time=").append(time);
        if (price != null) builder.append(", price=").append(price);
        if (volume != null) builder.append(", volume=").append(volume);
        if (direct != null) builder.append(", direct=").append(direct);
        if (tick != null) builder.append(", tick=").append(tick);
        if (trdType != null) builder.append(", trdType=").append(trdType);
        if (exchange != null) builder.append(", exchange=").append(exchange);
        // The first ", " is replaced by the prefix; if every field is null the buffer is empty and
        // the result is Tick{}.
        return builder.replace(0, 2, "Tick{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Tick>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Tick.class);
        }

        @Override
        public int encodedSize(Tick value)
        {
            // Must match encode byte for byte, because an enclosing message writes this total as
            // the length prefix. An enum field costs its tag plus the varint of its number; for
            // example direct = TD_2 costs 1 + 1 = 2 bytes, and a null field costs nothing.
            return UINT64.encodedSizeWithTag(1, value.seq)
                    + INT64.encodedSizeWithTag(2, value.time)
                    + INT64.encodedSizeWithTag(3, value.price)
                    + UINT64.encodedSizeWithTag(4, value.volume)
                    + TickDirect.ADAPTER.encodedSizeWithTag(5, value.direct)
                    + INT32.encodedSizeWithTag(6, value.tick)
                    + INT32.encodedSizeWithTag(7, value.trdType)
                    + Exchange.ADAPTER.encodedSizeWithTag(8, value.exchange)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Tick value) throws IOException
        {
            UINT64.encodeWithTag(writer, 1, value.seq);
            INT64.encodeWithTag(writer, 2, value.time);
            INT64.encodeWithTag(writer, 3, value.price);
            UINT64.encodeWithTag(writer, 4, value.volume);
            TickDirect.ADAPTER.encodeWithTag(writer, 5, value.direct);
            INT32.encodeWithTag(writer, 6, value.tick);
            INT32.encodeWithTag(writer, 7, value.trdType);
            Exchange.ADAPTER.encodeWithTag(writer, 8, value.exchange);
            // Unknown bytes, including unmapped enum numbers, are written after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Tick decode(ProtoReader reader) throws IOException
        {
            Tick.Builder builder = new Tick.Builder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1 at the end of this message; a repeated tag keeps its
            // last value.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setSeq(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setPrice(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 5:
                        try
                        {
                            builder.setDirect(TickDirect.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // The enum adapter has already read the varint, so the raw number is
                            // stored as an unknown varint under the same tag and written back on
                            // encode. For example, 7 under tag 5 leaves direct null and keeps tag
                            // 5 = 7 among the unknown fields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.setTick(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setTrdType(INT32.decode(reader));
                        break;
                    case 8:
                        try
                        {
                            builder.setExchange(Exchange.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // Tags outside 1 to 8 are kept in the reader's buffer and collected below.
                        reader.readUnknownField(tag);
                }
            }
            // Enum numbers added in the catch blocks are already in the builder, so they come
            // before these reader-collected unknown fields when the message is encoded again.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Tick redact(Tick value)
        {
            Tick.Builder builder = value.newBuilder();
            // Clears every unknown field, including unmapped enum numbers, and keeps all eight
            // declared fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields and chained setters both work; build applies no checks, so unset fields stay
     * null.
     */
    public static final class Builder extends Message.Builder<Tick, Tick.Builder>
    {
        public Long seq;
        public Long time;
        public Long price;
        public Long volume;
        public TickDirect direct;
        public Integer tick;
        public Integer trdType;
        public Exchange exchange;

        public Tick.Builder setSeq(Long seq)
        {
            this.seq = seq;
            return this;
        }

        public Tick.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public Tick.Builder setPrice(Long price)
        {
            this.price = price;
            return this;
        }

        public Tick.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public Tick.Builder setDirect(TickDirect direct)
        {
            this.direct = direct;
            return this;
        }

        public Tick.Builder setTick(Integer tick)
        {
            this.tick = tick;
            return this;
        }

        public Tick.Builder setTrdType(Integer trdType)
        {
            this.trdType = trdType;
            return this;
        }

        public Tick.Builder setExchange(Exchange exchange)
        {
            this.exchange = exchange;
            return this;
        }

        @Override
        public Tick build()
        {
            return new Tick(this, buildUnknownFields());
        }
    }
}
