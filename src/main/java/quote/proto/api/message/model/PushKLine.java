/*
 * Immutable Wire protobuf message with three enum fields (market, periodType, rehabType), a
 * security id and an unsigned integer. It also carries three payloads of different types,
 * CryptosKLine, KLineSimple and KLine, under tags 6 to 8. Builder collects the values, build
 * passes them to the constructor, and newBuilder turns an instance back into an editable builder.
 * The adapter writes tags 1 to 8 in order. When decoding, it catches an undefined number for any
 * of the three enums and keeps it as an unknown varint field rather than failing. Which of the
 * three payloads is filled is not checked; any subset may be present.
 */
package quote.proto.api.message.model;

import proto.quote.message.market.data.CryptosKLine;
import proto.quote.message.market.data.KLine;
import proto.quote.message.market.data.KLineSimple;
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
 * Pushed K-line.
 */
public final class PushKLine extends Message<PushKLine, PushKLine.Builder>
{

    /**
     * Shared adapter; PushItem nests this message through it under tag 3.
     */
    public static final ProtoAdapter<PushKLine> ADAPTER = new Adapter();

    /**
     * Null both when tag 1 is absent and when the wire held a number MarketType does not define.
     * The same holds for periodType and rehabType.
     */
    public final MarketType market;

    public final QuoteId secu;

    public final KLinePeriodType periodType;

    public final RehabType rehabType;

    /**
     * Read and written as UINT32, so values past Integer.MAX_VALUE appear negative in this
     * Integer.
     */
    public final Integer priceBase;

    /**
     * Three payloads of different types under tags 6, 7 and 8. The class keeps whichever are set
     * and checks none of them against market or periodType.
     */
    public final CryptosKLine cryptos;

    public final KLineSimple cfd;

    public final KLine data;

    public PushKLine(PushKLine.Builder builder, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.market = builder.market;
        this.secu = builder.secu;
        this.periodType = builder.periodType;
        this.rehabType = builder.rehabType;
        this.priceBase = builder.priceBase;
        this.cryptos = builder.cryptos;
        this.cfd = builder.cfd;
        this.data = builder.data;
    }

