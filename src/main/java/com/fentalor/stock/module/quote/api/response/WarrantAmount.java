/*
 * Holds amount and share figures for the warrant, cbbc and other groups in one market. The helper
 * methods turn the stored integers into display strings.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.QuoteFormatter;
import com.yx.basic.util.NumberFormatUtils;

@Keep
public class WarrantAmount {

    /**
     * warrant 涡轮
     * cbbc 熊牛
     */
    public AmountBean warrant;
    public AmountBean cbbc;
    public AmountBean other;

    public String market;
    public int priceBase;


    @Keep
    public static class AmountBean {

        public long amount;

        /**
         * 占比 某类型金额/总额 结果为95.12%,返回9512
         */
        public int ratio;

        /**
         * The amount is stored scaled by 10^priceBase, so 123450 with priceBase 2 becomes 1234.5
         * before formatting.
         */
        public String getAmountStr(int priceBase) {
            return QuoteFormatter.formatNumber(amount / Math.pow(10, priceBase));
        }


        public String getRatioStr() {
            // Dividing by 100.0 undoes the ×100 storage. For example, 9512 becomes 95.12, is
            // formatted to two decimals and then gets a "%" appended.
            return NumberFormatUtils.formatDecimal(2, ratio / 100.0) + "%";
        }


    }

}
