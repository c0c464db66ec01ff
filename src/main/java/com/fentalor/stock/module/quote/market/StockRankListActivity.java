/*
 * Shows a stock ranking list fed by a watched MultipleRankStream, built in requestData for the
 * current market, plate, sort type and direction and firstIndex, with 30 rows per request. Each
 * emission passes isStreamValid and isRankFromCurrent; both update the state layout and drop the
 * emission when they fail. buildRankList then replaces rankList and onRankLoaded hands it to the
 * adapter. rankList, firstIndex, totalCount, firstLoad and requestDisposable are inherited from
 * BaseStockRandListActivity and shared with it. requestData runs on every onResume and on reload
 * from the state layout.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockRankListActivity extends BaseStockRandListActivity {
    private StateLayout stateLayout;

    private void reloadData() {
        stateLayout.showLoadingView();
        requestData();
    }

    private boolean isStreamValid(MultipleRankStream rankStream) throws Throwable {
        // On failure the refresh is always finished and the emission dropped. With no rows yet,
        // offline shows the timeout view and online shows the error view; with rows already shown
        // they stay, and a toast appears only when offline.
        if (!rankStream.isSuccessed()) {
            AppLog.error(logTag, rankStream.getError().toString());
            refreshLayout.finishRefresh();
            if (rankList.size() == 0) {
                if (!NetworkUtils.isConnected(this)) {
                    stateLayout.showTimeoutView();
                } else {
                    stateLayout.showErrorView();
                }
            } else {
                if (!NetworkUtils.isConnected(this)) {
                    DialogHelper.showToastResId(R.string.network_error);
                }
            }
            return false;
        }
        return true;
    }

    private boolean isRankFromCurrent(MultipleRankStream rankState) throws Throwable {
        // Drops replies whose start offset is not the current firstIndex, so if firstIndex moved
        // from 0 to 30, a late reply for offset 0 is ignored; the empty view appears only if
        // nothing is shown yet.
        if (rankState.getSingleRankInfo() == null || rankState.getSingleRank().getFrom() != firstIndex) {
            if (rankList.size() == 0) {
                stateLayout.showEmptyView();
            }
            return false;
        }
        return true;
    }

    private ArrayList buildRankList(MultipleRankStream rankState) throws Throwable {
        // rankList is replaced by a new list rather than cleared, and the map step passes that
        // same list on.
        rankList = new ArrayList<>();
        List<QuoteInfo> list = rankState.getSingleRank().getDatas();
        for (QuoteInfo quote : list) {
            rankList.add(new StockRankItem(rankState.getSingleRank().getCode(), quote));
        }
        // The first load takes the server total; later loads use at least 20, so 30 rows give 30
        // and 12 rows give 20.
        totalCount = firstLoad ? rankState.getSingleRank().getTotal() : Math.max(20, rankList.size());
        return rankList;
    }

    private void onRankLoaded(ArrayList list) throws Throwable {
        // Uses the field, which holds the same list the map step passed in.
        adapter.setData(firstIndex, totalCount, rankList);
        if (rankList.size() > 0) {
            stateLayout.showCustomView();
        } else {
            stateLayout.showEmptyView();
        }
        refreshLayout.finishRefresh();
    }

    /**
     * In RxJava an error ends the subscription, so after this no more updates arrive until
     * requestData runs again; the toast shows whether or not rows remain.
     */
    private void onRankError(Throwable e) throws Throwable {
        if (rankList.size() > 0) {
            stateLayout.showCustomView();
        } else {
            if (NetworkUtils.isConnected(this)) {
                stateLayout.showErrorView();
            } else {
                stateLayout.showTimeoutView();
            }
        }
        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(logTag, e.getLocalizedMessage());
        refreshLayout.finishRefresh();
    }

    private void onSwitchClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void requestData() {
        long delay = 0;
        // A running watch is disposed first, and the new one then waits 200 ms before subscribing;
        // with no active watch it subscribes at once.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            delay = 200;
        }
        adapter.setDelayed(false);
        adapter.setFooterVisible(false);
        int grade = SingleManager.getUserInfo().getQuoteLevel(market);
        int priceReminderFreq = (GlobalSettingManager.getInstance().getQuoteFrequency());
        MultipleRankStream rankState;
        // Grade below 2 with an industry set marks the adapter delayed and requests level 0; grade
        // 3 passes 3 whatever the industry.
        if (grade < 2 && !TextUtils.isEmpty(industry)) {
            adapter.setDelayed(true);
            rankState = QuoteManager.buildMultipleRankStream(
                    market, plateCode, sortType, sortAsc ? 0 : 1, firstIndex, 30, 0, 0);
        } else {
            // quote levels up to 1 are requested as level 0
            if (grade <= 1) {
                adapter.setDelayed(true);
                grade = 0;
            }
            rankState = QuoteManager.buildMultipleRankStream(
                    market, plateCode, sortType, sortAsc ? 0 : 1, firstIndex, 30, 0, grade);
        }

        // Results move to the main thread before the filters run, since the filters and handlers
        // update views.
        requestDisposable = QuoteModelHelper.getInstance().beginWatchStream(rankState, priceReminderFreq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rankStream -> isStreamValid(rankStream))
                .filter(rankStream -> isRankFromCurrent(rankStream))
                .map(rankStream -> buildRankList(rankStream))
                .subscribe(list -> onRankLoaded(list), e -> onRankError(e));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_rank_port;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar = findViewById(R.id.tb_title);
        // The left title button acts like the back key.
        titleBar.setLeftViewOnClickListener(v -> onSwitchClicked(v));
        titleBar.setTitle(getIntent().getStringExtra("title"));
        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(() -> reloadData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the start offset is written to the saved state, under "firstIndex".
        outState.putInt("firstIndex", firstIndex);
    }
}
