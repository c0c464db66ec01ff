/*
 * Balance-sheet chart card built on the shared chart-card base: it observes balance data from
 * financeViewModel, shows three headline values, then draws total assets and total liabilities in
 * the primary group and the liabilities ratio in the secondary group. loadData asks the view model
 * for the current quarterCode's balance data, and the result arrives through the observer
 * registered in initView. getDetailUrl points at the balance-type finance page.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.BaseFinanceChartFragment;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.stockquote.model.BalanceModel;
import com.fentalor.stock.module.quote.view.finance.ChartData;
import com.fentalor.stock.module.quote.view.finance.ChartPoint;
import com.fentalor.stock.module.quote.view.finance.ChartSection;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;

public class FinanceBalanceChartFragment extends BaseFinanceChartFragment {

    /**
     * With no data the card is reset and nothing is drawn; a null ratio stops after the headline
     * values, so the unit, report date and chart keep whatever they showed before.
     */
    private void showBalanceData(BalanceModel data) {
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
        // Wraps the report date in parentheses, so a date string d is shown as "(d)".
        reportDateView.setText(String.format("(%s)", data.reportDate));

        buildBalanceChart(data);
    }

    private void buildBalanceChart(BalanceModel data) {
        ChartData chartData = new ChartData();
        ChartSection xLabels = new ChartSection();
        xLabels.setType(300);
        ChartSection yLabels = new ChartSection();
        ChartSection ySecondLabels = new ChartSection();

        // The model's own series objects are configured in place, so the model keeps the index,
        // colour and name set here.
        ChartSeries assets = data.assetsSeries;
        assets.setIndex(0);
        assets.setColor(getResources().getColor(R.color.finance_legend_1));
        assets.setName(getString(R.string.total_assets));

        ChartSeries liabilities = data.liabilitiesSeries;
        liabilities.setIndex(0);
        liabilities.setColor(getResources().getColor(R.color.finance_legend_2));
        liabilities.setName(getString(R.string.total_liabilities));

        ChartSeries rate = data.ratioSeries;
        rate.setIndex(1);
        rate.setColor(getResources().getColor(R.color.finance_indicator_2));
        rate.setName(getString(R.string.liabilities_ratio));

        // Each period label becomes one x-axis point whose value is 0 and whose text is the label.
        for (String label : data.labels) {
            xLabels.addPoint(new ChartPoint(0, label));
        }

        // Both primary series are normalized before they are added and before the primary min and
        // max are read below.
        assets.normalize(false);
        liabilities.normalize(false);
        chartData.addPrimarySeries(assets);
        chartData.addPrimarySeries(liabilities);
        chartData.addSecondarySeries(rate);

        yLabels.setType(400);

        // primary axis labels
        double min = chartData.getPrimaryMin();
        double max = chartData.getPrimaryMax();
        // Each axis gets three labels: min, midpoint and max. For example, min 10 and max 50 put
        // labels at 10, 30 and 50.
        double mid = (min + max) / 2;
        yLabels.addPoint(new ChartPoint(min, NumberFormatUtils.formatDecimal(2, min)));
        yLabels.addPoint(new ChartPoint(mid, NumberFormatUtils.formatDecimal(2, mid)));
        yLabels.addPoint(new ChartPoint(max, NumberFormatUtils.formatDecimal(2, max)));

        // secondary axis labels
        min = chartData.getSecondaryMin();
        // The secondary group holds the ratio series, so its labels get a % suffix; for example,
        // min 20 and max 60 give labels at 20, 40 and 60, each followed by %.
        max = chartData.getSecondaryMax();
        mid = (min + max) / 2;
        ySecondLabels.setType(200);
        ySecondLabels.addPoint(new ChartPoint(min, NumberFormatUtils.formatDecimal(2, min) + "%"));
        ySecondLabels.addPoint(new ChartPoint(mid, NumberFormatUtils.formatDecimal(2, mid) + "%"));
        ySecondLabels.addPoint(new ChartPoint(max, NumberFormatUtils.formatDecimal(2, max) + "%"));

        // Sections are added in x, primary y, secondary y order, and setData passes the finished
        // model to the view.
        chartData.addSection(xLabels);
        chartData.addSection(yLabels);
        chartData.addSection(ySecondLabels);
        chartView.setData(chartData);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView.setText(R.string.finance_balance);
        titleOneView.setText(R.string.total_assets);
        titleTwoView.setText(R.string.total_liabilities);
        titleThreeView.setText(R.string.liabilities_ratio);

        // Without an activity no observer is registered, so balance data never reaches this card.
        if (getActivity() == null) {
            return;
        }

        // The fragment is the lifecycle owner, so updates are delivered only while its lifecycle
        // is active.
        financeViewModel.getBalanceData().observe(this, this::showBalanceData);
    }

    @Override
    protected String getDetailUrl() {
        return UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + financeViewModel.stock.getId() + "&type=balance");
    }

    @Override
    protected void loadData() {
        // Requests balance data for the selected quarterCode; the result comes back through
        // showBalanceData.
        financeViewModel.loadBalance(quarterCode);
    }

}
