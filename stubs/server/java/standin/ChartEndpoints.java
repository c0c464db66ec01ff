// Stand-in for the broker's quote data service as the charts read it: intraday time-sharing
// minutes (one day or five, plain and by session), chip (cost) distribution, K-line events and the
// smart-channel right and signals. Prices are fixed-point by the instrument's priceBase, rates in
// hundredths of a percent, times yyyyMMddHHmmssSSS, as the quote engine's response beans read them.
// Minutes are computed from the instrument (previous close to last price) and its K-line history;
// events come from the seed key "chartEvents" (placed a number of trading days before today).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChartEndpoints implements Endpoints {
    static final int[][] HK_SESSIONS = {{930, 1200}, {1300, 1600}};
    private static final int[][] US_SESSIONS = {{930, 1600}};
    private static final int[][] HS_SESSIONS = {{930, 1130}, {1300, 1500}};

    @Override
    public void register(Router router, Store store) {
        router.get("/quotes-dataservice-app/api/v3/timesharing", r -> {
            JsonObject i = store.instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonArray list = new JsonArray();
            for (Day day : days(i, r.paramInt("days", 1))) list.addAll(day.points);
            JsonObject data = new JsonObject();
            data.addProperty("priceBase", priceBase(i));
            data.add("list", list);
            return data;
        });
        router.get("/quotes-dataservice-app/api/v3-1/timesharing", r -> {
            JsonObject i = store.instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonArray list = new JsonArray();
            for (Day day : days(i, r.paramInt("days", 1))) {
                JsonObject session = new JsonObject();
                session.addProperty("date", day.date);
                session.addProperty("state", 0);
                session.add("list", day.points);
                list.add(session);
            }
            JsonObject data = new JsonObject();
            data.addProperty("priceBase", priceBase(i));
            data.add("list", list);
            return data;
        });
        router.get("/quotes-dataservice-app/api/v1/positioncost", r -> {
            JsonObject i = instrumentById(store, r.param("id", ""));
            if (i == null) return Reply.error(404001, "no such security");
            return chips(i, r.paramInt("count", 1), r.paramLong("nextPageRef", 0), r);
        });
        router.get("/quotes-userservice/api/v1/events", r -> {
            JsonObject i = store.instrument(r.param("market", ""), r.param("symbol", ""));
            long begin = r.paramLong("beginDate", 0) / 1000000000L;
            long end = r.paramLong("endDate", Long.MAX_VALUE) / 1000000000L;
            JsonArray list = new JsonArray();
            if (i != null) {
                for (JsonElement e : store.list("chartEvents")) {
                    JsonObject event = e.getAsJsonObject();
                    long date = QuoteEngineEndpoints.eventDay(i, event);
                    if (date != -1 && (begin == 0 || date >= begin) && date <= end) {
                        list.add(eventBean(event, date));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.post("/zt-channel-apiserver/api/v1/check-right", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("hasRight", store.currentUser(r) != null);
            return data;
        });
        router.get("/zt-channel-apiserver/api/v1/get_history_signal_by_stock", r -> {
            JsonObject i = instrumentById(store, r.param("stock_id", ""));
            if (i == null) return Reply.error(404001, "no such security");
            return signals(i, r.paramInt("offset", 0), r.paramInt("limit", 20), r);
        });
    }

    /** "hk00700" (market then code) or "00700.hk". */
    static JsonObject instrumentById(Store store, String id) {
        for (JsonObject i : store.instruments()) {
            String market = i.get("market").getAsString();
            String code = i.get("code").getAsString();
            if (id.equalsIgnoreCase(market + code) || id.equalsIgnoreCase(code + "." + market)) return i;
        }
        return null;
    }

    private static int priceBase(JsonObject i) {
        return i.has("priceBase") ? i.get("priceBase").getAsInt() : 3;
    }

    private static long fixed(double value, int priceBase) {
        return Math.round(value * Math.pow(10, priceBase));
    }

    private static double number(JsonObject i, String field, double def) {
        return i.has(field) && !i.get(field).isJsonNull() ? i.get(field).getAsDouble() : def;
    }

    static int[][] sessions(JsonObject i) {
        String market = i.get("market").getAsString().toLowerCase();
        return market.equals("hk") ? HK_SESSIONS : market.startsWith("us") ? US_SESSIONS : HS_SESSIONS;
    }

    /** The minutes of the last n trading days in one list (the batch time-sharing of the market pages takes them too). */
    static JsonArray minutes(JsonObject i, int n) {
        JsonArray list = new JsonArray();
        for (Day day : days(i, n)) list.addAll(day.points);
        return list;
    }

    private static final class Day {
        final int date;
        final JsonArray points = new JsonArray();

        Day(int date) {
            this.date = date;
        }
    }

    /**
     * The last n trading days, oldest first. Each day runs minute by minute from its previous
     * close to its close over the market's sessions; today closes at the instrument's last price
     * and the earlier days at the closes of the K-line history, so the chart and the K-line agree.
     */
    static List<Day> days(JsonObject i, int n) {
        int pb = priceBase(i);
        JsonArray bars = QuoteEngineEndpoints.kline(i, 0, Math.max(1, n), new Request("GET", "", null, new java.util.HashMap<>(), "")).getAsJsonArray("list");
        double unit = Math.pow(10, pb);
        long volumeTotal = (long) number(i, "volume", 0);
        int seed = i.get("code").getAsString().hashCode();
        List<Day> days = new ArrayList<>();
        for (int d = 0; d < bars.size(); d++) {
            JsonObject bar = bars.get(d).getAsJsonObject();
            int date = (int) (bar.get("latestTime").getAsLong() / 1000000000L);
            double preClose = bar.get("preClose").getAsLong() / unit;
            double close = bar.get("close").getAsLong() / unit;
            long volume = d == bars.size() - 1 ? volumeTotal : bar.get("volume").getAsLong();
            List<Integer> minutes = minutesOf(sessions(i));
            Day day = new Day(date);
            double amount = 0;
            long traded = 0;
            for (int m = 0; m < minutes.size(); m++) {
                double t = minutes.size() == 1 ? 1 : (double) m / (minutes.size() - 1);
                double wave = Math.sin(seed * 0.37 + d * 2.1 + m * 0.11) * 0.004 + Math.sin(seed + m * 0.043) * 0.003;
                double price = preClose + (close - preClose) * t + preClose * wave * Math.sin(Math.PI * t);
                // Within the day's range, as the day's K-line bar shows it.
                price = Math.max(bar.get("low").getAsLong() / unit, Math.min(bar.get("high").getAsLong() / unit, price));
                // More trades at the open and the close than at midday.
                double weight = (0.5 + 3 * (t - 0.5) * (t - 0.5)) / 0.75 * (1 + 0.3 * Math.sin(seed + m * 0.7));
                long minuteVolume = Math.max(1, Math.round(volume / (double) minutes.size() * weight));
                traded += minuteVolume;
                amount += minuteVolume * price;
                JsonObject point = new JsonObject();
                point.addProperty("latestTime", (long) date * 1000000000L + minutes.get(m) * 100000L);
                point.addProperty("preClose", fixed(preClose, pb));
                point.addProperty("price", fixed(price, pb));
                point.addProperty("avg", fixed(amount / traded, pb));
                point.addProperty("volume", minuteVolume);
                point.addProperty("amount", fixed(minuteVolume * price, pb));
                point.addProperty("netchng", fixed(price - preClose, pb));
                point.addProperty("pctchng", preClose == 0 ? 0 : Math.round((price - preClose) / preClose * 10000));
                day.points.add(point);
            }
            days.add(day);
        }
        return days;
    }

    /** The trading minutes (HHmm) of the sessions, both ends included. */
    static List<Integer> minutesOf(int[][] sessions) {
        List<Integer> minutes = new ArrayList<>();
        for (int[] s : sessions) {
            for (int m = s[0] / 100 * 60 + s[0] % 100; m <= s[1] / 100 * 60 + s[1] % 100; m++) {
                minutes.add(m / 60 * 100 + m % 60);
            }
        }
        return minutes;
    }

    /**
     * Cost distribution of the holders for count trade days up to nextPageRef (a yyyyMMddHHmmssSSS
     * time, 0 = up to today), oldest first: each of the last 60 K-line bars leaves its volume spread
     * over its price range, older bars weighing less (turnover decay).
     */
    static JsonObject chips(JsonObject i, int count, long nextPageRef, Request r) {
        int pb = priceBase(i);
        double unit = Math.pow(10, pb);
        JsonArray bars = QuoteEngineEndpoints.kline(i, 0, 60 + Math.max(count, 1) + 30, r).getAsJsonArray("list");
        JsonArray list = new JsonArray();
        int last = bars.size() - 1;
        while (last >= 0 && nextPageRef > 0 && bars.get(last).getAsJsonObject().get("latestTime").getAsLong() > nextPageRef) {
            last--;
        }
        int first = Math.max(0, last - Math.max(count, 1) + 1);
        for (int day = first; day <= last; day++) {
            int buckets = 50;
            double lo = Double.MAX_VALUE, hi = 0;
            int from = Math.max(0, day - 59);
            for (int b = from; b <= day; b++) {
                lo = Math.min(lo, bars.get(b).getAsJsonObject().get("low").getAsLong() / unit);
                hi = Math.max(hi, bars.get(b).getAsJsonObject().get("high").getAsLong() / unit);
            }
            double step = (hi - lo) / buckets;
            if (step <= 0) step = 1 / unit;
            double[] vol = new double[buckets];
            for (int b = from; b <= day; b++) {
                JsonObject bar = bars.get(b).getAsJsonObject();
                double weight = Math.pow(0.95, day - b);
                double bl = bar.get("low").getAsLong() / unit, bh = bar.get("high").getAsLong() / unit;
                int k0 = (int) Math.min(buckets - 1, (bl - lo) / step), k1 = (int) Math.min(buckets - 1, (bh - lo) / step);
                for (int k = k0; k <= k1; k++) vol[k] += weight * bar.get("volume").getAsLong() / (k1 - k0 + 1);
            }
            double total = 0, below = 0, costSum = 0;
            double close = bars.get(day).getAsJsonObject().get("close").getAsLong() / unit;
            JsonArray column = new JsonArray();
            for (int k = 0; k < buckets; k++) {
                double price = lo + (k + 0.5) * step;
                total += vol[k];
                costSum += vol[k] * price;
                if (price <= close) below += vol[k];
                JsonObject c = new JsonObject();
                c.addProperty("price", fixed(price, pb));
                c.addProperty("vol", Math.round(vol[k]));
                column.add(c);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("tradeDay", bars.get(day).getAsJsonObject().get("latestTime").getAsLong());
            bean.addProperty("close", fixed(close, pb));
            bean.addProperty("avgCost", fixed(total == 0 ? close : costSum / total, pb));
            bean.addProperty("winnerRate", total == 0 ? 0 : Math.round(below / total * 10000));
            bean.add("ninetyPer", range(vol, total, 0.90, lo, step, pb));
            bean.add("seventyPer", range(vol, total, 0.70, lo, step, pb));
            JsonObject ninety = bean.getAsJsonObject("ninetyPer");
            double nLo = ninety.get("beginPrice").getAsLong() / unit, nHi = ninety.get("endPrice").getAsLong() / unit;
            bean.addProperty("chipCoincidence", nHi + nLo == 0 ? 0 : Math.round((nHi - nLo) / (nHi + nLo) * 10000));
            bean.addProperty("pressPosition", fixed(hi, pb));
            bean.addProperty("supPosition", fixed(lo, pb));
            bean.add("column", column);
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", first > 0);
        data.addProperty("nextPageRef", first > 0 ? bars.get(first - 1).getAsJsonObject().get("latestTime").getAsLong() : 0);
        data.addProperty("priceBase", pb);
        data.addProperty("rights", r.param("rights", "0"));
        data.add("list", list);
        return data;
    }

    /** The price range holding the middle share of the chips. */
    private static JsonObject range(double[] vol, double total, double share, double lo, double step, int pb) {
        double cut = total * (1 - share) / 2, acc = 0;
        int begin = 0, end = vol.length - 1;
        for (int k = 0; k < vol.length; k++) {
            acc += vol[k];
            if (acc >= cut) { begin = k; break; }
        }
        acc = 0;
        for (int k = vol.length - 1; k >= 0; k--) {
            acc += vol[k];
            if (acc >= cut) { end = k; break; }
        }
        JsonObject per = new JsonObject();
        per.addProperty("beginPrice", fixed(lo + begin * step, pb));
        per.addProperty("endPrice", fixed(lo + (end + 1) * step, pb));
        return per;
    }

    /** A seeded event: {daysAgo (trading days before today), type 1 financial report / 2 dividend, context}. */
    private static JsonObject eventBean(JsonObject event, long date) {
        JsonObject content = new JsonObject();
        content.addProperty("context", event.has("context") ? event.get("context").getAsString() : "");
        if (event.has("quarterType")) content.addProperty("quarterType", event.get("quarterType").getAsString());
        JsonObject act = new JsonObject();
        act.addProperty("type", event.get("type").getAsInt());
        act.add("content", content);
        JsonArray acts = new JsonArray();
        acts.add(act);
        JsonObject bean = new JsonObject();
        bean.addProperty("latestTime", date * 1000000000L);
        bean.add("actEvents", acts);
        return bean;
    }

    /**
     * Smart-channel signals from the K-line: a close crossing above the 20-bar average raises the
     * position (0%->50%, 50%->100%), one crossing below cuts it (100%->50%, 50%->0%). Newest
     * first, paged by offset and limit.
     */
    static JsonObject signals(JsonObject i, int offset, int limit, Request r) {
        int pb = priceBase(i);
        double unit = Math.pow(10, pb);
        JsonArray bars = QuoteEngineEndpoints.kline(i, 0, 250, r).getAsJsonArray("list");
        List<JsonObject> found = new ArrayList<>();
        int position = 0;
        for (int d = 21; d < bars.size(); d++) {
            double ma = 0, prevMa = 0;
            for (int b = d - 20; b < d; b++) {
                ma += bars.get(b + 1).getAsJsonObject().get("close").getAsLong() / unit / 20;
                prevMa += bars.get(b).getAsJsonObject().get("close").getAsLong() / unit / 20;
            }
            JsonObject bar = bars.get(d).getAsJsonObject();
            double close = bar.get("close").getAsLong() / unit;
            double prevClose = bars.get(d - 1).getAsJsonObject().get("close").getAsLong() / unit;
            int chg = 0;
            if (close > ma && prevClose <= prevMa && position < 2) chg = position == 0 ? 1 : 3;
            else if (close < ma && prevClose >= prevMa && position > 0) chg = position == 2 ? 4 : 6;
            if (chg == 0) continue;
            position = chg == 1 || chg == 4 ? 1 : chg == 3 ? 2 : 0;
            JsonObject signal = new JsonObject();
            signal.addProperty("date", bar.get("latestTime").getAsLong() / 1000000000L);
            signal.addProperty("signal_chg", chg);
            signal.addProperty("range_pctchng", bar.get("pctchng").getAsLong() / 100.0);
            signal.addProperty("trigger_price", close);
            found.add(0, signal);
        }
        JsonArray list = new JsonArray();
        for (int k = offset; k < found.size() && list.size() < limit; k++) list.add(found.get(k));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("next_offset", offset + list.size());
        data.addProperty("total_num", found.size());
        return data;
    }
}
