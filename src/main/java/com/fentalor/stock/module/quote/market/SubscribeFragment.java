/*
 * Shows the IPOs open for subscription, loaded page by page through IPOLoader, followed in the
 * same RecyclerView by a comments section that comes from the activity-scoped IPOCenterViewModel.
 * When the fragment first becomes visible it builds a SlimAdapter for the IPO rows and joins it
 * with commentsAdapter in a ConcatAdapter. Each time it becomes visible it requests the list
 * again. After every request, whether it succeeded or failed, updateViewModel turns the current
 * IPOs into CommentsStock entries and asks the view model to load. The view model's live data then
 * feeds commentsAdapter.
 */
package com.fentalor.stock.module.quote.market;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.IPO;
import com.fentalor.stock.module.quote.api.bean.IpoTag;
import com.fentalor.stock.module.quote.api.request.IPOListRequest;
import com.fentalor.stock.module.quote.api.response.IPOListResponse;
import com.fentalor.stock.module.quote.market.adapter.IPOCenterCommentsAdapter;
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel;
import com.fentalor.stock.module.quote.stockquote.port.TickViewCallback;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SubscribeFragment extends BaseFragment implements OnLoadMoreListener, RefreshableFragment, View.OnClickListener, StateLayout.OnReloadListener {

    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private SlimAdapter adapter;
    /**
     * The success handler clears and appends to this same instance, then notifies the adapter that
     * was given it in onVisibleChanged, so the field is never reassigned.
     */
    private List<IPO> ipoList = new ArrayList<>();

    /**
     * On page 1 the success handler clears ipoList before appending; any other page appends.
     * refresh resets it to 1.
     */
    private int pageIndex = 1;
    private String sortField = "latest_endtime";
    /**
     * The value 2 is sent to the request as 1, and every other value is sent as 0.
     */
    private int filterType = 2;
    /**
     * Sent to the request as a string, e.g. "50".
     */
    private int pageSize = 50;
    private IPOCenterViewModel viewModel;
    /**
     * Created with the fragment, so the live-data observer registered in initView can hand it
     * items before it is attached to the RecyclerView.
     */
    private IPOCenterCommentsAdapter commentsAdapter = new IPOCenterCommentsAdapter();

    /**
     * Tries units from largest to smallest and returns the first that fits. For example, 90000 s
     * gives 1 day (90000 / 86400), 7200 s gives 2 hours, 150 s gives 2 minutes, and anything under
     * 60 s, zero or negative gives the "ended" text.
     */
    private SpannableString formatRemainTime(int seconds) {
        String remainFormat;
        SpannableString spannableString;
        int factor;

        // add remain day
        factor = 24 * 3600;
        remainFormat = ResourceUtils.getString(R.string.remain_day);
        spannableString = buildRemainSpan(seconds, factor, remainFormat);
        if (spannableString != null) {
            return spannableString;
        }
        // add remain hour
        factor = 3600;
        remainFormat = ResourceUtils.getString(R.string.remain_hour);
        spannableString = buildRemainSpan(seconds, factor, remainFormat);
        if (spannableString != null) {
            return spannableString;
        }
        // add remain minute
        factor = 60;
        remainFormat = ResourceUtils.getString(R.string.remain_minute);
        spannableString = buildRemainSpan(seconds, factor, remainFormat);
        if (spannableString != null) {
            return spannableString;
        }
        //add remain < 60s
        return new SpannableString(ResourceUtils.getString(R.string.ended));
    }

    /**
     * Returns null when seconds is below one unit, which tells formatRemainTime to try the next
     * smaller unit. Otherwise it formats the truncated count, e.g. 5400 / 3600 = "1", into the
     * format string. It then colours the first place those digits appear in the result.
     */
    private SpannableString buildRemainSpan(int seconds, int factor, String format) {
        if (seconds < factor)
            return null;
        String remainDay = String.valueOf(seconds / factor);
        String remainStr = String.format(format, remainDay);
        SpannableString spanDay = new SpannableString(remainStr);
        int startPosition = remainStr.indexOf(remainDay);
        spanDay.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorWarring)), startPosition, startPosition + remainDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanDay;
    }

    /**
     * Runs from doFinally after every list request. An empty or null list still clears the
     * priority stocks and triggers a load, so stale comment stocks from an earlier list are
     * dropped.
     */
    private void updateViewModel() {
        if (ipoList == null || ipoList.isEmpty()) {
            viewModel.setPriorityStocks(new LinkedHashMap<>());
            viewModel.loadIpoStocks();
            return;
        }
        // A LinkedHashMap keeps ipoList order. A repeated key replaces the value but keeps the
        // position of the first entry.
        Map<String, IPOCenterViewModel.CommentsStock> map = new LinkedHashMap<>();
        for (int i = 0; i < ipoList.size(); i++) {
            IPO ipo = ipoList.get(i);
            if (TextUtils.isEmpty(ipo.getStockCode()) || TextUtils.isEmpty(ipo.getStockName())) {
                continue;
            }
            //生成stockCode
            String region = ipo.getExchangeType() == 5 ? "us" : "hk";
            String stockCode = region + ipo.getStockCode();
            // This link opens the comments tab of the subscription page for this IPO.
            String jumpUrl = UrlConfig.getWebUrl("/webapp/ecm/index.html#/subscription-information?") + String.format("stockCode=%s&exchangeType=%s&ipoId=%s&active=comments", ipo.getStockCode(), ipo.getExchangeType(), ipo.getIpoId());
            String symbol = String.format("%s.%s", ipo.getStockCode(), region.toUpperCase());
            IPOCenterViewModel.CommentsStock stock = new IPOCenterViewModel.CommentsStock(
                    symbol,
                    ipo.getStockName(),
                    ipo.getIntroduction(),
                    jumpUrl,
                    0,
                    null,
                    null
            );
            map.put(stockCode, stock);
        }
        viewModel.setPriorityStocks(map);
        viewModel.loadIpoStocks();
    }

    /**
     * Receives each live-data emission from the view model and replaces the items in the comments
     * section.
     */
    private void refreshCommentList(List list) {
        if (commentsAdapter != null) {
            commentsAdapter.setItems(list);
        }
    }

    /**
     * SlimAdapter calls this for every IPO row, and holders are recycled, so every view that
     * depends on the IPO is set again here. Leftovers from the previous IPO bound to the holder
     * would otherwise show.
     */
    private void bindIpoItem(IPO ipo, SlimViewHolder holder) {
        TextView stockNameTv = (TextView) holder.getView(R.id.stock_name_tv);
        TextView stockCodeTv = (TextView) holder.getView(R.id.stock_code_tv);
        TextView newStockPriceLimitedTv = (TextView) holder.getView(R.id.new_stock_price_limited_tv);
        TextView issuePriceTv = (TextView) holder.getView(R.id.issue_price_tv);
        TextView handAmountTv = (TextView) holder.getView(R.id.hand_amount_tv);
        TextView newStockTimeTv = (TextView) holder.getView(R.id.new_stock_stop_time_tv);
        TextView newStockTimeLimitedTv = (TextView) holder.getView(R.id.new_stock_time_limited_tv);
        ViewGroup tagLayout = (ViewGroup) holder.getView(R.id.mTagLayout);
        TextView statusTv = (TextView) holder.getView(R.id.stock_subscribe_status_tv);
        LinearLayout ecmLimitedPriceLayout = (LinearLayout) holder.getView(R.id.ecm_limited_price_layout);
        LinearLayout publicLimitedPriceLayout = (LinearLayout) holder.getView(R.id.public_limited_price_layout);
        TextView ecmLeastMoneyTv = (TextView) holder.getView(R.id.ecm_price_limited_tv);
        TextView ecmLeastMoneyTitleTv = (TextView) holder.getView(R.id.tv_ecm_least_money_title);
        TextView textoverSubscriptionMultipleTV = (TextView) holder.getView(R.id.text_over_subscription_multiple);
        LinearLayout mTagLayout = (LinearLayout) holder.getView(R.id.title_tag_layout);
        ConstraintLayout mNameCodeLayout = (ConstraintLayout) holder.getView(R.id.name_code_layout);
        LinearLayout mContainerLayout = (LinearLayout) holder.getView(R.id.container);

        // Recycled holders still contain the tag TextViews of their previous IPO, so they are
        // cleared before new tags are added.
        if (tagLayout.getChildCount() > 0) {
            tagLayout.removeAllViews();
        }
        List<IpoTag> tagList = ipo.getTagList();
        if (tagList != null) {
            for (IpoTag tag : tagList) {
                // Tags with empty text get no view. If none remain, the tag scroll view is hidden
                // further down.
                if (TextUtils.isEmpty(tag.getTagText())) {
                    continue;
                }
                TextView tagTv = new TextView(activity);
                tagTv.setMaxLines(1);
                tagTv.getPaint().setTextSize(this.getResources().getDimension(R.dimen.sp_10));
                tagTv.setText(tag.getTagText());
                tagTv.setPadding(UIUtil.dpToPx(2.0F), UIUtil.dpToPx(1.0F), UIUtil.dpToPx(2.0F), UIUtil.dpToPx(1.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(UIUtil.dpToPx(6.0F));
                tagTv.setLayoutParams(params);
                tagTv.setTextColor(this.getResources().getColor(R.color.colorAccent));
                tagTv.setBackgroundResource(R.drawable.bg_ipo_tag);
                tagLayout.addView(tagTv);
            }
        }


        //设置状态
        statusTv.setText(ipo.getLabelStatusName());
        // A status of -1 hides the label. A status of 1 uses orange on the red background, and 2
        // uses the grey text colour. Any other value matches the default branch and uses the blue
        // style. Its position before case 1 does not change which branch matches.
        switch (ipo.getLabelStatus()) {
            case -1:
                statusTv.setVisibility(View.GONE);
                break;
            default:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.company_valuation));
                statusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status_blue);
                break;
            case 1:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.tagColorOrange));
                statusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status_red);
                break;
            case 2:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setTextColor(ResourceUtils.getColorFrom(activity, R.color.dark_third_text_color));
                statusTv.setBackgroundResource(R.drawable.shape_bg_tv_subscribe_status_no);
                break;
        }

        holder.getView(R.id.tag_scrollview).setVisibility(tagLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // Builds text such as "<code>.<MARKET>" from the exchange index, and the US branch below
        // may add the listing exchanges.
        String stockCodeStr = NumberFormatUtils.toDisplayText(ipo.getStockCode()) + "." + TradeDisplayUtils.getMarketCodeByIndex(ipo.getExchangeType()).toUpperCase();
        // US IPOs always show only the ECM amount, titled as the purchase amount. For other
        // markets the two support flags choose the layouts, and when neither flag is set the
        // public layout is shown.
        if (ipo.getExchangeType() == 5) {
            if (!TextUtils.isEmpty(ipo.getListExchanges())) {
                stockCodeStr = stockCodeStr + String.format(" %s", ipo.getListExchanges());
            }
            publicLimitedPriceLayout.setVisibility(View.GONE);
            ecmLimitedPriceLayout.setVisibility(View.VISIBLE);
            ecmLeastMoneyTitleTv.setText(R.string.purchase_money);
        } else {
            ecmLeastMoneyTitleTv.setText(R.string.ipo_ecm_price_admission);
            if (ipo.isSupportPublicSubscribe() && ipo.isSupportEcmSubscribe()) {
                publicLimitedPriceLayout.setVisibility(View.VISIBLE);
                ecmLimitedPriceLayout.setVisibility(View.VISIBLE);
            } else if (ipo.isSupportPublicSubscribe() && !ipo.isSupportEcmSubscribe()) {
                publicLimitedPriceLayout.setVisibility(View.VISIBLE);
                ecmLimitedPriceLayout.setVisibility(View.GONE);
            } else if (!ipo.isSupportPublicSubscribe() && ipo.isSupportEcmSubscribe()) {
                publicLimitedPriceLayout.setVisibility(View.GONE);
                ecmLimitedPriceLayout.setVisibility(View.VISIBLE);
            } else {
                publicLimitedPriceLayout.setVisibility(View.VISIBLE);
                ecmLimitedPriceLayout.setVisibility(View.GONE);
            }
        }


        stockNameTv.setText(NumberFormatUtils.toDisplayText(ipo.getStockName()));
        stockCodeTv.setText(stockCodeStr);

        String marginTimes = ipo.getMarginTimes();
        // null, "-" and "--" all count as no over-subscription multiple and hide the label.
        if (marginTimes == null || marginTimes.equals("-") || marginTimes.equals("--")) {
            marginTimes = "";
        }
        if (marginTimes.equals("")) {
            textoverSubscriptionMultipleTV.setVisibility(View.GONE);
        } else {
            textoverSubscriptionMultipleTV.setVisibility(View.VISIBLE);
            textoverSubscriptionMultipleTV.setText(getString(R.string.over_n_multiple, marginTimes));
        }
        ((ViewGroup) mTagLayout.getParent()).removeView(mTagLayout);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each view reports its natural
        // unconstrained width.
        stockNameTv.measure(0, 0);
        int nameWidth = stockNameTv.getMeasuredWidth();
        stockCodeTv.measure(0, 0);
        int codeWidth = stockCodeTv.getMeasuredWidth();
        mTagLayout.measure(0, 0);
        int tagWidth = mTagLayout.getMeasuredWidth();
        int start = mNameCodeLayout.getPaddingStart();
        int end = mNameCodeLayout.getPaddingEnd();
        int margin = UIUtil.dpToPx(6.0F);
        // Example: name 200 + padding 30 + 6dp margin (18 px) + code 150 + 18 + tags 120 + padding
        // 30 = 566 px.
        int contentWidth = nameWidth + start + margin + codeWidth + margin + tagWidth + end;
        // When the sum exceeds UIUtil.getScreenHeight, the tag row goes into the container as its
        // second child, indented by the start padding with a 10dp top margin. Otherwise it is
        // constrained after the code view and vertically centred in the name row. A value of 0
        // there is ConstraintLayout's parent id.
        if (contentWidth > UIUtil.getScreenHeight(getContext())) {
            //换行
            LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagLayoutParams.leftMargin = start;
            tagLayoutParams.topMargin = UIUtil.dpToPx(10.0F);
            mTagLayout.setLayoutParams(tagLayoutParams);
            mContainerLayout.addView(mTagLayout, 1);
        } else {
            //不换行，修改名字那一行
            ConstraintLayout.LayoutParams tagLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagLayoutParams.topToTop = 0;
            tagLayoutParams.bottomToBottom = 0;
            tagLayoutParams.startToEnd = stockCodeTv.getId();
            tagLayoutParams.setMarginStart(margin);
            mTagLayout.setLayoutParams(tagLayoutParams);
            mNameCodeLayout.addView(mTagLayout);
        }
        handAmountTv.setText(String.valueOf(ipo.getHandAmount()));
        newStockTimeLimitedTv.setText(formatRemainTime(ipo.getRemainingTime()));
        newStockPriceLimitedTv.setText(NumberFormatUtils.formatAmount(2, ipo.getLeastAmount(), "--"));
        ecmLeastMoneyTv.setText(NumberFormatUtils.formatAmount(2, Double.valueOf(ipo.getEcmLeastAmount()), "--"));
        String issuePrice;
        Double priceMin = ipo.getPriceMin();
        Double priceMax = ipo.getPriceMax();
        // A range is shown only when both bounds exist, each formatted with 3 as the decimal
        // argument. A missing bound shows "--".
        if (priceMax != null && priceMin != null) {
            issuePrice = NumberFormatUtils.formatDecimal(3, priceMin) + "-" + NumberFormatUtils.formatDecimal(3, priceMax);
        } else {
            issuePrice = "--";
        }
        issuePriceTv.setText(issuePrice);
        //set the close stock time
        newStockTimeTv.setText(NumberFormatUtils.toDisplayText(ipo.getLatestEndtime()));

        // Each bind subscribes a new click stream on the item view, capturing this bind's ipo.
        // throttleFirst drops further taps within 500 ms of the first, so a double tap opens the
        // detail page once.
        RxView.clicks(holder.getItemView()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                CommonWebViewActivity.start(activity, "", UrlConfig.getWebUrl("/webapp/ecm/index.html#/subscription-information?ipoId=" + ipo.getIpoId()));
            }
        });


    }

    /** A click on a comment row (SubscribeResultAction). */
    public void onItemClick(Object model) {
        // The null Unit that openIpoLink returns is ignored.
        openIpoLink(model);
    }

    /**
     * Both model types carry their own jump URL, and any other object is ignored. The method
     * returns null as its Unit value so it can serve the Kotlin-style callback given to
     * commentsAdapter.
     */
    private Unit openIpoLink(Object model) {
        if (model instanceof IPOCenterViewModel.CommentsStock) {
            CommonWebViewActivity.start(activity, "", ((IPOCenterViewModel.CommentsStock) model).getJumpUrl());
        } else if (model instanceof IPOCenterViewModel.Comment) {
            CommonWebViewActivity.start(activity, "", ((IPOCenterViewModel.Comment) model).getJumpUrl());
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(activity, R.drawable.line_divider), true));
        stateLayout = rootView.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        stateLayout.setOnReloadListener(this);
        stateLayout.setEmptySrc(R.drawable.ic_empty);
        stateLayout.setEmptyText(getResources().getString(R.string.empty_subscribe_stock));

        // Scoped to the host activity, so other fragments of that activity that ask for
        // IPOCenterViewModel get the same instance. The observer is bound to this fragment's
        // lifecycle.
        viewModel = new ViewModelProvider(requireActivity()).get(IPOCenterViewModel.class);
        viewModel.getStockLiveData().observe(this, data -> {
            refreshCommentList(data);
        });
    }

    /**
     * The adapters are built only on the first visible event, because recyclerView already exists
     * from initView. Every visible event, the first included, requests the list again using the
     * current pageIndex.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible && adapter == null) {
            adapter = SlimAdapter.create().register(R.layout.item_new_stock, IPO.class, (model, item) -> {
                bindIpoItem(model, item);
            });
            adapter.updateData(ipoList);

            // Returns null to satisfy the callback's Unit return type.
            commentsAdapter.setCallback(model -> {
                openIpoLink(model);
                return null;
            });
            // IPO rows come first, and the comment rows follow after the last IPO.
            recyclerView.setAdapter(new ConcatAdapter(
                    adapter,
                    commentsAdapter
            ));
        }
        if (visible) {
            requestIpoList();
        }
    }

    /**
     * bindToLifecycle ties the request to the fragment's lifecycle. doFinally runs updateViewModel
     * after both success and error, so the comments section is refreshed even when the list fails
     * to load.
     */
    private void requestIpoList() {
        new IPOLoader().getIPOList(new IPOListRequest(sortField, filterType == 2 ? 1 : 0, pageIndex, 0,
                "0", pageSize + "", true)).compose(bindToLifecycle()).doFinally(() -> {
            updateViewModel();
        }).subscribe(new ResponseCallback<BaseResponse<IPOListResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // While a network connection exists a failure shows the error view, and without
                // one it shows the timeout view.
                if (NetworkUtils.isConnected(getContext())) {
                    stateLayout.showErrorView();
                } else {
                    stateLayout.showTimeoutView();
                }
                // Load-more is finished on both the error and the success path, so the refresh
                // layout is not left in its loading state.
                refreshLayout.finishLoadMore();
                if (activity instanceof LoadStateListener) {
                    ((LoadStateListener) activity).onLoadError();
                }
            }

            @Override
            public void onSuccess(BaseResponse<IPOListResponse> data) {
                super.onSuccess(data);
                if (data.isSuccess()) {
                    if (pageIndex == 1) {
                        ipoList.clear();
                    }
                    ipoList.addAll(data.getData().getList());
                    adapter.notifyDataSetChanged();
                    // Checked against the whole list after the update, including rows appended
                    // from earlier pages.
                    checkFinancingAccount(ipoList);
                    if (!ipoList.isEmpty()) {
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmptyView();
                    }

                    // The tab at index 1 shows the count only when total is positive. A zero total
                    // leaves the title as it was.
                    int total = data.getData().getTotal();
                    if (total > 0 && activity instanceof NewStockCenterActivity) {
                        ((NewStockCenterActivity) activity).updateTabTitle(1, ResourceUtils.getString(R.string.subscribing) + "(" + total + ")");
                    }
                } else {
                    // A response that is not successful shows the error view but keeps the rows
                    // that are already in ipoList.
                    stateLayout.showErrorView();
                }
                refreshLayout.finishLoadMore();
                if (activity instanceof LoadStateListener) {
                    ((LoadStateListener) activity).onLoadComplete();
                }
            }
        });
    }

    /**
     * Does nothing unless the activity implements TickViewCallback and the user has no financing
     * account. At the first IPO with financingAccountDiff equal to 1 it hides the callback if it
     * is not active, and leaves it alone if it is. If no IPO matches, including an empty list, it
     * calls onShow.
     */
    private void checkFinancingAccount(List<IPO> ipoList) {
        if (!(activity instanceof TickViewCallback)) {
            return;
        }
        if (SingleManager.getUserInfo().hasFinancingAccount()) {
            return;
        }
        for (IPO ipo : ipoList) {
            if (ipo.getFinancingAccountDiff() == 1) {
                if (((TickViewCallback) activity).isActive()) {
                    return;
                } else {
                    ((TickViewCallback) activity).onHide();
                    return;
                }
            }
        }
        ((TickViewCallback) activity).onShow();

    }

    @Override
    public void refresh() {
        if (refreshLayout != null) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            requestIpoList();
        }
    }

    @Override
    public void onReload() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestIpoList();
    }
}
