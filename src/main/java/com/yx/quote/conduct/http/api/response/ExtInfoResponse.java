/*
 * Gson-bound model of an extended-info reply that holds up to two optional sections, "adr" and
 * "ah". Each section is parsed into its own nested bean, which can carry an "err" object.
 * toAdrhStockData and toAhStockData turn a section into its domain type. Each reads the section's
 * priceBase, gets a divisor from DomainModelDataUtil.priceBaseValue, divides the raw integer
 * prices by it, and divides the percentage fields by 100. A section missing from the JSON stays
 * null and its converter then returns null, so callers must check each result on its own.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData;

import com.google.gson.annotations.SerializedName;

@Keep
public class ExtInfoResponse {

	/**
	 * Stays null when the reply has no "adr" object, and toAdrhStockData relies on that to return
	 * null.
	 */
	@SerializedName("adr")
	private AdrBean mAdr;

	/**
	 * Stays null when the reply has no "ah" object, and toAhStockData relies on that to return
	 * null.
	 */
	@SerializedName("ah")
	private AhBean mAh;

	public AdrBean getAdr() {
		return mAdr;
	}

	public AhBean getAh() {
		return mAh;
	}

	public void setAdr(AdrBean adr) {
		mAdr = adr;
	}

	public void setAh(AhBean ah) {
		mAh = ah;
	}

	/**
	 * Converts the ADR bean into ADRHStockData, or returns null when there is none.
	 */
	public ADRHStockData toAdrhStockData( ) {
		// This guard must come before any field read, because every line below dereferences mAdr
		// and would otherwise throw a NullPointerException.
		if (mAdr == null) return null;

		ADRHStockData data = new ADRHStockData();

		// The raw base is stored as well as applied, so the result still records how its prices
		// were scaled.
		data.setPrice_base(mAdr.mPriceBase);
		// One divisor serves every price-like field below, while pctchng and relaPctchng are
		// divided by 100 instead.
		double priceUnit = DomainModelDataUtil.priceBaseValue(mAdr.mPriceBase);

		data.setStock(Stock.newStock(mAdr.mMarket, mAdr.mCode));
		data.setNow(mAdr.mLatestPrice / priceUnit);
		data.setChange(mAdr.mNetchng / priceUnit);
		// A raw pctchng of 250 gives a roc of 2.5.
		double change = mAdr.mPctchng / 100d;
		data.setRoc(change);     // 涨跌幅
		data.setTime(mAdr.mLatestTime);
		//--- adr
		data.setConv_ratio(mAdr.mConvRatio / priceUnit);     // 存托凭证整数比
		data.setConv_price(mAdr.mConvPrice / priceUnit);     // 等效港股价
		// relaNetchng is scaled like a price, while relaPctchng on the next line is divided by 100
		// like pctchng.
		data.setRela_netchng(mAdr.mRelaNetchng / priceUnit);     // 美股相对涨跌
		data.setRela_pctchng(mAdr.mRelaPctchng / 100d);     // 美股相对涨跌幅

		return data;
	}

	/**
	 * Converts the AH bean into AHStockData, or returns null when there is none.
	 */
	public AHStockData toAhStockData( ) {
		// Same null guard as the ADR path; all of mAh's fields are read only after it.
		if (mAh == null) return null;

		AHStockData stockDatas = new AHStockData();

		stockDatas.setPrice_base(mAh.mPriceBase);
		// Computed from the AH section's own base, which can differ from the ADR section's base.
		double priceUnit = DomainModelDataUtil.priceBaseValue(mAh.mPriceBase);

		stockDatas.setStock(Stock.newStock(mAh.mMarket, mAh.mCode));
		// premium is divided by 100 rather than by the price unit, so a raw 3500 becomes 35.0.
		stockDatas.setPremium(mAh.mPremium / 100d);
		stockDatas.setTime(mAh.mLatestTime);
		stockDatas.setNow(mAh.mLatestPrice / priceUnit);
		stockDatas.setChange(mAh.mNetchng / priceUnit);
		stockDatas.setRoc(mAh.mPctchng / 100d);

		return stockDatas;
	}

	/**
	 * Error object found under "err" in each section; its keys "Code" and "Msg" are capitalised,
	 * and Gson matches keys exactly.
	 */
	@Keep
	public static class ErrBean {
		@SerializedName("Code")
		private int mCode;
		@SerializedName("Msg")
		private String mMsg;

		public int getCode( ) {
			return mCode;
		}

		public String getMsg( ) {
			return mMsg;
		}

		public void setCode(int Code) {
			mCode = Code;
		}

		public void setMsg(String Msg) {
			mMsg = Msg;
		}
	}


	/**
	 * Raw "ah" section, with prices held as ints; they are scaled only when toAhStockData runs. A
	 * key absent from the JSON leaves 0 or null.
	 */
	@Keep
	public static class AhBean {
		@SerializedName("latestTime")
		private long mLatestTime;
		@SerializedName("latestPrice")
		private int mLatestPrice;
		@SerializedName("market")
		private String mMarket;
		@SerializedName("netchng")
		private int mNetchng;
		/**
		 * Filled from the "symbol" key and passed to Stock.newStock, together with market, as the
		 * code.
		 */
		@SerializedName("symbol")
		private String mCode;
		@SerializedName("delay")
		private boolean mDelay;
		@SerializedName("priceBase")
		private int mPriceBase;
		@SerializedName("premium")
		private int mPremium;
		@SerializedName("pctchng")
		private int mPctchng;
		@SerializedName("err")
		private ErrBean mErr;

		public long getLatestTime( ) {
			return mLatestTime;
		}

		public int getLatestPrice( ) {
			return mLatestPrice;
		}

		public String getMarket( ) {
			return mMarket;
		}

		public int getNetchng( ) {
			return mNetchng;
		}

		public String getCode( ) {
			return mCode;
		}

		public boolean isDelay( ) {
			return mDelay;
		}

		public int getPriceBase( ) {
			return mPriceBase;
		}

		public int getPremium( ) {
			return mPremium;
		}

		public int getPctchng( ) {
			return mPctchng;
		}

		public ErrBean getErr( ) {
			return mErr;
		}

		public void setLatestTime(long LatestTime) {
			mLatestTime = LatestTime;
		}

		public void setLatestPrice(int LatestPrice) {
			mLatestPrice = LatestPrice;
		}

		public void setMarket(String Market) {
			mMarket = Market;
		}

		public void setNetchng(int Netchng) {
			mNetchng = Netchng;
		}

		public void setCode(String Code) {
			mCode = Code;
		}

		public void setDelay(boolean Delay) {
			mDelay = Delay;
		}

		public void setPriceBase(int PriceBase) {
			mPriceBase = PriceBase;
		}

		public void setPremium(int Premium) {
			mPremium = Premium;
		}

		public void setPctchng(int Pctchng) {
			mPctchng = Pctchng;
		}

		public void setErr(ErrBean Err) {
			mErr = Err;
		}
	}


	/**
	 * Raw "adr" section, with values held as longs; they are scaled only when toAdrhStockData
	 * runs.
	 */
	@Keep
	public static class AdrBean {
		@SerializedName("symbol")
		private String mCode;
		@SerializedName("convPrice")
		private long mConvPrice;
		@SerializedName("market")
		private String mMarket;
		@SerializedName("latestPrice")
		private long mLatestPrice;
		@SerializedName("relaNetchng")
		private long mRelaNetchng;
		@SerializedName("relaPctchng")
		private long mRelaPctchng;
		@SerializedName("netchng")
		private long mNetchng;
		@SerializedName("delay")
		private boolean mDelay;
		@SerializedName("latestTime")
		private long mLatestTime;
		@SerializedName("priceBase")
		private int mPriceBase;
		/**
		 * Divided by the price unit during conversion, like the prices.
		 */
		@SerializedName("convRatio")
		private long mConvRatio;
		@SerializedName("err")
		private ErrBean mErr;
		@SerializedName("pctchng")
		private long mPctchng;

		public String getCode( ) {
			return mCode;
		}

		public long getConvPrice( ) {
			return mConvPrice;
		}

		public String getMarket( ) {
			return mMarket;
		}

		public long getLatestPrice( ) {
			return mLatestPrice;
		}

		public long getRelaNetchng( ) {
			return mRelaNetchng;
		}

		public long getRelaPctchng( ) {
			return mRelaPctchng;
		}

		public long getNetchng( ) {
			return mNetchng;
		}

		public boolean isDelay( ) {
			return mDelay;
		}

		public long getLatestTime( ) {
			return mLatestTime;
		}

		public int getPriceBase( ) {
			return mPriceBase;
		}

		public long getConvRatio( ) {
			return mConvRatio;
		}

		public ErrBean getErr( ) {
			return mErr;
		}

		public long getPctchng( ) {
			return mPctchng;
		}

		public void setConvPrice(long ConvPrice) {
			mConvPrice = ConvPrice;
		}

		public void setMarket(String Market) {
			mMarket = Market;
		}

		public void setLatestPrice(long LatestPrice) {
			mLatestPrice = LatestPrice;
		}

		public void setRelaNetchng(long RelaNetchng) {
			mRelaNetchng = RelaNetchng;
		}

		public void setRelaPctchng(long RelaPctchng) {
			mRelaPctchng = RelaPctchng;
		}

		public void setNetchng(long Netchng) {
			mNetchng = Netchng;
		}

		public void setCode(String code) {
			this.mCode = code;
		}

		public void setDelay(boolean Delay) {
			mDelay = Delay;
		}

		public void setLatestTime(long LatestTime) {
			mLatestTime = LatestTime;
		}

		public void setPriceBase(int PriceBase) {
			mPriceBase = PriceBase;
		}

		public void setConvRatio(long ConvRatio) {
			mConvRatio = ConvRatio;
		}

		public void setErr(ErrBean Err) {
			mErr = Err;
		}

		public void setPctchng(long Pctchng) {
			mPctchng = Pctchng;
		}
	}
}
