/*
 * Maps a paged chip-distribution reply from Gson into ChipDistributionData. The outer object holds
 * paging state (hasMore, nextPageRef), rights and one priceBase. toData copies these and converts
 * each ListBean, passing the outer priceBase down so that ListBean, PerBean and ColumnBean all
 * divide their long prices by the same DomainModelDataUtil.priceBaseValue factor. ListBean.toData
 * also scans its columns to record the volume range and to widen the price range that starts from
 * its press and support positions.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ChipDistributionResponse {

    @SerializedName("hasMore")
    private boolean mHasMore;

    @SerializedName("list")
    private List<ListBean> mList;

    @SerializedName("nextPageRef")
    private long mNextPageRef;

    /**
     * Applies to every ListBean, PerBean and ColumnBean in this response.
     */
    @SerializedName("priceBase")
    private int mPriceBase;

    @SerializedName("rights")
    private String mRights;

    public List<ListBean> getList() {
        return mList;
    }

    public long getNextPageRef() {
        return mNextPageRef;
    }

    public int getPriceBase() {
        return mPriceBase;
    }

    public String getRights() {
        return mRights;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setList(List<ListBean> list) {
        mList = list;
    }

    public void setNextPageRef(long nextPageRef) {
        mNextPageRef = nextPageRef;
    }

    public void setPriceBase(int priceBase) {
        mPriceBase = priceBase;
    }

    public void setRights(String rights) {
        mRights = rights;
    }

    /**
     * A null mList stays null in the result rather than becoming an empty list; otherwise the
     * items keep their order and count.
     */
    public ChipDistributionData toData() {
        ChipDistributionData distributionData = new ChipDistributionData();
        distributionData.setPriceBase(mPriceBase);
        distributionData.setHasMore(mHasMore);
        distributionData.setNextPageRef(mNextPageRef);
        distributionData.setRights(mRights);

        if (mList == null) {
            distributionData.setList(null);
        } else {
            ArrayList<ChipDistributionData.ListData> listDatas = new ArrayList<>(mList.size());
            for (int index = 0; index < mList.size(); index++) {
                // Every day is scaled with the response-level mPriceBase, since ListBean carries
                // no priceBase of its own.
                listDatas.add(mList.get(index).toData(mPriceBase));
            }
            distributionData.setList(listDatas);
        }


        return distributionData;
    }

    @Keep
    public static class ColumnBean {
        @SerializedName("price")
        private long mPrice;
        @SerializedName("vol")
        private long mVol;

        public long getPrice() {
            return mPrice;
        }

        public long getVol() {
            return mVol;
        }

        public void setPrice(long price) {
            mPrice = price;
        }

        public void setVol(long vol) {
            mVol = vol;
        }

        /**
         * Only the price is divided by the priceBase factor; the volume is copied unchanged.
         */
        public ChipDistributionData.ColumnData toData(int priceBase) {
            double priceBaseValue = DomainModelDataUtil.priceBaseValue(priceBase);
            ChipDistributionData.ColumnData columnData = new ChipDistributionData.ColumnData();

            columnData.setPrice((double) getPrice() / priceBaseValue);
            columnData.setVol(getVol());
            return columnData;
        }
    }

    @Keep
    public static class PerBean {
        @SerializedName("beginPrice")
        private long mBeginPrice;
        @SerializedName("endPrice")
        private long mEndPrice;

        public long getBeginPrice() {
            return mBeginPrice;
        }

        public long getEndPrice() {
            return mEndPrice;
        }

        public void setBeginPrice(long beginPrice) {
            mBeginPrice = beginPrice;
        }

        public void setEndPrice(long endPrice) {
            mEndPrice = endPrice;
        }

        /**
         * Both ends of the range are scaled the same way, so a beginPrice of 1050 with a factor of
         * 100 gives 10.5.
         */
        public ChipDistributionData.PerData toData(int priceBase) {
            double priceBaseValue = DomainModelDataUtil.priceBaseValue(priceBase);

            ChipDistributionData.PerData perData = new ChipDistributionData.PerData();
            perData.setBeginPrice((double) mBeginPrice / priceBaseValue);
            perData.setEndPrice((double) mEndPrice / priceBaseValue);

            return perData;
        }
    }

    /**
     * One trading day of chip distribution, holding long prices that await priceBase scaling and
     * two integer rates that toData divides by 100.
     */
    @Keep
    public static class ListBean {
        @SerializedName("avgCost")
        private long mAvgCost;
        @SerializedName("chipCoincidence")
        private int mChipCoincidence;
        @SerializedName("close")
        private long mClose;
        @SerializedName("column")
        private List<ColumnBean> mColumn;
        @SerializedName("ninetyPer")

        private PerBean mNinetyPer;
        @SerializedName("pressPosition")
        private long mPressPosition;
        @SerializedName("seventyPer")
        private PerBean mSeventyPer;
        @SerializedName("supPosition")
        private long mSupPosition;
        @SerializedName("tradeDay")
        private long mTradeDay;
        @SerializedName("winnerRate")
        private int mWinnerRate;

        public long getAvgCost() {
            return mAvgCost;
        }

        public int getChipCoincidence() {
            return mChipCoincidence;
        }

        public long getClose() {
            return mClose;
        }

        public List<ColumnBean> getColumn() {
            return mColumn;
        }

        public PerBean getNinetyPer() {
            return mNinetyPer;
        }

        public long getPressPosition() {
            return mPressPosition;
        }

        public PerBean getSeventyPer() {
            return mSeventyPer;
        }

        public long getSupPosition() {
            return mSupPosition;
        }

        public long getTradeDay() {
            return mTradeDay;
        }

        public int getWinnerRate() {
            return mWinnerRate;
        }

        public void setAvgCost(long avgCost) {
            mAvgCost = avgCost;
        }

        public void setChipCoincidence(int chipCoincidence) {
            mChipCoincidence = chipCoincidence;
        }

        public void setClose(long close) {
            mClose = close;
        }

        public void setColumn(List<ColumnBean> column) {
            mColumn = column;
        }

        public void setNinetyPer(PerBean ninetyPer) {
            mNinetyPer = ninetyPer;
        }

        public void setPressPosition(long pressPosition) {
            mPressPosition = pressPosition;
        }

        public void setSeventyPer(PerBean seventyPer) {
            mSeventyPer = seventyPer;
        }

        public void setSupPosition(long supPosition) {
            mSupPosition = supPosition;
        }

        public void setTradeDay(long tradeDay) {
            mTradeDay = tradeDay;
        }

        public void setWinnerRate(int winnerRate) {
            mWinnerRate = winnerRate;
        }

        /**
         * Scales every price field, divides the two rates by 100, converts both percentile ranges
         * and stores priceBase itself on the result, then derives the column statistics.
         */
        public ChipDistributionData.ListData toData(int priceBase) {
            double priceBaseValue = DomainModelDataUtil.priceBaseValue(priceBase);
            ChipDistributionData.ListData listData = new ChipDistributionData.ListData();
            listData.setPriceBase(priceBase);
            listData.setTradeDay(mTradeDay);
            listData.setClose(mClose / priceBaseValue);
            // A raw winnerRate of 6523 becomes 65.23; chipCoincidence below is divided the same
            // way.
            listData.setWinnerRate(((double) mWinnerRate) / 100);
            listData.setAvgCost(((double) mAvgCost) / priceBaseValue);
            listData.setSupPosition(((double) mSupPosition) / priceBaseValue);
            listData.setPressPosition(((double) mPressPosition) / priceBaseValue);
            listData.setChipCoincidence(((double) mChipCoincidence) / 100);

            // Both percentile ranges use the same priceBase as the rest of the day.
            listData.setNinetyPer(mNinetyPer.toData(priceBase));
            listData.setSeventyPer(mSeventyPer.toData(priceBase));


            // The price range starts from the scaled pressure and support positions, and the
            // column loop can only widen it.
            double maxPrice = listData.getPressPosition();
            double minPrice = listData.getSupPosition();
            // With no columns, column is set to null and the max/min volume and price setters are
            // never called.
            if (mColumn == null) {
                listData.setColumn(null);
            } else {
                // These seeds survive only when mColumn is empty, in which case maxVol is stored
                // as Long.MIN_VALUE and minVol as Long.MAX_VALUE; otherwise the first column's
                // volume replaces both.
                long maxValue = Long.MIN_VALUE;
                long minValue = Long.MAX_VALUE;
                ArrayList<ChipDistributionData.ColumnData> columnDatas = new ArrayList<>(mColumn.size());
                for (int index = 0; index < mColumn.size(); index++) {
                    ChipDistributionData.ColumnData columnData = mColumn.get(index).toData(priceBase);
                    columnDatas.add(columnData);

                    if (index == 0) {
                        maxValue = columnData.getVol();
                        minValue = columnData.getVol();
                    } else {
                        maxValue = Math.max(maxValue, columnData.getVol());
                        minValue = Math.min(minValue, columnData.getVol());
                    }

                    // Only the first column can raise maxPrice: with a pressPosition of 12.5 and a
                    // first column at 13.0, maxPrice becomes 13.0.
                    if (index == 0) {
                        maxPrice = Math.max(maxPrice, columnData.getPrice());
                    }

                    // Only the last column can lower minPrice: with a supPosition of 9.8 and a
                    // last column at 10.1, minPrice stays 9.8. A single column is both first and
                    // last, so both checks apply to it.
                    if (index == mColumn.size() - 1) {
                        minPrice = Math.min(minPrice, columnData.getPrice());
                    }
                }

                listData.setColumn(columnDatas);
                listData.setMaxVol(maxValue);
                listData.setMinVol(minValue);

                // For an empty column list these remain the scaled pressPosition and supPosition.
                listData.setMaxPrice(maxPrice);
                listData.setMinPrice(minPrice);
            }
            return listData;
        }
    }
}
