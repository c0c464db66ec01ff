/*
 * Holds time-sharing minutes as a grid of getDayCount rows (days) by timeNodes.length slots
 * (session minutes), filled from requested or pushed streams. A requested stream rebuilds the grid
 * through setDays. A pushed one is split by date and merged day by day through mergeDay. Both
 * paths go through fill, which places each minute by its HHmm. The methods that change points are
 * synchronized, loaded and dataReady are volatile, and nodes is reassigned with points every time,
 * so both name the same rows.
 */
package com.fentalor.stock.module.quote.view.ts_chart.chart.data;

import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The minutes of a time-sharing chart, one row per day (one day here) and one slot per trading
 * minute of the sessions (timeNodes, HHmm); a slot without a minute is null. Point times are
 * yyyyMMddHHmm.
 */
public class ChartData {
    public final Stock stock;
    public final int periodType;
    public int precision;
    /**
     * Set after any stream is added, even one with no minutes; dataReady instead tells whether
     * some slot holds a point.
     */
    public volatile boolean loaded;
    public volatile boolean dataReady;
    public final int[] timeNodes;
    public TimeSharingPoint[][] points;
    /** The rows the price line is drawn from: the same rows as points. */
    public TimeSharingPoint[][] nodes;

    public ChartData(Stock stock, int periodType) {
        this.stock = stock;
        this.periodType = periodType;
        precision = TimeSharingConfig.getPriceScale(stock);
        timeNodes = TimeSharingConfig.getSessionTimes(stock, periodType);
        // The grid size is fixed here; getDayCount is called from this constructor, so an override
        // runs before its own class's fields are initialised.
        points = new TimeSharingPoint[getDayCount()][timeNodes.length];
        nodes = points;
    }

    /** Number of days shown. */
    protected int getDayCount() {
        return 1;
    }

    /** A requested list replaces the days shown; a pushed one updates their minutes. */
    public synchronized void addStream(TimeSharingStream stream) {
        // Each stream's price base replaces the scale taken from the stock in the constructor.
        precision = stream.getPrice_base();
        List<List<TimeSharingData>> days = splitDays(stream.getDatas());
        if (stream.isRequestSource()) {
            setDays(days);
        } else {
            for (List<TimeSharingData> day : days) {
                mergeDay(day);
            }
        }
        loaded = true;
    }

    public synchronized void addProStream(TimeSharingProStream stream) {
        precision = stream.getPrice_base();
        List<List<TimeSharingData>> days = new ArrayList<>();
        for (int i = 0; i < stream.getDataOfDays(); i++) {
            List<TimeSharingData> day = stream.getTimeSharingSimpleList(i);
            // Null or empty days are dropped, since mergeDay reads the first minute of its day.
            if (day != null && !day.isEmpty()) {
                days.add(day);
            }
        }
        if (stream.isRequestSource()) {
            setDays(days);
        } else {
            for (List<TimeSharingData> day : days) {
                mergeDay(day);
            }
        }
        loaded = true;
    }

    /** Puts each event on the point of its minute. */
    public synchronized void addOrderEvents(QuoteEventsResponse response) {
        for (QuoteEventsResponse.ListBean bean : response.getListBeans()) {
            // Event times may carry seconds and milliseconds; toMinute cuts them to yyyyMMddHHmm
            // to match point.time.
            long minute = toMinute(bean.getLatestTime());
            // Every event is compared with every point, and a later event for the same minute
            // replaces an earlier one.
            for (TimeSharingPoint[] day : points) {
                for (TimeSharingPoint point : day) {
                    if (point != null && point.time == minute) {
                        point.quoteEvent = bean;
                    }
                }
            }
        }
    }

    public int getNodeCount(int periodType) {
        return TimeSharingConfig.countSessionMinutes(stock, periodType);
    }

    public int getDayNodeCount(int periodType, int day) {
        return getNodeCount(periodType);
    }

    public int[][] getSessionsOfDay(int day) {
        return TimeSharingConfig.getSessions(stock, periodType);
    }

    /** The newest minute of the newest day that has one. */
    public TimeSharingPoint getLastNode() {
        // Scans from the newest row back, so an empty newest row falls back to the day before it.
        for (int day = points.length - 1; day >= 0; day--) {
            TimeSharingPoint point = getLastPointOfDay(day);
            if (point != null) {
                return point;
            }
        }
        return null;
    }