    @Override
    public PushKLine.Builder newBuilder()
    {
        PushKLine.Builder builder = new PushKLine.Builder();
        builder.market = market;
        builder.secu = secu;
        builder.periodType = periodType;
        builder.rehabType = rehabType;
        builder.priceBase = priceBase;
        builder.cryptos = cryptos;
        builder.cfd = cfd;
        builder.data = data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof PushKLine)) return false;
        PushKLine o = (PushKLine) other;
        // Unknown bytes are part of equality, so two values that differ only in an undefined enum
        // number kept there are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(market, o.market)
                && Internal.equals(secu, o.secu)
                && Internal.equals(periodType, o.periodType)
                && Internal.equals(rehabType, o.rehabType)
                && Internal.equals(priceBase, o.priceBase)
                && Internal.equals(cryptos, o.cryptos)
                && Internal.equals(cfd, o.cfd)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode()
    {
        // A cached 0 is read as not yet computed, so a true hash of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Nine inputs in fixed order: unknown bytes, then market through data, each combined
            // as r*37 plus the field hash. E.g. with u from unknown bytes, market hashing to 2 and
            // the rest null, the result is (u*37+2)*37^8, wrapping on int overflow.
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (secu != null ? secu.hashCode() : 0);
            result = result * 37 + (periodType != null ? periodType.hashCode() : 0);
            result = result * 37 + (rehabType != null ? rehabType.hashCode() : 0);
            result = result * 37 + (priceBase != null ? priceBase.hashCode() : 0);
            result = result * 37 + (cryptos != null ? cryptos.hashCode() : 0);
            result = result * 37 + (cfd != null ? cfd.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out entirely, and the leading ", " of the first printed field is
        // replaced by PushKLine{.
        if (market != null) builder.append(", market=").append(market);
        if (secu != null) builder.append(", secu=").append(secu);
        if (periodType != null) builder.append(", periodType=").append(periodType);
        if (rehabType != null) builder.append(", rehabType=").append(rehabType);
        if (priceBase != null) builder.append(", priceBase=").append(priceBase);
        if (cryptos != null) builder.append(", cryptos=").append(cryptos);
        if (cfd != null) builder.append(", cfd=").append(cfd);
        if (data != null) builder.append(", data=").append(data);
        return builder.replace(0, 2, "PushKLine{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<PushKLine>
    {
        Adapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushKLine.class);
        }

        @Override
        public int encodedSize(PushKLine value)
        {
            // An enum costs a key byte plus the varint of its number. E.g. a market constant
            // numbered 3 under tag 1 costs 2 bytes (key 0x08, value 0x03), while a null field
            // costs nothing. The sum must match encode exactly.
            return MarketType.ADAPTER.encodedSizeWithTag(1, value.market)
                    + QuoteId.ADAPTER.encodedSizeWithTag(2, value.secu)
                    + KLinePeriodType.ADAPTER.encodedSizeWithTag(3, value.periodType)
                    + RehabType.ADAPTER.encodedSizeWithTag(4, value.rehabType)
                    + UINT32.encodedSizeWithTag(5, value.priceBase)
                    + CryptosKLine.ADAPTER.encodedSizeWithTag(6, value.cryptos)
                    + KLineSimple.ADAPTER.encodedSizeWithTag(7, value.cfd)
                    + KLine.ADAPTER.encodedSizeWithTag(8, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushKLine value) throws IOException
        {
            // Tag order 1 to 8 with nulls skipped. Undefined enum numbers from a prior decode sit
            // in the unknown bytes and are written back by writeBytes at the end.
            MarketType.ADAPTER.encodeWithTag(writer, 1, value.market);
            QuoteId.ADAPTER.encodeWithTag(writer, 2, value.secu);
            KLinePeriodType.ADAPTER.encodeWithTag(writer, 3, value.periodType);
            RehabType.ADAPTER.encodeWithTag(writer, 4, value.rehabType);
            UINT32.encodeWithTag(writer, 5, value.priceBase);
            CryptosKLine.ADAPTER.encodeWithTag(writer, 6, value.cryptos);
            KLineSimple.ADAPTER.encodeWithTag(writer, 7, value.cfd);
            KLine.ADAPTER.encodeWithTag(writer, 8, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushKLine decode(ProtoReader reader) throws IOException
        {
            PushKLine.Builder builder = new PushKLine.Builder();
            // Restricts reading to this message's bytes. The token must be handed back below so
            // nested decoding stops at the right place.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If MarketType has no constant for the number, decoding does not fail:
                        // tag 1 and the raw number go to the unknown fields as VARINT, and market
                        // keeps its previous value, null by default.
                        try
                        {
                            builder.setMarket(MarketType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setSecu(QuoteId.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Same recovery as tag 1, filed under tag 3 because the loop variable
                        // supplies the tag, so each enum's undefined number keeps its own field
                        // number.
                        try
                        {
                            builder.setPeriodType(KLinePeriodType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Tag 4 likewise. If several enums are undefined, each adds its own
                        // unknown entry, in the order met on the wire.
                        try
                        {
                            builder.setRehabType(RehabType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        // A wire uint32 becomes a signed Integer with the same bits.
                        builder.setPriceBase(UINT32.decode(reader));
                        break;
                    case 6:
                        // Payload tags overwrite on repeat: only the last tag-6, tag-7 or tag-8
                        // message is kept, with no merging.
                        builder.setCryptos(CryptosKLine.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setCfd(KLineSimple.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setData(KLine.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 8 are skipped and buffered for re-encoding.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PushKLine redact(PushKLine value)
        {
            // Clears only the unknown bytes, which also discards any undefined enum numbers
            // recovered during decode. Declared fields and nested payloads are kept as they are.
            PushKLine.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PushKLine, PushKLine.Builder>
    {
        /**
         * Public and mutable; build reads these directly, so a direct assignment works the same as
         * a setter call.
         */
        public MarketType market;
        public QuoteId secu;
        public KLinePeriodType periodType;
        public RehabType rehabType;
        public Integer priceBase;
        public CryptosKLine cryptos;
        public KLineSimple cfd;
        public KLine data;

        /**
         * Setters return this for chaining; passing null clears the field.
         */
        public PushKLine.Builder setMarket(MarketType market)
        {
            this.market = market;
            return this;
        }

        public PushKLine.Builder setSecu(QuoteId secu)
        {
            this.secu = secu;
            return this;
        }

        public PushKLine.Builder setPeriodType(KLinePeriodType periodType)
        {
            this.periodType = periodType;
            return this;
        }

        public PushKLine.Builder setRehabType(RehabType rehabType)
        {
            this.rehabType = rehabType;
            return this;
        }

        public PushKLine.Builder setPriceBase(Integer priceBase)
        {
            this.priceBase = priceBase;
            return this;
        }

        public PushKLine.Builder setCryptos(CryptosKLine cryptos)
        {
            this.cryptos = cryptos;
            return this;
        }

        public PushKLine.Builder setCfd(KLineSimple cfd)
        {
            this.cfd = cfd;
            return this;
        }

        public PushKLine.Builder setData(KLine data)
        {
            this.data = data;
            return this;
        }

        @Override
        public PushKLine build()
        {
            // No field is required; any left unset is null in the built message.
            return new PushKLine(this, buildUnknownFields());
        }
    }
}
