/*
 * Maps one JSON column of multi-asset blocks through Gson's SerializedName keys onto m-prefixed
 * fields. The column carries an id, a heading and a subheading. Each nested BlocksBean carries a
 * block's heading, id, weight, icon and top-stock fields. Top-stock price and rate arrive as
 * strings, so any numeric parsing is left to the caller.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MultiassetBean {
    // region param
    @SerializedName("blocks")
    private List<BlocksBean> mBlocks;
    /**
     * The key is matched exactly as "clomun_id". Renaming the field or its accessors does not
     * change the JSON key, but editing this string does.
     */
    @SerializedName("clomun_id")
    private int mClomunId;
    @SerializedName("column_heading")
    private String mColumnHeading;
    @SerializedName("column_subhead")
    private String mColumnSubhead;
    // endregion

    // region accessors
    public List<BlocksBean> getBlocks() {
        return mBlocks;
    }

    public int getClomunId() {
        return mClomunId;
    }

    public String getColumnHeading() {
        return mColumnHeading;
    }

    public String getColumnSubhead() {
        return mColumnSubhead;
    }

    public void setBlocks(List<BlocksBean> blocks) {
        mBlocks = blocks;
    }

    public void setClomunId(int clomunId) {
        mClomunId = clomunId;
    }

    public void setColumnHeading(String columnHeading) {
        mColumnHeading = columnHeading;
    }

    public void setColumnSubhead(String columnSubhead) {
        mColumnSubhead = columnSubhead;
    }
    // endregion

    // region BlocksBean
    @Keep
    public static class BlocksBean {
        /**
         * The static nested class needs no enclosing MultiassetBean instance, so Gson can build
         * each block from a list element on its own.
         */
        @SerializedName("block_heading")
        private String mBlockHeading;
        @SerializedName("block_id")
        private int mBlockId;
        @SerializedName("block_subhead")
        private String mBlockSubhead;
        /**
         * The only numeric block field besides the id. A missing key leaves it at 0.0.
         */
        @SerializedName("block_weight")
        private double mBlockWeight;
        @SerializedName("icon")
        private String mIcon;
        @SerializedName("top_stock_id")
        private String mTopStockId;
        @SerializedName("top_stock_market")
        private String mTopStockMarket;
        @SerializedName("top_stock_name")
        private String mTopStockName;
        /**
         * Kept as text exactly as received, so formatting is preserved and no arithmetic can be
         * done without parsing first.
         */
        @SerializedName("top_stock_price")
        private String mTopStockPrice;
        @SerializedName("top_stock_rate")
        private String mTopStockRate;

        public String getBlockHeading() {
            return mBlockHeading;
        }

        public int getBlockId() {
            return mBlockId;
        }

        public String getBlockSubhead() {
            return mBlockSubhead;
        }

        public double getBlockWeight() {
            return mBlockWeight;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getTopStockId() {
            return mTopStockId;
        }

        public String getTopStockMarket() {
            return mTopStockMarket;
        }

        public String getTopStockName() {
            return mTopStockName;
        }

        public String getTopStockPrice() {
            return mTopStockPrice;
        }

        public String getTopStockRate() {
            return mTopStockRate;
        }

        public void setBlockHeading(String blockHeading) {
            mBlockHeading = blockHeading;
        }

        public void setBlockId(int blockId) {
            mBlockId = blockId;
        }

        public void setBlockSubhead(String blockSubhead) {
            mBlockSubhead = blockSubhead;
        }

        public void setBlockWeight(double blockWeight) {
            mBlockWeight = blockWeight;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public void setTopStockId(String topStockId) {
            mTopStockId = topStockId;
        }

        public void setTopStockMarket(String topStockMarket) {
            mTopStockMarket = topStockMarket;
        }

        public void setTopStockName(String topStockName) {
            mTopStockName = topStockName;
        }

        public void setTopStockPrice(String topStockPrice) {
            mTopStockPrice = topStockPrice;
        }

        public void setTopStockRate(String topStockRate) {
            mTopStockRate = topStockRate;
        }
    }
    // endregion
}
