// Stand-in for the broker's quote data service as the quote engine reads it over HTTP: realtime
// quotes of several securities and K-line history, adjusted for the seeded dividends as asked.
// Prices are fixed-point by the instrument's priceBase, rates in hundredths of a percent, times
// yyyyMMddHHmmssSSS, as the engine's response beans (com.yx.quote.conduct.http.api.response) read them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

public class QuoteEngineEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store) {
        router.post("/quotes-dataservice-app/api/v3/detail", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : r.jsonObject().getAsJsonArray("ids")) {
                JsonObject i = store.instrument(id.getAsJsonObject().get("market").getAsString(), id.getAsJsonObject().get("symbol").getAsString());
                if (i == null) continue;
                JsonObject q = detail(i, id.getAsJsonObject().has("greyMarket") ? id.getAsJsonObject().get("greyMarket").getAsInt() : 1);
                // named in the app's language, as the push names it
                String name = MarketEndpoints.name(i, r);
                if (!name.isEmpty()) q.addProperty("name", name);
                // the level the user's quotes of the security have: level 3 has the ten-level book
                if (level(store, store.currentUser(r), i) == 3) {
                    q.addProperty("level", 3);
                    q.add("bidAsk", StockDetailEndpoints.fullBook(i));
                }
                list.add(q);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.get("/quotes-dataservice-app/api/v3/kline", r -> {
            JsonObject i = store.instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            return kline(i, r.paramLong("start", 0), r.paramInt("count", 100), r, store.list("chartEvents"));
        });
    }

    private static int priceBase(JsonObject i) {
        return i.has("priceBase") ? i.get("priceBase").getAsInt() : 3;
    }

    private static long fixed(double value, int priceBase) {
        return Math.round(value * Math.pow(10, priceBase));
    }

    private static double number(JsonObject i, String field, double def) {
        return i.has(field) ? i.get(field).getAsDouble() : def;
    }

    /**
     * The user's quote level of the security: 3 (the ten-level book and the broker queue) for an
     * HK security when the user's HK quote product is a level-2 one ("LV2" in quoteProducts), else 2.
     */
    static int level(Store store, JsonObject user, JsonObject i) {
        JsonElement hk = user == null || !user.has("quotationInfos") ? null : user.getAsJsonObject("quotationInfos").get("hk");
        JsonElement product = hk == null ? null : store.object("quoteProducts").get(hk.getAsJsonObject().get("productCode").getAsString());
        boolean lv2 = product != null && "LV2".equals(product.getAsJsonObject().get("shorterName").getAsString());
        return lv2 && i.get("market").getAsString().equals("hk") ? 3 : 2;
    }

    static JsonObject quote(JsonObject i, int greyMarket) {
        int pb = priceBase(i);
        double preClose = number(i, "preClose", 0);
        double last = number(i, "last", preClose);
        JsonObject q = new JsonObject();
        q.addProperty("market", i.get("market").getAsString());
        q.addProperty("symbol", i.get("code").getAsString());
        q.addProperty("greyMarket", greyMarket);
        q.addProperty("priceBase", pb);
        q.addProperty("level", 2);
        q.addProperty("name", i.has("name") ? i.get("name").getAsString() : i.get("code").getAsString());
        q.addProperty("latestTime", i.has("time") ? i.get("time").getAsLong() : Store.stamp(System.currentTimeMillis()));
        q.addProperty("preClose", fixed(preClose, pb));
        q.addProperty("open", fixed(number(i, "open", preClose), pb));
        q.addProperty("latestPrice", fixed(last, pb));
        q.addProperty("high", fixed(number(i, "high", last), pb));
        q.addProperty("low", fixed(number(i, "low", last), pb));
        q.addProperty("close", fixed(last, pb));
        q.addProperty("volume", (long) number(i, "volume", 0));
        q.addProperty("amount", fixed(number(i, "amount", 0), pb));
        q.addProperty("netChng", fixed(last - preClose, pb));
        q.addProperty("pctChng", preClose == 0 ? 0 : Math.round((last - preClose) / preClose * 10000));
        q.addProperty("week52High", fixed(number(i, "week52High", 0), pb));
        q.addProperty("week52Low", fixed(number(i, "week52Low", 0), pb));
        q.addProperty("avg", avg(i));
        q.addProperty("amp", preClose == 0 ? 0 : Math.round((number(i, "high", last) - number(i, "low", last)) / preClose * 10000));
        q.addProperty("volumeRatio", volumeRatio(i));
        q.addProperty("turnoverRate", Math.round(number(i, "turnoverRate", 0) * 100));
        q.addProperty("qtyUnit", (long) number(i, "lotSize", 1) * 10000);
        q.add("bidAsk", StockDetailEndpoints.bidAsk(i, 5));
        if (i.has("optionExtra")) q.add("optionExtra", i.get("optionExtra"));
        if (i.has("option")) q.add("option", i.get("option"));
        if (i.has("warrantExtra")) q.add("warrantExtra", i.get("warrantExtra"));
        if (i.has("warrant")) q.add("warrant", i.get("warrant"));
        return q;
    }

