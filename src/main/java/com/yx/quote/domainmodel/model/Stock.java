/*
 * Represents a security as a market plus code, inherited from SecuID, backed by a SecuInfo that
 * holds its name, type codes, flags and a typed detail object. Nearly every getter and setter here
 * simply delegates to that SecuInfo. The static newStock factories and the Parcelable CREATOR all
 * route through StockCache, so each id they resolve maps to one shared instance. Classification
 * helpers combine the market string with the type1, type2 and type3 codes and with bit masks over
 * the stock flag, scm_type and grey-market fields. Because cached instances are shared, a setter
 * called through one reference is seen by every holder of that Stock.
 */
package com.yx.quote.domainmodel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.model.secu.SecuInfo;
import com.yx.quote.domainmodel.model.secu.info.BaseInfo;
import com.yx.quote.domainmodel.model.secu.info.BondInfo;
import com.yx.quote.domainmodel.model.secu.info.CryptosInfo;
import com.yx.quote.domainmodel.model.secu.info.FundInfo;
import com.yx.quote.domainmodel.model.secu.info.IndexInfo;
import com.yx.quote.domainmodel.model.secu.info.OptionInfo;
import com.yx.quote.domainmodel.model.secu.info.SectorInfo;
import com.yx.quote.domainmodel.model.secu.info.StockInfo;
import com.yx.quote.domainmodel.model.secu.info.WarrantInfo;

public class Stock extends SecuID implements Parcelable {
    /**
     * Bit values of the HK security flag held in the detail object; isHK_CAS tests 2 and isHK_POS
     * tests 4.
     */
    public static final int HK_SECU_FLAG_CAS = 2;
    public static final int HK_SECU_FLAG_CCASS = 8;
    public static final int HK_SECU_FLAG_DUMMY = 16;
    public static final int HK_SECU_FLAG_NONE = 0;
    public static final int HK_SECU_FLAG_POS = 4;
    public static final int HK_SECU_FLAG_VCM = 1;
    /**
     * Bits of the stock flag read by isRegisterSystem (1), isProfit (2), isVoteDifferent (4) and
     * isProtocol (8); the methods use the literal values. A_FLAG_SAME_RIGHT has the same value 4,
     * matching isSameRight being the negation of isVoteDifferent.
     */
    private static final int A_FLAG_PROFIT = 2;
    private static final int A_FLAG_PROTOCOL = 8;
    private static final int A_FLAG_REGISTER = 1;
    private static final int A_FLAG_SAME_RIGHT = 4;
    private static final int A_FLAG_VOTE_DIFF = 4;
    /**
     * Bits of scm_type: isGGT_SH tests 1, isGGT_SZ tests 2, isSH_GGT tests 4 and isSZ_GGT tests 8,
     * and each also requires a specific market.
     */
    public static final int CONNECT_TYPE_FLAG_GGT_SH = 1;
    public static final int CONNECT_TYPE_FLAG_GGT_SZ = 2;
    public static final int CONNECT_TYPE_FLAG_SH_GGT = 4;
    public static final int CONNECT_TYPE_FLAG_SZ_GGT = 8;
    /**
     * Unparcelling builds a fresh Stock and then passes it through the cache. If an instance with
     * the same id is already cached, that instance and its existing SecuInfo are returned, and the
     * data read from the parcel is dropped.
     */
    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return StockCache.newStock(new Stock(in));
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
    /**
     * Every constructor assigns this, but the Parcel constructor takes whatever was read from the
     * parcel. Most accessors dereference it directly, so it must be set before they are called;
     * isInfoNoNull reports whether it is.
     */
    protected SecuInfo secuInfo;

    /**
     * Derives the market prefix from a combined id, so "hk00700" gives "hk". Empty or unrecognised
     * ids give null.
     */
    public static String getMarket(String stockId) {
        return StockCache.getMarket(stockId);
    }

    /**
     * Returns the shared cached instance for the id. It returns null when the id is shorter than
     * two characters or has no market prefix that StockCache knows.
     */
    public static Stock newStock(String stockId) {
        return StockCache.newStock(stockId);
    }

    public int getExchange() {
        return this.secuInfo.getExchange();
    }

    /**
     * Tests bit 1 of the stock flag; for example, a flag of 9 gives true and a flag of 8 gives
     * false.
     */
    public boolean isRegisterSystem() {
        return (this.secuInfo.getStockFlag() & 1) == 1;
    }

    public boolean isVoteDifferent() {
        return (this.secuInfo.getStockFlag() & 4) == 4;
    }

