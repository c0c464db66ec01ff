/*
 * Lays out the landscape stock chart screen: a tab strip, a minute k-line popup behind tsTabText,
 * a US time-sharing gear popup behind klineTabText, both charts, chip distribution, adjustment and
 * indicator radio groups, and drawing tools. The strip's current index doubles as mode state: -1
 * marks the minute k-line selector and -2 the gear selector. Selection paths save "key_chart_type"
 * and then call selectChartTab, selectKLineMini or selectUsGear. setStock2 rebuilds the radio
 * buttons and restores saved settings, and setQuoteInfo refreshes the tick, chip and gear views.
 * lastScreenNodeId links the k-line's crosshair or last visible node to chip requests.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.views.BaseStockChartView;
import com.fentalor.stock.module.quote.stockquote.views.DrawToolsLayout;
import com.fentalor.stock.module.quote.stockquote.views.MinutePopup;
import com.fentalor.stock.module.quote.stockquote.views.MyRadioGroup;
import com.fentalor.stock.module.quote.stockquote.views.TimeshareGearPopupWindow;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionLayout;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionView;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.quote.view.ts_chart.settings.TimeSharingSettings;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawState;
import com.zaldavex.draw.OnDrawStatusChangeListener;
import com.zaldavex.draw.shape.Shape;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 行情-横屏图表布局
 */
public class ChartsLandLayout extends BaseStockChartView implements KLineView.KLineChatListener, DrawToolsLayout.ToolsSelectListener {
    /**
     * Static, so the chip on/off choice is shared by every instance and outlives this view.
     * refreshChipVisibility copies it into the checkbox, and updateChipData and showDefaultKLine
     * load or show chips only while it is false.
     */
    public static boolean chipOff = true;
    protected ChipDistributionLayout chipDistributionLayout;
    /**
     * Scroll container that onTechChartChanged scrolls to bring the checked indicator button into
     * view. It is shown for k-line charts and hidden for day charts and for the gear view.
     */
    ScrollView targetScroll;
    /**
     * Time of the k-line node whose chip distribution was last requested. The value -1 means none,
     * and updateChipData then substitutes today's day timestamp. Comparing against it keeps
     * repeated scroll or crosshair events at the same node from sending duplicate chip requests.
     */
    protected long    lastScreenNodeId = -1;
    private   TextView exitDrawTextView;
    private   MyRadioGroup                                             adjustRadioGroup;
    private   CheckBox                                                 chipCheckBox;
    private   View                                                     chipDivider;
    private   ImageView                                                drawImageView;
    private   ShapeSelectorLayout                                      shapeSelectorLayout;
    private   ShapeSelectorLayout.ShapeSelectListener                  selectShapeListener;
    private   DrawToolsLayout                                          drawToolsLayout;
    private   OnDrawStatusChangeListener                               drawStatusListener;
    /**
     * Labels from R.array.ts_gears_array, indexed by tsIndex. Bounds are checked before each read,
     * so an out-of-range gear leaves the button text unchanged.
     */
    private   List<String>                                             gearLabels;
    /**
     * Last status passed to updateMarketStatus. Because it starts at -1, the first call with any
     * other value resets the gear.
     */
    private   int                                                      marketStatus = -1;

    /**
     * Setting tsIndex to -1 makes refreshGearButton resolve the gear again on the next
     * setQuoteInfo. The gear text view is shown only for plain US stocks.
     */
    private void resetGearVisibility() {
        tsIndex = -1;
        klineTabText.setVisibility(QuoteDisplayHelper.isUsPlainStock(stock) ? View.VISIBLE : View.GONE);
    }

    public ChartsLandLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartsLandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors end here, so every construction path reaches initView after the
     * base constructor has run.
     */
    public ChartsLandLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Retry handler for the state layout. It re-runs the selection that matches the strip's
     * current index: klineTabIndex + 7 rebuilds the minute chart type, tsIndex restores the gear
     * view, and any other value is treated as an ordinary tab.
     */
    private void reloadCurrentTab() {
        int tab = tabLayout.getCurrentTab();
        if (tab == -1) {
            selectKLineMini(klineTabIndex + 7);
        } else if (tab == -2) {
            selectUsGear(tsIndex);
        } else {
            selectChartTab(tab);
        }
    }

