/*
 * Models an index message with no declared fields. Every tag it reads is kept as an unknown field
 * and written back unchanged, so it carries its bytes through a round trip without interpreting
 * them.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Index part of QuoteInfo2; only its presence is read.
 */
public final class IndexExtra extends Message<IndexExtra, IndexExtra.Builder>
{

    public static final ProtoAdapter<IndexExtra> ADAPTER = new Adapter();

    public IndexExtra(IndexExtra.Builder builder, ByteString unknownFields)
    {
        // No declared fields exist, so unknownFields is the whole content.
        super(ADAPTER, unknownFields);
    }

    @Override
    public IndexExtra.Builder newBuilder()
    {
        IndexExtra.Builder builder = new IndexExtra.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof IndexExtra)) return false;
        IndexExtra o = (IndexExtra) other;
        // Equal exactly when the unknown bytes match; two empty instances are equal.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Nothing is ever appended, so replace works on an empty builder and the result is always
        // "IndexExtra{}".
        return builder.replace(0, 2, "IndexExtra{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<IndexExtra>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, IndexExtra.class);
        }

        @Override
        public int encodedSize(IndexExtra value)
        {
            // The size is just the unknown bytes, so an empty instance encodes to zero bytes
            // inside its parent's length prefix.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IndexExtra value) throws IOException
        {
            // Writes the stored bytes back as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IndexExtra decode(ProtoReader reader) throws IOException
        {
            IndexExtra.Builder builder = new IndexExtra.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    // With no known tags, every tag takes this branch and is buffered by the
                    // reader.
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public IndexExtra redact(IndexExtra value)
        {
            IndexExtra.Builder builder = value.newBuilder();
            // Removing unknown fields empties the message entirely.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<IndexExtra, IndexExtra.Builder>
    {
        @Override
        public IndexExtra build()
        {
            return new IndexExtra(this, buildUnknownFields());
        }
    }
}
