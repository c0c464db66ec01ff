/*
 * Holds one immutable record of five optional nested values, one of them a PushDispatcher from
 * this package, and converts it to and from protobuf bytes. The Builder gathers values, build()
 * passes them to the constructor together with leftover unrecognised bytes, and newBuilder()
 * reverses that. The nested Adapter encodes tags 1 to 5 in order followed by the unknown bytes,
 * and it decodes by setting one Builder field per tag. Its encodedSize must match encode byte for
 * byte. equals and hashCode cover every field and the unknown bytes, and the hash is cached after
 * first use.
 */
package proto.quote.message.market.data;

import app.quote.data.MsInfo;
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
 * Realtime quote of a crypto.
 */
public final class Level3Quote extends Message<Level3Quote, Level3Quote.Builder>
{

    /**
     * Single shared adapter that enclosing messages use to size, write and read this type.
     */
    public static final ProtoAdapter<Level3Quote> ADAPTER = new Adapter();

    public final MsInfo msInfo;

    public final CryptosQuote cryptosQuote;

    public final CryptosPosition cryptosPosition;

    public final QuoteId quoteId;

    /**
     * Tag 5 holds a PushDispatcher message. It is written through PushDispatcher.ADAPTER, which
     * also writes that message's own unknown bytes.
     */
    public final PushDispatcher stockData;

    public Level3Quote(Level3Quote.Builder builder, ByteString unknownFields)
    {
        // Keeping the unrecognised bytes lets a decoded record pass fields this class does not
        // define on to the next encode.
        super(ADAPTER, unknownFields);
        this.msInfo = builder.msInfo;
        this.cryptosQuote = builder.cryptosQuote;
        this.cryptosPosition = builder.cryptosPosition;
        this.quoteId = builder.quoteId;
        this.stockData = builder.stockData;
    }

    @Override
    public Level3Quote.Builder newBuilder()
    {
        Level3Quote.Builder builder = new Level3Quote.Builder();
        builder.msInfo = msInfo;
        builder.cryptosQuote = cryptosQuote;
        builder.cryptosPosition = cryptosPosition;
        builder.quoteId = quoteId;
        builder.stockData = stockData;
        // The builder refers to the same nested objects this record holds; no deep copy is made
        // here.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Level3Quote)) return false;
        Level3Quote o = (Level3Quote) other;
        // Equality needs identical unknown bytes as well as null-safe equality of all five values.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msInfo, o.msInfo)
                && Internal.equals(cryptosQuote, o.cryptosQuote)
                && Internal.equals(cryptosPosition, o.cryptosPosition)
                && Internal.equals(quoteId, o.quoteId)
                && Internal.equals(stockData, o.stockData);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        // The cached value is reused once it is non-zero; a hash that happens to be 0 is just
        // recomputed each time.
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (msInfo != null ? msInfo.hashCode() : 0);
            result = result * 37 + (cryptosQuote != null ? cryptosQuote.hashCode() : 0);
            result = result * 37 + (cryptosPosition != null ? cryptosPosition.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            result = result * 37 + (stockData != null ? stockData.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (msInfo != null) builder.append(", msInfo=").append(msInfo);
        if (cryptosQuote != null) builder.append(", cryptosQuote=").append(cryptosQuote);
        if (cryptosPosition != null) builder.append(", cryptosPosition=").append(cryptosPosition);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        if (stockData != null) builder.append(", stockData=").append(stockData);
        // Example: with only quoteId set, the text ", quoteId=X" becomes "Level3Quote{quoteId=X}".
        // With nothing set it becomes "Level3Quote{}".
        return builder.replace(0, 2, "Level3Quote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Level3Quote>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Level3Quote.class);
        }

        @Override
        public int encodedSize(Level3Quote value)
        {
            // A null value adds 0 bytes. Example: a stockData whose own body is 20 bytes costs 1
            // tag byte, 1 length byte and 20, so 22 bytes.
            return MsInfo.ADAPTER.encodedSizeWithTag(1, value.msInfo)
                    + CryptosQuote.ADAPTER.encodedSizeWithTag(2, value.cryptosQuote)
                    + CryptosPosition.ADAPTER.encodedSizeWithTag(3, value.cryptosPosition)
                    + QuoteId.ADAPTER.encodedSizeWithTag(4, value.quoteId)
                    + PushDispatcher.ADAPTER.encodedSizeWithTag(5, value.stockData)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Level3Quote value) throws IOException
        {
            MsInfo.ADAPTER.encodeWithTag(writer, 1, value.msInfo);
            CryptosQuote.ADAPTER.encodeWithTag(writer, 2, value.cryptosQuote);
            CryptosPosition.ADAPTER.encodeWithTag(writer, 3, value.cryptosPosition);
            QuoteId.ADAPTER.encodeWithTag(writer, 4, value.quoteId);
            PushDispatcher.ADAPTER.encodeWithTag(writer, 5, value.stockData);
            // Unknown bytes are appended after tag 5, which is why encodedSize adds their size
            // last.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Level3Quote decode(ProtoReader reader) throws IOException
        {
            Level3Quote.Builder builder = new Level3Quote.Builder();
            // nextTag returns -1 once the bytes belonging to this message are used up, which ends
            // the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setMsInfo(MsInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // A repeated tag replaces the earlier value rather than merging with it,
                        // because each case goes through a plain setter.
                        builder.setCryptosQuote(CryptosQuote.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setCryptosPosition(CryptosPosition.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setStockData(PushDispatcher.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are skipped here, and their bytes are collected for
                        // the call after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Level3Quote redact(Level3Quote value)
        {
            // Drops only the unknown bytes; the nested values are passed on as they are, without
            // redacting them in turn.
            Level3Quote.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields allow direct assignment; the chained setters do the same thing and return the
     * builder.
     */
    public static final class Builder extends Message.Builder<Level3Quote, Level3Quote.Builder>
    {
        public MsInfo msInfo;
        public CryptosQuote cryptosQuote;
        public CryptosPosition cryptosPosition;
        public QuoteId quoteId;
        public PushDispatcher stockData;

        public Level3Quote.Builder setMsInfo(MsInfo msInfo)
        {
            this.msInfo = msInfo;
            return this;
        }

        public Level3Quote.Builder setCryptosQuote(CryptosQuote cryptosQuote)
        {
            this.cryptosQuote = cryptosQuote;
            return this;
        }

        public Level3Quote.Builder setCryptosPosition(CryptosPosition cryptosPosition)
        {
            this.cryptosPosition = cryptosPosition;
            return this;
        }

        public Level3Quote.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        public Level3Quote.Builder setStockData(PushDispatcher stockData)
        {
            this.stockData = stockData;
            return this;
        }

        @Override
        public Level3Quote build()
        {
            return new Level3Quote(this, buildUnknownFields());
        }
    }
}
