/*
 * Shows a derivatives market page with several panels inside a pull-to-refresh container. The
 * subclass's getDerivativeType chooses warrants or CBBC. When the page becomes visible or is
 * pulled down, loadData sends one batch of top-list queries merged into a single stream, and each
 * successful response goes, by its data type, to the matching panel. startTimedQuery also starts a
 * repeating poll that updates only the underlying panel. The selected market and symbol are shared
 * state: onUnderlyingSelected changes them, and the next poll tick or batch load reads them.
 * Hiding the page disposes the poll, while the batch stream is bound to the fragment lifecycle.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.response.AssetWarrantResponse;
import com.fentalor.stock.module.quote.api.response.FinancialReportResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowInResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowOutResponse;
import com.fentalor.stock.module.quote.api.response.FundFlowResponse;
import com.fentalor.stock.module.quote.api.response.PbSignalResponse;
import com.fentalor.stock.module.quote.api.response.PearBullOutstandingResponse;
import com.fentalor.stock.module.quote.market.view.BullAndBearView;
import com.fentalor.stock.module.quote.market.view.FinancialReportView;
import com.fentalor.stock.module.quote.market.view.FundFlowView;
import com.fentalor.stock.module.quote.market.view.OutstandingDistributionView;
import com.fentalor.stock.module.quote.market.view.UnderlyingDerivativeView;
import com.fentalor.stock.module.quote.market.view.UnderlyingItemView;
import com.fentalor.stock.utils.ClickUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply getDerivativeType. The value "cbbc" adds the outstanding-distribution query
 * and switches the underlying panel to mode 1. Any other value goes to the loader and panels
 * unchanged.
 */
public abstract class DerivativeBaseFragment extends BaseFragment implements UnderlyingItemView.UnderlyingSelectListener {


    /**
     * Created in onCreate; loadData and loadAssetTop both use it, so neither may run before
     * onCreate.
     */
    private MarketLoader marketLoader;

    private SmartRefreshLayout refreshLayout;

    private UnderlyingDerivativeView underlyingDerivativeView;
    private OutstandingDistributionView outstandingView;
    private FinancialReportView financialReportView;
    private View bottomDivider;
    private FundFlowView fundFlowInView;
    private FundFlowView fundFlowOutView;
    private BullAndBearView bullAndBearView;
    private View bullBearDivider;
    /**
     * Holds only the polling subscription from startTimedQuery; the merged batch in loadData is
     * not tracked here.
     */
    private Disposable disposable;


    /**
     * Default underlying until onUnderlyingSelected replaces it. Market is lower-cased for the
     * CBBC query and the stock lookup, but passed unchanged to queryAssetTop.
     */
    private String market = "hk";
    private String symbol = "HSI";

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        refreshLayout = contentView.findViewById(R.id.smart_refresh);
        // Only pull-down refresh is enabled, so onRefresh is the single user-triggered reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        underlyingDerivativeView = contentView.findViewById(R.id.mUnderlyingDerivativeView);
        // Registers this fragment, so a choice in the underlying panel reaches
        // onUnderlyingSelected.
        underlyingDerivativeView.setUnderlyingView(this);

        outstandingView = contentView.findViewById(R.id.mOutstandingDistributionView);

        financialReportView = contentView.findViewById(R.id.mFinancialReportView);
        // Each panel receives the derivative type once here and keeps it for later bindings.
        financialReportView.setDerivativeType(getDerivativeType());

        bottomDivider = contentView.findViewById(R.id.bottom_divider);

        fundFlowInView = contentView.findViewById(R.id.mFundInView);
        fundFlowOutView = contentView.findViewById(R.id.mFundOutView);
        // Inflow and outflow use the same view class and differ only by this direction string.
        fundFlowInView.setTypes(getDerivativeType(),"inflow");
        fundFlowOutView.setTypes(getDerivativeType(),"outflow");