    /**
     * Unlike the other flag checks, this returns true when bit 2 is clear: a flag of 1 gives true
     * and a flag of 3 gives false.
     */
    public boolean isProfit() {
        return (this.secuInfo.getStockFlag() & 2) != 2;
    }

    public boolean isProtocol() {
        return (this.secuInfo.getStockFlag() & 8) == 8;
    }

    public boolean isSameRight() {
        return !isVoteDifferent();
    }

    /**
     * True when type2 is 103 (isLowAdr) or 102 (isHighAdr).
     */
    public boolean isAdr() {
        return isLowAdr() || isHighAdr();
    }

    /**
     * True only when the detail object is a StockInfo with a non-null ah_stock; any other detail
     * type, or no detail, gives false.
     */
    public boolean hasAhStock() {
        return (getStockInfo() == null || getStockInfo().getAh_stock() == null) ? false : true;
    }

    public boolean hasAdrStock() {
        return (getStockInfo() == null || getStockInfo().getAdrh_stock() == null) ? false : true;
    }

    /**
     * Any non-zero otcAdrTradingType counts as tradable.
     */
    public boolean canOtcAdrTrade() {
        return this.secuInfo.getOtcAdrTradingType() != 0;
    }

    /**
     * Only the fields listed here are transferred. The stock flag, margin, short-sell,
     * grey-market, daily-margin and rate fields keep this instance's values, and market and code
     * are left unchanged.
     */
    public void copyStock(Stock stock) {
        setExchange(stock.getExchange());
        setName(stock.getName());
        setPinyin(stock.getPinyin());
        setType1(stock.getType1());
        setType2(stock.getType2());
        setType3(stock.getType3());
        setTypeTip(stock.getTypeTip());
        setScm_type(stock.getScm_type());
        setCas_flag(stock.isCas_flag());
        setList_status(stock.getList_status());
        setInfo(stock.getInfo());
    }

    public String getName() {
        return this.secuInfo.getName();
    }

    /**
     * An hk stock counts as delayed unless scm_type carries bit 4 or bit 8. With scm_type 4 it is
     * not delayed; with scm_type 0 it is.
     */
    public boolean isDelay() {
        return isHKStock() && !isSZ_GGT() && !isSH_GGT();
    }

    public int getListedSector() {
        return this.secuInfo.getListedSector();
    }

    public void setListedSector(int listedSector) {
        this.secuInfo.setListedSector(listedSector);
    }

    public boolean isGemStock() {
        // True for an sz code starting with "300", or for any sh or sz stock whose listed sector
        // is 3. An sh stock can therefore qualify through its sector alone.
        return isGemStock(this.market, this.code) || (isHSStock() && getListedSector() == 3);
    }

    public boolean isStmStock() {
        // True for an sh code starting with "688", or for any sh or sz stock whose listed sector
        // is 12.
        return isStmStock(this.market, this.code) || (isHSStock() && getListedSector() == 12);
    }

    public boolean isSGStock() {
        return isSGStock(this.market);
    }

    public static boolean isHKStock(String market) {
        return TextUtils.equals(market, "hk");
    }

    public boolean isHKStock() {
        return isHKStock(this.market);
    }

    public static boolean isHSStock(String market) {
        return TextUtils.equals(market, "sz") || TextUtils.equals(market, "sh");
    }

    /**
     * Only the exact markets "sz" and "sh" count; the "hs" prefix that StockCache recognises does
     * not.
     */
    public boolean isHSStock() {
        return isSZStock() || isSHStock();
    }

    public static boolean isUSStock(String market) {
        return TextUtils.equals(market, "us");
    }

    public boolean isUSStock() {
        return isUSStock(this.market);
    }

    /**
     * A null market or code gives false. ("sz", "300750") is true, while ("sh", "300750") is
     * false.
     */
    public static boolean isGemStock(String market, String code) {
        return TextUtils.equals(market, "sz") && code != null && code.startsWith("300");
    }

    public static boolean isStmStock(String market, String code) {
        return TextUtils.equals(market, "sh") && code != null && code.startsWith("688");
    }

    public static boolean isSGStock(String market) {
        return TextUtils.equals(market, "sg");
    }

    /**
     * Needs an sh or sz market and both type codes to match: type1 must be 1 and type3 must be
     * 10101.
     */
    public boolean isAShareStock() {
        return (isSHStock() || isSZStock()) && getType1() == 1 && getType3() == 10101;
    }

