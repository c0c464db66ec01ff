/*
 * Holds one immutable quote record of ten optional fields, one of them a nested QuoteId, and
 * converts it to and from protobuf bytes with Wire. Builder collects values, build() freezes them
 * together with the bytes of any unrecognised fields, and newBuilder() goes the other way for
 * edits. ADAPTER computes the encoded size, writes each non-null field under its fixed tag 1 to
 * 10, and on decode fills a fresh Builder tag by tag. Any field may be null when it was never set
 * or was absent on the wire.
 */
package proto.quote.message.market.data;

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
 * ADR side quote of a stock.
 */
public final class Adrh extends Message<Adrh, Adrh.Builder>
{

    /**
     * The Message superclass keeps this adapter and uses it when an instance encodes itself; it
     * holds no per-message state, so one instance serves every message.
     */
    public static final ProtoAdapter<Adrh> ADAPTER = new Adapter();

    public final Long time;

    public final Integer priceBase;

    public final QuoteId quoteId;

    public final Long now;

    public final Long change;

    public final Integer roc;

    public final Integer convRatio;

    public final Long convPrice;

    public final Long relaNetchng;

    public final Integer relaPctchng;

    /**
     * Takes each builder value once, at construction; because these fields are final, reassigning
     * builder fields afterwards leaves this instance unchanged.
     */
    public Adrh(Adrh.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.time = builder.time;
        this.priceBase = builder.priceBase;
        this.quoteId = builder.quoteId;
        this.now = builder.now;
        this.change = builder.change;
        this.roc = builder.roc;
        this.convRatio = builder.convRatio;
        this.convPrice = builder.convPrice;
        this.relaNetchng = builder.relaNetchng;
        this.relaPctchng = builder.relaPctchng;
    }

    @Override
    public Adrh.Builder newBuilder()
    {
        Adrh.Builder builder = new Adrh.Builder();
        builder.time = time;
        builder.priceBase = priceBase;
        builder.quoteId = quoteId;
        builder.now = now;
        builder.change = change;
        builder.roc = roc;
        builder.convRatio = convRatio;
        builder.convPrice = convPrice;
        builder.relaNetchng = relaNetchng;
        builder.relaPctchng = relaPctchng;
        // Unknown fields are carried over too, so a decode, edit and re-encode round trip keeps
        // tags this class does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Adrh)) return false;
        Adrh o = (Adrh) other;
        // Unknown-field bytes count toward equality, so two records with the same known values but
        // different extra tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(time, o.time)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(quoteId, o.quoteId)
                && Internal.equals(now, o.now)
                && Internal.equals(change, o.change)
                && Internal.equals(roc, o.roc)
                && Internal.equals(convRatio, o.convRatio)
                && Internal.equals(convPrice, o.convPrice)
                && Internal.equals(relaNetchng, o.relaNetchng)
                && Internal.equals(relaPctchng, o.relaPctchng);
    }

