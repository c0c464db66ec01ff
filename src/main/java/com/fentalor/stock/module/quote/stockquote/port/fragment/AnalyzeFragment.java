/*
 * Builds the analysis page for one stock out of view stubs, inflating only the sections that apply
 * to that stock: the broker economic block with its two child fragments, the Hong Kong or US
 * short-selling chart, the GGT holding chart and change list, the chip area and company valuation.
 * initView takes StockDetailViewModel from the nearest StockDetailFragment ancestor, and every
 * setup and load method reads viewModel.stock from it. The paged charts keep the last response
 * they received as a cursor and ask for another page when the chart's visible range shrinks. Each
 * load result then calls updateEmptyView, which shows a shared empty view when no section is
 * visible. onDestroyView resets the charts and drops the cursors, so a recreated view starts again
 * from the first page.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.response.GGTHoldChangeResponse;
import com.fentalor.stock.module.quote.api.response.GGTHoldRatioResponse;
import com.fentalor.stock.module.quote.api.response.SellingRatioResponse;
import com.fentalor.stock.module.quote.stockquote.EconomicActivity;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.GGTHoldChangeAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.ValuationResponse;
import com.fentalor.stock.module.quote.stockquote.views.StockChipView;
import com.fentalor.stock.module.quote.view.CompanyValuationView;
import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.EconomicCrossView;
import com.fentalor.stock.module.quote.view.economic.EconomicView;
import com.fentalor.stock.module.quote.view.economic.UsSellingEconomicView;
import com.fentalor.stock.module.quote.view.economic.adapter.GgtHoldRatioAdapter;
import com.fentalor.stock.module.quote.view.economic.adapter.SellingRatioAdapter;
import com.fentalor.stock.module.quote.view.economic.adapter.SellingRatioCrossView;
import com.fentalor.stock.module.quote.view.economic.adapter.UsSellingRatioAdapter;
import com.fentalor.stock.module.quote.view.economic.adapter.UsSellingRatioCrossView;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 经济信息，港股：买卖经济、经济占比
 * 伴随资金：沽空分析、港股通、场内资金、公司估值
 */
public class AnalyzeFragment extends BaseFragment {
    /**
     * Root container; its divider drawable is set in initView and set again in onRxBusVisible.
     */
    private LinearLayout contentLayout;
    /**
     * Set only when createEconomicFragment builds the buy/sell child; visibility changes and
     * economic tab state are forwarded to it.
     */
    private EconomicBuySellFragment buySellFragment;
    /**
     * chipView is filled by onChipInflated when this stub inflates; no method in this class
     * inflates it.
     */
    private ViewStub chipStub;
    private StockChipView chipView;
    /**
     * Non-null only after setupBrokerEconomic has inflated the broker stub; updateEmptyView checks
     * its visibility.
     */
    private View brokerView;
    private RadioGroup economicRadioGroup;

    /**
     * One in-flight page request per paged chart; starting a new load disposes the old one, so a
     * late response cannot overwrite the cursor.
     */
    private Disposable ggtRatioDisposable, sellingRatioDisposable, usSellingRatioDisposable;
    /**
     * Inflated section roots; each stays null when its stock check or stub lookup fails, and the
     * later code checks for that.
     */
    private View ggtGroupList, sellingRatioView, usSellingRatioView;
    private RecyclerView ggtRecyclerView;
    private EconomicView sellingRatioChart, ggtHoldChart;
    private UsSellingEconomicView usSellingRatioChart;
    private GGTHoldChangeAdapter ggtHoldChangeAdapter;
    private SellingRatioAdapter sellingRatioAdapter;
    private UsSellingRatioAdapter usSellingRatioAdapter;
    private GgtHoldRatioAdapter ggtHoldChartAdapter;
    private StateLayout ggtState, sellingRatioState, usSellingRatioState;
    /**
     * Last page received for each paged chart. It is both the paging cursor (its nextPageRef is
     * sent with the next request) and a first-page flag: null means the next response decides
     * between content and empty state.
     */
    private SellingRatioResponse sellingRatio, usSellingRatio;
    private GGTHoldRatioResponse ggtHoldRatio;



    //公司估值
    private View valuationContainer, emptyView;
    private StateLayout valuationState;
    private CompanyValuationView companyValuationView;
    private TextView historyMeanText, currencyValuationText, rationalValueText, updateTimeText;
    /**
     * One of "pe", "pb" or "ps"; it is sent to the valuation request and shown uppercased in the
     * labels.
     */
    private String valuationType = "pe";

