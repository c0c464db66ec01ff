/*
 * Shows a full-screen chart and quote header for one stock, with optional stepping through a list
 * of stocks, and keeps the header current from a realtime quote stream. initViews resolves the
 * stock and list from the intent, and initListeners binds the header views and wires the chart,
 * drawing tools and orientation listener. onResume starts the stream and onPause cancels it. Each
 * stream result replaces the shared quoteInfo, updates the chart layout and then redraws the
 * header. Turning the device back to portrait while auto-rotate is on closes the screen. finish()
 * reports the chart tab, and optionally the stock position, back over the Rx bus.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.bean.event.ChartTabEvent;
import com.fentalor.stock.bean.event.StockPositionEvent;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.views.DrawToolsLayout;
import com.fentalor.stock.module.quote.stockquote.views.StockChartBaseView;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.UsQuoteStatementActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawState;
import com.zaldavex.draw.OnDrawStatusChangeListener;
import com.zaldavex.draw.shape.Shape;
import com.zaldavex.draw.views.DragViewGroup;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import com.brirotix.support.skin.SkinResources;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Depends on its base class for lifecycle ordering: initViews must run before initListeners,
 * because initListeners reads stockList, and both must run inside super.onCreate, because onCreate
 * uses chartsLayout right after it.
 */
public class StockQuoteLandActivity extends BaseActivity {

    private TextView openTv;
    private TextView closeTv;
    private TextView highTv;
    private TextView lowTv;
    /**
     * Position of the current stock in stockList. It is clamped to 0 in initViews when out of
     * range and wraps in both directions on previous and next.
     */
    protected int stockIndex;

    /**
     * Passes false for both quotePort and draw mode, so finish() posts no StockPositionEvent and
     * the chart does not open in draw mode.
     */
    public static void startFromBundle(Context context, Bundle bundle) {
        startFromBundleWithFlags(context, bundle, false,false);
    }

    /**
     * Copies every extra from the bundle, then adds the port and draw flags on top, so those two
     * flags override any same-named keys already in the bundle.
     */
    public static void startFromBundleWithFlags(Context context, Bundle bundle, boolean quotePort,boolean isDraw) {
        Intent intent = new Intent(context, StockQuoteLandActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("KEY_QUOTE_PORT", quotePort);
        intent.putExtra("key_open_draw",isDraw);
        context.startActivity(intent);
    }

    public static void startWithStock(Context context, Stock stock) {
        startWithStockFlags(context, stock, false,false);
    }

    /**
     * A null stock starts nothing. Otherwise the stock travels as the KEY_STOCK parcelable, which
     * initViews reads only when no usable key_stocks list is present.
     */
    public static void startWithStockFlags(Context context, Stock stock, boolean quotePort,boolean isOpenDraw) {
        if (stock == null) {
            return;
        }
        Intent intent = new Intent(context, StockQuoteLandActivity.class);
        intent.putExtra("KEY_STOCK", stock);
        intent.putExtra("KEY_QUOTE_PORT", quotePort);
        intent.putExtra("key_open_draw",isOpenDraw);
        context.startActivity(intent);
    }

    public static void startWithStockList(Context context, ArrayList<String>stocks, int stockIndex) {
        startWithStockListFlags(context, stocks, stockIndex,false);
    }

    /**
     * Packs the list under key_stocks with its index and source flag, then starts through
     * startFromBundle, so this path always has quotePort and draw mode false.
     */
    public static void startWithStockListFlags(Context context, ArrayList<String>stocks, int stockIndex,boolean isSource) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_stocks", stocks);
        bundle.putInt("key_position", stockIndex);
        bundle.putBoolean("key_source", isSource);
        startFromBundle(context, bundle);
    }

    private TextView lastLabelTv;
    private TextView topLabelTv;
    private TextView stockNameTv;
    private TextView tipsTv;
    private TextView statusTv;
    private TextView nowPriceTv;
    private TextView changeTv;
    private TextView changeRateTv;
    private TextView volumeTv;
    private TextView amountTv;
    private TextView btnTv;
    private View noPermissionLayout;
    private ImageView bgImageView;
    private CrossSuspendLandLayout crossSuspendLayout;
    private ChartsLandLayout chartsLayout;
    private TextView shapeNameTv;
    private TextView stepTv;
    private TextView outsideTipTv;
    private LinearLayout preNextLayout;
    private DrawToolsLayout drawToolsLayout;
    private LinearLayout drawTipLayout;
    private DragViewGroup dragLayout;
    private Stock stock;
    private List<Stock> stockList;
    private boolean sourceEnabled;
    private String stockId;
    private boolean quotePort;

