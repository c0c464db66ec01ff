/*
 * Shows a paged list of subscription records fetched with exchangeType "5", with pull-down
 * refresh, load-more paging, and a state layout for error, timeout and empty views. initView
 * builds the list and starts loadRecordPage, which appends pages and advances pageNum, while
 * reloadRecords fetches all loaded rows again as one page. After a load that yields rows,
 * refreshGroupBuyStatus sends the applyIds of records whose xchannel is 1 to a group-buy query and
 * stores the returned orders in groupBuyOrders. bindRecordItem reads that map to show or hide each
 * row's group block, so the record list, the map and pageNum are shared by all these paths.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.SubscribeRecord;
import com.fentalor.stock.module.quote.api.request.GroupBuyRequest;
import com.fentalor.stock.module.quote.api.response.GroupBuyResponse;
import com.fentalor.stock.module.quote.api.response.SubscribeRecordListResponse;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.AutoSizeTextView;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 公募申购记录页面
@Deprecated
public class UsSubscribeRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateLayout.OnReloadListener {

    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private SlimAdapter adapter;
    /**
     * Cleared and refilled in place, never reassigned, and each change is followed by
     * notifyDataSetChanged; initView hands this instance to the adapter before the first load.
     */
    private List<SubscribeRecord> subscribeRecords = new ArrayList<>();
    /**
     * Keyed by order_id_str from the group-buy response and looked up by applyId when binding, so
     * the two ids must match. Entries are only added or overwritten, never removed, so an order
     * keeps the last state the server reported.
     */
    private HashMap<String, GroupBuyResponse.OrderListBean> groupBuyOrders = new HashMap<>();
    /**
     * Used by reloadRecords and the group-buy query; loadRecordPage builds its own loader for each
     * call instead.
     */
    private IPOLoader ipoLoader = new IPOLoader();
    /**
     * 1-based page that the next loadRecordPage will request. It advances only while loaded rows
     * are fewer than the server total, and only onReload resets it to 1.
     */
    private int pageNum = 1;
    private RecyclerView recyclerView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_subscribe_record;
    }

    private void openRecordDetail(SubscribeRecord subscribeRecord, View view) {
        // applyType is turned into a string with + "", so the detail screen receives both extras
        // as strings.
        Intent intent = new Intent(activity, NewStockSubscribeRecordDetailActivity.class);
        intent.putExtra("applyId", subscribeRecord.getApplyId());
        intent.putExtra("applyMode", subscribeRecord.getApplyType() + "");
        startActivity(intent);
    }

    private void bindRecordItem(SubscribeRecord subscribeRecord, SlimViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getItemView().getLayoutParams();
        // Holders are recycled, so the margin is reset to 0 for every row but the first; otherwise
        // a holder reused from position 0 would keep its 14dp top gap.
        if (holder.getPosition() == 0) {
            layoutParams.setMargins(0, UIUtil.dp2px(14), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        AutoSizeTextView stockNameTv = (AutoSizeTextView) holder.findViewById(R.id.stock_name_tv);
        TextView stockCodeTv = (TextView) holder.findViewById(R.id.stock_code_tv);
        TextView statusNameTv = (TextView) holder.findViewById(R.id.tv_status_name);
        GapLayout modeGapLayout = (GapLayout) holder.findViewById(R.id.gap_subscribe_mode);
        GapLayout typeGapLayout = (GapLayout) holder.findViewById(R.id.gap_subscribe_type);
        GapLayout quantityGapLayout = (GapLayout) holder.findViewById(R.id.gap_stock_num);
        GapLayout amountGapLayout = (GapLayout) holder.findViewById(R.id.gap_stock_totalizator);
        GapLayout dateGapLayout = (GapLayout) holder.findViewById(R.id.gap_stock_published_time);
        // The mode row and all logos are hidden on every bind rather than once, so each recycled
        // holder ends up in the same state.
        modeGapLayout.setVisibility(View.GONE);
        typeGapLayout.setLogoIvVisibility(View.GONE);
        quantityGapLayout.setLogoIvVisibility(View.GONE);
        amountGapLayout.setLogoIvVisibility(View.GONE);
        dateGapLayout.setLogoIvVisibility(View.GONE);
        quantityGapLayout.setKey(activity.getString(R.string.reference_stock_price));
        stockNameTv.setText(NumberFormatUtils.safeText(subscribeRecord.getStockName()));
        stockCodeTv.setText(String.format("(%s %s)", NumberFormatUtils.safeText(subscribeRecord.getStockCode()), NumberFormatUtils.safeText(subscribeRecord.getListExchanges())));
        typeGapLayout.setValue1(subscribeRecord.getApplyTypeName());
        Drawable db;
        int color;
        // labelCode picks the status icon and text colour: 1, 4, 7, and 9 or 10 each have a style,
        // and any other value, including unknown codes, falls to the waiting style.
        int orderStatus = subscribeRecord.getLabelCode();
        switch (orderStatus) {
            case 1:
                // 认购中
                db = ContextCompat.getDrawable(activity, R.drawable.ipo_subing);
                // setCompoundDrawables draws a drawable with its own bounds, so each icon gets
                // explicit dp bounds here; if the drawable cannot be loaded, db is null and the
                // row shows text only.
                if (db != null) db.setBounds(0, 0, UIUtil.dp2px(14), UIUtil.dp2px(12));
                color = getResources().getColor(R.color.colorPrimaryDark);
                break;
            case 4:
                // 已取消
                db = ContextCompat.getDrawable(activity, R.drawable.ipo_cancel);
                if (db != null) db.setBounds(0, 0, UIUtil.dp2px(12), UIUtil.dp2px(12));
                color = getResources().getColor(R.color.cancel_tag_text_color);
                break;
            case 7:
                // 中签
                db = ContextCompat.getDrawable(activity, R.drawable.ipo_successed);
                if (db != null) db.setBounds(0, 0, UIUtil.dp2px(14), UIUtil.dp2px(14));
                color = getResources().getColor(R.color.text_color_tips);
                break;
            case 9:
            case 10:
                // 未中签
                db = ContextCompat.getDrawable(activity, R.drawable.ipo_fail);
                if (db != null) db.setBounds(0, 0, UIUtil.dp2px(12), UIUtil.dp2px(12));
                color = getResources().getColor(R.color.fail_tag_text_color);
                break;
            default:
                // 待生效
                db = ContextCompat.getDrawable(activity, R.drawable.ipo_waiting);
                if (db != null) db.setBounds(0, 0, UIUtil.dp2px(15), UIUtil.dp2px(14));
                color = getResources().getColor(R.color.waiting_tag_text_color);
                break;
        }
        statusNameTv.setCompoundDrawables(db, null, null, null);
        statusNameTv.setTextColor(color);
        statusNameTv.setText(subscribeRecord.getStatusName());
        // The num_unit pattern takes the formatted number and a unit: shares for the quantity with
        // 0 decimals, and the money-type name for the amount with 2 decimals, with "--" passed as
        // the fallback text.
        quantityGapLayout.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(0, subscribeRecord.getApplyQuantity(), "--"), getResources().getString(R.string.stock_unit)));
        amountGapLayout.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(2, subscribeRecord.getTotalAmount(), "--"), CommonUtils.getMoneyTypeName(activity, subscribeRecord.getMoneyType())));
        String publishTime = subscribeRecord.getPublishTime();

        // Second switch on the same labelCode: only 7 and 9 show the allotted quantity, and every
        // other code, including 10, shows the announcement date.
        switch (orderStatus){
            case 7:
            case 9:
                dateGapLayout.setKey(getString(R.string.get_signing_num));
                dateGapLayout.setValue1(String.format(getString(R.string.unit_amount),subscribeRecord.getAllottedQuantity()+""));
                break;
            default:
                dateGapLayout.setKey(getString(R.string.announce_the_successful_signing));
                if (TextUtils.isEmpty(publishTime)){
                    dateGapLayout.setValue1("--");
                }else {
                    // Keeps only the first 10 characters when the value is at least that long, so
                    // a 19-character timestamp is cut to its first 10; a shorter value is shown
                    // whole, and a null or empty one was already replaced by "--".
                    publishTime = publishTime.length()>=10?publishTime.substring(0,10):publishTime;
                    dateGapLayout.setValue1(publishTime);
                }
                break;
        }

        // The listener is set again on every bind so that a recycled holder opens the record it
        // now shows.
        holder.getItemView().setOnClickListener(v -> openRecordDetail(subscribeRecord, v));
        GroupBuyResponse.OrderListBean orderBean = groupBuyOrders.get(subscribeRecord.getApplyId());
        // The group block shows only for a mapped order whose status is 1, 2 or 3; any other
        // status, or no entry yet, sets the block to gone so a recycled holder does not keep an
        // old block.
        if (orderBean != null && orderBean.status > 0 && orderBean.status < 4) {
            holder.visible(R.id.layout_group);
            holder.text(R.id.tv_desc, orderBean.getDesc());
            holder.enable(R.id.btn_pintuan, orderBean.isCanBuy());
            holder.text(R.id.btn_pintuan, orderBean.getBtnText());
        } else {
            holder.gone(R.id.layout_group);
        }
        holder.clicked(R.id.btn_pintuan, view -> {
        });
    }

    /**
     * Builds one request from the current rows, with each record whose xchannel is 1 added by
     * applyId with a second value of 1. The request is emitted even when no record matches, so its
     * order list can be empty.
     */
    private void prepareGroupBuyRequest(ObservableEmitter<GroupBuyRequest> subscriber) throws Throwable {
        GroupBuyRequest groupBuyRequest = new GroupBuyRequest();
        for (SubscribeRecord subscribeRecord : subscribeRecords) {
            if (subscribeRecord.getXchannel() == 1) {
                groupBuyRequest.biz_order_list.add(new GroupBuyRequest.BizOrderListBean(subscribeRecord.getApplyId(), 1));
            }
        }
        subscriber.onNext(groupBuyRequest);
    }

    private ObservableSource<BaseResponse<GroupBuyResponse>> requestGroupBuyInfo(GroupBuyRequest request) throws Throwable {
        return ipoLoader.queryGroupBuyInfo(request);
    }

    private void applyGroupBuyOrders(BaseResponse<GroupBuyResponse> response) throws Throwable {
        // Runs only after the filter in refreshGroupBuyStatus has confirmed success and a
        // non-empty order_list, so getData and the loop are not reached on a failed response.
        for (GroupBuyResponse.OrderListBean orderListBean : response.getData().order_list) {
            groupBuyOrders.put(orderListBean.order_id_str, orderListBean);
        }
        // All rows are redrawn because any visible row may now map to a new or changed order.
        adapter.notifyDataSetChanged();
    }

    private void logGroupBuyError(Throwable throwable) throws Throwable {
        // Errors from the group-buy chain end here: they are logged and the list is left as it
        // was.
        AppLog.exception(tag, throwable);
    }

    /**
     * Requests page pageNum with 30 rows. Page 1 clears the list before adding, and later pages
     * append. For a total of 75, the first page leaves 30 rows and pageNum 2, the second leaves 60
     * and pageNum 3, and the third reaches 75 and sets no-more-data.
     */
    private void loadRecordPage() {
        Map map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "30");
        map.put("exchangeType", "5");
        new IPOLoader().getIPORecordList(map)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SubscribeRecordListResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (NetworkUtils.isNetworkConnected(activity)) {
                            // A connected device gets the error view, and an offline one gets the
                            // timeout view; both replace the list even when earlier pages had
                            // loaded.
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(BaseResponse<SubscribeRecordListResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            if (pageNum == 1) {
                                subscribeRecords.clear();
                            }
                            subscribeRecords.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (!subscribeRecords.isEmpty()) {
                                stateLayout.showCustomView();
                                refreshGroupBuyStatus();
                            } else {
                                stateLayout.showEmptyView();
                            }
                            int total = response.getData().getTotal();
                            if (subscribeRecords.size() < total) {
                                pageNum += 1;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            // A failed response shows the empty view even if rows from earlier
                            // pages are still in the list.
                            stateLayout.showEmptyView();
                        }
                        // Load-more is finished on every outcome so the footer never stays in its
                        // loading state.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Holds the latest group-buy chain so that a newer call and onDestroy can dispose it; unlike
     * the record requests, it is not bound to the lifecycle.
     */
    private Disposable pendingRequest;

    private void reloadRecords() {

        Map map = new HashMap<>();
        map.put("pageNum", "1");
        // Asks for one page holding as many rows as are already loaded, so the refresh keeps the
        // list the same length. After two pages of 30 it asks for page 1 with size 60. pageNum is
        // left alone, so the next load-more continues after those rows. With no rows loaded it
        // asks for a normal page of 30.
        map.put("pageSize", "" + (subscribeRecords.isEmpty() ? 30 : subscribeRecords.size()));
        map.put("exchangeType", "5");
        ipoLoader.getIPORecordList(map)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SubscribeRecordListResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(BaseResponse<SubscribeRecordListResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            List<SubscribeRecord> records = response.getData().getList();
                            // Only a successful response with at least one row replaces the list.
                            // An empty or failed response leaves the current rows, state view and
                            // pageNum untouched and just ends the refresh.
                            if (records != null && records.size() > 0) {
                                stateLayout.showCustomView();
                                subscribeRecords.clear();
                                subscribeRecords.addAll(records);
                                adapter.notifyDataSetChanged();
                                if (!subscribeRecords.isEmpty()) {
                                    refreshGroupBuyStatus();
                                }
                            }
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void refreshGroupBuyStatus() {
        // Disposing the earlier chain first means that only the query built from the newest list
        // can write into groupBuyOrders and trigger a redraw.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        // create emits the request built from the current rows, flatMap sends it through the
        // loader, filter drops failed or empty responses, and subscribe stores the orders or logs
        // the error.
        pendingRequest = Observable.create(this::prepareGroupBuyRequest)
                .flatMap(groupBuyRequest -> requestGroupBuyInfo(groupBuyRequest))
                .filter(groupBuyResponseBaseResponse -> groupBuyResponseBaseResponse.isSuccess()
                        && CollectionUtils.isNotEmpty(groupBuyResponseBaseResponse.getData().order_list)
                )
                .subscribe(this::applyGroupBuyOrders, this::logGroupBuyError);
    }

    private void configureEmptyView() {
        // Centres the empty-state text, moves it 80dp down and puts a 130x120dp picture on it. The
        // casts expect the text's parent to be a LinearLayout, and its layout params to be
        // LinearLayout.LayoutParams.
        TextView noRecordTv = stateLayout.getEmptyTextView();
        ((LinearLayout) noRecordTv.getParent()).setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noRecordTv.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UIUtil.dp2px(80);
        noRecordTv.setLayoutParams(params);
        ResourceUtils.setTextViewDrawable(activity, noRecordTv, R.drawable.ic_record_history_empty, UIUtil.dp2px(130), UIUtil.dp2px(120));
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDivider(activity, RecyclerView.VERTICAL, UIUtil.dp2px(14), getResources().getColor(R.color.grayBackground)));
        // stateLayout and refreshLayout are assigned before configureEmptyView and the first load,
        // because both use them.
        stateLayout = rootView.findViewById(R.id.state_layout);
        refreshLayout = rootView.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setOnReloadListener(this);
        configureEmptyView();
        // The adapter is attached before loadRecordPage, so the first response already has an
        // adapter to notify.
        adapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_subscribe_record, SubscribeRecord.class, (item, holder) -> bindRecordItem(item, holder))
                .attachTo(recyclerView);
        adapter.updateData(subscribeRecords);
        loadRecordPage();
    }

    @Override
    protected void onVisibilityChanged(boolean isSupportVisible) {
        super.onVisibilityChanged(isSupportVisible);
        // Refreshes only when the page becomes visible and already has rows; the first display
        // depends on the load started in initView.
        if (isSupportVisible && !subscribeRecords.isEmpty()) {
            reloadRecords();
        }
    }

    @Override
    public void onReload() {
        // Starts over from page 1 and clears the no-more-data flag; the page-1 response then
        // clears the old rows.
        pageNum = 1;
        refreshLayout.setNoMoreData(false);
        loadRecordPage();
    }

    @Override
    public void onDestroy() {
        // Only the group-buy chain needs disposing here, since the record requests are tied to the
        // lifecycle through bindToLifecycle.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down refresh keeps pageNum and the no-more-data flag, because reloadRecords fetches
        // the same number of rows as are already shown.
        reloadRecords();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more requests the next page, whose number was set by the last successful load.
        loadRecordPage();
    }
}