    /**
     * Shared with the StockDetailFragment ancestor when one exists; see initView.
     */
    private StockDetailViewModel viewModel;
    private final NewsHttpLoader httpLoader = new NewsHttpLoader();
    /**
     * Kept as a field so that onDestroyView can remove this same observer instance from the tab
     * LiveData.
     */
    private final Observer<Integer> economicObserver = this::onBrokerDataChanged;

    /**
     * Hides every child fragment, then shows the one tagged for the state or adds a new one into
     * R.id.content, so each state gets one instance that is reused. State 0 maps to
     * "economic_buy_sell" and any other value to "economic_percent". The synchronous commit lets
     * the next call's findFragmentByTag see a fragment just added, and it does not throw after the
     * state has been saved.
     */
    private void switchEconomicFragment(int state) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment exists : fragmentManager.getFragments())
            transaction.hide(exists);
        String tag = economicTagFor(state);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) transaction.show(fragment);
        else transaction.add(R.id.content, createEconomicFragment(state), tag);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Resetting the chart and nulling the cursor makes the next loadGgtHoldRatio request the first
     * page and decide the state layout again.
     */
    private void clearGgtHoldChart() {
        if (ggtHoldChart != null) ggtHoldChart.reset();
        ggtHoldRatio = null;
    }

    /**
     * Same as clearGgtHoldChart, for the Hong Kong short-selling chart and its cursor.
     */
    private void clearSellingRatioChart() {
        if (sellingRatioChart != null) sellingRatioChart.reset();
        sellingRatio = null;
    }

    /**
     * Same as clearGgtHoldChart, for the US short-selling chart and its cursor.
     */
    private void clearUsSellingRatioChart() {
        if (usSellingRatioChart != null) usSellingRatioChart.reset();
        usSellingRatio = null;
    }

    /**
     * Both children get the stock under "KEY_STOCK". Only the buy/sell child is kept in a field;
     * the percent child is reached only through its tag.
     */
    private Fragment createEconomicFragment(int state) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STOCK", viewModel.stock);
        if (state != 0)
            return new EconomicPercentFragment().withArguments(bundle);
        buySellFragment = (EconomicBuySellFragment) new EconomicBuySellFragment().withArguments(bundle);
        return buySellFragment;
    }

    /**
     * 港股通 持股变化
     */
    private void loadGgtHoldChange() {
        // ggtHoldChart exists only when setupGgtHold inflated the GGT stub, so for other stocks
        // this call from initView does nothing. When it runs, it starts the chart's first page and
        // the change list side by side.
        if (ggtHoldChart == null) return;
        loadGgtHoldRatio();
        httpLoader.getGGTRatioChange(viewModel.stock.getMarket(), viewModel.stock.getCode())
                .compose(bindLifecycle()).subscribe(new ResponseCallback<BaseResponse<GGTHoldChangeResponse>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request hides the whole change list, not just its rows.
                        ggtGroupList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse<GGTHoldChangeResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess() && response.getData() != null
                                && response.getData().getList() != null
                                && !response.getData().getList().isEmpty()) {
                            // The list is shown only when the response succeeded and holds at
                            // least one row.
                            ggtGroupList.setVisibility(View.VISIBLE);
                            //布局高度
                            ViewGroup.LayoutParams layoutParams = ggtRecyclerView.getLayoutParams();
                            // Height is 35dp per row, so all rows fit without inner scrolling; for
                            // example 4 rows give 140dp converted to pixels.
                            layoutParams.height = UIUtil.dpToPx(35.0F) * response.getData().getList().size();
                            ggtRecyclerView.setLayoutParams(layoutParams);
                            ggtHoldChangeAdapter.setData(response.getData());
                        } else {
                            ggtGroupList.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 沽空分析 加载更多
     */
    private void loadSellingRatio() {
        if (sellingRatioChart == null) return;
        // A new page replaces any request still in flight, so only the newest request can set
        // sellingRatio.
        if (sellingRatioDisposable != null && !sellingRatioDisposable.isDisposed())
            sellingRatioDisposable.dispose();
        // A null cursor sends a null reference (first page). Otherwise the previous page's
        // nextPageRef is turned into a string with + "".
        String nextRef = sellingRatio == null ? null : sellingRatio.getNextPageRef() + "";
        httpLoader.getSellingRatio(viewModel.stock.getMarket(), viewModel.stock.getCode(), nextRef, "0")
                .compose(bindLifecycle()).subscribe(new ResponseCallback<BaseResponse<SellingRatioResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The disposable is captured here so the next load call can cancel this
                        // request.
                        sellingRatioDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the state layout shows its error view and the whole section is
                        // hidden, so updateEmptyView may then show the page's empty view.
                        sellingRatioState.showErrorView();
                        sellingRatioView.setVisibility(View.GONE);
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SellingRatioResponse> response) {
                        super.onSuccess(response);
                        // Only the first page decides whether the section is shown; later pages
                        // only append, even if they come back empty.
                        if (sellingRatio == null) {
                            if (response.isSuccess() && response.getData() != null && response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                                sellingRatioView.setVisibility(View.VISIBLE);
                                sellingRatioState.showCustomView();
                            } else {
                                sellingRatioView.setVisibility(View.GONE);
                                sellingRatioState.showEmptyView();
                            }
                        }
                        // Each successful response becomes the new cursor and is appended to the
                        // chart through the adapter, whether or not its list has rows.
                        if (response.isSuccess()) {
                            sellingRatio = response.getData();
                            sellingRatioAdapter.addData(sellingRatio);
                        }
                        updateEmptyView();
                    }
                });
    }

    /**
     * 加载做空数据
     */
    private void loadUsSellingRatio() {
        // Same flow as loadSellingRatio for US stocks, using getUsSellingRatio and the US chart's
        // own cursor, disposable and state views.
        if (usSellingRatioChart == null) return;
        if (usSellingRatioDisposable != null && !usSellingRatioDisposable.isDisposed())
            usSellingRatioDisposable.dispose();
        String nextRef = usSellingRatio == null ? null : usSellingRatio.getNextPageRef() + "";
        httpLoader.getUsSellingRatio(viewModel.stock.getMarket(), viewModel.stock.getCode(), nextRef, "0")
                .compose(bindLifecycle()).subscribe(new ResponseCallback<BaseResponse<SellingRatioResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        usSellingRatioDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        usSellingRatioState.showErrorView();
                        usSellingRatioView.setVisibility(View.GONE);
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SellingRatioResponse> response) {
                        super.onSuccess(response);
                        if (usSellingRatio == null) {
                            if (response.isSuccess() && response.getData() != null && response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                                usSellingRatioView.setVisibility(View.VISIBLE);
                                usSellingRatioState.showCustomView();
                            } else {
                                usSellingRatioView.setVisibility(View.GONE);
                                usSellingRatioState.showEmptyView();
                            }
                        }
                        if (response.isSuccess()) {
                            usSellingRatio = response.getData();
                            usSellingRatioAdapter.addData(usSellingRatio);
                        }
                        updateEmptyView();
                    }
                });
    }

    /**
     * Not paged: each call fetches the whole series for the current valuationType, for example
     * after a radio switch or a reload.
     */
    private void loadValuation() {
        Stock stock = viewModel.stock;
        if (!QuoteDisplayHelper.isValuationSupported(stock)) return;
        httpLoader.getValuationData(stock.getMarket(), stock.getCode(), valuationType)
                .compose(bindLifecycle()).subscribe(new NextObserver<BaseResponse<ValuationResponse>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request shows the empty view here, while a response that is not
                        // successful shows the error view below.
                        valuationState.showEmptyView();
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ValuationResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            // A successful response with no data or no beans counts as empty.
                            if (response.getData() == null || response.getData().getBeanList() == null || response.getData().getBeanList().isEmpty()) {
                                valuationState.showEmptyView();
                            } else {
                                // The first bean gives the current value and the historical mean.
                                // The last bean gives the reasonable range, written as
                                // "stdDown~stdUp", each part passed through formatNumber with 2.
                                valuationState.showCustomView();
                                //数据
                                ValuationResponse.ListBean currentBean = response.getData().getBeanList().get(0);
                                //当前估值
                                currencyValuationText.setText(NumberFormatUtils.formatNumber(2, currentBean.getValue()));
                                //历史均值
                                historyMeanText.setText(NumberFormatUtils.formatNumber(2, currentBean.getMean()));
                                //估值合理范围
                                ValuationResponse.ListBean lastBean = response.getData().getBeanList().get(response.getData().getBeanList().size() - 1);
                                // The update time is turned into a string, read with the pattern
                                // yyyyMMddHHmmssSSS and shown as yyyy/MM/dd HH:mm, which drops the
                                // seconds and milliseconds.
                                rationalValueText.setText(NumberFormatUtils.formatNumber(2, lastBean.getStdDown()) + "~" + NumberFormatUtils.formatNumber(2, lastBean.getStdUp()));
                                //数据更新日期
                                updateTimeText.setText(ResourceUtils.getFormattedString(R.string.update_date,
                                        DateUtils.formatDate(response.getData().getUpdateTime() + "", "yyyyMMddHHmmssSSS", "yyyy/MM/dd HH:mm")));
                            }
                            // The chart view gets the data on every successful response, including
                            // the empty case, so it always reflects the latest valuation type.
                            companyValuationView.setValuationData(response.getData());
                        } else {
                            valuationState.showErrorView();
                        }
                        // Runs after both branches, because the state layout change may alter
                        // which sections count as visible.
                        updateEmptyView();
                    }
                });
    }

    /**
     * Only registers the inflate listener; chipView stays null until the stub inflates.
     */
    private void setupChipStub(View view) {
        chipStub = view.findViewById(R.id.stub_chip);
        if (chipStub == null) return;
        chipStub.setOnInflateListener(this::onChipInflated);
    }

    /**
     * Runs from initView and again on every tab LiveData emission through onBrokerDataChanged.
     * Once the stub has been inflated it has left the view hierarchy, so a repeat call finds no
     * stub and returns before inflating twice. Only stocks passing isStandardHkOrType4 get this
     * section.
     */
    private void setupBrokerEconomic(View view) {
        if (view == null) return;
        Stock stock = viewModel.stock;
        if (!QuoteDisplayHelper.isStandardHkOrType4(stock)) return;
        ViewStub stubBroker = view.findViewById(R.id.stub_broker);
        if (stubBroker == null) return;
        brokerView = stubBroker.inflate();
        // The tip text opens an explanation dialog; the arrow opens EconomicActivity with the tab
        // that is checked at that moment.
        brokerView.findViewById(R.id.economic_tv).setOnClickListener(this::onEconomicTipClicked);
        brokerView.findViewById(R.id.arrow_economic).setOnClickListener((v) -> onEconomicArrowClicked(stock, v));
        economicRadioGroup = brokerView.findViewById(R.id.economic_radio_group);
        economicRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onEconomicRadioChanged(group, checkedId));
        // The buy/sell child is shown first; radio changes switch between state 0 and 1 from then
        // on.
        switchEconomicFragment(0);
        updateEmptyView();
    }

    /**
     * Only inflates and wires the GGT section; the first load is started by loadGgtHoldChange at
     * the end of initView.
     */
    private void setupGgtHold(View view) {
        if (!QuoteDisplayHelper.isStandardGgt(viewModel.stock)) return;
        ViewStub stubGgt = view.findViewById(R.id.stub_ggt);
        if (stubGgt == null) return;
        View inflate = stubGgt.inflate();
        inflate.findViewById(R.id.ggt_hold_title).setOnClickListener(this::showGgtHoldTip);
        ggtGroupList = inflate.findViewById(R.id.ggt_group_list);
        ggtHoldChart = inflate.findViewById(R.id.ggt_hold_chart);
        ggtState = inflate.findViewById(R.id.ggt_state_chart);
        // Reload clears the cursor before loading, so the state layout is decided again from a
        // fresh first page.
        ggtState.setOnReloadListener(this::onGgtReload);
        ggtHoldChartAdapter = new GgtHoldRatioAdapter(ggtHoldChart);
        EconomicCrossView crossView = inflate.findViewById(R.id.ggt_hold_cross);
        // The chart is reset before it is configured, so it starts empty and bound to the current
        // stock.
        ggtHoldChart.reset();
        ggtHoldChart.setStock(viewModel.stock);
        ggtHoldChart.setAutoHideCrossLine(true);
        ggtHoldChart.setHardwareAccelerationEnabled(false);
        ggtHoldChart.setTextHeight(KLineStyle.toPixels(20.0F));
        ggtHoldChart.setOnKLineListener(new EconomicView.OnKLineListener() {

            @Override
            public void onRangeChanged(int min, int size, int maxSize, boolean last) {
                // Paging trigger: when the chart reports a range size of 20 or fewer and the last
                // page says more data exists, the next page is requested. For example, a size of
                // 15 with hasMore true requests the page after ggtHoldRatio's nextPageRef.
                if (size <= 20 && ggtHoldRatio != null && ggtHoldRatio.isHasMore()) loadGgtHoldRatio();
            }

            @Override
            public void onCrossLineChanged(int index, @Nullable CrossData currentData, @Nullable CrossData prevData, boolean left) {
                // The cross info box is hidden when there is no cross data. Otherwise it is pinned
                // to the chart's end edge when left is true and to its start edge when false. The
                // opposite constraint is unset first, because setting both would stretch or center
                // the box between them.
                if (currentData == null) {
                    crossView.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) crossView.getLayoutParams();
                    if (left) {
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.endToEnd = ggtHoldChart.getId();
                    } else {
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.startToStart = ggtHoldChart.getId();
                    }
                    crossView.setLayoutParams(layoutParams);
                    crossView.setVisibility(View.VISIBLE);
                    crossView.setCrossData(currentData);
                }
            }
        });
        // The change list uses the host activity field inherited from BaseFragment for its layout
        // manager and adapter.
        ggtRecyclerView = inflate.findViewById(R.id.ggt_recycler_view);
        ggtRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ggtHoldChangeAdapter = new GGTHoldChangeAdapter(activity);
        ggtRecyclerView.setAdapter(ggtHoldChangeAdapter);
    }

    /**
     * Only standard Hong Kong stocks get this section; unlike the GGT section, its first page is
     * requested at the end of this method.
     */
    private void setupSellingRatio(View view) {
        if (!viewModel.stock.isHKStock() || !viewModel.stock.isStandStock()) return;
        ViewStub stubChart = view.findViewById(R.id.stub_selling_ratio);
        if (stubChart == null) return;
        sellingRatioView = stubChart.inflate();
        sellingRatioView.findViewById(R.id.selling_ratio_title).setOnClickListener(this::showShortSellingTip);
        sellingRatioChart = sellingRatioView.findViewById(R.id.selling_ratio_chart);
        sellingRatioState = sellingRatioView.findViewById(R.id.selling_ratio_state);
        SellingRatioCrossView crossView = sellingRatioView.findViewById(R.id.selling_ratio_cross);
        sellingRatioAdapter = new SellingRatioAdapter(sellingRatioChart);
        sellingRatioState.setOnReloadListener(this::onSellingRatioReload);
        sellingRatioChart.reset();
        sellingRatioChart.setStock(viewModel.stock);
        sellingRatioChart.setAutoHideCrossLine(true);
        sellingRatioChart.setHardwareAccelerationEnabled(false);
        sellingRatioChart.setTextHeight(KLineStyle.toPixels(20.0F));
        sellingRatioChart.setOnKLineListener(new EconomicView.OnKLineListener() {

            @Override
            public void onRangeChanged(int min, int size, int maxSize, boolean last) {
                // Same paging rule as the GGT chart: range size 20 or fewer, and the last page
                // reports hasMore.
                if (size <= 20 && sellingRatio != null && sellingRatio.isHasMore()) loadSellingRatio();
            }

            @Override
            public void onCrossLineChanged(int index, @Nullable CrossData currentData, @Nullable CrossData prevData, boolean left) {
                if (currentData == null) {
                    crossView.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) crossView.getLayoutParams();
                    if (left) {
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.endToEnd = sellingRatioChart.getId();
                    } else {
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.startToStart = sellingRatioChart.getId();
                    }
                    crossView.setLayoutParams(layoutParams);
                    crossView.setVisibility(View.VISIBLE);
                    crossView.setCrossData(currentData);
                }
            }
        });
        loadSellingRatio();
    }

    /**
     * 美股
     * 做空分析
     */
    private void setupUsSellingRatio(View view) {
        // US counterpart of setupSellingRatio, for standard US stocks. It uses its own stub but
        // reuses the view ids inside, and it starts its first load at the end.
        if (!viewModel.stock.isUSStock() || !viewModel.stock.isStandStock()) return;
        ViewStub stubChart = view.findViewById(R.id.us_stub_selling_ratio);
        if (stubChart == null) return;
        usSellingRatioView = stubChart.inflate();
        usSellingRatioView.findViewById(R.id.selling_ratio_title).setOnClickListener(this::showUsShortSellingTip);
        usSellingRatioChart = usSellingRatioView.findViewById(R.id.selling_ratio_chart);
        usSellingRatioState = usSellingRatioView.findViewById(R.id.selling_ratio_state);
        UsSellingRatioCrossView crossView = usSellingRatioView.findViewById(R.id.selling_ratio_cross);
        usSellingRatioAdapter = new UsSellingRatioAdapter(usSellingRatioChart);
        usSellingRatioState.setOnReloadListener(this::onUsSellingRatioReload);
        usSellingRatioChart.reset();
        usSellingRatioChart.setStock(viewModel.stock);
        usSellingRatioChart.setAutoHideCrossLine(true);
        usSellingRatioChart.setHardwareAccelerationEnabled(false);
        usSellingRatioChart.setTextHeight(KLineStyle.toPixels(20.0F));
        usSellingRatioChart.setOnKLineListener(new UsSellingEconomicView.CrossLineListener() {
            @Override
            public void onRangeChanged(int min, int size, int maxSize, boolean last) {
                // Same paging rule, using the US cursor.
                if (size <= 20 && usSellingRatio != null && usSellingRatio.isHasMore()) loadUsSellingRatio();
            }

            @Override
            public void onCrossLineChanged(int index, @Nullable CrossData currentData, @Nullable CrossData prevData, boolean left) {
                if (currentData == null) {
                    crossView.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) crossView.getLayoutParams();
                    if (left) {
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.endToEnd = usSellingRatioChart.getId();
                    } else {
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.startToStart = usSellingRatioChart.getId();
                    }
                    crossView.setLayoutParams(layoutParams);
                    crossView.setVisibility(View.VISIBLE);
                    crossView.setCrossData(currentData);
                }
            }
        });
        loadUsSellingRatio();
    }

    /**
     * 公司估值
     */
    private void setupValuation(View view) {
        // The view may be null, and stocks that fail isValuationSupported get no valuation
        // section.
        if (view == null) return;
        if (!QuoteDisplayHelper.isValuationSupported(viewModel.stock)) return;
        ViewStub stub = view.findViewById(R.id.stub_valuation);
        if (stub == null) return;
        valuationContainer = stub.inflate();
        valuationContainer.findViewById(R.id.company_valuation_tv).setOnClickListener(this::showValuationDialog);
        valuationState = valuationContainer.findViewById(R.id.valuation_state_layout);
        valuationState.setOnReloadListener(this::onValuationReload);
        companyValuationView = valuationContainer.findViewById(R.id.valuation_view);//估值
        TextView valuationTv = valuationContainer.findViewById(R.id.tv_currency_valuation_label);//当前估值
        // Labels carry the uppercased type, so the default "pe" reads as "PE"; history_mean_tips
        // takes it twice.
        valuationTv.setText(ResourceUtils.getFormattedString(R.string.current_valuation, valuationType.toUpperCase()));
        TextView historyMeanTipsTv = valuationContainer.findViewById(R.id.tv_history_mean_tips);//历史均值
        historyMeanTipsTv.setText(ResourceUtils.getFormattedString(R.string.history_mean_tips, valuationType.toUpperCase(), valuationType.toUpperCase()));
        RadioGroup radioGroup = valuationContainer.findViewById(R.id.valuation_radio_group);
        // The two label views are passed to the listener so it can rewrite them when the type
        // changes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onValuationTypeChanged(valuationTv, historyMeanTipsTv, group, checkedId));
        currencyValuationText = valuationContainer.findViewById(R.id.tv_currency_valuation);
        historyMeanText = valuationContainer.findViewById(R.id.tv_history_mean);
        updateTimeText = valuationContainer.findViewById(R.id.tv_update_time);
        rationalValueText = valuationContainer.findViewById(R.id.tv_valuation_rational_value);
        loadValuation();
    }

    /**
     * Sets the divider drawable again whatever the visible flag is.
     */
    @Override
    protected void onRxBusVisible(boolean visible) {
        contentLayout.setDividerDrawable(ResourceUtils.getDrawable(R.drawable.divider_analyze));
    }

    /**
     * Only the buy/sell child is forwarded; the percent child is not held in a field.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (buySellFragment != null)
            buySellFragment.onVisibilityChanged(visible);
    }

    //--- Start LifeCycle ---

    @Override
    protected void initView(View view) {
        // Walks up the parent chain to the nearest StockDetailFragment so this fragment shares its
        // ViewModel and stock, and falls back to its own scope when there is none. viewModel has
        // to be set before any setup step, because each of them reads viewModel.stock.
        super.initView(view);
        Fragment target = this;
        while (target != null && !(target instanceof StockDetailFragment))
            target = target.getParentFragment();
        viewModel = new ViewModelProvider(target == null ? this : target).get(StockDetailViewModel.class);
        viewModel.getEconomicTabLiveData().observe(this, this::onEconomicTabChanged);
        // economicObserver is tied to this fragment's lifecycle, and onDestroyView also removes it
        // by hand.
        viewModel.getTabLiveData().observe(this, economicObserver);
        contentLayout = view.findViewById(R.id.content_layout);
        contentLayout.setDividerDrawable(ResourceUtils.getDrawable(R.drawable.divider_analyze));
        //港股 经济
        setupBrokerEconomic(view);
        //港股 沽空分析
        if (viewModel.stock.isHKStock()) setupSellingRatio(view);
        //美股 沽空分析
        else if (viewModel.stock.isUSStock()) setupUsSellingRatio(view);
        //港股 港股通
        setupGgtHold(view);
        //港股 场内资金
        setupChipStub(view);
        //公司估值
        setupValuation(view);
        // Must follow setupGgtHold, because it does nothing until ggtHoldChart has been inflated.
        // Note that a stock takes either the Hong Kong or the US short-selling path, never both.
        loadGgtHoldChange();
    }

    @Override
    public void onDestroyView() {
        // Dropping the chart cursors makes a recreated view load from the first page again instead
        // of continuing from a stale nextPageRef.
        super.onDestroyView();
        clearGgtHoldChart();
        clearSellingRatioChart();
        clearUsSellingRatioChart();
        viewModel.getTabLiveData().removeObserver(economicObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ViewModel's refresh and removes any quote observers registered against the
        // view lifecycle owner while the fragment is paused.
        viewModel.pauseRefresh();
        viewModel.getQuoteLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_analyze;
    }

    //--- Views Event ---

    private void onEconomicTabChanged(Integer state) {
        if (buySellFragment != null) buySellFragment.loadState = state;
        if (state == 0) {
            if (buySellFragment != null && buySellFragment.isVisible()) {
                buySellFragment.showBrokers();
            }
        }
    }

    private void onChipInflated(ViewStub stub, View view) {
        chipView = (StockChipView) view;
    }

    private void onEconomicTipClicked(View v) {
        showEconomicTip();
    }

    private void onEconomicArrowClicked(Stock stock, View v) {
        // Maps the checked radio to the same numbering as switchEconomicFragment: buy/sell is 0,
        // anything else is 1.
        int state = economicRadioGroup.getCheckedRadioButtonId() == R.id.radio_buy_sell ? 0 : 1;
        EconomicActivity.start(activity, stock, state);
    }

    private void onEconomicRadioChanged(RadioGroup group, int checkedId) {
        // Any id other than the buy/sell radio switches to the percent child.
        if (checkedId == R.id.radio_buy_sell) switchEconomicFragment(0);
        else switchEconomicFragment(1);
    }

    //港股通
    private void showGgtHoldTip(View v) {
        // Single-button tip: the title and cancel text are empty strings, and the message is
        // start-aligned.
        CommonDialog.createBuilder(activity).setTitle("")
                .setMessage(getString(R.string.ggt_hold_msg))
                .setConfirmText(getText(R.string.i_know))
                .setCancelText("")
                .setGravity(Gravity.START).build().show();
    }

    private void onGgtReload() {
        clearGgtHoldChart();
        loadGgtHoldRatio();
    }

    //港股沽空分析
    private void showShortSellingTip(View v) {
        CommonDialog.createBuilder(activity).setTitle("")
                .setMessage(getString(R.string.short_selling_msg))
                .setConfirmText(getText(R.string.i_know))
                .setCancelText("")
                .setGravity(Gravity.START).build().show();
    }

    /**
     * Clears before loading, so the request starts from the first page and the visibility decision
     * is made again.
     */
    private void onSellingRatioReload() {
        clearSellingRatioChart();
        loadSellingRatio();
    }

    //美股沽空分析
    private void showUsShortSellingTip(View v) {
        // Unlike the Hong Kong tip, this dialog has a title string.
        CommonDialog.createBuilder(activity).setTitle(getString(R.string.day_selling_count))
                .setMessage(getString(R.string.us_short_selling_msg))
                .setConfirmText(getText(R.string.i_know))
                .setCancelText("")
                .setGravity(Gravity.START).build().show();
    }

    private void onUsSellingRatioReload() {
        clearUsSellingRatioChart();
        loadUsSellingRatio();
    }

    //公司估值
    private void showValuationDialog(View v) {
        // The layout dialog's confirm view only dismisses it.
        final CommonDialog dialog = DialogHelper.showLayoutDialog(activity, R.layout.dialog_company_valuation, false);
        dialog.findView(R.id.tv_confirm).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void onValuationReload() {
        // No state is cleared first, because valuation is not paged.
        loadValuation();
    }

    //估值切换
    private void onValuationTypeChanged(TextView valuationTv, TextView historyMeanTipsTv, RadioGroup group, int checkedId) {
        // An unknown id leaves valuationType unchanged, but the labels are still rewritten and the
        // data is loaded again.
        switch (checkedId) {
            case R.id.valuation_radio_pe:
                valuationType = "pe";
                break;
            case R.id.valuation_radio_pb:
                valuationType = "pb";
                break;
            case R.id.valuation_radio_ps:
                valuationType = "ps";
                break;
            default:
                break;
        }
        //当前估值
        valuationTv.setText(ResourceUtils.getFormattedString(R.string.current_valuation, valuationType.toUpperCase()));
        //历史均值
        historyMeanTipsTv.setText(ResourceUtils.getFormattedString(R.string.history_mean_tips, valuationType.toUpperCase(), valuationType.toUpperCase()));
        //估值
        loadValuation();
    }

    /**
     * The emitted value is ignored; every tab emission simply retries the broker setup, which
     * returns early once done.
     */
    private void onBrokerDataChanged(Integer zero) {
        setupBrokerEconomic(getView());
    }

    //--- HttpMethods ---

    //港股通 持股变化 图表
    private void loadGgtHoldRatio() {
        // Paged loader for the GGT holding chart, called by loadGgtHoldChange, by the reload
        // listener and by the chart's range trigger. It follows the same cursor and dispose rules
        // as loadSellingRatio.
        if (ggtRatioDisposable != null && !ggtRatioDisposable.isDisposed())
            ggtRatioDisposable.dispose();
        String nextRef = ggtHoldRatio == null ? null : ggtHoldRatio.getNextPageRef() + "";
        httpLoader.getGGTHoldRatio(viewModel.stock.getMarket(), viewModel.stock.getCode(), nextRef, "0")
                .compose(bindLifecycle()).subscribe(new ResponseCallback<BaseResponse<GGTHoldRatioResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        ggtRatioDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the short-selling loaders, an error only shows the error view:
                        // the section is not hidden and updateEmptyView is not called.
                        ggtState.showErrorView();
                    }

                    @Override
                    public void onSuccess(BaseResponse<GGTHoldRatioResponse> response) {
                        super.onSuccess(response);
                        // As elsewhere, only the first page decides between content and empty
                        // state.
                        if (ggtHoldRatio == null) {
                            if (response.isSuccess() && response.getData() != null && response.getData().getList() != null && !response.getData().getList().isEmpty())
                                ggtState.showCustomView();
                            else
                                ggtState.showEmptyView();
                        }
                        if (response.isSuccess()) {
                            ggtHoldRatio = response.getData();
                            ggtHoldChartAdapter.addData(ggtHoldRatio);
                        }
                    }
                });
    }

    //--- Helper ---

    /**
     * 更新空页面状态
     */
    private void updateEmptyView() {
        // The empty view is shown only when none of the five tracked sections is visible; the chip
        // area is not counted. The GGT section is judged by its chart's visibility. On the first
        // empty result the stub is inflated and the result kept in emptyView; after that the stub
        // is gone, so only visibility is toggled.
        if (getView() == null) return;
        ViewStub stock = getView().findViewById(R.id.stub_empty);
        boolean brokerGone = brokerView == null || brokerView.getVisibility() != View.VISIBLE;
        boolean ggtGone = ggtHoldChart == null || ggtHoldChart.getVisibility() != View.VISIBLE;
        boolean sellingRatioGone = sellingRatioView == null || sellingRatioView.getVisibility() != View.VISIBLE;
        boolean usSellingRatioGone = usSellingRatioView == null || usSellingRatioView.getVisibility() != View.VISIBLE;
        boolean valuationGone = valuationContainer == null || valuationContainer.getVisibility() != View.VISIBLE;
        if (brokerGone && ggtGone && sellingRatioGone && usSellingRatioGone && valuationGone) {
            if (stock != null) emptyView = stock.inflate();
            else if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 经济信息，日内买卖/经济占比
     */
    private void showEconomicTip() {
        // A null dialog or window ends the method early, before the width is set or the button is
        // wired.
        CommonDialog dialog = DialogHelper.showLayoutDialog(activity, R.layout.economic_tip_dialog, true);
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is UIUtil.getScreenHeight(activity) minus twice 32dp. For example, with a
        // value of 2400px at density 3, 32dp is 96px and the width becomes 2400 - 192 = 2208px.
        layoutParams.width = UIUtil.getScreenHeight(activity) - UIUtil.dpToPx(32.0F) * 2;
        window.setAttributes(layoutParams);
        dialog.findView(R.id.i_know_tv).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Tags used by switchEconomicFragment to find an existing child: state 0 gives the buy/sell
     * tag, any other state gives the percent tag.
     */
    private String economicTagFor(int state) {
        if (state != 0)
            return "economic_percent";
        return "economic_buy_sell";
    }
}
