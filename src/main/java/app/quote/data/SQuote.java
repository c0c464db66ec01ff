/*
 * Holds one immutable quote snapshot of ten optional fields and converts it to and from the
 * protobuf wire format through the Wire library. Values are collected in the nested Builder and
 * frozen into an instance by build. The private Adapter, exposed as ADAPTER, encodes and decodes
 * each field under a fixed tag from 1 to 10. A tag it does not know, or a trading status that
 * TradeStatus cannot map, is kept as unknown-field bytes, so decoding and then encoding writes it
 * back out. Every field may be null, which means it was absent on the wire.
 */
package app.quote.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Simple quote of one security.
 */
public final class SQuote extends Message<SQuote, SQuote.Builder>
{

    /**
     * Shared codec for this type. It is also handed to the Message superclass in the constructor,
     * so the instance's own encoding calls run through it.
     */
    public static final ProtoAdapter<SQuote> ADAPTER = new Adapter();

    /**
     * Every field is boxed so that null can mark a value that was never set or was missing from
     * the decoded bytes. Tags 1 to 10 follow the order in which the fields are declared.
     */
    public final Integer seq;

    public final Long time;

    public final Long now;

    public final Long change;

    public final Integer roc;

    public final Long high;

    public final Long low;

    /**
     * Carried as an unsigned 64-bit varint, so a value at or above 2^63 comes back as a negative
     * Long after decoding.
     */
    public final Long volume;

    public final Long amount;

    public final TradeStatus tradingStatus;

    /**
     * Copies each builder field by reference. Later changes to the builder do not reach this
     * instance, because boxed numbers and enum constants cannot be modified.
     */
    public SQuote(SQuote.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.seq = builder.seq;
        this.time = builder.time;
        this.now = builder.now;
        this.change = builder.change;
        this.roc = builder.roc;
        this.high = builder.high;
        this.low = builder.low;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.tradingStatus = builder.tradingStatus;
    }

