package com.fentalor.stock.module.quote.stockquote.model;

import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance sheet chart of the finance page: total assets and liabilities per period with the liabilities ratio. The three values are those of the
 * latest period in the ratio's unit.
 */
public class BalanceModel {
    public boolean hasData;
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String reportDate;
    public FinanceRatio ratio;
    public List<String> labels = new ArrayList<>();
    public ChartSeries assetsSeries = new ChartSeries();
    public ChartSeries liabilitiesSeries = new ChartSeries();
    public ChartSeries ratioSeries = new ChartSeries();
}
