/*
 * Represents a pushed realtime quote as an immutable Wire protobuf value: a base quote (tag 1), a
 * quote level enum (tag 2), a market type enum (tag 3), and two optional nested payloads,
 * Level3Quote (tag 4) and Level2Quote (tag 5). The Builder collects the fields, and build() passes
 * them with buffered unknown bytes to the constructor. The nested Adapter sizes, writes and reads
 * the wire form. When decode meets an enum number that has no matching constant, it stores it as
 * an unknown varint field instead of failing, so the typed field stays null but the number is
 * still written back on re-encode.
 */
package quote.proto.api.message.model;

import app.quote.data.Quote;
import proto.quote.message.market.data.Level2Quote;
import proto.quote.message.market.data.Level3Quote;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Pushed realtime quote; base for stocks, cryptos or cfd for those markets.
 */
public final class PushRealtime extends Message<PushRealtime, PushRealtime.Builder>
{

    /**
     * Shared codec for this message; the constructor passes it to the superclass.
     */
    public static final ProtoAdapter<PushRealtime> ADAPTER = new Adapter();

    public final Quote base;

    public final QuoteLevel level;

    public final MarketType market;

    public final Level3Quote cryptos;

    public final Level2Quote cfd;

    /**
     * Accepts any combination of the five fields. Nothing here ties market to whether cryptos or
     * cfd is set.
     */
    public PushRealtime(PushRealtime.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.base = builder.base;
        this.level = builder.level;
        this.market = builder.market;
        this.cryptos = builder.cryptos;
        this.cfd = builder.cfd;
    }

    @Override
    public PushRealtime.Builder newBuilder()
    {
        PushRealtime.Builder builder = new PushRealtime.Builder();
        builder.base = base;
        builder.level = level;
        builder.market = market;
        builder.cryptos = cryptos;
        builder.cfd = cfd;
        // Carries the unknown fields over, so enum numbers kept as unknown during decode are still
        // encoded from a copied builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushRealtime)) return false;
        PushRealtime o = (PushRealtime) other;
        // Unknown fields are compared too, so two messages that differ only in an unrecognized
        // level number are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(base, o.base)
                && Internal.equals(level, o.level)
                && Internal.equals(market, o.market)
                && Internal.equals(cryptos, o.cryptos)
                && Internal.equals(cfd, o.cfd);
    }

    @Override
    public int hashCode()
    {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // true hash of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 for null, in
            // declaration order from base to cfd.
            result = result * 37 + (base != null ? base.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (cryptos != null ? cryptos.hashCode() : 0);
            result = result * 37 + (cfd != null ? cfd.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (base != null) builder.append(", base=").append(base);
        if (level != null) builder.append(", level=").append(level);
        if (market != null) builder.append(", market=").append(market);
        if (cryptos != null) builder.append(", cryptos=").append(cryptos);
        if (cfd != null) builder.append(", cfd=").append(cfd);
        // Swaps the leading ", " of the first present field for the prefix. If every field is
        // null, the output is "PushRealtime{}".
        return builder.replace(0, 2, "PushRealtime{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushRealtime>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushRealtime.class);
        }

        @Override
        public int encodedSize(PushRealtime value)
        {
            // The enum adapters size the varint of getValue(). Null fields contribute nothing,
            // which matches encode skipping them.
            return Quote.ADAPTER.encodedSizeWithTag(1, value.base)
                    + QuoteLevel.ADAPTER.encodedSizeWithTag(2, value.level)
                    + MarketType.ADAPTER.encodedSizeWithTag(3, value.market)
                    + Level3Quote.ADAPTER.encodedSizeWithTag(4, value.cryptos)
                    + Level2Quote.ADAPTER.encodedSizeWithTag(5, value.cfd)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushRealtime value) throws IOException
        {
            // Writes the known fields in tag order and appends the unknown bytes last, including
            // enum numbers that decode could not map.
            Quote.ADAPTER.encodeWithTag(writer, 1, value.base);
            QuoteLevel.ADAPTER.encodeWithTag(writer, 2, value.level);
            MarketType.ADAPTER.encodeWithTag(writer, 3, value.market);
            Level3Quote.ADAPTER.encodeWithTag(writer, 4, value.cryptos);
            Level2Quote.ADAPTER.encodeWithTag(writer, 5, value.cfd);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushRealtime decode(ProtoReader reader) throws IOException
        {
            PushRealtime.Builder builder = new PushRealtime.Builder();
            // This token is handed back to endMessageAndGetUnknownFields to close the message and
            // return the bytes skipped by readUnknownField.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setBase(Quote.ADAPTER.decode(reader));
                        break;
                    case 2:
                        try
                        {
                            // EnumAdapter looks the number up through QuoteLevel.fromValue, and a
                            // null result makes it throw EnumConstantNotFoundException.
                            builder.setLevel(QuoteLevel.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Example: a wire level of 4 has no QuoteLevel constant, so level
                            // stays null and tag 2 with varint 4 is added to the unknown fields,
                            // which encode later writes back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        try
                        {
                            // Same handling as level: an unmapped market number leaves market null
                            // and is kept as an unknown varint under tag 3.
                            builder.setMarket(MarketType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // A repeated tag 4 or 5 replaces the earlier nested value instead of
                        // merging with it.
                        builder.setCryptos(Level3Quote.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setCfd(Level2Quote.ADAPTER.decode(reader));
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
        public PushRealtime redact(PushRealtime value)
        {
            // Drops only the unknown fields. Enum numbers decode could not map are therefore lost
            // on redaction, while the nested values stay as they are.
            PushRealtime.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Exposes public fields plus chaining setters; build() validates nothing.
     */
    public static final class Builder extends Message.Builder<PushRealtime, PushRealtime.Builder>
    {
        public Quote base;
        public QuoteLevel level;
        public MarketType market;
        public Level3Quote cryptos;
        public Level2Quote cfd;

        public PushRealtime.Builder setBase(Quote base)
        {
            this.base = base;
            return this;
        }

        public PushRealtime.Builder setLevel(QuoteLevel level)
        {
            this.level = level;
            return this;
        }

        public PushRealtime.Builder setMarket(MarketType market)
        {
            this.market = market;
            return this;
        }

        public PushRealtime.Builder setCryptos(Level3Quote cryptos)
        {
            this.cryptos = cryptos;
            return this;
        }

        public PushRealtime.Builder setCfd(Level2Quote cfd)
        {
            this.cfd = cfd;
            return this;
        }

        @Override
        public PushRealtime build()
        {
            return new PushRealtime(this, buildUnknownFields());
        }
    }
}