    public boolean isAutoInvestment() {
        return this.secuInfo.isAutoInvestment();
    }

    public boolean isFractionalTrade() {
        return this.secuInfo.isFractionalTrade();
    }

    public boolean isDailyMargin() {
        return this.secuInfo.isDailyMargin();
    }

    /**
     * HK warrants are identified by type3 50102, and HK CBBCs below by 50103, each only on the hk
     * market.
     */
    public boolean isHKWarrant() {
        return isHKStock() && getType3() == 50102;
    }

    /**
     * Unlike the neighbouring warrant checks, this one places no restriction on the market.
     */
    public boolean isInlineWarrant() {
        return getType3() == 50104;
    }

    public boolean isHKCbbc() {
        return isHKStock() && getType3() == 50103;
    }

    /**
     * Checks the us market together with type3 50202.
     */
    public boolean isUSWarrant() {
        return isUSStock() && getType3() == 50202;
    }

    public boolean isSZStock() {
        return TextUtils.equals(this.market, "sz");
    }

    public boolean isSHStock() {
        return TextUtils.equals(this.market, "sh");
    }

    /**
     * Each connect check pairs one market with one scm_type bit, so a bit set on a stock of the
     * wrong market is ignored. For example, scm_type 1 on an sz stock makes isGGT_SH false.
     */
    public boolean isGGT_SH() {
        return isSHStock() && (getScm_type() & 1) > 0;
    }

    public boolean isGGT_SZ() {
        return isSZStock() && (getScm_type() & 2) > 0;
    }

    public boolean isSH_GGT() {
        return isHKStock() && (getScm_type() & 4) > 0;
    }

    public boolean isSZ_GGT() {
        return isHKStock() && (getScm_type() & 8) > 0;
    }

    public boolean isInfoNoNull() {
        return this.secuInfo != null;
    }

    public boolean isVcm_flag() {
        return this.secuInfo.isVcm_flag();
    }

    public void setVcm_flag(boolean vcm_flag) {
        this.secuInfo.setVcm_flag(vcm_flag);
    }

    /**
     * Reads the HK security flag from the detail object, so the result is false when no detail is
     * set. Bit 2 here and bit 4 in isHK_POS correspond to HK_SECU_FLAG_CAS and HK_SECU_FLAG_POS.
     */
    public boolean isHK_CAS() {
        return isHKStock() && getInfo() != null && (getInfo().getHkSecuFlag() & 2) > 0;
    }

    public boolean isHK_POS() {
        return isHKStock() && getInfo() != null && (getInfo().getHkSecuFlag() & 4) > 0;
    }

    public boolean isCas_flag() {
        return this.secuInfo.isCas_flag();
    }

    public void setCas_flag(boolean cas_flag) {
        this.secuInfo.setCas_flag(cas_flag);
    }

    public int getList_status() {
        return this.secuInfo.getList_status();
    }

    public void setList_status(int list_status) {
        this.secuInfo.setList_status(list_status);
    }

    /**
     * Only a margin value of exactly 1 counts as supported; any other value, including 2, gives
     * false.
     */
    public boolean isSupportMargin() {
        return this.secuInfo.getMargin() == 1;
    }

    public int getMargin() {
        return this.secuInfo.getMargin();
    }

    public void setMargin(int marginable) {
        this.secuInfo.setMargin(marginable);
    }

    @Deprecated
    public boolean isIpoPreList() {
        return getList_status() == 5;
    }

    public boolean isShort_sell_flag() {
        return this.secuInfo.isShort_sell_flag();
    }

    public void setShort_sell_flag(boolean short_sell_flag) {
        this.secuInfo.setShort_sell_flag(short_sell_flag);
    }

    public boolean isShortSelling() {
        return this.secuInfo.isShortSelling();
    }

    public void setShortSelling(boolean shortSelling) {
        this.secuInfo.setShortSelling(shortSelling);
    }

    public long getShortMaxAvailable() {
        return this.secuInfo.getShortMaxAvailable();
    }

    public void setShortMaxAvailable(long shortSellMaxQty) {
        this.secuInfo.setShortMaxAvailable(shortSellMaxQty);
    }

    /**
     * These checks compare type1 against fixed codes: 6 for index, 9 for plate and sector, 1 for
     * standard, 2 for fund and 4 for bond.
     */
    public boolean isIndexStock() {
        return getType1() == 6;
    }

    public boolean isPlate() {
        return getType1() == 9;
    }

    public boolean isStandStock() {
        return getType1() == 1;
    }

