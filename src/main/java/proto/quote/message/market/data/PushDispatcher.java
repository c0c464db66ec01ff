/*
 * Holds one immutable record of a repeated list of SecuName values, three enum-typed fields and
 * six optional scalars (strings and 32-bit integers), and converts it to and from protobuf bytes.
 * The Builder collects values, and the constructor gives the record its own unmodifiable copy of
 * the list. newBuilder() hands back a copy that can be extended. The nested Adapter writes tags 1
 * to 10 and then the unknown bytes. When decoding, it appends one list element per tag 1
 * occurrence, and it keeps an unrecognised enum number as an unknown varint instead of failing.
 * equals and hashCode cover every field and the unknown bytes, and the hash is cached after first
 * use.
 */
package proto.quote.message.market.data;

import app.quote.common.Type1;
import app.quote.common.Type2;
import app.quote.common.Type3;
import proto.quote.message.market.secu.SecuName;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Static information of one crypto.
 */
public final class PushDispatcher extends Message<PushDispatcher, PushDispatcher.Builder>
{

    /**
     * Shared adapter, used among others by Level3Quote to write and read its stockData field.
     */
    public static final ProtoAdapter<PushDispatcher> ADAPTER = new Adapter();

    /**
     * Never null, because the constructor always stores a list, empty when tag 1 never appeared.
     * equals, hashCode and toString rely on this and use it without a null check.
     */
    public final List<SecuName> names;

    public final String name;

    /**
     * Tag 3 is decoded through Type1.ADAPTER. A number that adapter does not recognise leaves this
     * field unchanged and is kept among the unknown bytes instead.
     */
    public final Type1 type1;

    /**
     * Tag 4 is handled the same way as type1.
     */
    public final Type2 type2;

    /**
     * Tag 5 is handled the same way as type1.
     */
    public final Type3 type3;

    /**
     * Tag 6 is a length-prefixed UTF-8 string.
     */
    public final String baseAsset;

    /**
     * Tag 7 is a signed 32-bit varint. A negative value is sign-extended on the wire and costs 10
     * bytes.
     */
    public final Integer basePrecision;

    public final String quoteAsset;

    public final Integer quotePrecision;

    /**
     * Tag 10 is stored and written as a plain string; nothing here checks its form.
     */
    public final String iconUrl;

    public PushDispatcher(PushDispatcher.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // The record gets its own unmodifiable list, so later additions to the builder's list do
        // not change it. immutableCopyOf rejects a null list, naming the field in the error.
        this.names = Internal.immutableCopyOf("names", builder.names);
        this.name = builder.name;
        this.type1 = builder.type1;
        this.type2 = builder.type2;
        this.type3 = builder.type3;
        this.baseAsset = builder.baseAsset;
        this.basePrecision = builder.basePrecision;
        this.quoteAsset = builder.quoteAsset;
        this.quotePrecision = builder.quotePrecision;
        this.iconUrl = builder.iconUrl;
    }