    /** A security's quote with its kind (type1/2/3), issued shares and valuation, as the detail asks for it. */
    static JsonObject detail(JsonObject i, int greyMarket) {
        JsonObject q = quote(i, greyMarket);
        int[] types = WatchlistEndpoints.types(i);
        q.addProperty("type1", types[0]);
        q.addProperty("type2", types[1]);
        q.addProperty("type3", types[2]);
        // the spread table an HK security's prices step by, numbered as the spread tables are served
        if ("hk".equals(i.get("market").getAsString())) q.addProperty("stc", TradeEndpoints.stc(i));
        double last = number(i, "last", number(i, "preClose", 0));
        q.addProperty("issuedShare", last == 0 ? 0 : Math.round(number(i, "marketValue", 0) / last));
        q.addProperty("currency", StockDetailEndpoints.currencyType(i));
        // valuation as plain numbers (RealtimeResponse.Ext): P/E (the seed's one P/E is the trailing one), P/B and market cap
        JsonObject ext = new JsonObject();
        for (String f : new String[]{"pe", "pb", "marketValue"}) if (i.has(f)) ext.addProperty(f, number(i, f, 0));
        if (i.has("pe")) ext.addProperty("peTtm", number(i, "pe", 0));
        // every issued share floats, as the quote's float shares are its issued ones
        if (i.has("marketValue")) ext.addProperty("floatValue", number(i, "marketValue", 0));
        // history high and low over the day history the K-line serves, the past year's range included
        JsonArray days = new JsonArray();
        dayBars(i, 0, 6000, days);
        int pb = priceBase(i);
        long high = fixed(number(i, "week52High", 0), pb), low = i.has("week52Low") ? fixed(number(i, "week52Low", 0), pb) : Long.MAX_VALUE;
        for (JsonElement e : days) {
            high = Math.max(high, e.getAsJsonObject().get("high").getAsLong());
            low = Math.min(low, e.getAsJsonObject().get("low").getAsLong());
        }
        q.addProperty("historyHigh", high);
        q.addProperty("historyLow", low);
        // change in percent over five trading days and since the previous year's last close (RealtimeResponse.Ranges)
        double close = days.get(0).getAsJsonObject().get("close").getAsLong(), yearEnd = close;
        long year = days.get(0).getAsJsonObject().get("latestTime").getAsLong() / 10000000000000L;
        for (JsonElement e : days) {
            if (e.getAsJsonObject().get("latestTime").getAsLong() / 10000000000000L < year) {
                yearEnd = e.getAsJsonObject().get("close").getAsLong();
                break;
            }
        }
        double close5 = days.get(Math.min(5, days.size() - 1)).getAsJsonObject().get("close").getAsLong();
        JsonObject ranges = new JsonObject();
        ranges.addProperty("d5", close5 == 0 ? 0 : (close / close5 - 1) * 100);
        ranges.addProperty("ytd", yearEnd == 0 ? 0 : (close / yearEnd - 1) * 100);
        ext.add("ranges", ranges);
        q.add("ext", ext);
        double[] limits = limits(i);
        if (limits != null) {
            q.addProperty("upperLimit", fixed(limits[0], pb));
            q.addProperty("lowerLimit", fixed(limits[1], pb));
        }
        // the dividend per share of the past year, from the seed's dividend yield
        if (i.has("dividendYield")) q.addProperty("dividend", fixed(last * number(i, "dividendYield", 0) / 100, pb));
        return q;
    }

