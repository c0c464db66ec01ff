/*
 * Holds an immutable record of nine optional fields: a name, five enum codes, a list of SecuName
 * entries, a spread string and an int attribute. It converts that record to and from protobuf
 * bytes with the Wire library. CfdInfoAdapter writes tags 1 to 9 in order, then any unknown bytes.
 * Its decode reads tags in any order into a CfdInfoBuilder, whose build() creates the message.
 * newBuilder copies a message back into a builder so that a changed copy can be built, and redact
 * uses that path to drop unknown fields.
 */
package app.quote.data;

import app.quote.common.ListStatus;
import proto.quote.message.market.secu.SecuName;
import app.quote.common.Type1;
import app.quote.common.Type2;
import app.quote.common.Type3;
import app.quote.market.Exchange;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import java.io.IOException;
import java.util.List;

public final class CfdInfo extends Message<CfdInfo, CfdInfo.CfdInfoBuilder> {
    /**
     * ADAPTER is created when the class initializes and is handed to every instance through the
     * constructor's super call, so each CfdInfo encodes with CfdInfoAdapter below.
     */
    public static final ProtoAdapter<CfdInfo> ADAPTER = new CfdInfoAdapter(); 
    
    /**
     * Each enum default is that enum's NONE constant and the integer default is 0, but decode
     * never fills these in, so an absent tag leaves its field null rather than set to one of these
     * values.
     */
    public static final Exchange DEFAULT_EXCHANGE = Exchange.EXCHANGE_NONE;
    
    public static final Type1 DEFAULT_TYPE1 = Type1.ST1_NONE;
    
    public static final Type2 DEFAULT_TYPE2 = Type2.ST2_NONE;
    
    public static final Type3 DEFAULT_TYPE3 = Type3.ST3_NONE;
    
    public static final ListStatus DEFAULT_LIST_STATUS = ListStatus.LS_NONE;
    
    public static final Integer DEFAULT_ATTRIBUTE_MAP = 0;
    
    /**
     * Null when tag 1 was absent on decode or never set on the builder; encode writes nothing for
     * null, equals treats two nulls as equal, and toString leaves the field out.
     */
    public final String name;
    
    /**
     * see Exchange
     */
    public final Exchange exchange;
    
    /**
     * see Type1
     */
    public final Type1 type1;
    
    /**
     * see Type2
     */
    public final Type2 type2;
    
    /**
     * see Type3
     */
    public final Type3 type3;
    
    /**
     * see ListStatus
     */
    public final ListStatus listStatus;
    
    /**
     * see SecuName
     */
    public final List<SecuName> secuNames;
    
    public final String spreadTab;
    
    /**
     * Written as protobuf INT32 under tag 9, so a value from 0 to 127 takes one byte while a
     * negative value takes ten bytes on the wire; null writes nothing.
     */
    public final Integer attributeMap;

    public CfdInfo(String name, Exchange exchange, Type1 type1, Type2 type2, Type3 type3, ListStatus listStatus, List<SecuName> secuNames, String spreadTab, Integer attributeMap, okio.ByteString unknownFields) {
        // Passing ADAPTER ties the instance to CfdInfoAdapter and stores the unknown bytes that
        // equals, hashCode, encode and redact later read back through unknownFields().
        super(ADAPTER, unknownFields);
        this.name = name;
        this.exchange = exchange;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.listStatus = listStatus;
        // secuNames is the only field passed through Internal.immutableCopyOf, together with its field name.
        // equals, hashCode and toString call it without a null check, so it must never be null
        // here.
        this.secuNames = com.squareup.wire.internal.Internal.immutableCopyOf("secuNames", secuNames);
        this.spreadTab = spreadTab;
        this.attributeMap = attributeMap;
    }

    @Override
    public CfdInfoBuilder newBuilder() {
        final CfdInfoBuilder builder = new CfdInfoBuilder();
        builder.name = name;
        builder.exchange = exchange;
        builder.type1 = type1;
        builder.type2 = type2;
        builder.type3 = type3;
        builder.listStatus = listStatus;
        // The builder gets a mutable copy, so adding to builder.secuNames later leaves this
        // message's immutable list unchanged; build() then copies it again into a new immutable
        // list.
        builder.secuNames = com.squareup.wire.internal.Internal.copyOf(secuNames);
        builder.spreadTab = spreadTab;
        builder.attributeMap = attributeMap;
        // Carrying the unknown bytes across means a decoded message with unrecognised tags still
        // has them after newBuilder().build(), unless clearUnknownFields is called first, as
        // redact does.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) return true;
        if(!(other instanceof CfdInfo)) return false;
        final CfdInfo o = (CfdInfo) other;
        // Unknown fields are compared first and count toward equality, so messages with equal
        // known fields but different unrecognised bytes are unequal; Internal.equals is null-safe
        // and secuNames compares element by element in order.
        return unknownFields().equals(o.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.name, o.name) &&
                com.squareup.wire.internal.Internal.equals(this.exchange, o.exchange) &&
                com.squareup.wire.internal.Internal.equals(this.type1, o.type1) &&
                com.squareup.wire.internal.Internal.equals(this.type2, o.type2) &&
                com.squareup.wire.internal.Internal.equals(this.type3, o.type3) &&
                com.squareup.wire.internal.Internal.equals(this.listStatus, o.listStatus) &&
                this.secuNames.equals(o.secuNames) &&
                com.squareup.wire.internal.Internal.equals(this.spreadTab, o.spreadTab) &&
                com.squareup.wire.internal.Internal.equals(this.attributeMap, o.attributeMap);
    }