    /**
     * Handle of the active quote stream subscription. It is set in onSubscribe, disposed before
     * every new request and in cancelStreams.
     */
    private Disposable streamDisposable;
    private Disposable pushDisposable;
    /**
     * Quote level the current stream was built with. requestRealtimeStream sets it, and onNext
     * reads it to decide whether a low-ADR stock must be requested again.
     */
    private int subscribeLevel;
    /**
     * Last quote received from the stream, replaced on both request and push results. onNext reads
     * its stock before replacing it, so updateQuoteViews can compare the old and new codes.
     */
    private QuoteInfo quoteInfo;
    private OrientationEventListener orientationListener;
    /**
     * Starts at 0, which matches neither landscape nor portrait, so the first sensor reading can
     * never trigger the landscape-to-portrait finish.
     */
    private int lastOrientation;
    private String updateTime;
    private View greyMarketLayout;
    private TextView greyMarketTv;
    /**
     * Grey-market type passed to the chart in onCreate. It is read from key_grey_type only when a
     * key_stocks list was supplied, and otherwise stays 1.
     */
    @GreyType
    private int greyType = 1;
    /**
     * Gear type handed to selectTabIndex. It stays -1 unless a key_stocks list supplied
     * key_us_gear_type.
     */
    private int usGearType = -1;
    private int savedGearType = -1;

    /**
     * Posted 200 ms after onResume and removed in onPause, so a pause within that window never
     * enables the sensor listener.
     */
    private Runnable enableOrientationTask = new Runnable() {
        @Override
        public void run() {
            orientationListener.enable();
        }
    };

