/*
 * Renders a stock's capital-flow page: a pie chart and two bar charts of inflow and outflow split
 * into three categories, a net-inflow trend line, and a chip-distribution card. The view model is
 * shared with the nearest enclosing StockDetailFragment, and its stock drives every load. Each
 * onResume restarts the cap-flow and cap-net watch streams, both ended on pause, and reloads
 * chips. Stream results arrive on the main thread and pass through onCapFlow/showCapFlow and
 * showCapNet. Zero-valued placeholder charts are drawn during view setup so the page is not blank
 * before the first data arrives.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.views.StockChipView;
import com.fentalor.stock.module.quote.view.turnover.CapFlowBarChart;
import com.fentalor.stock.module.quote.view.turnover.CapFlowData2;
import com.fentalor.stock.module.quote.view.turnover.CapNetLineChart;
import com.fentalor.stock.module.quote.view.turnover.NetInflowSummary;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockCashFlowFragment extends BaseFragment {
    private StockDetailViewModel viewModel;
    private PieChart pieChart;
    private TextView inflowText;
    private TextView outflowText;
    private TextView netAmountText;
    private CapFlowBarChart inflowChart;
    private CapFlowBarChart outflowChart;
    private CapNetLineChart lineChart;
    private TextView trendText;
    /**
     * Handles for the two watch streams, kept so a repeated load can dispose the previous stream
     * before starting a new one.
     */
    private Disposable capFlowSubscription;
    private Disposable netSubscription;

    /**
     * The chip card is a ViewStub; chipView is set only by the inflate listener, which runs when
     * the stub is first made visible.
     */
    private ViewStub chipStub;
    private StockChipView chipView;

    /**
     * Formats an amount with its unit and styles two parts. The first signed decimal number gets
     * an 18sp size, and the first character in the CJK ideograph range gets the default typeface.
     * Only numbers containing a decimal point match, so a text without a fraction keeps its normal
     * size.
     */
    private SpannableString formatAmount(double amount) {
        SpannableString spannableString = new SpannableString(QuoteFormatter.formatWithUnit(amount));
        applySpan(new AbsoluteSizeSpan(UIUtil.spToPx(18)),"-?\\d+[.]\\d+",
                spannableString);
        applySpan(new TypefaceSpan("default"),"[\u4e00-\u9fa5]", spannableString);
        return spannableString;
    }

    /**
     * Called on every resume; the two stream loads replace their earlier subscriptions, and
     * loadChips re-binds the chip card.
     */
    private void refreshData() {
        loadCapFlow();
        loadCapNet();
        loadChips();
    }

    /**
     * Watches the net-inflow series for the current stock at the timesharing frequency, and does
     * nothing when the stock id is empty. The stream is bound to the fragment's pause event. It
     * keeps only data-source, successful results, delivered on the main thread.
     */
    private void loadCapNet() {
        SecuID secuID = viewModel.stock;
        if (TextUtils.isEmpty(secuID.getId())) {
            return;
        }
        if (netSubscription != null && !netSubscription.isDisposed()) {
            netSubscription.dispose();
        }
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(
                        QuoteManager.buildCapNetStream(secuID),
                        GlobalSettingManager.getInstance().getTimesharingFreq()
                ).compose(bindUntilEvent(FragmentEvent.PAUSE))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CapNetStream>() {
                    @Override
                    public void onNext(CapNetStream capNet) {
                        super.onNext(capNet);
                        showCapNet(capNet);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        netSubscription = d;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Walks up the parent chain to the nearest StockDetailFragment so this page shares that
        // fragment's view model and stock. If none is found, the loop ends at null and the
        // fragment's own scope is used instead. Example: inside an intermediate fragment under
        // StockDetailFragment, the first step finds the intermediate fragment and the second finds
        // the detail fragment.
        Fragment parentFragment = this;
        while (parentFragment != null) {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment instanceof StockDetailFragment) {
                break;
            }
        }
        if (parentFragment == null) {
            parentFragment = this;
        }
        viewModel = new ViewModelProvider(parentFragment).get(StockDetailViewModel.class);
        initPieChart(view);
        initTrendChart(view);
        initChipStub(view);
    }

    /**
     * Same pattern as loadCapNet, for the capital-flow totals that feed the text fields, the pie
     * chart and the bar charts.
     */
    private void loadCapFlow() {
        SecuID secuId = viewModel.stock;
        if (TextUtils.isEmpty(secuId.getId())) {
            return;
        }
        if (capFlowSubscription != null && !capFlowSubscription.isDisposed()) {
            capFlowSubscription.dispose();
        }
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(
                        QuoteManager.buildCapFlowStream(secuId),
                        GlobalSettingManager.getInstance().getTimesharingFreq()
                ).compose(bindUntilEvent(FragmentEvent.PAUSE))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CapFlowStream>() {
                    @Override
                    public void onNext(CapFlowStream capFlow) {
                        super.onNext(capFlow);
                        onCapFlow(capFlow);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        capFlowSubscription = d;
                    }
                });
    }

    private void initChipStub(View view) {
        chipStub = view.findViewById(R.id.stub_chip);
        if (chipStub == null) {
            return;
        }
        chipStub.setOnInflateListener(this::onChipInflated);
    }

    private void initTrendChart(View view) {
        lineChart = view.findViewById(R.id.line_chart);
        trendText = view.findViewById(R.id.tv_trend);
        // Placeholder unit text until cap-net data arrives.
        trendText.setText(getString(R.string.unit_str, "--"));
        initNetChart();
    }

    private void initPieChart(View view) {
        // HK stocks get an extra prefix in the explanation text; both strings are resolved once
        // here and reused by every dialog.
        String explainText = getString(R.string.analytics_money_definition, viewModel.stock.isHKStock() ? getString(R.string.turnover_tips_hk_prefix) : "");
        String confirmText = getString(R.string.i_know);
        RxView.clicks(view.findViewById(R.id.tv_turnover_distribution))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        CommonDialog.create(activity)
                                .setMessage(explainText)
                                .setPositiveText(confirmText)
                                .setNegativeText(null)
                                .setMessageGravity(Gravity.START)
                                .build().show();
                    }
                });

        inflowText = view.findViewById(R.id.tv_inflow);
        outflowText = view.findViewById(R.id.tv_outflow);
        netAmountText = view.findViewById(R.id.tv_net_amount);

        pieChart = view.findViewById(R.id.pie_chart);
        // A hole at 75% of the radius turns the pie into a ring. Percent values are on, while
        // entry labels, legend, description and tap highlight are off. The ring therefore shows
        // only slice colours and the outside values set in showCapFlow.
        if (pieChart != null) {
            pieChart.setExtraOffsets(30f, 0, 30f, 0);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.TRANSPARENT);
            pieChart.setHoleRadius(75f);
            pieChart.setCenterText(ResourceUtils.getString(R.string.analytics_money_distribution));
            pieChart.setCenterTextColor(getResources().getColor(R.color.textColorHint));
            pieChart.setCenterTextSizePixels(UIUtil.spToPx(16));
            pieChart.setDrawCenterText(true);
            pieChart.setTransparentCircleRadius(0);
            pieChart.setRotationEnabled(true);
            pieChart.setUsePercentValues(true);
            pieChart.setDrawEntryLabels(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            pieChart.getLegend().setEnabled(false);
        }
        inflowChart = view.findViewById(R.id.inflow_chart);
        outflowChart = view.findViewById(R.id.outflow_chart);

        // Fills the charts with zero placeholders right away so they are not blank before data
        // arrives.
        initEmptyCharts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_flow;
    }

    private void onChipInflated(ViewStub viewStub, View itemView) {
        chipView = (StockChipView) itemView;
    }

    private void openChipDetail(View v) {
        ChipDetailActivity.launch(activity, viewModel.stock);
    }

    private void showChips(ChipDistributionData.ListData data) {
        if (data == null) {
            return;
        }
        // On a stub that is already inflated, setting VISIBLE applies to the inflated view; the
        // card is then bound and opens the chip detail screen when tapped.
        chipStub.setVisibility(View.VISIBLE);
        chipView.bindData(data);
        chipView.setOnClickListener(this::openChipDetail);
    }

    private void loadChips() {
        if (!QuoteDisplayHelper.isStandardStockInfo((QuoteInfo) viewModel.getQuoteInfoLiveData().getValue())) {
            return;
        }
        // The first call inflates the stub, which runs onChipInflated and sets chipView before it
        // is used below.
        chipStub.setVisibility(View.VISIBLE);

        int grade = SingleManager.getUserInfo()
                .getQuoteLevel(viewModel.stock.getMarket());
        // levels other than 0 and 6 load the full chip distribution
        if (grade != 0 && grade != 6) {
            chipView.resetChip();
            viewModel.loadChipDistribution();
            // Existing observers are removed first because this runs on every resume; without
            // that, each resume would add another observer and showChips would run several times
            // per update.
            viewModel.getChipDistribution().removeObservers(this);
            viewModel.getChipDistribution().observe(this, this::showChips);
        } else {
            // Levels 0 and 6 only bind the stock to the card, without loading distribution data.
            chipView.bindStock(viewModel.stock);
        }
    }

    private void showCapNet(CapNetStream capNet) {
        // A non-null stream with data draws the trend and shows the unit label. Otherwise only the
        // label falls back to "--", and the line chart keeps whatever it drew before.
        if (capNet != null && !CollectionUtils.isEmpty(capNet.getDatas())) {
            lineChart.setData(new NetInflowSummary(capNet));
            trendText.setText(getString(R.string.stock_finance_wam, "元"));
        } else {
            trendText.setText(getString(R.string.unit_str, "--"));
        }
    }

    /**
     * Fills the three amount fields, then builds outflow and inflow items for the bar charts and
     * slices for the pie. Outflows are read in getBout, getMout, getSout order and labelled with
     * the matching index of turnover_single, wrapping if that array is shorter. Only non-zero
     * values become pie slices; zero values stay in the bar lists.
     */
    private void showCapFlow(CapFlowData capFlowData) {
        inflowText.setText(formatAmount(capFlowData.getIn()));
        outflowText.setText(formatAmount(capFlowData.getOut()));
        netAmountText.setText(formatAmount(capFlowData.getNetin()));

        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        String[] labels = getResources().getStringArray(R.array.turnover_single);

        List<CapFlowData2.CapFlowItem> outThreeFlow = new ArrayList<>();
        double[] outflows = new double[]{
                capFlowData.getBout(),
                capFlowData.getMout(),
                capFlowData.getSout()
        };
        int[] colorArray = getResources().getIntArray(R.array.outflowColors);
        for (int i = 0, length = outflows.length; i < length; i++) {
            double outflow = outflows[i % 3];
            CapFlowData2.CapFlowItem item = new CapFlowData2.CapFlowItem();
            item.setName(labels[i % labels.length]);
            item.setColor(colorArray[i % colorArray.length]);
            item.setValue(outflow);
            outThreeFlow.add(item);
            if (outflow != 0) {
                pieEntries.add(new PieEntry((float) outflow, item.getName()));
                colors.add(item.getColor());
            }
        }
        // Picks the largest outflow item by the item type's own ordering; only its value is used
        // below.
        CapFlowData2.CapFlowItem maxOut = Collections.max(outThreeFlow);

        colorArray = getResources().getIntArray(R.array.inflowColors);

        List<CapFlowData2.CapFlowItem> inThreeFlow = new ArrayList<>();
        double[] inflows = new double[]{
                capFlowData.getBin(),
                capFlowData.getMin(),
                capFlowData.getSin()
        };
        // Inflows run from index 2 down to 0, so their pie slices follow the outflows in reverse
        // order, mirroring them around the ring. Reversing the list afterwards restores index
        // order for the bar chart. Example: outflows 5, 0, 3 and inflows 4, 2, 0 give slices 5
        // (label 0), 3 (label 2), 2 (label 1), 4 (label 0), and an inflow bar list of 4, 2, 0.
        for (int i = 2; i >= 0; i--) {
            double inflow = inflows[i % 3];
            CapFlowData2.CapFlowItem item = new CapFlowData2.CapFlowItem();
            item.setName(labels[i % labels.length]);
            item.setColor(colorArray[i % colorArray.length]);
            item.setValue(inflow);
            inThreeFlow.add(item);
            if (inflow != 0) {
                pieEntries.add(new PieEntry((float) inflow, item.getName()));
                colors.add(item.getColor());
            }
        }
        Collections.reverse(inThreeFlow);
        CapFlowData2.CapFlowItem maxIn = Collections.max(inThreeFlow);

        // Both bar charts share this maximum so their bars are drawn on one scale.
        double maxFlow = Math.max(maxIn.getValue(), maxOut.getValue());
        inflowChart.setData(new CapFlowData2(inThreeFlow, maxFlow));
        outflowChart.setData(new CapFlowData2(outThreeFlow, maxFlow));
        // When the larger of the two chosen items' values is not above zero, the pie is replaced
        // by one full slice in the flat colour with values hidden, matching the placeholder look.
        if (maxFlow <= 0) {
            pieEntries.clear();
            colors.clear();
            pieEntries.add(new PieEntry(100));
            colors.add(getResources().getColor(R.color.flat));
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setColors(colors);
        if (maxFlow > 0) {
            dataSet.setDrawValues(true);
        } else {
            dataSet.setDrawValues(false);
        }
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        dataSet.setValueTypeface(Typeface.DEFAULT);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLinePart1OffsetPercentage(50f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(dataSet);
        // Because the chart uses percent values, each slice prints its share of the total with two
        // decimals and a percent sign; for example, slices 5 and 15 show 25.00 and 75.00.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * Ignores emissions without data, so the last drawn values stay on screen.
     */
    private void onCapFlow(CapFlowStream capFlow) {
        if (capFlow != null && capFlow.getData() != null) {
            showCapFlow(capFlow.getData());
        }
    }

    /**
     * Styles only the first match of the pattern; null or empty text is left unchanged. The start
     * is found again with indexOf on the matched text, and the span covers exactly those
     * characters.
     */
    private void applySpan(CharacterStyle characterStyle, String regexp, SpannableString content) {

        if (content == null) {
            return;
        }
        String text = content.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String matchedString;
        int start;

        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            matchedString = matcher.group();
            start = text.indexOf(matchedString);
            content.setSpan(characterStyle, start, start + matchedString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Seeds the line chart with an empty cap-net stream so it has a summary object to draw before
     * any data arrives.
     */
    private void initNetChart() {
        ArrayList<CapNetData> capNetDataArrayList = new ArrayList<>();
        CapNetStream capNetStream = new CapNetStream(viewModel.stock, 1);
        capNetStream.setDatas(capNetDataArrayList);
        lineChart.setData(new NetInflowSummary(capNetStream));
    }

    /**
     * Builds the zero state shown until the first cap-flow update. The pie gets one 100 slice in
     * the flat colour with values hidden, and each bar chart gets three zero-valued, flat-coloured
     * items in the same order as showCapFlow, so the shared maximum is 0. The null checks let this
     * run on layouts without these charts.
     */
    private void initEmptyCharts() {
        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        String[] labels = getResources().getStringArray(R.array.turnover_single);
        List<CapFlowData2.CapFlowItem> outThreeFlow = new ArrayList<>();
        pieEntries.add(new PieEntry(100));
        int color = getResources().getColor(R.color.flat);
        colors.add(color);
        for (int i = 0; i < 3; i++) {
            CapFlowData2.CapFlowItem item = new CapFlowData2.CapFlowItem();
            item.setName(labels[i % labels.length]);
            item.setColor(color);
            item.setValue(0);
            outThreeFlow.add(item);
        }
        CapFlowData2.CapFlowItem maxOut = Collections.max(outThreeFlow);

        List<CapFlowData2.CapFlowItem> inThreeFlow = new ArrayList<>();
        for (int i = 2; i >= 0; i--) {
            CapFlowData2.CapFlowItem item = new CapFlowData2.CapFlowItem();
            item.setName(labels[i % labels.length]);
            item.setColor(color);
            item.setValue(0);
            inThreeFlow.add(item);
        }
        Collections.reverse(inThreeFlow);
        CapFlowData2.CapFlowItem maxIn = Collections.max(inThreeFlow);

        double maxFlow = Math.max(maxIn.getValue(), maxOut.getValue());
        if (inflowChart != null) {
            inflowChart.setData(new CapFlowData2(inThreeFlow, maxFlow));
        }
        if (outflowChart != null) {
            outflowChart.setData(new CapFlowData2(outThreeFlow, maxFlow));
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        if (pieChart != null) {
            pieChart.setData(data);
            pieChart.invalidate();
        }
    }
}
