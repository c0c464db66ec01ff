/*
 * Shows the detail of one order, identified by the entrust id carried in the launch intent. Each
 * onResume asks TradeLoader for the order. A successful response is stored in orderDetail, and
 * fillOrderData writes the header, the entrust fields, one DealOrderDetailView per deal entry, an
 * optional final summary view and the tips text, then switches the state layout to the content.
 * Failed or unsuccessful responses switch it to a timeout or error view, and the reload listener
 * shows loading and repeats the request. Because the request repeats on every resume, the fill
 * step removes views added by earlier fills before adding new ones.
 */
package com.fentalor.stock.module.trade.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.OrderDetailResponse;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.module.trade.views.BaseDetailView;
import com.fentalor.stock.module.trade.views.DealOrderDetailView;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NumberFormatUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView stockNameView;
    private TextView codeView;
    private TextView statusView;
    private TextView tradeTypeView;

    private TextView orderTimeView;
    private TextView orderTypeView;
    private TextView currencyView;
    private TextView entrustPriceView;
    private TextView entrustAmountView;
    private TextView entrustSumTitleView;
    private TextView entrustSumView;
    private TextView allowPreAfterTitleView;
    private TextView allowPreAfterView;
    private TextView allowPreAfterTipView;
    private View failEntrustLayout;

    private StateLayout stateLayout;
    private LinearLayout detailLayout;
    private TextView detailOrderView;
    private LinearLayout containerLayout;
    private TextView contentTipsView;
    private View warnView;

    /**
     * Latest successful response; both fill methods read it, and they run only after it is
     * assigned.
     */
    private OrderDetailResponse orderDetail;
    /**
     * Detail views tracked so removeDetailViews can detach them and the toggle can show, refresh
     * or reset them.
     */
    private List<BaseDetailView> summaryViews = new ArrayList<>();
    private List<DealOrderDetailView> itemViews = new ArrayList<>();
    private DealOrderDetailView finalView;

    private String entrustId;  // 委托号
    /**
     * Whether the deal rows are currently expanded; flipped on each tap of the detail toggle,
     * together with the toggle view's selected state.
     */
    private boolean expanded = false;

    /**
     * Starts this activity for the given entrust id, stored under the "entrustId" extra that
     * onCreate reads back.
     */
    public static void launch(Context context, String entrustId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("entrustId", entrustId);
        context.startActivity(intent);
    }

    /**
     * Looks up the views and wires the back button and reload. initClickListeners later uses
     * detailOrderView, so this must have run before it.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        containerLayout = findViewById(R.id.linear_layout);
        detailOrderView = findViewById(R.id.tv_detail_order);
        detailLayout = findViewById(R.id.layout_detail);
        warnView = findViewById(R.id.warn);
        contentTipsView = findViewById(R.id.tv_content_tips);
        stateLayout = findViewById(R.id.layout_state);
        titleBar = findViewById(R.id.tb_title);
        titleBar.setLeftViewOnClickListener(this::onBackClick);
        titleBar.setTitle(getString(R.string.order_detail));

        stockNameView = findViewById(R.id.tv_stock_name);
        codeView = findViewById(R.id.tv_code);
        statusView = findViewById(R.id.tv_trade_status);
        tradeTypeView = findViewById(R.id.tv_trade_type);

        orderTimeView = findViewById(R.id.tv_order_time);
        orderTypeView = findViewById(R.id.tv_order_type);
        currencyView = findViewById(R.id.tv_currency);
        entrustPriceView = findViewById(R.id.tv_entrust_price);
        entrustAmountView = findViewById(R.id.tv_entrust_amount);
        entrustSumTitleView = findViewById(R.id.title_entrust_sum);
        entrustSumView = findViewById(R.id.tv_entrust_sum);
        allowPreAfterTitleView = findViewById(R.id.title_allow_pre_after);
        allowPreAfterView = findViewById(R.id.tv_allow_pre_after);
        allowPreAfterTipView = findViewById(R.id.allow_pre_after_tip);
        failEntrustLayout = findViewById(R.id.layout_fail_entrust);

        stateLayout.setOnReloadListener(() -> onReload());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onReload() {
        stateLayout.showLoadingView();
        requestOrderDetail();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate, so it is already set during base-class setup.
        entrustId = getIntent().getStringExtra("entrustId");
        super.onCreate(savedInstanceState);
        initClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every resume, not only once, so returning to this screen shows
        // the latest order state.
        requestOrderDetail();
    }

    private void initClickListeners() {
        detailOrderView.setOnClickListener(view -> onToggleDetailClick(view));
    }

    private void onToggleDetailClick(View view) {
        view.setSelected(!view.isSelected());
        // expanded is read before it is flipped, so the first tap expands and the next one
        // collapses.
        if (expanded) {
            collapseDetailItems();
        } else {
            expandDetailItems();
        }
        expanded = !expanded;
    }

    private void expandDetailItems() {
        for (BaseDetailView view : summaryViews) {
            view.setVisibility(View.VISIBLE);
        }
        for (DealOrderDetailView view : itemViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapsing delegates to the views' own refresh and reset instead of hiding them, whereas
     * expanding sets every tracked view visible.
     */
    private void collapseDetailItems() {
        for (BaseDetailView view : summaryViews) {
            view.refresh();
        }
        for (DealOrderDetailView view : itemViews) {
            view.reset();
        }
    }

    @SuppressLint("CheckResult")
    private void requestOrderDetail() {
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a response
        // arriving after the screen is gone does not reach these callbacks.
        TradeLoader.get()
                .queryOrderDetail(entrustId)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<OrderDetailResponse>>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // A socket timeout gets the dedicated timeout view; any other error shows
                        // the generic error view.
                        if (throwable instanceof SocketTimeoutException) {
                            stateLayout.showTimeoutView();
                        } else {
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderDetailResponse> t) {
                        super.onSuccess(t);

                        // A delivered response can still report failure. In that case the server
                        // message is logged and the error view is shown instead of the content.
                        if (t.isSuccess()) {
                            OrderDetailResponse data = t.getData();
                            orderDetail = data;
                            fillOrderData();
                            stateLayout.showCustomView();
                        } else {
                            AppLog.error(OrderDetailActivity.this.logTag, t.getMsg());
                            stateLayout.showErrorView();
                        }
                    }
                });
    }

    private void fillOrderData() {
        stockNameView.setText(orderDetail.symbolName);
        codeView.setText(orderDetail.symbol + "." + orderDetail.market);
        statusView.setText(orderDetail.statusName);
        tradeTypeView.setText(orderDetail.getTradeText());
        // The trade type text uses the buy color when isBuy() is true and the sell color
        // otherwise.
        tradeTypeView.setTextColor(ContextCompat.getColor(this , orderDetail.isBuy() ? R.color.buy : R.color.sell));

        fillEntrustInfo();

        // Old deal rows are removed only when the new list has entries. The list is walked from
        // its last element to its first, so entries A, B, C are added as rows C, B, A.
        if (orderDetail.detailList != null && !orderDetail.detailList.isEmpty()) {
            removeDetailViews();
            DealOrderDetailView itemView;
            OrderDetailResponse.ListBean itemData;
            for (int i = orderDetail.detailList.size() - 1; i >= 0; i--) {
                itemData = orderDetail.detailList.get(i);
                itemView = new DealOrderDetailView(this);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setData(itemData);
                detailLayout.addView(itemView);
                itemViews.add(itemView);
            }
        }

        if (orderDetail.isFinal()) {
            // Drops the view left by an earlier request, such as a previous resume, before adding
            // the new one.
            containerLayout.removeView(finalView);
            finalView = new DealOrderDetailView(this);
            finalView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            finalView.setFinalData(orderDetail);
            // Inserted at index 1 of the container, just after its first child, instead of being
            // appended.
            containerLayout.addView(finalView, 1);
        }

        contentTipsView.setText(orderDetail.document);
        // The warning view is shown only when the document text is non-empty and hidden otherwise.
        warnView.setVisibility(CollectionUtils.isNotEmpty(orderDetail.document) ? View.VISIBLE :
                View.GONE);
    }

    private void fillEntrustInfo() {
        orderTimeView.setText(orderDetail.createTime);
        orderTypeView.setText(orderDetail.entrustPropName);
        currencyView.setText(TradeDisplayUtils.getCurrencyName(orderDetail.currency));
        // Entrust prop "AM" shows "--" for both price and sum. Any other prop formats entrustPrice
        // with NumberFormatter, and entrustBalance with two decimals and "--" as the fallback.
        entrustPriceView.setText(TextUtils.equals(orderDetail.entrustProp, "AM") ? "--" :
                NumberFormatter.formatInteger(orderDetail.entrustPrice));
        entrustAmountView.setText(orderDetail.getEntrustAmount(0));
        entrustSumView.setText(TextUtils.equals(orderDetail.entrustProp, "AM") ? "--" :
                NumberFormatUtils.formatDecimal(2, orderDetail.entrustBalance, "--"));

        // "MKT" replaces the price set above with the market price string and hides the sum row.
        // Every other prop, "AM" included, shows the sum row.
        if ("MKT".equals(orderDetail.entrustProp)) {
            entrustPriceView.setText(R.string.market_price);
            entrustSumTitleView.setVisibility(View.GONE);
            entrustSumView.setVisibility(View.GONE);
        } else {
            entrustSumTitleView.setVisibility(View.VISIBLE);
            entrustSumView.setVisibility(View.VISIBLE);
        }

        if (orderDetail.showFailReason()) {
            // The fail reason block is revealed by setting its height to WRAP_CONTENT, then filled
            // with failReason.
            ViewGroup.LayoutParams params = failEntrustLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            failEntrustLayout.setLayoutParams(params);
            TextView tv = findViewById(R.id.tv_fail_reason);
            tv.setText(orderDetail.failReason);
        }

        // The pre- and after-hours rows appear only for the US market, matched ignoring case. The
        // tip appears only when such trading is allowed.
        if ("us".equalsIgnoreCase(orderDetail.market)) {
            allowPreAfterTitleView.setVisibility(View.VISIBLE);
            allowPreAfterView.setVisibility(View.VISIBLE);
            if (orderDetail.isAllowPreAfter()) {
                allowPreAfterView.setText(R.string.allow);
                allowPreAfterTipView.setVisibility(View.VISIBLE);
            } else {
                allowPreAfterView.setText(R.string.not_allow);
                allowPreAfterTipView.setVisibility(View.GONE);
            }
        } else {
            allowPreAfterTitleView.setVisibility(View.GONE);
            allowPreAfterView.setVisibility(View.GONE);
            allowPreAfterTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches every tracked view from its parent, skipping views that have none, then clears both
     * lists so the toggle no longer touches them.
     */
    private void removeDetailViews() {
        ViewParent parent;
        for (BaseDetailView view : summaryViews) {
            parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        summaryViews.clear();

        for (DealOrderDetailView view : itemViews) {
            parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        itemViews.clear();
    }

}