    @Override
    public int hashCode()
    {
        // The hashCode field inherited from Message caches the result; 0 means not yet computed,
        // so a record whose real hash is 0 is recomputed on each call, which still gives the same
        // answer because every field is final.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, nulls adding 0; with h
            // the unknown-fields hash and only time set to 5L, the fold ends at h*37^10 + 5*37^9,
            // wrapping in int arithmetic.
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (quoteId != null ? quoteId.hashCode() : 0);
            result = result * 37 + (now != null ? now.hashCode() : 0);
            result = result * 37 + (change != null ? change.hashCode() : 0);
            result = result * 37 + (roc != null ? roc.hashCode() : 0);
            result = result * 37 + (convRatio != null ? convRatio.hashCode() : 0);
            result = result * 37 + (convPrice != null ? convPrice.hashCode() : 0);
            result = result * 37 + (relaNetchng != null ? relaNetchng.hashCode() : 0);
            result = result * 37 + (relaPctchng != null ? relaPctchng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Each set field appends a ", name=value" piece in declaration order; unset fields are
        // left out entirely.
        if (time != null) builder.append(", time=").append(time);
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (quoteId != null) builder.append(", quoteId=").append(quoteId);
        if (now != null) builder.append(", now=").append(now);
        if (change != null) builder.append(", change=").append(change);
        if (roc != null) builder.append(", roc=").append(roc);
        if (convRatio != null) builder.append(", convRatio=").append(convRatio);
        if (convPrice != null) builder.append(", convPrice=").append(convPrice);
        if (relaNetchng != null) builder.append(", relaNetchng=").append(relaNetchng);
        if (relaPctchng != null) builder.append(", relaPctchng=").append(relaPctchng);
        // replace(0, 2, ...) swaps the first ", " for the class name and brace; with no field set
        // the builder is empty, the end index is clamped to length 0, and the result is "Adrh{}".
        return builder.replace(0, 2, "Adrh{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Adrh>
    {
        Adapter()
        {
            // LENGTH_DELIMITED frames this message with a size prefix wherever it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, Adrh.class);
        }

        @Override
        public int encodedSize(Adrh value)
        {
            // Must list the same tags and adapters as encode, because a parent message writes this
            // total as the length prefix before the bytes encode produces; a null field
            // contributes 0 bytes.
            return INT64.encodedSizeWithTag(1, value.time)
                    + UINT32.encodedSizeWithTag(2, value.priceBase)
                    + QuoteId.ADAPTER.encodedSizeWithTag(3, value.quoteId)
                    + INT64.encodedSizeWithTag(4, value.now)
                    + INT64.encodedSizeWithTag(5, value.change)
                    + INT32.encodedSizeWithTag(6, value.roc)
                    + INT32.encodedSizeWithTag(7, value.convRatio)
                    + INT64.encodedSizeWithTag(8, value.convPrice)
                    + INT64.encodedSizeWithTag(9, value.relaNetchng)
                    + INT32.encodedSizeWithTag(10, value.relaPctchng)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Adrh value) throws IOException
        {
            // Fields go out in ascending tag order; encodeWithTag writes nothing for a null value,
            // so an unset field leaves no bytes.
            INT64.encodeWithTag(writer, 1, value.time);
            UINT32.encodeWithTag(writer, 2, value.priceBase);
            QuoteId.ADAPTER.encodeWithTag(writer, 3, value.quoteId);
            INT64.encodeWithTag(writer, 4, value.now);
            INT64.encodeWithTag(writer, 5, value.change);
            INT32.encodeWithTag(writer, 6, value.roc);
            INT32.encodeWithTag(writer, 7, value.convRatio);
            INT64.encodeWithTag(writer, 8, value.convPrice);
            INT64.encodeWithTag(writer, 9, value.relaNetchng);
            INT32.encodeWithTag(writer, 10, value.relaPctchng);
            // Unknown-field bytes are appended last, unchanged, so tags this adapter did not
            // recognise survive re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Adrh decode(ProtoReader reader) throws IOException
        {
            Adrh.Builder builder = new Adrh.Builder();
            // The token from beginMessage has to be handed back to endMessageAndGetUnknownFields
            // after the loop; the two calls pair up around the tag loop.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; fields may arrive in any
            // order, and if a tag repeats, the later setter call overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // Each case must use the same adapter that encode and encodedSize use for that
                    // tag; the three methods share one table of tags 1 to 10.
                    case 1:
                        builder.setTime(INT64.decode(reader));
                        break;
                    case 2:
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setQuoteId(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setNow(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setChange(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setRoc(INT32.decode(reader));
                        break;
                    case 7:
                        builder.setConvRatio(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setConvPrice(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setRelaNetchng(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setRelaPctchng(INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are consumed and buffered by the reader rather than
                        // dropped, so the loop can continue past them.
                        reader.readUnknownField(tag);
                }
            }
            // Hands those buffered bytes to the builder, so build() stores them in unknownFields
            // and encode later writes them back.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Adrh redact(Adrh value)
        {
            // Clears only unknown fields; the known values, quoteId included, are copied
            // unchanged.
            Adrh.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object; its fields are public and may be set directly or through the
     * chaining setters, and nothing is validated.
     */
    public static final class Builder extends Message.Builder<Adrh, Adrh.Builder>
    {
        public Long time;
        public Integer priceBase;
        public QuoteId quoteId;
        public Long now;
        public Long change;
        public Integer roc;
        public Integer convRatio;
        public Long convPrice;
        public Long relaNetchng;
        public Integer relaPctchng;

        /**
         * Each setter stores its argument as given, null included, and returns this for chaining.
         */
        public Adrh.Builder setTime(Long time)
        {
            this.time = time;
            return this;
        }

        public Adrh.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public Adrh.Builder setQuoteId(QuoteId quoteId)
        {
            this.quoteId = quoteId;
            return this;
        }

        public Adrh.Builder setNow(Long now)
        {
            this.now = now;
            return this;
        }

        public Adrh.Builder setChange(Long change)
        {
            this.change = change;
            return this;
        }

        public Adrh.Builder setRoc(Integer roc)
        {
            this.roc = roc;
            return this;
        }

        public Adrh.Builder setConvRatio(Integer convRatio)
        {
            this.convRatio = convRatio;
            return this;
        }

        public Adrh.Builder setConvPrice(Long convPrice)
        {
            this.convPrice = convPrice;
            return this;
        }

        public Adrh.Builder setRelaNetchng(Long relaNetchng)
        {
            this.relaNetchng = relaNetchng;
            return this;
        }

        public Adrh.Builder setRelaPctchng(Integer relaPctchng)
        {
            this.relaPctchng = relaPctchng;
            return this;
        }

        @Override
        public Adrh build()
        {
            // Passes this builder and its collected unknown-field bytes to the constructor, which
            // reads the public fields.
            return new Adrh(this, buildUnknownFields());
        }
    }
}
