/*
 * Mutable static description of a security that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same 30 fields in the same
 * order, so a new field must go at the same position in both, or every later field is read from
 * the wrong slot. Setters store values as given with no checks, and a fresh instance has every
 * field at its Java default.
 */
package com.yx.quote.domainmodel.model.secu;

import android.os.Parcel;
import android.os.Parcelable;

import com.yx.quote.domainmodel.model.secu.info.BaseInfo;

/**
 * Static description of a security (name, types, flags, trading permissions). The type-specific
 * info is kept in memory only; it is not written to a parcel.
 */
public class SecuInfo implements Parcelable {
    /**
     * Android finds this public static field by its name to rebuild instances: createFromParcel
     * hands the parcel to the protected constructor, and newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<SecuInfo> CREATOR = new Parcelable.Creator<SecuInfo>() {
        @Override
        public SecuInfo createFromParcel(Parcel in) {
            return new SecuInfo(in);
        }

        @Override
        public SecuInfo[] newArray(int size) {
            return new SecuInfo[size];
        }
    };

    /**
     * exchange, stockFlag and the other int codes are bare ints with no enum or range check, so
     * any value is accepted and an unset one reads as 0.
     */
    private int exchange;
    private int stockFlag;
    private String name;
    private String pinyin;
    /**
     * The three type levels are stored independently, with nothing here checking that type2 or
     * type3 fits type1; toString prints all three next to the name.
     */
    private int type1;
    private int type2;
    private int type3;
    private int typeTip;
    private int scm_type;
    /**
     * cas_flag and vcm_flag are not tied to the CASData and VCMData objects held by StockData, so
     * a flag can be true while that object is null, or the reverse.
     */
    private boolean cas_flag;
    private boolean vcm_flag;
    private int list_status;
    private int listedSector;
    private int margin;
    /**
     * short_sell_flag and shortSelling are two separate booleans, each with its own parcel byte;
     * setting one leaves the other unchanged.
     */
    private boolean short_sell_flag;
    private boolean shortSelling;
    /**
     * shortMaxAvailable is the only long in the parcel, written with writeLong between
     * shortSelling and stc.
     */
    private long shortMaxAvailable;
    private int stc;
    private int grey_flag;
    private int supportGreyMarkets;
    private int greyTradingMarkets;
    private int greyStyle;
    private int otcAdrTradingType;
    /**
     * The three rates are doubles with no range check; 0.0 is both the default and a value a
     * caller may set on purpose.
     */
    private double shortRate;
    private double shortFeeRate;
    private double marginRatio;
    private boolean autoInvestment;
    private boolean fractionalTrade;
    private boolean dailyMargin;
    private int dailyMarginGearing;
    /**
     * info is the one field left out of the parcel, so an instance rebuilt by CREATOR has info
     * null until setInfo is called again; it is held by reference, not copied.
     */
    private BaseInfo info;

    /**
     * Leaves every field at its Java default (0, false or null) for the setters to fill.
     */
    public SecuInfo() {
    }

