/*
 * Pairs a Lang key with a String value as an immutable Wire protobuf message. Builder collects the
 * two fields and build() freezes them. ADAPTER encodes key as tag 1 and value as tag 2, and
 * decodes them back. Unknown tags, and key numbers the Lang adapter rejects, are kept as unknown
 * fields so encode writes them out again.
 */
package proto.quote.message.market.secu;

import proto.quote.message.common.Lang;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One name of a security, or one status text, in one language.
 */
public final class SecuName extends Message<SecuName, SecuName.Builder>
{

    public static final ProtoAdapter<SecuName> ADAPTER = new Adapter();

    /**
     * Null both when tag 1 is absent and when its number has no Lang constant; in the second case
     * the number lives only in unknownFields.
     */
    public final Lang key;

    public final String value;

    public SecuName(SecuName.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.key = builder.key;
        this.value = builder.value;
    }

    @Override
    public SecuName.Builder newBuilder()
    {
        SecuName.Builder builder = new SecuName.Builder();
        builder.key = key;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof SecuName)) return false;
        SecuName o = (SecuName) other;
        // Unknown-field bytes count toward equality, so an entry holding a rejected key number as
        // raw bytes never equals one with the same key and value but without those bytes.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode()
    {
        // Cached after first use; a computed value of 0 is not cached and is recomputed on every
        // call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (key != null) builder.append(", key=").append(key);
        if (value != null) builder.append(", value=").append(value);
        // With key null and value "A" the text is SecuName{value=A}; with both fields null it is
        // SecuName{}.
        return builder.replace(0, 2, "SecuName{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SecuName>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, SecuName.class);
        }

        @Override
        public int encodedSize(SecuName value)
        {
            // A null field contributes 0 bytes. The value field costs a key byte, a varint length
            // and its UTF-8 bytes, so "AB" costs 1+1+2 = 4.
            return Lang.ADAPTER.encodedSizeWithTag(1, value.key)
                    + STRING.encodedSizeWithTag(2, value.value)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SecuName value) throws IOException
        {
            Lang.ADAPTER.encodeWithTag(writer, 1, value.key);
            STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SecuName decode(ProtoReader reader) throws IOException
        {
            SecuName.Builder builder = new SecuName.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // The Lang adapter throws when the varint it reads has no constant;
                        // catching the exception lets the rest of the message decode instead of
                        // failing.
                        try
                        {
                            builder.setKey(Lang.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // Stores the raw number under tag 1 as a varint so it survives a
                            // re-encode; key keeps whatever it held before, null if nothing.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setValue(STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            // Fields skipped by readUnknownField come back here as bytes and join any field added
            // by the catch above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SecuName redact(SecuName value)
        {
            // Drops every unknown field, including any rejected key number, and keeps key and
            // value.
            SecuName.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SecuName, SecuName.Builder>
    {
        public Lang key;
        public String value;

        public SecuName.Builder setKey(Lang key)
        {
            this.key = key;
            return this;
        }

        public SecuName.Builder setValue(String value)
        {
            this.value = value;
            return this;
        }

        @Override
        public SecuName build()
        {
            return new SecuName(this, buildUnknownFields());
        }
    }
}
