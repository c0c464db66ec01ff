package com.fentalor.stock.module.quote.stockquote.model;

import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Cash flow chart of the finance page: operating, investing and financing cash flow per period. The three values are those of the
 * latest period in the ratio's unit.
 */
public class CashflowModel {
    public boolean hasData;
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String reportDate;
    public FinanceRatio ratio;
    public List<String> labels = new ArrayList<>();
    public ChartSeries manageSeries = new ChartSeries();
    public ChartSeries investSeries = new ChartSeries();
    public ChartSeries financingSeries = new ChartSeries();
}
