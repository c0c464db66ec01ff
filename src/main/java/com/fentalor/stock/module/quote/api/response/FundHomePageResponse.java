package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.util.NumberFormatUtils;

import java.util.List;

/**
 * The fund home page's picks: a titled list of funds with their yield (a fraction) and type.
 */
@Keep
public class FundHomePageResponse {
    public NormalFundBean normalFund;

    @Keep
    public static class NormalFundBean {
        public String masterTitle;
        public List<DataBean> data;

        @Keep
        public static class DataBean {
            public String fundId;
            public String title;
            public double apy;
            public String apyTypeName;
            public String fundType;
            public String riskLevel;
            /** Position in the shown list; not sent by the server. */
            public transient int position;

            /** The yield as a signed percentage, e.g. 0.0412 gives "+4.12%". */
            public String getProfit() {
                return (apy > 0 ? "+" : "") + NumberFormatUtils.formatDecimal(2, apy * 100) + "%";
            }

            public int getProfitColor() {
                return CommonUtils.getPriceColor(apy);
            }

            /** Fund type and risk level, e.g. "Bond | Low risk". */
            public String getTypeDesc() {
                return riskLevel == null ? fundType : fundType + " | " + riskLevel;
            }
        }
    }
}
