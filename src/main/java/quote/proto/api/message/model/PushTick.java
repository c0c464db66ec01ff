/*
 * Represents a pushed trade as an immutable Wire protobuf value: a market type enum (tag 1), a
 * quote id (tag 2), an unsigned 32-bit price base (tag 3), and two nested payloads, CryptosTick
 * (tag 4) and Tick (tag 5). The Builder gathers the fields and build() passes them with buffered
 * unknown bytes to the constructor, while the nested Adapter sizes, writes and reads the wire
 * form. An unmapped market number is kept in the unknown fields instead of failing the decode, and
 * every other unrecognized tag is kept as raw bytes.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.CryptosTick;
import proto.quote.message.market.data.Tick;
import proto.quote.message.market.secu.QuoteId;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Pushed trade.
 */
public final class PushTick extends Message<PushTick, PushTick.Builder>
{

    /**
     * Shared codec for this message, passed to the superclass constructor.
     */
    public static final ProtoAdapter<PushTick> ADAPTER = new Adapter();

    public final MarketType market;

    public final QuoteId secu;

    /**
     * Sent as an unsigned 32-bit varint, so a wire value above Integer.MAX_VALUE shows up here as
     * a negative Integer. Null when absent.
     */
    public final Integer priceBase;

    public final CryptosTick cryptos;

    public final Tick data;

    /**
     * Copies the builder's references unchanged, and no field is required; cryptos and data may
     * both be set, or both left null.
     */
    public PushTick(PushTick.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.market = builder.market;
        this.secu = builder.secu;
        this.priceBase = builder.priceBase;
        this.cryptos = builder.cryptos;
        this.data = builder.data;
    }

    @Override
    public PushTick.Builder newBuilder()
    {
        PushTick.Builder builder = new PushTick.Builder();
        builder.market = market;
        builder.secu = secu;
        builder.priceBase = priceBase;
        builder.cryptos = cryptos;
        builder.data = data;
        // Keeps the unknown fields, so unmapped market numbers survive a copy made through the
        // builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushTick)) return false;
        PushTick o = (PushTick) other;
        // Unknown fields take part in equality. priceBase is compared as Integer values, not by
        // reference.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(market, o.market)
                && Internal.equals(secu, o.secu)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(cryptos, o.cryptos)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field, where 0 means not computed; a real result of 0
        // is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // result = unknown hash, then for market, secu, priceBase, cryptos and data in turn:
            // result*37 plus the field's hash, or 0 if null.
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (cryptos != null ? cryptos.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (market != null) builder.append(", market=").append(market);
        if (secu != null) builder.append(", secu=").append(secu);
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (cryptos != null) builder.append(", cryptos=").append(cryptos);
        if (data != null) builder.append(", data=").append(data);
        // Replaces the first field's ", " with the class prefix; with no fields present the output
        // is "PushTick{}".
        return builder.replace(0, 2, "PushTick{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushTick>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushTick.class);
        }

        @Override
        public int encodedSize(PushTick value)
        {
            // UINT32 is the built-in ProtoAdapter constant reached through inheritance. A null
            // value sizes to 0, consistent with encode writing nothing for it.
            return MarketType.ADAPTER.encodedSizeWithTag(1, value.market)
                    + QuoteId.ADAPTER.encodedSizeWithTag(2, value.secu)
                    + UINT32.encodedSizeWithTag(3, value.priceBase)
                    + CryptosTick.ADAPTER.encodedSizeWithTag(4, value.cryptos)
                    + Tick.ADAPTER.encodedSizeWithTag(5, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushTick value) throws IOException
        {
            // Writes the fields in tag order 1 to 5, then the unknown bytes verbatim.
            MarketType.ADAPTER.encodeWithTag(writer, 1, value.market);
            QuoteId.ADAPTER.encodeWithTag(writer, 2, value.secu);
            UINT32.encodeWithTag(writer, 3, value.priceBase);
            CryptosTick.ADAPTER.encodeWithTag(writer, 4, value.cryptos);
            Tick.ADAPTER.encodeWithTag(writer, 5, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushTick decode(ProtoReader reader) throws IOException
        {
            PushTick.Builder builder = new PushTick.Builder();
            // The token must be passed to endMessageAndGetUnknownFields once the loop ends, so the
            // nested message closes correctly.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // EnumAdapter maps the number through MarketType.fromValue and throws
                            // EnumConstantNotFoundException when no constant matches.
                            builder.setMarket(MarketType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Stores the unmapped number as a varint unknown field under tag 1,
                            // leaving market null; encode writes it back after the known fields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Reads a varint as an int; if tag 3 repeats, the last value wins.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCryptos(CryptosTick.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setData(Tick.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips and records any other tag so it is returned with the unknown
                        // bytes.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushTick redact(PushTick value)
        {
            // Removes only the unknown fields, including any unmapped market number; the known
            // fields are kept unchanged.
            PushTick.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Exposes public fields plus setters that return this for chaining; build() performs no
     * validation.
     */
    public static final class Builder extends Message.Builder<PushTick, PushTick.Builder>
    {
        public MarketType market;
        public QuoteId secu;
        public Integer priceBase;
        public CryptosTick cryptos;
        public Tick data;

        public PushTick.Builder setMarket(MarketType market)
        {
            this.market = market;
            return this;
        }

        public PushTick.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushTick.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public PushTick.Builder setCryptos(CryptosTick cryptos)
        {
            this.cryptos = cryptos;
            return this;
        }

        public PushTick.Builder setData(Tick data)
        {
            this.data = data;
            return this;
        }

        @Override
        public PushTick build()
        {
            return new PushTick(this, buildUnknownFields());
        }
    }
}
