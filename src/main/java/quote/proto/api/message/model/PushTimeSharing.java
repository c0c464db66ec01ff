/*
 * Represents a pushed time-sharing point as an immutable Wire protobuf value: a market type enum
 * (tag 1), a quote id (tag 2), an unsigned 32-bit price base (tag 3), and three nested payloads,
 * CryptosTimeSharing (tag 4), TimeSharing (tag 5) and FxTimeSharing (tag 6). The Builder gathers
 * the fields, and build() hands them with buffered unknown bytes to the constructor. The nested
 * Adapter sizes, writes and reads the wire form. A market number with no matching constant, and
 * any unrecognized tag, is kept in the unknown fields, so it survives a decode followed by a
 * re-encode.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.CryptosTimeSharing;
import proto.quote.message.market.data.FxTimeSharing;
import proto.quote.message.market.data.TimeSharing;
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
 * Pushed time-sharing point.
 */
public final class PushTimeSharing extends Message<PushTimeSharing, PushTimeSharing.Builder>
{

    /**
     * Shared codec for this message, passed to the superclass constructor.
     */
    public static final ProtoAdapter<PushTimeSharing> ADAPTER = new Adapter();

    public final MarketType market;

    public final QuoteId secu;

    /**
     * Sent as an unsigned 32-bit varint, so values above Integer.MAX_VALUE read back as negative
     * Integers. Null when absent.
     */
    public final Integer priceBase;

    public final CryptosTimeSharing cryptos;

    public final TimeSharing data;

    public final FxTimeSharing fx;

    /**
     * Copies the builder's references unchanged. Nothing requires exactly one of cryptos, data or
     * fx to be set; any combination, including none, is accepted.
     */
    public PushTimeSharing(PushTimeSharing.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.market = builder.market;
        this.secu = builder.secu;
        this.priceBase = builder.priceBase;
        this.cryptos = builder.cryptos;
        this.data = builder.data;
        this.fx = builder.fx;
    }

    @Override
    public PushTimeSharing.Builder newBuilder()
    {
        PushTimeSharing.Builder builder = new PushTimeSharing.Builder();
        builder.market = market;
        builder.secu = secu;
        builder.priceBase = priceBase;
        builder.cryptos = cryptos;
        builder.data = data;
        builder.fx = fx;
        // Unknown fields are copied too, so an unmapped market number stays with the message
        // through newBuilder().build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushTimeSharing)) return false;
        PushTimeSharing o = (PushTimeSharing) other;
        // Compares the unknown fields first and then the six known fields, so differing
        // unrecognized bytes alone make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(market, o.market)
                && Internal.equals(secu, o.secu)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(cryptos, o.cryptos)
                && Internal.equals(data, o.data)
                && Internal.equals(fx, o.fx);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field; 0 marks not computed, so a true hash of 0 is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            // Starting from the unknown-field hash, each of the six fields in declaration order
            // multiplies the running value by 37 and adds its own hash, or 0 when null.
            result = unknownFields().hashCode();
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (cryptos != null ? cryptos.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + (fx != null ? fx.hashCode() : 0);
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
        if (fx != null) builder.append(", fx=").append(fx);
        // The first present field's ", " is replaced by the prefix; with all six fields null, the
        // output is "PushTimeSharing{}".
        return builder.replace(0, 2, "PushTimeSharing{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushTimeSharing>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushTimeSharing.class);
        }

        @Override
        public int encodedSize(PushTimeSharing value)
        {
            // A null field sizes to 0 and encode writes nothing for it, so the total equals the
            // bytes encode produces. The unknown bytes add their raw length.
            return MarketType.ADAPTER.encodedSizeWithTag(1, value.market)
                    + QuoteId.ADAPTER.encodedSizeWithTag(2, value.secu)
                    + UINT32.encodedSizeWithTag(3, value.priceBase)
                    + CryptosTimeSharing.ADAPTER.encodedSizeWithTag(4, value.cryptos)
                    + TimeSharing.ADAPTER.encodedSizeWithTag(5, value.data)
                    + FxTimeSharing.ADAPTER.encodedSizeWithTag(6, value.fx)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushTimeSharing value) throws IOException
        {
            // Writes tags 1 through 6 in order, then appends the unknown bytes as they were read.
            MarketType.ADAPTER.encodeWithTag(writer, 1, value.market);
            QuoteId.ADAPTER.encodeWithTag(writer, 2, value.secu);
            UINT32.encodeWithTag(writer, 3, value.priceBase);
            CryptosTimeSharing.ADAPTER.encodeWithTag(writer, 4, value.cryptos);
            TimeSharing.ADAPTER.encodeWithTag(writer, 5, value.data);
            FxTimeSharing.ADAPTER.encodeWithTag(writer, 6, value.fx);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushTimeSharing decode(ProtoReader reader) throws IOException
        {
            PushTimeSharing.Builder builder = new PushTimeSharing.Builder();
            // The token from beginMessage is required by endMessageAndGetUnknownFields to end this
            // nested message and collect the skipped bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            // MarketType.fromValue returning null makes EnumAdapter throw
                            // EnumConstantNotFoundException, which the catch below handles.
                            builder.setMarket(MarketType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Keeps the unmapped number under tag 1 as a varint unknown field, so
                            // market stays null but the number is re-encoded later.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Decodes the unsigned varint into an int; a repeated tag 3 overwrites the
                        // earlier value.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCryptos(CryptosTimeSharing.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setData(TimeSharing.ADAPTER.decode(reader));
                        break;
                    case 6:
                        // Like tags 4 and 5, a repeated tag 6 replaces the earlier value instead
                        // of merging with it.
                        builder.setFx(FxTimeSharing.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is skipped and recorded for the unknown-field bytes.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushTimeSharing redact(PushTimeSharing value)
        {
            // Clears only the unknown fields, so an unmapped market number is dropped while the
            // six known fields are kept as they are.
            PushTimeSharing.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Exposes public fields plus chaining setters; build() accepts any subset of set fields.
     */
    public static final class Builder extends Message.Builder<PushTimeSharing, PushTimeSharing.Builder>
    {
        public MarketType market;
        public QuoteId secu;
        public Integer priceBase;
        public CryptosTimeSharing cryptos;
        public TimeSharing data;
        public FxTimeSharing fx;

        public PushTimeSharing.Builder setMarket(MarketType market)
        {
            this.market = market;
            return this;
        }

        public PushTimeSharing.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushTimeSharing.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public PushTimeSharing.Builder setCryptos(CryptosTimeSharing cryptos)
        {
            this.cryptos = cryptos;
            return this;
        }

        public PushTimeSharing.Builder setData(TimeSharing data)
        {
            this.data = data;
            return this;
        }

        public PushTimeSharing.Builder setFx(FxTimeSharing fx)
        {
            this.fx = fx;
            return this;
        }

        @Override
        public PushTimeSharing build()
        {
            return new PushTimeSharing(this, buildUnknownFields());
        }
    }
}
