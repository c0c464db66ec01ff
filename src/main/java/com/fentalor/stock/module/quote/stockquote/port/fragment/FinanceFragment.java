/*
 * Drives a stock-detail tab with three independent areas: a chart/list switch that shows one of
 * two child fragments, a per-year financial indicator chart, and a revenue breakdown drawn as a
 * pie chart plus a segment list. initView wires them in a fixed order. It takes the stock from the
 * enclosing StockDetailFragment's view model and copies it into the finance view model, shows the
 * chart child, then builds the indicator grid and the business views, and each of those starts its
 * own network load. Indicator responses are cached in indicatorBeans, so switching indicators
 * redraws locally, while a quarter change fetches again. Business responses are normalized into
 * mainBusinessList, and the segment radio buttons, report picker and expand toggle all re-render
 * from that list.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteNumberFormat;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.MajorBusinessAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyCodes;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIndicatorChartResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.fentalor.stock.module.quote.stockquote.finance.AshareFinanceListFragment;
import com.fentalor.stock.module.quote.stockquote.finance.FinanceChartFragment;
import com.fentalor.stock.module.quote.stockquote.finance.FinanceListFragment;
import com.fentalor.stock.module.quote.stockquote.finance.StockFinanceViewModel;
import com.fentalor.stock.module.quote.stockquote.views.FinancialQuarterPopup;
import com.fentalor.stock.module.quote.view.WheelPickerDialog;
import com.fentalor.stock.module.quote.view.finance.ChartData;
import com.fentalor.stock.module.quote.view.finance.ChartPoint;
import com.fentalor.stock.module.quote.view.finance.ChartSection;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;
import com.fentalor.stock.module.quote.view.finance.FinanceChartView;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.CheckUtils;
import com.yx.basic.util.MathUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finance tab — financial statements, key indicators, and revenue breakdown.
 */
