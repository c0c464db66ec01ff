/*
 * Shared base for the monitor signal lists: it owns the list views, the shown signal list, a
 * buffer of fetched but not yet joined pages, and a repeating poll. When the fragment becomes
 * visible it calls the subclass's loadData (which in MonitorOptionFrag ends in scheduleLoad).
 * scheduleLoad starts an interval timer that requests the newest page with cursor 0, while
 * load-more asks for the page after the last shown signal. Each reply is merged into signalList by
 * comparing the buffer with the current head and tail, and further pages are fetched when the
 * buffer has not yet reached the head. Hiding, pausing, stopping, or a load error on an empty list
 * cancels the poll.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.adapter.MonitorSignalAdapter;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.SignalListRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.SignalListResponse;
import com.fentalor.stock.module.quote.monitor.view.MonitorGroupSwitchView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.DateUtils;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class MonitorSubBaseFrag extends BaseFragment implements
        OnRefreshLoadMoreListener, StateLayout.OnReloadListener {
    /**
     * Rows asked of the server per page; a successful reply shorter than this turns load-more off,
     * and setPageSize changes it for later requests.
     */
    protected int pageSize = 20;
    protected MonitorGroupSwitchView switchView;
    protected RecyclerView recyclerView;
    protected StateLayout stateLayout;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Push-setting items filled by subclasses; stays null until a subclass's loadData creates it.
     */
    protected List<MonitorIndustryItem> pushItems;
    protected MonitorLoader loader = new MonitorLoader();
    /**
     * The list the adapter shows; createAdapter receives this same instance, so it is only changed
     * in place and followed by notifyDataSetChanged.
     */
    protected List<SignalNotification> signalList = new ArrayList<>();
    /**
     * Pages fetched by a newest-page poll that have not yet been joined to signalList; it grows
     * while the poll walks back towards the current head.
     */
    protected List<SignalNotification> pendingSignals = new ArrayList<>();
    protected RecyclerView.Adapter adapter;
    protected int marketCode;
    protected int monitorType;
    /**
     * Handle of the current polling interval; cancelRequest disposes it, and scheduleLoad replaces
     * it.
     */
    private Disposable requestDisposable;
    /**
     * User id seen at view creation or at the last reply; a change empties both lists before the
     * next page is merged, so signals of two accounts do not mix.
     */
    private long lastUserId;
    protected String market = "";

    /**
     * Stops the interval poll only; requests already started run on until their reply.
     */
    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()){
            requestDisposable.dispose();
        }
    }

    // 去除重复的数据
    private List<SignalNotification> removeDuplicates(@NonNull List<SignalNotification> list) {
        // Works in place on the caller's list, so when given a subList it also removes those
        // entries from the backing pendingSignals; matching uses SignalNotification's equals
        // through contains.
        Iterator<SignalNotification> iterator = list.iterator();
        while (iterator.hasNext()) {
            SignalNotification item = iterator.next();
            if (signalList.contains(item)) {
                iterator.remove();
            }
        }
        return list;
    }

    // A page whose cursor no longer matches the end of the buffer or list it was requested for.
    private boolean isStalePage(long seqNum) {
        // Cursor 0 asks for the newest page, which is never stale.
        if (seqNum == 0L) {
            return false;
        }
        // While pages are being chained into the buffer, a follow-on page must continue from the
        // buffer's last seqNum, e.g. a buffer ending at 4500 accepts a reply for cursor 4500 and
        // drops one for 4600.
        if (!pendingSignals.isEmpty()) {
            return pendingSignals.get(pendingSignals.size() - 1).getSeqNum() != seqNum;
        }
        // Otherwise a load-more page must start from the shown list's tail; with an empty list,
        // any non-zero cursor counts as stale, as after a user switch has cleared it.
        return signalList.isEmpty() || signalList.get(signalList.size() - 1).getSeqNum() != seqNum;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, market stays empty, so getMarketCode falls to its default of 3.
        if (getArguments() != null) {
            market = getArguments().getString("market");
            marketCode = getMarketCode();
            monitorType = getMonitorType();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_sub_base;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        switchView = view.findViewById(R.id.switch_view);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        stateLayout = view.findViewById(R.id.layout_state);
        stateLayout.setStateStyle(StateLayout.StateStyle.LIGHT);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Runs after the views are found but before the adapter is set, so subclass listeners can
        // use switchView and refreshLayout but not adapter at setup time.
        initListeners();

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        stateLayout.setOnReloadListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter holds the same signalList object, which is why the list is never reassigned.
        adapter = createAdapter(activity, signalList);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(activity, R.drawable.line_divider), true));
        // Seeding lastUserId here keeps the first reply from clearing the lists; without user info
        // it stays 0.
        if (SingleManager.getUserInfo() != null) {
            lastUserId = SingleManager.getUserInfo().getUserId();
        }
    }

    @Override
    protected void dispatchVisible(boolean visibleHint) {
        super.dispatchVisible(visibleHint);
        // Each time the fragment is shown the subclass reloads; hiding it stops the poll, so no
        // timer runs while it is off screen.
        if (visibleHint) {
            loadData();
        } else {
            cancelRequest();
        }
    }

    public abstract void loadData();

    @Override
    public void onReload() {
        scheduleLoad();
    }

    public abstract int getMonitorType();

    protected RecyclerView.Adapter createAdapter(Context context, List<SignalNotification> signalList) {
        return new MonitorSignalAdapter(context, signalList);
    }

    protected void loadSignals(long seqNum, long unixTime) {
        // Types 1 and 3 take their identifier from an industry item tagged on the switch's key
        // text; until one is tagged, no request is sent.
        if (getMonitorType() == 1 || getMonitorType() == 3) {
            if (!(switchView.getKeyTv().getTag() instanceof MonitorIndustryItem)) {
                return;
            }
        }
        String id = "";
        if (getMonitorType() == 1 || getMonitorType() == 3) {
            MonitorIndustryItem item = (MonitorIndustryItem) switchView.getKeyTv().getTag();
            id = item.getIdentifier();
        }
        // Only type 5 sends stock ids, taken from getOptStockIds so subclasses can filter them;
        // other types send null.
        ArrayList ids = null;
        if (getMonitorType() == 5) {
            ids = getOptStockIds();
        }

        // seqNum and unixTime form the paging cursor: 0 and 0 ask for the newest page, anything
        // else asks for the page after that signal.
        loader.getSignalList(new SignalListRequestBody(getMarketCode(), getMonitorType(), pageSize, seqNum, unixTime, id, ids))
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SignalListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both indicators are finished on every outcome, since either a
                        // pull-to-refresh or a load-more may have started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showLoadError();
                    }

                    @Override
                    public void onNext(BaseResponse<SignalListResponse> response) {
                        super.onNext(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (response != null && response.isSuccess()) {
                            // 清空数据
                            if (SingleManager.getUserInfo() != null && lastUserId != SingleManager.getUserInfo().getUserId()) {
                                lastUserId = SingleManager.getUserInfo().getUserId();
                                signalList.clear();
                                pendingSignals.clear();
                                adapter.notifyDataSetChanged();
                            }
                            SignalListResponse signalListResponse = response.getData();
                            // A missing data body counts as end of data only when rows are already
                            // shown.
                            if (signalListResponse == null) {
                                if (signalList.size() > 0) {
                                    refreshLayout.setNoMoreData(true);
                                }
                                return;
                            }
                            List<SignalNotification> list = signalListResponse.getList();
                            if (list != null && list.size() > 0) {
                                // A reply whose cursor no longer lines up with the buffer or list
                                // end is dropped, so a late load-more or chained page is not
                                // inserted in the wrong place after a newer poll changed the list.
                                if (isStalePage(seqNum)) {
                                    return;
                                }
                                // A newest-page reply starts a new chain, so anything left from an
                                // unfinished earlier chain is discarded first.
                                if (seqNum == 0L) {
                                    pendingSignals.clear();
                                }
                                pendingSignals.addAll(list);
                                // 当前列表还没数据

                                if (signalList.size() <= 0) {
                                    // With nothing shown, the whole buffer is taken as is.
                                    signalList.addAll(pendingSignals);
                                    pendingSignals.clear();
                                    adapter.notifyDataSetChanged();
                                    showEmptyText(getResources().getString(R.string.no_relevant_data));

                                } else {
                                    // 当前列表有数据
                                    // 在pendingSignals中找到列表中的第一个数据，然后把第一个数据之前的所有数据添加到signalList的头部，然后清空pendingSignals

                                    // 最新一页第一个数据的日期和列表第一个数据的日期不同，要替换整个列表
                                    Date date = new Date(pendingSignals.get(0).getUnixTime());
                                    // If the newest entry of a newest-page poll falls on a
                                    // different calendar day than the current head, the whole
                                    // list is replaced rather than merged.
                                    Date signalListPosZeroDate = new Date(signalList.get(0).getUnixTime());
                                    // The branches below run in this order. A newest poll on a
                                    // different day replaces the list. A buffer that contains the
                                    // head prepends what comes before it. A buffer whose last
                                    // entry is not the head but is no older than it fetches the
                                    // next page from that entry and keeps buffering. A page
                                    // starting at or before the tail's time is appended. If none
                                    // match, the buffer is kept.
                                    String newestDay = DateUtils.format(date, "yyyy-MM-dd");
                                    String headDay = DateUtils.format(signalListPosZeroDate, "yyyy-MM-dd");
                                    // Only a newest-page poll may replace the list; a chained page
                                    // from another day falls through to the merge branches.
                                    if (seqNum == 0L && !TextUtils.equals(newestDay, headDay)) {
                                        signalList.clear();
                                        signalList.addAll(pendingSignals);
                                        pendingSignals.clear();
                                        adapter.notifyDataSetChanged();
                                        showEmptyText(getResources().getString(R.string.no_relevant_data));
                                        return;

                                    } else if (pendingSignals.contains(signalList.get(0))) {
                                        // Everything before the old head in the buffer is newer,
                                        // e.g. buffer [E, D, C, B] with head C prepends [E, D];
                                        // the sublist is a view of pendingSignals, so it is used
                                        // before the clear below.
                                        int pos = pendingSignals.indexOf(signalList.get(0));
                                        List<SignalNotification> temp = pendingSignals.subList(0, pos);
                                        signalList.addAll(0, removeDuplicates(temp));
                                        pendingSignals.clear();
                                        adapter.notifyDataSetChanged();
                                        showEmptyText(getResources().getString(R.string.no_relevant_data));

                                    } else if (signalList.get(0).getSeqNum() != pendingSignals.get(pendingSignals.size() - 1).getSeqNum()
                                            && signalList.get(0).getUnixTime() <= pendingSignals.get(pendingSignals.size() - 1).getUnixTime()) {
                                        // 还没接上列表第一个数据，继续加载下一页
                                        loadSignals(pendingSignals.get(pendingSignals.size() - 1).getSeqNum(), pendingSignals.get(pendingSignals.size() - 1).getUnixTime());
                                    } else if (signalList.get(signalList.size() - 1).getSeqNum() != pendingSignals.get(0).getSeqNum()
                                            && signalList.get(signalList.size() - 1).getUnixTime() >= pendingSignals.get(0).getUnixTime()) {
                                        // 接在列表末尾
                                        signalList.addAll(removeDuplicates(pendingSignals));
                                        // Appending trims entries already shown, so a page that
                                        // overlaps the tail adds only the new rows.
                                        pendingSignals.clear();
                                        adapter.notifyDataSetChanged();
                                        showEmptyText(getResources().getString(R.string.no_relevant_data));

                                    }
                                }
                            } else {
                                // An empty page still switches between the empty view and the
                                // content.
                                showEmptyText(getResources().getString(R.string.no_relevant_data));
                            }

                            // Reached by merged and empty replies, but not by stale ones or by the
                            // day-change replace, which return early; e.g. with pageSize 20, a
                            // 12-row page turns load-more off until refreshData resets it.
                            if (list == null || list.size() < pageSize) {
                                // 数据不足一页
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            // An unsuccessful response is handled the same way as a network error.
                            showLoadError();
                        }
                    }
                });
    }

    @NonNull
    protected ArrayList<String> getOptStockIds() {
        // The base version sends every stock of group 0; subclasses can override it to filter.
        List<Stock> list = SingleManager.getOptStockManager().getGroupStocks(0);
        ArrayList<String> ids = new ArrayList<>();
        for (Stock stock : list) {
            ids.add(stock.getId());
        }
        return ids;
    }

    public int getMarketCode() {
        // An unknown or empty market falls to 3; e.g. "us" gives 1, which is sent as the market
        // code of every signal request.
        switch (market) {
            case "hk":
                return 0;
            case "us":
                return 1;
            case "hs":
                return 2;
            default:
                return 3;
        }
    }

    protected void scheduleLoad() {
        cancelRequest();
        // Cancelling first keeps a single timer; the zero initial delay makes the first request
        // immediate, and the interval is read once here, so a changed setting only applies at the
        // next scheduleLoad.
        Observable.interval(0, GlobalSettingManager.getInstance().getRefreshInterval(), TimeUnit.SECONDS)
                .subscribe(new NextObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        loadSignals(0L, 0L);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeping the disposable is what lets cancelRequest stop this timer, since
                        // the timer is not bound to the lifecycle.
                        requestDisposable = d;
                    }
                });
    }

    /**
     * Sends a one-entry setting for the item's identifier with status 1 or 0 under the given type;
     * the item's stored status changes only on success, and on error or failure the switch is set
     * back to it, which lets a listener like MonitorOptionFrag's skip the resulting change.
     */
    protected void updatePushSetting(boolean isChecked, MonitorIndustryItem item, int type) {
        List<MonitorPushSettingRequestBody.PushSettingListBean> settingListBeans = new ArrayList<>();
        MonitorPushSettingRequestBody.PushSettingListBean bean = new MonitorPushSettingRequestBody.PushSettingListBean();
        bean.setIdentifier(item.getIdentifier());
        bean.setStatus(isChecked ? 1 : 0);
        settingListBeans.add(bean);
        loader.postPushSetting(new MonitorPushSettingRequestBody(type, settingListBeans))
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        switchView.setOpen(item.getStatus() == 1);
                        DialogHelper.showToast(getResources().getString(R.string.operation_fail));
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            item.setStatus(isChecked ? 1 : 0);
                            if(isChecked) {
                                DialogHelper.showToast(getResources().getString(R.string.monitor_push_open_success));
                            } else {
                                DialogHelper.showToast(getResources().getString(R.string.monitor_push_close_success));
                            }
                        } else {
                            switchView.setOpen(item.getStatus() == 1);
                            // One specific error code gets its own limit message; any other code
                            // is shown inside a generic failure text.
                            if (baseResponse.getCode() == 808018) {
                                DialogHelper.showToast(getResources().getString(R.string.monitor_push_industry_limit));
                            } else {
                                DialogHelper.showToast(String.format(getResources().getString(R.string.operation_fail_whith_error_code), baseResponse.getCode()));
                            }
                        }
                    }
                });
    }

    protected abstract void initListeners();

    /**
     * Clearing the no-more-data flag re-enables load-more before polling restarts from the newest
     * page.
     */
    public void refreshData() {
        refreshLayout.setNoMoreData(false);
        scheduleLoad();
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void checkState() {
        switch (market) {
            default:
                getMonitorType();
                break;
        }
    }

    /**
     * With rows shown, a failure keeps them visible and the poll running; with none, the error
     * view is shown and polling stops until a reload or refresh.
     */
    protected void showLoadError() {
        // 已有列表
        if (signalList.size() > 0) {
           stateLayout.showContent();
        } else {
            stateLayout.showError();
            cancelRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling is not restarted by the lifecycle callbacks here; it restarts only through
        // loadData, refreshData or onReload.
        cancelRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRequest();
    }

    protected void showEmptyText(String text) {
        // The empty text is applied only when the list has no rows; otherwise the content stays
        // visible.
        if (signalList.size() > 0) {
            stateLayout.showContent();
        } else {
            stateLayout.setEmptyText(text);
            stateLayout.showEmpty();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 当前列表有数据
        if (signalList.size() > 0) {
            // Load-more continues from the last shown signal's seqNum and time; with an empty
            // list, nothing is requested.
            loadSignals(signalList.get(signalList.size() - 1).getSeqNum(), signalList.get(signalList.size() - 1).getUnixTime());
        }
    }
}
