/*
 * Shows the constituent ranking of a plate stock as a live stream, built on the quote list,
 * adapter, sort and paging state of BaseConsituentFragment. loadData builds a rank stream for the
 * current sort, direction and offset at the user's permission level and watches it at the global
 * rank frequency. Only results for the current offset replace the quote list. A button opens the
 * same ranking in a landscape screen.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.StockRankListLandActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PlateConstituentFragment extends BaseConsituentFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.iv_toland).setOnClickListener(v -> onLandscapeClick(v));
    }

    private void onLandscapeClick(View v) {
        // The landscape screen gets the plate's market and code as extras.
        Intent intent = new Intent(activity, StockRankListLandActivity.class);
        intent.putExtra("market", viewModel.stock.getMarket());
        intent.putExtra("platecode", viewModel.stock.getCode());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // A watch still running is disposed and the new one starts 200 ms later; with none
        // running, it starts at once.
        long delay = 0;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = 200;
        }
        adapter.setHasExtraItem(false);
        adapter.setShowDelay(false);
        SecuID stock = viewModel.stock;
        int userLevel = SingleManager.getUserInfo().getPermissionLevel(stock.getMarket());

        int freq = GlobalSettingManager.getInstance().getRankFreq();
        MultipleRankStream stream;
        // Levels 0 and 1 request at level 0 and turn on the adapter's extra item; higher levels
        // pass the level itself. Both ask for 20 rows from offset, with direction flag 1 when
        // descending and 0 when ascending.
        if (userLevel <= 1) {
            adapter.setHasExtraItem(true);
            stream = QuoteManager.buildMultipleRankStream(stock.getMarket(), stock.getCode(),
                    sortType, !ascending ? 1 : 0,
                    offset, 20, 0, 0);
        } else {
            stream = QuoteManager.buildMultipleRankStream(stock.getMarket(), stock.getCode(),
                    sortType, !ascending ? 1 : 0,
                    offset, 20, 0, userLevel);
        }
        disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rankStream -> onRankLoaded(rankStream), throwable -> {
                    onRankError(throwable);
                });
    }

    private void onRankLoaded(MultipleRankStream stream) throws Throwable {
        // Results apply only if their start row equals the current offset, so a late page from an
        // earlier offset is dropped.
        if (stream.isSuccessed() && stream.getSingleRankInfo() != null && stream.getSingleRank().getFrom() == offset) {
            quotes.clear();
            quotes.addAll(stream.getSingleRankInfo());
            // Without useTotal the total is at least 20: 8 rows give 20, 35 rows give 35.
            total = useTotal ? stream.getSingleRank().getTotal() : Math.max(20, quotes.size());
            refreshAdapter();
        }
        // An empty list shows the empty state if the stream succeeded and the error state if it
        // failed.
        if (quotes.size() == 0) {
            if (stream.isSuccessed()) {
                stateHelper.showEmpty();
            } else {
                stateHelper.showError();
            }
        } else {
            stateHelper.showContent();
        }
    }

    private void onRankError(Throwable throwable) throws Throwable {
        // Rows already shown stay visible; with none, an error or no-network state is shown
        // depending on connectivity. A toast and a log entry follow in every case.
        if (quotes.size() > 0) {
            stateHelper.showContent();
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                stateHelper.showError();
            } else {
                stateHelper.showNoNetwork();
            }
        }

        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(tag, throwable.getLocalizedMessage());
    }
}
