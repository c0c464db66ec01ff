/*
 * Holds one immutable quote record of five optional fields and converts it to and from protobuf
 * bytes. Values are gathered in the nested Builder, whose build() passes them, along with any
 * unrecognised bytes, to the constructor. newBuilder() copies them back so they can be edited. The
 * nested Adapter does the wire work: decode fills a Builder tag by tag, encode writes tags 1 to 5
 * in order and then the kept unknown bytes, and encodedSize must count exactly what encode writes.
 * equals and hashCode cover all five fields plus the unknown bytes, and the hash is cached in the
 * inherited hashCode field after first use.
 */
package proto.quote.message.market.data;

import app.quote.data.CfdInfo;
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
 * Realtime quote of a CFD or FX security.
 */
public final class Level2Quote extends Message<Level2Quote, Level2Quote.Builder>
{

    /**
     * Shared by every instance and by enclosing messages, which call it to size, write and read
     * this type.
     */
    public static final ProtoAdapter<Level2Quote> ADAPTER = new Adapter();

    /**
     * Tag 1 is written as an unsigned 32-bit varint but held in a signed Integer, so wire values
     * above 2147483647 come back negative. Null means absent, and nothing is written for it.
     */
    public final Integer priceBase;

    public final QuoteId quoteId;

    public final CfdInfo cfdInfo;

    public final MsInfo msInfo;

    public final BasicQuote basicQuote;

    public Level2Quote(Level2Quote.Builder builder, ByteString unknownFields)
    {
        // Unknown bytes are kept so that a decoded record still carries fields this class does not
        // define when it is re-encoded.
        super(ADAPTER, unknownFields);
        this.priceBase = builder.priceBase;
        this.quoteId = builder.quoteId;
        this.cfdInfo = builder.cfdInfo;
        this.msInfo = builder.msInfo;
        this.basicQuote = builder.basicQuote;
    }

    @Override
    public Level2Quote.Builder newBuilder()
    {
        Level2Quote.Builder builder = new Level2Quote.Builder();
        builder.priceBase = priceBase;
        builder.quoteId = quoteId;
        builder.cfdInfo = cfdInfo;
        builder.msInfo = msInfo;
        builder.basicQuote = basicQuote;
        // Without this step the builder would lose the unrecognised bytes, and a record rebuilt
        // from it would no longer write them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Level2Quote)) return false;
        Level2Quote o = (Level2Quote) other;
        // Unknown bytes count toward equality, so two quotes with equal fields but different
        // unrecognised data are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(quoteId, o.quoteId)
                && Internal.equals(cfdInfo, o.cfdInfo)
                && Internal.equals(msInfo, o.msInfo)
                && Internal.equals(basicQuote, o.basicQuote);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        // Zero means the hash has not been computed yet. A record whose hash really works out to 0
        // is recomputed on every call, with the same result.
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, or 0 for
            // null, so the order of the fields affects the result.
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            result = result * 37 + (cfdInfo != null ? cfdInfo.hashCode() : 0);
            result = result * 37 + (msInfo != null ? msInfo.hashCode() : 0);
            result = result * 37 + (basicQuote != null ? basicQuote.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        if (cfdInfo != null) builder.append(", cfdInfo=").append(cfdInfo);
        if (msInfo != null) builder.append(", msInfo=").append(msInfo);
        if (basicQuote != null) builder.append(", basicQuote=").append(basicQuote);
        // Every appended part starts with ", ", so replacing the first two characters gives the
        // opening. With no field set the builder is empty, replace clamps its end to length 0, and
        // the result is "Level2Quote{}".
        return builder.replace(0, 2, "Level2Quote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Level2Quote>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Level2Quote.class);
        }

        @Override
        public int encodedSize(Level2Quote value)
        {
            // A null field adds 0 bytes. Example: priceBase 300 costs one tag byte (field 1,
            // varint type, value 8) plus a two-byte varint, 3 bytes in all.
            return UINT32.encodedSizeWithTag(1, value.priceBase)
                    + QuoteId.ADAPTER.encodedSizeWithTag(2, value.quoteId)
                    + CfdInfo.ADAPTER.encodedSizeWithTag(3, value.cfdInfo)
                    + MsInfo.ADAPTER.encodedSizeWithTag(4, value.msInfo)
                    + BasicQuote.ADAPTER.encodedSizeWithTag(5, value.basicQuote)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Level2Quote value) throws IOException
        {
            UINT32.encodeWithTag(writer, 1, value.priceBase);
            QuoteId.ADAPTER.encodeWithTag(writer, 2, value.quoteId);
            CfdInfo.ADAPTER.encodeWithTag(writer, 3, value.cfdInfo);
            MsInfo.ADAPTER.encodeWithTag(writer, 4, value.msInfo);
            BasicQuote.ADAPTER.encodeWithTag(writer, 5, value.basicQuote);
            // Unknown bytes go last, after the known tags, which matches the amount added at the
            // end of encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Level2Quote decode(ProtoReader reader) throws IOException
        {
            Level2Quote.Builder builder = new Level2Quote.Builder();
            // The token marks where this message starts; nextTag returns -1 once its bytes are
            // used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If a tag appears twice, the later value replaces the earlier one through
                        // the setter.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setCfdInfo(CfdInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setMsInfo(MsInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setBasicQuote(BasicQuote.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips a field this class does not define, while the reader records its
                        // bytes for endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Level2Quote redact(Level2Quote value)
        {
            // Only the unknown bytes are dropped; the five fields, including nested values, pass
            // through unchanged.
            Level2Quote.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose public fields can be set directly or through the chained setters.
     * build() does not require any field to be set.
     */
    public static final class Builder extends Message.Builder<Level2Quote, Level2Quote.Builder>
    {
        public Integer priceBase;
        public QuoteId quoteId;
        public CfdInfo cfdInfo;
        public MsInfo msInfo;
        public BasicQuote basicQuote;

        public Level2Quote.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public Level2Quote.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        public Level2Quote.Builder setCfdInfo(CfdInfo cfdInfo)
        {
            this.cfdInfo = cfdInfo;
            return this;
        }

        public Level2Quote.Builder setMsInfo(MsInfo msInfo)
        {
            this.msInfo = msInfo;
            return this;
        }

        public Level2Quote.Builder setBasicQuote(BasicQuote basicQuote)
        {
            this.basicQuote = basicQuote;
            return this;
        }

        @Override
        public Level2Quote build()
        {
            return new Level2Quote(this, buildUnknownFields());
        }
    }
}