    public TimeSharingPoint getLastPoint() {
        return getLastNode();
    }

    public TimeSharingPoint getLastPointOfDay(int day) {
        if (day < 0 || day >= points.length) {
            return null;
        }
        for (int i = points[day].length - 1; i >= 0; i--) {
            if (points[day][i] != null) {
                return points[day][i];
            }
        }
        return null;
    }

    /** The last getDayCount() days of the list, oldest first. */
    private void setDays(List<List<TimeSharingData>> days) {
        TimeSharingPoint[][] rows = new TimeSharingPoint[getDayCount()][timeNodes.length];
        // Only the newest rows.length days are kept: with 1 row and 3 days, first is 2 and only
        // the last day fills row 0. Fewer days than rows fill the first rows and leave the later
        // ones empty.
        int first = Math.max(0, days.size() - rows.length);
        for (int i = first; i < days.size(); i++) {
            fill(rows[i - first], days.get(i));
        }
        points = rows;
        nodes = rows;
        // False when no minute found a slot, for example when every time falls outside timeNodes.
        dataReady = getLastNode() != null;
    }

    /** Minutes of the newest day update it; those of a later day start a new day. */
    private void mergeDay(List<TimeSharingData> day) {
        TimeSharingPoint last = getLastNode();
        // Dividing by 10000 drops HHmm and leaves the yyyyMMdd of the day's first minute.
        long date = day.get(0).getTime() / 10000;
        // A day later than the newest point shifts every row up by one, drops the oldest and
        // appends an empty row; with a single row, that row is simply replaced.
        if (last != null && date > last.time / 10000) {
            TimeSharingPoint[][] rows = new TimeSharingPoint[points.length][];
            System.arraycopy(points, 1, rows, 0, points.length - 1);
            rows[rows.length - 1] = new TimeSharingPoint[timeNodes.length];
            points = rows;
            nodes = rows;
        }
        // The minutes go into the newest row whose last point has the same date; if no row has it,
        // the last row is used.
        int row = points.length - 1;
        for (int d = points.length - 1; d >= 0; d--) {
            TimeSharingPoint point = getLastPointOfDay(d);
            if (point != null && point.time / 10000 == date) {
                row = d;
                break;
            }
        }
        fill(points[row], day);
        dataReady = getLastNode() != null;
    }

    private void fill(TimeSharingPoint[] row, List<TimeSharingData> day) {
        for (TimeSharingData data : day) {
            // time % 10000 is the HHmm of the minute; a minute that is not in timeNodes is
            // dropped.
            int slot = indexOfMinute((int) (data.getTime() % 10000));
            if (slot >= 0) {
                // A minute already in the slot is replaced, so a pushed update of the same minute
                // overwrites it.
                row[slot] = new TimeSharingPoint(data, data.getPclose());
            }
        }
    }

    private int indexOfMinute(int hhmm) {
        for (int i = 0; i < timeNodes.length; i++) {
            if (timeNodes[i] == hhmm) {
                return i;
            }
        }
        return -1;
    }

    private static List<List<TimeSharingData>> splitDays(List<TimeSharingData> datas) {
        List<List<TimeSharingData>> days = new ArrayList<>();
        if (datas == null) {
            return days;
        }
        long date = -1;
        for (TimeSharingData data : datas) {
            // A new group starts whenever the date changes, so minutes of one date that are not
            // adjacent in the list end up in separate groups.
            if (data.getTime() / 10000 != date) {
                date = data.getTime() / 10000;
                days.add(new ArrayList<>());
            }
            days.get(days.size() - 1).add(data);
        }
        return days;
    }

    /** An event time (yyyyMMddHHmmssSSS or yyyyMMddHHmm) as the minute of a point. */
    private static long toMinute(long time) {
        // Divides by 10 until at most twelve digits remain: a yyyyMMddHHmmssSSS time (17 digits)
        // loses five and becomes yyyyMMddHHmm, while a twelve-digit time is kept as it is.
        while (time > 999999999999L) {
            time /= 10;
        }
        return time;
    }
}