    /**
     * An A-share's (a stock or fund of sh/sz) upper and lower limit of the day: the previous close
     * ±20% on the 300xxx and 688xxx boards, else ±10%, to the fen (a fund's to the tenth of a fen);
     * null for others.
     */
    static double[] limits(JsonObject i) {
        String market = i.get("market").getAsString(), code = i.get("code").getAsString();
        String type = i.has("type") ? i.get("type").getAsString() : "";
        if (!market.equals("sh") && !market.equals("sz") || !type.equals("stock") && !type.equals("etf")) return null;
        double rate = code.startsWith("300") || code.startsWith("688") ? 0.2 : 0.1, scale = type.equals("etf") ? 1000 : 100;
        double preClose = number(i, "preClose", 0);
        return new double[]{Math.round(preClose * (1 + rate) * scale) / scale, Math.round(preClose * (1 - rate) * scale) / scale};
    }

    /** The day's average price by priceBase: amount over volume (an option's amount counts the shares of its contracts). */
    static long avg(JsonObject i) {
        double volume = number(i, "volume", 0);
        int shares = i.has("optionExtra") ? i.getAsJsonObject("optionExtra").get("contractSize").getAsInt() : 1;
        return volume == 0 ? fixed(number(i, "last", number(i, "preClose", 0)), priceBase(i)) : fixed(number(i, "amount", 0) / volume / shares, priceBase(i));
    }

    /** Today's volume against the average day of the five before it, in ten-thousandths, from the day history. */
    static long volumeRatio(JsonObject i) {
        JsonArray days = new JsonArray();
        dayBars(i, 0, 6, days);
        long past = 0;
        for (int n = 1; n < days.size(); n++) past += days.get(n).getAsJsonObject().get("volume").getAsLong();
        return past == 0 ? 0 : Math.round(number(i, "volume", 0) * (days.size() - 1) * 10000 / past);
    }

    /** Minutes of a bar of the minute K-line types 1..6. */
    private static final int[] MINUTES = {1, 5, 15, 30, 60, 120};

    /**
     * count bars of the K-line type (1..6 minutes as MINUTES, 8 week, 9 month, 10 quarter,
     * 11 half year, 12 year, else day) before start (a yyyyMMddHHmmssSSS time; 0 = up to now),
     * oldest first. Today's day is the instrument's own; earlier closes step back from its previous
     * close by a fixed pattern of moves, so a security always has the same history. Longer bars
     * join the day bars of their period; minute bars step back through the market's sessions.
     * The bars are adjusted by the seeded dividends as the request's direction asks (adjust).
     */
    static JsonObject kline(JsonObject i, long start, int count, Request r) {
        return kline(i, start, count, r, new JsonArray());
    }

    static JsonObject kline(JsonObject i, long start, int count, Request r, JsonArray events) {
        int pb = priceBase(i);
        int type = r.paramInt("type", 7);
        JsonArray bars = new JsonArray();
        if (type >= 1 && type <= 6) {
            minuteBars(i, MINUTES[type - 1], start, count, bars);
            adjust(i, events, r.paramInt("direction", 0), bars);
        } else {
            int span = type == 8 ? 5 : type == 9 ? 22 : type == 10 ? 66 : type == 11 ? 130 : type == 12 ? 260 : 1;
            JsonArray days = new JsonArray();
            dayBars(i, start / 1000000000L * 1000000000L, Math.min(count * span + span, 6000), days);
            adjust(i, events, r.paramInt("direction", 0), days);
            JsonObject bar = null;
            long key = -1;
            // A page before start leaves out the rest of start's own period, which its bar holds.
            long startKey = start > 0 ? periodKey(type, start / 1000000000L) : Long.MAX_VALUE;
            for (JsonElement e : days) {
                JsonObject day = e.getAsJsonObject();
                long date = day.get("latestTime").getAsLong() / 1000000000L;
                long k = periodKey(type, date);
                if (k >= startKey) continue;
                if (bar == null || k != key) {
                    if (bars.size() == count) break;
                    bar = day.deepCopy();
                    bars.add(bar);
                    key = k;
                } else {
                    bar.add("open", day.get("open"));
                    bar.add("preClose", day.get("preClose"));
                    bar.addProperty("high", Math.max(bar.get("high").getAsLong(), day.get("high").getAsLong()));
                    bar.addProperty("low", Math.min(bar.get("low").getAsLong(), day.get("low").getAsLong()));
                    bar.addProperty("volume", bar.get("volume").getAsLong() + day.get("volume").getAsLong());
                    bar.addProperty("amount", bar.get("amount").getAsLong() + day.get("amount").getAsLong());
                }
            }
            for (JsonElement e : bars) {
                JsonObject b = e.getAsJsonObject();
                long close = b.get("close").getAsLong(), preClose = b.get("preClose").getAsLong();
                b.addProperty("avg", (b.get("high").getAsLong() + b.get("low").getAsLong() + close) / 3);
                b.addProperty("netchng", close - preClose);
                b.addProperty("pctchng", preClose == 0 ? 0 : Math.round((close - preClose) * 10000.0 / preClose));
            }
        }
        JsonArray list = new JsonArray();
        for (int k = bars.size() - 1; k >= 0; k--) list.add(bars.get(k));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("market", i.get("market").getAsString());
        data.addProperty("symbol", i.get("code").getAsString());
        data.addProperty("priceBase", pb);
        data.addProperty("type", r.param("type", ""));
        data.addProperty("start", String.valueOf(start));
        data.addProperty("direction", r.param("direction", ""));
        return data;
    }