    @Override
    public PushDispatcher.Builder newBuilder()
    {
        PushDispatcher.Builder builder = new PushDispatcher.Builder();
        // Internal.copyOf gives the builder a list it can add to without altering the list this
        // record holds.
        builder.names = Internal.copyOf(names);
        builder.name = name;
        builder.type1 = type1;
        builder.type2 = type2;
        builder.type3 = type3;
        builder.baseAsset = baseAsset;
        builder.basePrecision = basePrecision;
        builder.quoteAsset = quoteAsset;
        builder.quotePrecision = quotePrecision;
        builder.iconUrl = iconUrl;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushDispatcher)) return false;
        PushDispatcher o = (PushDispatcher) other;
        // The lists are compared with List.equals, so the same SecuName values in a different
        // order make two records unequal.
        return unknownFields().equals(o.unknownFields())
                && names.equals(o.names)
                && Internal.equals(name, o.name)
                && Internal.equals(type1, o.type1)
                && Internal.equals(type2, o.type2)
                && Internal.equals(type3, o.type3)
                && Internal.equals(baseAsset, o.baseAsset)
                && Internal.equals(basePrecision, o.basePrecision)
                && Internal.equals(quoteAsset, o.quoteAsset)
                && Internal.equals(quotePrecision, o.quotePrecision)
                && Internal.equals(iconUrl, o.iconUrl);
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        // The hash is computed once and then cached; a result of exactly 0 is recomputed each time
        // it is asked for.
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // No null check is needed here, since the constructor guarantees a list, and an empty
            // list still adds its own hash.
            result = result * 37 + names.hashCode();
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (type1 != null ? type1.hashCode() : 0);
            result = result * 37 + (type2 != null ? type2.hashCode() : 0);
            result = result * 37 + (type3 != null ? type3.hashCode() : 0);
            result = result * 37 + (baseAsset != null ? baseAsset.hashCode() : 0);
            result = result * 37 + (basePrecision != null ? basePrecision.hashCode() : 0);
            result = result * 37 + (quoteAsset != null ? quoteAsset.hashCode() : 0);
            result = result * 37 + (quotePrecision != null ? quotePrecision.hashCode() : 0);
            result = result * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out of the text, the same way a null scalar is.
        if (!names.isEmpty()) builder.append(", names=").append(names);
        if (name != null) builder.append(", name=").append(name);
        if (type1 != null) builder.append(", type1=").append(type1);
        if (type2 != null) builder.append(", type2=").append(type2);
        if (type3 != null) builder.append(", type3=").append(type3);
        if (baseAsset != null) builder.append(", baseAsset=").append(baseAsset);
        if (basePrecision != null) builder.append(", basePrecision=").append(basePrecision);
        if (quoteAsset != null) builder.append(", quoteAsset=").append(quoteAsset);
        if (quotePrecision != null) builder.append(", quotePrecision=").append(quotePrecision);
        if (iconUrl != null) builder.append(", iconUrl=").append(iconUrl);
        return builder.replace(0, 2, "PushDispatcher{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushDispatcher>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushDispatcher.class);
        }

        @Override
        public int encodedSize(PushDispatcher value)
        {
            // Each list element gets its own tag and length prefix, and an empty list adds 0
            // bytes. Example: name "BTC" costs 1 tag byte, 1 length byte and 3 UTF-8 bytes, so 5
            // bytes.
            return SecuName.ADAPTER.asRepeated().encodedSizeWithTag(1, value.names)
                    + STRING.encodedSizeWithTag(2, value.name)
                    + Type1.ADAPTER.encodedSizeWithTag(3, value.type1)
                    + Type2.ADAPTER.encodedSizeWithTag(4, value.type2)
                    + Type3.ADAPTER.encodedSizeWithTag(5, value.type3)
                    + STRING.encodedSizeWithTag(6, value.baseAsset)
                    + INT32.encodedSizeWithTag(7, value.basePrecision)
                    + STRING.encodedSizeWithTag(8, value.quoteAsset)
                    + INT32.encodedSizeWithTag(9, value.quotePrecision)
                    + STRING.encodedSizeWithTag(10, value.iconUrl)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushDispatcher value) throws IOException
        {
            // Elements are written in list order, so decoding these bytes rebuilds the list in the
            // same order.
            SecuName.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.names);
            STRING.encodeWithTag(writer, 2, value.name);
            Type1.ADAPTER.encodeWithTag(writer, 3, value.type1);
            Type2.ADAPTER.encodeWithTag(writer, 4, value.type2);
            Type3.ADAPTER.encodeWithTag(writer, 5, value.type3);
            STRING.encodeWithTag(writer, 6, value.baseAsset);
            INT32.encodeWithTag(writer, 7, value.basePrecision);
            STRING.encodeWithTag(writer, 8, value.quoteAsset);
            INT32.encodeWithTag(writer, 9, value.quotePrecision);
            STRING.encodeWithTag(writer, 10, value.iconUrl);
            // Unknown bytes, including any enum numbers kept by decode, are written after tag 10.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushDispatcher decode(ProtoReader reader) throws IOException
        {
            PushDispatcher.Builder builder = new PushDispatcher.Builder();
            // The token bounds this message, and nextTag returns -1 when its bytes run out.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // Each tag 1 occurrence appends an element instead of replacing one, so
                        // three entries on the wire give a list of three in arrival order.
                        builder.names.add(SecuName.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setName(STRING.decode(reader));
                        break;
                    case 3:
                        // Type1.ADAPTER throws when the number has no matching constant. The catch
                        // stores the raw number as a varint unknown field under tag 3, so
                        // re-encoding still writes it, and type1 keeps whatever value it had
                        // before.
                        try
                        {
                            builder.setType1(Type1.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Same recovery for tag 4: an unmatched number is kept as an unknown
                        // varint and type2 is left unchanged.
                        try
                        {
                            builder.setType2(Type2.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        // Same recovery for tag 5: an unmatched number is kept as an unknown
                        // varint and type3 is left unchanged.
                        try
                        {
                            builder.setType3(Type3.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.setBaseAsset(STRING.decode(reader));
                        break;
                    case 7:
                        // A repeated tag 7 keeps only its last value; this holds for every scalar
                        // tag here.
                        builder.setBasePrecision(INT32.decode(reader));
                        break;
                    case 8:
                        builder.setQuoteAsset(STRING.decode(reader));
                        break;
                    case 9:
                        builder.setQuotePrecision(INT32.decode(reader));
                        break;
                    case 10:
                        builder.setIconUrl(STRING.decode(reader));
                        break;
                    default:
                        // The reader skips unrecognised tags and keeps their bytes, which are
                        // merged in after the loop, next to any kept enum numbers.
                        reader.readUnknownField(tag);
                }
            }
            // The skipped bytes are added after the enum fallbacks, so both kinds end up in the
            // record's unknown bytes.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushDispatcher redact(PushDispatcher value)
        {
            // Drops the unknown bytes, including kept enum numbers; the list and all named fields
            // pass through unchanged.
            PushDispatcher.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder; build() needs no field to be set, and an untouched builder gives a record
     * with an empty list and null scalars.
     */
    public static final class Builder extends Message.Builder<PushDispatcher, PushDispatcher.Builder>
    {
        /**
         * Starts as an empty mutable list so decode can append to it directly. This builder has no
         * setter for it, so callers add to the list or assign a new one.
         */
        public List<SecuName> names = Internal.newMutableList();
        public String name;
        public Type1 type1;
        public Type2 type2;
        public Type3 type3;
        public String baseAsset;
        public Integer basePrecision;
        public String quoteAsset;
        public Integer quotePrecision;
        public String iconUrl;

        public PushDispatcher.Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public PushDispatcher.Builder setType1(Type1 type1)
        {
            this.type1 = type1;
            return this;
        }

        public PushDispatcher.Builder setType2(Type2 type2)
        {
            this.type2 = type2;
            return this;
        }

        public PushDispatcher.Builder setType3(Type3 type3)
        {
            this.type3 = type3;
            return this;
        }

        public PushDispatcher.Builder setBaseAsset(String baseAsset)
        {
            this.baseAsset = baseAsset;
            return this;
        }

        public PushDispatcher.Builder setBasePrecision(Integer basePrecision)
        {
            this.basePrecision = basePrecision;
            return this;
        }

        public PushDispatcher.Builder setQuoteAsset(String quoteAsset)
        {
            this.quoteAsset = quoteAsset;
            return this;
        }

        public PushDispatcher.Builder setQuotePrecision(Integer quotePrecision)
        {
            this.quotePrecision = quotePrecision;
            return this;
        }

        public PushDispatcher.Builder setIconUrl(String iconUrl)
        {
            this.iconUrl = iconUrl;
            return this;
        }

        @Override
        public PushDispatcher build()
        {
            // The constructor copies the list, so the builder can go on being changed after this
            // call without affecting the built record.
            return new PushDispatcher(this, buildUnknownFields());
        }
    }
}
