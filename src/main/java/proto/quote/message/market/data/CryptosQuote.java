/*
 * Holds a crypto quote snapshot as an immutable Wire protobuf message: an INT64 time under tag 1,
 * twelve string values under tags 2 to 13 and a TradeStatus enum under tag 14. Values are set on
 * CryptosQuote.Builder and copied into the final fields, with any unknown bytes, at build(). The
 * nested Adapter writes non-null fields in tag order and decodes tags back into a fresh Builder. A
 * trading status number that TradeStatus cannot map is kept as an unknown field instead of failing
 * the decode, so re-encoding passes it through.
 */
package proto.quote.message.market.data;

import app.quote.data.TradeStatus;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Crypto quote; values are decimal strings.
 */
public final class CryptosQuote extends Message<CryptosQuote, CryptosQuote.Builder>
{

    /**
     * Single codec that every instance passes to the base class through super(ADAPTER, ...);
     * messages that nest a quote use it to encode this type.
     */
    public static final ProtoAdapter<CryptosQuote> ADAPTER = new Adapter();

    /**
     * Every field is null when its tag was absent on the wire or never set, and encode and
     * encodedSize skip null fields.
     */
    public final Long time;

    /**
     * The string values are never parsed: an empty string is still encoded and differs from null,
     * and equals compares exact text.
     */
    public final String pclose;

    public final String open;

    public final String now;

    public final String high;

    public final String low;

    public final String avg;

    public final String change;

    public final String roc;

    public final String amount;

    public final String volume;

    public final String week52High;

    public final String week52Low;

    /**
     * Null either when tag 14 was absent or when its number had no TradeStatus constant; in that
     * second case the raw number sits in the unknown bytes.
     */
    public final TradeStatus tradingStatus;

    public CryptosQuote(CryptosQuote.Builder builder, ByteString unknownFields)
    {
        // The base class keeps the unknown bytes for unknownFields() and for re-encoding.
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.pclose = builder.pclose;
        this.open = builder.open;
        this.now = builder.now;
        this.high = builder.high;
        this.low = builder.low;
        this.avg = builder.avg;
        this.change = builder.change;
        this.roc = builder.roc;
        this.amount = builder.amount;
        this.volume = builder.volume;
        this.week52High = builder.week52High;
        this.week52Low = builder.week52Low;
        this.tradingStatus = builder.tradingStatus;
    }