    /**
     * Preloads a builder with all ten fields and the unknown-field bytes, so calling build on an
     * untouched copy gives a message equal to this one.
     */
    @Override
    public SQuote.Builder newBuilder()
    {
        SQuote.Builder builder = new SQuote.Builder();
        builder.seq = seq;
        builder.time = time;
        builder.now = now;
        builder.change = change;
        builder.roc = roc;
        builder.high = high;
        builder.low = low;
        builder.volume = volume;
        builder.amount = amount;
        builder.tradingStatus = tradingStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown-field bytes and all ten fields match. Internal.equals treats two
     * nulls as equal, so an absent field matches only another absent field.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof SQuote)) return false;
        SQuote o = (SQuote) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq, o.seq)
                && Internal.equals(time, o.time)
                && Internal.equals(now, o.now)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(tradingStatus, o.tradingStatus);
    }

    @Override
    public int hashCode()
    {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // hash that itself comes out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each field is folded in with the factor 37, and a null field adds 0 at its step.
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (now != null ? now.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (tradingStatus != null ? tradingStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with a comma and a space, and the first two characters
        // are swapped for the opening text later.
        if (seq != null) builder.append(", seq=").append(seq);
        if (time != null) builder.append(", time=").append(time);
        if (now != null) builder.append(", now=").append(now);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        if (high != null) builder.append(", high=").append(high);
        if (low != null) builder.append(", low=").append(low);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        if (tradingStatus != null) builder.append(", tradingStatus=").append(tradingStatus);
        // For example, seq=5 and now=1200 become SQuote{seq=5, now=1200}. If every field is null
        // the builder is empty, replace clamps its end to length 0, and the result is SQuote{}.
        return builder.replace(0, 2, "SQuote{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SQuote>
    {
        Adapter()
        {
            // LENGTH_DELIMITED makes an SQuote nested in another message travel as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, SQuote.class);
        }

        @Override
        public int encodedSize(SQuote value)
        {
            // encodedSizeWithTag yields 0 for a null value, so absent fields add nothing. The sum
            // must match, field for field, what encode writes, because it sizes the length prefix
            // when this message is nested.
            return INT32.encodedSizeWithTag(1, value.seq)
                    + INT64.encodedSizeWithTag(2, value.time)
                    + INT64.encodedSizeWithTag(3, value.now)
                    + INT64.encodedSizeWithTag(4, value.change)
                    + INT32.encodedSizeWithTag(5, value.roc)
                    + INT64.encodedSizeWithTag(6, value.high)
                    + INT64.encodedSizeWithTag(7, value.low)
                    + UINT64.encodedSizeWithTag(8, value.volume)
                    + INT64.encodedSizeWithTag(9, value.amount)
                    + TradeStatus.ADAPTER.encodedSizeWithTag(10, value.tradingStatus)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SQuote value) throws IOException
        {
            // Fields are written in tag order with the unknown-field bytes last. encodeWithTag
            // skips any null value.
            INT32.encodeWithTag(writer, 1, value.seq);
            INT64.encodeWithTag(writer, 2, value.time);
            INT64.encodeWithTag(writer, 3, value.now);
            INT64.encodeWithTag(writer, 4, value.change);
            INT32.encodeWithTag(writer, 5, value.roc);
            INT64.encodeWithTag(writer, 6, value.high);
            INT64.encodeWithTag(writer, 7, value.low);
            UINT64.encodeWithTag(writer, 8, value.volume);
            INT64.encodeWithTag(writer, 9, value.amount);
            TradeStatus.ADAPTER.encodeWithTag(writer, 10, value.tradingStatus);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SQuote decode(ProtoReader reader) throws IOException
        {
            SQuote.Builder builder = new SQuote.Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields after
            // the loop. nextTag returns -1 once the message body is used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // If a tag appears more than once, only its last value is kept, since each
                    // setter overwrites the previous one.
                    case 1:
                        builder.setSeq(INT32.decode(reader));
                        break;
                    case 2:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setNow(INT64.decode(reader));
                        break;
                    case 4:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    case 6:
                        builder.setHigh(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setLow(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setAmount(INT64.decode(reader));
                        break;
                    case 10:
                        // If the number has no TradeStatus constant, decode throws. The catch
                        // below then stores the raw number as an unknown varint under tag 10.
                        try
                        {
                            builder.setTradingStatus(TradeStatus.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // tradingStatus stays null in that case, but the original number
                            // survives re-encoding through the unknown fields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // The reader buffers any unrecognized tag, and
                        // endMessageAndGetUnknownFields below collects it.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SQuote redact(SQuote value)
        {
            // Only the unknown fields are dropped; all ten declared fields are carried over
            // unchanged.
            SQuote.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area. Its fields are public and can be assigned directly or through setters
     * that return this, so calls can be chained.
     */
    public static final class Builder extends Message.Builder<SQuote, SQuote.Builder>
    {
        public Integer seq;
        public Long time;
        public Long now;
        public Long change;
        public Integer roc;
        public Long high;
        public Long low;
        public Long volume;
        public Long amount;
        public TradeStatus tradingStatus;

        public SQuote.Builder setSeq(Integer seq)
        {
            this.seq = seq;
            return this;
        }

        public SQuote.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public SQuote.Builder setNow(Long now)
        {
            this.now = now;
            return this;
        }

        public SQuote.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public SQuote.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        public SQuote.Builder setHigh(Long high)
        {
            this.high = high;
            return this;
        }

        public SQuote.Builder setLow(Long low)
        {
            this.low = low;
            return this;
        }

        public SQuote.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public SQuote.Builder setAmount(Long amount)
        {
            this.amount = amount;
            return this;
        }

        public SQuote.Builder setTradingStatus(TradeStatus tradingStatus)
        {
            this.tradingStatus = tradingStatus;
            return this;
        }

        @Override
        public SQuote build()
        {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields. The constructor then takes the current field values.
            return new SQuote(this, buildUnknownFields());
        }
    }
}
