/*
 * Builds the portrait stock chart panel: a tab strip, an intraday chart, a K-line chart, a
 * buy/sell stall inflated from one ViewStub, and two indicator radio rows inflated from another.
 * Tab taps, the minute popup and the gear popup each write a chart type to SettingsCache under
 * key_chart_type. They then route through switchTab, selectTimeShareTab or selectGear, which call
 * the base class's show and load methods. restoreChartState reads that key back and maps it to a
 * tab position, so the saving and restoring encodings must stay in step. Quote results reach
 * setQuoteInfo, which inflates the stall, settles the gear and updates the tick button.
 */
package com.fentalor.stock.module.quote.stockquote.port;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.bean.event.LoginEvent;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.TechDescUtilsKt;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.module.quote.stockquote.views.BaseStallView;
import com.fentalor.stock.module.quote.stockquote.views.BaseStockChartView;
import com.fentalor.stock.module.quote.stockquote.views.ChartTabLayout;
import com.fentalor.stock.module.quote.stockquote.views.MinutePopup;
import com.fentalor.stock.module.quote.stockquote.views.TimeshareGearPopupWindow;
import com.fentalor.stock.module.quote.view.ChartSettingDialog;
import com.fentalor.stock.module.quote.view.kline.ChartEventStubs;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingHelper;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.quote.view.ts_chart.settings.TimeSharingSettings;
import com.fentalor.stock.module.update.view.PermissionKickActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.callback.Callback3;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.fentalor.stock.module.quote.stockquote.model.LiveResult;
import androidx.lifecycle.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChartsPortLayout extends BaseStockChartView {

    /**
     * Its height is switched by updateChartHeight, depending on whether a secondary indicator is
     * set.
     */
    protected View chartContainer2;
    /**
     * Made visible on the first setQuoteInfo while stallView is still null; its inflate listener
     * then wires the stall.
     */
    private ViewStub buySellStub;
    /**
     * Inflating it creates the two indicator radio rows. showKLine shows it and showDayChart hides
     * it.
     */
    private ViewStub techStub;
    /**
     * Kept so that a stall inflated after setRefreshCallback still receives the callback.
     */
    private AppbarRecyclerView.RefreshCallback refreshCallback;
    /**
     * The login-event subscription. Only the latest one is held, and it is disposed in
     * onDetachedFromWindow.
     */
    private Disposable rxDisposable;
    /**
     * Gear labels from ts_gears_array, indexed by tsIndex. Every read checks the index against the
     * list size first.
     */
    private List<String> gearNames;

    /**
     * The scroller around the secondary row. It is set only once techStub inflates, and
     * onTechChartChanged uses it to bring the checked indicator into view.
     */
    HorizontalScrollView targetScroll;
    private View klineSetView;
    /**
     * Set by setOnTimeShareCallback and called when the K-line view reports loaded intraday data.
     */
    private Callback3<List<KLineSnapshot>, Integer, Integer> timeShareCallback;
    /**
     * The minute popup item last shown, stored as chart type minus 7. It stays -1 until an item is
     * picked, which makes the mini tab open its popup.
     */
    private int usTabIndex = -1;
    /**
     * Read only by updateTickButton. No shown code assigns it after initialization.
     */
    private boolean tickVisible = true;

    /**
     * Both shorter constructors pass zero for the missing style arguments and end in the
     * four-argument one.
     */
    public ChartsPortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartsPortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChartsPortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Looks up the fixed children, configures both charts from the saved KLineSettings, and
     * installs every listener. Views that live inside stubs are wired later by the inflate
     * listeners.
     */
    @Override
    protected void initView(Context context) {
        // initView runs twice (StockChartBaseView's constructor, then this one's): the layout goes in once.
        if (getChildCount() == 0) LayoutInflater.from(context).inflate(R.layout.layout_port_charts,this,true);
        // The listener is set before anything inflates the stub, so onTechStubInflated runs
        // whenever it inflates.
        techStub = findViewById(R.id.stub_tech);
        techStub.setOnInflateListener(this::onTechStubInflated);
        kLineSettings = KLineSettings.getKline();
        chartContainer2 = findViewById(R.id.container_chart);

        tabLayout = findViewById(R.id.chats_tab);
        tabLayout.setIndicatorColors(
                ResourceUtils.getColor(R.color.stock_buy_start),
                ResourceUtils.getColor(R.color.stock_buy_end));
        tabLayout.setTabData(getTabEntity());
        buySellStub = findViewById(R.id.buysell_trade_view);
        buySellStub.setOnInflateListener(this::onBuySellStubInflated);
        logoView = findViewById(R.id.tick_close_iv);
        // key_show_tick defaults to true. While ticks are shown, the button offers to close them.
        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true)) {
            logoView.setImageResource(R.drawable.ic_tick_close);
        } else {
            logoView.setImageResource(R.drawable.ic_tick_open);
        }
        logoView.setOnClickListener(this::onTickClick);

        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setOnReloadListener(this::onReload);
        stateLayout.setEmptySrc(R.drawable.ic_nodata);

        chartContainer = findViewById(R.id.chart_view_container);
        timeSharingView = findViewById(R.id.time_sharing_view);
        timeSharingView.setAutoHideCrossLine(true);
        timeSharingView.setHardwareAccelerationEnabled(false);
        timeSharingView.setVolumeLabel(false);
        timeSharingView.setAvgLineEnable(TimeSharingSettings.INSTANCE.isPriceAvgEnabled());
        kLineView = new KLineView(context);
        kLineView.setShowAboutIcon(true);
        kLineView.setShowAdjustType(true);
        kLineView.setAutoHideCrossLine(true);
        kLineView.setTechChartChangeEnable(true);
        kLineView.setHardwareAccelerationEnabled(false);
        kLineView.setTechChartPopEnable(false);
        kLineView.setTextHeight(KLineStyle.toPixels(12.0F));

        String klineChartType = kLineSettings.getKLineChartType();
        // A saved main type of zaldavex_channel is replaced by ma and persisted, so the chart
        // never opens on that overlay.
        if ("zaldavex_channel".equals(klineChartType)) {
            klineChartType = "ma";
            kLineSettings.setKLineChartType(klineChartType);
            kLineSettings.save();
        }
        kLineView.setKLineChartType(klineChartType);
        // stock may still be null here. For US options, an unset option indicator defaults to iv
        // and is saved at once.
        if (stock != null && stock.isUSStockOpt()) {
            String techChartType = kLineSettings.getOptionTechChartType();

            if (techChartType == null) {
                techChartType = "iv";
                kLineSettings.setOptionTechChartType(techChartType);
                kLineSettings.save();
            }
            kLineView.setTechChartType(techChartType);
        } else {
            String techChartType = kLineSettings.getTechChartType();
            kLineView.setTechChartType(techChartType);
        }

        kLineView.setOnKLineListener(new KLineView.KLineEventListener() {

            @Override
            public void onChartClick() {
                // Without a stock there is nothing to open in landscape.
                if (stock == null) {
                    return;
                }
                // Applies only to the zaldavex_channel overlay on K-line type 7. A logged-out user
                // goes to login. A user without channel right, whose signalRight says no right,
                // goes to the unlock page. If signalRight is null, the tap falls through to
                // landscape.
                if (stock != null && "zaldavex_channel".equals(kLineView.getKLineChartType()) && kLineView.getKLineType() == 7) {
                    if (!SingleManager.getUserInfo().isLogin()) {
                        // 没登陆
                        LoginActivity.startLogin(getContext());
                        return;
                    }
                    if (!SingleManager.getUserInfo().hasChannelRight()) {
                        // 没有权限
                        if (signalRight != null && !signalRight.hasRight) {
                            String url = UrlConfig.buildApiUrl("/webapp/diagnose/unlock.html?product_type=24&item_id=1");
                            CommonWebViewActivity.start(getContext(), "", url);
                            return;
                        }
                    }
                }
                if (tabLayout.getCurrentTab() < 0) {
                    int selectGearType = usTabIndex;
                }
                // From the detail activity, the full saved state plus the current gear index goes
                // to landscape. From anywhere else, only the stock goes.
                if (getContext() instanceof StockDetailActivity) {
                    Bundle bundle = ((StockDetailActivity) getContext()).saveStockState();
                    bundle.putInt("key_us_gear_type", getTsIndex());
                    StockQuoteLandActivity.startFromBundleWithFlags(getContext(), bundle, true, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_STOCK", stock);
                    StockQuoteLandActivity.startFromBundleWithFlags(getContext(), bundle, true, false);
                }

            }

            @Override
            public boolean shouldIntercept() {
                return ChartEventStubs.shouldIntercept(this);
            }

            @Override
            public void onCrossSelected(int crossIndex, KLineSnapshot crossNode) {
                // The cross callback also gets the current K-line type, so the listener can
                // interpret the node.
                if (crossCallback != null) crossCallback.onKLineCross(crossNode, kLineView.getKLineType());
            }

            @Override
            public void onVisibleRangeChanged(int first, int last) {
                // Once the viewport reaches the start of the data and hasFullKLineData is set,
                // older bars are requested without animation.
                if (first != last && kLineView.isAtStart() && hasFullKLineData) {
                    refreshTechChart(false);
                }
            }

            @Override
            public void onSelectionChanged(int endIndex, boolean isScroll) {
                ChartEventStubs.onSelectionChanged(this, endIndex, isScroll);
            }

            @Override
            public void onTechChartChanged(String techType) {
                // iv is stored apart as the option indicator. Any other type clears the option
                // indicator and becomes the general one. onTabsRebuilt then rechecks the matching
                // button.
                if (!"iv".equalsIgnoreCase(techType)) {
                    kLineSettings.setOptionTechChartType("");
                    kLineSettings.setTechChartType(techType);
                } else {
                    kLineSettings.setOptionTechChartType(techType);
                }
                kLineSettings.save();
                onTabsRebuilt();
                int currentCheckedPosition = secondaryRadioGroup.getCurrentCheckedPosition();
                View childAt = secondaryRadioGroup.getChildAt(currentCheckedPosition);
                int measuredWidth = childAt.getMeasuredWidth();
                int width = targetScroll.getWidth();
                // Example: a button measured at 60px whose visible rect spans 0 to 40 is cut on
                // the right, so the row scrolls right by 60 - 40 + 2dp. When the left edge is cut,
                // the same amount is scrolled left.
                Rect rect = new Rect();
                childAt.getLocalVisibleRect(rect);
                // 滚动使选中的指标完整可见
                if (rect.left == 0) {
                    if (measuredWidth != rect.width()) {
                        //未完全展示在屏幕中
                        targetScroll.smoothScrollBy(measuredWidth - rect.width() + DensityUtils.dpToPx(2.0F), 0);
                    }
                } else {
                    if (measuredWidth == rect.width()) {
                        targetScroll.smoothScrollBy(measuredWidth + rect.left - width + DensityUtils.dpToPx(2.0F), 0);
                    } else {
                        //左侧不完全展示
                        targetScroll.smoothScrollBy(-(measuredWidth - rect.width() + DensityUtils.dpToPx(2.0F)), 0);
                    }
                }
            }

            @Override
            public void onTimeShareDataLoaded(List<KLineSnapshot> kLineSnapshots, int adjust) {
                // Passes the price base with the snapshots so the receiver can scale them.
                if (timeShareCallback != null) timeShareCallback.call(kLineSnapshots, adjust, kLineView.getPriceBase());
            }

            @Override
            public void onTechDescClick(View anchor, Rect subTechLabel) {
                // Explains the current secondary indicator. The empty cancel text leaves only the
                // confirm button's text set.
                CommonDialog.createBuilder((Activity) context).setTitle(ResourceUtils.getString(R.string.tech_desc))
                        .setMessage(TechDescUtilsKt.getTechDescription(kLineView.getTechChartType()))
                        .setConfirmText(ResourceUtils.getString(R.string.i_know)).setCancelText("").setMessageGravity(Gravity.START).create().show();
            }

            @Override
            public void onKLineDescClick(View anchor, Rect mainTechLabel, int x, int y) {
                // With no main overlay there is nothing to describe.
                if (TextUtils.isEmpty(kLineView.getKLineChartType())) return;

                // With the channel overlay on type 7, a user with channel right who taps right of
                // the label's center opens the channel detail page for this stock's id. Every
                // other tap shows the overlay description.
                if ((stock != null) && (kLineView.getKLineType() == 7) && "zaldavex_channel".equals(kLineView.getKLineChartType())) {
                    if (SingleManager.getUserInfo().isLogin()
                            && ((SingleManager.getUserInfo().hasChannelRight()) || (signalRight != null && signalRight.hasRight))) {
                        if (x > mainTechLabel.centerX()) {
                            String url = String.format("/hqzx/smart/profit-channel.html#/detail/%s", stock.getId());
                            CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl(url));
                            return;
                        }
                    }
                }
                CommonDialog.createBuilder((Activity) context).setTitle(ResourceUtils.getString(R.string.tech_desc))
                        .setMessage(TechDescUtilsKt.getTechDescription(kLineView.getKLineChartType()))
                        .setConfirmText(ResourceUtils.getString(R.string.i_know)).setCancelText("").setMessageGravity(Gravity.START).create().show();
            }

            @Override
            public void onVisibleRangeChanged(int kLineType, int position, int count, boolean all) {
                // This overload loads more when the first visible position is within 50 of the
                // start. Example: position 40 loads, position 51 does nothing.
                if (!hasFullKLineData) return;
                if (position <= 50) {
                    refreshTechChart(false);
                }
            }
        });
        //tab选中 切换k线图种类
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                int type;
                // Example for options: tab 4 saves type 8, tab 1 saves 1. For US plain stocks, the
                // tab position shifts up by one because type 0 belongs to the gear tab: tab 0
                // saves 1 and is switched as tab 1.
                if (stock.isUSStockOpt()) {
                    //美股期权 type 不同
                    type = position;
                    if (position == 3) {
                        type = 7;
                    } else if (position == 4) {
                        type = 8;
                    } else if (position == 5) {
                        type = 10;
                    } else if (position == 6) {
                        type = 12;
                    }
                } else {
                    if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                        position = position + 1;
                    }
                    type = position;
                }
                // The saved value is what restoreChartState and syncTabIfChanged later map back to
                // a tab.
                SettingsCache.getSettings().putInt("key_chart_type", type);
                selectTab(position);
            }
        });
        //k 线设置
        klineSetView = findViewById(R.id.kline_set_tv);
        // Clicks are throttled to one per 500ms, so a double tap opens a single dialog.
        com.jakewharton.rxbinding4.view.RxView.clicks(klineSetView).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // The dialog gets the current gear index so its settings apply to the gear being
                // shown.
                new ChartSettingDialog(getContext(), stock, tsIndex).showDialog();
            }
        });
        //分时点击
        timeSharingView.setTimeSharingListener(new TimeSharingView.TimeSharingListener() {
            @Override
            public void onChartClick() {
                // Same landscape routing as a tap on the K-line chart.
                if (stock == null) return;
                tabLayout.getCurrentTab();
                if (getContext() instanceof StockDetailActivity) {
                    Bundle bundle = ((StockDetailActivity) getContext()).saveStockState();
                    bundle.putInt("key_us_gear_type", getTsIndex());
                    StockQuoteLandActivity.startFromBundleWithFlags(getContext(), bundle, true, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_STOCK", stock);
                    StockQuoteLandActivity.startFromBundleWithFlags(getContext(), bundle, true, false);
                }
            }

            @Override
            public boolean isDisabled() {
                //是否禁用
                return TimeSharingHelper.isDisabled(this);
            }

            @Override
            public void onCrossSelected(TimeSharingPoint point) {
                // The cross callback also gets how many days the intraday chart is showing.
                if (crossCallback != null) crossCallback.onTimeSharingCross(point, timeSharingView.getDays());
            }
        });
        // These run last because their click handlers change tabLayout's current tab, which must
        // exist by then.
        initMiniTab();
        initGearTab();
    }

    /**
     * Order matters: the buttons are built first, then the saved main and secondary types are
     * matched against the button text. Matching earlier would find no children.
     */
    private void onTechStubInflated(ViewStub stub, View inflated) {
        targetScroll = findViewById(R.id.target_scroll);
        primaryRadioGroup = findViewById(R.id.rg2);
        primaryRadioGroup.setRadioBoxEnable(true);
        secondaryRadioGroup = findViewById(R.id.rg3);
        secondaryRadioGroup.setRadioBoxEnable(true);
        bindRadioListeners();
        onBeforeRadioReset();
        onRadioGroupsCleared();
        onTabsRebuilt();
    }

    private void bindRadioListeners() {
        primaryRadioGroup.setOnCheckedChangeListener((id, position) -> onKLineChartTypeChecked(id, position));
        secondaryRadioGroup.setOnCheckedChangeListener((id, position) -> onTechChartTypeChecked(id, position));
    }

    /**
     * A negative position means nothing is checked, which clears the main overlay. Otherwise the
     * button text, lowercased, becomes the type, e.g. "MA" becomes "ma".
     */
    private void onKLineChartTypeChecked(int id, int position) {
        if (position < 0) {
            kLineView.setKLineChartType("");
            kLineSettings.setKLineChartType("");
        } else {
            String text = ((CompoundButton) primaryRadioGroup.getChildAt(position)).getText().toString();
            kLineView.setKLineChartType(text.toLowerCase());
            kLineSettings.setKLineChartType(text.toLowerCase());
        }
        kLineSettings.save();
        // The channel overlay needs the user's signal right, which loadSignalRight fetches.
        if ("zaldavex_channel".equals(kLineView.getKLineChartType())) {
            loadSignalRight();
        }
    }

    /**
     * Mirrors the main row, but iv goes only to the option slot. The height is updated because
     * having a secondary indicator changes the chart height.
     */
    private void onTechChartTypeChecked(int id, int position) {
        if (position < 0) {
            kLineView.setTechChartType("");
            kLineSettings.setTechChartType("");
            kLineSettings.setOptionTechChartType("");
        } else {
            String text = ((CompoundButton) secondaryRadioGroup.getChildAt(position)).getText().toString();
            kLineView.setTechChartType(text.toLowerCase());
            // IV 单独保存为期权指标
            if (!"iv".equalsIgnoreCase(text)) {
                kLineSettings.setOptionTechChartType("");
                kLineSettings.setTechChartType(text.toLowerCase());
            } else {
                kLineSettings.setOptionTechChartType(text.toLowerCase());
            }
        }
        updateChartHeight();
        kLineSettings.save();
    }

    /**
     * The US market flag is appended as a query after the built URL.
     */
    private void openUsQuotesPage() {
        CommonWebViewActivity.start(getContext(), "",
                UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + "?market=us");
    }

    /**
     * The stall receives the stock, grey type and refresh callback gathered before it existed.
     */
    private void onBuySellStubInflated(ViewStub stub, View inflated) {
        stallView = (BaseStallView) inflated;
        stallView.setStock(stock);
        stallView.setGreyType(greyType);
        stallView.setRefreshCallback(refreshCallback);
        // A gear selected before the stall existed reaches it now, as selectGear sends it.
        if (tabLayout.getCurrentTab() == -2 && stallView.hasStallData()) {
            stallView.setQuoteSession(mapTabIndex(tsIndex));
        }
    }

    /**
     * Toggles key_show_tick. Turning it off hides the stall but keeps the button, with the open
     * icon. Turning it on restores the close icon and lets updateTickButton show the stall if it
     * has data.
     */
    private void onTickClick(View v) {
        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true)) {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_show_tick", false);
            setTickVisible(false);
            logoView.setImageResource(R.drawable.ic_tick_open);
        } else {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_show_tick", true);
            logoView.setImageResource(R.drawable.ic_tick_close);
            updateTickButton();
        }
    }

    private void onReload() {
        // US index stocks below the required quote level get the permission screen instead of a
        // reload.
        if (QuoteDisplayHelper.isUsIndexStock(stock)) {
            int authStatus = SingleManager.getUserInfo().getQuoteLevel();
            if (authStatus < SingleManager.getUserInfo().getRequiredQuoteLevel()) {
                // 本社美股权限不够
                PermissionKickActivity.startIfRestricted(getContext(), ResourceUtils.getString(R.string.permission_msg));
                return;
            }
        }
        // On the gear tab (content tab 0 with the strip at -2), the current gear is reselected.
        // Any other tab is reselected as-is.
        int tabIndex = getCurrentTab();
        if (tabIndex == 0 && tabLayout.getCurrentTab() == -2) {
            selectTabIndex(tsIndex);
        } else {
            selectTab(tabIndex);
        }

    }


    /**
     * If a minute item was chosen before and the mini tab isn't selected, it is reselected
     * directly, e.g. usTabIndex 1 gives type 8. Otherwise the popup opens with the current item
     * marked.
     */
    private void onMiniTabClick(View v) {

        if (usTabIndex != -1 && !tsTabText.isSelected()) {
            // -1 in the tab strip marks the minute tab as the active one.
            tabLayout.setCurrentTab(-1);
            int gear = 7 + usTabIndex;
            SettingsCache.getSettings().putInt("key_chart_type", gear);
            selectTimeShareTab(gear);
        } else {
            minutePopup.setSelectedIndex(usTabIndex);
            minutePopup.showAsDropDown(tsTabText);
        }
    }

    private void initMiniTab() {
        tsTabText = findViewById(R.id.kline_mini_tv);
        tsTabText.setOnClickListener(v -> onMiniTabClick(v));
        minutePopup = new MinutePopup(getContext());
        minutePopup.setListener(this::onUsGearSelected);
    }

    /**
     * The strip is set to -1 even when the same item is picked again. Only a different item saves
     * 7 + position and switches the chart.
     */
    private void onUsGearSelected(int position, String label) {
        if (tabLayout.getCurrentTab() != -1) {
            tabLayout.setCurrentTab(-1);
        }
        if (position == usTabIndex) return;
        int gear = position + 7;
        SettingsCache.getSettings().putInt("key_chart_type", gear);
        selectTimeShareTab(gear);
    }

    private void initGearTab() {
        gearNames = Arrays.asList(getResources().getStringArray(R.array.ts_gears_array));
        klineTabText = findViewById(R.id.us_gear_tv);
        klineTabText.setOnClickListener(v -> onGearTabClicked(v));
    }

    /**
     * Mirrors the mini tab. -2 marks the gear tab, the saved type is 0, and key_chat_ts_full is
     * true only for gear 0. The popup is created once, on first use.
     */
    private void onGearTabClicked(View v) {
        if (tsIndex != -1 && !klineTabText.isSelected()) {
            tabLayout.setCurrentTab(-2);
            int index = tsIndex;
            SettingsCache.getSettings().putInt("key_chart_type", 0);
            SettingsCache.getSettings().putBoolean("key_chat_ts_full", index == 0);
            selectGear(index, true);
        } else {
            if (klinePopup == null) {
                klinePopup = new TimeshareGearPopupWindow(getContext());
                klinePopup.setListener((position, label) -> onUsTabSelected (position, label));
            }
            klinePopup.setSelectedIndex(tsIndex);
            klinePopup.showAsDropDown(klineTabText);
        }
    }

    /**
     * The strip moves to -2 before the checks. Picking the gear already shown does nothing else.
     */
    private void onUsTabSelected(int position, String label) {
        if (tabLayout.getCurrentTab() != -2) {
            tabLayout.setCurrentTab(-2);
        }
        if (position == tsIndex) return;
        int usLevel = SingleManager.getUserInfo().getUsQuoteLevel();
        // Below US level 2, only a dialog appears. Confirm opens the US quotes page, cancel does
        // nothing, and the chart keeps its gear.
        if (usLevel < 2) {
            DialogHelper.buildDialog(
                    (Activity) this.getContext(),
                    ResourceUtils.getString(R.string.no_permission_title),
                    ResourceUtils.getString(R.string.quote_us_no_permission),
                    ResourceUtils.getString(R.string.upgrade_margin),
                    ChartsPortLayout.this::openUsQuotesPage,
                    ResourceUtils.getString(R.string.cancel),
                    () -> {},
                    false);
        } else {
            SettingsCache.getSettings().putInt("key_chart_type", 0);
            SettingsCache.getSettings().putBoolean("key_chat_ts_full", position == 0);
            selectGear(position, true);
        }
    }

    /**
     * Restores with animation. The given gear is passed to selectGear when the gear tab is
     * restored.
     */
    public void restoreTab(int type) {
        restoreChartState(true, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled after the base class has torn down.
        cancelRequest();
    }

    /**
     * Maps the saved type back to a strip position. Example: an option saved as 10 lands on tab 5.
     * A US plain stock saved as 0 lands on the gear tab (-2), and saved as 3 on tab 2. Other
     * stocks whose saved type is at least the tab count show the minute tab (-1).
     */
    public void restoreChartState(boolean animate, int gear) {
        int tabType = SettingsCache.getSettings().getInt("key_chart_type", 0);

        if (tabType >= getTabCount()) {
            if (stock.isUSStockOpt()) {
                // 期权保存的 K 线类型映射回 tab 位置
                switch (tabType) {
                    case 7:
                        tabType = 3;
                        break;
                    case 8:
                        tabType = 4;
                        break;
                    case 10:
                        tabType = 5;
                        break;
                    case 12:
                        tabType = 6;
                        break;
                    default:
                        tabType = 0;
                        break;
                }
                tabLayout.setCurrentTab(tabType);
            } else {
                tabLayout.setCurrentTab(-1);
            }
        } else if (tabType < 0) {
            tabType = 0;
            if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                tabLayout.setCurrentTab(-2);
            } else {
                tabLayout.setCurrentTab(0);
            }
        } else {
            if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                if (tabType == 0) {
                    tabLayout.setCurrentTab(-2);
                } else {
                    tabLayout.setCurrentTab(tabType - 1);
                }
            } else {
                tabLayout.setCurrentTab(tabType);
            }
        }

        // The content switch uses the mapped type. For a non-option type beyond the tabs,
        // switchTab hands it to selectTimeShareTab, e.g. 9 shows the third minute item.
        if (tabType == 0 && QuoteDisplayHelper.isUsPlainStock(stock)) {
            selectGear(gear, animate);
        } else {
            switchTab(tabType, animate);
        }
        // The saved overlay and indicator are applied again, with the same iv default for options
        // as in initView.
        kLineView.setKLineChartType(kLineSettings.getKLineChartType());
        if (stock != null && stock.isUSStockOpt()) {
            String techChartType = kLineSettings.getOptionTechChartType();

            if (techChartType == null) {
                techChartType = "iv";
                kLineSettings.setOptionTechChartType(techChartType);
                kLineSettings.save();
            }
            kLineView.setTechChartType(techChartType);
        } else {
            String techChartType = kLineSettings.getTechChartType();
            kLineView.setTechChartType(techChartType);
        }

        // Defaults apply when a toggle was never saved: price line on, cost line off, order trades
        // off, company actions on, shape 0.
        boolean priceLineOpen = SettingsStore.getStore().getBoolean("key_kline_price_line_open", true);
        boolean costLineOpen = SettingsStore.getStore().getBoolean("key_kline_cost_line_open", false);

        boolean orderTradeOpen =  SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false);
        boolean companyActOpen = SettingsStore.getStore().getBoolean("key_kline_company_act_open", true);
        int shapeType = SettingsStore.getStore().getInt("key_shape_type", 0);

        kLineView.setShowPriceLine(priceLineOpen);
        kLineView.setShowCostLine(costLineOpen);
        kLineView.setShowOrderTrade(orderTradeOpen);
        kLineView.setShowCompanyAct(companyActOpen);
        kLineView.setKLineShape(shapeType);

        // The intraday chart receives the same price, cost and order toggles, but not company
        // actions or shape.
        timeSharingView.setShowPriceLine(priceLineOpen);
        timeSharingView.setShowCostLine(costLineOpen);
        timeSharingView.setShowOrderTrade(orderTradeOpen);
        timeSharingView.setAvgLineEnable(TimeSharingSettings.INSTANCE.isPriceAvgEnabled());
    }

    /**
     * After the base change, the radio checks and the chart height are refreshed, then data
     * reloads without clearing.
     */
    @Override
    public void initCostLine() {
        super.initCostLine();
        onRadioGroupsCleared();
        onTabsRebuilt();
        updateChartHeight();
        // Animation is requested on the first two tabs when no settings dialog is open, or on a
        // K-line tab that has no data at index 0 yet.
        boolean needFullReload = tabLayout.getCurrentTab() <= 1 && chartSettingDialog == null;
        boolean needTechReload = tabLayout.getCurrentTab() > 1 && kLineView.getKLineData(0) == null;
        refreshChartData(false, needFullReload || needTechReload);
    }

    /**
     * Content tab 0 loads intraday data: the session for the gear when the gear tab is active and
     * its index resolves, otherwise the plain one-day view. Tab 1 passes 5. Any later tab reloads
     * K-lines, first dropping the old bars and load state when clear is set.
     */
    private void refreshChartData(boolean clear, boolean animate) {
        int currentTab = getCurrentTab();
        if (currentTab == 0) {
            if (tabLayout.getCurrentTab() == -2) {
                if (resolveTabIndex(tsIndex) >= 0) {
                    loadSessionTimeSharing(1, mapTabIndex(tsIndex), animate);
                }
            } else {
                loadTimeSharing(1, true, animate);
            }
        } else if (currentTab == 1) {
            loadTimeSharing(5, true, animate);
        } else {
            if (clear) {
                kLineView.clearData();
                resetLoadState();
            }
            refreshTechChart(animate);
        }
    }

    /**
     * Stops the stall's tick animation, then reloads with the data cleared.
     */
    public void reloadChart() {
        stopTickAnimation();
        refreshChartData(true, true);
    }

    public void refreshKLine() {
        kLineView.refresh();
    }

    /** The detail's quote results: every result brings the chart the newest quote. */
    public final Observer<LiveResult<QuoteInfo>> quoteResultObserver = result -> {
        // A null result, or one without data, leaves the chart as it is.
        if (result != null && result.getData() != null) {
            setQuoteInfo(result.getData());
        }
    };

    /** The user's quote level for the market: a new level reloads the chart at that level. */
    public final Observer<Integer> chartStateObserver = level -> reloadChart();

    /** Stops the chart's streams while the page is paused. */
    public void pauseChart() {
        cancelRequest();
    }

    /** Opens the chart's streams again when the page comes back. */
    public void resumeChart() {
        reloadChart();
    }

    /** Shows the chart type saved in the settings when it changed elsewhere (e.g. in landscape). */
    public void refreshDisplay() {
        syncTabIfChanged();
    }

    /** Something the chart draws changed (settings, drawings): it is loaded again. */
    public void onChartUpdate(Object data) {
        reloadChart();
    }

    public void stopTickAnimation() {
        // The stall exists only after its stub has inflated.
        if (stallView == null || stallView.getBaseStallTickLayout() == null) {
            return;
        }
        stallView.getBaseStallTickLayout().stopAnimation();
    }

    /**
     * Does nothing until the tech stub has inflated. When no button matches, the previous check
     * stays.
     */
    @Override
    protected void onRadioGroupsCleared() {
        if (primaryRadioGroup == null) {
            return;
        }
        String chartType = kLineView.getKLineChartType();
        // The channel overlay's buttons carry the localized resource string rather than the key,
        // so the key is translated before the case-insensitive match.
        if ("zaldavex_channel".equals(chartType)) {
            chartType = ResourceUtils.getString(R.string.zaldavex_channel);
        }
        int index = -1;

        for (int i = 0, size = primaryRadioGroup.getChildCount(); i < size; i++) {
            CompoundButton radioButton = (CompoundButton) primaryRadioGroup.getChildAt(i);
            String text = radioButton.getText().toString();
            if (chartType.equalsIgnoreCase(text)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            primaryRadioGroup.setCheckedPos(index);
        }
    }

    /**
     * Unlike the main row, a missing match passes -1 and unchecks the row.
     */
    @Override
    protected void onTabsRebuilt() {
        if (secondaryRadioGroup == null) {
            return;
        }
        int index = -1;
        for (int i = 0, size = secondaryRadioGroup.getChildCount(); i < size; i++) {
            CompoundButton radioButton = (CompoundButton) secondaryRadioGroup.getChildAt(i);
            String text = radioButton.getText().toString();
            if (kLineView.getTechChartType().equalsIgnoreCase(text)) {
                index = i;
                break;
            }
        }
        secondaryRadioGroup.setCheckedPos(index);
    }

    public void updateChartHeight() {
        ViewGroup.LayoutParams layoutParams = chartContainer2.getLayoutParams();
        // The new height is applied only when it differs from the current one. setLayoutParams
        // runs either way and requests a layout.
        if (TextUtils.isEmpty(kLineView.getTechChartType()) && layoutParams.height != DensityUtils.dpToPx(243.0F)) {
            //没有 技术指标时 高度 243dp
            layoutParams.height = DensityUtils.dpToPx(243.0F);
        } else if (!TextUtils.isEmpty(kLineView.getTechChartType()) && layoutParams.height != DensityUtils.dpToPx(320.0F)) {
            //有技术指标时  高度改为 320dp
            layoutParams.height = DensityUtils.dpToPx(320.0F);
        }
        chartContainer2.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds both rows from the tech settings lists. It returns early until the stub has
     * inflated.
     */
    @Override
    protected void onBeforeRadioReset() {
        if (primaryRadioGroup == null) {
            return;
        }
        primaryRadioGroup.removeAllViewsInLayout();
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> types = KLineSettings.getKlineTech().getKLineChartTypes();
        for (String type : types) {
            // The channel button is dropped when the current quote doesn't support the smart
            // channel.
            if (!QuoteFormatter.supportsSmartChannel(quoteInfo) && (ResourceUtils.getString(R.string.zaldavex_channel)).equalsIgnoreCase(type)) {
                continue;
            }
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(
                    DensityUtils.dpToPx(6.0F),
                    DensityUtils.dpToPx(6.0F),
                    DensityUtils.dpToPx(6.0F),
                    DensityUtils.dpToPx(6.0F));
            radioButton.setTextColor(
                    ResourceUtils.getColorStateList(getContext(), R.color.selector_radiobutton_text_color));
            radioButton.setTextSize(10.0F);
            radioButton.setText(type.toUpperCase());
            radioButton.setButtonDrawable(null);
            primaryRadioGroup.addView(radioButton, layoutParams);
        }

        if (secondaryRadioGroup == null) {
            return;
        }
        secondaryRadioGroup.removeAllViewsInLayout();
        // Option stocks get an IV button ahead of the list, so their list indexes shift by one.
        if (stock != null && stock.isUSStockOpt()) {
            RadioButton opertionButton = createTechRadioButton(ResourceUtils.getString(R.string.iv));
            secondaryRadioGroup.addView(opertionButton, layoutParams);
        }

        List<String> types2 = KLineSettings.getKlineTech().getTechChartTypes();
        for (String type : types2) {
            RadioButton radioButton = createTechRadioButton(type.toUpperCase());
            secondaryRadioGroup.addView(radioButton, layoutParams);
        }
    }

    /**
     * Styled like the main buttons. The null button drawable removes the radio circle, leaving
     * only text.
     */
    private RadioButton createTechRadioButton(String text) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(
                DensityUtils.dpToPx(6.0F),
                DensityUtils.dpToPx(6.0F),
                DensityUtils.dpToPx(6.0F),
                DensityUtils.dpToPx(6.0F));
        radioButton.setTextColor(
                ResourceUtils.getColorStateList(getContext(), R.color.selector_radiobutton_text_color));
        radioButton.setTextSize(10.0F);
        radioButton.setText(text);
        radioButton.setButtonDrawable(null);
        return radioButton;
    }

    /**
     * The intraday overlay on the K-line chart is enabled only for type 7, and only for stocks
     * that are neither grey nor US options.
     */
    @Override
    protected void showKLine(int type, boolean animate) {
        super.showKLine(type, animate);
        if (stock != null) {
            kLineView.setTimeShareEnable(type == 7 && !stock.isGrey_flag()&&!stock.isUSStockOpt());
        }
        if (animate) {
            refreshTechChart(true);
        }
        techStub.setVisibility(View.VISIBLE);
        hideTick();
    }

    /**
     * Loads K-lines with the user's current adjustment type.
     */
    private void refreshTechChart(boolean animate) {
        loadKLine(animate, SettingsStore.getAdjustedType());
    }

    /**
     * The value of key_chart_type is compared with the content tab shown. Any difference restores
     * with gear -1, which selectGear passes through resolveTabIndex.
     */
    public void syncTabIfChanged() {
        int type = SettingsCache.getSettings().getInt("key_chart_type", 0);
        if (type != getCurrentTab()) {
            restoreTab(-1);
        }
    }

    public ChartTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void showDayChart(int dayType, int gearType, boolean animate) {
        super.showDayChart(dayType, gearType, animate);
        // Day charts have no indicator rows.
        techStub.setVisibility(View.GONE);
    }

    @Override
    protected void showDayChartWithDefault(int type, boolean animate) {
        super.showDayChartWithDefault(type, animate);
    }

    /**
     * Runs on every quote but acts only while no gear is settled. Once the index resolves, the
     * gear label is set. If the gear tab is already active, its data is reloaded with clearing.
     */
    private void initCurrentTab() {
        if (tsIndex < 0) {
            tsIndex = resolveTabIndex(-1);
            if (tsIndex >= 0 && tsIndex < gearNames.size()) {
                klineTabText.setText(gearNames.get(tsIndex));
            }
            if (tabLayout.getCurrentTab() == -2) {
                refreshChartData(true, true);
            }
        }
    }

    private void updateTabOnQuote() {
        int currentTab = getCurrentTab();
        // The tick button appears only on content tab 0 with stall data. Tab 1, K-line tabs and an
        // empty stall hide it.
        if (stallView.hasStallData() && currentTab >= 0 && currentTab <= 1) {
            if (currentTab == 0) {
                updateTickButton();
            } else {
                hideTick();
            }
        } else {
            hideTick();
        }
    }

    /**
     * With ticks enabled in prefs, the stall is shown if ready and the button offers to close it.
     * With ticks disabled, the stall is hidden and the button offers to open it.
     */
    private void updateTickButton() {
        if (stallView == null || !stallView.hasStallData()) {
            return;
        }
        if (tickVisible) {
            boolean showTick = SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true);
            if (showTick) {
                stallView.showIfReady();
                logoView.setImageResource(R.drawable.ic_tick_close);
            } else {
                stallView.hide();
                logoView.setImageResource(R.drawable.ic_tick_open);
            }
            logoView.setVisibility(View.VISIBLE);
        } else {
            stallView.hide();
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * setTickVisible(true) hides both the stall and the button.
     */
    private void hideTick() {
        setTickVisible(true);
    }

    /**
     * With false, the stall is hidden but the button stays, showing the open icon, so ticks can be
     * turned back on.
     */
    private void setTickVisible(boolean visible) {
        if (stallView != null) {
            stallView.hide();
        }
        if (!visible) {
            logoView.setImageResource(R.drawable.ic_tick_open);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the stall and button without changing the icon.
     */
    private void hideTickOnly() {
        if (stallView != null) {
            stallView.hide();
        }
        logoView.setVisibility(View.GONE);
    }

    private void selectTabIndex(int index) {
        selectGear(index, true);
    }

    /**
     * Marks the gear text selected, resolves and labels the gear, and passes its session to the
     * stall only when the stall has data. Animation runs only when the index resolved to a valid
     * gear.
     */
    private void selectGear(int index, boolean animate) {
        klineTabText.setSelected(true);
        tsTabText.setSelected(false);
        tsIndex = resolveTabIndex(index);
        if (tsIndex >= 0 && tsIndex < gearNames.size()) {
            klineTabText.setText(gearNames.get(tsIndex));
        }
        int sessionType = mapTabIndex(tsIndex);
        if (stallView != null) {
            if (stallView.hasStallData()) {
                stallView.setQuoteSession(sessionType);
            }

        }
        showDayChart(1, sessionType, tsIndex >= 0 && animate);
        updateTickButton();
    }

    private void selectTimeShareTab(int chartType) {
        tsTabText.setSelected(true);
        klineTabText.setSelected(false);
        usTabIndex = chartType - 7;
        tsTabText.setText(minutePopup.getItem(usTabIndex));
        switch (chartType) {
            default:
                return;
            case 7:
                this.showDefaultKLine(1);
                return;
            case 8:
                this.showDefaultKLine(2);
                return;
            case 9:
                this.showDefaultKLine(3);
                return;
            case 10:
                this.showDefaultKLine(4);
                return;
            case 11:
                this.showDefaultKLine(5);
                return;
            case 12:
        }
        this.showDefaultKLine(6);
    }


    private void selectTab(int tabIndex) {
        switchTab(tabIndex, true);
    }

    /**
     * Non-option tabs 0 and 1 are day charts, and 2 to 6 are K-line types. Every other value, such
     * as a restored minute type, goes to selectTimeShareTab.
     */
    private void switchTab(int tabIndex, boolean animate) {
        if (this.stock != null && this.stock.isUSStockOpt()) {
            switchUsTab(tabIndex, animate);
        } else {
            this.tsTabText.setSelected(false);
            this.klineTabText.setSelected(false);
            switch (tabIndex) {
                default:
                    this.selectTimeShareTab(tabIndex);
                    return;
                case 0:
                    this.showDefaultDayChart(1);
                    this.timeSharingView.updateQuoteInfo(quoteInfo);
                    this.updateTickButton();
                    return;
                case 1:
                    this.showDefaultDayChart(5);
                    this.timeSharingView.updateQuoteInfo(this.quoteInfo);
                    this.hideTickOnly();
                    return;
                case 2:
                    this.showDefaultKLine(7);
                    return;
                case 3:
                    this.showDefaultKLine(8);
                    return;
                case 4:
                    this.showDefaultKLine(9);
                    return;
                case 5:
                    this.showDefaultKLine(10);
                    return;
                case 6:
                    this.showDefaultKLine(12);
                    return;
            }
        }
    }

    /**
     * Option tabs 2 to 6 map to K-line types 7, 1, 2, 4 and 6, matching the types saved by
     * onTabSelect. Out-of-range tabs change nothing.
     */
    private void switchUsTab(int tabIndex, boolean animate) {
        AppLog.debug("switchUsOptionTab", tabIndex + "");
        switch (tabIndex) {
            default:
                return;
            case 0:
                this.showDayChartWithDefault(1, animate);
                this.updateTickButton();
                return;
            case 1:
                this.showDayChartWithDefault(5, animate);
                this.hideTick();
                return;
            case 2:
                this.showKLine(7, animate);
                return;
            case 3:
                this.showKLine(1, animate);
                return;
            case 4:
                this.showKLine(2, animate);
                return;
            case 5:
                this.showKLine(4, animate);
                return;
            case 6:
                this.showKLine(6, animate);
        }
    }

    public void setCrossIndex(Integer crossIndex) {
        this.kLineView.setCrossIndex(crossIndex);
    }

    @Override
    public void setGreyType(int greyType) {
        super.setGreyType(greyType);
    }

    /**
     * The callback receives the snapshots, the adjust type and the price base.
     */
    public void setOnTimeShareCallback(Callback3<List<KLineSnapshot>, Integer, Integer> callback) {
        this.timeShareCallback = callback;
    }

    @Override
    public void setQuoteInfo(QuoteInfo info) {
        // Making the stub visible inflates it at once. onBuySellStubInflated therefore sets
        // stallView before updateTabOnQuote reads it.
        if (stallView == null) {
            buySellStub.setVisibility(View.VISIBLE);
        }

        super.setQuoteInfo(info);
        initCurrentTab();
        updateTabOnQuote();
    }

    /**
     * Stored as well, so a stall inflated later receives the same callback.
     */
    public void setRefreshCallback(AppbarRecyclerView.RefreshCallback callback) {
        if (stallView != null) {
            stallView.setRefreshCallback(callback);
        }
        refreshCallback = callback;
    }

    @Override
    public void setStock2(Stock stock) {
        super.setStock2(stock);
        // The gear text is shown only for US plain stocks, the only ones restored onto the gear
        // tab.
        klineTabText.setVisibility(QuoteDisplayHelper.isUsPlainStock(stock) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((SingleManager.getRxBus().toObservable(LoginEvent.class))).subscribe(new NextObserver<LoginEvent>() {
            @Override
            public void onNext(LoginEvent loginEvent) {
                super.onNext(loginEvent);
                onBeforeRadioReset();
                if (primaryRadioGroup != null) {
                    primaryRadioGroup.refreshClickListeners();
                    secondaryRadioGroup.refreshClickListeners();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                rxDisposable = disposable;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here ends the login subscription together with the view's attachment.
        if (rxDisposable != null && !rxDisposable.isDisposed()) {
            rxDisposable.dispose();
            rxDisposable = null;
        }
    }

}
