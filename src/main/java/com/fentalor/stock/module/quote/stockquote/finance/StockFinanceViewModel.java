/*
 * Each of the three public load methods asks the loader for one statement of the current stock for
 * the given quarter, and it observes the reply on the main thread. The shared Loaded observer
 * reduces every outcome to a single accept call: the response data on success, or null on an
 * error, a null response or a failure flag. Each accept builds a fresh model, scales the amounts
 * by one divisor from unit, and posts the model to that chart's LiveData, so observers receive a
 * model with hasData false instead of silence when a load fails. Every subscription goes into one
 * composite that onCleared empties. A new load of a chart first disposes that chart's previous
 * request.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.module.quote.QuoteNumberFormat;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceCashResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLiabilityResponse;
import com.fentalor.stock.module.quote.stockquote.model.BalanceModel;
import com.fentalor.stock.module.quote.stockquote.model.CashflowModel;
import com.fentalor.stock.module.quote.stockquote.model.IncomeModel;
import com.fentalor.stock.module.quote.view.finance.ChartSeries;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Loads the three statement charts of the finance page for one quarter type ("1" to "4") and
 * turns them into chart models: series in a shared unit, period labels and the latest figures.
 */
public class StockFinanceViewModel extends ViewModel {
    /**
     * Must be set before any load; while it is null, all three load methods return without
     * requesting anything.
     */
    public Stock stock;
    private final NewsHttpLoader loader = new NewsHttpLoader();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<BalanceModel> balanceData = new MutableLiveData<>();
    private final MutableLiveData<IncomeModel> incomeData = new MutableLiveData<>();
    private final MutableLiveData<CashflowModel> cashflowData = new MutableLiveData<>();
    /**
     * Each field holds the subscription of the latest request for its chart, so that the next load
     * of the same chart can cancel it.
     */
    private Disposable balanceDisposable, incomeDisposable, cashflowDisposable;

    public MutableLiveData<BalanceModel> getBalanceData() {
        return balanceData;
    }

    public MutableLiveData<IncomeModel> getIncomeData() {
        return incomeData;
    }

    public MutableLiveData<CashflowModel> getCashflowData() {
        return cashflowData;
    }

    /**
     * Every callback runs the NextObserver behaviour first and then adds its own, so subclasses
     * only supply accept.
     */
    private abstract class Loaded<T> extends NextObserver<BaseResponse<T>> {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Tracked here so that onCleared disposes a request still in flight when the view
            // model goes away.
            disposables.add(d);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Publishing an empty model on error means the page always gets a result; accept must
            // therefore handle null.
            accept(null);
        }

        @Override
        public void onNext(BaseResponse<T> response) {
            super.onNext(response);
            // A reply that is null or not successful is treated the same as an error.
            accept(response != null && response.isSuccess() ? response.getData() : null);
        }

