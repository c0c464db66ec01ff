/*
 * Holds commodity categories, each with a name, a plate code, an optional background picture and
 * its list of stocks. CommodityResponse, CommodityCategory and BgImage only expose getters.
 * CommodityStock also has setters for its numeric figures, so one parsed list can be refreshed in
 * place rather than reloaded. Fields are matched to JSON keys by name.
 */
package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Commodity categories and their stocks.
 */
@Keep
public class CommodityResponse {
    /**
     * Null when the answer has no categories, and so is each category's stocks list.
     */
    private List<CommodityCategory> list;

    public List<CommodityCategory> getList() {
        return list;
    }

    /**
     * A category: name, plate code, background picture and stocks.
     */
    @Keep
    public static class CommodityCategory {
        private String name;
        private String code;
        /**
         * Null when a category has no picture, so getBgImage needs a check before getImageUrl or
         * getWhite.
         */
        private BgImage bgImage;
        private List<CommodityStock> stocks;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public BgImage getBgImage() {
            return bgImage;
        }

        public List<CommodityStock> getStocks() {
            return stocks;
        }

        /**
         * The category's picture: the address and the white-skin variant.
         */
        @Keep
        public static class BgImage {
            private String imageUrl;
            private String white;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getWhite() {
                return white;
            }
        }
    }

    /**
     * A commodity stock; price and change carry priceBase decimals, rorRatio is in percent.
     */
    @Keep
    public static class CommodityStock {
        private String market;
        private String symbol;
        private String showName;
        /**
         * A primitive, so it is 0 when the answer leaves it out.
         */
        private int priceBase;
        /**
         * Boxed Doubles, so any of these three may be null; unboxing one into a double without a
         * check throws.
         */
        private Double price;
        private Double roc;
        private Double rorRatio;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getShowName() {
            return showName;
        }

        public int getPriceBase() {
            return priceBase;
        }

        public Double getPrice() {
            return price;
        }

        public Double getRoc() {
            return roc;
        }

        public Double getRorRatio() {
            return rorRatio;
        }

        /** The commodity screen overwrites the figures with each realtime quote. */
        public void setPriceBase(int priceBase) {
            this.priceBase = priceBase;
        }

        /**
         * Price is read with priceBase decimals, so a new price that uses a different base needs
         * setPriceBase as well.
         */
        public void setPrice(Double price) {
            this.price = price;
        }

        public void setRoc(Double roc) {
            this.roc = roc;
        }

        /**
         * Overwriting only some of the four figures leaves the others at their earlier values.
         */
        public void setRorRatio(Double rorRatio) {
            this.rorRatio = rorRatio;
        }
    }
}
