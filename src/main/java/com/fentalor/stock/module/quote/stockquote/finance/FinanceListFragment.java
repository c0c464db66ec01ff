/*
 * Shows a stock's income, balance-sheet and cash-flow figures as three sections, each loaded on
 * its own with its own period type, range and state layout. loadFinanceData starts all three
 * requests. Each load method checks the stock id, calls the NewsHttpLoader and passes the response
 * to its bind method. The bind method fills that section's text views and switches its layout to
 * content, empty, error or no-network. One FinancialQuarterPopup serves all three sections: a
 * selector click primes it with that section's current code and index, and onSortSelected writes
 * the picked code back into that section's fields and reloads only that section.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyCodes;
import com.fentalor.stock.module.quote.stockquote.api.response.BaseFinance;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceCashTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLiabilityTextResponse;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.quote.stockquote.views.FinancialQuarterPopup;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class FinanceListFragment extends BaseFinaceListFragment implements RefreshableFragment {
    private TextView ebitdaView;
    private TextView ebitdaYoyView;
    private TextView ebitdaMarginView;
    private TextView ebitdaMarginYoyView;
    private NewsHttpLoader financeLoader;
    /**
     * Per-section period code sent as the type parameter. The default "4" matches the range
     * default of "1" below, following the same mapping onSortSelected applies.
     */
    private String incomeType = "4";
    private String liabilityType = "4";
    private String cashType = "4";

    /**
     * Per-section range sent with the request, always derived from the matching type code in
     * onSortSelected: "4" gives "1", "2" gives "10", and any other code gives "2".
     */
    private String incomeRange = "1";
    private String liabilityRange = "1";
    private String cashRange = "1";
    /**
     * Shared by all three sections, so which section a selection belongs to is known only from the
     * index the click handler passed to selectQuarter just before showing it.
     */
    private FinancialQuarterPopup sortPopup;

    @Override
    protected void initView(View rootView) {
        financeLoader = new NewsHttpLoader();
        super.initView(rootView);
        // The listener receives the chosen item, and onSortSelected decides from the popup's own
        // state which section to update.
        sortPopup = new FinancialQuarterPopup(activity, 0, (position, typeItem) -> onSortSelected(position, typeItem));
        sortPopup.setDimBackground(true);
    }

    // Popup index 0: income, 1: liability, otherwise cash flow
    private void onSortSelected(int position, FinancialQuarterPopup.QuarterItem typeItem) {
        // The index read here is the one set by the last selectQuarter call: 0 from the profit
        // selector, 1 from the liability selector, 2 from the cash selector.
        if (sortPopup.getYear() == 0) {
            incomeType = typeItem.getCode();
            profitSelect.setText(typeItem.getName());
            // Example: picking an item with code "2" stores incomeType "2" and incomeRange "10",
            // then requests income with both. Any code other than "4" or "2" falls to range "2".
            if(TextUtils.equals(incomeType,"4")){
                incomeRange = "1";
            }else if(TextUtils.equals(incomeType,"2")){
                incomeRange = "10";
            }else{
                incomeRange = "2";
            }
            // Only this section is refetched; the other two keep their current data and layout
            // state.
            loadIncome();
        } else if (sortPopup.getYear() == 1) {
            liabilityType = typeItem.getCode();
            liabilitySelect.setText(typeItem.getName());
            if(TextUtils.equals(liabilityType,"4")){
                liabilityRange = "1";
            }else if(TextUtils.equals(liabilityType,"2")){
                liabilityRange = "10";
            }else{
                liabilityRange = "2";
            }
            loadLiability();
        } else {
            cashType = typeItem.getCode();
            cashSelect.setText(typeItem.getName());
            if(TextUtils.equals(cashType,"4")){
                cashRange = "1";
            }else if(TextUtils.equals(cashType,"2")){
                cashRange = "10";
            }else{
                cashRange = "2";
            }
            loadCashFlow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance_list;
    }

    @Override
    protected void loadFinanceData() {
        // The three requests are independent and not ordered: each section binds whenever its own
        // response arrives.
        loadIncome();
        loadLiability();
        loadCashFlow();
    }

    @Override
    protected void bindCashViews(View rootView) {
        super.bindCashViews(rootView);
        // Reload shows the loading state first, then refetches with the section's current type and
        // range.
        cashLayout.setOnReloadListener(() -> {
            onCashReload();
        });
        cashSelect.setOnClickListener(this::onCashSortClick);


    }

    @Override
    protected void bindLiabilityViews(View rootView) {
        super.bindLiabilityViews(rootView);
        liabilityLayout.setOnReloadListener(() -> {
            onLiabilityReload();
        });
        liabilitySelect.setOnClickListener(this::onLiabilitySortClick);
    }

    @Override
    protected void bindProfitViews(View rootView) {
        super.bindProfitViews(rootView);
        profitLayout.setOnReloadListener(() -> {
            onIncomeReload();
        });
        // The EBITDA views are bound here, after the base profit views, because bindIncomeResponse
        // writes to them along with the inherited profit fields.
        ebitdaYoyView = rootView.findViewById(R.id.tv_ebitda_yoy);
        ebitdaView = rootView.findViewById(R.id.tv_ebitda);
        ebitdaMarginYoyView = rootView.findViewById(R.id.tv_ebitda_margin_yoy);
        ebitdaMarginView = rootView.findViewById(R.id.tv_ebitda_margin);

        profitSelect.setOnClickListener(this::onIncomeSortClick);
    }

    private void onIncomeSortClick(View v) {
        // Primes the shared popup with the income code and index 0 before showing it under the
        // profit selector, so onSortSelected routes the pick to income.
        sortPopup.selectQuarter(incomeType, 0);
        sortPopup.showAsDropDown(profitSelect);
    }

    private void onIncomeReload() {
        // Unlike refresh, a manual reload switches the layout to loading before the request
        // starts.
        profitLayout.showLoading();
        loadIncome();
    }

    private void onLiabilitySortClick(View v) {
        sortPopup.selectQuarter(liabilityType, 1);
        sortPopup.showAsDropDown(liabilitySelect);
    }

    private void onLiabilityReload() {
        liabilityLayout.showLoading();
        loadLiability();
    }

    private void onCashSortClick(View v) {
        sortPopup.selectQuarter(cashType, 2);
        sortPopup.showAsDropDown(cashSelect);
    }

    private void onCashReload() {
        cashLayout.showLoading();
        loadCashFlow();
    }


    private void loadIncome() {
        // With no stock or an empty id, nothing is requested and the layout is left in whatever
        // state it already had.
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        // bindToLifecycle ties the subscription to the fragment lifecycle, and retry(3)
        // resubscribes up to three more times on error, so onFailed runs only after four failed
        // attempts.
        financeLoader.getFinanceIncome(stock.getId(), incomeType, incomeRange)
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<FinanceIncomeTextResponse>>() {
                    @Override
                    public void onFailed(Throwable error) {
                        super.onFailed(error);
                        // Failure is reported as no-network when the device has no connection, and
                        // as a generic error otherwise.
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            profitLayout.showError();
                        } else {
                            profitLayout.showNoNetwork();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<FinanceIncomeTextResponse> response) {
                        super.onResponse(response);
                        bindIncomeResponse(response);
                    }
                });
    }

    private void bindIncomeResponse(BaseResponse<FinanceIncomeTextResponse> response) {
        // Content is shown whenever the call succeeds with non-null data, even if both the income
        // bean and the year-on-year block are null. A failed call and null data both end in the
        // empty state.
        if (response.isSuccess()) {
            FinanceIncomeTextResponse data = response.getData();
            if (data != null) {
                FinanceIncomeTextResponse.IncomeBean incomeBean = data.getIncomeBean();
                FinanceIncomeTextResponse.YearOnYear yearOnYear = data.getYearOnYear();
                if (incomeBean != null) {
                    String currencyName = incomeBean.getCurrencyName();
                    // An empty currency name from the server falls back to a lookup by currency
                    // type. If that lookup gives null, the unit label keeps its previous text.
                    if (TextUtils.isEmpty(currencyName)) {
                        currencyName = CurrencyCodes.getCurrencyName(incomeBean.getCurrencyType());
                    }
                    if (currencyName != null) {
                        profitUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, currencyName));
                    }

                    // Absolute amounts go through showValue and ratios or year-on-year changes
                    // through showPercent. ROA and ROE are shown as percentages, while EPS is
                    // shown as a value.
                    setEndDateText(incomeBean, profitYear);
                    showValue(incomeBean.getTotalRevenues(), totalRevenues);
                    showValue(incomeBean.getGrossProfit(), grossProfit);
                    showPercent(incomeBean.getGrossMargin(), grossMargin);
                    showValue(incomeBean.getEbitda(), ebitdaView);
                    showPercent(incomeBean.getEbitdaMargin(), ebitdaMarginView);
                    showValue(incomeBean.getNetIncome(), netIncome);
                    showPercent(incomeBean.getNetIncomeMargin(), netIncomeMargin);
                    showPercent(incomeBean.getRoa(), roa);
                    showPercent(incomeBean.getRoe(), roe);
                    showValue(incomeBean.getEps(), eps);
                }
                if (yearOnYear != null) {
                    showPercent(yearOnYear.getTotalRevenuesYoy(), totalRevenuesYoy);
                    showPercent(yearOnYear.getGrossProfitYoy(), grossProfitYoy);
                    showPercent(yearOnYear.getGrossMarginYoy(), grossMarginYoy);
                    showPercent(yearOnYear.getEbitdaYoy(), ebitdaYoyView);
                    showPercent(yearOnYear.getEbitdaMarginYoy(), ebitdaMarginYoyView);
                    showPercent(yearOnYear.getNetIncomeYoy(), netIncomeYoy);
                    showPercent(yearOnYear.getNetIncomeMarginYoy(), netIncomeMarginYoy);
                    showPercent(yearOnYear.getRoaYoy(), roaYoy);
                    showPercent(yearOnYear.getRoeYoy(), roeYoy);
                    showPercent(yearOnYear.getEpsYoy(), epsYoy);
                }
                profitLayout.showContent();
            } else {
                profitLayout.showEmpty();
            }
        } else {
            profitLayout.showEmpty();
        }
    }

    private void loadLiability() {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        // Same guard, lifecycle binding, retry count and failure handling as loadIncome, using the
        // liability type and range.
        financeLoader.getFinanceLiability(stock.getId(), liabilityType, liabilityRange)
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<FinanceLiabilityTextResponse>>() {
                    @Override
                    public void onFailed(Throwable error) {
                        super.onFailed(error);
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            liabilityLayout.showError();
                        } else {
                            liabilityLayout.showNoNetwork();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<FinanceLiabilityTextResponse> response) {
                        super.onResponse(response);
                        bindLiabilityResponse(response);
                    }
                });
    }

    private void bindLiabilityResponse(BaseResponse<FinanceLiabilityTextResponse> response) {
        // Follows the same success, null-data and currency-fallback rules as bindIncomeResponse.
        // The current and liabilities ratios use showPercent.
        if (response.isSuccess()) {
            FinanceLiabilityTextResponse data = response.getData();
            if (data != null) {
                FinanceLiabilityTextResponse.LiabilityBean liabilityBean = data.getLiabilityBean();
                FinanceLiabilityTextResponse.YearOnYear yearOnYear = data.getYearOnYear();

                if (liabilityBean != null) {
                    String currencyName = liabilityBean.getCurrencyName();
                    if (TextUtils.isEmpty(currencyName)) {
                        currencyName = CurrencyCodes.getCurrencyName(liabilityBean.getCurrencyType());
                    }
                    if (currencyName != null) {
                        liabilityUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, currencyName));
                    }

                    setEndDateText(liabilityBean, liabilityYear);
                    showValue(liabilityBean.getTotalCurrentAssets(), totalCurrentAssets);
                    showValue(liabilityBean.getTotalCurrentLiabilities(), totalCurrentLiabilities);
                    showPercent(liabilityBean.getCurrentRatio(), currentRatio);
                    showValue(liabilityBean.getTotalAssets(), totalAssets);
                    showValue(liabilityBean.getTotalLiabilities(), totalLiabilities);
                    showPercent(liabilityBean.getTotalLiabilitiesRatio(), liabilitiesRatio);
                    showValue(liabilityBean.getTotalEquity(), totalEquity);
                }
                if (yearOnYear != null) {
                    showPercent(yearOnYear.getTotalCurrentAssetsYoy(), totalCurrentAssetsYoy);
                    showPercent(yearOnYear.getTotalCurrentLiabilitiesYoy(), totalCurrentLiabilitiesYoy);
                    showPercent(yearOnYear.getCurrentRatioYoy(), currentRatioYoy);
                    showPercent(yearOnYear.getTotalAssetsYoy(), totalAssetsYoy);
                    showPercent(yearOnYear.getTotalLiabilitiesYoy(), totalLiabilitiesYoy);
                    showPercent(yearOnYear.getTotalLiabilitiesRatioYoy(), liabilitiesRatioYoy);
                    showPercent(yearOnYear.getTotalEquityYoy(), totalEquityYoy);
                }
                liabilityLayout.showContent();
            } else {
                liabilityLayout.showEmpty();
            }
        } else {
            liabilityLayout.showEmpty();
        }
    }

    private void loadCashFlow() {
        // The same guard and request pattern as the other two sections, for cash-flow data with
        // cashType and cashRange.
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        financeLoader.getFinanceCash(stock.getId(), cashType, cashRange)
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<FinanceCashTextResponse>>() {
                    @Override
                    public void onFailed(Throwable error) {
                        super.onFailed(error);
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            cashLayout.showError();
                        } else {
                            cashLayout.showNoNetwork();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<FinanceCashTextResponse> response) {
                        super.onResponse(response);
                        bindCashResponse(response);
                    }
                });
    }

    private void bindCashResponse(BaseResponse<FinanceCashTextResponse> response) {
        // Cash flow has only four amounts and their year-on-year changes. The content and empty
        // rules match the other two sections.
        if (response.isSuccess()) {
            FinanceCashTextResponse data = response.getData();
            if (data != null) {

                FinanceCashTextResponse.CashBean cashBean = data.getCashBean();
                FinanceCashTextResponse.YearOnYear yearOnYear = data.getYearOnYear();

                if (cashBean != null) {
                    String currencyName = cashBean.getCurrencyName();
                    if (TextUtils.isEmpty(currencyName)) {
                        currencyName = CurrencyCodes.getCurrencyName(cashBean.getCurrencyType());
                    }
                    if (currencyName != null) {
                        cashUnit.setText(ResourceUtils.getFormattedString(R.string.unit_str, currencyName));
                    }

                    setEndDateText(cashBean, cashYear);
                    showValue(cashBean.getCashFromOperations(), cashFromOperations);
                    showValue(cashBean.getCashFromInvesting(), cashFromInvesting);
                    showValue(cashBean.getCashFromFinancing(), cashFromFinancing);
                    showValue(cashBean.getNetChangeInCash(), netChangeInCash);
                }
                if (yearOnYear != null) {
                    showPercent(yearOnYear.getCashFromOperationsYoy(), cashFromOperationsYoy);
                    showPercent(yearOnYear.getCashFromInvestingYoy(), cashFromInvestingYoy);
                    showPercent(yearOnYear.getCashFromFinancingYoy(), cashFromFinancingYoy);
                    showPercent(yearOnYear.getNetChangeInCashYoy(), netChangeInCashYoy);
                }
                cashLayout.showContent();
            } else {
                cashLayout.showEmpty();
            }
        } else {
            cashLayout.showEmpty();
        }
    }

    /**
     * Does nothing when either the finance bean or the target view is null. All three sections
     * share it because their beans are BaseFinance.
     */
    private void setEndDateText(BaseFinance finance, TextView tvCashYear) {
        if (finance != null) {
            if (tvCashYear != null) {
                // Reformats the end date from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", which drops
                // the time part, and wraps it in parentheses.
                tvCashYear.setText(String.format("(%s)", DateUtils.formatDate(finance.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
            }
        }
    }

    @Override
    public void refresh() {
        // Refetches all three sections without showing loading first, so existing content stays on
        // screen until new responses bind over it.
        loadFinanceData();
    }
}
