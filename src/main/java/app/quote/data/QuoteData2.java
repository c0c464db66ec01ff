/*
 * Holds one quote snapshot as a Wire protobuf message with final fields, and converts it to and
 * from the protobuf wire format. A QuoteData2.Builder collects values. build() passes them, with
 * any unknown fields, to the constructor. newBuilder() turns an instance back into a builder so
 * values can be edited. The nested Adapter, shared through ADAPTER, computes the encoded size,
 * writes present fields in ascending tag order followed by the unknown bytes, and reads bytes back
 * through a tag switch. Tags this class doesn't handle, and enum numbers its enums don't list, are
 * kept as unknown fields so they survive a decode and re-encode.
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
 * 公用字段部分
 * */
public final class QuoteData2 extends Message<QuoteData2, QuoteData2.Builder>
{

    /**
     * Shared by every instance through the constructor's super call. This is the object that
     * writes, reads, sizes and redacts the message, so callers encode with ADAPTER.encode(message)
     * and decode with ADAPTER.decode(bytes).
     */
    public static final ProtoAdapter<QuoteData2> ADAPTER = new Adapter();

    /**
     * The constructor and build() never copy the DEFAULT_ constants into fields. A field that was
     * not set, or whose tag was absent from decoded bytes, stays null. A reader that wants zero or
     * the default enum constant has to substitute the matching DEFAULT_ value itself.
     */
    public static final Integer DEFAULT_SEQ = 0;

    public static final Long DEFAULT_LATEST_TIME = 0L;

    /**
     * QtType.QT_NONE is only a value a caller may fall back to. The qtType field itself stays null
     * when tag 3 is absent, or when tag 3 carries a number QtType does not list.
     */
    public static final QtType DEFAULT_QT_TYPE = QtType.QT_NONE;

    public static final Long DEFAULT_PRE_CLOSE = 0L;

    public static final Long DEFAULT_OPEN = 0L;

    public static final Long DEFAULT_LATEST_PRICE = 0L;

    public static final Long DEFAULT_HIGH = 0L;

    public static final Long DEFAULT_LOW = 0L;

    public static final Long DEFAULT_CLOSE = 0L;

    public static final Long DEFAULT_VOLUME = 0L;

    public static final Long DEFAULT_AMOUNT = 0L;

    public static final Long DEFAULT_NET_CHNG = 0L;

    public static final Integer DEFAULT_PCT_CHNG = 0;

    public static final Integer DEFAULT_AMP = 0;

    public static final Long DEFAULT_AVG = 0L;

    public static final Long DEFAULT_WEEK52_HIGH = 0L;

    public static final Long DEFAULT_WEEK52_LOW = 0L;

    public static final Long DEFAULT_HISTORY_HIGH = 0L;

    public static final Long DEFAULT_HISTORY_LOW = 0L;

    public static final Long DEFAULT_UPPER_LIMIT = 0L;

    public static final Long DEFAULT_LOWER_LIMIT = 0L;

    public static final Integer DEFAULT_VOLUME_RATIO = 0;

    public static final Integer DEFAULT_TURNOVER_RATE = 0;

    public static final Integer DEFAULT_QTY_UNIT = 0;

    public static final Long DEFAULT_POST_VOLUME = 0L;

    public static final Long DEFAULT_POST_AMOUNT = 0L;

    public static final Long DEFAULT_ASK_PRICE = 0L;

    public static final Long DEFAULT_ASK_SIZE = 0L;

    public static final Long DEFAULT_BID_PRICE = 0L;

    public static final Long DEFAULT_BID_SIZE = 0L;

    /**
     * Decode does not use this enum default either: an absent or unlisted tag 34 leaves trdStatus
     * null.
     */
    public static final TradeStatus DEFAULT_TRD_STATUS = TradeStatus.TS_UNKNOWN;

    public static final Integer DEFAULT_ACCER = 0;

    public static final UsTime DEFAULT_US_TIME = UsTime.US_UNKNOWN_TIME;

    public static final Integer DEFAULT_PRICE_FLAG = 0;

    public static final Integer DEFAULT_PCT_CHNG_THIS_YEAR = 0;

    public static final Integer DEFAULT_PCT_CHNG_5DAY = 0;

    public static final Long DEFAULT_NET_CHNG_THIS_YEAR = 0L;

    public static final Long DEFAULT_NET_CHNG_5DAY = 0L;

    /**
     * Sent as protobuf uint32 on tag 1 but held in a signed Integer, so a value above
     * Integer.MAX_VALUE reads back negative. For example, 4294967295 on the wire becomes -1 here.
     */
    public final Integer seq;

    /**
     * Protobuf uint64 on tag 2, held in a signed Long. The bit pattern is kept, so
     * 18446744073709551615 on the wire appears as -1L, and any value at or above 2^63 compares as
     * negative in Java arithmetic.
     */
    public final Long latestTime;

    /**
     * Enum on tag 3. When the number on the wire has no QtType constant, decode leaves this field
     * untouched and files the raw number under tag 3 in the unknown fields. Re-encoding still
     * sends that number, but after every known field.
     */
    public final QtType qtType;

    /**
     * Tags 4 to 9, 11 and 12 are signed int64 varints. A negative value always takes ten bytes
     * plus the one-byte key, so preClose = -1 adds 11 bytes to encodedSize, while preClose = 1
     * adds 2.
     */
    public final Long preClose;

    public final Long open;

    public final Long latestPrice;

    public final Long high;

    public final Long low;

    public final Long close;

    /**
     * Tag 10 is uint64, like latestTime, postVolume, askSize and bidSize, so the signed-Long
     * reading described for latestTime applies to all five.
     */
    public final Long volume;

    public final Long amount;

    public final Long netChng;

