/*
 * Lists delivered IPO subscription records for one market, loaded 30 at a time with a 1-based page
 * number and pull-to-refresh. A two-state title container switches between showing all records and
 * a filtered subset, and any change reloads from page 1. Each row opens a web page for its
 * subscription and may show a subscribe button depending on the record's flags and the user's
 * trade account. The title bar's message icon is bound to the message badge while the screen
 * exists and opens the message center, asking for login first when needed.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.badge2.BadgeManager;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.model.http.api.ipo.response.IpoDelivered;
import com.yx.basic.model.http.api.ipo.response.IpoDeliveredListResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the refresh, load-more and title-container callbacks itself, so it registers this as
 * the listener for each.
 */
@Deprecated
public class CommittedTableActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, LandTitleContainer.ChangeListener {

    private SlimAdapter adapter;

    /**
     * 1-based page number of the next page to fetch; it is only advanced after a page arrives and
     * fewer records than the reported total are held.
     */
    private int pageNo = 1;

    private List<IpoDelivered> deliveredList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Sort field sent with each request; apply_date is the only value assigned anywhere in this
     * class.
     */
    private String orderField = ARG_APPLY_DATE;
    private static final String ARG_APPLY_DATE = "apply_date";
    private LandTitleContainer titleContainer;
    private RecyclerView recyclerView;
    private TitleBar titleBar;
    private String market;
    private StateLayout stateLayout;
    /**
     * True sends 0 as the filter argument of the list request, false sends 1.
     */
    private boolean showAll = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_committed_table;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Opening this screen clears badges keyed with the "msg_ecm_" prefix.
        BadgeManager.getInstance().clearBadge("msg_ecm_");

        market = getIntent().getStringExtra("market");
        // Without a market extra the activity finishes.
        if (TextUtils.isEmpty(market)) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        initTitleBar();

        titleContainer = findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(true);
        // The container is put in double-status mode with an initial state, then invalidated so it
        // redraws with it.
        titleContainer.setState(0, 1);
        titleContainer.invalidate();
        TextView rocTv = titleContainer.findViewById(R.id.roc_tv);
        // The roc header is disabled and its drawables removed, so it appears as a plain,
        // non-clickable label.
        rocTv.setEnabled(false);
        rocTv.setCompoundDrawables(null, null, null, null);
        titleContainer.setChangeListener(this);

        recyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.line_divider), true));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        stateLayout = findViewById(R.id.layout_state);
        // The reload from the state layout first shows the loading view, then restarts from page
        // 1.
        stateLayout.setOnReloadListener(this::retryLoad);

        adapter = SlimAdapter.create()
                .register(R.layout.item_had_committed, IpoDelivered.class, new SlimInjector<IpoDelivered>() {
                    @Override
                    public void onInject(IpoDelivered data, SlimViewHolder<? extends SlimViewHolder> holder) {
                        holder.setText(R.id.name_tv, NumberFormatUtils.formatText(data.getApplyCompnay()));
                        holder.setText(R.id.date_tv, NumberFormatUtils.formatText(data.getApplyDate()));
                        // The booked label gets its text from isBooked() and is shown or hidden by
                        // the same flag just below.
                        holder.setText(R.id.statusLabelTv, data.isBooked() ? getResources().getString(R.string.booked) : "");
                        holder.setText(R.id.status_tv, NumberFormatUtils.formatText(data.getStatusName()));
                        TextView tvBook = holder.findView(R.id.tv_book);
                        if (data.isBooked()) {
                            holder.setVisibility(R.id.statusLabelTv, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.statusLabelTv, View.GONE);
                        }
                        // The button appears only when subscribeFlag is 1, subscribeStatus is 20
                        // and the record is not booked. Its text then depends on whether the user
                        // has a trade account.
                        if (data.getSubscribeFlag() == 1 && data.getSubscribeStatus() == 20 && !data.isBooked()) {
                            tvBook.setVisibility(View.VISIBLE);
                            if (SingleManager.getUserInfo().hasTradeAccount()) {
                                tvBook.setText(R.string.ecm_book);
                            } else {
                                tvBook.setText(R.string.see_detail);
                            }
                        } else {
                            tvBook.setVisibility(View.GONE);
                        }
                        // throttleFirst lets through only the first tap in any 500 ms window, so a
                        // quick double tap opens the web page once. The URL carries the record's
                        // subscribeId as a query parameter.
                        RxView.clicks(holder.getItemView())
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>() {
                                    @Override
                                    public void onNext(Unit unit) {
                                        super.onNext(unit);
                                        CommonWebViewActivity.start(CommittedTableActivity.this, data.getApplyCompnay(), UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html?subscribeId=%s#/", data.getSubscribeId())));
                                    }
                                });
                    }
                }).attachTo(recyclerView);
        adapter.updateData(deliveredList);

        loadDeliveredList();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        // Binds the message badge to the right icon; onDestroy unbinds the same view.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::onRightIconClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }

    private void retryLoad() {
        stateLayout.showLoadingView();
        refreshList();
    }

    private void onRightIconClick(View v) {
        if (SingleManager.getUserInfo().isLogin()) {
            MessageCenterActivity.openMessageCenter(this);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // After login, the message center opens only if the login screen returned RESULT_OK.
            startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    MessageCenterActivity.openMessageCenter((com.yx.basic.base.BaseActivity) activity);
                }
            });
        }
    }

    private void loadDeliveredList() {
        IPOLoader loader = new IPOLoader();
        // The fourth argument is the fixed page size, 30.
        loader.getDeliveredList(orderField, showAll ? 0 : 1, pageNo, 30, false)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<IpoDeliveredListResponse>>() {
                    @Override
                    public void onError(Throwable call) {
                        super.onError(call);
                        stateLayout.showErrorView();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<IpoDeliveredListResponse> response) {
                        super.onSuccess(response);
                        // Any other outcome shows the error view, but the loading indicators are
                        // still finished below.
                        if (response.isSuccess() && response.getData() != null) {
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNo == 1) {
                                deliveredList.clear();
                            }
                            deliveredList.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (deliveredList.size() > 0) {
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmptyView();
                            }

                            // Example: with total 45, page 1 holds 30 and 30 < 45, so pageNo
                            // becomes 2; after page 2 the list holds 45, so load-more is switched
                            // off.
                            if (deliveredList.size() < response.getData().getTotal()) {
                                pageNo++;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            stateLayout.showErrorView();
                        }

                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void refreshList() {
        // refreshLayout is only assigned in initListeners; until then a refresh request does
        // nothing.
        if (refreshLayout != null) {
            pageNo = 1;
            // Re-enables load-more after an earlier last page switched it off.
            refreshLayout.setNoMoreData(false);
            loadDeliveredList();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshList();
    }

    @Override
    public void onChange(int group, int pos) {
        // Only group 0 changes the sort field. The position affects the filter in every group:
        // position 2 sends filter 1, any other position sends 0.
        if (group == 0) {
            orderField = ARG_APPLY_DATE;
        }
        showAll = pos != 2;
        TextView rocTv = titleContainer.findViewById(R.id.roc_tv);
        // The roc header's drawables are removed again after each change.
        rocTv.setCompoundDrawables(null, null, null, null);
        refreshList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadDeliveredList();
    }
}