    @Override
    public int hashCode() {
        // The hash is cached in super.hashCode, with 0 meaning "not yet computed". A hash that really
        // comes out as 0 is therefore recomputed on every call. Caching is sound only because
        // every field is final.
        int result = super.hashCode;
        if(result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, and a null field adds 0.
            // The field order therefore changes the result. Example: if unknownFields().hashCode() is 1 and
            // name hashes to 5, result is 1*37+5 = 42 after this line.
            result = result * 37 + ((this.name != null) ? this.name.hashCode() : 0);
            result = result * 37 + ((this.exchange != null) ? this.exchange.hashCode() : 0);
            result = result * 37 + ((this.type1 != null) ? this.type1.hashCode() : 0);
            result = result * 37 + ((this.type2 != null) ? this.type2.hashCode() : 0);
            result = result * 37 + ((this.type3 != null) ? this.type3.hashCode() : 0);
            result = result * 37 + ((this.listStatus != null) ? this.listStatus.hashCode() : 0);
            result = result * 37 + this.secuNames.hashCode();
            result = result * 37 + ((this.spreadTab != null) ? this.spreadTab.hashCode() : 0);
            result = result * 37 + ((this.attributeMap != null) ? this.attributeMap.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if(this.name != null) builder.append(", name=").append(this.name);
        if(this.exchange != null) builder.append(", exchange=").append(this.exchange);
        if(this.type1 != null) builder.append(", type1=").append(this.type1);
        if(this.type2 != null) builder.append(", type2=").append(this.type2);
        if(this.type3 != null) builder.append(", type3=").append(this.type3);
        if(this.listStatus != null) builder.append(", listStatus=").append(this.listStatus);
        if(!this.secuNames.isEmpty()) builder.append(", secuNames=").append(this.secuNames);
        if(this.spreadTab != null) builder.append(", spreadTab=").append(this.spreadTab);
        if(this.attributeMap != null) builder.append(", attributeMap=").append(this.attributeMap);
        // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for
        // the prefix. Example: only name "A" set gives ", name=A", then "CfdInfo{name=A}"; with
        // nothing set the builder is empty, replace clamps its end to 0 and the result is
        // "CfdInfo{}".
        return builder.replace(0, 2, "CfdInfo{").append('}').toString();
    }

    private static final class CfdInfoAdapter extends ProtoAdapter<CfdInfo> {

        public CfdInfoAdapter() {
            // LENGTH_DELIMITED means an enclosing message writes this one as a byte count followed
            // by the bytes, which is why encodedSize has to be exact.
            super(FieldEncoding.LENGTH_DELIMITED, CfdInfo.class);
        }

        @Override
        public CfdInfo redact(CfdInfo value) {
            // Only unknown fields are dropped; every known field, including each SecuName in the
            // list, is carried over by newBuilder without being redacted itself.
            final CfdInfoBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Each present field counts its tag key plus its value, and strings and SecuName entries
         * also count a length prefix; a null field adds 0, and an empty secuNames adds 0 because
         * the repeated adapter sizes each element under its own tag 7.
         */
        @Override
        public int encodedSize(CfdInfo value) {
            // This must add up exactly the fields, tags and adapters that encode writes. Any mismatch
            // gives a wrong length for this length-delimited message.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) +
                    Exchange.ADAPTER.encodedSizeWithTag(2, value.exchange) +
                    Type1.ADAPTER.encodedSizeWithTag(3, value.type1) +
                    Type2.ADAPTER.encodedSizeWithTag(4, value.type2) +
                    Type3.ADAPTER.encodedSizeWithTag(5, value.type3) +
                    ListStatus.ADAPTER.encodedSizeWithTag(6, value.listStatus) +
                    SecuName.ADAPTER.asRepeated().encodedSizeWithTag(7, value.secuNames) +
                    ProtoAdapter.STRING.encodedSizeWithTag(8, value.spreadTab) +
                    ProtoAdapter.INT32.encodedSizeWithTag(9, value.attributeMap) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CfdInfo value) throws IOException {
            // Fields are written in tag order. Keep this in step with encodedSize above and with the tag
            // cases in decode.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            Exchange.ADAPTER.encodeWithTag(writer, 2, value.exchange);
            Type1.ADAPTER.encodeWithTag(writer, 3, value.type1);
            Type2.ADAPTER.encodeWithTag(writer, 4, value.type2);
            Type3.ADAPTER.encodeWithTag(writer, 5, value.type3);
            ListStatus.ADAPTER.encodeWithTag(writer, 6, value.listStatus);
            // Each SecuName is written as its own tag-7 field in list order; decode appends them
            // back one at a time, which keeps that order.
            SecuName.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.secuNames);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.spreadTab);
            ProtoAdapter.INT32.encodeWithTag(writer, 9, value.attributeMap);
            // Unknown bytes go last, after tag 9, and already carry their own tags, so re-encoding
            // a decoded message writes them out again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CfdInfo decode(ProtoReader reader) throws IOException {
            final CfdInfoBuilder builder = new CfdInfoBuilder();
            // The token from reader.beginMessage() is handed back to reader.endMessageAndGetUnknownFields after the loop. Every tag read
            // in between belongs to this message.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which ends the loop.
            for(int tag; (tag = reader.nextTag()) != -1;) {
                // unrecognised enum values are kept as unknown varint fields
                switch (tag) {
                    // If a tag appears more than once, its setter overwrites the earlier value, so
                    // the last occurrence wins for each singular field.
                    case 1: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            // When the number is not an Exchange constant, the field keeps its
                            // earlier value and the number is stored under tag 2. That earlier
                            // value is null unless tag 2 already came. Example: wire value 99 with
                            // no matching constant leaves exchange null and adds an unknown varint
                            // 99 under tag 2, which encode writes back.
                            builder.setExchange(Exchange.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }break;
                    case 3: {
                        try {
                            builder.setType1(Type1.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }break;
                    case 4: {
                        try {
                            builder.setType2(Type2.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }break;
                    case 5: {
                        try {
                            builder.setType3(Type3.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }break;
                    case 6: {
                        try {
                            builder.setListStatus(ListStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }break;
                    // Unlike the other tags, tag 7 appends, so three tag-7 fields give a list of
                    // three in wire order; this needs the list the builder constructor creates.
                    case 7: builder.secuNames.add(SecuName.ADAPTER.decode(reader)); break;
                    case 8: builder.setSpreadTab(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.setAttributeMap(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // An unrecognised tag goes to reader.readUnknownField instead of failing the whole read.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // This must follow the loop, since it closes the message opened by beginMessage. It
            // returns the bytes gathered by readUnknownField, which are added after any enum
            // numbers the catch blocks already put on the builder.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }
    }

    /**
     * Mutable holder filled by the setters, by decode, or by direct assignment to its public
     * fields; unset fields stay null in the built message.
     */
    public static final class CfdInfoBuilder extends Message.Builder<CfdInfo, CfdInfoBuilder> {
        public String name;
        public Exchange exchange;
        public Type1 type1;
        public Type2 type2;
        public Type3 type3;
        public ListStatus listStatus;
        public List<SecuName> secuNames;
        public String spreadTab;
        public Integer attributeMap;
        public CfdInfoBuilder() {
            // The list starts empty so decode can append tag-7 entries and build() has a list to
            // copy; there is no setter, so callers add to or replace this list directly.
            secuNames = com.squareup.wire.internal.Internal.newMutableList();
        }
        public CfdInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }
        public CfdInfoBuilder setExchange(Exchange exchange) {
            this.exchange = exchange;
            return this;
        }
        public CfdInfoBuilder setType1(Type1 type1) {
            this.type1 = type1;
            return this;
        }
        public CfdInfoBuilder setType2(Type2 type2) {
            this.type2 = type2;
            return this;
        }
        public CfdInfoBuilder setType3(Type3 type3) {
            this.type3 = type3;
            return this;
        }
        public CfdInfoBuilder setListStatus(ListStatus listStatus) {
            this.listStatus = listStatus;
            return this;
        }
        public CfdInfoBuilder setSpreadTab(String spreadTab) {
            this.spreadTab = spreadTab;
            return this;
        }
        public CfdInfoBuilder setAttributeMap(Integer attributeMap) {
            this.attributeMap = attributeMap;
            return this;
        }
        public CfdInfo build() {
            // The constructor copies secuNames into an immutable list, so changes made to the
            // builder after this call do not reach the returned message.
            return new CfdInfo(name, exchange, type1, type2, type3, listStatus, secuNames, spreadTab, attributeMap, super.buildUnknownFields());
        }
    }
}