    @Override
    public CryptosQuote.Builder newBuilder()
    {
        CryptosQuote.Builder builder = new CryptosQuote.Builder();
        builder.time = time;
        builder.pclose = pclose;
        builder.open = open;
        builder.now = now;
        builder.high = high;
        builder.low = low;
        builder.avg = avg;
        builder.change = change;
        builder.roc = roc;
        builder.amount = amount;
        builder.volume = volume;
        builder.week52High = week52High;
        builder.week52Low = week52Low;
        builder.tradingStatus = tradingStatus;
        // Copying the unknown bytes, including any unmapped trading status, lets build() on this
        // builder give a message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosQuote)) return false;
        CryptosQuote o = (CryptosQuote) other;
        // Unknown field bytes take part in equality, so two quotes whose unmapped trading status
        // numbers differ are not equal even though both hold a null tradingStatus.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(pclose, o.pclose)
                && Internal.equals(open, o.open)
                && Internal.equals(now, o.now)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(avg, o.avg)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc)
                && Internal.equals(amount, o.amount)
                && Internal.equals(volume, o.volume)
                && Internal.equals(week52High, o.week52High)
                && Internal.equals(week52Low, o.week52Low)
                && Internal.equals(tradingStatus, o.tradingStatus);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field in the Message base class, and 0 means not yet computed, so a
        // hash that comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // for an unknown-fields hash h and time 3L, the result so far is h*37 + 3.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (pclose != null ? pclose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (now != null ? now.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (week52High != null ? week52High.hashCode() : 0);
            result = result * 37 + (week52Low != null ? week52Low.hashCode() : 0);
            result = result * 37 + (tradingStatus != null ? tradingStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (time != null) builder.append(", time=").append(time);
        if (pclose != null) builder.append(", pclose=").append(pclose);
        if (open != null) builder.append(", open=").append(open);
        if (now != null) builder.append(", now=").append(now);
        if (high != null) builder.append(", high=").append(high);
        if (low != null) builder.append(", low=").append(low);
        if (avg != null) builder.append(", avg=").append(avg);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        if (amount != null) builder.append(", amount=").append(amount);
        if (volume != null) builder.append(", volume=").append(volume);
        if (week52High != null) builder.append(", week52High=").append(week52High);
        if (week52Low != null) builder.append(", week52Low=").append(week52Low);
        if (tradingStatus != null) builder.append(", tradingStatus=").append(tradingStatus);
        // With time=1 and now="2.5", the buffer ", time=1, now=2.5" becomes "CryptosQuote{time=1,
        // now=2.5}"; with every field null, the result is "CryptosQuote{}".
        return builder.replace(0, 2, "CryptosQuote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosQuote>
    {
        Adapter()
        {
            // LENGTH_DELIMITED because a nested quote is written as a length-prefixed block of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CryptosQuote.class);
        }

        @Override
        public int encodedSize(CryptosQuote value)
        {
            // This must equal the number of bytes encode writes, because nesting uses it for the
            // length prefix; null fields add 0, and the unknown bytes count at full size.
            return INT64.encodedSizeWithTag(1, value.time)
                    + STRING.encodedSizeWithTag(2, value.pclose)
                    + STRING.encodedSizeWithTag(3, value.open)
                    + STRING.encodedSizeWithTag(4, value.now)
                    + STRING.encodedSizeWithTag(5, value.high)
                    + STRING.encodedSizeWithTag(6, value.low)
                    + STRING.encodedSizeWithTag(7, value.avg)
                    + STRING.encodedSizeWithTag(8, value.change)
                    + STRING.encodedSizeWithTag(9, value.roc)
                    + STRING.encodedSizeWithTag(10, value.amount)
                    + STRING.encodedSizeWithTag(11, value.volume)
                    + STRING.encodedSizeWithTag(12, value.week52High)
                    + STRING.encodedSizeWithTag(13, value.week52Low)
                    + TradeStatus.ADAPTER.encodedSizeWithTag(14, value.tradingStatus)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosQuote value) throws IOException
        {
            INT64.encodeWithTag(writer, 1, value.time);
            STRING.encodeWithTag(writer, 2, value.pclose);
            STRING.encodeWithTag(writer, 3, value.open);
            STRING.encodeWithTag(writer, 4, value.now);
            STRING.encodeWithTag(writer, 5, value.high);
            STRING.encodeWithTag(writer, 6, value.low);
            STRING.encodeWithTag(writer, 7, value.avg);
            STRING.encodeWithTag(writer, 8, value.change);
            STRING.encodeWithTag(writer, 9, value.roc);
            STRING.encodeWithTag(writer, 10, value.amount);
            STRING.encodeWithTag(writer, 11, value.volume);
            STRING.encodeWithTag(writer, 12, value.week52High);
            STRING.encodeWithTag(writer, 13, value.week52Low);
            TradeStatus.ADAPTER.encodeWithTag(writer, 14, value.tradingStatus);
            // Unknown bytes go last and unchanged, so unrecognised tags and an unmapped trading
            // status survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosQuote decode(ProtoReader reader) throws IOException
        {
            CryptosQuote.Builder builder = new CryptosQuote.Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields once
            // nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter, so the
                        // last occurrence on the wire wins.
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPclose(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setOpen(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setNow(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setHigh(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setLow(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setAvg(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setChange(STRING.decode(reader));
                        break;
                    case 9:
                        builder.setRoc(STRING.decode(reader));
                        break;
                    case 10:
                        builder.setAmount(STRING.decode(reader));
                        break;
                    case 11:
                        builder.setVolume(STRING.decode(reader));
                        break;
                    case 12:
                        builder.setWeek52High(STRING.decode(reader));
                        break;
                    case 13:
                        builder.setWeek52Low(STRING.decode(reader));
                        break;
                    case 14:
                        try
                        {
                            builder.setTradingStatus(TradeStatus.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // The unmapped number is stored as a varint under tag 14, and
                            // tradingStatus keeps its earlier value, which is null if the tag was
                            // not seen before.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // The reader keeps the bytes of the skipped tag and returns them from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosQuote redact(CryptosQuote value)
        {
            // All fourteen fields are kept, and only the unknown bytes are dropped, including any
            // unmapped trading status number.
            CryptosQuote.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder of field values; each setter returns the builder so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<CryptosQuote, CryptosQuote.Builder>
    {
        public Long time;
        public String pclose;
        public String open;
        public String now;
        public String high;
        public String low;
        public String avg;
        public String change;
        public String roc;
        public String amount;
        public String volume;
        public String week52High;
        public String week52Low;
        public TradeStatus tradingStatus;

        public CryptosQuote.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CryptosQuote.Builder setPclose(String pclose)
        {
            this.pclose = pclose;
            return this;
        }

        public CryptosQuote.Builder setOpen(String open)
        {
            this.open = open;
            return this;
        }

        public CryptosQuote.Builder setNow(String now)
        {
            this.now = now;
            return this;
        }

        public CryptosQuote.Builder setHigh(String high)
        {
            this.high = high;
            return this;
        }

        public CryptosQuote.Builder setLow(String low)
        {
            this.low = low;
            return this;
        }

        public CryptosQuote.Builder setAvg(String avg)
        {
            this.avg = avg;
            return this;
        }

        public CryptosQuote.Builder setChange(String change)
        {
            this.change = change;
            return this;
        }

        public CryptosQuote.Builder setRoc(String roc)
        {
            this.roc = roc;
            return this;
        }

        public CryptosQuote.Builder setAmount(String amount)
        {
            this.amount = amount;
            return this;
        }

        public CryptosQuote.Builder setVolume(String volume)
        {
            this.volume = volume;
            return this;
        }

        public CryptosQuote.Builder setWeek52High(String week52High)
        {
            this.week52High = week52High;
            return this;
        }

        public CryptosQuote.Builder setWeek52Low(String week52Low)
        {
            this.week52Low = week52Low;
            return this;
        }

        public CryptosQuote.Builder setTradingStatus(TradeStatus tradingStatus)
        {
            this.tradingStatus = tradingStatus;
            return this;
        }

        @Override
        public CryptosQuote build()
        {
            // Takes a snapshot of the current values and unknown bytes as a new immutable quote.
            return new CryptosQuote(this, buildUnknownFields());
        }
    }
}
