package com.fentalor.stock.module.quote.stockquote.model;

import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Income chart of the finance page: revenue and net income per period with the net income margin. The three values are those of the
 * latest period in the ratio's unit.
 */
public class IncomeModel {
    public boolean hasData;
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String reportDate;
    public FinanceRatio ratio;
    public List<String> labels = new ArrayList<>();
    public ChartSeries businessIncomeSeries = new ChartSeries();
    public ChartSeries netIncomeSeries = new ChartSeries();
    public ChartSeries netIncomeMarginSeries = new ChartSeries();
}
