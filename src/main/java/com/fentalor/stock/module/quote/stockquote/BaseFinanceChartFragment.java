/*
 * Base for a finance chart screen: it binds a title area with a quarter selector, three
 * title/value pairs and a chart view, and leaves data loading and the detail link to subclasses.
 * Choosing a quarter in the popup stores its code, updates the selector label and the chart's
 * quarter name, then calls loadData again; loadData also runs once in onViewCreated. The
 * StockFinanceViewModel comes from the nearest ancestor FinanceFragment when there is one, so
 * charts under it share that instance, and is otherwise scoped to this fragment. Tapping the title
 * row opens a web page at the subclass's detail URL.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.finance.StockFinanceViewModel;
import com.fentalor.stock.module.quote.stockquote.port.fragment.FinanceFragment;
import com.fentalor.stock.module.quote.stockquote.views.FinancialQuarterPopup;
import com.fentalor.stock.module.quote.view.finance.FinanceChartView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public abstract class BaseFinanceChartFragment extends BaseFragment {

    // 标题部分
    protected TextView titleView;
    protected TextView reportDateView;
    protected TextView reportSelectView;
    protected FinancialQuarterPopup quarterPopup;

    // 图表部分
    protected TextView titleOneView;
    protected TextView valueOneView;
    protected TextView titleTwoView;
    protected TextView valueTwoView;
    protected TextView priceUnitView;
    protected TextView titleThreeView;
    protected TextView valueThreeView;
    protected FinanceChartView chartView;

    // 当前得季度代码
    protected String quarterCode = "4";
    /**
     * Stays null when initView returns early for lack of an activity, so subclasses must not
     * assume it is set.
     */
    protected StockFinanceViewModel financeViewModel;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_finance_chart;
    }

    private void showQuarterPicker(View view) {
        // Always anchored to the selector text, whichever view was clicked.
        quarterPopup.showAsDropDown(reportSelectView);
    }

    private void onQuarterSelected(int pos, FinancialQuarterPopup.QuarterItem item) {
        // Subclasses read quarterCode in loadData, so it must be updated before the reload below.
        quarterCode = item.getCode();
        reportSelectView.setText(item.getName());
        chartView.setQuarterName(item.getName());

        loadData();
    }

    /**
     * Called when the view is created and after each quarter change; subclasses fetch their data
     * and fill the views here.
     */
    protected abstract void loadData();

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        titleOneView = rootView.findViewById(R.id.tv_title_one);
        titleTwoView = rootView.findViewById(R.id.tv_title_two);
        titleThreeView = rootView.findViewById(R.id.tv_title_three);
        valueOneView = rootView.findViewById(R.id.tv_one);
        valueTwoView = rootView.findViewById(R.id.tv_two);
        valueThreeView = rootView.findViewById(R.id.tv_three);
        priceUnitView = rootView.findViewById(R.id.tv_price_unit);
        chartView = rootView.findViewById(R.id.view_chart);
        titleView = rootView.findViewById(R.id.tv_title);
        reportDateView = rootView.findViewById(R.id.tv_report_date);
        reportSelectView = rootView.findViewById(R.id.tv_report_select);
        reportSelectView.setOnClickListener(this::showQuarterPicker);
        // Selections from the popup are routed to onQuarterSelected.
        quarterPopup = new FinancialQuarterPopup(activity, 0, (pos, item) -> {
            onQuarterSelected(pos, item);
        });
        quarterPopup.setDimBackground(true);

        // Without an activity, neither the ViewModel nor the title click handler is set up.
        if (getActivity() == null) {
            return;
        }
        Fragment fragment = this;
        // Walks up the parent fragments and stops at a FinanceFragment, or ends with null after
        // passing the top. For example, from this fragment to parent A to FinanceFragment B, it
        // stops at B; when there is no FinanceFragment it reaches null, and the provider below
        // falls back to this fragment.
        while (fragment != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof FinanceFragment) {
                break;
            }
        }
        // 优先使用上层 FinanceFragment 的 ViewModel
        financeViewModel = new ViewModelProvider(fragment == null ? this : fragment).get(StockFinanceViewModel.class);

        // throttleFirst drops further title taps within 500 ms of a handled one, so a quick double
        // tap opens only one page.
        RxView.clicks(rootView.findViewById(R.id.ll_title)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                CommonWebViewActivity.start(getContext(), getString(R.string.financial_detail), getDetailUrl());
            }
        });
    }

    /**
     * URL opened when the title row is tapped.
     */
    protected abstract String getDetailUrl();

    /**
     * Placeholder state: hides the chart and shows "--" in the three values, leaving the titles
     * unchanged.
     */
    public void resetValues() {
        chartView.setVisibility(View.GONE);
        valueOneView.setText("--");
        valueTwoView.setText("--");
        valueThreeView.setText("--");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load for the newly created view; later loads come from quarter changes.
        loadData();
    }

}
