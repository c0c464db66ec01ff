/*
 * Landscape depth-and-tick panel for US-style markets, with its own depth subscription. The depth
 * level (stallGear) comes from the user's market quote level and can be overridden by a saved
 * popup choice. That level is passed to both the adapter and the realtime stream. getStallData
 * holds a single subscription in disposable, which cancelWatch ends and restartWatchIfDisposed
 * renews. setStock must run before getStallData, because the stream reads stock.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.stockquote.views.FiveStallView;
import com.fentalor.stock.module.quote.stockquote.views.UsStallPopupItem;
import com.fentalor.stock.module.quote.stockquote.views.UsStallPopupWindow;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class UsStallTickLandLayout extends FiveStallView {

    protected ImageView numberIcon;
    protected TextView labelText;
    private TextView tickLabel;
    private Disposable disposable;
    private UsStallPopupWindow stallPopup;
    /**
     * The depth level used for the adapter and the stream. The popup sets it to 2 or 5, and
     * setStock reloads it on every stock change.
     */
    private int stallGear = 4;

    public UsStallTickLandLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stall_tick_us_land;
    }

    /**
     * 查看更多档位数据
     */
    private void openTickDeal(View view) {
        showStallPopup();
    }

    private void disposeStream() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    private void onGearSelected(int gear, UsStallPopupItem usStallPopupItem) {
        // Popup position 1 means 5 levels, and any other position means 2. The choice is saved as
        // 1 or 0, which setStock reads back on the next stock.
        stallGear = gear == 1 ? 5 : 2;
        SettingsCache.getSettings().putInt("KEY_stall_us_gear", gear == 1 ? 1 : 0);
        fiveStallAdapter.setMarketGear(stock.getMarket(), stallGear);
        getStallData();
    }

    private void showStallPopup() {
        if (stallPopup == null) {
            stallPopup = new UsStallPopupWindow(getContext());
            stallPopup.setListener(this::onGearSelected);
        }
        // The selected row in the popup mirrors the current level, so reopening the popup
        // highlights the level in use.
        stallPopup.setSelectedPosition(stallGear == 5 ? 1 : 0);
        stallPopup.showAsDropDown(numberIcon);
    }

    @Override
    public void restartWatchIfDisposed() {
        super.restartWatchIfDisposed();
        // resubscribe only when a previous subscription was disposed
        if (disposable != null && disposable.isDisposed()) {
            getStallData();
        }
    }

    @Override
    public void cancelWatch() {
        super.cancelWatch();
        disposeStream();
    }

    @Override
    public void setStock(Stock currentStock) {
        super.setStock(currentStock);
        // Starts from the user's level for this market, then applies the saved choice if the user
        // is allowed it. For example, saved 1 with five-level access gives 5, and saved 0 with
        // two-level access gives 2. Without the matching permission the market level stays.
        stallGear = SingleManager.getUserInfo().getMarketQuoteLevel(currentStock.getMarket());
        int savedStallGear = SettingsCache.getSettings().getInt("KEY_stall_us_gear", -1);
        if (savedStallGear == 1 && SingleManager.getUserInfo().canUseFiveGear()) {
            stallGear = 5;
        } else if (savedStallGear == 0 && SingleManager.getUserInfo().canUseTwoGear()) {
            stallGear = 2;
        }
        fiveStallAdapter.setMarketGear(stock.getMarket(), stallGear);
        lastQuote = null;
        lastTickTime = 0L;
        lastStallTime = 0L;
        // Both caches are cleared along with the timestamps, so stale depth or ticks from the
        // previous stock cannot be merged with new data.
        tickCache = null;
        stallCache = null;
        stallController.reset();
        fiveStallAdapter.clearData();
    }

    @Override
    public void getStallData() {
        // Subscribes only for the "us" market, with a user level of at least 2 and a depth level
        // of at least 2. In every other case no stream is opened.
        if (SingleManager.getUserInfo().getMarketQuoteLevel(stock.getMarket()) < 2 || stallGear < 2
                || !"us".equals(stock.getMarket())) {
            return;
        }
        // The old subscription is disposed first, so a gear change or a resubscribe never leaves
        // two streams feeding setFiveStall.
        disposeStream();
        StockID stockID = new StockID(stock);
        // The stream requests "ob" data at the current depth level and is resent at the global
        // resend frequency.
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stockID, 0, "ob", stallGear);
        int freq = GlobalSettingManager.getInstance().getQuotesResendFreq();
        QuoteModelHelper.getInstance().beginWatchStream(stream, freq)
                .filter(DomainModelStream::isDataSource)
                .filter(watchStream -> watchStream.getError() == null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        // Updates are only data-source emissions without errors, delivered on the
                        // main thread, because setFiveStall updates views.
                        QuoteInfo quoteInfo = realtimeStream.getSingleInfo();
                        setFiveStall(quoteInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The handle is stored here so that disposeStream, cancelWatch and
                        // restartWatchIfDisposed can act on the live subscription.
                        disposable = d;
                    }
                });
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        stallController.setLandscape(true);
        numberIcon = findViewById(R.id.buysell_number_iv);
        // The level icon starts hidden. While it is hidden, its click handler cannot open the
        // level popup.
        numberIcon.setVisibility(GONE);
        numberIcon.setOnClickListener(this::openTickDeal);
        labelText = findViewById(R.id.buysell_label_tv);
        labelText.setText(getResources().getString(R.string.stock_deal_grades));
        tickLabel = findViewById(R.id.tick_label_tv);
        tickLabel.setText(getResources().getString(R.string.tick_detail));
        // Style 1 is passed to the shared adapter for this layout.
        fiveStallAdapter.setStyle(1);
    }

    @Override
    public void updatePageIndex(int pageIndex) {
        super.updatePageIndex(pageIndex);
    }
}