    public boolean isFundStock() {
        return getType1() == 2;
    }

    public boolean isBond() {
        return getType1() == 4;
    }

    /**
     * Fund stocks whose type2 is 202.
     */
    public boolean isOtcFundStock() {
        return getType1() == 2 && getType2() == 202;
    }

    public boolean isSector() {
        return getType1() == 9;
    }

    /**
     * The tradable range for type1 is 1 to 5 inclusive. It covers the standard, fund and bond
     * codes and excludes index (6) and plate (9).
     */
    public boolean canTradeStock() {
        return getType1() >= 1 && getType1() <= 5;
    }

    public boolean isFXStock() {
        return TextUtils.equals(this.market, "fx");
    }

    public boolean isUSStockOpt() {
        return TextUtils.equals(this.market, "usoption");
    }

    public boolean isCryptosCoin() {
        return TextUtils.equals(this.market, "cryptos");
    }

    public boolean isLowAdr() {
        return getType2() == 103;
    }

    public boolean isHighAdr() {
        return getType2() == 102;
    }

    /**
     * supportGreyMarkets is a bit set: bit 1 drives isSupportPmpGrey and bit 2 drives
     * isSupportFutuGrey. A value of 3 sets both bits and so makes this method true.
     */
    public boolean isSupportAllGrey() {
        return isSupportFutuGrey() && isSupportPmpGrey();
    }

    public boolean isSupportFutuGrey() {
        return (getSupportGreyMarkets() & 2) == 2;
    }

    public boolean isSupportPmpGrey() {
        return (getSupportGreyMarkets() & 1) == 1;
    }

    public boolean isGrey_flag() {
        return false;
    }

    /**
     * Only usoption stocks qualify, and only when their OptionInfo names a related stock whose
     * type1 is the index code 6.
     */
    public boolean isUSIndexOpt() {
        if (!isUSStockOpt()) {
            return false;
        }
        return getOptionInfo() != null && getOptionInfo().getRelative_stock() != null && getOptionInfo().getRelative_stock().isIndexStock();
    }

    /**
     * Starts with an empty SecuInfo so the delegating accessors have an object to work on.
     * StockCache creates its instances through this constructor.
     */
    protected Stock(String market, String code) {
        super(market, code);
        this.secuInfo = new SecuInfo();
    }

    public static Stock newStock(String market, String code, String name) {
        return StockCache.newStock(market, code, name);
    }

    /**
     * A null code becomes "", so newStock("hk", null) looks up the id "hk". StockCache then
     * resolves the market "hk" and creates a stock with an empty code.
     */
    public static Stock newStock(String market, String code) {
        if (code == null) {
            code = "";
        }
        return StockCache.newStock(market, code);
    }