    /**
     * Adjusts the bars by the instrument's dividends in events (chartEvents: "dividend" a share in
     * its currency, ex-date daysAgo trading days back): direction 1 (forward) takes each off the
     * prices of the bars before its ex-date, so the latest prices stay; 2 (backward) adds each to
     * the bars from its ex-date on, so the earliest prices stay; 0 leaves them.
     */
    private static void adjust(JsonObject i, JsonArray events, int direction, JsonArray bars) {
        if (direction != 1 && direction != 2) return;
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            long exDate = event.has("dividend") ? eventDay(i, event) : -1;
            if (exDate == -1) continue;
            long shift = fixed(event.get("dividend").getAsDouble(), priceBase(i)) * (direction == 1 ? -1 : 1);
            for (JsonElement b : bars) {
                JsonObject bar = b.getAsJsonObject();
                if (bar.get("latestTime").getAsLong() / 1000000000L < exDate != (direction == 1)) continue;
                for (String f : new String[]{"preClose", "open", "close", "high", "low", "avg"}) bar.addProperty(f, bar.get(f).getAsLong() + shift);
                bar.addProperty("pctchng", Math.round(bar.get("netchng").getAsLong() * 10000.0 / bar.get("preClose").getAsLong()));
            }
        }
    }

    /** The day (yyyyMMdd) of a seeded chart event of the instrument, daysAgo trading days before today; -1 for another instrument's. */
    static long eventDay(JsonObject i, JsonObject event) {
        if (!event.get("market").getAsString().equalsIgnoreCase(i.get("market").getAsString())
                || !event.get("code").getAsString().equalsIgnoreCase(i.get("code").getAsString())) return -1;
        JsonArray days = new JsonArray();
        dayBars(i, 0, event.get("daysAgo").getAsInt() + 1, days);
        return days.get(days.size() - 1).getAsJsonObject().get("latestTime").getAsLong() / 1000000000L;
    }

    /** The period a day (yyyyMMdd) falls in: its week's Monday, month, quarter, half year or year. */
    private static long periodKey(int type, long date) {
        long month = date / 100 % 100, year = date / 10000;
        switch (type) {
            case 8:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set((int) year, (int) month - 1, (int) (date % 100));
                c.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
                return dayStamp(c);
            case 9: return date / 100;
            case 10: return year * 10 + (month - 1) / 3;
            case 11: return year * 10 + (month - 1) / 6;
            case 12: return year;
            default: return date;
        }
    }

    /** count day bars before the day start (0 = up to today), newest first. */
    private static void dayBars(JsonObject i, long start, int count, JsonArray bars) {
        int pb = priceBase(i);
        Calendar day = Calendar.getInstance();
        double close = number(i, "last", number(i, "preClose", 1));
        double open = number(i, "open", close);
        double high = number(i, "high", close);
        double low = number(i, "low", close);
        double preClose = number(i, "preClose", close);
        long volume = (long) number(i, "volume", 0);
        int seed = i.get("code").getAsString().hashCode();
        for (int n = 0; bars.size() < count && n < count + 400; n++) {
            long time = dayStamp(day);
            if (start == 0 || time < start) {
                JsonObject bar = new JsonObject();
                bar.addProperty("latestTime", time);
                bar.addProperty("preClose", fixed(preClose, pb));
                bar.addProperty("open", fixed(open, pb));
                bar.addProperty("close", fixed(close, pb));
                bar.addProperty("high", fixed(high, pb));
                bar.addProperty("low", fixed(low, pb));
                bar.addProperty("avg", fixed((high + low + close) / 3, pb));
                bar.addProperty("netchng", fixed(close - preClose, pb));
                bar.addProperty("pctchng", Math.round((close - preClose) / preClose * 10000));
                bar.addProperty("volume", volume);
                bar.addProperty("amount", fixed(volume * close, pb));
                bars.add(bar);
            }
            do {
                day.add(Calendar.DAY_OF_MONTH, -1);
            } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            close = preClose;
            double move = Math.sin(seed + n * 1.7) * 0.02;
            preClose = close / (1 + move);
            open = preClose * (1 + move / 2);
            high = Math.max(open, close) * 1.005;
            low = Math.min(open, close) * 0.995;
            volume = (long) (number(i, "volume", 0) * (0.6 + 0.8 * Math.abs(Math.sin(seed + n * 2.3))));
        }
    }

    /**
     * count bars of the given minutes before start (0 = up to now), newest first, ending at each
     * period's close within the market's sessions (ChartEndpoints.sessions); the newest, the current
     * bar, closes at the last price, keeps the open the ticker started from and spans every price
     * since (Store.move); each earlier bar closes at the open of the one after it.
     */
    private static void minuteBars(JsonObject i, int minutes, long start, int count, JsonArray bars) {
        int pb = priceBase(i);
        java.util.List<Integer> ends = new java.util.ArrayList<>();
        for (int[] session : ChartEndpoints.sessions(i)) {
            int from = session[0] / 100 * 60 + session[0] % 100, to = session[1] / 100 * 60 + session[1] % 100;
            for (int t = from + minutes; ; t += minutes) {
                ends.add(Math.min(t, to));
                if (t >= to) break;
            }
        }
        int seed = i.get("code").getAsString().hashCode();
        double close = number(i, "last", number(i, "preClose", 1));
        long dayVolume = (long) number(i, "volume", 0);
        double scale = 0.02 * Math.sqrt(minutes / 390.0);
        Calendar day = Calendar.getInstance();
        for (int n = 0, e = ends.size() - 1; bars.size() < count && n < count + 2000; n++, e--) {
            if (e < 0) {
                do {
                    day.add(Calendar.DAY_OF_MONTH, -1);
                } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                e = ends.size() - 1;
            }
            double move = Math.sin(seed + n * 1.7) * scale;
            double open = n == 0 ? number(i, "barOpen", close) : close / (1 + move);
            long time = dayStamp(day) + (ends.get(e) / 60 * 100L + ends.get(e) % 60) * 100000L;
            if (start == 0 || time < start) {
                long volume = (long) (dayVolume / (double) ends.size() * (0.6 + 0.8 * Math.abs(Math.sin(seed + n * 2.3))));
                JsonObject bar = new JsonObject();
                bar.addProperty("latestTime", time);
                bar.addProperty("preClose", fixed(open, pb));
                bar.addProperty("open", fixed(open, pb));
                bar.addProperty("close", fixed(close, pb));
                bar.addProperty("high", fixed(n == 0 ? Math.max(open, number(i, "barHigh", close)) : Math.max(open, close) * (1 + scale / 4), pb));
                bar.addProperty("low", fixed(n == 0 ? Math.min(open, number(i, "barLow", close)) : Math.min(open, close) * (1 - scale / 4), pb));
                bar.addProperty("avg", fixed((open + close) / 2, pb));
                bar.addProperty("netchng", fixed(close - open, pb));
                bar.addProperty("pctchng", Math.round((close - open) / open * 10000));
                bar.addProperty("volume", volume);
                bar.addProperty("amount", fixed(volume * close, pb));
                bars.add(bar);
            }
            close = open;
        }
    }

    private static long dayStamp(Calendar day) {
        return (day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH)) * 1000000000L;
    }
}
