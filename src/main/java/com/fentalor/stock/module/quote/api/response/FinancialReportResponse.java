/*
 * Each row joins an AssetFinancial for the underlying with two AssetBase entries, rather than the
 * AssetTrend used by AssetWarrantResponse, and rise and fall share that one type. Any of the three
 * may be null when unfilled, and the list itself is null until filled.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.AssetBase;
import com.fentalor.stock.module.quote.api.bean.AssetFinancial;

import java.util.List;

/**
 * Underlyings with results due soon, each with its best rising and falling derivative.
 */
@Keep
public class FinancialReportResponse {
    private List<FinancialReportListBean> list;

    public List<FinancialReportListBean> getList() {
        return list;
    }

    @Keep
    public static class FinancialReportListBean {
        private AssetFinancial finance;
        private AssetBase rise;
        private AssetBase fall;

        public AssetFinancial getFinance() {
            return finance;
        }

        public AssetBase getRise() {
            return rise;
        }

        public AssetBase getFall() {
            return fall;
        }
    }
}
