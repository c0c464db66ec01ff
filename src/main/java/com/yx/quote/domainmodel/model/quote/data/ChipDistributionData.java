/*
 * Holds chip distribution results as a page of per-day entries, each with its price columns, its
 * cost ranges and its own bounds. The outer object keeps a price base, a hasMore flag, a next page
 * reference and a rights string next to the list. The nested static classes hold one day, one
 * price column and one price range. All values are stored as set, and nothing here computes one
 * field from another.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Chip (holding cost) distribution per trading day: the price columns and the 70% / 90% cost ranges.
 */
public class ChipDistributionData {
    /**
     * A price base is kept both here and in each ListData; nothing ties them, so a day's own
     * priceBase may differ from this one.
     */
    private int priceBase;
    /**
     * hasMore and nextPageRef are stored side by side without any check between them; nextPageRef
     * reads 0 until set.
     */
    private boolean hasMore;
    private long nextPageRef;
    private String rights;
    /**
     * The getter returns this same list, not a copy, so changes a caller makes to it change this
     * object; it is null until setList is called.
     */
    private List<ListData> list;

    public int getPriceBase() {
        return priceBase;
    }

    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getNextPageRef() {
        return nextPageRef;
    }

    public void setNextPageRef(long nextPageRef) {
        this.nextPageRef = nextPageRef;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public List<ListData> getList() {
        return list;
    }

    public void setList(List<ListData> list) {
        this.list = list;
    }

    public static class ListData {
        private int priceBase;
        private long tradeDay;
        private double close;
        private double winnerRate;
        private double avgCost;
        private double supPosition;
        private double pressPosition;
        private double chipCoincidence;
        /**
         * Both ranges may be null until set, and PerData does not enforce that beginPrice is at
         * most endPrice.
         */
        private PerData ninetyPer;
        private PerData seventyPer;
        /**
         * maxVol, minVol, maxPrice and minPrice below are separate fields, not computed from this
         * column list, so replacing the list leaves them as they were. For columns at prices 9.8
         * and 10.2, maxPrice and minPrice still hold whatever was stored, 0 if never set.
         */
        private List<ColumnData> column;
        private long maxVol;
        private long minVol;
        private double maxPrice;
        private double minPrice;

        public int getPriceBase() {
            return priceBase;
        }

        public void setPriceBase(int priceBase) {
            this.priceBase = priceBase;
        }

        public long getTradeDay() {
            return tradeDay;
        }

        public void setTradeDay(long tradeDay) {
            this.tradeDay = tradeDay;
        }

        public double getClose() {
            return close;
        }

        public void setClose(double close) {
            this.close = close;
        }

        public double getWinnerRate() {
            return winnerRate;
        }

        public void setWinnerRate(double winnerRate) {
            this.winnerRate = winnerRate;
        }

        public double getAvgCost() {
            return avgCost;
        }

        public void setAvgCost(double avgCost) {
            this.avgCost = avgCost;
        }

        public double getSupPosition() {
            return supPosition;
        }

        public void setSupPosition(double supPosition) {
            this.supPosition = supPosition;
        }

        public double getPressPosition() {
            return pressPosition;
        }

        public void setPressPosition(double pressPosition) {
            this.pressPosition = pressPosition;
        }

        public double getChipCoincidence() {
            return chipCoincidence;
        }

        public void setChipCoincidence(double chipCoincidence) {
            this.chipCoincidence = chipCoincidence;
        }

        public PerData getNinetyPer() {
            return ninetyPer;
        }

        public void setNinetyPer(PerData ninetyPer) {
            this.ninetyPer = ninetyPer;
        }

        public PerData getSeventyPer() {
            return seventyPer;
        }

        public void setSeventyPer(PerData seventyPer) {
            this.seventyPer = seventyPer;
        }

        public List<ColumnData> getColumn() {
            return column;
        }

        public void setColumn(List<ColumnData> column) {
            this.column = column;
        }

        public long getMaxVol() {
            return maxVol;
        }

        public void setMaxVol(long maxVol) {
            this.maxVol = maxVol;
        }

        public long getMinVol() {
            return minVol;
        }

        public void setMinVol(long minVol) {
            this.minVol = minVol;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }
    }

    /**
     * One price level of the distribution: a price and the volume paired with it.
     */
    public static class ColumnData {
        private double price;
        private long vol;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getVol() {
            return vol;
        }

        public void setVol(long vol) {
            this.vol = vol;
        }
    }

    /**
     * The start and end prices of one cost range, as held by ninetyPer and seventyPer.
     */
    public static class PerData {
        private double beginPrice;
        private double endPrice;

        public double getBeginPrice() {
            return beginPrice;
        }

        public void setBeginPrice(double beginPrice) {
            this.beginPrice = beginPrice;
        }

        public double getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(double endPrice) {
            this.endPrice = endPrice;
        }
    }
}
