/*
 * Loads the constituent ranking of the current stock page by page through a watched quote stream
 * and fills the base class's quotes and total. loadData cancels any earlier request, builds the
 * stream from the sort and window state, and subscribes on the main thread. onRankLoaded keeps
 * only results for the current offset and sets the state view, while onLoadError chooses between
 * content, error and no-network views.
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
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ConstituentFragment extends BaseConsituentFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 根据market 和 code 创建 platecode
     * @param stock
     * @return
     */
    private String buildPlateCode(Stock stock){
        // US stocks get the "IndexComp_" prefix; others get "_ALL" appended, so a code X becomes
        // X_ALL.
        String plate = "";
        if (stock.isUSStock()) {
            plate = "IndexComp_"+stock.getCode();
        } else {
            plate = stock.getCode()+"_ALL";
        }
        return plate;
    }

    /**
     * 点击后到横屏
     * @param view
     */
    private void openConstituentRank(View view) {
        // Unlike the base class's button, this passes the market-dependent plate code and the
        // from_consituent flag.
        Intent intent = new Intent(activity, StockRankListLandActivity.class);
        intent.putExtra("market", viewModel.stock.getMarket());
        intent.putExtra("platecode", buildPlateCode( viewModel.stock));
        intent.putExtra("from_consituent", true);
        startActivity(intent);
    }

    private void onRankLoaded(MultipleRankStream stream) throws Throwable {
        // A response whose start index differs from the current offset belongs to an earlier
        // window and is dropped; otherwise it replaces quotes. Example: with useTotal false and 12
        // rows received, total becomes max(20, 12) = 20.
        if (stream.isSuccessed()
                && stream.getSingleRankInfo() != null
                && stream.getSingleRank().getFrom() == offset //只处理当前起始位置的结果
        ) {
            quotes.clear();
            quotes.addAll(stream.getSingleRankInfo());
            total = useTotal ? stream.getSingleRank().getTotal() : Math.max(pageSize, quotes.size());
            refreshAdapter();
        }
        //结果为0.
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

    /**
     * 错误处理
     * @param throwable
     * @throws Throwable
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        // Rows already shown stay visible on failure; the toast and log happen in every case.
        if (quotes.size() > 0) {
            stateHelper.showContent();
        } else if (NetworkUtils.isNetworkAvailable(getContext())) {
            stateHelper.showError();
        } else {
            stateHelper.showNoNetwork();
        }
        DialogHelper.showToast(R.string.network_error);
        AppLog.error(tag, throwable.getLocalizedMessage());
    }

    @Override
    protected void initView(View view) {
        // Must run first: the base call attaches its own landscape listener, which the next line
        // replaces.
        super.initView(view);
        //这里是定制功能
        view.findViewById(R.id.iv_toland).setOnClickListener(v->openConstituentRank(v));
    }

    @Override
    protected void loadData() {
        AppLog.error(tag, "request > " + offset);
        //网络处理
        boolean delay = false;
        // Cancels the request in flight and remembers that it did, so the new request waits 300 ms
        // and quick scrolling or sort clicks settle before subscribing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = true;
        }

        int level = SingleManager.getUserInfo().getQuoteLevel(viewModel.stock.getMarket());
        int duration = GlobalSettingManager.getInstance().getRefreshInterval();
        // At quote level 1 or below the adapter shows its delay marker and the stream gets
        // duration 0 instead of the refresh interval.
        if (level <= 1) {
            adapter.setShowDelay(true);
            duration = 0;
        }

        String platecode = buildPlateCode( viewModel.stock);
        // ascending maps to 0 and descending to 1; offset and pageSize select the window.
        MultipleRankStream stream = QuoteManager.buildMultipleRankStream(
                viewModel.stock.getMarket(),
                platecode,
                sortType,
                ascending ? 0 : 1, offset, pageSize, 0,level
        );
        Observable<MultipleRankStream> observable = QuoteModelHelper.getInstance()
                .beginWatchStream(stream, duration);
        if (delay) { //中断了上一次请求，延迟300毫秒避免频繁刷新
            observable = observable.delaySubscription(300, TimeUnit.MILLISECONDS);
        }

        // Bound to the fragment lifecycle and delivered on the main thread, where both handlers
        // update quotes and views.
        disposable = observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> { onRankLoaded(result);}, throwable-> { onLoadError(throwable);});
    }
}
