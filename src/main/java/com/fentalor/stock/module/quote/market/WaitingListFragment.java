/*
 * Shows a list of IPO rows, with a comments section below them in the same RecyclerView that is
 * fed from an activity-scoped IPOCenterViewModel. loadIpoList fetches the list. When the request
 * ends, whether it failed or succeeded, doFinally rebuilds the comment fallback stocks from the
 * current list, asks the view model to load, and posts a GreyStatusEvent on the RxBus. The view
 * model's LiveData pushes comment items into the comments adapter, and their clicks come back
 * through CommentClickAction. Tapping the sort header flips the sort direction and reloads;
 * becoming visible, refresh, load-more and the state layout's retry also reload. The host activity
 * hears the outcome when it implements LoadStateListener.
 */
package com.fentalor.stock.module.quote.market;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.bean.event.GreyStatusEvent;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.IPO;
import com.fentalor.stock.module.quote.api.request.IPOListRequest;
import com.fentalor.stock.module.quote.api.response.IPOListResponse;
import com.fentalor.stock.module.quote.market.adapter.IPOCenterCommentsAdapter;
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WaitingListFragment extends BaseFragment implements OnLoadMoreListener, RefreshableFragment, View.OnClickListener, StateLayout.OnReloadListener {

    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView sortView;
    private IPOCenterCommentsAdapter commentsAdapter;
    private IPOCenterViewModel viewModel;

    /**
     * Filled in place by each successful load and cleared first while pageNum is 1; it is never
     * reassigned.
     */
    private List<IPO> ipoList = new ArrayList<>();

    private SlimAdapter slimAdapter;

    /**
     * Only ever set to 1 and never incremented, so every successful load replaces the list rather
     * than appending. It is not part of the request either.
     */
    private int pageNum = 1;
    private String orderBy = "listing_time";
    /**
     * 2 sends sort flag 1 in the request and any other value sends 0. It starts at 2, but the
     * header tag starts at 0, so the first tap sets it to 1.
     */
    private int sortState = 2;

    /**
     * Maps a sort state to its icon: 0 none, 1 descending, 2 ascending, and anything else none.
     */
    private Drawable createSortDrawable(int sortType) {
        Drawable drawable;
        switch (sortType) {
            case 0:
                drawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_none);
                break;
            case 1:
                drawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_desc);
                break;
            case 2:
                drawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_asc);
                break;
            default:
                drawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_none);
                break;

        }
        drawable.setBounds(0, 0, UIUtil.dpToPx(6.0F), UIUtil.dpToPx(9.0F));
        return drawable;
    }

    /**
     * Turns the loaded IPOs into comment stocks for the view model. An empty or null list still
     * clears the fallback map and triggers a load.
     */
    private void updateCommentItems() {
        if (ipoList == null || ipoList.isEmpty()) {
            viewModel.setFallbackStocks(new LinkedHashMap<>());
            viewModel.loadIpoStocks();
            return;
        }
        // LinkedHashMap keeps list order. A repeated key replaces the value but keeps the earlier
        // position.
        Map<String, IPOCenterViewModel.CommentsStock> items = new LinkedHashMap<>();
        for (int i = 0; i < ipoList.size(); i++) {
            IPO ipo = ipoList.get(i);
            // Only entries with getSuppApply() equal to 1 and a non-empty code and name become
            // comment stocks.
            if (ipo.getSuppApply() != 1 || TextUtils.isEmpty(ipo.getStockCode()) || TextUtils.isEmpty(ipo.getStockName())) {
                continue;
            }
            // Exchange type 5 maps to "us" and every other type to "hk". For example, code "XYZ"
            // with type 5 gives key "usXYZ" and label "XYZ.US".
            String marketCode = ipo.getExchangeType() == 5 ? "us" : "hk";
            String stockId = marketCode + ipo.getStockCode();
            // The jump URL opens the comments tab of the subscription page for this code, exchange
            // type and IPO id.
            String jumpUrl = UrlConfig.buildApiUrl("/webapp/ecm/index.html#/subscription-information?")
                    + String.format("stockCode=%s&exchangeType=%s&ipoId=%s&active=comments",
                    ipo.getStockCode(), ipo.getExchangeType(), ipo.getIpoId());
            items.put(stockId, new IPOCenterViewModel.CommentsStock(
                    String.format("%s.%s", ipo.getStockCode(), marketCode.toUpperCase()),
                    ipo.getStockName(), ipo.getIntroduction(),
                    jumpUrl, 2, null, null));
        }
        viewModel.setFallbackStocks(items);
        viewModel.loadIpoStocks();
    }

    /**
     * Binds one IPO row. A null IPO returns early and leaves the row's views as they were.
     */
    private void bindIpoItem(IPO ipo, SlimViewHolder holder) {
        if (ipo == null) {
            return;
        }
        TextView stockNameTv = (TextView) holder.findViewById(R.id.stock_name_tv);
        TextView stockCodeTv = (TextView) holder.findViewById(R.id.stock_code_tv);
        TextView priceLimitedTv = (TextView) holder.findViewById(R.id.new_stock_price_limited_tv);
        TextView issuePriceTv = (TextView) holder.findViewById(R.id.issue_price_tv);
        TextView stopTimeTv = (TextView) holder.findViewById(R.id.new_stock_stop_time_tv);
        TextView subscribeTimeTv = (TextView) holder.findViewById(R.id.new_stock_time_limited_tv);
        TextView subStatusTv = (TextView) holder.findViewById(R.id.stock_subscribe_status_tv);
        TextView subRatioTv = (TextView) holder.findViewById(R.id.subscribe_financing_ratio_tv);

        holder.setVisibility(R.id.grey_flag_tv, ipo.getGreyFlag() == 1 ? View.VISIBLE : View.GONE);

        // These three views are hidden on every bind, so a recycled row never shows them.
        subRatioTv.setVisibility(View.GONE);
        subscribeTimeTv.setVisibility(View.GONE);
        issuePriceTv.setVisibility(View.GONE);

        stockNameTv.setText(NumberFormatUtils.displayText(ipo.getStockName()));
        // For exchange type 5 the list exchanges are appended after the code and market suffix,
        // with null shown as empty.
        if (ipo.getExchangeType() == 5) {
            stockCodeTv.setText(String.format("%s.%s %s", NumberFormatUtils.displayText(ipo.getStockCode()),
                    TradeDisplayUtils.getMarketCode(ipo.getExchangeType()).toUpperCase(), ipo.getListExchanges() == null ? "" : ipo.getListExchanges()));
        } else {
            stockCodeTv.setText(NumberFormatUtils.displayText(ipo.getStockCode()));
            stockCodeTv.setText(String.format("%s.%s", NumberFormatUtils.displayText(ipo.getStockCode()), TradeDisplayUtils.getMarketCode(ipo.getExchangeType()).toUpperCase()));
        }

        // A single price shows when max equals min and max is non-null; otherwise the range shows
        // as "min-max" with two decimals.
        if (ipo.getPriceMax() != null && ipo.getPriceMax().equals(ipo.getPriceMin())) {
            priceLimitedTv.setText(NumberFormatUtils.formatDecimal(2, ipo.getPriceMax()));
        } else {
            priceLimitedTv.setText(String.format("%s-%s", NumberFormatUtils.formatDecimal(2, ipo.getPriceMin()), NumberFormatUtils.formatDecimal(2, ipo.getPriceMax())));
        }
        stopTimeTv.setText(NumberFormatUtils.displayText(ipo.getListingTime()));

        // Label status 0 shows the blue applied tag, 1 the orange balloted tag, and 2 the grey
        // failed tag. Any other value hides the tag, and every branch sets visibility so recycled
        // rows stay correct.
        switch (ipo.getLabelStatus()) {
            case 0:
                subStatusTv.setVisibility(View.VISIBLE);
                subStatusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.tagColorBlue));
                subStatusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status);
                subStatusTv.setText(getResources().getString(R.string.applied));
                break;
            case 1:
                subStatusTv.setVisibility(View.VISIBLE);
                subStatusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.tagColorOrange));
                subStatusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status_red);
                subStatusTv.setText(getResources().getString(R.string.balloted));
                break;
            case 2:
                subStatusTv.setVisibility(View.VISIBLE);
                subStatusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.dark_third_text_color));
                subStatusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status_no);
                subStatusTv.setText(getResources().getString(R.string.ballot_fail));
                break;
            default:
                subStatusTv.setVisibility(View.GONE);
                break;

        }

        // Throttled item click: open the subscription page or the stock detail
        com.jakewharton.rxbinding4.view.RxView.clicks(holder.getItemView()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // throttleFirst passes the first tap and drops further taps within 500 ms. An
                // open-apply value of 1 opens the subscription page by IPO id; any other value
                // opens stock detail.
                if (ipo.getOpenApplyInfo() == 1) {
                    String url = UrlConfig.buildApiUrl("/webapp/ecm/index.html#/subscription-information?ipoId=" + ipo.getIpoId());
                    CommonWebViewActivity.start(activity, "", url);
                } else {
                    StockDetailActivity.start(activity, TradeDisplayUtils.getMarketCodeByIndex(ipo.getExchangeType()), ipo.getStockCode());
                }
            }
        });
    }

    /**
     * Both comment stocks and comments open their jump URL in the web view with an empty title.
     * Other item types are ignored, and null is returned as the Unit.
     */
    private Unit openCommentTarget(Object item) {
        if (item instanceof IPOCenterViewModel.CommentsStock) {
            CommonWebViewActivity.start(activity, "", ((IPOCenterViewModel.CommentsStock) item).getJumpUrl());
        } else if (item instanceof IPOCenterViewModel.Comment) {
            CommonWebViewActivity.start(activity, "", ((IPOCenterViewModel.Comment) item).getJumpUrl());
        }
        return null;
    }

    /**
     * Replaces the comment rows with whatever the view model's LiveData emits.
     */
    private void onCommentsChanged(List items) {
        commentsAdapter.setItems(items);
    }

    /**
     * Runs from doFinally after every request. It refreshes the comments first, then posts exactly
     * one event: true as soon as any IPO has grey flag 1, otherwise false. After an error the list
     * keeps its previous contents, so the event reflects that list.
     */
    private void postGreyFlagEvent() throws Throwable {
        updateCommentItems();
        for (IPO i : ipoList) {
            if (i.getGreyFlag() == 1) {
                SingleManager.getRxBus().post(new GreyStatusEvent(true));
                return;
            }
        }
        SingleManager.getRxBus().post(new GreyStatusEvent(false));
    }

    /**
     * The sort field and direction are the only variable arguments; the rest are fixed, so
     * load-more repeats the same request.
     */
    private void loadIpoList() {
        IPOLoader loader = new IPOLoader();
        IPOListRequest request;
        request = new IPOListRequest(orderBy,
                sortState == 2 ? 1 : 0,
                1, 0, "1", "50", true);
        // bindToLifecycle ties the request to the fragment's lifecycle. doFinally then runs
        // postGreyFlagEvent after either callback path.
        loader.getIPOList(request)
                .compose(bindToLifecycle())
                .doFinally(this::postGreyFlagEvent)
                .subscribe(new ResponseCallback<BaseResponse<IPOListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (NetworkUtils.isConnected(getContext())) {
                            stateLayout.showError();
                        } else {
                            stateLayout.showNoNetwork();
                        }
                        if (activity instanceof LoadStateListener) {
                            ((LoadStateListener) activity).onLoadError();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<IPOListResponse> stockCodeRsp) {
                        super.onNext(stockCodeRsp);
                        // A non-success response shows the error view but still reports
                        // onLoadComplete to the host.
                        if (stockCodeRsp.isSuccess()) {
                            if(pageNum == 1){
                                ipoList.clear();
                            }
                            stockCodeRsp.getData().getTotal();
                            ipoList.addAll(stockCodeRsp.getData().getList());
                            slimAdapter.notifyDataSetChanged();
                            // An empty result shows the empty state, whose icon and text are set
                            // in initView.
                            if (ipoList.size() > 0) {
                                stateLayout.showContent();
                            } else {
                                stateLayout.showEmpty();
                            }
                            AppLog.debug(tag, "size=" + ipoList.size() + ",mPageNum=" + pageNum);
                        } else {
                            stateLayout.showError();
                        }
                        if (activity instanceof LoadStateListener) {
                            ((LoadStateListener) activity).onLoadComplete();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_waiting_list;
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(activity, R.drawable.line_divider), true));
        stateLayout = mView.findViewById(R.id.state_layout);
        sortView = mView.findViewById(R.id.tv_chg);
        sortView.setOnClickListener(this);
        // Tag 0 seeds the sort toggle used in onClick.
        sortView.setTag(0);

        refreshLayout = mView.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        stateLayout.setOnReloadListener(this);
        stateLayout.setEmptySrc(R.drawable.ic_empty);
        stateLayout.setEmptyText(getResources().getString(R.string.empty_waiting_list_stock));

        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_waiting, IPO.class,
                        (data, holder) -> bindIpoItem(data, holder));

        slimAdapter.updateData(ipoList);

        commentsAdapter = new IPOCenterCommentsAdapter();
        commentsAdapter.setCallback(new CommentClickAction(this));
        // ConcatAdapter lists all IPO rows first, then the comment rows.
        recyclerView.setAdapter(new ConcatAdapter(slimAdapter, commentsAdapter));
        loadIpoList();

        viewModel = new ViewModelProvider(requireActivity()).get(IPOCenterViewModel.class);
        viewModel.getStockLiveData().observe(this, this::onCommentsChanged);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            loadIpoList();
        }
    }


    @Override
    public void refresh() {
        if (refreshLayout != null) {
            pageNum = 1;
            loadIpoList();
        }
    }

    @Override
    public void onReload() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chg) {
            // Alternate the sort state between 1 and 2
            int type = (int) v.getTag();
            // Even tags become 1 and odd tags become 2, so taps go 0→1→2→1…; the new icon and
            // request direction both follow the stored tag.
            if (type % 2 == 0) {
                type = 1;
            } else {
                type = 2;
            }
            v.setTag(type);
            sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, createSortDrawable((int) v.getTag()), null);
            sortState = (int) v.getTag();
            pageNum = 1;
            loadIpoList();
            AppLog.debug(tag, "mOrderBy=" + orderBy + ",mSortState=" + sortState);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadIpoList();
    }

    /**
     * Public entry used by CommentClickAction, since openCommentTarget is private.
     */
    public Unit onCommentItemClick(Object item) {
        return openCommentTarget(item);
    }
}
