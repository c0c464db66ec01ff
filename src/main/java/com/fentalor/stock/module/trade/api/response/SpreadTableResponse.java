package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.trade.bean.PriceGap;

import java.util.List;

/**
 * The price spread tables: one table of price bands per spread table code (stc), with every
 * number scaled by 10^priceBase.
 */
@Keep
public class SpreadTableResponse {
    private int priceBase;
    private List<SpreadTabe> spreadTabe;

    public int getPriceBase() {
        return priceBase;
    }

    public List<SpreadTabe> getSpreadTabe() {
        return spreadTabe;
    }

    @Keep
    public static class SpreadTabe {
        private int stc;
        private List<PriceGap> data;

        public int getStc() {
            return stc;
        }

        public void setStc(int stc) {
            this.stc = stc;
        }

        public List<PriceGap> getData() {
            return data;
        }

        public void setData(List<PriceGap> data) {
            this.data = data;
        }
    }
}
