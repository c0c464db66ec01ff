/*
 * Holds the identity of one security as an immutable market, code and exchange, and converts it to
 * and from the protobuf wire format through Wire. Values are gathered in the Builder, frozen by
 * build() and reopened with newBuilder(). The nested Adapter writes the fields under tags 1 to 3
 * and decodes them back through the same Builder. Any field may be null, and bytes for
 * unrecognised tags are kept as unknown fields, so a decode followed by a re-encode keeps them.
 */
package proto.quote.message.market.secu;

import app.quote.market.Exchange;
import proto.quote.message.market.base.MarketId;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Identity of one security.
 */
public final class QuoteId extends Message<QuoteId, QuoteId.Builder>
{

    /**
     * One shared codec, handed to the superclass so that encoding and size calls on a QuoteId go
     * through the Adapter below.
     */
    public static final ProtoAdapter<QuoteId> ADAPTER = new Adapter();

    public final MarketId marketId;

    public final String code;

    public final Exchange exchange;

    /**
     * Copies the builder's values without any checks, so every field of a built id may be null.
     */
    public QuoteId(QuoteId.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.marketId = builder.marketId;
        this.code = builder.code;
        this.exchange = builder.exchange;
    }

    @Override
    public QuoteId.Builder newBuilder()
    {
        QuoteId.Builder builder = new QuoteId.Builder();
        builder.marketId = marketId;
        builder.code = code;
        builder.exchange = exchange;
        // Carries the unknown bytes into the builder so that newBuilder().build() keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof QuoteId)) return false;
        QuoteId o = (QuoteId) other;
        // Unknown fields take part in equality: two ids with the same market, code and exchange
        // are unequal if only one was decoded with extra unrecognised tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(marketId, o.marketId)
                && Internal.equals(code, o.code)
                && Internal.equals(exchange, o.exchange);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed; a hash
        // that comes out as 0 is recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (marketId != null ? marketId.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (exchange != null ? exchange.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (marketId != null) builder.append(", marketId=").append(marketId);
        if (code != null) builder.append(", code=").append(code);
        if (exchange != null) builder.append(", exchange=").append(exchange);
        // Each present field is appended after a comma and a space, and replace(0, 2, ...) swaps
        // the first comma and space for the class name; with every field null the text is empty,
        // replace clamps its end to 0 and the result is QuoteId{}.
        return builder.replace(0, 2, "QuoteId{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<QuoteId>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, QuoteId.class);
        }

        @Override
        public int encodedSize(QuoteId value)
        {
            // Must count exactly the bytes that encode writes, field for field and tag for tag; a
            // null value adds 0 bytes, matching encode, which writes nothing for it.
            return MarketId.ADAPTER.encodedSizeWithTag(1, value.marketId)
                    + STRING.encodedSizeWithTag(2, value.code)
                    + Exchange.ADAPTER.encodedSizeWithTag(3, value.exchange)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuoteId value) throws IOException
        {
            MarketId.ADAPTER.encodeWithTag(writer, 1, value.marketId);
            STRING.encodeWithTag(writer, 2, value.code);
            Exchange.ADAPTER.encodeWithTag(writer, 3, value.exchange);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public QuoteId decode(ProtoReader reader) throws IOException
        {
            QuoteId.Builder builder = new QuoteId.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        try
                        {
                            builder.setMarketId(MarketId.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // An enum number with no matching constant leaves marketId unset and
                            // is stored as an unknown varint under tag 1, so re-encoding writes it
                            // back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If a tag repeats, each setter call replaces the earlier value, so the
                        // last occurrence wins.
                        builder.setCode(STRING.decode(reader));
                        break;
                    case 3:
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
                        // Skips the value of an unlisted tag and keeps it in the reader's
                        // unknown-field buffer, which is collected after the loop.
                        reader.readUnknownField(tag);
                }
            }
            // These come after any unknown enum numbers added inside the loop, so those numbers
            // are written first on re-encode.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public QuoteId redact(QuoteId value)
        {
            QuoteId.Builder builder = value.newBuilder();
            // No known field is changed; clearing the unknown bytes is all that redaction does
            // here.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unsynchronised; build() reads the current values and may be called again to make
     * further, separate ids.
     */
    public static final class Builder extends Message.Builder<QuoteId, QuoteId.Builder>
    {
        public MarketId marketId;
        public String code;
        public Exchange exchange;

        public QuoteId.Builder setMarketId(MarketId marketId)
        {
            this.marketId = marketId;
            return this;
        }

        public QuoteId.Builder setCode(String code)
        {
            this.code = code;
            return this;
        }

        public QuoteId.Builder setExchange(Exchange exchange)
        {
            this.exchange = exchange;
            return this;
        }

        @Override
        public QuoteId build()
        {
            return new QuoteId(this, buildUnknownFields());
        }
    }
}