    /**
     * Each typed getter returns the detail object only when it is an instance of the requested
     * subclass, and null otherwise. Callers can therefore tell the kind of detail by which getter
     * succeeds.
     */
    public final StockInfo getStockInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof StockInfo)) {
            return (StockInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    /**
     * This getter omits the separate null check on the detail object, because instanceof already
     * yields false for null.
     */
    public final CryptosInfo getCryptosInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && (secuInfo.getInfo() instanceof CryptosInfo)) {
            return (CryptosInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final OptionInfo getOptionInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof OptionInfo)) {
            return (OptionInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final WarrantInfo getWarrantInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof WarrantInfo)) {
            return (WarrantInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final BondInfo getBondInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof BondInfo)) {
            return (BondInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final SectorInfo getSectorInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof SectorInfo)) {
            return (SectorInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final FundInfo getFundInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof FundInfo)) {
            return (FundInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    public final IndexInfo getIndexInfo() {
        SecuInfo secuInfo = this.secuInfo;
        if (secuInfo != null && secuInfo.getInfo() != null && (this.secuInfo.getInfo() instanceof IndexInfo)) {
            return (IndexInfo) this.secuInfo.getInfo();
        }
        return null;
    }

    /**
     * Returns the untyped detail object; unlike the typed getters above, it requires secuInfo to
     * be set.
     */
    public BaseInfo getInfo() {
        return this.secuInfo.getInfo();
    }

    public void setInfo(BaseInfo info) {
        this.secuInfo.setInfo(info);
    }

    public int getScm_type() {
        return this.secuInfo.getScm_type();
    }

    public void setScm_type(int scm_type) {
        this.secuInfo.setScm_type(scm_type);
    }

    public void setExchange(int exchange) {
        this.secuInfo.setExchange(exchange);
    }

    public void setName(String name) {
        this.secuInfo.setName(name);
    }

    public void setStockFlag(int flag) {
        this.secuInfo.setStockFlag(flag);
    }

    public int getType1() {
        return this.secuInfo.getType1();
    }

    public void setType1(int type1) {
        this.secuInfo.setType1(type1);
    }

    public int getType2() {
        return this.secuInfo.getType2();
    }

    public void setType2(int type2) {
        this.secuInfo.setType2(type2);
    }

    public int getType3() {
        return this.secuInfo.getType3();
    }

    public void setType3(int type3) {
        this.secuInfo.setType3(type3);
    }

    public String getPinyin() {
        return this.secuInfo.getPinyin();
    }

    public void setPinyin(String pinyin) {
        this.secuInfo.setPinyin(pinyin);
    }

    public int getTypeTip() {
        return this.secuInfo.getTypeTip();
    }

    public void setTypeTip(int typeTip) {
        this.secuInfo.setTypeTip(typeTip);
    }

    public int getStc() {
        return this.secuInfo.getStc();
    }

    public void setStc(int stc) {
        this.secuInfo.setStc(stc);
    }

    public int getGrey_flag() {
        return this.secuInfo.getGrey_flag();
    }

    public void setGrey_flag(int greyFlag) {
        this.secuInfo.setGrey_flag(greyFlag);
    }

    public int getSupportGreyMarkets() {
        return this.secuInfo.getSupportGreyMarkets();
    }

    public void setSupportGreyMarkets(int supportGreyMarkets) {
        this.secuInfo.setSupportGreyMarkets(supportGreyMarkets);
    }

    public int getGreyTradingMarkets() {
        return this.secuInfo.getGreyTradingMarkets();
    }

    public void setGreyTradingMarkets(int greyTradingMarkets) {
        this.secuInfo.setGreyTradingMarkets(greyTradingMarkets);
    }

    public int getGreyStyle() {
        return this.secuInfo.getGreyStyle();
    }

    public void setGreyStyle(int greyStyle) {
        this.secuInfo.setGreyStyle(greyStyle);
    }

    public int getOtcAdrTradingType() {
        return this.secuInfo.getOtcAdrTradingType();
    }

    public void setOtcAdrTradingType(int otcAdrTradingType) {
        this.secuInfo.setOtcAdrTradingType(otcAdrTradingType);
    }

    public double getShortRate() {
        return this.secuInfo.getShortRate();
    }

    public void setShortRate(double shortRate) {
        this.secuInfo.setShortRate(shortRate);
    }

    public double getShortFeeRate() {
        return this.secuInfo.getShortFeeRate();
    }

    public void setShortFeeRate(double shortFeeRate) {
        this.secuInfo.setShortFeeRate(shortFeeRate);
    }

    public double getMarginRatio() {
        return this.secuInfo.getMarginRatio();
    }

    public void setMarginRatio(double marginRatio) {
        this.secuInfo.setMarginRatio(marginRatio);
    }

    public void setAutoInvestment(boolean isAutoInvestment) {
        this.secuInfo.setAutoInvestment(isAutoInvestment);
    }

    public void setFractionalTrade(boolean isFractionalTrade) {
        this.secuInfo.setFractionalTrade(isFractionalTrade);
    }

    public void setDailyMargin(boolean isDailyMargin) {
        this.secuInfo.setDailyMargin(isDailyMargin);
    }

    public int getDailyMarginGearing() {
        return this.secuInfo.getDailyMarginGearing();
    }

    public void setDailyMarginGearing(int dailyMarginGearing) {
        this.secuInfo.setDailyMarginGearing(dailyMarginGearing);
    }

    @Override
    public String toString() {
        return "Stock{" + super.toString() + "," + this.secuInfo.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the SecuID fields first and the SecuInfo second. The Parcel constructor reads them
     * back in that same order, so the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.secuInfo, flags);
    }

    /**
     * Builds an instance with the same market and code and a fresh SecuInfo filled by copyStock.
     * The result is not registered in StockCache.
     */
    protected Stock(Stock stock) {
        super(stock.market, stock.code);
        this.secuInfo = new SecuInfo();
        copyStock(stock);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The empty SecuInfo created first is then
     * replaced by the one read from the parcel.
     */
    private Stock(Parcel in) {
        super(in);
        this.secuInfo = new SecuInfo();
        this.secuInfo = (SecuInfo) in.readParcelable(SecuInfo.class.getClassLoader());
    }
}