        bullAndBearView = contentView.findViewById(R.id.mBullAndBearView);
        bullAndBearView.setType(getDerivativeType());
        bullBearDivider = contentView.findViewById(R.id.divider_bull_and_bear);


        contentView.findViewById(R.id.tv_warrant).setOnClickListener(this::onWarrantClick);



    }

    /**
     * Loading follows visibility, not creation. Becoming visible starts the poll and the batch;
     * becoming hidden stops the poll, and a batch already in flight still delivers.
     */
    @Override
    protected void onVisibleChanged(boolean visibleToUser) {
        super.onVisibleChanged(visibleToUser);
        if (visibleToUser) {
            loadData();
        } else {
            cancelDisposable();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.marketLoader = new MarketLoader();
    }

    /**
     * Restarts the poll first, then builds the batch. The outstanding query is added only for
     * "cbbc", so CBBC sends five queries and warrants send four.
     */
    private void loadData() {
        startTimedQuery();
        List<Observable> observables = new ArrayList<>();
        if ("cbbc".equals(getDerivativeType())) {
            observables.add(marketLoader.queryCBBCTop(market.toLowerCase(), symbol, 0));
        }
        observables.add(marketLoader.queryFinanceTop(getDerivativeType(), 0, 5));
        observables.add(marketLoader.queryCapFlowInTop(getDerivativeType()));
        observables.add(marketLoader.queryCapFlowOutTop(getDerivativeType()));
        observables.add(marketLoader.queryPbSignalList(getDerivativeType(), 0L, 0L, 5, null));
        // mergeArray passes each response on as it arrives, in no fixed order, so onNext tells
        // them apart by the runtime type of getData rather than by position.
        Observable.mergeArray(observables.toArray(new Observable[0]))
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Object>() {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }

                    @Override
                    public void onNext(Object content) {
                        super.onNext(content);
                        if (content instanceof BaseResponse) {
                            final BaseResponse baseResponse = (BaseResponse) content;
                            // Unsuccessful responses and items that are not a BaseResponse are
                            // skipped, and the affected panel keeps its previous data.
                            if (baseResponse.isSuccess()) {
                                if (baseResponse.getData() instanceof PearBullOutstandingResponse) {
                                    // Outstanding data needs the current underlying to know
                                    // whether it is an index.
                                    showPearBullOutstanding((PearBullOutstandingResponse) baseResponse.getData());
                                } else if (baseResponse.getData() instanceof FinancialReportResponse) { // finance
                                    showFinancialReport((FinancialReportResponse) baseResponse.getData());
                                } else if (baseResponse.getData() instanceof FundFlowInResponse) {
                                    // finInflow
                                    showFundFlowIn((FundFlowInResponse) baseResponse.getData(),
                                            calcMaxNetInflow(((FundFlowInResponse) baseResponse.getData()).getList()));

                                } else if (baseResponse.getData() instanceof FundFlowOutResponse) {
                                    // finOutFlow
                                    showFundFlowOut((FundFlowOutResponse) baseResponse.getData(),
                                            calcMaxNetInflow(((FundFlowOutResponse) baseResponse.getData()).getList()));

                                } else if (baseResponse.getData() instanceof PbSignalResponse) {
                                    showPbSignal((PbSignalResponse) baseResponse.getData());
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Returns the largest absolute net inflow in the list, which the fund flow panel uses as its
     * scale. For example, net inflows 3, -8 and 5 sort by absolute value to 8, 5, 3, giving 8. A
     * null or empty list gives 0. Sorting a copy leaves the response list in its original order.
     */
    private double calcMaxNetInflow(List<FundFlowResponse.FundFlowListBean> listBean) {
        if (listBean != null && !listBean.isEmpty()) {
            List<FundFlowResponse.FundFlowListBean> sortedList = new ArrayList<>();
            sortedList.addAll(listBean);
            Collections.sort(sortedList, (o1, o2) -> {
                return Double.compare(Math.abs(o2.getAsset().getNetInflow()),
                        Math.abs(o1.getAsset().getNetInflow()));
            });
            return Math.abs(sortedList.get(0).getAsset().getNetInflow());
        }
        return 0;
    }


    /**
     * 清空操作 可再次请求
     */
    private void cancelDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reloads everything, including a poll restart. The indicator closes after a fixed 1500 ms,
     * not when data arrives.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        this.refreshLayout.finishRefresh(1500);
    }

    /**
     * Opens the warrant net flow screen only when ClickUtils.tryPass allows the click.
     */
    private void onWarrantClick(View view) {
        if (ClickUtils.tryPass()) {
            WarrantNetFlowActivity.launch(activity);
        }
    }

    /**
     * Only stores the new underlying and does not reload, so the next poll tick or batch load
     * picks it up.
     */
    @Override
    public void onUnderlyingSelected(String market, String symbol) {
        this.market = market;
        this.symbol = symbol;
    }


    /**
     * 轮询
     */
    private void startTimedQuery() {
        cancelDisposable();
        // Emits at once and then every getMarketStatusFreq seconds, and each tick calls
        // loadAssetTop. This stream is not bound to the lifecycle, so disposing the stored handle
        // is the only way it stops.
        Observable.interval(0, GlobalSettingManager.getInstance().getMarketStatusFreq(), TimeUnit.SECONDS)
                .subscribe(new NextObserver<Long>() {
                    @Override
                    public void onNext(Long content) {
                        super.onNext(content);
                        loadAssetTop();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Keeps the handle so the next restart or hide can dispose this poll
                        // before another one starts.
                        DerivativeBaseFragment.this.disposable = disposable;
                    }

                });
    }


    /**
     * One poll tick's request for the underlying panel. An error or unsuccessful response disposes
     * the poll, so polling stays stopped until the next loadData. A success with null data leaves
     * both the view and the poll unchanged.
     */
    private void loadAssetTop() {
        marketLoader.queryAssetTop(getDerivativeType(), market, symbol)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<AssetWarrantResponse>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelDisposable();
                    }

                    @Override
                    public void onNext(BaseResponse<AssetWarrantResponse> content) {
                        super.onNext(content);
                        if (content != null && content.isSuccess()) {
                            AssetWarrantResponse response = content.getData();
                            if (response != null) {
                                showAssetWarrant(response);
                            }
                        } else {
                            cancelDisposable();
                        }
                    }
                });
    }

    private void showPbSignal(PbSignalResponse data) {
        bullAndBearView.setData(data);
        // Visibility is read after setData, so the divider matches whatever the panel set for
        // itself.
        bullBearDivider.setVisibility(bullAndBearView.getVisibility());
    }

    private void showFundFlowIn(FundFlowInResponse data, double maxNetInflow) {
        fundFlowInView.bindData(data, maxNetInflow);
    }

    private void showFundFlowOut(FundFlowOutResponse data, double maxNetInflow) {
        fundFlowOutView.bindData(data, maxNetInflow);
    }

    private void showPearBullOutstanding(PearBullOutstandingResponse data) {
        // Builds a Stock from the current underlying only to tell the response whether it is an
        // index.
        Stock stock = Stock.newStock(market.toLowerCase(), symbol);
        data.setIndex(stock.isIndexStock());
        outstandingView.bindData(data, null);
    }

    private void showFinancialReport(FinancialReportResponse data) {
        financialReportView.bindData(data);
        bottomDivider.setVisibility(financialReportView.getVisibility());
    }

    private void showAssetWarrant(AssetWarrantResponse data) {
        // Mode 1 for CBBC, 0 for any other type.
        underlyingDerivativeView.updateData(data, "cbbc".equals(getDerivativeType()) ? 1 : 0);
        if ("cbbc".equals(getDerivativeType())) {
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cbbc_layout;
    }
}
