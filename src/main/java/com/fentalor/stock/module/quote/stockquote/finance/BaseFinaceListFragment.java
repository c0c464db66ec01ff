/*
 * Base class for a fragment that shows three financial-statement summary panels: income, balance
 * sheet and cash flow. Each panel has a state container, a unit label, a year label, paired value
 * and year-on-year text views, and a selector view. initData resolves the stock, initView binds
 * the panels in a fixed order and then calls the subclass's loadFinanceData, and refresh repeats
 * that load. Subclasses fill the protected views through showValue and showPercent, which print
 * "--" for invalid numbers. Tapping a panel header opens the web detail page for that statement
 * type.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.QuoteNumberFormat;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public abstract  class BaseFinaceListFragment extends BaseFragment implements RefreshableFragment {
    protected TextView profitYear;
    protected TextView profitUnit;
    /**
     * Each declaration pairs a metric's year-on-year view with its value view; bindProfitViews
     * fills both.
     */
    protected TextView totalRevenuesYoy, totalRevenues;
    protected TextView grossProfitYoy, grossProfit;
    protected TextView grossMarginYoy, grossMargin;
    protected TextView netIncomeYoy, netIncome;
    protected TextView netIncomeMarginYoy, netIncomeMargin;
    protected TextView roaYoy, roa;
    protected TextView roeYoy, roe;
    protected TextView epsYoy, eps;
    protected TextView liabilityYear;
    protected TextView liabilityUnit;
    protected TextView totalCurrentAssetsYoy, totalCurrentAssets;
    protected TextView totalCurrentLiabilitiesYoy, totalCurrentLiabilities;
    protected TextView currentRatioYoy, currentRatio;
    protected TextView totalAssetsYoy, totalAssets;
    protected TextView totalLiabilitiesYoy, totalLiabilities;
    protected TextView liabilitiesRatioYoy, liabilitiesRatio;
    protected TextView totalEquityYoy, totalEquity;
    protected TextView cashYear;
    protected TextView cashUnit;
    protected TextView cashFromOperationsYoy, cashFromOperations;
    protected TextView cashFromInvestingYoy, cashFromInvesting;
    protected TextView cashFromFinancingYoy, cashFromFinancing;
    protected TextView netChangeInCashYoy, netChangeInCash;
    /**
     * One state container per panel, each given its own empty-state text when bound.
     */
    protected StateLayout profitLayout;
    protected StateLayout liabilityLayout;
    protected StateLayout cashLayout;
    protected TextView profitSelect;
    protected TextView liabilitySelect;
    protected TextView cashSelect;
    /**
     * The stock whose statements are shown; initData never leaves it null, and each bind method
     * reads its id to build the detail URL.
     */
    protected Stock stock;

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            stock = getArguments().getParcelable("KEY_STOCK");
        }
        if(stock == null){
            stock = Stock.newStock("hk","HSI");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        bindProfitViews(view);
        bindLiabilityViews(view);
        bindCashViews(view);
        loadFinanceData();
    }

    /**
     * Binds the cash-flow panel: empty text, a click target for the detail page, the unit label
     * and the metric views.
     */
    protected void bindCashViews(View view) {
        cashLayout = view.findViewById(R.id.state_cash_layout);
        cashLayout.setEmptyText(R.string.has_no_cash);
        // The URL is built once here from the current stock id; a later change to stock does not
        // update the click target.
        String url = UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + stock.getId() + "&type=cashflow");
        // throttleFirst lets through only the first click in each 500 ms window, so taps at 0 ms
        // and 300 ms open one page, and a tap at 600 ms opens another.
        RxView.clicks(view.findViewById(R.id.ll_cash)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                CommonWebViewActivity.start(getContext(), getString(R.string.financial_detail), url);

            }
        });
        cashUnit = view.findViewById(R.id.tv_cash_current_ype);
        // Sets the initial unit label by formatting the default value string into the unit_str
        // template.
        cashUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, ResourceUtils.getString(R.string.stock_value_default)));
        cashYear = view.findViewById(R.id.tv_cash_year);
        cashFromOperationsYoy = view.findViewById(R.id.tv_cash_from_operations_yoy);
        cashFromOperations = view.findViewById(R.id.tv_cash_from_operations);
        cashFromInvestingYoy = view.findViewById(R.id.tv_cash_from_investing_yoy);
        cashFromInvesting = view.findViewById(R.id.tv_cash_from_investing);
        cashFromFinancingYoy = view.findViewById(R.id.tv_cash_from_financing_yoy);
        cashFromFinancing = view.findViewById(R.id.tv_cash_from_financing);
        netChangeInCashYoy = view.findViewById(R.id.tv_net_change_in_cash_yoy);
        netChangeInCash = view.findViewById(R.id.tv_net_change_in_cash);
        cashSelect = view.findViewById(R.id.tv_cash_select);
    }

    /**
     * Same steps as bindCashViews for the balance-sheet panel, whose detail page uses
     * type=balance.
     */
    protected void bindLiabilityViews(View view) {
        liabilityLayout = view.findViewById(R.id.state_liability_layout);
        liabilityLayout.setEmptyText(R.string.has_no_liability);
        String url = UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + stock.getId() + "&type=balance");
        RxView.clicks(view.findViewById(R.id.ll_liability)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                CommonWebViewActivity.start(getContext(), getString(R.string.financial_detail), url);

            }
        });
        liabilityUnit = view.findViewById(R.id.tv_liability_current_ype);
        liabilityUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, ResourceUtils.getString(R.string.stock_value_default)));
        liabilityYear = view.findViewById(R.id.tv_liability_year);
        totalCurrentAssetsYoy = view.findViewById(R.id.tv_total_current_assets_yoy);
        totalCurrentAssets = view.findViewById(R.id.total_current_assets);
        totalCurrentLiabilitiesYoy = view.findViewById(R.id.tv_total_current_liabilities_yoy);
        totalCurrentLiabilities = view.findViewById(R.id.tv_total_current_liabilities);
        currentRatioYoy = view.findViewById(R.id.tv_current_ratio_yoy);
        currentRatio = view.findViewById(R.id.tv_current_ratio);
        totalAssetsYoy = view.findViewById(R.id.tv_total_assets_yoy);
        totalAssets = view.findViewById(R.id.tv_total_assets);
        totalLiabilitiesYoy = view.findViewById(R.id.tv_total_liabilities_yoy);
        totalLiabilities = view.findViewById(R.id.tv_total_liabilities);
        liabilitiesRatioYoy = view.findViewById(R.id.tv_liabilities_ratio_yoy);
        liabilitiesRatio = view.findViewById(R.id.tv_liabilities_ratio);
        totalEquityYoy = view.findViewById(R.id.tv_total_equity_yoy);
        totalEquity = view.findViewById(R.id.tv_total_equity);
        liabilitySelect = view.findViewById(R.id.tv_liability_select);
    }

    /**
     * Same steps as bindCashViews for the income panel, whose detail page uses type=income.
     */
    protected void bindProfitViews(View view) {
        profitLayout = view.findViewById(R.id.state_profit_layout);
        profitLayout.setEmptyText(R.string.has_no_profit);
        String url = UrlConfig.buildUrl("/webapp/market/finance.html?symbol=" + stock.getId() + "&type=income");
        RxView.clicks(view.findViewById(R.id.ll_profit)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                CommonWebViewActivity.start(getContext(), getString(R.string.financial_detail), url);

            }
        });
        profitUnit = view.findViewById(R.id.tv_profit_current_type);
        profitUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, ResourceUtils.getString(R.string.stock_value_default)));
        profitYear = view.findViewById(R.id.tv_profit_year);
        totalRevenuesYoy = view.findViewById(R.id.tv_total_revenues_yoy);
        totalRevenues = view.findViewById(R.id.tv_total_revenues);
        grossProfitYoy = view.findViewById(R.id.tv_gross_profit_yoy);
        grossProfit = view.findViewById(R.id.tv_gross_profit);
        grossMarginYoy = view.findViewById(R.id.tv_gross_margin_yoy);
        grossMargin = view.findViewById(R.id.tv_gross_margin);
        netIncomeYoy = view.findViewById(R.id.tv_net_income_yoy);
        netIncome = view.findViewById(R.id.tv_net_income);
        netIncomeMarginYoy = view.findViewById(R.id.tv_net_income_margin_yoy);
        netIncomeMargin = view.findViewById(R.id.tv_net_income_margin);
        roaYoy = view.findViewById(R.id.tv_roa_yoy);
        roa = view.findViewById(R.id.tv_roa);
        roeYoy = view.findViewById(R.id.tv_roe_yoy);
        roe = view.findViewById(R.id.tv_roe);
        epsYoy = view.findViewById(R.id.tv_eps_yoy);
        eps = view.findViewById(R.id.tv_eps);
        profitSelect = view.findViewById(R.id.tv_profit_select);
    }

    /**
     * Supplied by subclasses to fetch and display the figures; initView calls it once, and refresh
     * calls it again later.
     */
    protected abstract void loadFinanceData();

    /**
     * A value counts as empty exactly when QuoteNumberFormat.isValid rejects it.
     */
    public boolean isEmptyValue(double value) {
        return !QuoteNumberFormat.isValid(value);
    }

    public void showValue(double value, TextView target) {
        // An empty value shows "--" instead of a formatted number, so an invalid value is never
        // printed as digits.
        if (isEmptyValue(value)) {
            target.setText("--");
        } else {
            target.setText(QuoteFormatter.format(value));
        }
    }

    @Override
    public void refresh() {
        loadFinanceData();
    }

    public void showPercent(double value, TextView target) {
        if (isEmptyValue(value)) {
            target.setText("--");
        } else {
            // The value is treated as already in percent units: it is formatted to two decimals
            // and given a % suffix with no scaling by 100.
            target.setText(NumberFormatUtils.formatDecimal(2, value) + "%");
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(activity, R.anim.left_in_right);
        }
        return null;
    }

}
