/*
 * Gson-bound model of a reply with a market, a symbol, begin and end dates, and a "list" of time
 * points. Each time point holds "bought" and "sold" lists of orders, each order having a price and
 * a volume. It holds data only and has no priceBase, so prices arrive as plain doubles.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
@Keep
public class KlineOrderResponse {

	@SerializedName("beginDate")
	private long mBeginDate;
	/**
	 * The key "EndDate" is capitalised, unlike "beginDate"; Gson matches keys exactly, so the
	 * casing must match the JSON.
	 */
	@SerializedName("EndDate")
	private long mEndDate;
	@SerializedName("market")
	private String mMarket;
	@SerializedName("symbol")
	private String mSymbol;
	/**
	 * Stays null when the reply has no "list" key.
	 */
	@SerializedName("list")
	private List<ListBean> mListBeans;

	public long getBeginDate( ) {
		return mBeginDate;
	}

	public long getEndDate( ) {
		return mEndDate;
	}

	public String getMarket( ) {
		return mMarket;
	}

	public String getSymbol( ) {
		return mSymbol;
	}

	public List<ListBean> getListBeans( ) {
		return mListBeans;
	}

	public void setBeginDate(long BeginDate) {
		mBeginDate = BeginDate;
	}

	public void setEndDate(long EndDate) {
		mEndDate = EndDate;
	}

	public void setMarket(String Market) {
		mMarket = Market;
	}

	public void setSymbol(String Symbol) {
		mSymbol = Symbol;
	}

	public void setListBeans(List<ListBean> ListBeans) {
		mListBeans = ListBeans;
	}

	/**
	 * One time point; either order list stays null if its key is missing.
	 */
	@Keep
	public static class ListBean {

		@SerializedName("latestTime")
		private long mLatestTime;
		@SerializedName("bought")
		private List<OrderBean> mBoughtBeans;
		@SerializedName("sold")
		private List<OrderBean> mSoldBeans;

		public long getLatestTime( ) {
			return mLatestTime;
		}

		public List<OrderBean> getBoughtBeans( ) {
			return mBoughtBeans;
		}

		public List<OrderBean> getSoldBeans( ) {
			return mSoldBeans;
		}

		public void setLatestTime(long LatestTime) {
			mLatestTime = LatestTime;
		}

		public void setBoughtBeans(List<OrderBean> BoughtBeans) {
			mBoughtBeans = BoughtBeans;
		}

		public void setSoldBeans(List<OrderBean> SoldBeans) {
			mSoldBeans = SoldBeans;
		}

		@Keep
		public static class OrderBean {

			/**
			 * Read as sent, with no price-base division as in the other responses.
			 */
			@SerializedName("price")
			private double mPrice;
			@SerializedName("volume")
			private long mVolume;

			public double getPrice( ) {
				return mPrice;
			}

			public long getVolume( ) {
				return mVolume;
			}

			public void setPrice(double Price) {
				mPrice = Price;
			}

			public void setVolume(long Volume) {
				mVolume = Volume;
			}
		}
	}
}
