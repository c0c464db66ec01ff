/*
 * Builds a multi-day minute chart from pieces added per day and per session state, and reports
 * which sessions are present. Days live in a TreeMap keyed by the caller's day key, so iteration
 * runs from lowest key to highest. Each day is a SparseArray from session state to its minute
 * list, which also keeps its keys ascending. Readers reach a day by position or by key. copyData
 * deep-copies both levels, so a clone can be appended to without touching the source lists.
 */
package com.yx.quote.domainmodel.stream;

import android.util.SparseArray;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Time-sharing chart by trading session over several days. Each day holds its minutes per
 * session state: 0 regular, 1 and 2 the grey (dark pool) sessions, 4 pre-market, 5 after hours,
 * 6 after hours of a half day.
 */
public class TimeSharingProStream extends SubscribableStream {
    private final StockID id;
    private final int days;
    private final int scene;
    private int session;
    private int price_base;
    private TreeMap<Integer, TimeSharingBean> dayBeans = new TreeMap<>();

    public TimeSharingProStream(String market, String code, int days, int scene) {
        // The short form asks for session 1 and quoteLevel 2.
        this(new StockID(market, code), days, 1, scene, 2);
    }

    public TimeSharingProStream(StockID id, int days, int session, int scene, int quoteLevel) {
        this.id = id;
        this.days = days;
        this.session = session;
        this.scene = scene;
        this.quoteLevel = quoteLevel;
    }

    public StockID getId() {
        return id;
    }

    public int getDays() {
        return days;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    /**
     * Adds the minutes of one session state to the day keyed by key.
     */
    public void addData(int key, int state, List<TimeSharingData> datas) {
        // The first call for a key creates the day. The first call for a state copies datas into a
        // fresh list, and later calls for that state append to it, so adding the same minutes
        // twice stores them twice. datas must not be null, because both the copy and addAll would
        // throw.
        TimeSharingBean bean = dayBeans.get(key);
        if (bean == null) {
            bean = new TimeSharingBean();
            dayBeans.put(key, bean);
        }
        List<TimeSharingData> list = bean.get(state);
        if (list == null) {
            bean.put(state, new ArrayList<>(datas));
        } else {
            list.addAll(datas);
        }
    }

    public int getDataOfDays() {
        return dayBeans.size();
    }

    /**
     * The day at that position (oldest first), or else the day whose key it is.
     */
    public TimeSharingBean getTimeSharingBean(int index) {
        // Positions take precedence over keys. With day keys 5, 7 and 9, index 1 gives day 7 and
        // index 2 gives day 9 by position. Index 9 falls outside 0..2 and gives day 9 by key, and
        // index 4 gives null.
        if (index >= 0 && index < dayBeans.size()) {
            int i = 0;
            for (TimeSharingBean bean : dayBeans.values()) {
                if (i++ == index) {
                    return bean;
                }
            }
        }
        return dayBeans.get(index);
    }

    /**
     * All minutes of the day at that position, session by session.
     */
    public List<TimeSharingData> getTimeSharingSimpleList(int index) {
        List<TimeSharingData> list = new ArrayList<>();
        TimeSharingBean bean = getTimeSharingBean(index);
        if (bean != null) {
            // SparseArray keeps states sorted, so minutes are concatenated in state order 0, 1, 2,
            // 4, 5, 6. When there is no bean the result is an empty list.
            for (int i = 0; i < bean.size(); i++) {
                list.addAll(bean.valueAtIndex(i));
            }
        }
        return list;
    }

    private boolean hasState(int state) {
        // Returns true as soon as any one day holds the state, even if other days lack it.
        for (TimeSharingBean bean : dayBeans.values()) {
            if (bean.indexOfKey(state) >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isUsPreSessionData() {
        return hasState(4);
    }

    public boolean isUsAfterSessionData() {
        return hasState(5) || hasState(6);
    }

    public boolean isUsAllSessionData() {
        // Both conditions may be satisfied by different days.
        return isUsPreSessionData() && isUsAfterSessionData();
    }

    public boolean hasUsHalfAfterData() {
        return hasState(6);
    }

    public boolean hasDarkPollData() {
        return hasState(1);
    }

    public boolean hasDarkPollHalfData() {
        return hasState(2);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        TimeSharingProStream other = (TimeSharingProStream) stream;
        session = other.session;
        price_base = other.price_base;
        // A new map with cloned beans means later addData calls on either stream leave the other's
        // lists untouched. The TimeSharingData elements themselves are still shared.
        dayBeans = new TreeMap<>();
        for (Map.Entry<Integer, TimeSharingBean> entry : other.dayBeans.entrySet()) {
            dayBeans.put(entry.getKey(), entry.getValue().clone());
        }
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        if (stream instanceof TimeSharingProStream) {
            TimeSharingProStream other = (TimeSharingProStream) stream;
            // session and quoteLevel are left out here but appear in getKeyValue, so streams with
            // different keys can still exchange data through copyData.
            return id.equalsId(other.id) && days == other.days && isSubscribe == other.isSubscribe;
        }
        return false;
    }

    @Override
    public String getKeyValue() {
        return "TimeSharingProStream->" + id.getKey() + ":" + days + ":" + session + ":" + quoteLevel + ":" + isSubscribe;
    }

    @Override
    public DomainModelStream clone() {
        TimeSharingProStream stream = new TimeSharingProStream(id, days, session, scene, quoteLevel);
        // Set before copyData because equals compares the subscribe flag. Otherwise a subscribed
        // stream would clone without its days.
        stream.setSubscribe(isSubscribe);
        stream.copyData(this);
        return stream;
    }

    /**
     * The minutes of one day, by session state.
     */
    public static class TimeSharingBean extends SparseArray<List<TimeSharingData>> {
        public List<TimeSharingData> valueAtIndex(int index) {
            return valueAt(index);
        }

        @Override
        public TimeSharingBean clone() {
            TimeSharingBean bean = new TimeSharingBean();
            for (int i = 0; i < size(); i++) {
                // Each list is copied but its elements are not, so the clone can grow or shrink
                // its lists independently.
                bean.put(keyAt(i), new ArrayList<>(valueAt(i)));
            }
            return bean;
        }
    }
}