    /**
     * int32 on tag 13. Protobuf sign-extends negative int32 values to 64 bits, so pctChng = -5
     * costs 1 key byte plus 10 value bytes, while pctChng = 5 costs 2 bytes in total.
     */
    public final Integer pctChng;

    /**
     * * 振幅
     */

    public final Integer amp;

    public final Long avg;

    public final Long week52High;

    public final Long week52Low;

    public final Long historyHigh;

    public final Long historyLow;

    public final Long upperLimit;

    public final Long lowerLimit;

    /**
     * Tags 22 to 24 are int32 like pctChng, with the same ten-byte cost for negative values.
     */
    public final Integer volumeRatio;

    /**
     * * 换手率
     */

    public final Integer turnoverRate;

    public final Integer qtyUnit;

    /**
     * Tag 25 is uint64 and tag 26 is int64. Tags 27 to 29 have no field here, so any such entries
     * on the wire go to the unknown fields through the decode default branch.
     */
    public final Long postVolume;

    public final Long postAmount;

    /**
     * Tag 30. Every tag from 16 upward needs a two-byte key, because the key (tag shifted left by
     * three) reaches 128 or more. So askPrice = 1 costs 3 bytes, where seq = 1 costs 2.
     */
    public final Long askPrice;

    public final Long askSize;

    public final Long bidPrice;

    public final Long bidSize;

    /**
     * Enum on tag 34, with the same unknown-number handling as qtType. Tag 35 has no field here.
     */
    public final TradeStatus trdStatus;

    /**
     * Tag 36. Tags 37 to 39 are not handled and land in the unknown fields.
     */
    public final Integer accer;

    /**
     * *  指数类型扩展信息
     */

    public final Index index;

    /**
     * * 股票类型扩展信息
     */

    public final Stock2 stock;

    /**
     * *  基金类型扩展信息
     */

    public final Fund fund;

    /**
     * *  债券类型扩展信息
     */

    public final Bond bond;

    /**
     * *  窝轮类型扩展信息
     */

    public final Warrant warrant;

    /**
     * *  期权类型扩展信息
     */

    public final Option option;

    /**
     * *  板块类型扩展信息
     */

    public final Sector sector;

    /**
     * Enum on tag 50, the third and last field decoded with the unknown-number fallback. Tags 47
     * to 49, between the last nested message and this one, are not handled.
     */
    public final UsTime usTime;

    /**
     * Tags 51 to 53 are int32 and tags 54 to 55 are int64. These are the highest tags this class
     * reads, and any higher tag falls through to the unknown fields.
     */
    public final Integer priceFlag;

    public final Integer pctChngThisYear;

    public final Integer pctChng5Day;

    public final Long netChngThisYear;

    public final Long netChng5Day;

    /**
     * Callers normally reach this through Builder.build(). It copies each builder field as it
     * stands, with no defaulting, range check or required-field check.
     */
    public QuoteData2(QuoteData2.Builder builder, ByteString unknownFields)
    {
        // Binds ADAPTER and the unknown bytes that equals, hashCode, encode and newBuilder later
        // read back through unknownFields().
        super(ADAPTER, unknownFields);
        // Only references are copied, so reassigning a builder field after build() does not reach
        // this instance.
        this.seq = builder.seq;
        this.latestTime = builder.latestTime;
        this.qtType = builder.qtType;
        this.preClose = builder.preClose;
        this.open = builder.open;
        this.latestPrice = builder.latestPrice;
        this.high = builder.high;
        this.low = builder.low;
        this.close = builder.close;
        this.volume = builder.volume;
        this.amount = builder.amount;
        this.netChng = builder.netChng;
        this.pctChng = builder.pctChng;
        this.amp = builder.amp;
        this.avg = builder.avg;
        this.week52High = builder.week52High;
        this.week52Low = builder.week52Low;
        this.historyHigh = builder.historyHigh;
        this.historyLow = builder.historyLow;
        this.upperLimit = builder.upperLimit;
        this.lowerLimit = builder.lowerLimit;
        this.volumeRatio = builder.volumeRatio;
        this.turnoverRate = builder.turnoverRate;
        this.qtyUnit = builder.qtyUnit;
        this.postVolume = builder.postVolume;
        this.postAmount = builder.postAmount;
        this.askPrice = builder.askPrice;
        this.askSize = builder.askSize;
        this.bidPrice = builder.bidPrice;
        this.bidSize = builder.bidSize;
        this.trdStatus = builder.trdStatus;
        this.accer = builder.accer;
        this.index = builder.index;
        this.stock = builder.stock;
        this.fund = builder.fund;
        this.bond = builder.bond;
        this.warrant = builder.warrant;
        this.option = builder.option;
        this.sector = builder.sector;
        this.usTime = builder.usTime;
        this.priceFlag = builder.priceFlag;
        this.pctChngThisYear = builder.pctChngThisYear;
        this.pctChng5Day = builder.pctChng5Day;
        this.netChngThisYear = builder.netChngThisYear;
        this.netChng5Day = builder.netChng5Day;
    }