    /**
     * Each read must match writeToParcel in position and type; swapping two int reads, for
     * example, moves their values into each other's fields without any error.
     */
    protected SecuInfo(Parcel in) {
        exchange = in.readInt();
        stockFlag = in.readInt();
        // name and pinyin may be null, since writeString and readString carry a null through the
        // parcel.
        name = in.readString();
        pinyin = in.readString();
        type1 = in.readInt();
        type2 = in.readInt();
        type3 = in.readInt();
        typeTip = in.readInt();
        scm_type = in.readInt();
        // A boolean comes back true for any nonzero byte; writeToParcel only ever writes 1 or 0.
        cas_flag = in.readByte() != 0;
        vcm_flag = in.readByte() != 0;
        list_status = in.readInt();
        listedSector = in.readInt();
        margin = in.readInt();
        short_sell_flag = in.readByte() != 0;
        shortSelling = in.readByte() != 0;
        shortMaxAvailable = in.readLong();
        stc = in.readInt();
        grey_flag = in.readInt();
        supportGreyMarkets = in.readInt();
        greyTradingMarkets = in.readInt();
        greyStyle = in.readInt();
        otcAdrTradingType = in.readInt();
        shortRate = in.readDouble();
        shortFeeRate = in.readDouble();
        marginRatio = in.readDouble();
        autoInvestment = in.readByte() != 0;
        fractionalTrade = in.readByte() != 0;
        dailyMargin = in.readByte() != 0;
        dailyMarginGearing = in.readInt();
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public int getStockFlag() {
        return stockFlag;
    }

    public void setStockFlag(int stockFlag) {
        this.stockFlag = stockFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public int getTypeTip() {
        return typeTip;
    }

    public void setTypeTip(int typeTip) {
        this.typeTip = typeTip;
    }

    public int getScm_type() {
        return scm_type;
    }

    public void setScm_type(int scm_type) {
        this.scm_type = scm_type;
    }

    public boolean isCas_flag() {
        return cas_flag;
    }

    public void setCas_flag(boolean cas_flag) {
        this.cas_flag = cas_flag;
    }

    public boolean isVcm_flag() {
        return vcm_flag;
    }

    public void setVcm_flag(boolean vcm_flag) {
        this.vcm_flag = vcm_flag;
    }

    public int getList_status() {
        return list_status;
    }

    public void setList_status(int list_status) {
        this.list_status = list_status;
    }

    public int getListedSector() {
        return listedSector;
    }

    public void setListedSector(int listedSector) {
        this.listedSector = listedSector;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public boolean isShort_sell_flag() {
        return short_sell_flag;
    }

    public void setShort_sell_flag(boolean short_sell_flag) {
        this.short_sell_flag = short_sell_flag;
    }

    public boolean isShortSelling() {
        return shortSelling;
    }

    public void setShortSelling(boolean shortSelling) {
        this.shortSelling = shortSelling;
    }

    public long getShortMaxAvailable() {
        return shortMaxAvailable;
    }

    public void setShortMaxAvailable(long shortMaxAvailable) {
        this.shortMaxAvailable = shortMaxAvailable;
    }

    public int getStc() {
        return stc;
    }

    public void setStc(int stc) {
        this.stc = stc;
    }

    public int getGrey_flag() {
        return grey_flag;
    }

    public void setGrey_flag(int grey_flag) {
        this.grey_flag = grey_flag;
    }

    public int getSupportGreyMarkets() {
        return supportGreyMarkets;
    }

    public void setSupportGreyMarkets(int supportGreyMarkets) {
        this.supportGreyMarkets = supportGreyMarkets;
    }

    public int getGreyTradingMarkets() {
        return greyTradingMarkets;
    }

    public void setGreyTradingMarkets(int greyTradingMarkets) {
        this.greyTradingMarkets = greyTradingMarkets;
    }

    public int getGreyStyle() {
        return greyStyle;
    }

    public void setGreyStyle(int greyStyle) {
        this.greyStyle = greyStyle;
    }

    public int getOtcAdrTradingType() {
        return otcAdrTradingType;
    }

    public void setOtcAdrTradingType(int otcAdrTradingType) {
        this.otcAdrTradingType = otcAdrTradingType;
    }

    public double getShortRate() {
        return shortRate;
    }

    public void setShortRate(double shortRate) {
        this.shortRate = shortRate;
    }

    public double getShortFeeRate() {
        return shortFeeRate;
    }

    public void setShortFeeRate(double shortFeeRate) {
        this.shortFeeRate = shortFeeRate;
    }

    public double getMarginRatio() {
        return marginRatio;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public boolean isAutoInvestment() {
        return autoInvestment;
    }

    public void setAutoInvestment(boolean autoInvestment) {
        this.autoInvestment = autoInvestment;
    }

    public boolean isFractionalTrade() {
        return fractionalTrade;
    }

    public void setFractionalTrade(boolean fractionalTrade) {
        this.fractionalTrade = fractionalTrade;
    }

    public boolean isDailyMargin() {
        return dailyMargin;
    }

    public void setDailyMargin(boolean dailyMargin) {
        this.dailyMargin = dailyMargin;
    }

    public int getDailyMarginGearing() {
        return dailyMarginGearing;
    }

    public void setDailyMarginGearing(int dailyMarginGearing) {
        this.dailyMarginGearing = dailyMarginGearing;
    }

    public BaseInfo getInfo() {
        return info;
    }

    public void setInfo(BaseInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Only the name and the three type levels are printed; a fresh instance gives
        // "SecuInfo{null,type1=0,type2=0,type3=0}".
        return "SecuInfo{" + name + ",type1=" + type1 + ",type2=" + type2 + ",type3=" + type3 + "}";
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must keep the exact order in which the Parcel constructor reads; info is skipped and
        // flags is not used.
        out.writeInt(exchange);
        out.writeInt(stockFlag);
        out.writeString(name);
        out.writeString(pinyin);
        out.writeInt(type1);
        out.writeInt(type2);
        out.writeInt(type3);
        out.writeInt(typeTip);
        out.writeInt(scm_type);
        // Each boolean is written as a single byte, 1 for true and 0 for false, which the
        // constructor turns back with a nonzero test.
        out.writeByte((byte) (cas_flag ? 1 : 0));
        out.writeByte((byte) (vcm_flag ? 1 : 0));
        out.writeInt(list_status);
        out.writeInt(listedSector);
        out.writeInt(margin);
        out.writeByte((byte) (short_sell_flag ? 1 : 0));
        out.writeByte((byte) (shortSelling ? 1 : 0));
        out.writeLong(shortMaxAvailable);
        out.writeInt(stc);
        out.writeInt(grey_flag);
        out.writeInt(supportGreyMarkets);
        out.writeInt(greyTradingMarkets);
        out.writeInt(greyStyle);
        out.writeInt(otcAdrTradingType);
        out.writeDouble(shortRate);
        out.writeDouble(shortFeeRate);
        out.writeDouble(marginRatio);
        out.writeByte((byte) (autoInvestment ? 1 : 0));
        out.writeByte((byte) (fractionalTrade ? 1 : 0));
        out.writeByte((byte) (dailyMargin ? 1 : 0));
        out.writeInt(dailyMarginGearing);
    }
}
