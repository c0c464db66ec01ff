/*
 * A deprecated fragment that shows a paged list of IPO subscription records in a RecyclerView,
 * inside a SmartRefreshLayout and a StateLayout. initView wires the views and the SlimAdapter,
 * then calls loadRecords. Load-more appends the next page of 30, and pull-to-refresh re-fetches
 * from page 1 with a page large enough to cover every row already shown. After each load that
 * leaves records non-empty, loadGroupBuyInfo sends the applyIds of records whose xchannel is 1 to
 * a group-buy query. It stores the replies in groupBuyOrders and rebinds, so bindRecordItem can
 * show or hide each row's group panel. The records list is handed to the adapter once and is then
 * changed in place before each notifyDataSetChanged.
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
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.UrlConfig;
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

@Deprecated
public class HkSubscribeRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        StateLayout.OnReloadListener {
    /**
     * Rows shown by the adapter. A page-1 load clears it before appending, and a refresh with a
     * non-empty result replaces its whole contents.
     */
    private List<SubscribeRecord> records = new ArrayList<>();
    /**
     * Group-buy info keyed by order_id_str and looked up by each record's applyId during binding.
     * Entries are added or overwritten here and are not removed in this class.
     */
    private HashMap<String, GroupBuyResponse.OrderListBean> groupBuyOrders = new HashMap<>();
    private SlimAdapter adapter;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Next page to request. When it is 1, loadRecords clears records on success. It advances only
     * when the server total says more rows remain.
     */
    private int pageNum = 1;
    /**
     * Shared by loadRecords and the group-buy query. refreshRecords creates its own IPOLoader
     * instead.
     */
    private IPOLoader ipoLoader = new IPOLoader();

    /**
     * Routes by applyType. Types 1 and 2 open the native detail screen, 3 and 4 open the web
     * subscription-detail page, and 14 opens the web booking-detail page. Any other type does
     * nothing on click.
     */
    private void openRecordDetail(SubscribeRecord record, View itemView) {
        if (record.getApplyType() == Integer.parseInt("1") || record.getApplyType() == Integer.parseInt("2")
        ) {
            Intent intent =
                    new Intent(activity, NewStockSubscribeRecordDetailActivity.class);
            intent.putExtra("applyId", record.getApplyId());
            // The extra is sent as a String, so applyType 2 becomes "2".
            intent.putExtra("applyMode", record.getApplyType() + "");
            startActivity(intent);
        } else if (record.getApplyType() == Integer.parseInt("4") || record.getApplyType() == Integer.parseInt("3")) {
            // applyId fills the %s of the hash route, and UrlConfig.buildApiUrl turns the path
            // into a full URL. The page title is left empty.
            CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-detail/%s", record.getApplyId())));
        } else if (record.getApplyType() == Integer.parseInt("14")) {
            CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/booking-detail/%s", record.getApplyId())));
        }
    }

    /**
     * Bind callback registered with SlimAdapter for every SubscribeRecord row. Type 14 (booking)
     * rows and all other types use the same five GapLayout rows with different keys, values and
     * status mapping.
     */
    private void bindRecordItem(SubscribeRecord record, SlimViewHolder holder) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.getItemView().getLayoutParams();
        // Only the first row gets a 14dp top margin. The else branch resets the margin, because a
        // recycled holder that was once at position 0 would otherwise keep it.
        if (holder.getItemPosition() == 0) {
            lp.setMargins(0, UIUtil.dpToPx(14), 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        TextView stockNameTv = (TextView) holder.findViewById(R.id.stock_name_tv);
        TextView codeTv = (TextView) holder.findViewById(R.id.stock_code_tv);
        TextView tvStatusName = (TextView) holder.findViewById(R.id.tv_status_name);
        GapLayout gapSubscribeMode = (GapLayout) holder.findViewById(R.id.gap_subscribe_mode);
        GapLayout gapSubscribeType = (GapLayout) holder.findViewById(R.id.gap_subscribe_type);
        GapLayout gapStockNum = (GapLayout) holder.findViewById(R.id.gap_stock_num);
        GapLayout gapTotalizator = (GapLayout) holder.findViewById(R.id.gap_stock_totalizator);
        GapLayout gapPublishTime = (GapLayout) holder.findViewById(R.id.gap_stock_published_time);
        // The logo icon is hidden on all five rows for every record type.
        gapSubscribeMode.setLogoIvVisibility(View.GONE);
        gapSubscribeType.setLogoIvVisibility(View.GONE);
        gapStockNum.setLogoIvVisibility(View.GONE);
        gapTotalizator.setLogoIvVisibility(View.GONE);
        gapPublishTime.setLogoIvVisibility(View.GONE);

        // Booking rows show the applying company instead of the stock name. The code in brackets
        // is shown for both types.
        if (record.getApplyType() != Integer.parseInt("14")) {
            stockNameTv.setText(NumberFormatUtils.formatText(record.getStockName()));
        } else {
            stockNameTv.setText(NumberFormatUtils.formatText(record.getApplyCompnay()));
        }
        codeTv.setText(String.format("(%s)", NumberFormatUtils.formatText(record.getStockCode())));
        //申购方式
        if (record.getApplyType() == Integer.parseInt("14")) {
            // Booking rows hide the mode and type rows. The remaining three are reused for
            // subscription amount, earnest amount and booking time. The else branch sets them
            // visible again for recycled holders.
            gapSubscribeMode.setVisibility(View.GONE);
            gapSubscribeType.setVisibility(View.GONE);

            gapStockNum.setKey(activity.getString(R.string.book_sub_amount));
            gapTotalizator.setKey(activity.getString(R.string.book_earnest_amount));
            gapPublishTime.setKey(activity.getString(R.string.book_book_time));

            // Both amounts are formatted to 2 decimals, with "--" passed as the fallback text. The
            // currency name comes from moneyType.
            gapStockNum.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(2, record.getSubApplyAmount(), "--"), CommonUtils.getCurrencyName(activity, record.getMoneyType())));
            gapTotalizator.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(2, record.getIntentionAmount(), "--"), CommonUtils.getCurrencyName(activity, record.getMoneyType())));

            gapPublishTime.setValue1(TextUtils.isEmpty(record.getApplyTime()) ? "--" : record.getApplyTime());

            Drawable leftDr;
            int color;
            // subscribeStatus picks the icon and text colour: 20 gives cancel, 30 gives fail, 40
            // gives success, and any other value gives the in-progress look. Bounds are set by
            // hand because setCompoundDrawables draws with the drawable's own bounds.
            switch (record.getSubscribeStatus()) {
                case 20:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_cancel);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(12), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.cancel_tag_text_color);
                    break;
                case 30:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_fail);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(12), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.fail_tag_text_color);
                    break;
                case 40:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_successed);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(14), UIUtil.dpToPx(14));
                    }
                    color = getResources().getColor(R.color.text_color_tips);
                    break;
                default:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_subing);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(14), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.colorPrimaryDark);
                    break;
            }

            // If getDrawable returned null, null is passed here and the status text shows no icon.
            tvStatusName.setCompoundDrawables(leftDr, null, null, null);
            tvStatusName.setTextColor(color);
            tvStatusName.setText(record.getSubscribeStatusName());
        } else {
            gapSubscribeMode.setVisibility(View.VISIBLE);
            gapSubscribeType.setVisibility(View.VISIBLE);

            gapSubscribeType.setValue1(record.getApplyTypeName());

            // Types above 2 are labelled international placing, and the quantity row's key changes
            // to reference price. Types 1 and 2 are labelled public offering. The value set below
            // is the applied quantity in both cases.
            if (record.getApplyType() > Integer.parseInt("2")) {//国际配售
                gapSubscribeMode.setValue1(getResources().getString(R.string.international_ration));
                gapStockNum.setKey(activity.getString(R.string.reference_stock_price));
            } else {//公开发售
                gapSubscribeMode.setValue1(getResources().getString(R.string.open_subscribe));
                gapStockNum.setKey(activity.getString(R.string.subscribe_shares_num));
            }

            gapTotalizator.setKey(activity.getString(R.string.subscribe_total_fee));
            gapPublishTime.setKey(activity.getString(R.string.announce_the_successful_signing));

            Drawable leftDr;
            int color;
            // labelCode picks the icon and colour: 1 is subscribing, 4 is cancelled, 7 is success,
            // 9 and 10 share the fail look, and any other code is waiting.
            switch (record.getLabelCode()) {
                case 1://申购中
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_subing);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(14), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.colorPrimaryDark);
                    break;
                case 4://已撤单
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_cancel);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(12), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.cancel_tag_text_color);
                    break;
                case 7:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_successed);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(14), UIUtil.dpToPx(14));
                    }
                    color = getResources().getColor(R.color.text_color_tips);
                    break;
                case 9:
                case 10:
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_fail);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(12), UIUtil.dpToPx(12));
                    }
                    color = getResources().getColor(R.color.fail_tag_text_color);
                    break;
                default://待公布
                    leftDr = ContextCompat.getDrawable(activity, R.drawable.ipo_waiting);
                    if (leftDr != null) {
                        leftDr.setBounds(0, 0, UIUtil.dpToPx(15), UIUtil.dpToPx(14));
                    }
                    color = getResources().getColor(R.color.waiting_tag_text_color);
                    break;
            }

            tvStatusName.setCompoundDrawables(leftDr, null, null, null);
            tvStatusName.setTextColor(color);

            tvStatusName.setText(record.getStatusName());
            // applyQuantity is cast to double and formatted with 0 decimals, followed by the stock
            // unit string.
            gapStockNum.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(0, (double) record.getApplyQuantity(), "--"), getResources().getString(R.string.stock_unit))); //申购股票数
            gapTotalizator.setValue1(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatNumber(2, record.getTotalAmount(), "--"), CommonUtils.getCurrencyName(activity, record.getMoneyType())));  //申购总额

            String publishTime = record.getPublishTime();
            int labelCode = record.getLabelCode();
            // Codes 7 and 9 replace the publish-time row with the allotted quantity. For example,
            // a code-9 row shows the fail icon but still lists getAllottedQuantity. The else
            // branch sets its key again so a recycled holder does not keep the allotted-quantity
            // key.
            if (labelCode == 7 || labelCode == 9) {
                gapPublishTime.setKey(getString(R.string.get_signing_num));
                gapPublishTime.setValue1(String.format(getString(R.string.unit_amount), "" + record.getAllottedQuantity()));
            } else {
                gapPublishTime.setKey(getString(R.string.announce_the_successful_signing));
                if (TextUtils.isEmpty(publishTime)) {
                    gapPublishTime.setValue1("--");
                } else {
                    // Long values keep only their first 10 characters, so a 19-character timestamp
                    // shows just its leading 10. Shorter values are shown as they are.
                    gapPublishTime.setValue1(publishTime.length() >= 10 ? publishTime.substring(0, 10) : publishTime);
                }
            }
        }
        //查看详情
        holder.getItemView().setOnClickListener(view -> openRecordDetail(record, view));
        //拼团
        GroupBuyResponse.OrderListBean groupInfo =
                groupBuyOrders.get(record.getApplyId());
        // The panel appears only when info exists for this applyId and its status is strictly
        // between 0 and 4. Otherwise it is hidden, which also clears a panel left from a recycled
        // row.
        if (groupInfo != null && groupInfo.status > 0 && groupInfo.status < 4) {
            holder.visible(R.id.layout_group);
            holder.setText(R.id.tv_desc, groupInfo.getDesc());
            holder.enable(R.id.btn_pintuan, groupInfo.isCanBuy());
            holder.setText(R.id.btn_pintuan, groupInfo.getBtnText());
        } else {
            holder.gone(R.id.layout_group);
        }

        holder.setOnClickListener(R.id.btn_pintuan, v -> {
        });
    }

    /**
     * Source function for Observable.create. At subscription time it collects the applyId of each
     * record with xchannel 1, tagged with 1, and emits one request. The request is still emitted
     * when no record matches and its list is empty.
     */
    private void buildGroupBuyRequest(ObservableEmitter<GroupBuyRequest> emitter) throws Throwable {
        GroupBuyRequest request = new GroupBuyRequest();
        for (SubscribeRecord record : records) {
            if (record.getXchannel() == 1) {
                request.biz_order_list.add(new GroupBuyRequest.BizOrderListBean(record.getApplyId(), 1));
            }
        }
        emitter.onNext(request);
    }

    /**
     * Used by flatMap, so each emitted request becomes one network call.
     */
    private ObservableSource<BaseResponse<GroupBuyResponse>> queryGroupBuyInfo(GroupBuyRequest request) throws Throwable {
        return ipoLoader.queryGroupBuyInfo(request);
    }

    /**
     * Reached only after the filter in loadGroupBuyInfo has passed, so the response succeeded and
     * order_list is non-empty. A later entry with the same order_id_str overwrites an earlier one.
     * notifyDataSetChanged then rebinds every row so bindRecordItem sees the new map.
     */
    private void onGroupBuyLoaded(BaseResponse response) throws Throwable {
        GroupBuyResponse groupBuyResponse =
                (GroupBuyResponse) response.getData();
        for (GroupBuyResponse.OrderListBean orderListBean : groupBuyResponse.order_list) {
            groupBuyOrders.put(orderListBean.order_id_str, orderListBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Failures are only logged, and rows keep whatever group state the map already held.
     */
    private void onGroupBuyError(Throwable e) throws Throwable {
        AppLog.exception(tag, e);
    }

    /**
     * Holds the current group-buy chain so a new load can cancel it and onDestroy can dispose it.
     * Unlike the record requests, this chain is not composed with bindToLifecycle.
     */
    private Disposable groupBuyDisposable;

    /**
     * Requests page pageNum of size 30 with exchangeType 0. It is used for the first load, for
     * load-more and for reload.
     */
    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "30");
        params.put("exchangeType", "0");
        ipoLoader.getIPORecordList(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SubscribeRecordListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error view is shown when the network is available, and a timeout view
                        // when it is not. finishLoadMore stops the footer in either case.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SubscribeRecordListResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (pageNum == 1) {
                                records.clear();
                            }
                            records.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (!records.isEmpty()) {
                                stateLayout.showCustomView();
                                // Stopping any earlier chain first, group-buy info is re-queried
                                // for the whole list, not just the new page.
                                loadGroupBuyInfo();
                            } else {
                                stateLayout.showEmptyView();
                            }

                            // Given a total of 75: page 1 gives 30 rows and pageNum becomes 2,
                            // page 2 gives 60 and pageNum becomes 3, and page 3 gives 75 and sets
                            // no more data. A failed page leaves pageNum unchanged, so the next
                            // attempt asks for the same page.
                            int total = response.getData().getTotal();
                            if (records.size() < total) {
                                pageNum++;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            // A non-success reply shows the empty view even if earlier pages are
                            // already loaded.
                            stateLayout.showEmptyView();
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Re-fetches from page 1 with pageSize max(records.size(), 30), so one request covers every
     * row already shown. For example, 60 rows give pageSize 60. pageNum is not touched, so the
     * next load-more continues with page 3 of size 30, which is rows 61 to 90.
     */
    private void refreshRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "" + Math.max(records.size(), 30));
        params.put("exchangeType", "0");
        new IPOLoader().getIPORecordList(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SubscribeRecordListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SubscribeRecordListResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            List<SubscribeRecord> list =
                                    response.getData().getList();
                            // A null or empty list leaves the current rows and state view
                            // untouched. Only a non-empty result replaces the list.
                            if (list != null && list.size() > 0) {
                                stateLayout.showCustomView();
                                records.clear();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (!records.isEmpty()) {
                                    loadGroupBuyInfo();
                                }
                            }
                        }
                        // The refresh header is finished after success, after a non-success reply,
                        // and after an error.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Any earlier chain that has not finished is disposed first, so only the latest request can
     * write into groupBuyOrders. The chain builds one request, turns it into one query with
     * flatMap, drops replies that failed or carry no orders, and then merges or logs.
     */
    private void loadGroupBuyInfo() {
        if (groupBuyDisposable != null && !groupBuyDisposable.isDisposed()) {
            groupBuyDisposable.dispose();
        }
        groupBuyDisposable = Observable.create(this::buildGroupBuyRequest)
                .flatMap(this::queryGroupBuyInfo)
                .filter(response -> response.isSuccess() &&
                        CollectionUtils.isNotEmpty(((GroupBuyResponse)
                                response.getData()).order_list))
                .subscribe(this::onGroupBuyLoaded, this::onGroupBuyError);
    }

    /**
     * The empty state is centred horizontally with an 80dp top margin and a 130x120dp image above
     * the text.
     */
    private void setupEmptyView() {
        TextView textView = stateLayout.getEmptyTextView();
        LinearLayout parent = (LinearLayout) textView.getParent();
        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = UIUtil.dpToPx(80);
        textView.setLayoutParams(lp);
        ResourceUtils.setTopDrawableRes(activity, textView,
                R.drawable.ic_record_history_empty, UIUtil.dpToPx(130), UIUtil.dpToPx(120));
    }

    /**
     * Pull-down refresh keeps the loaded page count and only re-fetches what is already shown.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshRecords();
    }

    /**
     * Fetches the page held in pageNum, which onSuccess advanced after the previous page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadRecords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_subscribe_record;
    }

    /**
     * Sets up a vertical list with a 14dp gray divider, attaches the refresh and reload listeners,
     * and styles the empty view. It then binds SubscribeRecord rows through bindRecordItem and
     * starts the first load with pageNum 1.
     */
    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDivider(activity,
                RecyclerView.VERTICAL, UIUtil.dpToPx(14),
                getResources().getColor(R.color.grayBackground)));

        stateLayout = v.findViewById(R.id.state_layout);
        refreshLayout = v.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        stateLayout.setOnReloadListener(this);

        setupEmptyView();

        adapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_subscribe_record,
                        SubscribeRecord.class, this::bindRecordItem)
                .attachTo(recyclerView);
        // The adapter gets the same list the load methods fill, so they only need to notify it
        // after each change.
        adapter.updateData(records);
        loadRecords();
    }

    /**
     * Refreshes only when rows already exist. The first load is left to initView, so it is not
     * doubled when the fragment first becomes visible.
     */
    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser && !records.isEmpty()) {
            refreshRecords();
        }
    }

    /**
     * Called from the StateLayout error or empty view. It resets paging and the no-more-data flag,
     * and then the page-1 load clears old rows on success.
     */
    @Override
    public void onReload() {
        pageNum = 1;
        refreshLayout.setNoMoreData(false);
        loadRecords();
    }

    /**
     * The group-buy chain is disposed by hand because it is not tied to the fragment lifecycle.
     */
    @Override
    public void onDestroy() {
        if (groupBuyDisposable != null && !groupBuyDisposable.isDisposed()) {
            groupBuyDisposable.dispose();
        }
        super.onDestroy();
    }
}