    /**
     * Returns a fresh builder preloaded with every field and the unknown bytes, so changing one
     * value is instance.newBuilder().setSeq(2).build(). Nested messages are handed over as the
     * same references.
     */
    @Override
    public QuoteData2.Builder newBuilder()
    {
        final QuoteData2.Builder builder = new QuoteData2.Builder();
        builder.seq = seq;
        builder.latestTime = latestTime;
        builder.qtType = qtType;
        builder.preClose = preClose;
        builder.open = open;
        builder.latestPrice = latestPrice;
        builder.high = high;
        builder.low = low;
        builder.close = close;
        builder.volume = volume;
        builder.amount = amount;
        builder.netChng = netChng;
        builder.pctChng = pctChng;
        builder.amp = amp;
        builder.avg = avg;
        builder.week52High = week52High;
        builder.week52Low = week52Low;
        builder.historyHigh = historyHigh;
        builder.historyLow = historyLow;
        builder.upperLimit = upperLimit;
        builder.lowerLimit = lowerLimit;
        builder.volumeRatio = volumeRatio;
        builder.turnoverRate = turnoverRate;
        builder.qtyUnit = qtyUnit;
        builder.postVolume = postVolume;
        builder.postAmount = postAmount;
        builder.askPrice = askPrice;
        builder.askSize = askSize;
        builder.bidPrice = bidPrice;
        builder.bidSize = bidSize;
        builder.trdStatus = trdStatus;
        builder.accer = accer;
        builder.index = index;
        builder.stock = stock;
        builder.fund = fund;
        builder.bond = bond;
        builder.warrant = warrant;
        builder.option = option;
        builder.sector = sector;
        builder.usTime = usTime;
        builder.priceFlag = priceFlag;
        builder.pctChngThisYear = pctChngThisYear;
        builder.pctChng5Day = pctChng5Day;
        builder.netChngThisYear = netChngThisYear;
        builder.netChng5Day = netChng5Day;
        // Without this step, an edited copy would drop the tags and enum numbers this class does
        // not know when it is encoded again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over the unknown bytes and all 45 fields. Internal.equals treats two nulls as
     * equal and null versus a value as different, so an unset field is not equal to one set to 0.
     */
    @Override
    public boolean equals(Object other)
    {
        // The identity shortcut skips comparing 45 fields when an instance is compared with
        // itself.
        if (other == this) return true;
        // instanceof also rejects null, and because the class is final no subclass can make the
        // comparison asymmetric.
        if (!(other instanceof QuoteData2)) return false;
        QuoteData2 o = (QuoteData2) other;
        // Unknown bytes are compared first, so two messages with identical known fields but
        // different unrecognized content are unequal. The && chain stops at the first mismatch.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq, o.seq)
                && Internal.equals(latestTime, o.latestTime)
                && Internal.equals(qtType, o.qtType)
                && Internal.equals(preClose, o.preClose)
                && Internal.equals(open, o.open)
                && Internal.equals(latestPrice, o.latestPrice)
                && Internal.equals(high, o.high)
                && Internal.equals(low, o.low)
                && Internal.equals(close, o.close)
                && Internal.equals(volume, o.volume)
                && Internal.equals(amount, o.amount)
                && Internal.equals(netChng, o.netChng)
                && Internal.equals(pctChng, o.pctChng)
                && Internal.equals(amp, o.amp)
                && Internal.equals(avg, o.avg)
                && Internal.equals(week52High, o.week52High)
                && Internal.equals(week52Low, o.week52Low)
                && Internal.equals(historyHigh, o.historyHigh)
                && Internal.equals(historyLow, o.historyLow)
                && Internal.equals(upperLimit, o.upperLimit)
                && Internal.equals(lowerLimit, o.lowerLimit)
                && Internal.equals(volumeRatio, o.volumeRatio)
                && Internal.equals(turnoverRate, o.turnoverRate)
                && Internal.equals(qtyUnit, o.qtyUnit)
                && Internal.equals(postVolume, o.postVolume)
                && Internal.equals(postAmount, o.postAmount)
                && Internal.equals(askPrice, o.askPrice)
                && Internal.equals(askSize, o.askSize)
                && Internal.equals(bidPrice, o.bidPrice)
                && Internal.equals(bidSize, o.bidSize)
                && Internal.equals(trdStatus, o.trdStatus)
                && Internal.equals(accer, o.accer)
                && Internal.equals(index, o.index)
                && Internal.equals(stock, o.stock)
                && Internal.equals(fund, o.fund)
                && Internal.equals(bond, o.bond)
                && Internal.equals(warrant, o.warrant)
                && Internal.equals(option, o.option)
                && Internal.equals(sector, o.sector)
                && Internal.equals(usTime, o.usTime)
                && Internal.equals(priceFlag, o.priceFlag)
                && Internal.equals(pctChngThisYear, o.pctChngThisYear)
                && Internal.equals(pctChng5Day, o.pctChng5Day)
                && Internal.equals(netChngThisYear, o.netChngThisYear)
                && Internal.equals(netChng5Day, o.netChng5Day);
    }

    /**
     * Folds the unknown bytes and every field in the same order as equals, so equal messages hash
     * alike. The result is cached in the hashCode field inherited from Message.
     */
    @Override
    public int hashCode()
    {
        int result = hashCode;
        // Zero means not yet computed. If the real combination happens to be 0, the cache never
        // holds and the value is recomputed on each call, still giving the same number.
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each step is result * 37 + field hash, and a null field adds 0. Integer overflow
            // wraps, which only scrambles bits. With a running result of 10, seq = 3 gives 10 * 37
            // + 3 = 373 before latestTime is folded in.
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (latestTime != null ? latestTime.hashCode() : 0);
            result = result * 37 + (qtType != null ? qtType.hashCode() : 0);
            result = result * 37 + (preClose != null ? preClose.hashCode() : 0);
            result = result * 37 + (open != null ? open.hashCode() : 0);
            result = result * 37 + (latestPrice != null ? latestPrice.hashCode() : 0);
            result = result * 37 + (high != null ? high.hashCode() : 0);
            result = result * 37 + (low != null ? low.hashCode() : 0);
            result = result * 37 + (close != null ? close.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (netChng != null ? netChng.hashCode() : 0);
            result = result * 37 + (pctChng != null ? pctChng.hashCode() : 0);
            result = result * 37 + (amp != null ? amp.hashCode() : 0);
            result = result * 37 + (avg != null ? avg.hashCode() : 0);
            result = result * 37 + (week52High != null ? week52High.hashCode() : 0);
            result = result * 37 + (week52Low != null ? week52Low.hashCode() : 0);
            result = result * 37 + (historyHigh != null ? historyHigh.hashCode() : 0);
            result = result * 37 + (historyLow != null ? historyLow.hashCode() : 0);
            result = result * 37 + (upperLimit != null ? upperLimit.hashCode() : 0);
            result = result * 37 + (lowerLimit != null ? lowerLimit.hashCode() : 0);
            result = result * 37 + (volumeRatio != null ? volumeRatio.hashCode() : 0);
            result = result * 37 + (turnoverRate != null ? turnoverRate.hashCode() : 0);
            result = result * 37 + (qtyUnit != null ? qtyUnit.hashCode() : 0);
            result = result * 37 + (postVolume != null ? postVolume.hashCode() : 0);
            result = result * 37 + (postAmount != null ? postAmount.hashCode() : 0);
            result = result * 37 + (askPrice != null ? askPrice.hashCode() : 0);
            result = result * 37 + (askSize != null ? askSize.hashCode() : 0);
            result = result * 37 + (bidPrice != null ? bidPrice.hashCode() : 0);
            result = result * 37 + (bidSize != null ? bidSize.hashCode() : 0);
            result = result * 37 + (trdStatus != null ? trdStatus.hashCode() : 0);
            result = result * 37 + (accer != null ? accer.hashCode() : 0);
            result = result * 37 + (index != null ? index.hashCode() : 0);
            result = result * 37 + (stock != null ? stock.hashCode() : 0);
            result = result * 37 + (fund != null ? fund.hashCode() : 0);
            result = result * 37 + (bond != null ? bond.hashCode() : 0);
            result = result * 37 + (warrant != null ? warrant.hashCode() : 0);
            result = result * 37 + (option != null ? option.hashCode() : 0);
            result = result * 37 + (sector != null ? sector.hashCode() : 0);
            result = result * 37 + (usTime != null ? usTime.hashCode() : 0);
            result = result * 37 + (priceFlag != null ? priceFlag.hashCode() : 0);
            result = result * 37 + (pctChngThisYear != null ? pctChngThisYear.hashCode() : 0);
            result = result * 37 + (pctChng5Day != null ? pctChng5Day.hashCode() : 0);
            result = result * 37 + (netChngThisYear != null ? netChngThisYear.hashCode() : 0);
            result = result * 37 + (netChng5Day != null ? netChng5Day.hashCode() : 0);
            // Written without synchronization. Concurrent callers may each compute the value, but
            // they all store the same int.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only non-null fields, in tag order, as name=value pairs. Nested messages and enums
     * print through their own toString.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Every present field is written with a leading ", " so the code needs no first-field
        // tracking. The final replace turns the first separator into the prefix.
        if (seq != null) builder.append(", seq=").append(seq);
        if (latestTime != null) builder.append(", latestTime=").append(latestTime);
        if (qtType != null) builder.append(", qtType=").append(qtType);
        if (preClose != null) builder.append(", preClose=").append(preClose);
        if (open != null) builder.append(", open=").append(open);
        if (latestPrice != null) builder.append(", latestPrice=").append(latestPrice);
        if (high != null) builder.append(", high=").append(high);
        if (low != null) builder.append(", low=").append(low);
        if (close != null) builder.append(", close=").append(close);
        if (volume != null) builder.append(", volume=").append(volume);
        if (amount != null) builder.append(", amount=").append(amount);
        // The labels for netChng and pctChng are written in lower case, so anything scanning this
        // output must match "netchng=" and "pctchng=" rather than the field names.
        if (netChng != null) builder.append(", netchng=").append(netChng);
        if (pctChng != null) builder.append(", pctchng=").append(pctChng);
        if (amp != null) builder.append(", amp=").append(amp);
        if (avg != null) builder.append(", avg=").append(avg);
        if (week52High != null) builder.append(", week52High=").append(week52High);
        if (week52Low != null) builder.append(", week52Low=").append(week52Low);
        if (historyHigh != null) builder.append(", historyHigh=").append(historyHigh);
        if (historyLow != null) builder.append(", historyLow=").append(historyLow);
        if (upperLimit != null) builder.append(", upperLimit=").append(upperLimit);
        if (lowerLimit != null) builder.append(", lowerLimit=").append(lowerLimit);
        if (volumeRatio != null) builder.append(", volumeRatio=").append(volumeRatio);
        if (turnoverRate != null) builder.append(", turnoverRate=").append(turnoverRate);
        if (qtyUnit != null) builder.append(", qtyUnit=").append(qtyUnit);
        if (postVolume != null) builder.append(", postVolume=").append(postVolume);
        if (postAmount != null) builder.append(", postAmount=").append(postAmount);
        if (askPrice != null) builder.append(", askPrice=").append(askPrice);
        if (askSize != null) builder.append(", askSize=").append(askSize);
        if (bidPrice != null) builder.append(", bidPrice=").append(bidPrice);
        if (bidSize != null) builder.append(", bidSize=").append(bidSize);
        if (trdStatus != null) builder.append(", trdStatus=").append(trdStatus);
        if (accer != null) builder.append(", accer=").append(accer);
        if (index != null) builder.append(", index=").append(index);
        if (stock != null) builder.append(", stock=").append(stock);
        if (fund != null) builder.append(", fund=").append(fund);
        if (bond != null) builder.append(", bond=").append(bond);
        if (warrant != null) builder.append(", warrant=").append(warrant);
        if (option != null) builder.append(", option=").append(option);
        if (sector != null) builder.append(", sector=").append(sector);
        if (usTime != null) builder.append(", usTime=").append(usTime);
        if (priceFlag != null) builder.append(", priceFlag=").append(priceFlag);
        if (pctChngThisYear != null) builder.append(", pctChngThisYear=").append(pctChngThisYear);
        if (pctChng5Day != null) builder.append(", pctChng5Day=").append(pctChng5Day);
        if (netChngThisYear != null) builder.append(", netChngThisYear=").append(netChngThisYear);
        if (netChng5Day != null) builder.append(", netChng5Day=").append(netChng5Day);
        // Overwrites the first two characters with the prefix. With only seq = 7 set, ", seq=7"
        // becomes "QuoteData{seq=7}". With nothing set the buffer is empty, StringBuilder.replace
        // clamps the end to the length, and the result is "QuoteData{}". The prefix reads
        // QuoteData, not QuoteData2.
        return builder.replace(0, 2, "QuoteData{").append('}').toString();
    }

    /**
     * Protobuf codec for this message. encodedSize and encode must walk the same fields with the
     * same tags and types, because a length-prefixed embedding of this message trusts encodedSize
     * to equal the bytes encode writes. Any new field therefore has to be added to encodedSize,
     * encode, decode, the constructor, newBuilder, equals, hashCode, toString and the Builder
     * together.
     */
    private static final class Adapter extends ProtoAdapter<QuoteData2>
    {

        public Adapter()
        {
            // LENGTH_DELIMITED is the wire type this message uses when it is embedded as a field
            // of another message: its bytes are preceded by their length.
            super(FieldEncoding.LENGTH_DELIMITED, QuoteData2.class);
        }

        /**
         * Only drops unknown fields. Every known field, including the nested messages, comes back
         * unchanged.
         */
        @Override
        public QuoteData2 redact(QuoteData2 value)
        {
            // newBuilder carries over the known fields and the unknown bytes; the next call
            // removes only the unknown bytes.
            final QuoteData2.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Sums the key size and value size of each present field, plus the raw unknown bytes.
         * encodedSizeWithTag returns 0 for a null value, so unset fields cost nothing. Example:
         * seq = 5 (key 8 and value 5, one byte each) plus week52High = 300 (two-byte key 128,
         * two-byte varint) gives 2 + 4 = 6 bytes when nothing else is set.
         */
        @Override
        public int encodedSize(QuoteData2 value)
        {
            // Nested messages add their key, a length varint and their own encodedSize, so their
            // adapters must be consistent in the same way.
            return UINT32.encodedSizeWithTag(1, value.seq)
                    + UINT64.encodedSizeWithTag(2, value.latestTime)
                    + QtType.ADAPTER.encodedSizeWithTag(3, value.qtType)
                    + INT64.encodedSizeWithTag(4, value.preClose)
                    + INT64.encodedSizeWithTag(5, value.open)
                    + INT64.encodedSizeWithTag(6, value.latestPrice)
                    + INT64.encodedSizeWithTag(7, value.high)
                    + INT64.encodedSizeWithTag(8, value.low)
                    + INT64.encodedSizeWithTag(9, value.close)
                    + UINT64.encodedSizeWithTag(10, value.volume)
                    + INT64.encodedSizeWithTag(11, value.amount)
                    + INT64.encodedSizeWithTag(12, value.netChng)
                    + INT32.encodedSizeWithTag(13, value.pctChng)
                    + INT32.encodedSizeWithTag(14, value.amp)
                    + INT64.encodedSizeWithTag(15, value.avg)
                    + INT64.encodedSizeWithTag(16, value.week52High)
                    + INT64.encodedSizeWithTag(17, value.week52Low)
                    + INT64.encodedSizeWithTag(18, value.historyHigh)
                    + INT64.encodedSizeWithTag(19, value.historyLow)
                    + INT64.encodedSizeWithTag(20, value.upperLimit)
                    + INT64.encodedSizeWithTag(21, value.lowerLimit)
                    + INT32.encodedSizeWithTag(22, value.volumeRatio)
                    + INT32.encodedSizeWithTag(23, value.turnoverRate)
                    + INT32.encodedSizeWithTag(24, value.qtyUnit)
                    + UINT64.encodedSizeWithTag(25, value.postVolume)
                    + INT64.encodedSizeWithTag(26, value.postAmount)
                    + INT64.encodedSizeWithTag(30, value.askPrice)
                    + UINT64.encodedSizeWithTag(31, value.askSize)
                    + INT64.encodedSizeWithTag(32, value.bidPrice)
                    + UINT64.encodedSizeWithTag(33, value.bidSize)
                    + TradeStatus.ADAPTER.encodedSizeWithTag(34, value.trdStatus)
                    + INT32.encodedSizeWithTag(36, value.accer)
                    + Index.ADAPTER.encodedSizeWithTag(40, value.index)
                    + Stock2.ADAPTER.encodedSizeWithTag(41, value.stock)
                    + Fund.ADAPTER.encodedSizeWithTag(42, value.fund)
                    + Bond.ADAPTER.encodedSizeWithTag(43, value.bond)
                    + Warrant.ADAPTER.encodedSizeWithTag(44, value.warrant)
                    + Option.ADAPTER.encodedSizeWithTag(45, value.option)
                    + Sector.ADAPTER.encodedSizeWithTag(46, value.sector)
                    + UsTime.ADAPTER.encodedSizeWithTag(50, value.usTime)
                    + INT32.encodedSizeWithTag(51, value.priceFlag)
                    + INT32.encodedSizeWithTag(52, value.pctChngThisYear)
                    + INT32.encodedSizeWithTag(53, value.pctChng5Day)
                    + INT64.encodedSizeWithTag(54, value.netChngThisYear)
                    + INT64.encodedSizeWithTag(55, value.netChng5Day)
                    + value.unknownFields().size();
        }

        /**
         * Writes present fields in ascending tag order, skipping nulls, then appends the unknown
         * bytes verbatim. Unknown fields kept from a decode therefore move behind all known fields
         * on re-encode; protobuf readers accept any field order.
         */
        @Override
        public void encode(ProtoWriter writer, QuoteData2 value) throws IOException
        {
            // UINT32 writes the Integer's bit pattern as an unsigned varint, so a negative seq
            // such as -1 is sent as 4294967295 in five bytes. INT32 fields instead spend ten bytes
            // on a negative value.
            UINT32.encodeWithTag(writer, 1, value.seq);
            UINT64.encodeWithTag(writer, 2, value.latestTime);
            QtType.ADAPTER.encodeWithTag(writer, 3, value.qtType);
            INT64.encodeWithTag(writer, 4, value.preClose);
            INT64.encodeWithTag(writer, 5, value.open);
            INT64.encodeWithTag(writer, 6, value.latestPrice);
            INT64.encodeWithTag(writer, 7, value.high);
            INT64.encodeWithTag(writer, 8, value.low);
            INT64.encodeWithTag(writer, 9, value.close);
            UINT64.encodeWithTag(writer, 10, value.volume);
            INT64.encodeWithTag(writer, 11, value.amount);
            INT64.encodeWithTag(writer, 12, value.netChng);
            INT32.encodeWithTag(writer, 13, value.pctChng);
            INT32.encodeWithTag(writer, 14, value.amp);
            INT64.encodeWithTag(writer, 15, value.avg);
            INT64.encodeWithTag(writer, 16, value.week52High);
            INT64.encodeWithTag(writer, 17, value.week52Low);
            INT64.encodeWithTag(writer, 18, value.historyHigh);
            INT64.encodeWithTag(writer, 19, value.historyLow);
            INT64.encodeWithTag(writer, 20, value.upperLimit);
            INT64.encodeWithTag(writer, 21, value.lowerLimit);
            INT32.encodeWithTag(writer, 22, value.volumeRatio);
            INT32.encodeWithTag(writer, 23, value.turnoverRate);
            INT32.encodeWithTag(writer, 24, value.qtyUnit);
            UINT64.encodeWithTag(writer, 25, value.postVolume);
            INT64.encodeWithTag(writer, 26, value.postAmount);
            INT64.encodeWithTag(writer, 30, value.askPrice);
            UINT64.encodeWithTag(writer, 31, value.askSize);
            INT64.encodeWithTag(writer, 32, value.bidPrice);
            UINT64.encodeWithTag(writer, 33, value.bidSize);
            TradeStatus.ADAPTER.encodeWithTag(writer, 34, value.trdStatus);
            INT32.encodeWithTag(writer, 36, value.accer);
            Index.ADAPTER.encodeWithTag(writer, 40, value.index);
            Stock2.ADAPTER.encodeWithTag(writer, 41, value.stock);
            Fund.ADAPTER.encodeWithTag(writer, 42, value.fund);
            Bond.ADAPTER.encodeWithTag(writer, 43, value.bond);
            Warrant.ADAPTER.encodeWithTag(writer, 44, value.warrant);
            Option.ADAPTER.encodeWithTag(writer, 45, value.option);
            Sector.ADAPTER.encodeWithTag(writer, 46, value.sector);
            UsTime.ADAPTER.encodeWithTag(writer, 50, value.usTime);
            INT32.encodeWithTag(writer, 51, value.priceFlag);
            INT32.encodeWithTag(writer, 52, value.pctChngThisYear);
            INT32.encodeWithTag(writer, 53, value.pctChng5Day);
            INT64.encodeWithTag(writer, 54, value.netChngThisYear);
            INT64.encodeWithTag(writer, 55, value.netChng5Day);
            // Omitting this write would lose the unrecognized tags and enum numbers kept by
            // decode, and encodedSize would then overstate the length by unknownFields().size().
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a new Builder until the message ends, so field order on the wire
         * does not matter. A repeated tag overwrites its earlier value, nested messages included.
         * Absent tags leave their fields null.
         */
        @Override
        public QuoteData2 decode(ProtoReader reader) throws IOException
        {
            QuoteData2.Builder builder = new QuoteData2.Builder();
            // The token marks this message's bounds and is handed back to
            // endMessageAndGetUnknownFields after the loop. Nested reads such as
            // Index.ADAPTER.decode rely on the same pairing to stop at their own end.
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes belonging to this message are used up.
            for (int nextTag; (nextTag = reader.nextTag()) != -1; )
            {
                switch (nextTag)
                {
                    case 1:
                        builder.setSeq(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setLatestTime(UINT64.decode(reader));
                        break;
                    // Catching the exception here stops one unlisted enum number from failing the
                    // whole message. qtType keeps whatever value it already had, which is null
                    // unless an earlier tag 3 set it.
                    case 3:
                        try
                        {
                            builder.setQtType(QtType.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // unrecognized enum value is kept as an unknown field
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        builder.setPreClose(INT64.decode(reader));
                        break;
                    case 5:
                        builder.setOpen(INT64.decode(reader));
                        break;
                    case 6:
                        builder.setLatestPrice(INT64.decode(reader));
                        break;
                    case 7:
                        builder.setHigh(INT64.decode(reader));
                        break;
                    case 8:
                        builder.setLow(INT64.decode(reader));
                        break;
                    case 9:
                        builder.setClose(INT64.decode(reader));
                        break;
                    case 10:
                        builder.setVolume(UINT64.decode(reader));
                        break;
                    case 11:
                        builder.setAmount(INT64.decode(reader));
                        break;
                    case 12:
                        builder.setNetChng(INT64.decode(reader));
                        break;
                    case 13:
                        builder.setPctChng(INT32.decode(reader));
                        break;
                    case 14:
                        builder.setAmp(INT32.decode(reader));
                        break;
                    case 15:
                        builder.setAvg(INT64.decode(reader));
                        break;
                    case 16:
                        builder.setWeek52High(INT64.decode(reader));
                        break;
                    case 17:
                        builder.setWeek52Low(INT64.decode(reader));
                        break;
                    case 18:
                        builder.setHistoryHigh(INT64.decode(reader));
                        break;
                    case 19:
                        builder.setHistoryLow(INT64.decode(reader));
                        break;
                    case 20:
                        builder.setUpperLimit(INT64.decode(reader));
                        break;
                    case 21:
                        builder.setLowerLimit(INT64.decode(reader));
                        break;
                    case 22:
                        builder.setVolumeRatio(INT32.decode(reader));
                        break;
                    case 23:
                        builder.setTurnoverRate(INT32.decode(reader));
                        break;
                    case 24:
                        builder.setQtyUnit(INT32.decode(reader));
                        break;
                    case 25:
                        builder.setPostVolume(UINT64.decode(reader));
                        break;
                    case 26:
                        builder.setPostAmount(INT64.decode(reader));
                        break;
                    // There are no cases for tags 27 to 29. They reach the default branch like any
                    // other unhandled tag.
                    case 30:
                        builder.setAskPrice(INT64.decode(reader));
                        break;
                    case 31:
                        builder.setAskSize(UINT64.decode(reader));
                        break;
                    case 32:
                        builder.setBidPrice(INT64.decode(reader));
                        break;
                    case 33:
                        builder.setBidSize(UINT64.decode(reader));
                        break;
                    case 34:
                        try
                        {
                            builder.setTrdStatus(TradeStatus.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // unrecognized enum value is kept as an unknown field
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 36:
                        builder.setAccer(INT32.decode(reader));
                        break;
                    // Tags 40 to 46 hold nested messages, each decoded by its own adapter within
                    // the length prefix read from the wire.
                    case 40:
                        builder.setIndex(Index.ADAPTER.decode(reader));
                        break;
                    case 41:
                        builder.setStock(Stock2.ADAPTER.decode(reader));
                        break;
                    case 42:
                        builder.setFund(Fund.ADAPTER.decode(reader));
                        break;
                    case 43:
                        builder.setBond(Bond.ADAPTER.decode(reader));
                        break;
                    case 44:
                        builder.setWarrant(Warrant.ADAPTER.decode(reader));
                        break;
                    case 45:
                        builder.setOption(Option.ADAPTER.decode(reader));
                        break;
                    case 46:
                        builder.setSector(Sector.ADAPTER.decode(reader));
                        break;
                    // Same fallback as tags 3 and 34: an unlisted number leaves usTime as it was
                    // and is kept under tag 50.
                    case 50:
                        try
                        {
                            builder.setUsTime(UsTime.ADAPTER.decode(reader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e)
                        {
                            // unrecognized enum value is kept as an unknown field
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 51:
                        builder.setPriceFlag(INT32.decode(reader));
                        break;
                    case 52:
                        builder.setPctChngThisYear(INT32.decode(reader));
                        break;
                    case 53:
                        builder.setPctChng5Day(INT32.decode(reader));
                        break;
                    case 54:
                        builder.setNetChngThisYear(INT64.decode(reader));
                        break;
                    case 55:
                        builder.setNetChng5Day(INT64.decode(reader));
                        break;
                    // An unhandled tag is read according to its wire type and buffered in the
                    // reader, to be collected once the loop ends.
                    default:
                        reader.readUnknownField(nextTag);
                }
            }
            // Adds the reader's buffered unknown fields after any enum numbers the catch blocks
            // already added to the builder, so both sets reach the built message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // build() applies no defaults, so decoding a zero-length payload gives an instance
            // whose fields are all null.
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized collector of field values. The public fields and the chained setters
     * are interchangeable ways to fill it, and nothing is checked until build(), which checks
     * nothing either.
     */
    public static final class Builder extends Message.Builder<QuoteData2, QuoteData2.Builder>
    {

        /**
         * Every builder field starts null, so an untouched builder builds a message that encodes
         * to no bytes apart from any unknown fields added to it.
         */
        public Integer seq;

        public Long latestTime;

        public QtType qtType;

        public Long preClose;

        public Long open;

        public Long latestPrice;

        public Long high;

        public Long low;

        public Long close;

        public Long volume;

        public Long amount;

        public Long netChng;

        public Integer pctChng;

        /**
         * * 振幅
         */

        public Integer amp;

        public Long avg;

        public Long week52High;

        public Long week52Low;

        public Long historyHigh;

        public Long historyLow;

        public Long upperLimit;

        public Long lowerLimit;

        public Integer volumeRatio;

        /**
         * * 换手率
         */

        public Integer turnoverRate;

        public Integer qtyUnit;

        public Long postVolume;

        public Long postAmount;

        public Long askPrice;

        public Long askSize;

        public Long bidPrice;

        public Long bidSize;

        public TradeStatus trdStatus;

        public Integer accer;

        /**
         * *  指数类型扩展信息
         */

        public Index index;

        /**
         * * 股票类型扩展信息
         */

        public Stock2 stock;

        /**
         * *  基金类型扩展信息
         */

        public Fund fund;

        /**
         * *  债券类型扩展信息
         */

        public Bond bond;

        /**
         * *  窝轮类型扩展信息
         */

        public Warrant warrant;

        /**
         * *  期权类型扩展信息
         */

        public Option option;

        /**
         * *  板块类型扩展信息
         */

        public Sector sector;

        public UsTime usTime;

        public Integer priceFlag;

        public Integer pctChngThisYear;

        public Integer pctChng5Day;

        public Long netChngThisYear;

        public Long netChng5Day;

        /**
         * Each setter assigns its argument, null included, and returns this so calls chain, as in
         * new QuoteData2.Builder().setSeq(1).setLatestPrice(1050L).build(). Passing null clears
         * the field.
         */
        public QuoteData2.Builder setSeq(Integer seq)
        {
            this.seq = seq;
            return this;
        }

        public QuoteData2.Builder setLatestTime(Long latestTime)
        {
            this.latestTime = latestTime;
            return this;
        }

        public QuoteData2.Builder setQtType(QtType qtType)
        {
            this.qtType = qtType;
            return this;
        }

        public QuoteData2.Builder setPreClose(Long preClose)
        {
            this.preClose = preClose;
            return this;
        }

        public QuoteData2.Builder setOpen(Long open)
        {
            this.open = open;
            return this;
        }

        public QuoteData2.Builder setLatestPrice(Long latestPrice)
        {
            this.latestPrice = latestPrice;
            return this;
        }

        public QuoteData2.Builder setHigh(Long high)
        {
            this.high = high;
            return this;
        }

        public QuoteData2.Builder setLow(Long low)
        {
            this.low = low;
            return this;
        }

        public QuoteData2.Builder setClose(Long close)
        {
            this.close = close;
            return this;
        }

        public QuoteData2.Builder setVolume(Long volume)
        {
            this.volume = volume;
            return this;
        }

        public QuoteData2.Builder setAmount(Long amount)
        {
            this.amount = amount;
            return this;
        }

        public QuoteData2.Builder setNetChng(Long netChng)
        {
            this.netChng = netChng;
            return this;
        }

        public QuoteData2.Builder setPctChng(Integer pctChng)
        {
            this.pctChng = pctChng;
            return this;
        }

        public QuoteData2.Builder setAmp(Integer amp)
        {
            this.amp = amp;
            return this;
        }

        public QuoteData2.Builder setAvg(Long avg)
        {
            this.avg = avg;
            return this;
        }

        public QuoteData2.Builder setWeek52High(Long week52High)
        {
            this.week52High = week52High;
            return this;
        }

        public QuoteData2.Builder setWeek52Low(Long week52Low)
        {
            this.week52Low = week52Low;
            return this;
        }

        public QuoteData2.Builder setHistoryHigh(Long historyHigh)
        {
            this.historyHigh = historyHigh;
            return this;
        }

        public QuoteData2.Builder setHistoryLow(Long historyLow)
        {
            this.historyLow = historyLow;
            return this;
        }

        public QuoteData2.Builder setUpperLimit(Long upperLimit)
        {
            this.upperLimit = upperLimit;
            return this;
        }

        public QuoteData2.Builder setLowerLimit(Long lowerLimit)
        {
            this.lowerLimit = lowerLimit;
            return this;
        }

        public QuoteData2.Builder setVolumeRatio(Integer volumeRatio)
        {
            this.volumeRatio = volumeRatio;
            return this;
        }

        public QuoteData2.Builder setTurnoverRate(Integer turnoverRate)
        {
            this.turnoverRate = turnoverRate;
            return this;
        }

        public QuoteData2.Builder setQtyUnit(Integer qtyUnit)
        {
            this.qtyUnit = qtyUnit;
            return this;
        }

        public QuoteData2.Builder setPostVolume(Long postVolume)
        {
            this.postVolume = postVolume;
            return this;
        }

        public QuoteData2.Builder setPostAmount(Long postAmount)
        {
            this.postAmount = postAmount;
            return this;
        }

        public QuoteData2.Builder setAskPrice(Long askPrice)
        {
            this.askPrice = askPrice;
            return this;
        }

        public QuoteData2.Builder setAskSize(Long askSize)
        {
            this.askSize = askSize;
            return this;
        }

        public QuoteData2.Builder setBidPrice(Long bidPrice)
        {
            this.bidPrice = bidPrice;
            return this;
        }

        public QuoteData2.Builder setBidSize(Long bidSize)
        {
            this.bidSize = bidSize;
            return this;
        }

        /**
         * Assigning null here leaves tag 34 out of the encoded bytes, the same as never setting
         * it. Decode reaches this setter only with a listed TradeStatus constant.
         */
        public QuoteData2.Builder setTrdStatus(TradeStatus trdStatus)
        {
            this.trdStatus = trdStatus;
            return this;
        }

        public QuoteData2.Builder setAccer(Integer accer)
        {
            this.accer = accer;
            return this;
        }

        /**
         * Stores the nested message reference itself. Decode calls this with a freshly decoded
         * Index for each tag 40 it meets, so only the last one is kept.
         */
        public QuoteData2.Builder setIndex(Index index)
        {
            this.index = index;
            return this;
        }

        public QuoteData2.Builder setStock(Stock2 stock)
        {
            this.stock = stock;
            return this;
        }

        public QuoteData2.Builder setFund(Fund fund)
        {
            this.fund = fund;
            return this;
        }

        public QuoteData2.Builder setBond(Bond bond)
        {
            this.bond = bond;
            return this;
        }

        public QuoteData2.Builder setWarrant(Warrant warrant)
        {
            this.warrant = warrant;
            return this;
        }

        public QuoteData2.Builder setOption(Option option)
        {
            this.option = option;
            return this;
        }

        public QuoteData2.Builder setSector(Sector sector)
        {
            this.sector = sector;
            return this;
        }

        public QuoteData2.Builder setUsTime(UsTime usTime)
        {
            this.usTime = usTime;
            return this;
        }

        public QuoteData2.Builder setPriceFlag(Integer priceFlag)
        {
            this.priceFlag = priceFlag;
            return this;
        }

        public QuoteData2.Builder setPctChngThisYear(Integer pctChngThisYear)
        {
            this.pctChngThisYear = pctChngThisYear;
            return this;
        }

        public QuoteData2.Builder setPctChng5Day(Integer pctChng5Day)
        {
            this.pctChng5Day = pctChng5Day;
            return this;
        }

        public QuoteData2.Builder setNetChngThisYear(Long netChngThisYear)
        {
            this.netChngThisYear = netChngThisYear;
            return this;
        }

        public QuoteData2.Builder setNetChng5Day(Long netChng5Day)
        {
            this.netChng5Day = netChng5Day;
            return this;
        }

        /**
         * Pairs the current field values with the unknown fields gathered through addUnknownField
         * and addUnknownFields, including those copied in by newBuilder.
         */
        @Override
        public QuoteData2 build()
        {
            return new QuoteData2(this, super.buildUnknownFields());
        }
    }

}
