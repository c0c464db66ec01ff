package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.view.ChartSettingDialog;
import com.fentalor.stock.module.quote.view.kline.settings.config.KLineConfig;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * The chart type tabs shared by the portrait and landscape detail charts. Chart types: 0 one-day
 * and 1 five-day time-sharing, 2 to 6 day, week, month, quarter and year K-lines, 7 and up minute
 * K-lines. The tab row holds types 0 to 6 (US plain stocks from 1, their one-day chart being the
 * session tab -2; US options 0 to 2 and the minute types 7, 8, 10 and 12); the minute tab (-1)
 * sits outside the row.
 */
public abstract class BaseStockChartView extends StockChartBaseView {
    private static final int[] OPTION_TYPES = {0, 1, 2, 7, 8, 10, 12};

    protected KLineConfig kLineSettings;
    protected KLineConfig tabMenu;
    protected ChartTabLayout tabLayout;
    /** Holds the time-sharing chart and, once shown, the K-line chart. */
    protected ViewGroup chartContainer;
    protected ImageView logoView;
    protected MyRadioGroup primaryRadioGroup;
    protected MyRadioGroup secondaryRadioGroup;
    protected BaseStallView stallView;
    protected TextView tsTabText;
    protected TextView klineTabText;
    protected MinutePopup minutePopup;
    protected TimeshareGearPopupWindow klinePopup;
    protected ChartSettingDialog chartSettingDialog;
    /** The stock the K-line view was last given. */
    private Stock kLineStock;
    /** Selected US session (index of the session gears), -1 until one is resolved. */
    protected int tsIndex = -1;
    /** Selected minute period, as an offset from chart type 7, -1 until one is picked. */
    protected int klineTabIndex = -1;
    protected boolean tabsReady;

    public BaseStockChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStockChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void bindEvents() {
    }

    /** The tab titles depend on the stock's market, which is known only here. */
    @Override
    public void setStock2(Stock stock) {
        super.setStock2(stock);
        if (tabLayout != null && this.stock != null) tabLayout.setTabData(getTabEntity());
    }

    /**
     * The quote reaches the trades panel beside the chart: its prices and whether it shows, and the
     * market status, whose first value loads the panel's selected tab (a new status loads it again).
     */
    @Override
    public void setQuoteInfo(QuoteInfo quoteInfo) {
        super.setQuoteInfo(quoteInfo);
        if (stallView != null && quoteInfo != null) {
            stallView.setFiveStall(quoteInfo);
            stallView.setStallLevel(quoteInfo.getMarket_status_info() == null ? 0 : quoteInfo.getMarket_status_info().getStatus());
        }
    }

    /** The tab row for the current stock, titled by chart type. */
    protected ArrayList<CustomTabEntity> getTabEntity() {
        String[] names = getResources().getStringArray(R.array.chart_type_names);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        if (stock != null && stock.isUSStockOpt()) {
            for (int type : OPTION_TYPES) tabs.add(new TabEntity(names[type]));
        } else {
            for (int type = QuoteDisplayHelper.isUsPlainStock(stock) ? 1 : 0; type <= 6; type++) {
                tabs.add(new TabEntity(names[type]));
            }
        }
        return tabs;
    }

    protected int getTabCount() {
        return tabLayout == null ? 0 : tabLayout.getTabCount();
    }

    /** The chart type of the selected tab. */
    public int getCurrentTab() {
        int tab = tabLayout == null ? 0 : tabLayout.getCurrentTab();
        if (tab == -2) return 0;
        if (tab == -1) return 7 + Math.max(klineTabIndex, 0);
        if (stock != null && stock.isUSStockOpt()) return tab < OPTION_TYPES.length ? OPTION_TYPES[tab] : 0;
        return QuoteDisplayHelper.isUsPlainStock(stock) ? tab + 1 : tab;
    }

    /**
     * A valid session gear stays as it is; -1 (or any other out-of-range value) resolves to the
     * session the quote is in: pre-market 0, after hours 2, else intraday 1.
     */
    protected int resolveTabIndex(int gear) {
        int count = getResources().getStringArray(R.array.ts_gears_array).length;
        if (gear >= 0 && gear < count) return gear;
        if (quoteInfo != null && quoteInfo.isSimpleQuotePreHours()) return 0;
        if (quoteInfo != null && quoteInfo.isSimpleQuoteAfterHours()) return 2;
        return 1;
    }

    public int getTsIndex() {
        return tsIndex;
    }

    /** Session type of a session gear (tick and time-sharing session codes): pre 2, intraday 1, after 3, all day 0. */
    protected int mapTabIndex(int gear) {
        switch (gear) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /** Shows the time-sharing chart of days days of one session and requests it. */
    protected void loadSessionTimeSharing(int days, int session, boolean showLoading) {
        kLineView.setVisibility(GONE);
        timeSharingView.setVisibility(VISIBLE);
        timeSharingView.setDays(days);
        requestTimeSharingData(days, session, showLoading);
    }

    /** Shows the time-sharing chart of days days and requests it when needReset. */
    protected void loadTimeSharing(int days, boolean needReset, boolean showLoading) {
        kLineView.setVisibility(GONE);
        timeSharingView.setVisibility(VISIBLE);
        timeSharingView.setDays(days);
        requestTimeSharingIfNeeded(days, needReset, showLoading);
    }

    /** Forgets the K-line paging, so the next load starts from the newest bars again. */
    protected void resetLoadState() {
        kLineStream = null;
        hasFullKLineData = true;
        resetSignals();
    }

    /** Switches to the K-line chart of the given type (adding it to the chart container on first use); the subclass loads it. */
    protected void showKLine(int type, boolean animate) {
        timeSharingView.setVisibility(GONE);
        if (kLineView.getParent() == null && chartContainer != null) {
            chartContainer.addView(kLineView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        kLineView.setVisibility(VISIBLE);
        // Another period's bars are dropped, so the new period loads from the newest bar.
        if (kLineView.getKLineType() != type) {
            kLineView.clearData();
            kLineStock = null;
            kLineView.setKLineType(type);
            resetLoadState();
        }
        // The K-line gets the stock when first shown (setStock2 only reaches the chart on screen).
        if (stock != null && kLineStock != stock) {
            kLineStock = stock;
            kLineView.setStock(stock);
        }
    }

    protected void showDefaultKLine(int type) {
        showKLine(type, true);
    }

    /** Shows the time-sharing chart: dayType 5 the five days, else one day, of session type gearType when not negative. */
    protected void showDayChart(int dayType, int gearType, boolean animate) {
        if (dayType != 5 && gearType >= 0) {
            loadSessionTimeSharing(1, gearType, animate);
        } else {
            loadTimeSharing(dayType == 5 ? 5 : 1, true, animate);
        }
    }

    /** type is the number of days shown, 1 or 5. */
    protected void showDayChartWithDefault(int type, boolean animate) {
        showDayChart(type, -1, animate);
    }

    protected void showDefaultDayChart(int cycle) {
        showDayChartWithDefault(cycle, true);
    }

    /** Hooks around the rebuild of the K-line and indicator radio groups. */
    protected void onBeforeRadioReset() {
    }

    protected void onRadioGroupsCleared() {
    }

    protected void onTabsRebuilt() {
    }

    public static class TabEntity implements CustomTabEntity {
        private final String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
