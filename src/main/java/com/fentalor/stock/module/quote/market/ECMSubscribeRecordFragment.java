/*
 * Shows a paged, refreshable list of ECM subscription records and opens a detail screen when a row
 * is tapped. One records list backs the adapter, the page loader and the refresh loader.
 * loadRecords appends one 30-row page at a time and advances page, while refreshRecords re-fetches
 * every row already shown, starting from page 1, and replaces the list without touching page. Each
 * response switches the state layout between content, empty, error and timeout views and stops the
 * refresh layout's spinner. initView must run first, since it binds the views and adapter the
 * callbacks use, and it starts the first page load.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.EcmSubscribeRecord;
import com.fentalor.stock.module.quote.api.response.EcmRecordListResponse;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ECM 申购记录列表
 */
@Deprecated
public class ECMSubscribeRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateLayout.OnReloadListener {
    /**
     * Bound in initView and used by the request callbacks, so no load may start before initView
     * has run.
     */
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Final and only changed in place; every change is followed by notifyDataSetChanged so the
     * shown rows follow it.
     */
    private final List<EcmSubscribeRecord> records = new ArrayList<>();
    private SlimAdapter adapter;
    /**
     * 1-based page for the next loadRecords call. It advances only when a page arrives and fewer
     * rows than the server total are held, and only onReload sets it back to 1.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ecm_subscribe_record;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Rows are spaced by this 14dp divider in the gray background color, and bindItem adds the
        // same 14dp above the first row only.
        recyclerView.addItemDecoration(new CommonItemDivider(activity, LinearLayoutManager.VERTICAL,
                UIUtil.dpToPx(14.0F),
                getResources().getColor(R.color.grayBackground)));

        stateLayout = rootView.findViewById(R.id.state_layout);

        refreshLayout = rootView.findViewById(R.id.m_refreshLayout);
        // Load-more drives loadRecords and pull-down drives refreshRecords, through the callbacks
        // at the end of the class.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        stateLayout.setOnReloadListener(this);
        setupEmptyView();

        // Every EcmSubscribeRecord row uses the item_new_stock_subscribe_record layout and is
        // filled by bindItem.
        adapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_subscribe_record, EcmSubscribeRecord.class, this::bindItem)
                .attachTo(recyclerView);

        adapter.updateData(records);
        // First fetch. Because page is 1 here, the result replaces whatever records holds.
        loadRecords();
    }

    /**
     * 去申购记录详情
     */
    private void openDetail(EcmSubscribeRecord record, View view) {
        Intent intent = new Intent(activity, NewStockSubscribeRecordDetailActivity.class);
        // The detail screen gets the record's apply id and a fixed apply mode of "3".
        intent.putExtra("applyId", record.getApplyId());
        intent.putExtra("applyMode", "3");
        startActivity(intent);
    }

