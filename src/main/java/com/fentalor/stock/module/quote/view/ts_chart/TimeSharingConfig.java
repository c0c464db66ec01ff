/*
 * Static configuration for the intraday time-sharing chart: colors loaded once from resources, and
 * trading-session tables written as HHmm start/end pairs. getSessionType and getSessionTypeAt turn
 * a data stream into an integer session code, getSessions picks a table from the stock's market
 * and that code, and countSessionMinutes and getSessionTimes expand the table into an axis length
 * or a per-minute list of HHmm values. The two expansions use the same minute arithmetic, so
 * getSessionTimes can size its array from countSessionMinutes. initResources must run before the
 * color getters, which otherwise return 0 or null.
 */
package com.fentalor.stock.module.quote.view.ts_chart;

import android.content.Context;
import android.content.res.Resources;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.DateUtils;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;

public class TimeSharingConfig extends KLineStyle {

    /**
     * Static colors that hold 0 or null until initResources assigns them.
     */
    private static int priceLineColor;
    private static int avgLineColor;
    private static int priceLineShadowColor;
    private static int[] lineGradientColors;
    private static int usLightBgColor;

    private static int usDashLineColor;

    /**
     * Initializes the parent style first, then reads colors partly through Resources and partly
     * through ResourceUtils.
     */
    public static void initResources(Context context) {
        KLineStyle.initResources(context);
        Resources res = context.getResources();
        priceLineColor = res.getColor(R.color.timesharingPriceLineColor);
        avgLineColor = res.getColor(R.color.timesharingAvgLineColor);
        priceLineShadowColor = res.getColor(R.color.timesharingPirceLineShadowColor);
        lineGradientColors = new int[]{ResourceUtils.getColor(R.color.line_start_color),
                ResourceUtils.getColor(R.color.line_end_color)};
        usLightBgColor = ResourceUtils.getColor(R.color.us_ts_light_color_bg);
        usDashLineColor = ResourceUtils.getColor(R.color.us_dash_line_color);
    }

    /**
     * Each row is {start, end} in HHmm, both ends inclusive; here 9:30–11:30 and 13:00–15:00.
     */
    public static final int[][] defaultSessions = new int[][]{
            {930, 1130},
            {1300, 1500},
    }; // [[start, end], [start, end]]

    public static final int[][] stmGemSessions = new int[][]{
            {930, 1130},
            {1300, 1530},
    }; // [[start, end], [start, end]]

    public static final int[][] hkSessions = new int[][]{
            {930, 1200},
            {1300, 1600},
    }; // [[start, end], [start, end]]

    /**
     * The two segments meet at 1245; where one segment's end equals the next one's start, that
     * minute is counted only once.
     */
    public static final int[][] indexOptionSessions = new int[][]{
            {930, 1245},
            {1245, 1615},
    }; // [[start, end], [start, end]]

    public static final int[][] usSessions = new int[][]{
            {930, 1245},
            {1245, 1600},
    }; // [[start, end], [start, end]]

    public static final int[][] usPreSessions = new int[][]{
            {400, 645},
            {645, 930},
    }; // [[start, end], [start, end]]

    public static final int[][] usAfterSessions = new int[][]{
            {1600, 1800},
            {1800, 2000},
    }; // [[start, end], [start, end]]

    /**
     * Single-segment tables: the whole chart is one continuous span.
     */
    public static final int[][] usAfterHalfSessions = new int[][]{
            {1300, 1700},
    };

    public static final int[][] usAllSessions = new int[][]{
            {400, 930},
            {930, 1200},
            {1200, 1600},
            {1600, 2000},
    };

    public static final int[][] usAllHalfSessions = new int[][]{
            {400, 930},
            {930, 1300},
            {1300, 1700},
    };

    public static final int[][] hkDarkPollSessions = new int[][]{
            {1615, 1830},
    };

    public static final int[][] hkDarkPollHalfSessions = new int[][]{
            {1415, 1630},
    };

    /**
     * 按时间段展开的每分钟时间点（HHmm），相邻时间段的衔接点只计一次
     */
    public static int[] getSessionTimes(Stock stock, int sessionType) {
        // For usSessions the first segment gives 196 minutes (570 to 765) and the second starts at
        // 766 because 1245 repeats, giving 195, so 391 entries in all.
        int[][] sessions = getSessions(stock, sessionType);
        int[] times = new int[countSessionMinutes(stock, sessionType)];
        int index = 0;
        for (int i = 0; i < sessions.length; ++i) {
            // HHmm to minutes since midnight: 930 becomes 9*60+30 = 570.
            int begin = (sessions[i][0] / 100) * 60 + (sessions[i][0] % 100);
            int end = (sessions[i][1] / 100) * 60 + (sessions[i][1] % 100);
            // Skips the start minute when it equals the previous segment's end, matching
            // sumSessionMinutes so the array is filled exactly.
            if (i > 0 && sessions[i][0] == sessions[i - 1][1]) ++begin;
            for (int minute = begin; minute <= end; ++minute) {
                // Back to HHmm: minute 766 becomes 12*100+46 = 1246.
                times[index++] = minute / 60 * 100 + minute % 60;
            }
        }
        return times;
    }

    public static int getAvgLineColor() {
        return TimeSharingConfig.avgLineColor;
    }

    public static int getPriceScale(Stock stock) {
        return QuoteFormatter.getPriceScale(stock);
    }