public class FinanceFragment extends BaseStockTabFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Shows the currency of the selected segment period, taken from the first part's curr_name, or
     * "--" when the period has no parts.
     */
    private TextView                      currencyTypeView;
    /**
     * Switches between the CHART and TEXT child fragments; this fragment is registered as its
     * checked-change listener.
     */
    public RadioGroup                     financeRadioGroup;
    /**
     * Cached from getChildFragmentManager in initView; switchTab needs it set before it runs.
     */
    private FragmentManager               childFragmentManager;

    /**
     * Owned by the nearest StockDetailFragment ancestor when there is one, so the stock is shared
     * with it; otherwise it is scoped to this fragment.
     */
    private StockDetailViewModel          detailViewModel;

    //region Revenue breakdown section
    private TextView                      mainLabel;
    /**
     * Segment classification selector; its checked id is turned into a classification key through
     * typeKeys.
     */
    private RadioGroup                    titleRadioGroup;
    /**
     * Shows the selected report period and opens the wheel picker when clicked; it is hidden when
     * the classification has no report list.
     */
    private TextView                      dateFilterView;
    /**
     * Either found directly or inflated from its ViewStub in initPieChart.
     */
    private PieChart                      pieChart;
    /**
     * Slice colors from R.array.pieColors, reused in a cycle when there are more slices than
     * colors.
     */
    private int[]                         pieColors;
    /**
     * Expand/collapse toggle for the segment list; its selected state mirrors whether the adapter
     * is in mode 2.
     */
    private ImageView                     moreImage;
    /**
     * Switches the revenue breakdown between its loading, empty, error, timeout and content views.
     */
    private StateLayout                   businessStateLayout;
    /**
     * Created with 5 as its constructor argument, the same threshold at which moreImage is shown.
     */
    private MajorBusinessAdapter          majorBusinessAdapter;
    /**
     * Set only after the first successful business response that has data; until then
     * onTitleChecked ignores radio changes.
     */
    private boolean                       loaded                = false;
    //endregion

    private StockFinanceViewModel         financeViewModel;
    /**
     * Shared by both the indicator request and the main-business request.
     */
    private NewsHttpLoader                httpLoader            = new NewsHttpLoader();
    /**
     * Holds only the main-business request, so a reload or onDestroyView can dispose it; the
     * indicator request is never stored here.
     */
    private Disposable                           requestDisposable;

    //region Financial indicators section
    public StateLayout                    indicatorStateLayout;
    /**
     * Its children must be TextViews in indicator order. onIndicatorClick casts each child and
     * uses its position as indicatorIndex, so child i selects branch i of renderIndicatorChart.
     */
    public GridLayout                     indicatorGrid;
    /**
     * Selected indicator, 0 to 7, starting at 0. Any value outside that range matches no branch in
     * renderIndicatorChart and leaves both series empty.
     */
    private int                           indicatorIndex;
    /**
     * Last successful indicator response, cut to at most five entries and reversed; it lets a
     * change of indicator redraw without a new request.
     */
    private List<FinanceIndicatorChartResponse.IndicatorBean> indicatorBeans;
    public FinanceChartView               indicatorChart;
    /**
     * Unit label for the per-share indicators 4 to 7; it is hidden for the ratio indicators 0 to
     * 3.
     */
    public TextView                       priceUnitView;
    /**
     * Legend texts for the primary and secondary series, rewritten on every render.
     */
    public TextView                       indicator1View;
    public TextView                       indicator2View;
    private TextView                      reportDateView;
    /**
     * Quarter chooser; a selection updates quarterCode and fetches the indicators again.
     */
    private FinancialQuarterPopup         reportDatePopup;
    /**
     * Sent as the period code with each indicator request and replaced by the code of the quarter
     * picked in the popup.
     */
    private String                        quarterCode           = "4";
    //endregion

    private SparseArray<String>           typeKeys              = new SparseArray<>();

    /**
     * Refilled by onMainBusinessLoaded on each successful response, before the subscriber's onNext
     * reads it. It holds one entry per classification, and the keys that initTitleRadios puts in
     * typeKeys must equal these classification strings for a radio button to find its data.
     */
    private ArrayList<MainbusinessResponse.ListBean> mainBusinessList = new ArrayList<>();

    /**
     * The layout must contain every view id that initView and its helper methods look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_finance;
    }

    @Override
    public int getTabKey() { return 300; }

    //region Revenue breakdown
    private void onTitleChecked(RadioGroup group, int checkedId) {
        // Radio changes are ignored until data has loaded once. After that the section label is
        // updated and the ListBean whose classification equals the new button's key is shown, or
        // the empty view if none matches.
        if (!loaded) {
            return;
        }
        mainLabel.setText(getTitleForType(checkedId));
        MainbusinessResponse.ListBean target = CollectionUtils.findFirst(mainBusinessList,
                b -> CheckUtils.isEqual(b.classification, typeKeys.get(checkedId)));
        showMainBusiness(target);
    }

    /** Predicate matcher for the currently-selected business-segment radio button. */
    private boolean matchesSelectedType(MainbusinessResponse.ListBean listBean) {
        // Reads the checked id on every call, so it follows the latest selection; a button with no
        // typeKeys entry maps to null.
        int checkedId = titleRadioGroup.getCheckedRadioButtonId();
        return CheckUtils.isEqual(listBean.classification, typeKeys.get(checkedId));
    }

    /** Stores the newly-selected report period index and re-renders the segment list. */
    private void setCheckedReport(MainbusinessResponse.ListBean listBean, Integer newIndex) {
        // Mutates the ListBean held in mainBusinessList, so the chosen period persists when the
        // user switches classifications back and forth, until the list is reloaded.
        listBean.checkedIndex = newIndex;
        showMainBusiness(listBean);
    }

    private void showReportPicker(View v) {
        // The picker options are the reversed lst_report, and the picked index is used directly as
        // the index into lst_mainbusiness; normalizeMainBusiness reversed both lists together, so
        // they stay aligned.
        MainbusinessResponse.ListBean listBean = CollectionUtils.findFirst(mainBusinessList,
                this::matchesSelectedType);
        // No picker opens when no classification matches the selected button.
        if (listBean == null) {
            return;
        }
        new WheelPickerDialog(activity, selected -> setCheckedReport(listBean, selected))
                .showOptions(listBean.lst_report, listBean.checkedIndex);
    }

    private void reloadMainBusiness() {
        // The loading view is shown first because the request path only ever sets the content,
        // empty, error or timeout view.
        businessStateLayout.showLoadingView();
        loadMainBusiness();
    }

    private void toggleMoreList(View v) {
        // Flips the adapter between mode 1 and mode 2 and redraws the whole list; item-level more
        // clicks also arrive here through moreImage.performClick.
        if (majorBusinessAdapter.getMode() == 2) { // Collapse
            majorBusinessAdapter.setMode(1);
            moreImage.setSelected(false);
        } else { // Expand
            majorBusinessAdapter.setMode(2);
            moreImage.setSelected(true);
        }
        majorBusinessAdapter.notifyDataSetChanged();
    }
    //endregion

    /**
     * Renders the indicator grid chart for the currently selected indicator.
     *
     * <p>The method fills two series:
     * <ul>
     *   <li>primary series: ROE / ROA / PE / PB / EPS / BPS / CFPS / GRPS</li>
     *   <li>secondary series: YoY%</li>
     * </ul>
     */
    private void renderIndicatorChart() {
        // Also reached when an indicator is clicked before any data has arrived, while
        // indicatorBeans is still null.
        if (indicatorBeans == null || indicatorBeans.isEmpty()) {
            indicatorStateLayout.showEmptyView();
            return;
        }
        //region 构建数据
        ChartData data = new ChartData();
        // For each bean, in list order, every branch below adds a year label on the bottom axis, a
        // primary value with its display text, and a secondary year-on-year value multiplied by
        // 100 with a two-decimal percent text; a yoy of 0.1234 gives the value 12.34 and a text
        // like "12.34%". The per-share branches add the primary value only when a unit was found.
        ChartSeries primarySeries = new ChartSeries();
        primarySeries.setIndex(0);
        primarySeries.setColor(ResourceUtils.getColorFrom(activity, R.color.finance_indicator_1));
        ChartSeries secondarySeries = new ChartSeries();
        secondarySeries.setIndex(1);
        secondarySeries.setColor(ResourceUtils.getColorFrom(activity, R.color.finance_indicator_2));

        // Bottom, left and right axis sections. The bottom one gets one year-labelled point per
        // bean with value 0.0, and each side section gets three ticks once the series are built.
        ChartSection bottomSection = new ChartSection();
        bottomSection.setType(300);
        ChartSection leftSection = new ChartSection();
        leftSection.setType(400);
        ChartSection rightSection = new ChartSection();
        rightSection.setType(200);

        // Ratio indicators 0 to 3 plot the raw annual value and hide the unit label.
        if (indicatorIndex == 0) { // ROE
            primarySeries.setName("ROE(%)");
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText("ROE(%)");
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                primarySeries.addValue(bean.getRoeAnnual());
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getRoeAnnual(), "0"));
                secondarySeries.addValue(bean.getRoeAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getRoeAnnualYoy() * 100.0)));
            }
            priceUnitView.setVisibility(View.GONE);
        } else if (indicatorIndex == 1) { // ROA
            primarySeries.setName("ROA(%)");
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText("ROA(%)");
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                primarySeries.addValue(bean.getRoaAnnual());
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getRoaAnnual(), "0"));
                secondarySeries.addValue(bean.getRoaAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getRoaAnnualYoy() * 100.0)));
            }
            priceUnitView.setVisibility(View.GONE);
        } else if (indicatorIndex == 2) { // PE
            primarySeries.setName("PE");
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText("PE");
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                primarySeries.addValue(bean.getPeAnnual());
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getPeAnnual(), "0"));
                secondarySeries.addValue(bean.getPeAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getPeAnnualYoy() * 100.0)));
            }
            priceUnitView.setVisibility(View.GONE);
        } else if (indicatorIndex == 3) { // PB
            primarySeries.setName("PB");
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText("PB");
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                primarySeries.addValue(bean.getPbAnnual());
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getPbAnnual(), "0"));
                secondarySeries.addValue(bean.getPbAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getPbAnnualYoy() * 100.0)));
            }
            priceUnitView.setVisibility(View.GONE);
        } else if (indicatorIndex == 4) { // EPS
            primarySeries.setName("EPS");
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText("EPS");
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            // Use the largest magnitude to set unit scale
            FinanceRatio unitInfo = null;
            // Per-share indicators share one unit: the FinanceRatio with the largest getValue()
            // across all beans, so every bar uses the same scale. The currency is set again on
            // each pass, so it ends as the last bean's currency, with CNY used when that bean's
            // code has no name.
            for (FinanceIndicatorChartResponse.IndicatorBean bean : indicatorBeans) {
                FinanceRatio ratio = QuoteNumberFormat.buildUnitInfo("0", bean.getEpsAnnual());
                if (unitInfo == null || ratio.getValue() > unitInfo.getValue()) {
                    unitInfo = ratio;
                }

                String currName = CurrencyCodes.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(currName)) {
                    currName = CurrencyCodes.CNY.name();
                }
                unitInfo.setCurrency(currName);
            }
            priceUnitView.setText(unitInfo == null ? "--" : unitInfo.getDisplayText());

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                if (unitInfo != null) {
                    // Each value is scaled and then divided by the shared unit; if the chosen
                    // unit's getValue() were 1000, a scaled EPS of 2500 would plot as 2.5. The
                    // text still shows the formatted unscaled value.
                    double value = QuoteNumberFormat.scaleValue(bean.getEpsAnnual(), "0");
                    primarySeries.addValue(value / unitInfo.getValue());
                }
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getEpsAnnual(), "0"));
                secondarySeries.addValue(bean.getEpsAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getEpsAnnualYoy() * 100.0)));
            }

            priceUnitView.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 5) { // BPS
            primarySeries.setName(ResourceUtils.getString(R.string.finance_bps));
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText(ResourceUtils.getString(R.string.finance_bps));
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            // Use the largest magnitude to set unit scale
            FinanceRatio unitInfo = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : indicatorBeans) {
                FinanceRatio ratio = QuoteNumberFormat.buildUnitInfo("0", bean.getBpsAnnual());
                if (unitInfo == null || ratio.getValue() > unitInfo.getValue()) {
                    unitInfo = ratio;
                }

                String currName = CurrencyCodes.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(currName)) {
                    currName = CurrencyCodes.CNY.name();
                }
                unitInfo.setCurrency(currName);
            }
            priceUnitView.setText(unitInfo == null ? "--" : unitInfo.getDisplayText());

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                if (unitInfo != null) {
                    double value = QuoteNumberFormat.scaleValue(bean.getBpsAnnual(), "0");
                    primarySeries.addValue(value / unitInfo.getValue());
                }
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getBpsAnnual(), "0"));
                secondarySeries.addValue(bean.getBpsAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getBpsAnnualYoy() * 100.0)));
            }

            priceUnitView.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 6) { // CFPS / OCFPS
            // Index 6 reads the operating cash-flow fields for both markets; only the label
            // changes, OCFPS when isHSStock() is true and CFPS otherwise, matching the grid label
            // set in initIndicatorGrid.
            primarySeries.setName(ResourceUtils.getString(financeViewModel.stock.isHSStock()
                ? R.string.finance_ocfps
                : R.string.finance_cfps));
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText(ResourceUtils.getString(financeViewModel.stock.isHSStock()
                ? R.string.finance_ocfps
                : R.string.finance_cfps));
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            // Use the largest magnitude to set unit scale
            FinanceRatio unitInfo = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : indicatorBeans) {
                FinanceRatio ratio = QuoteNumberFormat.buildUnitInfo("0", bean.getOcfpsAnnual());
                if (unitInfo == null || ratio.getValue() > unitInfo.getValue()) {
                    unitInfo = ratio;
                }

                String currName = CurrencyCodes.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(currName)) {
                    currName = CurrencyCodes.CNY.name();
                }
                unitInfo.setCurrency(currName);
            }
            priceUnitView.setText(unitInfo == null ? "--" : unitInfo.getDisplayText());

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                if (unitInfo != null) {
                    double value = QuoteNumberFormat.scaleValue(bean.getOcfpsAnnual(), "0");
                    primarySeries.addValue(value / unitInfo.getValue());
                }
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getOcfpsAnnual(), "0"));
                secondarySeries.addValue(bean.getOcfpsAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getOcfpsAnnualYoy() * 100.0)));
            }

            priceUnitView.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 7) { // GRPS
            primarySeries.setName(ResourceUtils.getString(R.string.finance_grps));
            secondarySeries.setName(ResourceUtils.getString(R.string.yoy_rate));

            indicator1View.setText(ResourceUtils.getString(R.string.finance_grps));
            indicator2View.setText(ResourceUtils.getString(R.string.yoy_rate));

            // Use the largest magnitude to set unit scale
            FinanceRatio unitInfo = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : indicatorBeans) {
                FinanceRatio ratio = QuoteNumberFormat.buildUnitInfo("0", bean.getGrpsAnnual());
                if (unitInfo == null || ratio.getValue() > unitInfo.getValue()) {
                    unitInfo = ratio;
                }

                String currName = CurrencyCodes.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(currName)) {
                    currName = CurrencyCodes.CNY.name();
                }
                unitInfo.setCurrency(currName);
            }
            priceUnitView.setText(unitInfo == null ? "--" : unitInfo.getDisplayText());

            for (int i = 0; i < indicatorBeans.size(); i++) {
                FinanceIndicatorChartResponse.IndicatorBean bean = indicatorBeans.get(i);
                String year = bean.getYear() + "";
                bottomSection.addPoint(new ChartPoint(0.0, year));
                if (unitInfo != null) {
                    double value = QuoteNumberFormat.scaleValue(bean.getGrpsAnnual(), "0");
                    primarySeries.addValue(value / unitInfo.getValue());
                }
                primarySeries.addText(QuoteNumberFormat.formatFinance(bean.getGrpsAnnual(), "0"));
                secondarySeries.addValue(bean.getGrpsAnnualYoy() * 100.0);
                secondarySeries.addText(String.format("%s%%",
                    NumberFormatUtils.formatDecimal(2, bean.getGrpsAnnualYoy() * 100.0)));
            }

            priceUnitView.setVisibility(View.VISIBLE);
        }

        // Only the primary series is normalized before both series are added.
        primarySeries.normalize(false);
        data.addPrimarySeries(primarySeries);
        data.addSecondarySeries(secondarySeries);
        //endregion

        //region 生成坐标轴
        double yMin = data.getPrimaryMin();
        // Left axis gets three ticks at the primary min, midpoint and max, each labelled with two
        // decimals; a min of 1 and a max of 5 give ticks at 1, 3 and 5.
        double yMax = data.getPrimaryMax();
        leftSection.addPoint(new ChartPoint(yMin,
            NumberFormatUtils.formatDecimal(2, yMin)));
        leftSection.addPoint(new ChartPoint((yMin + yMax) / 2.0,
            NumberFormatUtils.formatDecimal(2, (yMin + yMax) / 2.0)));
        leftSection.addPoint(new ChartPoint(yMax,
            NumberFormatUtils.formatDecimal(2, yMax)));

        // Right axis repeats the same three-tick scheme for the year-on-year series with a percent
        // suffix; a min of -10 and a max of 30 give ticks at -10, 10 and 30.
        yMin = data.getSecondaryMin();
        yMax = data.getSecondaryMax();
        rightSection.setType(200);
        rightSection.addPoint(new ChartPoint(yMin,
            NumberFormatUtils.formatDecimal(2, yMin) + "%"));
        rightSection.addPoint(new ChartPoint((yMin + yMax) / 2.0,
            NumberFormatUtils.formatDecimal(2, (yMin + yMax) / 2.0) + "%"));
        rightSection.addPoint(new ChartPoint(yMax,
            NumberFormatUtils.formatDecimal(2, yMax) + "%"));

        // Sections are added only after all their points exist, and the finished ChartData then
        // goes to the chart view in a single setData call.
        data.addSection(bottomSection);
        data.addSection(leftSection);
        data.addSection(rightSection);
        //endregion

        indicatorChart.setData(data);
    }

    /**
     * Renders the business-segment list for the selected period and updates the pie chart.
     *
     * @param listBean segment data for one classification (region / product / industry), or null to show empty
     */
    private void showMainBusiness(MainbusinessResponse.ListBean listBean) {
        // Null covers both the case where no classification matched and a classification that has
        // no period data.
        if (listBean == null || CheckUtils.isEmpty(listBean.lst_mainbusiness)) {
            businessStateLayout.showEmptyView();
            return;
        }

        // checkedIndex selects one report period and must be a valid index into lst_mainbusiness,
        // and into lst_report at the same position when that list is present.
        List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> businessList =
                listBean.lst_mainbusiness.get(listBean.checkedIndex).list;
        // Only the first part's currency is shown for the whole period.
        String currency = CheckUtils.isEmpty(businessList) ? "--" : businessList.get(0).curr_name;
        currencyTypeView.setText(ResourceUtils.getFormattedString(R.string.unit_str, currency));
        if (CheckUtils.isNotEmpty(listBean.lst_report)) {
            dateFilterView.setText(listBean.lst_report.get(listBean.checkedIndex));
            dateFilterView.setVisibility(View.VISIBLE);
        } else {
            dateFilterView.setVisibility(View.GONE);
        }

        // Pie chart
        renderPie(businessList);

        // "expand" control
        if (CheckUtils.isNotEmpty(businessList) && businessList.size() > 5) {
            // Shown only when there are more than five parts, the same threshold passed to the
            // adapter.
            moreImage.setVisibility(View.VISIBLE);
        } else {
            moreImage.setVisibility(View.GONE);
        }

        // The content view is revealed last, after the pie and the list are filled.
        majorBusinessAdapter.setItems(businessList);
        businessStateLayout.showCustomView();
    }

    /**
     * Handles the API response for the financial indicator chart.
     * Shows an empty state when data is absent; otherwise renders the chart.
     */
    private void handleIndicatorResponse(BaseResponse<FinanceIndicatorChartResponse> response) {
        // An unsuccessful response and empty data both end in the empty view rather than the error
        // view; transport failures reach onError instead.
        if (response.isSuccess()) {
            indicatorBeans = response.getData() == null ? null : response.getData().getIndicatorBeans();
            if (indicatorBeans == null || indicatorBeans.isEmpty()) {
                indicatorStateLayout.showEmptyView();
            } else {
                // subList is a view over the response list, so the reverse below also reorders the
                // first five elements of that backing list. A response [a,b,c,d,e,f,g] gives
                // indicatorBeans [e,d,c,b,a], which are drawn in that order.
                if (indicatorBeans.size() > 5) {
                    indicatorBeans = indicatorBeans.subList(0, 5);
                }
                indicatorStateLayout.showCustomView();
                Collections.reverse(indicatorBeans);
                renderIndicatorChart();
            }
        } else {
            indicatorStateLayout.showEmptyView();
        }
    }

    private void renderPie(List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> businessList) {
        // An empty part list returns without touching the chart, which keeps whatever it showed
        // before.
        if (CheckUtils.isEmpty(businessList)) return;

        // Parts with a rate of zero or less are dropped. Rates were rounded to two decimals in
        // normalizeMainBusiness, so a small positive rate such as 0.004 becomes 0 and is dropped
        // too. Slice sizes then come from income, not from rate.
        List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> effectiveList =
            CollectionUtils.filterList(businessList, it -> it.rate > 0);

        // When no part is left, the chart is hidden rather than drawn empty.
        if (effectiveList.isEmpty()) {
            pieChart.setVisibility(View.GONE);
            return;
        }

        // Sums income over the kept parts only. Each slice is MathUtils.ratio(income, total), so
        // incomes of 300 and 100 give a total of 400 and slices for 300 out of 400 and 100 out of
        // 400.
        double totalIncome = 0;
        for (MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean item : effectiveList) {
            totalIncome += item.income;
        }
        List<PieEntry>  entries = new ArrayList<>();
        List<Integer>   colors  = new ArrayList<>();
        // If the total is invalid, no entries are added, and the chart is still given an empty
        // data set below.
        if (!NumberFormatUtils.isInvalid(totalIncome)) {
            for (int i = 0; i < effectiveList.size(); i++) {
                MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean item = effectiveList.get(i);
                entries.add(new PieEntry((float) MathUtils.ratio(item.income, totalIncome), item.mainbusiness));
                // Colors cycle by slice index; with six colors the seventh slice reuses the first.
                colors.add(pieColors[i % pieColors.length]);
            }
        }

        // region Styles
        Description description = pieChart.getDescription();
        // The description styled in initPieChart is switched off here on every render.
        description.setEnabled(false);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        // Value drawing is off here and entry labels are off in initPieChart, so the text and
        // value-line settings below only take effect if one of those is turned on.
        dataSet.setDrawValues(false);

        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.dark_default_text_color));
        dataSet.setValueTypeface(Typeface.DEFAULT);

        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(1.2f);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLineColor(Color.parseColor("#45BDBE"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // endregion

        // region Pie
        PieData pieData = new PieData(dataSet);
        // When values are drawn, they are formatted with grouping and two decimals, followed by a
        // percent sign.
        pieData.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        // Made visible again because an earlier render may have hidden it.
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setData(pieData);
        // endregion

        pieChart.invalidate();
    }

    private void switchTab(String tag) {
        // An existing child is reused by its tag; otherwise a new one is created and added in the
        // same transaction.
        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (fragment == null) { // Not added yet — create fragment
            fragment = createTabFragment(tag);
            transaction.add(R.id.framelayout, fragment, tag);
        }
        // getFragments does not yet include a fragment added in this uncommitted transaction, so a
        // new child is not shown here; add leaves it visible anyway. Every other child, including
        // any without a tag, is hidden.
        for (Fragment each : childFragmentManager.getFragments()) {
            if (each.getTag() != null && tag.equals(each.getTag())) transaction.show(each);
            else                                                     transaction.hide(each);
        }
        // commit is asynchronous, so the switch takes effect on a later pass of the main thread.
        transaction.commit();
    }

    private Fragment createTabFragment(String tag) {
        // The stock argument goes only to the list fragments; the chart fragment is created
        // without arguments.
        Bundle args = new Bundle();
        args.putParcelable("KEY_STOCK", financeViewModel.stock);
        switch (tag) {
            case "CHART": return new FinanceChartFragment();
            case "TEXT":
            // Any tag other than CHART yields a list fragment, chosen by isHSStock().
            default:      return financeViewModel.stock.isHSStock()
                ? new AshareFinanceListFragment().withArguments(args)
                : new FinanceListFragment().withArguments(args);
        }
    }

    private String getTitleForType(int checkedId) {
        // A button without a typeKeys entry, such as rb_2 for us stocks, gets an empty title; a
        // key that is not listed falls back to the area title.
        String type = typeKeys.get(checkedId);
        if (type != null) {
            switch (type) {
            case "Product":  return ResourceUtils.getString(R.string.primary_product);
            case "Industry": return ResourceUtils.getString(R.string.primary_industries);
            case "Business": return ResourceUtils.getString(R.string.primary_business);
            case "Region":
            default:         return ResourceUtils.getString(R.string.primary_area);
            }
        }
        return "";
    }

    private void initIndicatorGrid(View rootView) {
        // The English layout reshapes the grid to 3 by 3, which leaves room for at most nine
        // indicator cells.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            indicatorGrid.setColumnCount(3);
            indicatorGrid.setRowCount(3);
        }

        // Highlights the child matching the current indicatorIndex, which is 0 on first setup.
        indicatorGrid.getChildAt(indicatorIndex).setSelected(true);
        for (int i = 0; i < indicatorGrid.getChildCount(); i++) {
            // Child 6 gets the same OCFPS or CFPS label choice as branch 6 of
            // renderIndicatorChart.
            if (i == 6) {
                ((TextView) indicatorGrid.getChildAt(i))
                    .setText(financeViewModel.stock.isHSStock()
                    ? R.string.finance_ocfps
                    : R.string.finance_cfps);
            }
            indicatorGrid.getChildAt(i).setOnClickListener(v -> onIndicatorClick(v));
        }
        indicatorStateLayout.setOnReloadListener(this::onIndicatorReload);

        // Reads financeViewModel.stock, so initView must set it before calling this.
        loadFinanceIndicator();
    }

    private void initTitleRadios(View rootView) {
        // Segment selector depends on the market
        if (detailViewModel.stock != null) {
            // The market code decides which classifications are offered, and the keys stored per
            // radio id must match the classification strings in the response. If the stock is
            // null, typeKeys stays empty and every title comes out blank.
            switch (detailViewModel.stock.getMarket()) {
            case "hk":
                ((RadioButton) rootView.findViewById(R.id.rb_1)).setText(R.string.business);
                ((RadioButton) rootView.findViewById(R.id.rb_2)).setText(R.string.product);
                ((RadioButton) rootView.findViewById(R.id.rb_3)).setText(R.string.area);

                typeKeys.put(R.id.rb_1, "Business");
                typeKeys.put(R.id.rb_2, "Product");
                typeKeys.put(R.id.rb_3, "Region");
                break;
            case "us":
                ((RadioButton) rootView.findViewById(R.id.rb_1)).setText(R.string.business);
                // us stocks hide rb_2 and give it no key.
                rootView.findViewById(R.id.rb_2).setVisibility(View.GONE);
                ((RadioButton) rootView.findViewById(R.id.rb_3)).setText(R.string.area);

                typeKeys.put(R.id.rb_1, "Business");
                typeKeys.put(R.id.rb_3, "Region");
                break;
            default:
                ((RadioButton) rootView.findViewById(R.id.rb_1)).setText(R.string.product);
                ((RadioButton) rootView.findViewById(R.id.rb_2)).setText(R.string.industry);
                ((RadioButton) rootView.findViewById(R.id.rb_3)).setText(R.string.area);

                typeKeys.put(R.id.rb_1, "Product");
                typeKeys.put(R.id.rb_2, "Industry");
                typeKeys.put(R.id.rb_3, "Region");
                break;
            }
        }
        titleRadioGroup.setOnCheckedChangeListener(this::onTitleChecked);
        // The label starts on rb_1's title whichever button the layout checks first.
        mainLabel.setText(getTitleForType(R.id.rb_1));
    }

    private void initBusinessViews(View rootView) {
        currencyTypeView = rootView.findViewById(R.id.tv_currency_type);
        titleRadioGroup = rootView.findViewById(R.id.rg_title);
        businessStateLayout = rootView.findViewById(R.id.state_business_layout);
        mainLabel = rootView.findViewById(R.id.profile_main_label);

        dateFilterView = rootView.findViewById(R.id.tv_date_filter);
        ResourceUtils.setRightDrawableRes(activity, dateFilterView,
                R.drawable.ic_money_type_down, UIUtil.dpToPx(15.0F), UIUtil.dpToPx(15.0F));
        dateFilterView.setOnClickListener(this::showReportPicker);
        businessStateLayout.setOnReloadListener(this::reloadMainBusiness);
        businessStateLayout.setEmptySrc(R.drawable.ic_empty_news_light);
        businessStateLayout.setEmptyText(R.string.empty_default);

        // The radios must be mapped, and the pie chart and adapter created, before
        // loadMainBusiness runs, since its response path reads typeKeys through
        // matchesSelectedType and renders into both.
        initTitleRadios(rootView);
        initPieChart(rootView);

        RecyclerView majorRecyclerView = rootView.findViewById(R.id.major_recycler_view);
        majorRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous subclass routes binding back to the adapter's bindItem through the field,
        // which is assigned before the adapter is attached and can bind.
        majorBusinessAdapter = new MajorBusinessAdapter(activity, 5) {
            @Override
            protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
                majorBusinessAdapter.bindItem((MajorBusinessAdapter.ViewHolder) holder, position);
            }
        };
        majorRecyclerView.setAdapter(majorBusinessAdapter);
        moreImage = rootView.findViewById(R.id.business_more_iv);
        moreImage.setOnClickListener(this::toggleMoreList);
        // Item-level more clicks reuse the same toggle as the icon.
        majorBusinessAdapter.setOnMoreClickListener((pos, data) -> moreImage.performClick());

        loadMainBusiness();
    }

    private void initPieChart(View rootView) {
        pieColors = getResources().getIntArray(R.array.pieColors);

        ViewStub viewStub = rootView.findViewById(R.id.pie_view_stub);
        // Once the stub has been inflated it is replaced in the hierarchy and findViewById returns
        // null for it, so the chart is then looked up by its own id.
        if (viewStub == null) { // inflated
            pieChart = rootView.findViewById(R.id.pie_chart);
        } else { // viewStub
            pieChart = (PieChart) viewStub.inflate();
        }

        // region Appearance
        pieChart.setHoleColor(Color.TRANSPARENT);
        // Transparent donut with a 70% hole, a fixed rotation starting at -90 degrees, no entry
        // labels and no rotation by touch.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleRadius(70f);
        pieChart.setRotationAngle(-90f);
        pieChart.setUsePercentValues(false);
        pieChart.setDrawEntryLabels(false);
        // endregion

        // region Description
        Description description = pieChart.getDescription();
        description.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.dark_default_text_color));
        description.setTextSize(14F);
        description.setXOffset(145F);
        // endregion

        // region Interaction
        pieChart.setHighlightPerTapEnabled(false);
        // endregion

        // region Legend
        Legend legend = pieChart.getLegend();
        // Legend position is configured, but the legend is disabled below, so these settings have
        // no visible effect while it stays off.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        legend.setEnabled(false);
        // endregion
    }

    private void loadMainBusiness() {
        // No request is made without a stock id, and the state layout keeps its current view.
        if (detailViewModel.stock == null || TextUtils.isEmpty(detailViewModel.stock.getId())) {
            return;
        }

        // Cancels any earlier in-flight request so that only the latest response can update the
        // views.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // retry(3) resubscribes up to three times after an error before onError runs; doOnNext
        // refills mainBusinessList before the subscriber's onNext reads it.
        httpLoader.queryMainBusiness(detailViewModel.stock.getId())
            .compose(bindLifecycle())
            .retry(3L)
            .doOnNext(this::onMainBusinessLoaded)
            .subscribe(new ResponseCallback<BaseResponse<MainbusinessResponse>>() {
                @Override
                public void onError(Throwable e1) {
                    super.onError(e1);
                    // Same connectivity check as the indicator request: the error view when a
                    // network is available, the timeout view when none is.
                    if (NetworkUtils.isNetworkAvailable(FinanceFragment.this.getContext())) {
                        businessStateLayout.showErrorView();
                    } else {
                        businessStateLayout.showTimeoutView();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Keeps the disposable so the next load or onDestroyView can cancel this
                    // request.
                    requestDisposable = d;
                }

                @Override
                public void onNext(BaseResponse<MainbusinessResponse> response) {
                    if (response.isSuccess()) {
                        // A successful response with data shows the classification matching the
                        // checked button and then enables onTitleChecked. Success without data
                        // shows the empty view and leaves loaded unchanged.
                        if (response.getData() != null) {
                            MainbusinessResponse.ListBean target = CollectionUtils.findFirst(mainBusinessList,
                                FinanceFragment.this::matchesSelectedType);
                            showMainBusiness(target);
                            loaded = true;
                        } else {
                            businessStateLayout.showEmptyView();
                        }
                    } else {
                        businessStateLayout.showErrorView();
                    }
                }
            });
    }

    private void onMainBusinessLoaded(final BaseResponse response) throws Throwable {
            // Only successful responses replace the list, with the raw data cast to
            // MainbusinessResponse; otherwise the earlier data stays.
            if (response.isSuccess()) {
                mainBusinessList.clear();
                mainBusinessList.addAll(((MainbusinessResponse) response.getData()).list);
                normalizeMainBusiness();
            }
        }

        private void normalizeMainBusiness() {
            // Reverses each classification's period data and report labels in place and together,
            // so a picker index addresses the same period in both. Part rates are rounded to two
            // decimals, which also decides what the rate > 0 filter in renderPie keeps.
            for (MainbusinessResponse.ListBean listBean : mainBusinessList) {
                Collections.reverse(listBean.lst_mainbusiness);
                if (listBean.lst_report != null) {
                    Collections.reverse(listBean.lst_report);
                }
                CollectionUtils.forEachItem(listBean.lst_mainbusiness, result -> {
                    if (CheckUtils.isNotEmpty(result.list)) {
                        CollectionUtils.forEachItem(result.list, it ->
                            it.rate = NumberFormatUtils.roundTo(it.rate, 2));
                    }
                });
            }
        }

    private void onQuarterSelected(int index, FinancialQuarterPopup.QuarterItem item) {
        // Only the period code changes. indicatorIndex is kept, so after the new request the chart
        // redraws the same indicator for the new period.
        quarterCode = item.getCode();
        reportDateView.setText(item.getName());
        indicatorChart.setQuarterName(item.getName());
        loadFinanceIndicator();
    }

    private void showQuarterPopup(View v) {
        reportDatePopup.showAsDropDown(reportDateView);
    }

    private void onIndicatorClick(View view) {
        // The clicked child's position in the grid becomes indicatorIndex, and the redraw uses the
        // cached indicatorBeans without a new request.
        for (int i = 0; i < indicatorGrid.getChildCount(); i++) {
            TextView child = (TextView) indicatorGrid.getChildAt(i);
            if (child != view) {
                child.setSelected(false);
            } else {
                indicatorIndex = i;
                child.setSelected(true);
                renderIndicatorChart();
            }
        }
    }

    private void onIndicatorReload() {
        // The loading view is shown first because the request path only sets the empty, content,
        // error or timeout view.
        indicatorStateLayout.showLoadingView();
        loadFinanceIndicator();
    }

    //region View lifecycle
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Share the ViewModel of the enclosing StockDetailFragment; fall back to this fragment
        Fragment parent = this;
        // Walks up the parent chain. The loop ends with parent set to the first
        // StockDetailFragment found, or to null when there is none, in which case this fragment
        // scopes the view model.
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof StockDetailFragment) {
                break;
            }
        }
        detailViewModel = new ViewModelProvider(parent != null ? parent : this)
            .get(StockDetailViewModel.class);
        financeViewModel = new ViewModelProvider(this).get(StockFinanceViewModel.class);
        // Copied once here, so later reassignments of detailViewModel.stock are not seen by the
        // indicator request or the child fragments.
        financeViewModel.stock = detailViewModel.stock;

        financeRadioGroup = rootView.findViewById(R.id.finance_radio_group);
        indicatorStateLayout = rootView.findViewById(R.id.state_indicator_layout);
        indicatorGrid = rootView.findViewById(R.id.grid_indicator);
        priceUnitView = rootView.findViewById(R.id.tv_price_unit);
        indicatorChart = rootView.findViewById(R.id.indicator_chart);
        indicator1View = rootView.findViewById(R.id.tv_indicator_1);
        indicator2View = rootView.findViewById(R.id.tv_indicator_2);

        reportDateView = rootView.findViewById(R.id.tv_report_date);
        reportDatePopup = new FinancialQuarterPopup(activity, 0, this::onQuarterSelected);
        reportDatePopup.setDimBackground(true);
        reportDateView.setOnClickListener(this::showQuarterPopup);

        financeRadioGroup.setOnCheckedChangeListener(this);

        // Must be set before switchTab, which uses it.
        childFragmentManager = getChildFragmentManager();
        switchTab("CHART");

        // Both setups start network loads and read the view models assigned above, so they must
        // come after them.
        initIndicatorGrid(rootView);
        initBusinessViews(rootView);
    }

    protected void loadFinanceIndicator() {
        // Reads financeViewModel.stock as copied in initView; without an id nothing is requested
        // and the state layout keeps its current view.
        if (financeViewModel.stock == null || TextUtils.isEmpty(financeViewModel.stock.getId())) {
            return;
        }
        // Sends quarterCode with the stock id, and retry(3) resubscribes up to three times on
        // error. The disposable is not stored, so a reload does not cancel an earlier indicator
        // request.
        httpLoader.getFinanceIndicator(financeViewModel.stock.getId(), quarterCode)
            .compose(bindLifecycle())
            .retry(3L)
            .subscribe(new ResponseCallback<BaseResponse<FinanceIndicatorChartResponse>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (NetworkUtils.isNetworkAvailable(FinanceFragment.this.getContext())) indicatorStateLayout.showErrorView();
                    else                                                                    indicatorStateLayout.showTimeoutView();
                }

                @Override
                public void onNext(BaseResponse<FinanceIndicatorChartResponse> response) {
                    super.onNext(response);
                    handleIndicatorResponse(response);
                }
            });
    }

    /**
     * Only the two known radio ids switch tabs; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_charts) {
            switchTab("CHART");
        } else if (checkedId == R.id.radio_list) {
            switchTab("TEXT");
        }
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the main-business request is disposed here; the indicator request is tied to the
        // view only through bindLifecycle().
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

}
