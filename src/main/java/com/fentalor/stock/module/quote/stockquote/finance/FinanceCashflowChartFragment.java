/*
 * Cash-flow chart card built on the shared chart-card base: it observes cash-flow data from
 * financeViewModel, shows the operating, investing and financing headline values, and charts the
 * three flows. Unlike the income and balance cards, all three series go into the secondary group
 * and a single y-label section is drawn from that group's range. A zero label and selection are
 * added when the range spans both signs. loadData requests the current quarterCode's cash-flow
 * data.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.BaseFinanceChartFragment;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.stockquote.model.CashflowModel;
import com.fentalor.stock.module.quote.view.finance.ChartData;
import com.fentalor.stock.module.quote.view.finance.ChartPoint;
import com.fentalor.stock.module.quote.view.finance.ChartSection;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;

public class FinanceCashflowChartFragment extends BaseFinanceChartFragment {

    /**
     * No data resets the card; a null ratio stops after the headline values and leaves the chart
     * untouched.
     */
    private void showCashflowData(CashflowModel data) {
        if (!data.hasData) {
            resetValues();
            return;
        }

        chartView.setVisibility(View.VISIBLE);
        valueOneView.setText(data.valueOne);
        valueTwoView.setText(data.valueTwo);
        valueThreeView.setText(data.valueThree);

        FinanceRatio ratio = data.ratio;
        if (ratio == null) {
            return;
        }
        priceUnitView.setText(ratio.getSummary());
        reportDateView.setText(String.format("(%s)", data.reportDate));

        buildCashflowChart(data);
    }

    private void buildCashflowChart(CashflowModel data) {
        ChartData chartData = new ChartData();
        ChartSection xLabels = new ChartSection();
        xLabels.setType(300);
        ChartSection yLabels = new ChartSection();
        new ChartSection();

        // All three series use index 1 and are configured in place on the model's own objects.
        ChartSeries manage = data.manageSeries;
        manage.setIndex(1);
        manage.setColor(getResources().getColor(R.color.finance_legend_1));
        manage.setName(getString(R.string.stock_cashflow_manage));

        ChartSeries invest = data.investSeries;
        invest.setIndex(1);
        invest.setColor(getResources().getColor(R.color.finance_legend_2));
        invest.setName(getString(R.string.stock_cashflow_invest));

        ChartSeries financing = data.financingSeries;
        financing.setIndex(1);
        financing.setColor(getResources().getColor(R.color.finance_indicator_2));
        financing.setName(getString(R.string.stock_cashflow_financing));

        for (String label : data.labels) {
            xLabels.addPoint(new ChartPoint(0, label));
        }

        // None of these series is normalized before being added, unlike the primary series in the
        // other two cards.
        chartData.addSecondarySeries(manage);
        chartData.addSecondarySeries(invest);
        chartData.addSecondarySeries(financing);

        yLabels.setType(400);

        // The single y section takes its range from the secondary group, because that is the only
        // group filled.
        double min = chartData.getSecondaryMin();
        double max = chartData.getSecondaryMax();
        yLabels.addPoint(new ChartPoint(min, NumberFormatUtils.formatDecimal(2, min)));
        // add a zero label when the range crosses zero
        if (min < 0 && max > 0) {
            // Selection is enabled only when the range spans zero; otherwise ChartData keeps its
            // default.
            chartData.setSelectable(true);
            // The zero label goes in before mid, so labels run min, 0, mid, max. For example, -20
            // and 60 give -20, 0, 20, 60; with -30 and 30 the midpoint is also 0, so two labels
            // sit at zero.
            yLabels.addPoint(new ChartPoint(0, NumberFormatUtils.formatDecimal(2, 0)));
        }
        double mid = (min + max) / 2;
        yLabels.addPoint(new ChartPoint(mid, NumberFormatUtils.formatDecimal(2, mid)));
        yLabels.addPoint(new ChartPoint(max, NumberFormatUtils.formatDecimal(2, max)));

        chartData.addSection(xLabels);
        chartData.addSection(yLabels);
        chartView.setData(chartData);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView.setText(R.string.finance_cashflow);
        titleOneView.setText(R.string.stock_cashflow_manage);
        titleTwoView.setText(R.string.stock_cashflow_invest);
        titleThreeView.setText(R.string.stock_cashflow_financing);

        // Registered without the activity check used by the other cards, so the observer is always
        // attached here.
        financeViewModel.getCashflowData().observe(this, this::showCashflowData);
    }

    @Override
    protected String getDetailUrl() {
        return UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + financeViewModel.stock.getId() + "&type=cashflow");
    }

    @Override
    protected void loadData() {
        // Requests cash-flow data for the selected quarterCode; the result comes back through
        // showCashflowData.
        financeViewModel.loadCashflow(quarterCode);
    }

}