        abstract void accept(T data);
    }

    public void loadBalance(String quarter) {
        if (stock == null) {
            return;
        }
        // CompositeDisposable.remove also disposes, so the older request's reply is no longer
        // delivered and cannot overwrite the newer one.
        if (balanceDisposable != null) {
            disposables.remove(balanceDisposable);
        }
        loader.getFinanceLiability(stock.getId(), quarter).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Loaded<FinanceLiabilityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // super runs first, so the disposable is already in the composite when it
                        // is remembered for the next reload.
                        super.onSubscribe(d);
                        balanceDisposable = d;
                    }

                    @Override
                    void accept(FinanceLiabilityResponse data) {
                        BalanceModel model = new BalanceModel();
                        // A null data object and an empty list both give hasData false, and the
                        // model is posted with only its empty defaults.
                        List<FinanceLiabilityResponse.ItemBean> list = data == null ? null : data.getList();
                        model.hasData = list != null && !list.isEmpty();
                        if (model.hasData) {
                            // Assets and liabilities are interleaved, two per period (period i at
                            // 2i and 2i+1), so unit sees both series and picks one divisor for
                            // both; three periods give six values.
                            double[] all = new double[list.size() * 2];
                            for (int i = 0; i < list.size(); i++) {
                                all[2 * i] = list.get(i).getTotalAssets();
                                all[2 * i + 1] = list.get(i).getTotalLiabilities();
                            }
                            model.ratio = unit(all, data.getCurrencyName());
                            // m divides every amount below; for example, assets of 3.2e9 with an m
                            // of 1e8 would chart as 32.0 and display as "32.00".
                            double m = model.ratio.getValue();
                            for (FinanceLiabilityResponse.ItemBean item : list) {
                                model.labels.add(item.getLabel());
                                model.assetsSeries.addValue(item.getTotalAssets() / m);
                                model.liabilitiesSeries.addValue(item.getTotalLiabilities() / m);
                                // The liabilities ratio is a percentage and is charted without
                                // scaling.
                                model.ratioSeries.addValue(item.getLiabilitiesRatio());
                            }
                            // The summary values come from the last list element, which matches
                            // the last label added to the chart.
                            FinanceLiabilityResponse.ItemBean last = list.get(list.size() - 1);
                            model.valueOne = NumberFormatUtils.formatDecimal(2, last.getTotalAssets() / m);
                            model.valueTwo = NumberFormatUtils.formatDecimal(2, last.getTotalLiabilities() / m);
                            // Two decimals plus a percent sign; the ratio is not divided by m.
                            model.valueThree = NumberFormatUtils.formatDecimal(2, last.getLiabilitiesRatio()) + "%";
                            model.reportDate = last.getEndDate();
                        }
                        // observeOn guarantees this setValue runs on the main thread, as LiveData
                        // requires.
                        balanceData.setValue(model);
                    }
                });
    }

    public void loadIncome(String quarter) {
        if (stock == null) {
            return;
        }
        if (incomeDisposable != null) {
            disposables.remove(incomeDisposable);
        }
        loader.getFinanceIncome(stock.getId(), quarter).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Loaded<FinanceIncomeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        incomeDisposable = d;
                    }

                    @Override
                    void accept(FinanceIncomeResponse data) {
                        IncomeModel model = new IncomeModel();
                        List<FinanceIncomeResponse.ItemBean> list = data == null ? null : data.getList();
                        model.hasData = list != null && !list.isEmpty();
                        if (model.hasData) {
                            // Same layout as the balance sheet: revenue at 2i and net income at
                            // 2i+1, so both series share one unit.
                            double[] all = new double[list.size() * 2];
                            for (int i = 0; i < list.size(); i++) {
                                all[2 * i] = list.get(i).getRevenue();
                                all[2 * i + 1] = list.get(i).getNetIncome();
                            }
                            model.ratio = unit(all, data.getCurrencyName());
                            double m = model.ratio.getValue();
                            for (FinanceIncomeResponse.ItemBean item : list) {
                                model.labels.add(item.getLabel());
                                model.businessIncomeSeries.addValue(item.getRevenue() / m);
                                model.netIncomeSeries.addValue(item.getNetIncome() / m);
                                // The margin is charted as received, without dividing by m.
                                model.netIncomeMarginSeries.addValue(item.getNetIncomeMargin());
                            }
                            FinanceIncomeResponse.ItemBean last = list.get(list.size() - 1);
                            model.valueOne = NumberFormatUtils.formatDecimal(2, last.getRevenue() / m);
                            model.valueTwo = NumberFormatUtils.formatDecimal(2, last.getNetIncome() / m);
                            // Only the margin gets the percent sign; revenue and net income are
                            // scaled amounts.
                            model.valueThree = NumberFormatUtils.formatDecimal(2, last.getNetIncomeMargin()) + "%";
                            model.reportDate = last.getEndDate();
                        }
                        incomeData.setValue(model);
                    }
                });
    }

    public void loadCashflow(String quarter) {
        if (stock == null) {
            return;
        }
        if (cashflowDisposable != null) {
            disposables.remove(cashflowDisposable);
        }
        loader.getFinanceCash(stock.getId(), quarter).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Loaded<FinanceCashResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        cashflowDisposable = d;
                    }

                    @Override
                    void accept(FinanceCashResponse data) {
                        CashflowModel model = new CashflowModel();
                        List<FinanceCashResponse.ItemBean> list = data == null ? null : data.getList();
                        model.hasData = list != null && !list.isEmpty();
                        if (model.hasData) {
                            // Three values per period here (operating at 3i, investing at 3i+1,
                            // financing at 3i+2), so two periods give six values and all three
                            // flows share one unit.
                            double[] all = new double[list.size() * 3];
                            for (int i = 0; i < list.size(); i++) {
                                all[3 * i] = list.get(i).getOperating();
                                all[3 * i + 1] = list.get(i).getInvesting();
                                all[3 * i + 2] = list.get(i).getFinancing();
                            }
                            model.ratio = unit(all, data.getCurrencyName());
                            double m = model.ratio.getValue();
                            for (FinanceCashResponse.ItemBean item : list) {
                                model.labels.add(item.getLabel());
                                model.manageSeries.addValue(item.getOperating() / m);
                                model.investSeries.addValue(item.getInvesting() / m);
                                model.financingSeries.addValue(item.getFinancing() / m);
                            }
                            FinanceCashResponse.ItemBean last = list.get(list.size() - 1);
                            model.valueOne = NumberFormatUtils.formatDecimal(2, last.getOperating() / m);
                            model.valueTwo = NumberFormatUtils.formatDecimal(2, last.getInvesting() / m);
                            // Unlike the other two charts, the third value is an amount, so it is
                            // divided by m and has no percent sign.
                            model.valueThree = NumberFormatUtils.formatDecimal(2, last.getFinancing() / m);
                            model.reportDate = last.getEndDate();
                        }
                        cashflowData.setValue(model);
                    }
                });
    }

    /**
     * QuoteNumberFormat chooses the unit from all values at once, and the result is tagged with
     * the response's currency name before being stored in the model.
     */
    private static FinanceRatio unit(double[] values, String currencyName) {
        FinanceRatio ratio = QuoteNumberFormat.buildUnitInfo("0", values);
        ratio.setCurrency(currencyName);
        return ratio;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every tracked request while leaving the composite usable.
        disposables.clear();
    }
}