    /**
     * Redraws the header from one quote. It returns early when the quote or its data is missing.
     * nStock is the stock shown before this update and is used only for the US-index permission
     * check below.
     */
    private void updateQuoteViews(QuoteInfo quoteInfo, Stock nStock) {
        if (quoteInfo == null
                || quoteInfo.getQuote_data() == null) {
            return;
        }
        Stock stock = quoteInfo.getStock();
        if (stock != null) {
            updateGreyMarketTip(quoteInfo);
            setStockTitle(stock, stockNameTv);
            if (QuoteDisplayHelper.isUsIndexStock(stock)){
                lastLabelTv.setText(R.string.stock_detail_vol_ratio);
            }
        }

        QuoteData data = quoteInfo.getQuote_data();
        updateTime = DateUtils.formatTime(data.getTime());
        // For a US index without level 2, prices are drawn only when the stock changes or on the
        // first result (nStock null). Later results for the same code return here, so the header
        // keeps its first values.
        if(QuoteDisplayHelper.isUsIndexStock(stock) && SingleManager.getUserInfo().getUsIndexQuoteLevel()!= 2
                && nStock !=null && stock !=null && nStock.getCode().equals(stock.getCode())
        ){
            return;
        }
        nowPriceTv.setText(QuoteFormatter.formatNowPrice(quoteInfo));
        nowPriceTv.setTextColor(QuoteFormatter.getChangeColor(quoteInfo));

        // Without level 2, a US index shows placeholders for change and change rate, while the
        // price and colors still come from the quote.
        if(QuoteDisplayHelper.isUsIndexStock(stock) && SingleManager.getUserInfo().getUsIndexQuoteLevel()!= 2 ){
            changeTv.setText("--");
        }else{
            changeTv.setText(QuoteFormatter.formatChange(quoteInfo));
        }

        if(QuoteDisplayHelper.isUsIndexStock(stock) && SingleManager.getUserInfo().getUsIndexQuoteLevel()!= 2 ){
            changeRateTv.setText("--");
        }else{
            changeRateTv.setText(QuoteFormatter.formatChangeRate(quoteInfo));
        }
        changeTv.setTextColor(QuoteFormatter.getChangeColor(quoteInfo));
        changeRateTv.setTextColor(QuoteFormatter.getChangeRateColor(quoteInfo));
        String open = NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), data.getOpen());
        openTv.setText(open);
        // Colors each price by its difference from the previous close, and uses 0.0 when the price
        // is empty. For example, open 10.5 against close 10.0 passes +0.5.
        CommonUtils.setPriceTextColor(NumberFormatUtils.isEmptyValue(data.getOpen()) ? 0.0 : data.getOpen() - data.getPclose(), openTv);
        String pre_close = NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), data.getPclose());
        closeTv.setText(pre_close);
        String high = NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), data.getHigh());
        highTv.setText(high);
        CommonUtils.setPriceTextColor(NumberFormatUtils.isEmptyValue(data.getHigh()) ? 0.0 : data.getHigh() - data.getPclose(), highTv);
        String low = NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), data.getLow());
        lowTv.setText(low);
        CommonUtils.setPriceTextColor(NumberFormatUtils.isEmptyValue(data.getLow()) ? 0.0 : data.getLow() - data.getPclose(), lowTv);

        // Labels and visibility are reset before the market branches, so a view hidden for an HK
        // index appears again when the next stock is not one.
        if (stock != null) {
            lastLabelTv.setVisibility(View.VISIBLE);
            amountTv.setVisibility(View.VISIBLE);
            lastLabelTv.setText(R.string.stock_detail_sum_trade);
            topLabelTv.setText(R.string.stock_detail_vol);
            if (stock.isUSStock() || stock.isUSStockOpt()) {
                // For a US index, the last column switches to volume ratio. Other US stocks and
                // options show turnover there.
                if (stock.isIndexStock()) {
                    lastLabelTv.setText(R.string.stock_detail_vol_ratio);
                    amountTv.setText(QuoteFormatter.formatVolumeRatio(quoteInfo));
                } else {
                    amountTv.setText(QuoteFormatter.formatAmount(quoteInfo));
                }
                if(QuoteDisplayHelper.isUsIndexStock(stock) && SingleManager.getUserInfo().getUsIndexQuoteLevel()!= 2 ) {
                    volumeTv.setText("--");
                }else{
                    volumeTv.setText(QuoteFormatter.formatVolume(quoteInfo));
                }
            } else if (stock.isHKStock()) {
                // An HK index moves turnover into the top column and hides the last column
                // entirely. A stock outside US, HK and HS keeps the reset labels but gets no new
                // volume or amount text.
                if (stock.isIndexStock()) {
                    topLabelTv.setText(R.string.stock_detail_sum_trade);
                    volumeTv.setText(QuoteFormatter.formatAmount(quoteInfo));
                    //指数隐藏最后一栏
                    lastLabelTv.setVisibility(View.INVISIBLE);
                    amountTv.setVisibility(View.INVISIBLE);
                } else {
                    volumeTv.setText(QuoteFormatter.formatVolume(quoteInfo));
                    amountTv.setText(QuoteFormatter.formatAmount(quoteInfo));
                }
            } else if (stock.isHSStock()) {
                volumeTv.setText(QuoteFormatter.formatVolume(quoteInfo));
                amountTv.setText(QuoteFormatter.formatAmount(quoteInfo));
            }
        }
    }

    /**
     * Shows the permission overlay only for a US index without level 2. The tip and button text
     * follow the order: no account, then no declaration, then an upgradeable level. When the
     * declaration exists and the level cannot rise, the previous text is left in place.
     */
    private void updateNoPermissionView() {
        if (QuoteDisplayHelper.isUsIndexStock(stock) && SingleManager.getUserInfo().getUsIndexQuoteLevel() != 2) {
            // Bit value 2 of the US quote flags decides the branch. When it is clear, the
            // declaration prompt is shown.
            boolean expire = (SingleManager.getUserInfo().getUsQuoteFlags() & 2) == 2;
            if(!SingleManager.getUserInfo().isAccountOpened()){
                tipsTv.setText(ResourceUtils.getString(R.string.us_index_quote_open_account_tip));
                btnTv.setText(ResourceUtils.getString(R.string.quote_open_account));
            }else {
                if (!expire) {
                    tipsTv.setText(ResourceUtils.getString(R.string.quote_declare_tips));
                    btnTv.setText(ResourceUtils.getString(R.string.quote_declare));
                }else if (SingleManager.getUserInfo().getUsIndexQuoteLevel() < SingleManager.getUserInfo().getAvailableUsIndexQuoteLevel()) {
                    tipsTv.setText(ResourceUtils.getString(R.string.permission_msg_short));
                    btnTv.setText(ResourceUtils.getString(R.string.get_permission));
                }
            }

            // With a non-default skin, the background image is cleared and a plain foreground
            // color is used in its place.
            if (!SkinResources.getInstance().isDefaultSkin()) {
                bgImageView.setImageDrawable(null);
                bgImageView.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground));
            }
            noPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            noPermissionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the grey-market banner only for a grey-flagged stock. Grey market value 2 picks one
     * label, and any other value picks the other.
     */
    private void updateGreyMarketTip(QuoteInfo quoteInfo) {
        if (quoteInfo != null && quoteInfo.getStock() != null) {
            if (quoteInfo.getStock().isGrey_flag()) {
                greyMarketLayout.setVisibility(View.VISIBLE);
                int greyResId = quoteInfo.getGreyMarket() == 2 ? R.string.quote_futu : R.string.quote_pmp;
                greyMarketTv.setText(ResourceUtils.getString(greyResId));
            } else {
                greyMarketLayout.setVisibility(View.GONE);
            }
        } else {
            greyMarketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the title as name(code.MARKET), with "--" for each empty part. For example, name
     * "Foo", code "00700" and market "hk" give "Foo(00700.HK)". Tapping the title is wired to
     * onStockNameClick.
     */
    private void setStockTitle(Stock stock, TextView titleTv) {
        String title;
        String name = TextUtils.isEmpty(stock.getName()) ? "--" : stock.getName();
        String code = TextUtils.isEmpty(stock.getCode()) ? "--" : stock.getCode();
        String market = TextUtils.isEmpty(stock.getMarket()) ? "--" : stock.getMarket();
        if (stock.isUSStockOpt()) {
            // 美股期权只展示名称
            title = name;
        } else {
            title = String.format("%s(%s.%s)", name, code, market.toUpperCase());
        }
        titleTv.setText(title);
        titleTv.setOnClickListener(v -> onStockNameClick(titleTv, v));
    }

    /**
     * Each disposable is disposed and nulled only if still live, so calling this twice, or before
     * any stream exists, does nothing.
     */
    private void cancelStreams() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
            streamDisposable = null;
        }

        if (pushDisposable != null && !pushDisposable.isDisposed()) {
            pushDisposable.dispose();
            pushDisposable = null;
        }
    }

    /**
     * Builds and watches a stream for the current stock. A missing stock or empty id sends no
     * request. Any live subscription is disposed first, so only one stream feeds the views at a
     * time.
     */
    private void requestRealtimeStream() {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
            streamDisposable = null;
        }
        StockID stockID = new StockID(stock);
        // A low-ADR stock always uses level 0. A US index uses its own index quote level, and
        // other stocks use the level for their market.
        if (stock.isLowAdr()) {
            //低价股断流
            subscribeLevel = 0;
        } else if (QuoteDisplayHelper.isUsIndexStock(stock)) {
            subscribeLevel = SingleManager.getUserInfo().getUsIndexQuoteLevel();
        } else {
            subscribeLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        }
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stockID, 0, subscribeLevel);
        int freq = 0;

        // Level 2 or above: a grey stock turns subscription off and polls, and others use the push
        // frequency. Level 1 turns subscription off with frequency 0. Level 0 turns subscription
        // off and polls, except a US index, whose frequency is reset to 0.
        if (subscribeLevel >= 2) {
            if (stock.isGrey_flag()) {
                stream.setSubscribeEnable(false);
                freq = GlobalSettingManager.getInstance().getPollingFreq();
            } else {
                freq = GlobalSettingManager.getInstance().getPushFreq();
            }
        } else if (subscribeLevel == 1) {
            stream.setSubscribeEnable(false);
        } else {
            stream.setSubscribeEnable(false);
            freq = GlobalSettingManager.getInstance().getPollingFreq();
            if (QuoteDisplayHelper.isUsIndexStock(stock)) {
                freq = 0;
            }
        }
        watchStream(stream, freq);
    }

    /**
     * The chain keeps only data results, moves to the main thread, drops failed results, then
     * applies each survivor in onNext. Both filters run before onNext, so only successful data
     * results update views.
     */
    private void watchStream(RealtimeStream stream, int freq) {
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, freq)
                .filter(it -> isSubscribeReady(it))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(it -> checkStreamResult(it))
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RealtimeStream it) {
                        super.onNext(it);
                        AppLog.verbose(logTag, "receive RealtimeStream:" + it);
                        // Captured before quoteInfo is overwritten, so it holds the previously
                        // shown stock, or null on the first result.
                        Stock nStock = quoteInfo != null ? quoteInfo.getStock() : null;
                        if (it.isRequestSource()) {
                            // A request result replaces both quoteInfo and stock, so later code
                            // and any re-request use the stock as the server returned it.
                            quoteInfo = it.getSingleInfo();
                            stock = quoteInfo.getStock();
                            AppLog.verbose(logTag, "receive request RealtimeStream:" + quoteInfo);
                            
                            int grey = it.getSingleSecuID().getGreyMarket();
                            // Re-requests when the stock does not support the grey market it was
                            // answered for. For example, supported mask 1 and grey 2 give 1 & 2 =
                            // 0, which is not 2, so the stream is rebuilt.
                            if (stock.isGrey_flag()&& (stock.getSupportGreyMarkets() & grey) != grey) {
                                //个股不支持该灰色市场 则重新请求
                                requestRealtimeStream();
                                return;
                            }
                            
                            crossSuspendLayout.updateQuoteInfo(quoteInfo);
                            chartsLayout.setQuoteInfo(quoteInfo);
                            chartsLayout.setGreyType(quoteInfo.getGreyMarket());
                            int marketStatus = quoteInfo.getMarket_status_info() == null ? 0 : quoteInfo.getMarket_status_info().getStatus();
                            chartsLayout.updateMarketStatus(marketStatus);
                            // Re-requests for a grey stock answered while subscribed, or for a
                            // low-ADR stock fetched above level 0. requestRealtimeStream sets
                            // level 0 for low-ADR stocks, so that second request does not repeat.
                            if ((stock.isGrey_flag() && it.isSubscribe())
                                    || (stock.isLowAdr() && subscribeLevel != 0)
                            ) {
                                //重新请求
                                requestRealtimeStream();
                            }
                        } else if (it.isPushSource()) {
                            AppLog.verbose(logTag, "receive push RealtimeStream:" + it.getSingleInfo());
                            quoteInfo = it.getSingleInfo();
                            chartsLayout.setQuoteInfo(quoteInfo);
                        }
                        // The status line joins market state, quote time and a time-zone label,
                        // which is non-empty only for US stock or option quotes.
                        String market_state = QuoteFormatter.formatMarketStatus(quoteInfo);
                        String quote_time = QuoteFormatter.formatQuoteTime(quoteInfo);
                        String timezone = QuoteFormatter.isUsMarketQuote(quoteInfo) || QuoteFormatter.isUsOptionQuote(quoteInfo) ? getString(R.string.stock_time_us) : "";
                        statusTv.setText(String.format("%s %s %s", market_state, quote_time, timezone));
                        updateQuoteViews(quoteInfo,nStock);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeps the subscription so the next request or cancelStreams can dispose
                        // it.
                        streamDisposable = d;
                    }
                });
    }

    private void initCrossLayer() {
        crossSuspendLayout = findViewById(R.id.cross_container);
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the chart underneath.
        crossSuspendLayout.setOnClickListener(v -> {

        });
    }

    /**
     * Connects chart cross events to the floating detail layer, and connects drawing-state
     * callbacks to the tip, tools and previous/next views. stockNameTv is used here, so
     * initListeners must bind it before calling this.
     */
    private void initChartViews() {
        chartsLayout = findViewById(R.id.chat_container);
        chartsLayout.setCrossCallBack(new StockChartBaseView.CrossCallback() {
            @Override
            public void onTimeSharingCross(TimeSharingPoint point, int index) {
                if (point != null) {
                    if (crossSuspendLayout.getVisibility() != View.VISIBLE) {
                        crossSuspendLayout.setVisibility(View.VISIBLE);
                    }
                    crossSuspendLayout.bindMinuteData(point, index);
                } else {
                    crossSuspendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKLineCross(KLineSnapshot snapshot, int index) {
                if (snapshot != null) {
                    if (crossSuspendLayout.getVisibility() != View.VISIBLE) {
                        crossSuspendLayout.setVisibility(View.VISIBLE);
                    }
                    crossSuspendLayout.bindKlineData(snapshot, index);
                } else {
                    crossSuspendLayout.setVisibility(View.GONE);
                }
            }
        });

        drawTipLayout = findViewById(R.id.draw_tip_layout);
        shapeNameTv = findViewById(R.id.shape_name_tv);
        stepTv = findViewById(R.id.step_tv);
        outsideTipTv = findViewById(R.id.outside_tip_tv);
        dragLayout = findViewById(R.id.drag_layout);

        preNextLayout = findViewById(R.id.pre_next_layout);
        drawToolsLayout = findViewById(R.id.draw_tools);
        chartsLayout.setDrawToolsLayout(drawToolsLayout);

        // The key_open_draw extra starts the chart in draw mode as soon as the views are wired.
        if (getIntent() != null && getIntent().getBooleanExtra("key_open_draw", false)) {
            chartsLayout.enterDrawMode();
        }
        chartsLayout.setOnSelectShapeListener(new ShapeSelectorLayout.ShapeSelectListener() {
            @Override
            public void onHide() {
                setDrawViewsVisibility(View.GONE);
                setPreNextVisibility(View.VISIBLE);
                stockNameTv.setEnabled(false);
            }

            @Override
            public void onContinueDrawChanged(boolean isContinue) {
            }

            @Override
            public void onShapeSelected(@Nullable ShapeSelectorLayout.Shape2 shape2) {
                //选中图形
                if(shape2!=null){
                    // Pending tip messages are dropped first, so a delayed hide from an earlier
                    // shape cannot hide the tip just set for this one.
                    messageHandler.removeMessages(MSG_HIDE_DRAW_TIP);
                    messageHandler.removeMessages(MSG_SHOW_SHAPE_NAME);
                    setDrawViewsVisibility(View.VISIBLE);
                    setDrawTip(ResourceUtils.getString(R.string.has_select) + shape2.getText(), shape2.getHintText());
                    drawToolsLayout.resetLock();
                    drawToolsLayout.applyConfig(drawToolsLayout.getDrawConfig(), shape2.getType());
                    setPreNextVisibility(View.GONE);
                    stockNameTv.setEnabled(false);
                }
            }

            @Override
            public void onDeleteAll() {

            }
        });

        chartsLayout.setOnDrawStatusChangeListener(new OnDrawStatusChangeListener() {
            @Override
            public void onStatusChanged(@NonNull DrawState drawState, @Nullable Shape shape) {
                // Idle shows the tools and locks tab switching. When a shape has just been
                // finished and added, it shows the completed tip, enables controls and schedules
                // the tip to hide after 2000 ms.
                if(drawState instanceof DrawState.Idle){
                    //闲置状态
                    drawToolsLayout.setVisibility(View.VISIBLE);
                    if(shape!=null){
                        drawToolsLayout.applyConfig(shape.getDrawConfig(),shape.getDrawType());
                    }
                    chartsLayout.setTabLayoutEnable(false);
                    setPreNextVisibility(View.GONE);

                    stockNameTv.setEnabled(false);

                    if(shape!=null&& shape.isDrawDone()&&shape.isAdd()){
                        stepTv.setVisibility(View.GONE);
                        shapeNameTv.setVisibility(View.VISIBLE);
                        outsideTipTv.setVisibility(View.GONE);
                        setDrawTip(ResourceUtils.getString(R.string.completed), "");
                        drawToolsLayout.setControlsEnabled(true);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_DRAW_TIP, 2000L);
                        // A pending show-name message would bring the step text back over the
                        // completed tip, so it is cancelled.
                        messageHandler.removeMessages(MSG_SHOW_SHAPE_NAME);
                    }
                }else if(drawState instanceof DrawState.Selected){
                    //选中图形状态
                    outsideTipTv.setVisibility(View.GONE);
                    shapeNameTv.setVisibility(View.VISIBLE);
                    stepTv.setVisibility(View.VISIBLE);

                    if(shape!=null){
                        // The step hint shows points placed over points needed. For example, one
                        // of three points gives "1/3".
                        String hint = String.format(ResourceUtils.getString(R.string.click_point_to_draw), shape.maxPoint(), (shape.getPoints().size() + "/" + shape.maxPoint()));
                        setDrawTip(shapeNameTv.getText().toString(),hint);
                    }
                }else if(drawState instanceof DrawState.Creating){
                    setDrawViewsVisibility(View.GONE);
                    drawToolsLayout.setVisibility(View.GONE);
                    chartsLayout.setTabLayoutEnable(true);
                    setPreNextVisibility(View.VISIBLE);
                    stockNameTv.setEnabled(true);
                }
            }

            @Override
            public void onMessage(@Nullable String s) {
                outsideTipTv.setText(s);
                outsideTipTv.setVisibility(View.VISIBLE);
                shapeNameTv.setVisibility(View.GONE);
                stepTv.setVisibility(View.GONE);

                // A chart message takes the tip row's place briefly, and MSG_SHOW_SHAPE_NAME
                // restores the shape name and step 2000 ms later.
                messageHandler.sendEmptyMessageDelayed(MSG_SHOW_SHAPE_NAME, 2000L);
            }
        });

        drawToolsLayout.setOnToolsSelectListener(new DrawToolsLayout.ToolsSelectListener() {
            @Override
            public void onStyleSelected(@NonNull DrawConfig drawConfig) {
                chartsLayout.onStyleSelected(drawConfig);
            }

            @Override
            public void onColorSelected(@NonNull DrawConfig drawConfig) {
                chartsLayout.onColorSelected(drawConfig);
            }

            @Override
            public void onEditText() {
                chartsLayout.onEditText();
            }

            @Override
            public void onConfigChanged(@NonNull DrawConfig drawConfig) {
                chartsLayout.onConfigChanged(drawConfig);
            }

            @Override
            public void onDelete() {
                chartsLayout.onDelete();
            }
        });

        dragLayout.attachDragListener(drawToolsLayout.getDragIv());

    }

    /**
     * Treats readings in (45,135] or (225,315] degrees as landscape and all others as portrait.
     * For example, 90 is landscape and 10 is portrait. The screen finishes only on a
     * landscape-to-portrait change while system auto-rotate is on.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 0-359,-1表示未知
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 225-315:横屏(左);45-135:横屏(右);
                int currentOrientation;
                // 读取失败时按已开启自动旋转处理
                boolean screenEnabled = true;
                if (orientation > 45 && orientation <= 135 || orientation > 225 && orientation <= 315) {
                    currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                }
                // If the auto-rotate setting cannot be read, screenEnabled stays true, and the
                // finally block still runs the finish check and records the orientation.
                try {
                    //读取系统是否开启自动旋转屏幕
                    screenEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
                } catch (Settings.SettingNotFoundException e) {
                    AppLog.exception(logTag,e);
                } finally {
                    // The listener is disabled before finish(), so later sensor readings cannot
                    // call finish again.
                    if (screenEnabled && !isFinishing() && lastOrientation == Configuration.ORIENTATION_LANDSCAPE && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        AppLog.debug(logTag, "横屏切竖屏:orientation=" + orientation);
                        orientationListener.disable();
                        finish();
                    }
                    lastOrientation = currentOrientation;
                }

            }
        };
    }

    /**
     * Subscribe acknowledgements are only logged. Only data results pass on to the next filter.
     */
    private boolean isSubscribeReady(RealtimeStream it) throws Throwable {
        if (it.isSubscribeSource()) {
            AppLog.verbose(logTag, "RealtimeStream subscribe response");
        }
        return it.isDataSource();
    }

    /**
     * A stream error shows the network toast only when the device has no network. Any result that
     * did not succeed is dropped here.
     */
    private boolean checkStreamResult(RealtimeStream stream) throws Throwable {
        if (stream.getError() != null) {
            AppLog.verbose(logTag, "receive TimeSharingStream error:" + stream.getError().toString());
            if (!NetworkUtils.isNetworkAvailable(this)) {
                DialogHelper.showToast(getString(R.string.network_error));
            }
        }
        return stream.isSuccessed();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * After permission changes, the overlay is redrawn and the stream rebuilt, so the new quote
     * level decides subscription and frequency.
     */
    private void onPermissionUpdated(Object msg) {
        updateNoPermissionView();
        requestRealtimeStream();
    }

    /**
     * Returning from the statement screen subscribes to quotes, then refreshes through
     * onPermissionUpdated.
     */
    private void onStatementResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        UserUtil.subscribeQuote(this, true, bindToLifecycle(), this::onPermissionUpdated);
    }

    private void onDeclareResult(Object msg) {
        updateNoPermissionView();
        requestRealtimeStream();
    }

    /**
     * Checks conditions in order, and each failure opens one screen and stops: not logged in opens
     * login, no account goes to trade, a missing declaration opens the statement, and a missing
     * permission subscribes to quotes.
     */
    private void onPermissionButtonClick(View view) {
        boolean expire = (SingleManager.getUserInfo().getUsQuoteFlags() & 2) == 2;
        if (!SingleManager.getUserInfo().isLogin()) {
            // 未登录
            LoginActivity.startLogin(this);
            return;
        }
        // Without an opened account only the trade tab opens; the statement and permission checks
        // below are for users with one.
        if(!SingleManager.getUserInfo().isAccountOpened()){
            GotoUriResolver.canHandleUrl(this, "fentaLor-goto://main_trade");
            return;
        }
        if (!expire) {
            // 未声明
            UsQuoteStatementActivity.launchForResult(this, this::onStatementResult);
            return;
        }
        if (SingleManager.getUserInfo().needQuotePermission()) {
            // 无权限
            UserUtil.subscribeQuote(this, true, bindToLifecycle(), this::onDeclareResult);
        }
    }

    private void onPreviousStock(View view) {
        if (stockList == null) {
            return;
        }
        // Java's remainder keeps the sign, so the negative case is fixed here. For example, index
        // 0 with 5 stocks gives -1, which becomes 4.
        stockIndex = (stockIndex - 1) % stockList.size();
        if (stockIndex < 0) {
            stockIndex += stockList.size();
        }
        crossSuspendLayout.setVisibility(View.GONE);
        stock = stockList.get(stockIndex);
        // The old chart is released before the new stock is set. A zaldavex_channel chart type is
        // reset to MA first, and then the chart is reset and a new stream is requested.
        chartsLayout.release();
        if("zaldavex_channel".equals(KLineSettings.getKline().getKLineChartType())){
            setMaIndicator();
        }
        chartsLayout.getKLineView().postInvalidate();
        chartsLayout.setStock2(stock);
        chartsLayout.resetChart();
        requestRealtimeStream();
        updateNoPermissionView();
    }

    private void onNextStock(View view) {
        if (stockList == null) {
            return;
        }
        // Wraps to the front. For example, index 4 with 5 stocks gives 0.
        stockIndex = (stockIndex + 1) % stockList.size();
        if (stockIndex < 0) {
            stockIndex += stockList.size();
        }

        crossSuspendLayout.setVisibility(View.GONE);
        stock = stockList.get(stockIndex);
        chartsLayout.release();
        if("zaldavex_channel".equals(KLineSettings.getKline().getKLineChartType())){
            setMaIndicator();
        }
        chartsLayout.getKLineView().postInvalidate();
        chartsLayout.setStock2(stock);
        chartsLayout.resetChart();
        requestRealtimeStream();
        updateNoPermissionView();


        // With source enabled, reaching the last of two or more stocks shows a toast.
        if (sourceEnabled) {
            if (stockIndex > 0 && stockIndex == stockList.size() - 1) {
                DialogHelper.showToastResId(R.string.switched_last_stock);
            }
        }
    }

    /**
     * The full name dialog opens only when the first line of the title is ellipsized. Taps on a
     * title that fits do nothing.
     */
    private void onStockNameClick(TextView nameTv, View view) {
        if (nameTv.getLayout() != null && nameTv.getLayout().getEllipsisCount(0) != 0) {
            DialogHelper.showTipDialog(this, nameTv.getText());
        }
    }

    /**
     * Writes the MA chart type and saves it, so the change persists beyond this screen.
     */
    private void setMaIndicator() {
        KLineSettings.getKline().setKLineChartType("ma");
        KLineSettings.getKline().save();
    }

    public void setPreNextVisibility(int visibility){
        preNextLayout.setVisibility(visibility);
    }
    public void setDrawViewsVisibility(int visibility){
        drawTipLayout.setVisibility(visibility);
        drawToolsLayout.setVisibility(visibility);
    }

    public void setDrawTip(String name,String hint){
        shapeNameTv.setText(name);
        stepTv.setText(hint);
    }

    /**
     * Also applies the requested orientation from the "orientation" extra, which defaults to
     * landscape, each time the base class asks for the layout.
     */
    @Override
    protected int getLayoutResId() {
        setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        return R.layout.activity_stock_quote_land;
    }


    /**
     * Saves chart settings, then posts the current tab and time-sharing index. The position event,
     * sent only when opened with quotePort, carries the current index and the stockId captured in
     * initViews.
     */
    @Override
    public void finish() {
        chartsLayout.saveSettings();
        SingleManager.getRxBus().post(new ChartTabEvent(chartsLayout.getCurrentTab(), chartsLayout.getTsIndex()));
        if (quotePort) {
            SingleManager.getRxBus().post(new StockPositionEvent(stockIndex, stockId));
        }

        // A static flag on ChartsLandLayout, so it is set for every instance in the process, not
        // just this screen's layout.
        ChartsLandLayout.chipOff = true;
        super.finish();
    }

    /**
     * Resolves the stock in this order: a key_stocks list at key_position, then the KEY_STOCK
     * parcelable, then a fixed hk stock. It also reads quotePort, which finish() needs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        List<String> stocks = getIntent().getStringArrayListExtra("key_stocks");
        if (stocks != null && !stocks.isEmpty()) {
            stockList = new ArrayList<>();
            for (String it : stocks) {
                // Entries that Stock.newStock cannot parse are skipped, so stockList can be
                // shorter than the list passed in, and key_position indexes the shortened list.
                Stock temp = Stock.newStock(it);
                if (temp == null) {
                    continue;
                }
                stockList.add(temp);
            }
            stockIndex = getIntent().getIntExtra("key_position", 0);
            // Source mode defaults to true when a list is supplied. Without a list, the field
            // keeps its false default.
            sourceEnabled = getIntent().getBooleanExtra("key_source", true);
            greyType = getIntent().getIntExtra("key_grey_type", 1);
            usGearType = getIntent().getIntExtra("key_us_gear_type", -1);
        }
        // Without a usable list, stockList becomes a one-element list, so previous and next wrap
        // onto the same stock.
        if (stockList == null || stockList.isEmpty()) {
            if (getIntent().getParcelableExtra("KEY_STOCK") != null) {
                stock = getIntent().getParcelableExtra("KEY_STOCK");
            }
            stockList = Collections.singletonList(stock);
        } else {
            if (stockIndex < 0 || stockIndex >= stockList.size()) {
                stockIndex = 0;
            }
            stock = stockList.get(stockIndex);
        }
        if (stock == null) {
            stock = Stock.newStock("hk", "00700");
        }
        stockId = stock.getId();
        quotePort = getIntent().getBooleanExtra("KEY_QUOTE_PORT", false);
        String chartChannel = KLineSettings.getKline().getKLineChartType();
        // Opened without KEY_QUOTE_PORT on the zaldavex_channel chart channel, the main indicator is
        // reset to MA and saved.
        if (!quotePort && "zaldavex_channel".equals(chartChannel)) {
            setMaIndicator();
        }
    }

    /**
     * Binds the header views before initChartViews, which depends on stockNameTv. Previous and
     * next are hidden when there is at most one stock.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        stockNameTv = findViewById(R.id.tv_stock_name);
        statusTv = findViewById(R.id.tv_status);
        nowPriceTv = findViewById(R.id.now_tv);
        changeTv = findViewById(R.id.change_tv);
        changeRateTv = findViewById(R.id.t_chg_rate);
        openTv = findViewById(R.id.t_open);
        closeTv = findViewById(R.id.t_close);
        highTv = findViewById(R.id.t_high);
        lowTv = findViewById(R.id.t_low);
        volumeTv = findViewById(R.id.volume_tv);
        amountTv = findViewById(R.id.amount_tv);
        lastLabelTv = findViewById(R.id.label_last_tv);
        topLabelTv = findViewById(R.id.label_top_tv);
        noPermissionLayout = findViewById(R.id.no_permission_layout);
        bgImageView = findViewById(R.id.bg_iv);
        tipsTv = findViewById(R.id.tips_tv);
        btnTv = findViewById(R.id.btn_tv);
        greyMarketLayout = findViewById(R.id.layout_grey_market);
        greyMarketTv = findViewById(R.id.tv_grey_market);


        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // The empty listener makes the background clickable, so taps on the permission overlay do
        // not fall through to the chart.
        findViewById(R.id.bg_iv).setOnClickListener(i -> {});
        btnTv.setOnClickListener(this::onPermissionButtonClick);

        TextView pre = findViewById(R.id.pre_tv);
        TextView next = findViewById(R.id.next_tv);
        if (stockList == null || stockList.size() <= 1) {
            pre.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }
        ResourceUtils.setLeftDrawableRes(this, pre, R.drawable.ic_arrow_pre, UIUtil.dp2px(20.0F), UIUtil.dp2px(20.0F));
        pre.setOnClickListener(this::onPreviousStock);
        ResourceUtils.setRightDrawableRes(this, next, R.drawable.ic_arrow_next, UIUtil.dp2px(20.0F), UIUtil.dp2px(20.0F));
        next.setOnClickListener(this::onNextStock);
        initChartViews();
        initCrossLayer();
        initOrientationListener();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Message codes for messageHandler. Both are removed in onDestroy and at the points where a
     * newer tip replaces an older one.
     */
    private static final int MSG_HIDE_DRAW_TIP = 0;
    private static final int MSG_SHOW_SHAPE_NAME = 1;

    /**
     * Runs on the main looper, so delayed tip changes touch the views on the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_HIDE_DRAW_TIP:
                    drawTipLayout.setVisibility(View.GONE);
                    stepTv.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_SHAPE_NAME:
                    outsideTipTv.setVisibility(View.GONE);
                    shapeNameTv.setVisibility(View.VISIBLE);
                    stepTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // chartsLayout is assigned only in initChartViews, reached from initListeners, so the base
        // onCreate must have run that before these calls.
        chartsLayout.setStock2(stock);

        //灰色市场和图表类型设置
        chartsLayout.setGreyType(greyType);

        // The stored chart tab, defaulting to 0, is combined with usGearType to pick the opening
        // tab.
        int chartType = SettingsCache.getSettings().getInt("key_chart_type", 0);
        chartsLayout.selectTabIndex(chartType, usGearType);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending tip messages so none run against views after destroy.
        messageHandler.removeMessages(MSG_HIDE_DRAW_TIP);
        messageHandler.removeMessages(MSG_SHOW_SHAPE_NAME);
    }

    /**
     * Stops the stream and chart work and turns off the sensor listener. Removing the pending
     * enable keeps the listener off until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelStreams();
        chartsLayout.onDestroy();
        chartsLayout.removeCallbacks(enableOrientationTask);
        orientationListener.disable();
    }

    /**
     * Rebuilds the stream and the overlay on every resume, because onPause cancels the stream. The
     * sensor listener is re-enabled 200 ms later through enableOrientationTask.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestRealtimeStream();
        chartsLayout.initCostLine();
        chartsLayout.postDelayed(enableOrientationTask, 200L);
        updateNoPermissionView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }
}