    private void bindItem(EcmSubscribeRecord record, SlimViewHolder holder) {
        // Holders are reused, so the margin is set on every bind: 14dp on top for position 0 and
        // zero otherwise. Without the reset, a recycled first row would carry its gap to another
        // position.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView().getLayoutParams();
        if (holder.position() == 0) {
            layoutParams.setMargins(0, UIUtil.dpToPx(14.0F), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        TextView stockNameTv = (TextView) holder.findView(R.id.stock_name_tv);
        TextView stockCodeTv = (TextView) holder.findView(R.id.stock_code_tv);
        TextView statusNameTv = (TextView) holder.findView(R.id.tv_status_name);
        RelativeLayout subscribeTypeLayout = (GapLayout) holder.findView(R.id.gap_subscribe_type);
        GapLayout stockNumLayout = (GapLayout) holder.findView(R.id.gap_stock_num);
        GapLayout totalizatorLayout = (GapLayout) holder.findView(R.id.gap_stock_totalizator);
        GapLayout publishTimeLayout = (GapLayout) holder.findView(R.id.gap_stock_published_time);
        // The type row and the three logo icons are hidden on every bind, since a reused holder
        // may arrive in any state.
        subscribeTypeLayout.setVisibility(View.GONE);
        stockNumLayout.setLogoIvVisibility(View.GONE);
        totalizatorLayout.setLogoIvVisibility(View.GONE);
        publishTimeLayout.setLogoIvVisibility(View.GONE);

        stockNameTv.setText(NumberFormatUtils.valueOrDash(record.getStockName()));
        stockCodeTv.setText(String.format("(%s)", NumberFormatUtils.valueOrDash(record.getStockCode())));

        Drawable drawable;
        int color;
        // Each status picks an icon and a text color. Any status outside the listed cases, such as
        // 2, falls to the waiting icon and color.
        switch (record.getStatus()) {
            // 1：认购中
            case 1:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ipo_subing);
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so each case sets
                    // an explicit dp size. A null drawable is passed on as is and leaves the text
                    // without an icon.
                    drawable.setBounds(0, 0,
                            UIUtil.dpToPx(14.0F),
                            UIUtil.dpToPx(12.0F));
                }
                color = getResources().getColor(R.color.colorPrimaryDark);
                break;
            // 4：撤销
            case 4:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ipo_cancel);
                if (drawable != null) {
                    drawable.setBounds(0, 0,
                            UIUtil.dpToPx(12.0F),
                            UIUtil.dpToPx(12.0F));
                }
                color = getResources().getColor(R.color.cancel_tag_text_color);
                break;
            // 7：中签
            case 7:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ipo_successed);
                if (drawable != null) {
                    drawable.setBounds(0, 0,
                            UIUtil.dpToPx(14.0F),
                            UIUtil.dpToPx(14.0F));
                }
                color = getResources().getColor(R.color.text_color_tips);
                break;
            // 9、10：失败
            case 9:
            case 10:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ipo_fail);
                if (drawable != null) {
                    drawable.setBounds(0, 0,
                            UIUtil.dpToPx(12.0F),
                            UIUtil.dpToPx(12.0F));
                }
                color = getResources().getColor(R.color.fail_tag_text_color);
                break;
            default:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ipo_waiting);
                if (drawable != null) {
                    drawable.setBounds(0, 0,
                            UIUtil.dpToPx(15.0F),
                            UIUtil.dpToPx(14.0F));
                }
                color = getResources().getColor(R.color.waiting_tag_text_color);
                break;
        }
        statusNameTv.setCompoundDrawables(drawable, null, null, null);
        statusNameTv.setTextColor(color);
        statusNameTv.setText(record.getStatusName());

        stockNumLayout.setKey(getResources().getString(R.string.reference_stock_price));
        // The quantity is passed through formatDecimal with 0 and the total amount below with 2,
        // each then placed into the num_unit pattern with its unit or currency name.
        stockNumLayout.setValue1(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatDecimal(0, Double.valueOf(record.getApplyQuantity())),
                getResources().getString(R.string.stock_unit)));


        totalizatorLayout.setValue1(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatDecimal(2, Double.valueOf(record.getTotalAmount())),
                CommonUtils.getCurrencyName(activity, record.getMoneyType())));

        String publishTime = record.getPublishTime();
        // Statuses 7 and 9 show the allotted quantity in place of the publish time. Status 10,
        // though grouped with 9 in the switch, takes the announcement-time branch.
        if (record.getStatus() == 7 || record.getStatus() == 9) {
            publishTimeLayout.setKey(getString(R.string.get_signing_num));
            publishTimeLayout.setValue1(String.format(getString(R.string.unit_amount), record.getAllottedQuantity() + ""));
        } else {
            publishTimeLayout.setKey(getString(R.string.announce_the_successful_signing));
            // A null or empty time shows "--". Otherwise only the first 10 characters are kept, so
            // a 19-character date-time is cut to its first 10 and a shorter string is shown whole.
            if (TextUtils.isEmpty(publishTime)) {
                publishTimeLayout.setValue1("--");
            } else {
                //取发布时间的日期，其中的小时分钟省略
                publishTime = publishTime.length() >= 10 ? publishTime.substring(0, 10) : publishTime;
                publishTimeLayout.setValue1(publishTime);
            }
        }

        // The listener is replaced on each bind, so a recycled row opens the record it now shows.
        holder.itemView().setOnClickListener((v) -> openDetail(record, v));
    }

    private void loadRecords() {
        // Asks for page `page` with 30 rows; refreshRecords uses the same 30 as its minimum size.
        new IPOLoader()
                .getEcmRecordList(page, 30)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<EcmRecordListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failure shows the error view when a connection is reported and the
                        // timeout view when it is not. Rows already in records are kept.
                        if (NetworkUtils.isNetworkConnected(activity)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }

                        // Stops the load-more spinner on failure just as the success path does, so
                        // the footer never stays spinning.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(BaseResponse<EcmRecordListResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            // Page 1 replaces the list, so a reload or the first load does not
                            // duplicate rows; later pages append.
                            if (page == 1) {
                                records.clear();
                            }
                            records.addAll(response.getData().getList());

                            adapter.notifyDataSetChanged();

                            if (!records.isEmpty()) {
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmptyView();
                            }

                            // Example: total 45. The first page brings 30, and 30 < 45, so page
                            // becomes 2. The second brings 15, and 45 is not below 45, so
                            // no-more-data is set and page stays 2.
                            int total = response.getData().getTotal();
                            if (records.size() < total) {
                                page++;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            // A non-success response shows the empty view even when rows are
                            // already loaded.
                            stateLayout.showEmptyView();
                        }

                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 下拉刷新获取已有数据总数目的记录
     */
    private void refreshRecords() {
        // Reloads rows 1..N in one request, with N the rows now shown (at least one page of 30),
        // so a pull-down refresh keeps the list length and leaves page alone. For example, after
        // two full pages, 60 rows are fetched from page 1.
        new IPOLoader()
                .getEcmRecordList(1, Math.max(records.size(), 30))
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<EcmRecordListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the refresh spinner stops; the list and state views stay
                        // as they were.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<EcmRecordListResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            List<EcmSubscribeRecord> list = response.getData().getList();
                            // A null or empty result leaves the current rows. Otherwise they are
                            // replaced in full and page is left alone, so the next load-more
                            // continues where loadRecords stopped.
                            if (null != list && list.size() > 0) {
                                stateLayout.showCustomView();
                                records.clear();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void setupEmptyView() {
        // Lays out the state layout's empty view: text centered horizontally, 80dp from the top,
        // with a 130x120dp image above it. It needs the empty text's parent and layout params to
        // be LinearLayout types, or the casts throw.
        final TextView emptyTextView = stateLayout.getEmptyTextView();
        LinearLayout emptyViewLayout = (LinearLayout) emptyTextView.getParent();
        emptyViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyTextView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UIUtil.dpToPx(80.0F);
        emptyTextView.setLayoutParams(layoutParams);

        ResourceUtils.setTopDrawableRes(activity,
                emptyTextView,
                R.drawable.ic_record_history_empty,
                UIUtil.dpToPx(130.0F), UIUtil.dpToPx(120.0F));
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);

        // Refreshes on becoming visible only when rows exist. Until then the first load from
        // initView is still the only request, and a refresh would have nothing to keep.
        if (isVisibleToUser && !records.isEmpty()) {
            refreshRecords();
        }
    }

    //==============继承的回调===============
    @Override
    public void onDestroy() {
        // This and onStart only delegate to the base class.
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onReload() {
        // Retry from the state layout starts over. It sets page back to 1 and clears no-more-data
        // so load-more works again after a list was complete.
        page = 1;
        refreshLayout.setNoMoreData(false);
        loadRecords();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches the page that page currently holds, which onSuccess already advanced after the
        // last full result.
        loadRecords();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down re-fetches the rows already shown rather than resetting to page 1.
        refreshRecords();
    }
    //==============继承的回调===============



}