    public static int getPriceLineColor() {
        return TimeSharingConfig.priceLineColor;
    }

    public static int getPriceLineShadowColor() {
        return TimeSharingConfig.priceLineShadowColor;
    }

    public static int[] getLineGradientColors() {
        // Returns the shared static array itself, so writes by a caller change it for every chart.
        return lineGradientColors;
    }

    public static String formatTime(long time) {
        // Keeps the last four digits as HHmm; a value ending in 0935 is formatted as "9:35" before
        // conversion.
        time %= 10000; // drop date
        String format = String.format("%d:%02d", time / 100, time % 100);
        return DateUtils.convertFormat(format, "HH:mm", "HH:mm");
    }

    public static String formatDate(long time) {
        // Drops the HHmm part, then keeps the next four digits as MMdd and formats them as
        // "MM-dd".
        time = (time / (long) 10000) % (long) 10000;
        String format = String.format("%02d-%02d", time / 100, time % 100);
        return DateUtils.convertFormat(format, "MM-dd", "MM-dd");
    }

    /**
     * 获取当前分时的会话类型
     */
    public static int getSessionType(TimeSharingProStream stream) {
        // Checks run in this order and return codes that getSessions understands: 7/71 full US
        // day, 4 pre-market, 5/6 after-hours, 1/2 HK dark pool, 0 regular.
        if (stream.isUsAllSessionData()) { // 四段式
            if (stream.getDays() == 1 && stream.hasUsHalfAfterData()) { // 四段式，单日且为半收盘
                return 71;
            }
            return 7;
        } else if (stream.isUsPreSessionData()) {
            return 4;
        } else if (stream.isUsAfterSessionData()) {
            if (stream.hasUsHalfAfterData()) { // 半收盘
                return 6;
            }
            return 5;
        } else if (stream.hasDarkPollData()) {
            return 1;
        } else if (stream.hasDarkPollHalfData()) {
            return 2;
        }
        return 0;
    }

    /**
     * 获取指定时间点的会话类型
     */
    public static int getSessionTypeAt(TimeSharingProStream stream, int time) {
        // A non-positive time means no specific point, so the stream-wide type is used.
        if (time <= 0) return getSessionType(stream);
        if (stream.isUsAllSessionData()) {
            TimeSharingProStream.TimeSharingBean bean = stream.getTimeSharingBean(time);
            // For full-day US data, a bean at this time holding key 6 selects the half-day table
            // 71; a missing bean gives 7.
            boolean halfAfter = bean != null && bean.indexOfKey(6) >= 0;
            if (halfAfter)
                return 71;
            return 7;
        }
        return getSessionType(stream);
    }

    /**
     * 获取分时时间轴 长度
     */
    public static int countSessionMinutes(Stock stock, int sessionType) {
        return sumSessionMinutes(getSessions(stock, sessionType));
    }

    /**
     * @param sessions 二维数据表示分时时间段选项
     */
    public static int sumSessionMinutes(int[][] sessions) {
        // Inclusive minute count with shared boundaries counted once; defaultSessions gives 121 +
        // 121 = 242.
        int total = 0;
        for (int i = 0; i < sessions.length; ++i) {
            long begin = (sessions[i][0] / 100) * 60 + (sessions[i][0] % 100);
            long end = (sessions[i][1] / 100) * 60 + (sessions[i][1] % 100);
            if (i > 0 && sessions[i][0] == sessions[i - 1][1]) ++begin;
            total += (end - begin + 1);
        }
        return total;
    }

    public static int[][] getDefaultSessions(Stock stock) {
        return getSessions(stock, 0);
    }

    /**
     * HK is tested before US, and only HK and US stocks use sessionType; STM/GEM and all others,
     * including a null stock, ignore it.
     */
    public static int[][] getSessions(Stock stock, int sessionType) {
        if (stock != null) {
            if (stock.isHKStock()) {
                if (sessionType == 1) {
                    return hkDarkPollSessions;
                } else if (sessionType == 2) {
                    return hkDarkPollHalfSessions;
                }
                return hkSessions;
            } else if (stock.isUSStock() || stock.isUSStockOpt()) {
                if (sessionType == 4) {
                    return usPreSessions;
                } else if (sessionType == 5) {
                    return usAfterSessions;
                } else if (sessionType == 6) {
                    return usAfterHalfSessions;
                } else if (sessionType == 71) {
                    return usAllHalfSessions;
                } else if (sessionType == 7) {
                    return usAllSessions;
                }
                // Session codes not listed above fall through here: options whose underlying is an
                // index stock use indexOptionSessions, everything else the regular US table.
                if (stock.getOptionInfo() != null
                        && stock.getOptionInfo().getRelative_stock() != null
                        && stock.getOptionInfo().getRelative_stock().isIndexStock())
                    return indexOptionSessions;
                return usSessions;
            } else if (stock.isStmStock() || stock.isGemStock()) {
                return stmGemSessions;
            }
        }
        return defaultSessions;
    }

    /**
     * 美股分时 虚线颜色
     */
    public static int getDashLineColor() {
        return usDashLineColor;
    }

    public static int getUsLightBgColor() {
        return usLightBgColor;
    }

    public static boolean isNonIndexStock(Stock stock) {
        // True for a null stock, a non-HS stock, or an HS stock whose type1 is not 4.
        return stock == null
                || !stock.isHSStock()
                || stock.getType1() != 4;
    }
}
