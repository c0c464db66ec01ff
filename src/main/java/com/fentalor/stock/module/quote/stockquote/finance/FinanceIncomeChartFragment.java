/*
 * Income chart card built on the shared chart-card base: it observes income data from
 * financeViewModel, shows business income, net income and net income margin as headline values,
 * and charts the two income series in the primary group and the margin in the secondary group.
 * loadData requests the current quarterCode's income data, and the result comes back through the
 * observer registered in initView. getDetailUrl points at the income-type finance page.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.BaseFinanceChartFragment;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.stockquote.model.IncomeModel;
import com.fentalor.stock.module.quote.view.finance.ChartData;
import com.fentalor.stock.module.quote.view.finance.ChartPoint;
import com.fentalor.stock.module.quote.view.finance.ChartSection;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;

public class FinanceIncomeChartFragment extends BaseFinanceChartFragment {

    /**
     * No data resets the card; a null ratio stops after the headline values, so the unit label,
     * date and chart are not updated.
     */
    private void showIncomeData(IncomeModel data) {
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

        buildIncomeChart(data);
    }

    private void buildIncomeChart(IncomeModel data) {
        ChartData chartData = new ChartData();
        ChartSection xLabels = new ChartSection();
        xLabels.setType(300);
        ChartSection yLabels = new ChartSection();
        ChartSection ySecondLabels = new ChartSection();

        // The model's series objects are configured in place: both income series get index 0 and
        // the margin series gets index 1.
        ChartSeries income = data.businessIncomeSeries;
        income.setIndex(0);
        income.setColor(getResources().getColor(R.color.finance_legend_1));
        income.setName(getString(R.string.business_income));

        ChartSeries profit = data.netIncomeSeries;
        profit.setIndex(0);
        profit.setColor(getResources().getColor(R.color.finance_legend_2));
        profit.setName(getString(R.string.net_income));

        ChartSeries rate = data.netIncomeMarginSeries;
        rate.setIndex(1);
        rate.setColor(getResources().getColor(R.color.finance_indicator_2));
        rate.setName(getString(R.string.net_income_margin));

        // Each period label becomes one x-axis point with value 0 and the label as its text.
        for (String label : data.labels) {
            xLabels.addPoint(new ChartPoint(0, label));
        }

        // The two primary series are normalized before they are added and before the primary min
        // and max are read.
        income.normalize(false);
        profit.normalize(false);
        chartData.addPrimarySeries(income);
        chartData.addPrimarySeries(profit);
        chartData.addSecondarySeries(rate);

        yLabels.setType(400);

        // primary axis labels
        double min = chartData.getPrimaryMin();
        double max = chartData.getPrimaryMax();
        // The midpoint is the average of the extremes; for example, primary min -5 and max 45 give
        // labels at -5, 20 and 45.
        double mid = (min + max) / 2;
        yLabels.addPoint(new ChartPoint(min, NumberFormatUtils.formatDecimal(2, min)));
        yLabels.addPoint(new ChartPoint(mid, NumberFormatUtils.formatDecimal(2, mid)));
        yLabels.addPoint(new ChartPoint(max, NumberFormatUtils.formatDecimal(2, max)));

        // secondary axis labels
        min = chartData.getSecondaryMin();
        max = chartData.getSecondaryMax();
        // The margin axis uses the same three-label scheme with a % suffix, so min 2 and max 18
        // give labels at 2, 10 and 18, each followed by %.
        mid = (min + max) / 2;
        ySecondLabels.setType(200);
        ySecondLabels.addPoint(new ChartPoint(min, NumberFormatUtils.formatDecimal(2, min) + "%"));
        ySecondLabels.addPoint(new ChartPoint(mid, NumberFormatUtils.formatDecimal(2, mid) + "%"));
        ySecondLabels.addPoint(new ChartPoint(max, NumberFormatUtils.formatDecimal(2, max) + "%"));

        // Sections are added in x, primary y, secondary y order before the finished model is
        // handed to the view.
        chartData.addSection(xLabels);
        chartData.addSection(yLabels);
        chartData.addSection(ySecondLabels);
        chartView.setData(chartData);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView.setText(R.string.finance_income);
        titleOneView.setText(R.string.business_income);
        titleTwoView.setText(R.string.net_income);
        titleThreeView.setText(R.string.net_income_margin);

        // Without an activity no observer is registered, so income data never reaches this card.
        if (getActivity() == null) {
            return;
        }

        financeViewModel.getIncomeData().observe(this, this::showIncomeData);
    }

    @Override
    protected String getDetailUrl() {
        return UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + financeViewModel.stock.getId() + "&type=income");
    }

    @Override
    protected void loadData() {
        // Requests income data for the selected quarterCode; the result comes back through
        // showIncomeData.
        financeViewModel.loadIncome(quarterCode);
    }

}
