/*
 * Shows the brokers in a stock's buy list as bars of their hold ratio, with a header giving the
 * broker count, the total hold ratio and the data date. The request starts once at the end of
 * initView with the period code 5 and is not polled; reload from the state layout repeats it. Each
 * answer is stored, its buy list is cut to the KEY_LIMIT count, the largest ratio becomes the bar
 * scale, and the adapter is told to redraw. Tapping a row opens the detail screen with the full
 * list from the stored response.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.BrokerManager;
import com.fentalor.stock.module.quote.stockquote.EconomicDetailActivity;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EconomicPercentFragment extends BaseFragment {
    private StateLayout stateLayout;
    private TextView updateTimeView;
    private TextView countView;
    private NewsHttpLoader loader = new NewsHttpLoader();
    private Stock stock;
    private ArrayList<EconomicResponse.Economic> brokerList = new ArrayList<>();
    /**
     * Row cap read from KEY_LIMIT with a default of 5. Zero or less shows every broker, and it is
     * 0 when there are no arguments.
     */
    private int limit;
    private Disposable disposable;
    /**
     * The last response, kept even when rendering is skipped, so row clicks can use its full list.
     */
    private EconomicResponse response;
    private SlimAdapter adapter;
    /**
     * The largest hold ratio among the shown rows; it is the scale for the bar widths.
     */
    private double maxRatio;

    private void loadBrokers() {
        // Any earlier request is cancelled first, so only one answer can reach showResponse; after
        // that the loader is asked once, with no timer.
        cancelRequest();
        loader.getStockBrokerList(stock.getMarket(), stock.getCode(), 5)
                .subscribe(new ResponseCallback<BaseResponse<EconomicResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors show the error view, whose reload action calls reload.
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onSuccess(BaseResponse<EconomicResponse> stockBrokerPercentModelYxBaseResponse) {
                        super.onSuccess(stockBrokerPercentModelYxBaseResponse);
                        // Both an unsuccessful flag and a missing body show the empty view.
                        if (!stockBrokerPercentModelYxBaseResponse.isSuccess() || stockBrokerPercentModelYxBaseResponse.getData() == null) {
                            stateLayout.showEmptyView();
                            return;
                        }
                        showResponse(stockBrokerPercentModelYxBaseResponse.getData());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }
                });
    }

    private void reload() {
        stateLayout.showLoadingView();
        loadBrokers();
    }

    private void showResponse(EconomicResponse stockBrokerPercent) {
        this.response = stockBrokerPercent;
        // The response is stored first, and rendering then stops if the subscription reports it is
        // disposed, for example after cancelRequest.
        if (disposable != null && disposable.isDisposed()) {
            return;
        }
        List<EconomicResponse.Economic> bList = stockBrokerPercent.getbList();
        // Only the buy list is shown here, so an empty buy list means an empty view even if other
        // data came back.
        if (bList.isEmpty()) {
            stateLayout.showEmptyView();
            return;
        }
        stateLayout.showCustomView();
        String day = DateUtils.formatDate(stockBrokerPercent.getLatestTime(), "yyyyMMddHHmmssSSS", "yyyy-MM-dd");
        updateTimeView.setText(String.format(ResourceUtils.getString(R.string.broker_percent_update_tip), day));
        // The total hold ratio is divided by 100 before "%" is added, so 1234 becomes 12.34%.
        countView.setText(String.format(ResourceUtils.getString(R.string.broker_total_count),
                stockBrokerPercent.getBrokerCount(), NumberFormatUtils.formatDecimal(2, stockBrokerPercent.getTotalHoldRatio() * 1.0F / 100) + "%"));

        brokerList.clear();
        maxRatio = 0;
        // Example: a limit of 5 with 12 brokers shows 5 rows, and a limit of 0 shows all 12.
        int size = limit > 0 ? Math.min(limit, bList.size()) : bList.size();
        for (int i = 0; i < size; i++) {
            brokerList.add(bList.get(i));
            if (bList.get(i).getHoldRatio() > maxRatio) {
                maxRatio = bList.get(i).getHoldRatio();
            }
        }
        // brokerList is refilled in place, so the adapter is only notified rather than given new
        // data.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_economic_percent;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            stock = getArguments().getParcelable("KEY_STOCK");
            limit = getArguments().getInt("KEY_LIMIT", 5);//是否限制档位
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        stateLayout = rootView.findViewById(R.id.state_layout);
        TextView emptyView = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        ResourceUtils.setTopDrawableRes(activity, emptyView, R.drawable.ic_broker_empty, UIUtil.dpToPx(130.0F), UIUtil.dpToPx(120.0F));
        countView = rootView.findViewById(R.id.count_tv);
        updateTimeView = rootView.findViewById(R.id.update_time_tv);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        stateLayout.setOnReloadListener(this::reload);
        adapter=SlimAdapter.create().register(R.layout.economic_percent_item, new SlimInjector<EconomicResponse.Economic>() {
            @Override
            public void onInject(EconomicResponse.Economic data, SlimViewHolder<? extends SlimViewHolder> holder) {
                View progressBar = holder.getView(R.id.progress_bar);
                // The bar width is the ratio over maxRatio times 260dp, and any positive result is
                // kept to at least one pixel.
                double ratioW = data.getHoldRatio() / maxRatio * UIUtil.dpToPx(260.0F);
                int progressW = ratioW > 0 ? (int) Math.max(1, ratioW) : 0;
                progressBar.getLayoutParams().width = progressW;

                String abb = BrokerManager.getInstance().searchBrokerAbbName(data.getBrokerCode());
                holder.setText(R.id.name_tv, TextUtils.isEmpty(abb) ? "--" : abb);
                // The ratio is divided by 100 for display, with three decimals up to 1% and two
                // above. Example: 85 becomes 0.85 with three places, and 250 becomes 2.5 with two.
                float holdRatio = data.getHoldRatio() * 1.0F / 100;
                int decimalPlaces = holdRatio > 1 ? 2 : 3;
                String ratioStr = NumberFormatUtils.formatDecimal(decimalPlaces, holdRatio) + "%";
                holder.setText(R.id.count_tv, ratioStr);
                holder.getItemView().setOnClickListener(v -> onItemClick(holder, v));
            }

            // Opens the detail with the full buy list from the stored response. Taps before any
            // response, or outside that list, do nothing.
            private void onItemClick(SlimViewHolder<? extends SlimViewHolder> holder, View v) {
                int position = holder.getItemPosition();
                ArrayList<EconomicResponse.Economic> buyList = response == null ? null : response.getbList();
                if (buyList == null || position < 0 || position > buyList.size() - 1) {
                    return;
                }
                EconomicDetailActivity.launchDetail(activity, stock, holder.getItemPosition(), buyList);
            }
        }).updateData(brokerList).attachTo(recyclerView);

        // The first load runs once the adapter exists, which showResponse relies on when it
        // notifies it.
        loadBrokers();
    }

    public void cancelRequest() {
        // Disposes the pending request, if there is one; loadBrokers calls this first so that only
        // one request is live.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
