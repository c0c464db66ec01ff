package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

import java.util.List;

/**
 * Bought and sold price-volume entries grouped by time point, for one symbol over a date range.
 */
@Deprecated
@Keep
public class KlineOrderResponse {

	@c_2("beginDate")
	private long mBeginDate;
	/**
	 * Matched as spelled, with a capital E, unlike "beginDate".
	 */
	@c_2("EndDate")
	private long mEndDate;
	@c_2("market")
	private String mMarket;
	@c_2("symbol")
	private String mSymbol;
	@c_2("list")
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
	 * One time point. The bought and sold lists are null when they were never set.
	 */
	@Keep
	public static class ListBean {

		@c_2("latestTime")
		private long mLatestTime;
		@c_2("bought")
		private List<OrderBean> mBoughtBeans;
		@c_2("sold")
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
			 * Kept as received. Nothing in this class applies priceBase scaling, unlike the other
			 * quote replies.
			 */
			@c_2("price")
			private double mPrice;
			@c_2("volume")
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
