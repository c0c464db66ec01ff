/*
 * Shows a paged, filterable list of trade orders for one market, grouped under date headers, and
 * reloads it whenever the status, date range or stock filter changes. Filter choices from the
 * popups and stock events from the RxBus land in fields, and every reload goes through
 * refreshFirstPage into loadOrders, which sends them to TradeLoader. Each successful page is
 * appended to the shared orders list, which bindOrderList turns into adapter rows. pageNum,
 * orders, serverDate and requestDisposable are shared by the refresh, load-more and detail-return
 * paths, so only the latest request stays live.
 */
package com.fentalor.stock.module.trade.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.bean.event.StockSelectEvent;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.TradeOrderRequest;
import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;
import com.fentalor.stock.module.trade.hold.view.OrderFilterPop;
import com.fentalor.stock.module.trade.order.adapter.OrderItem;
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter;
import com.fentalor.stock.module.trade.views.DateFilterPopup;
import com.fentalor.stock.module.trade.views.StockSearchPopup;
import com.fentalor.stock.module.trade.views.TickTitleDecoration;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockOrderRecordFrag extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private String market;
    private String startDate;
    private String endDate;
    private String statusCode;
    private Stock stock;

    private TextView statusTv;
    private TextView stockTv;
    private TextView dateTv;

    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the next page to request, not of the last one loaded: a successful load of page N
     * sets it to N + 1.
     */
    private int pageNum = 1;
    private final int pageSize = 30;

    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;

    /**
     * Date-range code sent to the server as a string, where 6 means startDate and endDate give a
     * custom range; it starts as 1 unless the arguments say otherwise.
     */
    private int dateFlag = 1;

    private DateFilterPopup dateFilterPop;
    private OrderFilterPop statusFilterPop;

    /**
     * Every loaded page accumulated in server order; it outlives the view, so a recreated view can
     * rebind it without a new request.
     */
    private ArrayList<TradeOrderResponse.ListBean> orders = new ArrayList<>();
    /**
     * Taken from each successful response's nowDate and used both for relative date headers and as
     * the range bound in the date filter.
     */
    private String serverDate; // 用于获取服务器当前的日期
    /**
     * Holds only the most recent request, so cancelPendingRequest can stop it before another one
     * starts.
     */
    private Disposable requestDisposable;


    /**
     * description: 带默认市场
     **/
    public static StockOrderRecordFrag newInstance(String market, Bundle bundle) {
        StockOrderRecordFrag fragment = new StockOrderRecordFrag();
        Bundle args = new Bundle();
        args.putString("key_market", market);
        // putAll runs after the market is stored, so a key_market inside the passed bundle
        // replaces the market argument.
        if (bundle != null && !bundle.isEmpty()) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_record;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            market = getArguments().getString("key_market");
            String start = getArguments().getString("key_start_date");
            String end = getArguments().getString("key_end_date");
            // A missing or non-numeric flag keeps the current value, so the default of 1 survives
            // bad input.
            dateFlag = parseDateFlag(getArguments().getString(("key_date_flag")));
            // Both dates must be non-empty to take effect; if only one is given, the flag from the
            // arguments is kept and the dates stay unset.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {// 设置了起始日期，使用该日期，忽略 dateFlag
                dateFlag = 6; // 6 marks a custom date range
                startDate = start;
                endDate = end;
            }
            stock = Stock.newStock(getArguments().getString("key_stock_id"));
        }
        // With no market argument, or an empty one, requests default to the hk market, which
        // loadOrders upper-cases to HK.
        if (TextUtils.isEmpty(market)) {
            market = "hk";
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        statusTv = rootView.findViewById(R.id.tv_status);
        stockTv = rootView.findViewById(R.id.tv_stock);
        dateTv = rootView.findViewById(R.id.tv_date);
        statusTv.setText(TradeDisplayUtils.getOrderStatusText(statusCode));

        // A custom range shows its two yyyyMMdd dates on separate lines; quick ranges show a name
        // looked up from the flag.
        if (dateFlag == 6) {
            dateTv.setText(String.format("%s-\n%s", startDate, endDate));
        } else {
            dateTv.setText(TradeDisplayUtils.getTimeRangeName(dateFlag));
        }

        stockTv.setText(stock == null ? ResourceUtils.getString(R.string.all_stock) : String.format("%s %s", stock.getCode(), stock.getName()));

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load more only runs on an explicit pull, never when the list merely scrolls to its end.
        refreshLayout.setEnableAutoLoadMore(false);

        stateLayout = rootView.findViewById(R.id.layout_state);
        View empty = stateLayout.getEmptyView();
        TextView tv = empty.findViewById(R.id.tv_empty);
        tv.setText(R.string.not_order);
        ResourceUtils.setTopDrawableRes(activity, tv, R.drawable.order_empty, UIUtil.dpToPx(120), UIUtil.dpToPx(120));

        adapter = new OrderListAdapter();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Date headers are drawn by the decoration, not by extra rows: the title comes from an
        // OrderItem's date text, and a group starts at each item whose showDateText flag
        // bindOrderList set.
        recyclerView.addItemDecoration(new TickTitleDecoration<Object>(activity, adapter.getItems()) {
            @Override
            public String getTitle(Object item) {
                return item instanceof OrderItem ? ((OrderItem) item).getDateText() : "";
            }

            @Override
            public boolean isGroupHead(Object item) {
                return item instanceof OrderItem && ((OrderItem) item).isShowDateText();
            }
        });
        recyclerView.setAdapter(adapter);

        stateLayout.setOnReloadListener(this::onReload);
        initClickListeners(rootView);

        // On first creation this starts a request; on a recreated view the orders kept in the
        // field are rebound straight away.
        if (orders.isEmpty()) {
            refreshFirstPage();
        } else {
            stateLayout.showCustomView();
            bindOrderList(orders);
        }

    }

    /**
     * Turned off after a failure with no rows shown, so the user reloads through the state layout
     * instead of pulling.
     */
    private void setRefreshAndLoadMoreEnabled(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
        refreshLayout.setEnableLoadMore(enable);
    }

    /**
     * 显示日期筛选
     */
    private void showDateFilter() {
        // The popup is built once and reused; its confirm callback is onDateFilterConfirm and its
        // dismissal clears the date view's selected state.
        if (dateFilterPop == null) {
            dateFilterPop = new DateFilterPopup.Builder(activity)
                .setBackground(R.color.colorForeground)
                .setTitleStyle(ResourceUtils.getString(R.string.trade_time), 16, R.color.dark_default_text_color, true)
                .setQuickItems(3, Arrays.asList(getResources().getStringArray(R.array.order_date_filter)))
                .setQuickStyle(R.color.selector_color_text_focus_state, 14, R.drawable.selector_order_select_tv)
                .setDiyStyle(getString(R.string.diy), 16, R.color.dark_default_text_color, true)
                .setTipsStyle(getString(R.string.order_date_filter_tips), 12, R.color.textColorSecond)
                .setRangeStyle(14, R.color.selector_color_text_focus_state, R.drawable.selector_order_select_tv)
                .setUnit(ResourceUtils.getString(R.string.date))
                .setMaxDays(365L, TimeUnit.DAYS)
                .setUseDefaultEnd(true)
                .setReverseTipOrder(true)
                .setPickStyle(14, R.color.selector_textcolor_date_dark, 3, ResourceUtils.getColorFrom(activity, R.color.dividerColor))
                .setCancelStyle(getString(R.string.cancel), 16, R.color.textColorSecond, R.drawable.shape_btn_negative)
                .setConfirmStyle(getString(R.string.confirm), 16, R.color.white, R.drawable.shape_btn_positive, this::onDateFilterConfirm)
                .build();
            dateFilterPop.setOnDismissListener(this::unselectDateViewDelayed);
        }
        // The server's current date is passed on each show, so the selectable range follows the
        // latest response.
        dateFilterPop.setDateRangeStrings(null, serverDate, false);
        // Preselects the current flag and, for a custom range, the stored yyyyMMdd dates, so
        // reopening shows the last choice.
        dateFilterPop.selectRange(dateFlag, DateUtils.parseDate(startDate, "yyyyMMdd"), DateUtils.parseDate(endDate, "yyyyMMdd"))
            .showAsDropDown(dateTv, 0, UIUtil.dpToPx(1));
    }

    private void showStatusFilter() {
        // Built once; the rows are rebuilt from statusCode on every show, so the checked row
        // always matches the active filter.
        if (statusFilterPop == null) {// 显示操作状态筛选
            statusFilterPop = new OrderFilterPop.Builder(getContext())
                .setCancelText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getColor(R.color.textColorSecond), 16f)
                .setCancelBackground(ResourceUtils.getDrawable(R.drawable.shape_btn_negative))
                .setConfirmText(ResourceUtils.getString(R.string.confirm), ResourceUtils.getColor(R.color.white), 16f)
                .setConfirmBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_order_confirm))
                .addType(R.layout.header_order_filter, AllOrderActivity.TextFilterItem.class, (item, injector) -> injector.setText(R.id.title_tv, item.getText()))
                .addType(R.layout.item_order_filter, AllOrderActivity.KeyedFilterItem.class, (item, injector) -> {
                    injector.setText(R.id.text_tv, item.getText());
                    injector.setSelected(R.id.text_tv, item.isSelected());
                })
                .setCallback(items -> onStatusSelected(items))
                .build();
        }
        statusFilterPop.setItems(buildStatusFilterItems()).showAsDropDown(statusTv, 0, UIUtil.dpToPx(1));
    }

    /**
     * Parses the flag string from the arguments and falls back to the current dateFlag when it is
     * empty or not an integer, for example "abc" gives 1 at startup.
     */
    private int parseDateFlag(String date) {
        try {
            if (!TextUtils.isEmpty(date)) {
                return Integer.parseInt(date);
            }
        } catch (Exception e) {
            AppLog.errorWithCause(tag, "dateFlagToIndex: ", e);
        }
        return dateFlag;
    }

    /**
     * Cancel request api if running
     */
    private void cancelPendingRequest() {
        // Disposing the earlier request keeps a slow response for old filters from overwriting the
        // list built for the new ones.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * Finish refreshing or loading more of smart layout
     */
    private void finishRefreshing() {
        // Both are finished because the same callback answers both a pull-to-refresh and a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Build all status filter items
     * @return list of filter items
     */
    private List<OrderFilterPop.FilterItem> buildStatusFilterItems() {
        // The first item is a non-selectable title; each keyed item carries the status code sent
        // to the server, and the one matching statusCode starts selected.
        final String KEY_STATUS = "status";
        List<OrderFilterPop.FilterItem> items = new ArrayList<>();
        items.add(new AllOrderActivity.TextFilterItem(ResourceUtils.getString(R.string.order_status), false, true));
        // The "all" row carries null data and is selected when statusCode is empty, so choosing it
        // clears the status filter.
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.all), KEY_STATUS, null, TextUtils.isEmpty(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.traded_all), KEY_STATUS, "0", "0".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.part_traded), KEY_STATUS, "3", "3".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.waiting_traded), KEY_STATUS, "2", "2".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.part_removed), KEY_STATUS, "7", "7".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.had_removed), KEY_STATUS, "6", "6".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.place_order_fail), KEY_STATUS, "-1", "-1".equals(statusCode)));
        items.add(new AllOrderActivity.KeyedFilterItem(ResourceUtils.getString(R.string.traded_scrap), KEY_STATUS, "8", "8".equals(statusCode)));
        return items;
    }

    /**
     * An empty or null list clears the adapter, leaving the caller to switch the state layout to
     * its empty view.
     */
    private void bindOrderList(List<TradeOrderResponse.ListBean> orders) {
        if (orders == null || orders.isEmpty()) {
            adapter.setItems(null);
            return;
        }
        List<Object> list = new ArrayList<>();

        for (int i = 0; i < orders.size(); ++i) {
            TradeOrderResponse.ListBean data = orders.get(i);
            // An order starts a date group when its createDate differs from the previous order's,
            // for example dates A, A, B give header flags true, false, true.
            if (i == 0) {
                data.setTitleBar(true);
            } else {
                TradeOrderResponse.ListBean prev = orders.get(i - 1);
                data.setTitleBar(!TextUtils.equals(prev.getCreateDate(), data.getCreateDate()));
            }
            // An order may produce several rows; only the first row carries the date text, header
            // flag and click action the decoration and tap handling rely on.
            List<OrderItem> itemList = data.buildOrderItem(activity, true);
            OrderItem item = itemList.get(0);
            // The header text is formatted relative to serverDate with one of two resource date
            // formats.
            item.setDateText(DateUtils.formatDateRelative(data.getCreateDate(), serverDate, ResourceUtils.getString(R.string.date_format_ymd), ResourceUtils.getString(R.string.date_format_md)));
            item.setShowDateText(data.isTitleBar());
            item.setItemClickAction(() -> onOrderClick(data));
            list.addAll(itemList);
        }
        adapter.setItems(list);
    }

    private void initClickListeners(View rootView) {
        rootView.findViewById(R.id.status_layout).setOnClickListener(this::onStatusClick);
        // throttleFirst drops further clicks within 500 ms, so a double tap can't open and close
        // the popup at once.
        RxView.clicks(dateTv).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new ResponseCallback<Unit>() {

                @Override
                public void handleNext(Unit registered) {
                    super.handleNext(registered);
                    // Each accepted click toggles the selected state, and the popup opens only
                    // when the view turns selected.
                    dateTv.setSelected(!dateTv.isSelected());
                    if (dateTv.isSelected()) { showDateFilter(); }
                }
            });

        RxView.clicks(rootView.findViewById(R.id.stock_layout))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new ResponseCallback<Unit>() {

                @Override
                public void handleNext(Unit unit) {
                    super.handleNext(unit);
                    // The search offers US stocks only when the feature strategy allows them;
                    // otherwise it is limited to hk.
                    String[] markets = SingleManager.getFeatureStrategy().supportUsMarket() ?
                        new String[]{"hk", "us"} : new String[]{"hk"};

                    StockSearchPopup popup = new StockSearchPopup(stock, activity, false, markets, null);
                    popup.bindAnchorView(activity, stockTv);
                    popup.showAsDropDown(stockTv, 0, UIUtil.dpToPx(1));
                    // The keyboard is raised after 180 ms, once the popup is showing, rather than
                    // at the same moment.
                    popup.getInputView().postDelayed(popup::showSoftInput, 180);
                }
            });
    }

    /**
     * Called from the state layout's error view: it shows the loading view, then reloads from page
     * one.
     */
    private void onReload() {
        stateLayout.showLoadingView();
        refreshFirstPage();
    }

    private void onStatusClick(View view) { showStatusFilter(); }

    private Unit openOrderDetail(TradeOrderResponse.ListBean data) {
        // The detail screen gets the order's id under the key entrustId and is started for a
        // result, which onActivityResult checks.
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("entrustId", data.orderId);
        startActivityForResult(intent, 0);
        return null;
    }

    public Unit onOrderClick(TradeOrderResponse.ListBean data) {
        openOrderDetail(data);
        return null;
    }

    public Unit onStatusSelected(List items) {
        handleStatusSelected(items);
        return null;
    }

    /**
     * Takes the first item of the callback list as the chosen status; an empty selection changes
     * nothing.
     */
    private Unit handleStatusSelected(List items) {
        if (items.isEmpty()) { return null; }
        AllOrderActivity.KeyedFilterItem item = (AllOrderActivity.KeyedFilterItem) items.get(0);
        String data = item.getData() != null ? (String) item.getData() : null;
        // Picking the status already in force is ignored, so no request is sent.
        if (TextUtils.equals(statusCode, data)) return null;// 选中的和当前一致，忽略
        statusCode = data;// 记录选中状态
        statusTv.setText(item.getText());
        refreshFirstPage();
        return null;
    }

    /**
     * A non-null dateString means a quick range was picked and tab becomes the new flag; a null
     * one means a custom range from start and end.
     */
    private void onDateFilterConfirm(int tab, String dateString, Date start, Date end) {
        if (dateString != null) { //选中的是快捷日期
            // A quick range reloads only when it differs from the current flag.
            if (dateFlag != tab) {
                dateFlag = tab;
                dateTv.setText(TradeDisplayUtils.getTimeRangeName(tab));
                pageNum = 1;
                refreshFirstPage();
            }
        } else {
            // A custom range always reloads, even when the same dates are confirmed again.
            dateFlag = 6;
            dateTv.setText(String.format("%s-\n%s", DateUtils.formatDate(start, "yyyyMMdd"),
                DateUtils.formatDate(end, "yyyyMMdd")));
            startDate = DateUtils.formatDate(start, "yyyyMMdd");
            endDate = DateUtils.formatDate(end, "yyyyMMdd");
            pageNum = 1;
            refreshFirstPage();
        }
    }

    /**
     * The parameter is the page to fetch, which shadows the field; the field is advanced only when
     * that page succeeds.
     */
    private void loadOrders(int pageNum) {
        cancelPendingRequest();
        // Market goes upper-cased, the flag as a string, and an empty stock code when no stock is
        // chosen.
        TradeOrderRequest request = new TradeOrderRequest(startDate, endDate, dateFlag + "", market.toUpperCase(), statusCode, pageNum, pageSize, stock == null ? "" : stock.getCode());
        TradeLoader.get().queryAllOrderRecord(request)
            .subscribe(new ResponseCallback<BaseResponse<TradeOrderResponse>>() {
                @Override
                public void handleNext(BaseResponse<TradeOrderResponse> response) {
                    super.handleNext(response);
                    // Runs before any branch, so the refresh and load-more spinners stop on
                    // success and on failure alike.
                    finishRefreshing();
                    boolean isSuccess = response.isSuccess();
                    if (isSuccess) {
                        serverDate = response.getData().nowDate;
                        // Page 1 replaces the accumulated rows; any later page is appended, and
                        // the whole list is rebound each time.
                        if (pageNum == 1) {
                            orders.clear();
                        }
                        orders.addAll(response.getData().list);
                        bindOrderList(orders);
                        if (orders.size() == 0
                            ) {
                            stateLayout.showEmptyView();
                        } else {
                            stateLayout.showCustomView();
                        }
                        // For example, a successful page 2 sets the field to 3, which the next
                        // onLoadMore requests.
                        StockOrderRecordFrag.this.pageNum = pageNum + 1;
                        setRefreshAndLoadMoreEnabled(true);
                        // Load more is closed once the response's page number reaches its page
                        // count, for example page 3 of 3.
                        refreshLayout.setNoMoreData(response.getData().pageNum >= response.getData().pages);
                    } else {
                        // A failed response shows the error view only when nothing is listed; with
                        // rows on screen they stay, and the server message is shown as a toast.
                        if (orders.isEmpty()) {
                            stateLayout.showErrorView();
                            setRefreshAndLoadMoreEnabled(false);
                        } else {
                            stateLayout.showCustomView();
                        }
                        DialogHelper.showToastLong(response.getMsg());
                    }
                }

                @Override
                public void handleSubscribe(Disposable d) {
                    super.handleSubscribe(d);
                    // Stores each new request so a later load, a refresh or onDestroy can cancel
                    // it.
                    requestDisposable = d;
                }

                @Override
                public void handleError(Throwable e) {
                    super.handleError(e);
                    finishRefreshing();
                    // Network errors change the view only when the list is empty: a socket timeout
                    // gets its own view, any other error the general one.
                    if (orders.isEmpty()) {
                        if (e != null && e instanceof SocketTimeoutException) {
                            stateLayout.showTimeoutView();
                        } else {
                            stateLayout.showErrorView();
                        }
                        setRefreshAndLoadMoreEnabled(false);
                    } else {
                        stateLayout.showCustomView();
                    }
                }
            });
    }

    // 重置筛选日期筛选
    private void unselectDateViewDelayed() {
        // The short delay lets the dismissal finish before the date view's selected state is
        // cleared.
        dateTv.postDelayed(this::unselectDateView, 100);
    }

    private void unselectDateView() {
        dateTv.setSelected(false);
    }

    /**
     * When more than one page is loaded, page 1 is re-requested with a page size equal to
     * orders.size(), so every loaded row comes back in one call. For example, two loaded pages of
     * 30 give page 1 with size 60. pageNum is left as it is, so the next page still follows on. An
     * empty result or a failure keeps the current list. This request is stored in
     * requestDisposable, so a later load cancels it.
     */
    public void refreshOrders() {
        // With only the first page loaded, a plain first-page reload gives the same result.
        if (pageNum == 1) {
            refreshFirstPage();
        } else {
            cancelPendingRequest();
            TradeOrderRequest request = new TradeOrderRequest(startDate, endDate, dateFlag + "", market.toUpperCase(), statusCode, 1, orders.size(), stock == null ? "" : stock.getCode());
            TradeLoader.get().queryAllOrderRecord(request)
                .subscribe(new ResponseCallback<BaseResponse<TradeOrderResponse>>() {
                    @Override
                    public void handleNext(BaseResponse<TradeOrderResponse> response) {
                        super.handleNext(response);
                        boolean isSuccess = response.isSuccess();
                        // Rows are replaced only when the call succeeds with at least one row.
                        if (isSuccess && response.getData().list.size() > 0) {
                            stateLayout.showCustomView();
                            serverDate = response.getData().nowDate;
                            orders.clear();
                            orders.addAll(response.getData().list);
                            bindOrderList(orders);
                        }
                        finishRefreshing();
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        super.handleSubscribe(d);
                        requestDisposable = d;
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        finishRefreshing();
                    }
                });
        }
    }

    /**
     * Does nothing before the view exists; null selects all stocks, and a stock with the same
     * market and code as the current one changes nothing.
     */
    public void setStock(Stock stock) {
        if (stockTv == null) return;
        if (stock != null && this.stock != null) {
            if (TextUtils.equals(this.stock.getMarket(), stock.getMarket()) && TextUtils.equals(this.stock.getCode(), stock.getCode())) {
                return;// 选择相同的股票，忽略
            }
        }
        stockTv.setText(stock == null ? ResourceUtils.getString(R.string.all_stock) : String.format("%s %s", stock.getCode(), stock.getName()));
        this.stock = stock;
        refreshFirstPage();
    }

    @Override
    protected void onRxBusVisible(boolean visible) {
        // Item decorations are redrawn on each visibility change, so the date headers are laid out
        // again.
        recyclerView.invalidateItemDecorations();
    }

    public void refreshFirstPage() {
        // Before initView has run there is no layout to update, so the call is ignored.
        if (refreshLayout == null) return;
        orders.clear();
        // Clearing the list first means a failed reload leaves an empty list, which brings up the
        // error or timeout view.
        adapter.setItems(null);
        refreshLayout.setNoMoreData(false);
        loadOrders(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10000 from the detail screen reloads every row already loaded, keeping
        // the user's place in the list.
        if (resultCode == 10000) {
            refreshOrders();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-flight request so its callback can't touch views after the fragment is
        // destroyed.
        cancelPendingRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the adapter is cleared; the orders field is kept for rebinding when the view is
        // created again.
        adapter.setItems(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription ends on pause, so each resume makes one new subscription and none pile
        // up.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, StockSelectEvent.class, com.trello.rxlifecycle4.android.FragmentEvent.PAUSE)
            .subscribe(new NextObserver<StockSelectEvent>() {
                @Override
                public void onNext(StockSelectEvent event) {
                    super.onNext(event);
                    // Events that arrive while the fragment is not visible are dropped, so a stock
                    // chosen elsewhere does not filter this list.
                    if (!isVisibleState()) return;// 只处理可视状态时的事件
                    setStock(event.getStock());
                }
            });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the page after the last successful one, with the same filters that loaded it.
        loadOrders(pageNum);
    }

}
