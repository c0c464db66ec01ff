/*
 * Holds three optional 32-bit integer counts as an immutable Wire protocol-buffer message under
 * field numbers 1 to 3, and converts it to and from the wire format. A Builder collects values,
 * build() freezes them together with any unrecognised bytes, and newBuilder() copies a message
 * back into a Builder for edits. The nested Adapter, published as ADAPTER, does sizing, encoding,
 * decoding and redaction. Its decode fills a Builder tag by tag, so the two classes must agree on
 * every field.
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
 * Index extension of QuoteData2.
 */
public final class Index extends Message<Index, Index.Builder>
{

    /**
     * Shared codec handed to the Message base in the constructor, which relies on it to serialize
     * this message.
     */
    public static final ProtoAdapter<Index> ADAPTER = new Adapter();

    /**
     * Each count may be null, meaning absent. A null is neither written nor counted in
     * encodedSize, while a zero is written.
     */
    public final Integer riseNum;

    public final Integer drawNum;

    public final Integer fallNum;

    /**
     * Takes the builder's values as they are, with no null or range checks. unknownFields carries
     * bytes for tags this class does not recognise, so they survive a decode and encode round
     * trip.
     */
    public Index(Index.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.riseNum = builder.riseNum;
        this.drawNum = builder.drawNum;
        this.fallNum = builder.fallNum;
    }

    @Override
    public Index.Builder newBuilder()
    {
        Index.Builder builder = new Index.Builder();
        builder.riseNum = riseNum;
        builder.drawNum = drawNum;
        builder.fallNum = fallNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Index)) return false;
        Index o = (Index) other;
        // Unknown bytes take part, so two messages with equal counts but different unrecognised
        // bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(riseNum, o.riseNum)
                && Internal.equals(drawNum, o.drawNum)
                && Internal.equals(fallNum, o.fallNum);
    }

    @Override
    public int hashCode()
    {
        // hashCode is a cache field inherited from Message, and zero means not yet computed. For
        // unknown-field hash u, riseNum=5 and the rest null, the result is ((u*37+5)*37+0)*37+0.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (riseNum != null ? riseNum.hashCode() : 0);
            result = result * 37 + (drawNum != null ? drawNum.hashCode() : 0);
            result = result * 37 + (fallNum != null ? fallNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (riseNum != null) builder.append(", riseNum=").append(riseNum);
        if (drawNum != null) builder.append(", drawNum=").append(drawNum);
        if (fallNum != null) builder.append(", fallNum=").append(fallNum);
        // Each present field adds a leading ", " and replace(0, 2, ...) turns the first one into
        // the class name, so riseNum=3 and fallNum=1 give Index{riseNum=3, fallNum=1}. With all
        // fields null the builder is empty, replace clamps its end to length 0, and the result is
        // Index{}.
        return builder.replace(0, 2, "Index{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<Index>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, Index.class);
        }

        @Override
        public int encodedSize(Index value)
        {
            // Must equal what encode writes. Each field costs one tag byte plus its varint:
            // riseNum=5 costs 2 bytes, a negative count costs 11 because negative int32 is
            // sign-extended to 10 bytes, and a null costs 0.
            return INT32.encodedSizeWithTag(1, value.riseNum)
                    + INT32.encodedSizeWithTag(2, value.drawNum)
                    + INT32.encodedSizeWithTag(3, value.fallNum)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Index value) throws IOException
        {
            INT32.encodeWithTag(writer, 1, value.riseNum);
            INT32.encodeWithTag(writer, 2, value.drawNum);
            INT32.encodeWithTag(writer, 3, value.fallNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Index decode(ProtoReader reader) throws IOException
        {
            Index.Builder builder = new Index.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A repeated tag calls the setter
            // again, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.setRiseNum(INT32.decode(reader));
                        break;
                    case 2:
                        builder.setDrawNum(INT32.decode(reader));
                        break;
                    case 3:
                        builder.setFallNum(INT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are buffered by the reader and returned by
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Index redact(Index value)
        {
            // Only unknown bytes are dropped, and the three counts pass through unchanged.
            Index.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields may be assigned directly or through the chaining setters, and build() reads whatever
     * they hold at that moment.
     */
    public static final class Builder extends Message.Builder<Index, Index.Builder>
    {
        public Integer riseNum;
        public Integer drawNum;
        public Integer fallNum;

        public Index.Builder setRiseNum(Integer riseNum)
        {
            this.riseNum = riseNum;
            return this;
        }

        public Index.Builder setDrawNum(Integer drawNum)
        {
            this.drawNum = drawNum;
            return this;
        }

        public Index.Builder setFallNum(Integer fallNum)
        {
            this.fallNum = fallNum;
            return this;
        }

        @Override
        public Index build()
        {
            return new Index(this, buildUnknownFields());
        }
    }
}
