/*
 * Holds one crypto trade record as an immutable protocol-buffer message built on the Wire runtime,
 * with a sequence number, a time, a direction code, and a price and volume kept as text. Instances
 * come either from Builder.build() or from the nested Adapter decoding bytes. Both paths go
 * through the single constructor. The shared ADAPTER then writes an instance back to the same five
 * tagged fields, plus any unrecognised fields kept from input. Every field may be null, meaning it
 * was never set or was absent on the wire.
 */
package proto.quote.message.market.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One crypto trade.
 */
public final class CryptosTick extends Message<CryptosTick, CryptosTick.Builder>
{

    /**
     * The one stateless codec for this type. Every constructor hands it to the superclass, which
     * uses it for encoding, and callers decode bytes through it.
     */
    public static final ProtoAdapter<CryptosTick> ADAPTER = new Adapter();

    /**
     * Sent as an unsigned 64-bit varint under tag 1, so a negative Long here is read by other
     * decoders as a very large unsigned number.
     */
    public final Long seq;

    public final Long time;

    /**
     * Signed 32-bit varint under tag 3. The meaning of its values is not defined in this class.
     */
    public final Integer direct;

    /**
     * Price and volume stay as the exact strings received. Nothing here parses, rounds or
     * validates them.
     */
    public final String price;

    public final String volume;

    /**
     * Copies the builder's values without checks. The unknown-field bytes are kept, so fields this
     * class does not know survive a decode and re-encode.
     */
    public CryptosTick(CryptosTick.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.seq = builder.seq;
        this.time = builder.time;
        this.direct = builder.direct;
        this.price = builder.price;
        this.volume = builder.volume;
    }

    @Override
    public CryptosTick.Builder newBuilder()
    {
        // Gives an editable copy of every field, including unknown fields, so calling build() on
        // it without changes yields a message equal to this one.
        CryptosTick.Builder builder = new CryptosTick.Builder();
        builder.seq = seq;
        builder.time = time;
        builder.direct = direct;
        builder.price = price;
        builder.volume = volume;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof CryptosTick)) return false;
        CryptosTick o = (CryptosTick) other;
        // Unknown fields count toward equality: two ticks with the same five values but different
        // extra bytes from the wire are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq, o.seq)
                && Internal.equals(time, o.time)
                && Internal.equals(direct, o.direct)
                && Internal.equals(price, o.price)
                && Internal.equals(volume, o.volume);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
        // message whose real hash is 0 is therefore recomputed on every call, which is harmless
        // because the fields are final.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (direct != null ? direct.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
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
        if (direct != null) builder.append(", direct=").append(direct);
        if (price != null) builder.append(", price=").append(price);
        if (volume != null) builder.append(", volume=").append(volume);
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the class prefix. For example, seq=7 alone gives ", seq=7", which becomes
        // "CryptosTick{seq=7}". With no fields set the buffer is empty and the result is
        // "CryptosTick{}".
        return builder.replace(0, 2, "CryptosTick{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<CryptosTick>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, CryptosTick.class);
        }

        @Override
        public int encodedSize(CryptosTick value)
        {
            // Has to mirror encode() field for field and tag for tag. The writer relies on this
            // size for length prefixes, and a mismatch corrupts the output.
            return UINT64.encodedSizeWithTag(1, value.seq)
                    + INT64.encodedSizeWithTag(2, value.time)
                    + INT32.encodedSizeWithTag(3, value.direct)
                    + STRING.encodedSizeWithTag(4, value.price)
                    + STRING.encodedSizeWithTag(5, value.volume)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CryptosTick value) throws IOException
        {
            UINT64.encodeWithTag(writer, 1, value.seq);
            INT64.encodeWithTag(writer, 2, value.time);
            INT32.encodeWithTag(writer, 3, value.direct);
            STRING.encodeWithTag(writer, 4, value.price);
            STRING.encodeWithTag(writer, 5, value.volume);
            // Re-emits unrecognised fields after the known ones, so data from a newer schema
            // passes through unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CryptosTick decode(ProtoReader reader) throws IOException
        {
            CryptosTick.Builder builder = new CryptosTick.Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 once this message's bytes are used up. The token from
            // beginMessage() marks where that boundary is.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If a tag appears more than once, the setter simply overwrites, so the
                        // last value read wins.
                        builder.setSeq(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 3:
                        builder.setDirect(INT32.decode(reader));
                        break;
                    case 4:
                        builder.setPrice(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setVolume(STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are skipped here but recorded by the reader.
                        // endMessageAndGetUnknownFields then returns them for the builder.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CryptosTick redact(CryptosTick value)
        {
            // Only the unknown fields are dropped; all five known fields are kept as they are.
            CryptosTick.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CryptosTick, CryptosTick.Builder>
    {
        public Long seq;
        public Long time;
        public Integer direct;
        public String price;
        public String volume;

        /**
         * Each setter returns the same builder for chaining. Passing null clears the field, so it
         * is left out of the encoding.
         */
        public CryptosTick.Builder setSeq(Long seq)
        {
            this.seq = seq;
            return this;
        }

        public CryptosTick.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public CryptosTick.Builder setDirect(Integer direct)
        {
            this.direct = direct;
            return this;
        }

        public CryptosTick.Builder setPrice(String price)
        {
            this.price = price;
            return this;
        }

        public CryptosTick.Builder setVolume(String volume)
        {
            this.volume = volume;
            return this;
        }

        @Override
        public CryptosTick build()
        {
            // Collects any unknown fields added so far and hands them to the message along with
            // the current values.
            return new CryptosTick(this, buildUnknownFields());
        }
    }
}