    /**
     * Toggles the persisted "key_show_tick" flag, which defaults to true. Turning it off hides the
     * stall view and shows the open icon. Turning it on shows the close icon and lets
     * refreshTickIcon call showIfReady on the stall view.
     */
    private void onTickIconClick(View view) {
        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true)) {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_show_tick", false);
            setTickVisible(false);
            logoView.setImageResource(R.drawable.ic_tick_open);
        } else {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_show_tick", true);
            logoView.setImageResource(R.drawable.ic_tick_close);
            refreshTickIcon();
        }
    }

    private void onDrawClick(View view) {
        enterDrawMode();
    }

    private void onExitDrawClick(View view) {
        shapeSelectorLayout.hideWithAnimation();
        hideExitDrawLabel();
    }

    /**
     * The first tap, or a tap while this selector is already active, opens the popup with the
     * current entry marked. Any other tap switches straight back to the last used minute chart.
     * For example, klineTabIndex 1 saves chart type 8 and calls selectKLineMini(8).
     */
    private void onKLineMiniClick(View view) {
        if (klineTabIndex == -1 || tsTabText.isSelected()) {
            minutePopup.setSelectedIndex(klineTabIndex);
            minutePopup.showAsDropDown(tsTabText);
        } else {
            tabLayout.setCurrentTab(-1);
            int type = klineTabIndex + 7;
            SettingsCache.getSettings().putInt("key_chart_type", type);
            selectKLineMini(type);
        }
    }

    /**
     * Popup callback. The popup position is stored as chart type index + 7. Picking the entry that
     * is already current only moves the strip to -1 and reloads nothing.
     */
    private void onKLineMiniSelected(int index, String label) {
        if (tabLayout.getCurrentTab() != -1) {
            tabLayout.setCurrentTab(-1);
        }
        if (index != klineTabIndex) {
            int chartType = index + 7;
            SettingsCache.getSettings().putInt("key_chart_type", chartType);
            selectKLineMini(chartType);
        }
    }

    /**
     * Same pattern as onKLineMiniClick, applied to the gear selector. The gear menu opens on the
     * first tap or while the selector is active; otherwise the last gear is shown again with chart
     * type 0 saved.
     */
    private void onUsGearClick(View view) {
        if (tsIndex == -1 || klineTabText.isSelected()) {
            showGearMenu(tsIndex, klineTabText);
        } else {
            tabLayout.setCurrentTab(-2);
            int gear = tsIndex;
            SettingsCache.getSettings().putInt("key_chart_type", 0);
            selectUsGear(gear);
        }
    }

    /**
     * Double-tapping the chip chart closes the hosting Activity. Nothing happens when the context
     * is not an Activity.
     */
    private void onChipDoubleClick(View view) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    /**
     * After the adjustment type is saved, the k-line data is cleared and the stock is set again,
     * so previously loaded candles are not kept. The chart then reloads with the loading view.
     * lastScreenNodeId is reset so the chip request falls back to today's day timestamp.
     */
    private void onChartRadioChecked(int group, int index) {
        com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getAdjusted().setAdjustedType(index);
        com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getAdjusted().saveIfChanged();
        kLineView.clearData();
        kLineView.setStock(stock);
        refreshAdjust(true);
        lastScreenNodeId = -1;
        updateChipData();
    }

    /**
     * An index below zero means no button is checked, and the overlay type is cleared. Button
     * labels are upper-cased when created, so the text is lower-cased before it is stored.
     * Choosing the channel overlay also calls loadSignalRight.
     */
    private void onKLineTypeChecked(int group, int index) {
        if (index < 0) {
            kLineView.setKLineChartType("");
            tabMenu.setKLineChartType("");
        } else {
            String chartType = ((CompoundButton) primaryRadioGroup.getChildAt(index)).getText().toString();
            kLineView.setKLineChartType(chartType.toLowerCase());
            tabMenu.setKLineChartType(chartType.toLowerCase());
        }
        tabMenu.save();
        if ("zaldavex_channel".equals(kLineView.getKLineChartType())) {
            loadSignalRight();
        }
    }

    /**
     * IV is kept only in the option-specific setting. Any other indicator is stored as the general
     * one and clears the option value, so loadStockSettings can restore each separately.
     */
    private void onTechTypeChecked(int group, int index) {
        if (index < 0) {
            kLineView.setTechChartType("");
            tabMenu.setTechChartType("");
            tabMenu.setOptionTechChartType("");
        } else {
            String chartType = ((CompoundButton) secondaryRadioGroup.getChildAt(index)).getText().toString();
            kLineView.setTechChartType(chartType.toLowerCase());
            if ("iv".equalsIgnoreCase(chartType)) {
                tabMenu.setOptionTechChartType(chartType.toLowerCase());
            } else {
                tabMenu.setOptionTechChartType("");
                tabMenu.setTechChartType(chartType.toLowerCase());
            }
        }
        tabMenu.save();
    }

    /**
     * Checking turns chips on for every instance and jumps to chart type 2 through
     * selectTabIndex(2, -1), saving that type. Unchecking only hides the chip layout.
     */
    private void onChipCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            chipOff = false;
            selectTabIndex(2, -1);
            SettingsCache.getSettings().putInt("key_chart_type", 2);
            chipDistributionLayout.setVisibility(VISIBLE);
        } else {
            chipOff = true;
            chipDistributionLayout.setVisibility(GONE);
        }
    }

    /**
     * Chip retry path: shows the loading state, then calls updateChipData, which sends a request
     * only when the stock and tab qualify.
     */
    private void onChipReload() {
        chipDistributionLayout.showLoading();
        updateChipData();
    }

    /**
     * Picking a different gear first checks the US quote level. Below 2, a dialog offers the quote
     * upgrade page and the gear stays as it was. Otherwise chart type 0 is saved,
     * "key_chat_ts_full" records whether gear 0 was picked, and the gear is shown.
     */
    private void onUsGearSelected(int gear, String label) {
        if (tabLayout.getCurrentTab() != -2) {
            tabLayout.setCurrentTab(-2);
        }
        if (gear != tsIndex) {
            if (SingleManager.getUserInfo().getUsQuoteLevel() < 2) {
                DialogHelper.buildDialog((Activity) getContext(), ResourceUtils.getString(R.string.no_permission_title), ResourceUtils.getString(R.string.quote_us_no_permission), ResourceUtils.getString(R.string.upgrade_margin), () -> {
                    openQuoteWebPage();
                }, ResourceUtils.getString(R.string.cancel), () -> {
                }, false);
            } else {
                SettingsCache.getSettings().putInt("key_chart_type", 0);
                SettingsCache.getSettings().putBoolean("key_chat_ts_full", gear == 0);
                selectUsGear(gear);
            }
        }
    }

    /**
     * Opens the US quote page with an empty title and market=us appended after the fragment.
     */
    private void openQuoteWebPage() {
        CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + "?market=us");
    }

    /**
     * Reloads whichever chart is showing. Case 0 with the gear tab active requests time-sharing
     * for the gear's mapped session, but only when resolveTabIndex gives a non-negative index.
     * Case 1 requests the 5-cycle time-sharing chart. Any other tab reloads the k-lines, the hold
     * cost and the adjusted series.
     */
    private void refreshCurrentChart() {
        int currentTab = getCurrentTab();
        switch (currentTab) {
            case 0:
                if (tabLayout.getCurrentTab() == -2) {
                    if (resolveTabIndex(tsIndex) >= 0) {
                        requestTimeSharingAt(1, mapTabIndex(tsIndex));
                    }
                } else {
                    requestTimeSharing(1, true);
                }
                break;
            case 1:
                requestTimeSharingDefault(5);
                break;
            default:
                kLineView.reloadData();
                loadHoldCost();
                refreshAdjust(true);
                break;
        }
    }

    @Override
    protected void initView(Context context) {
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below
        // search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_land_charts, this, true);
        chipDistributionLayout = findViewById(R.id.layout_chip_distribution);
        tabLayout = findViewById(R.id.chats_tab);
        tabLayout.setLandScreen(true);
        tabLayout.setMarginEnd(DensityUtils.dpToPx(100));
        tabLayout.setTabData(getTabEntity());
        tabLayout.setIndicatorColors(
                ResourceUtils.getColor(R.color.stock_buy_start),
                ResourceUtils.getColor(R.color.stock_buy_end));
        targetScroll = findViewById(R.id.target_scroll);
        // The k-line view is built in code rather than found in the layout. It has hardware
        // acceleration off and reports its chart events to this class.
        kLineView = new KLineView(context);
        kLineView.setTechChartChangeEnable(true);
        kLineView.setAutoHideCrossLine(true);
        kLineView.setHardwareAccelerationEnabled(false);
        kLineView.setTechChartPopEnable(false);
        kLineView.setTextHeight(KLineStyle.toPixels(12));
        kLineView.setKlineChatListener(this);
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setEmptySrc(R.drawable.ic_nodata);
        stateLayout.setOnReloadListener(() -> reloadCurrentTab());

        chartContainer = findViewById(R.id.chart_view_container);
        timeSharingView = findViewById(R.id.time_sharing_view);
        timeSharingView.setAutoHideCrossLine(true);
        timeSharingView.setHardwareAccelerationEnabled(false);
        timeSharingView.setAvgLineEnable(TimeSharingSettings.INSTANCE.isPriceAvgEnabled());
        stallView = findViewById(R.id.buysell_trade_view);
        logoView = findViewById(R.id.tick_close_iv);
        // The tick icon mirrors the saved flag: the close icon while ticks are shown, the open
        // icon while they are hidden.
        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true)) {
            logoView.setImageResource(R.drawable.ic_tick_close);
        } else {
            logoView.setImageResource(R.drawable.ic_tick_open);
        }
        logoView.setOnClickListener(view -> {
            onTickIconClick(view);
        });
        chartContainer = findViewById(R.id.chart_view_container);
        adjustRadioGroup = findViewById(R.id.rg_adjust);
        chipCheckBox = findViewById(R.id.t_chip);
        chipDivider = findViewById(R.id.chip_divider);
        adjustRadioGroup.setRadioBoxEnable(false);
        primaryRadioGroup = findViewById(R.id.rg2);
        primaryRadioGroup.setRadioBoxEnable(true);
        secondaryRadioGroup = findViewById(R.id.rg3);
        secondaryRadioGroup.setRadioBoxEnable(true);

        drawImageView = findViewById(R.id.draw_iv);
        shapeSelectorLayout = findViewById(R.id.shape_selector_layout);
        exitDrawTextView = findViewById(R.id.exit_draw_tv);

        drawImageView.setOnClickListener(view -> {
            onDrawClick(view);
        });
        exitDrawTextView.setOnClickListener(view -> {
            onExitDrawClick(view);
        });

        bindShapeListener();
        bindTabListener();
        bindChartListeners();
        bindRadioListeners();

        tsTabText = findViewById(R.id.kline_mini_tv);
        tsTabText.setOnClickListener(view -> {
            onKLineMiniClick(view);
        });
        minutePopup = new MinutePopup(getContext());
        minutePopup.setListener(this::onKLineMiniSelected);

        // Gear labels are read once here. selectUsGear and refreshGearButton then index into them
        // with tsIndex.
        gearLabels = Arrays.asList(getResources().getStringArray(R.array.ts_gears_array));
        klineTabText = findViewById(R.id.us_gear_tv);
        klineTabText.setOnClickListener(view -> {
            onUsGearClick(view);
        });
        ChipDistributionView chipDistributionView = chipDistributionLayout.findViewById(R.id.chart_chip_distribution);
        chipDistributionView.setDoubleClickListener(view -> {
            onChipDoubleClick(view);
        });
        // Line and marker toggles come from the k-line settings store, with price line and company
        // actions on by default and cost line and order trades off. The first three are also
        // applied to the time-sharing chart below.
        boolean showPriceLine = com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getStore().getBoolean("key_kline_price_line_open", true);
        boolean showCostLine = com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getStore().getBoolean("key_kline_cost_line_open", false);
        boolean showSectionLine = com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false);
        boolean showMarking = com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getStore().getBoolean("key_kline_company_act_open", true);
        int shape = com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getStore().getInt("key_shape_type", 0);
        kLineView.setShowPriceLine(showPriceLine);
        kLineView.setShowCostLine(showCostLine);
        kLineView.setShowOrderTrade(showSectionLine);
        kLineView.setShowCompanyAct(showMarking);
        kLineView.setKLineShape(shape);
        kLineView.setOnDrawStatusChangeListener(new OnDrawStatusChangeListener() {
            @Override
            public void onStatusChanged(DrawState state, @Nullable
                    Shape shape) {
                if (drawStatusListener != null) {
                    drawStatusListener.onStatusChanged(state, shape);
                }
                // && binds tighter than ||, so the selection resets when a finished shape arrives
                // or whenever creation starts, even with a null shape. This keeps the selector
                // from staying on a tool after a draw.
                if (shape != null && shape.isDrawDone() || state instanceof DrawState.Creating) {
                    shapeSelectorLayout.resetSelection();
                }
            }

            @Override
            public void onMessage(String action) {
                if (drawStatusListener != null) {
                    drawStatusListener.onMessage(action);
                }
            }
        });
        // Same forwarding as for the k-line, so one outside listener sees drawing events from
        // whichever chart is active.
        timeSharingView.setOnDrawStatusChangeListener(new OnDrawStatusChangeListener() {
            @Override
            public void onStatusChanged(DrawState state, @Nullable
                    Shape shape) {
                if (drawStatusListener != null) {
                    drawStatusListener.onStatusChanged(state, shape);
                }
                if (shape != null && shape.isDrawDone() || state instanceof DrawState.Creating) {
                    shapeSelectorLayout.resetSelection();
                }
            }

            @Override
            public void onMessage(String action) {
                if (drawStatusListener != null) {
                    drawStatusListener.onMessage(action);
                }
            }
        });
        timeSharingView.setShowPriceLine(showPriceLine);
        timeSharingView.setShowCostLine(showCostLine);
        timeSharingView.setShowOrderTrade(showSectionLine);
        timeSharingView.setAvgLineEnable(TimeSharingSettings.INSTANCE.isPriceAvgEnabled());
    }

    /**
     * Sets tabsReady so a later initCostLine refreshes the charts and chips once. It also cancels
     * pending requests and disposes the chip layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tabsReady = true;
        cancelRequest();
        chipDistributionLayout.dispose();
    }

    /**
     * Runs the base cost-line setup. Only when tabsReady is set does it reload the current chart
     * and chips and then clear the flag, so later calls do only the base work.
     */
    @Override
    public void initCostLine() {
        super.initCostLine();
        if (tabsReady) {
            refreshCurrentChart();
            updateChipData();
            tabsReady = !tabsReady;
        }
    }

    /**
     * Each callback first forwards to the outside listener and then applies the change to the
     * visible chart, checking time-sharing first.
     */
    private void bindShapeListener() {
        shapeSelectorLayout.setOnSelectShapeListener(new ShapeSelectorLayout.ShapeSelectListener() {
            @Override
            public void onHide() {
                if (selectShapeListener != null) {
                    selectShapeListener.onHide();
                }
                // Hiding the selector ends draw mode: the tabs are re-enabled, the draw icon comes
                // back and the visible chart redraws its shapes.
                setTabLayoutEnable(true);
                drawImageView.setVisibility(VISIBLE);
                if (isTimeSharingVisible()) {
                    timeSharingView.refreshDrawing();
                } else if (isKLineVisible()) {
                    kLineView.refreshDrawing();
                }
            }

            @Override
            public void onShapeSelected(ShapeSelectorLayout.Shape2 shape) {
                if (selectShapeListener != null) {
                    selectShapeListener.onShapeSelected(shape);
                }
                if (isTimeSharingVisible()) {
                    // drawToolsLayout must be set through setDrawToolsLayout before a shape is
                    // picked, since getDrawConfig is called on it without a null check. The tabs
                    // stay disabled until onHide, so the chart cannot change mid-draw.
                    timeSharingView.setDrawConfigAt(shape.getType(), drawToolsLayout.getDrawConfig());
                } else if (isKLineVisible()) {
                    kLineView.setDrawConfigAt(shape.getType(), drawToolsLayout.getDrawConfig());
                }
                setTabLayoutEnable(false);
            }

            @Override
            public void onContinueDrawChanged(boolean isContinue) {
                // The continue flag is set on the config taken from the tools layout, and that
                // config is then pushed to the visible chart.
                DrawConfig drawConfig = drawToolsLayout.getDrawConfig();
                drawConfig.setContinueDraw(isContinue);
                if (isTimeSharingVisible()) {
                    timeSharingView.setDrawConfig(drawConfig);
                } else if (isKLineVisible()) {
                    kLineView.setDrawConfig(drawConfig);
                }
            }

            @Override
            public void onDeleteAll() {
                // Deleting all drawings does nothing until a stock is set.
                if (stock != null) {
                    if (isTimeSharingVisible()) {
                        timeSharingView.clearDrawings();
                    } else if (isKLineVisible()) {
                        kLineView.clearDrawings();
                    }
                }
            }
        });
    }

    private void bindTabListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // for options the saved chart type differs from the tab index
                int type = position;
                int tabIndex = position;
                // Maps a tab position to the saved chart type and to the index passed to
                // selectChartTab. Options keep the index but save 7, 8, 10 or 12 for positions 3
                // to 6, the reverse of selectTabIndex. Plain US stocks shift both values by one
                // because index 0 belongs to the gear selector, so position 0 saves type 1 and
                // calls selectChartTab(1). Both cross callbacks then get a null point and -1.
                if (stock.isUSStockOpt()) {
                    switch (position) {
                        case 3:
                            type = 7;
                            break;
                        case 4:
                            type = 8;
                            break;
                        case 5:
                            type = 10;
                            break;
                        case 6:
                            type = 12;
                            break;
                        default:
                            break;
                    }
                } else if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                    type = position + 1;
                    tabIndex = type;
                }
                SettingsCache.getSettings().putInt("key_chart_type", type);
                selectChartTab(tabIndex);
                if (crossCallback != null) {
                    crossCallback.onTimeSharingCross(null, -1);
                    crossCallback.onKLineCross(null, -1);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void bindChartListeners() {
        // Time-sharing crosshair points go to the outside callback together with the chart's day
        // count.
        timeSharingView.setTimeSharingListener(new TimeSharingView.TimeSharingListener() {

            @Override
            public boolean isDisabled() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    return true;
                }
                return true;
            }

            @Override
            public void onCrossSelected(TimeSharingPoint point) {
                if (crossCallback != null) {
                    crossCallback.onTimeSharingCross(point, timeSharingView.getDays());
                }
            }

            @Override
            public void onChartClick() {
                TimeSharingView.TimeSharingListener.super.onChartClick();
            }
        });

        kLineView.setOnKLineListener(new KLineView.KLineEventListener() {

            @Override
            public void onChartClick() {
                // A chart click acts only for the channel overlay on k-line type 7. Signed-out
                // users go to login. Signed-in non-VIP users whose loaded signal right lacks
                // access go to the unlock page. With no signal right loaded, nothing happens.
                if (stock != null) {
                    if ("zaldavex_channel".equals(kLineView.getKLineChartType())) {
                        if (kLineView.getKLineType() == 7) {
                            if (!SingleManager.getUserInfo().isLogin()) {
                                LoginActivity.startLogin(getContext());
                            } else {
                                if (!SingleManager.getUserInfo().isVip() && signalRight != null && !signalRight.hasRight)
                                    CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl("/webapp/diagnose/unlock.html?product_type=24&item_id=1"));
                            }
                        }
                    }
                }
            }

            @Override
            public boolean shouldIntercept() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    return true;
                }
                return true;
            }

            @Override
            public void onTechChartChanged(String technialType) {
                // Called when the chart switches indicators itself. The choice is saved the same
                // way as in onTechTypeChecked, and onTabsRebuilt checks the matching button.
                if ("iv".equalsIgnoreCase(technialType)) {
                    tabMenu.setOptionTechChartType(technialType);
                } else {
                    tabMenu.setOptionTechChartType("");
                    tabMenu.setTechChartType(technialType);
                }
                tabMenu.save();
                onTabsRebuilt();
                View radioButton = secondaryRadioGroup.getChildAt(secondaryRadioGroup.getCurrentCheckedPosition());
                int btnHeight = radioButton.getMeasuredHeight();
                int height = targetScroll.getHeight();
                // getLocalVisibleRect gives the button's visible part in its own coordinates. A
                // zero top with a shorter height means the bottom is cut off, so the view scrolls
                // down by the hidden height plus 2dp; for example, a 40px button showing 30px
                // scrolls by 10px + 2dp. A non-zero top with a shorter height scrolls up by the
                // same amount.
                Rect rect = new Rect();
                radioButton.getLocalVisibleRect(rect);
                // scroll so the checked button becomes fully visible
                if (rect.top == 0) {
                    if (btnHeight != rect.height()) {
                        targetScroll.smoothScrollBy(0, (btnHeight - rect.height() + DensityUtils.dpToPx(2)));
                    }
                } else {
                    if (btnHeight == rect.height()) {
                        targetScroll.smoothScrollBy(0, (btnHeight + rect.top - height + DensityUtils.dpToPx(2)));
                    } else {
                        targetScroll.smoothScrollBy(0, -(btnHeight - rect.height() + DensityUtils.dpToPx(2)));
                    }
                }
            }

            @Override
            public void onKLineDescClick(View parent, Rect parentRect, int x, int y) {
                // Only a tap in the right half of the description area (x past the rect's centre)
                // opens the channel detail page for the stock. It does so only for entitled users
                // on k-line type 7 with the channel overlay.
                if (stock != null) {
                    if (kLineView.getKLineType() == 7) {
                        if ("zaldavex_channel".equals(kLineView.getKLineChartType())) {
                            if (SingleManager.getUserInfo().isLogin()) {
                                if (SingleManager.getUserInfo().isVip() || (signalRight != null && signalRight.hasRight)) {
                                    if (x > parentRect.centerX()) {
                                        String url = String.format("/hqzx/smart/profit-channel.html#/detail/%s", stock.getId());
                                        CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl(url));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onVisibleRangeChanged(int startIndex, int endIndex, int total, boolean atEnd) {
                // While the full-data flag is set, a visible end index of 50 or less calls
                // refreshAdjust(false), which reloads without the loading view.
                if (hasFullKLineData) {
                    if (endIndex <= 50) {
                        refreshAdjust(false);
                    }
                }
            }


            @Override
            public void onCrossSelected(int newFocusIndex, KLineSnapshot newFocusNode) {
                // The crosshair node sets the chip date. When the crosshair goes away, the last
                // visible node takes over. Either path requests chips only when the node time
                // differs from lastScreenNodeId.
                if (crossCallback != null) {
                    crossCallback.onKLineCross(newFocusNode, kLineView.getKLineType());
                }
                if (newFocusNode != null) {
                    if (lastScreenNodeId != newFocusNode.time) {
                        lastScreenNodeId = newFocusNode.time;
                        updateChipData();
                    }
                }
                if (newFocusNode == null) {
                    KLineSnapshot screenEndNode = kLineView.getScreenEndNode();
                    if (screenEndNode != null) {
                        if (lastScreenNodeId != screenEndNode.time) {
                            lastScreenNodeId = screenEndNode.time;
                            updateChipData();
                        }
                    }
                }
            }

            @Override
            public void onVisibleRangeChanged(int oldIndex, int newIndex) {
                // On a real index change at the start of the data, the chart reloads without the
                // loading view. The chip date then follows the last visible node.
                if (oldIndex != newIndex) {
                    if (kLineView.isAtStart()) {
                        if (hasFullKLineData) {
                            refreshAdjust(false);
                        }
                    }
                }
                KLineSnapshot endNode = kLineView.getScreenEndNode();
                if (endNode != null) {
                    if (endNode.time != lastScreenNodeId) {
                        lastScreenNodeId = endNode.time;
                        updateChipData();
                    }
                }
            }

            @Override
            public void onSelectionChanged(int index, boolean isGone) {
                // Unlike the scroll paths, a visible selection always requests chips, even for an
                // unchanged time. A missing node keeps the previous lastScreenNodeId.
                if (!isGone) {
                    KLineSnapshot baseLine = kLineView.getKLineData(index);
                    if (baseLine != null) {
                        lastScreenNodeId = baseLine.time;
                    }
                    updateChipData();
                }
            }
        });
    }

    private void bindRadioListeners() {
        adjustRadioGroup.setOnCheckedChangeListener((group, index) -> {
            onChartRadioChecked(group, index);
        });
        primaryRadioGroup.setOnCheckedChangeListener((group, index) -> {
            onKLineTypeChecked(group, index);
        });
        secondaryRadioGroup.setOnCheckedChangeListener((group, index) -> {
            onTechTypeChecked(group, index);
        });
        chipCheckBox.setOnCheckedChangeListener((group, index) -> {
            onChipCheckChanged(group, index);
        });
        chipDistributionLayout.setOnReloadListener(() -> {
            onChipReload();
        });
    }

    private void showExitDrawLabel() {
        // Slides the exit label in from 88dp to the right over 200ms. The label becomes visible as
        // the animation starts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(exitDrawTextView, "translationX", UIUtil.dpToPx(88), 0f);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                exitDrawTextView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    private void hideExitDrawLabel() {
        // Reverse slide. The label is set GONE only at the end, so it stays visible while it moves
        // out.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(exitDrawTextView, "translationX", 0f, UIUtil.dpToPx(88));
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                exitDrawTextView.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    private void showGearMenu(int index, View view) {
        // The popup is created on first use and then reused, so its listener is set only once.
        if (klinePopup == null) {
            klinePopup = new TimeshareGearPopupWindow(getContext());
            klinePopup.setListener((position, label) -> {
                onUsGearSelected(position, label);
            });
        }
        klinePopup.setSelectedIndex(index);
        klinePopup.showAsDropDown(view);
    }

    /**
     * Builds a text-only radio button for the indicator groups: no button drawable, 6dp padding,
     * 10sp text and a colour selector for checked text.
     */
    private RadioButton createRadioButton(String text) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6));
        radioButton.setTextColor(ResourceUtils.getColorStateList(getContext(), R.color.selector_radiobutton_text_color));
        radioButton.setTextSize(10f);
        radioButton.setText(text);
        radioButton.setButtonDrawable(null);
        return radioButton;
    }

    private void refreshAdjust(boolean showLoading) {
        // The checked adjustment position is passed to loadKLine as the adjustment type.
        loadKLine(showLoading, adjustRadioGroup.getCurrentCheckedPosition());
    }

    /**
     * Shows the gear view. It marks the gear text selected and the minute text not, resolves
     * tsIndex through resolveTabIndex, and updates the label only for an index inside gearLabels.
     * The mapped session goes to the stall view when it has data, and to showDayChart. The
     * indicator scroll and chips are hidden in this view.
     */
    private void selectUsGear(int gear) {
        klineTabText.setSelected(true);
        tsTabText.setSelected(false);
        tsIndex = resolveTabIndex(gear);
        if (tsIndex >= 0 && tsIndex < gearLabels.size()) {
            klineTabText.setText(gearLabels.get(tsIndex));
        }
        int timeCategory = mapTabIndex(tsIndex);
        if (stallView != null && stallView.hasStallData()) {
            stallView.setQuoteSession(timeCategory);
        }
        showDayChart(1, timeCategory, true);
        targetScroll.setVisibility(GONE);
        chipDistributionLayout.setVisibility(GONE);
        refreshTickIcon();
    }

    /**
     * The type runs from 7 to 12, and klineTabIndex is type - 7. Each type shows k-line type type
     * - 6; for example, 9 gives klineTabIndex 2 and showDefaultKLine(3). Any other type changes no
     * chart.
     */
    private void selectKLineMini(int type) {
        tsTabText.setSelected(true);
        klineTabText.setSelected(false);
        klineTabIndex = type - 7;
        tsTabText.setText(minutePopup.getItem(klineTabIndex));
        switch (type) {
            case 7:
                showDefaultKLine(1);
                break;
            case 8:
                showDefaultKLine(2);
                break;
            case 9:
                showDefaultKLine(3);
                break;
            case 10:
                showDefaultKLine(4);
                break;
            case 11:
                showDefaultKLine(5);
                break;
            case 12:
                showDefaultKLine(6);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the stall view in both cases. true also hides the tick icon, while false keeps the
     * icon and shows the open image. hideTick passes true.
     */
    private void setTickVisible(boolean show) {
        if (stallView != null) {
            stallView.hide();
        }
        if (show) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setImageResource(R.drawable.ic_tick_open);
        }
    }

    /**
     * Options go to selectUsTab. For other stocks, both popup selectors are unmarked. Indexes 0
     * and 1 show the 1- and 5-cycle day charts, and 2 to 6 show k-line types 7, 8, 9, 10 and 12.
     * Any other index is treated as a minute chart type for selectKLineMini.
     */
    private void selectChartTab(int index) {
        if (stock != null && stock.isUSStockOpt()) {
            selectUsTab(index);
        } else {

            tsTabText.setSelected(false);
            klineTabText.setSelected(false);
            switch (index) {
                case 0:
                    showDefaultDayChart(1);
                    refreshTickIcon();
                    chipDistributionLayout.setVisibility(GONE);
                    break;
                case 1:
                    showDefaultDayChart(5);
                    hideTick();
                    chipDistributionLayout.setVisibility(GONE);
                    break;
                case 2:
                    showDefaultKLine(7);
                    break;
                case 3:
                    showDefaultKLine(8);
                    break;
                case 4:
                    showDefaultKLine(9);
                    break;
                case 5:
                    showDefaultKLine(10);
                    break;
                case 6:
                    showDefaultKLine(12);
                    break;
                default:
                    selectKLineMini(index);
                    break;
            }
        }
    }

    /**
     * Option tabs: 0 and 1 are the 1- and 5-cycle day charts, and 2 to 6 show k-line types 7, 1,
     * 2, 4 and 6. Other indexes do nothing.
     */
    private void selectUsTab(int index) {
        switch (index) {
            case 0:
                showDefaultDayChart(1);
                refreshTickIcon();
                break;
            case 1:
                showDefaultDayChart(5);
                hideTick();
                break;
            case 2:
                showDefaultKLine(7);
                break;
            case 3:
                showDefaultKLine(1);
                break;
            case 4:
                showDefaultKLine(2);
                break;
            case 5:
                showDefaultKLine(4);
                break;
            case 6:
                showDefaultKLine(6);
                break;
            default:
                break;
        }
    }

    private void refreshChipVisibility() {
        // Chip controls appear only for standard stock info. The checkbox is synced from chipOff.
        // For standard info the chip layout is shown only on tab 2 with chips on, and this branch
        // never hides it.
        if (!QuoteDisplayHelper.isStandardStockInfo(quoteInfo)) {
            chipCheckBox.setVisibility(GONE);
            chipDivider.setVisibility(GONE);
            chipDistributionLayout.setVisibility(GONE);
        } else {
            chipCheckBox.setVisibility(VISIBLE);
            chipDivider.setVisibility(VISIBLE);
            chipCheckBox.setChecked(!chipOff);
            if (getCurrentTab() == 2 && !chipOff) {
                chipDistributionLayout.setVisibility(VISIBLE);
            }
        }
    }

    private void refreshTickIcon() {
        // Shows or hides the stall view according to the saved flag. It always leaves the tick
        // icon visible, undoing hideTick.
        boolean showTick = SharedPrefsHolder.getSharedPrefs().getBoolean("key_show_tick", true);
        if (showTick) {
            stallView.showIfReady();
            logoView.setImageResource(R.drawable.ic_tick_close);
        } else {
            stallView.hide();
            logoView.setImageResource(R.drawable.ic_tick_open);
        }
        logoView.setVisibility(VISIBLE);
    }

    private void loadStockSettings() {
        // Reads the k-line settings into the charts. This must run after onBeforeRadioReset,
        // because it ends by checking the buttons that match the restored overlay and indicator
        // types.
        tabMenu = com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getKline();
        if (timeSharingView != null) {
            timeSharingView.setStock(stock);
            timeSharingView.setVolumeLabel(false);
            timeSharingView.setDrawEnable(true);
        }
        String chartType = tabMenu.getKLineChartType();
        kLineView.setKLineChartType(chartType);
        if (stock != null && stock.isUSStockOpt()) {
            String techType = tabMenu.getOptionTechChartType();
            // options default to the implied volatility chart
            if (techType == null) {
                techType = "iv";
                tabMenu.setOptionTechChartType("iv");
                tabMenu.save();
            }
            kLineView.setTechChartType(techType);
        } else {
            kLineView.setTechChartType(tabMenu.getTechChartType());
        }
        kLineView.setDrawEnable(true);
        adjustRadioGroup.setCheckedPos(com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getAdjusted().getAdjustedType());
        onRadioGroupsCleared();
        onTabsRebuilt();
    }

    private void refreshGearButton() {
        // Runs only while tsIndex is unresolved, for example -1 after resetGearVisibility. It
        // resolves the default gear and updates its label. It reloads the chart when the gear tab
        // is active and the saved "key_chat_ts_full" flag is false.
        if (tsIndex < 0) {
            int index = resolveTabIndex(-1);
            tsIndex = index;
            if (index >= 0 && index < gearLabels.size()) {
                klineTabText.setText(gearLabels.get(tsIndex));
            }
            if (tabLayout.getCurrentTab() == -2 && !SettingsCache.getSettings().getBoolean("key_chat_ts_full")) {
                refreshCurrentChart();
            }
        }
        // The gear text is marked selected exactly when the strip is at -2.
        klineTabText.setSelected(tabLayout.getCurrentTab() == -2);
    }

    private void refreshTimeSharingTab() {
        int currentTab = getCurrentTab();
        // The tick view is kept only for time-sharing tab 0 with stall data. Tab 1 and every other
        // case hide it.
        if (stallView.hasStallData() && currentTab >= 0 && currentTab <= 1) {
            if (currentTab == 0) {
                refreshTickIcon();
            } else {
                hideTick();
            }
        } else {
            hideTick();
        }
    }

    @Override
    protected void onRadioGroupsCleared() {
        // Checks the overlay button whose label equals the current type, ignoring case. The
        // channel key is first swapped for its display string, since the buttons carry display
        // text. When nothing matches, i ends at the child count and becomes -1, and the current
        // check is left untouched.
        String chartType = kLineView.getKLineChartType();
        if ("zaldavex_channel".equals(chartType)) {
            chartType = ResourceUtils.getString(R.string.zaldavex_channel);
        }
        int i;
        for (i = 0; i < primaryRadioGroup.getChildCount(); ++i) {
            CompoundButton child = (CompoundButton) primaryRadioGroup.getChildAt(i);
            if (chartType.equalsIgnoreCase(child.getText().toString())) {
                break;
            }
        }
        if (i >= primaryRadioGroup.getChildCount()) {
            i = -1;
        }
        if (i != -1) {
            primaryRadioGroup.setCheckedPos(i);
        }
    }

    @Override
    protected void onTabsRebuilt() {
        // Same search as onRadioGroupsCleared, run on the indicator group against the k-line's
        // tech chart type.
        int i;
        for (i = 0; i < secondaryRadioGroup.getChildCount(); ++i) {
            CompoundButton child = (CompoundButton) secondaryRadioGroup.getChildAt(i);
            if (kLineView.getTechChartType().equalsIgnoreCase(child.getText().toString())) {
                break;
            }
        }
        if (i >= secondaryRadioGroup.getChildCount()) {
            i = -1;
        }
        if (i != -1) {
            secondaryRadioGroup.setCheckedPos(i);
        }
    }

    @Override
    public void onStyleSelected(@NonNull
            DrawConfig config) {
        // Style, colour and config changes all go to the k-line when it is visible, and otherwise
        // to the time-sharing chart.
        if (isKLineVisible()) {
            kLineView.setDrawConfig(config);
        } else {
            timeSharingView.setDrawConfig(config);
        }
    }

    @Override
    public void onColorSelected(DrawConfig config) {
        if (isKLineVisible()) {
            kLineView.setDrawConfig(config);
        } else {
            timeSharingView.setDrawConfig(config);
        }
    }

    @Override
    protected void onBeforeRadioReset() {
        // Rebuilds both radio groups from the k-line tech settings. The channel overlay is added
        // only when QuoteFormatter enables the smart channel for the quote. Options get an IV
        // button first, so IV sits at index 0 ahead of the regular indicators. Labels are
        // upper-cased, which the check handlers undo.
        primaryRadioGroup.removeAllViewsInLayout();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> types = com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getKlineTech().getKLineChartTypes();
        for (String type : types) {
            if (QuoteFormatter.isSmartChannelEnabled(quoteInfo) || !ResourceUtils.getString(R.string.zaldavex_channel).equalsIgnoreCase(type)) {
                RadioButton radioButton = createRadioButton(type.toUpperCase());
                primaryRadioGroup.addView(radioButton, params);
            }
        }
        secondaryRadioGroup.removeAllViewsInLayout();
        if (stock != null && stock.isUSStockOpt()) {
            RadioButton radioButton = createRadioButton(ResourceUtils.getString(R.string.iv));
            secondaryRadioGroup.addView(radioButton, params);
        }
        List<String> techTypes = com.fentalor.stock.module.quote.view.kline.settings.KLineSettings.getKlineTech().getTechChartTypes();
        for (String type : techTypes) {
            RadioButton radioButton1 = createRadioButton(type.toUpperCase());
            secondaryRadioGroup.addView(radioButton1, params);
        }
    }

    @Override
    public void onEditText() {
        // Finishing a drawing before text editing goes to the active chart, checking the k-line
        // first.
        if (isKLineVisible()) {
            kLineView.finishDrawing();
        } else {
            timeSharingView.finishDrawing();
        }
    }

    @Override
    public void updateChipDistribution(double maxValue, double minValue, double maxPresent) {
        // Forwards the k-line's range values to the chip layout, if it exists.
        if (chipDistributionLayout != null) {
            chipDistributionLayout.setChartRange(maxValue, minValue, maxPresent);
        }
    }

    @Override
    public void onConfigChanged(@NonNull
            DrawConfig config) {
        if (isKLineVisible()) {
            kLineView.setDrawConfig(config);
        } else {
            timeSharingView.setDrawConfig(config);
        }
    }

    @Override
    protected void showDefaultKLine(int type) {
        // After the base switch, this reloads with the loading view, hides the tick and shows the
        // indicator scroll. Chips are shown only for k-line type 7 on standard stock info with
        // chips on; any other type hides them.
        super.showDefaultKLine(type);
        refreshAdjust(true);
        hideTick();
        targetScroll.setVisibility(VISIBLE);
        if (QuoteDisplayHelper.isStandardStockInfo(quoteInfo) && type == 7 && !chipOff) {
            chipDistributionLayout.setVisibility(VISIBLE);
            updateChipData();
        } else {
            chipDistributionLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onKLineScroll(int maxValueWidth) {
        // The chip layout height follows the width value reported by the scroll. While no
        // crosshair is shown, the chip date follows the last visible node.
        if (chipDistributionLayout != null) {
            chipDistributionLayout.updateChipHeight(maxValueWidth);
        }
        if (!kLineView.isCrossLineShowing()) {
            KLineSnapshot node = kLineView.getScreenEndNode();
            if (node != null) {
                if (node.time != lastScreenNodeId) {
                    lastScreenNodeId = node.time;
                    updateChipData();
                }
            }
        }
    }

    @Override
    protected void showDefaultDayChart(int cycle) {
        super.showDefaultDayChart(cycle);
        // The indicator scroll is hidden on day charts.
        targetScroll.setVisibility(GONE);
    }

    public void updateChipData() {
        // Requests chips only for a standard, non-grey stock on tab 2 with chips on. A missing
        // date (-1) becomes today's day timestamp, which is then kept in lastScreenNodeId. The
        // fixed 1 and the saved adjusted type are passed to loadChipData.
        if (!QuoteDisplayHelper.isStandardNotGrey(stock)) {
            return;
        }
        if (stock != null) {
            if (getCurrentTab() == 2 && !chipOff) {
                if (lastScreenNodeId == -1) {
                    lastScreenNodeId = DateUtils.toDayTimestamp(System.currentTimeMillis());
                }
                chipDistributionLayout.loadChipData(stock, lastScreenNodeId, 1, com.fentalor.stock.module.quote.view.kline.settings.SettingsStore.getAdjustedType());
            }
        }
    }

    protected void hideTick() {
        setTickVisible(true);
    }

    @Override
    protected int getTabCount() {
        // Plain US stocks count one more tab than the strip holds, because the gear selector acts
        // as tab 0. selectTabIndex compares saved types against this count.
        int size = tabLayout.getTabCount();
        if (QuoteDisplayHelper.isUsPlainStock(stock)) {
            return size + 1;
        } else {
            return size;
        }
    }

    public void resetChart() {
        // Reloads the chart first, then clears the chip date so the chip request uses today.
        refreshCurrentChart();
        lastScreenNodeId = -1;
        updateChipData();
    }

    public void saveSettings() {
        tabMenu.save();
    }

    @Override
    public void setStock2(Stock stock) {
        // Order matters. The buttons are rebuilt for the new stock before the settings are
        // restored and their checks set. The gear is then reset so the next quote resolves it.
        super.setStock2(stock);
        onBeforeRadioReset();
        loadStockSettings();
        resetGearVisibility();
    }

    public void selectTabIndex(int type, int gear) {
        // Restores a saved chart type. Types at or above getTabCount are minute or option k-line
        // types: options map 7, 8, 10 and 12 back to tabs 3 to 6 and anything else to 0, while
        // other stocks clear the strip to -1. Smaller types go to the strip directly, negative
        // ones become 0, and plain US stocks shift down by one with type 0 on the gear (-2).
        // Example: type 9 on a non-option stock, at or above the count, gives strip -1 and
        // selectChartTab(9).
        if (type >= getTabCount()) {
            if (stock.isUSStockOpt()) {
                switch (type) {
                    case 7:
                        type = 3;
                        break;
                    case 8:
                        type = 4;
                        break;
                    case 10:
                        type = 5;
                        break;
                    case 12:
                        type = 6;
                        break;
                    default:
                        type = 0;
                        break;
                }
                tabLayout.setCurrentTab(type);
            } else {
                tabLayout.setCurrentTab(-1);
            }
        } else {
            if (type < 0) {
                type = 0;
            }
            if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                if (type == 0) {
                    tabLayout.setCurrentTab(-2);
                } else {
                    tabLayout.setCurrentTab(type - 1);
                }
            } else {
                tabLayout.setCurrentTab(type);
            }
        }
        // Type 0 for a plain US stock shows the gear view, and selectUsGear resolves the given
        // gear.
        if (type == 0 && QuoteDisplayHelper.isUsPlainStock(stock)) {
            selectUsGear(gear);
        } else {
            selectChartTab(type);
        }
    }

    @Override
    public void onDelete() {
        // Delete from the draw tools calls undoDrawing on the active chart, checking the k-line
        // first.
        if (isKLineVisible()) {
            kLineView.undoDrawing();
        } else {
            timeSharingView.undoDrawing();
        }
    }

    public void release() {
        // Drops the k-line data, the chip date, the time-sharing price range, the signals and the
        // quote. No quote is held until setQuoteInfo is called again.
        if (kLineView != null) {
            kLineView.clearData();
        }
        lastScreenNodeId = -1;
        if (timeSharingView != null) {
            timeSharingView.resetPriceRange();
        }
        resetSignals();
        quoteInfo = null;
    }

    public void enterDrawMode() {
        // INVISIBLE rather than GONE keeps the draw icon's space, so the layout does not shift
        // while drawing.
        shapeSelectorLayout.showWithAnimation();
        showExitDrawLabel();
        drawImageView.setVisibility(INVISIBLE);
    }

    public void setDrawToolsLayout(DrawToolsLayout drawToolsLayout) {
        // Must be called before shapes are picked or continue-draw is toggled, because those
        // callbacks read its config directly.
        this.drawToolsLayout = drawToolsLayout;
    }

    @Override
    public void setGreyType(int type) {
        // The chart resets only on a real change, and before the base setter runs. Passing the
        // same type again only reaches the base.
        if (greyType != type) {
            greyType = type;
            resetChart();
        }
        super.setGreyType(type);
    }

    public void setOnDrawStatusChangeListener(OnDrawStatusChangeListener listener) {
        drawStatusListener = listener;
    }

    public void setOnSelectShapeListener(ShapeSelectorLayout.ShapeSelectListener listener) {
        selectShapeListener = listener;
    }

    @Override
    public void setQuoteInfo(QuoteInfo quoteinfo) {
        // Each new quote refreshes the tick, the chip controls and the gear, in that order.
        // refreshGearButton may reload the chart while the gear is still unresolved.
        super.setQuoteInfo(quoteinfo);
        refreshTimeSharingTab();
        refreshChipVisibility();
        refreshGearButton();
    }

    public void setTabLayoutEnable(boolean enable) {
        // Disabled while a shape is being drawn and re-enabled when the shape selector hides.
        klineTabText.setEnabled(enable);
        tabLayout.setEnabled(enable);
        tsTabText.setEnabled(enable);
    }

    public KLineView getKLineView() {
        return kLineView;
    }

    /**
     * A change of the market status (e.g. pre-market to intraday) resolves the US gear again with
     * the next quote.
     */
    public void updateMarketStatus(int status) {
        // Only a real change resets the gear. Since marketStatus starts at -1, the first call with
        // any other status does.
        if (marketStatus != status) {
            marketStatus = status;
            resetGearVisibility();
        }
    }
}
