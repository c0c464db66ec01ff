// Stand-in for the broker's quote data service as the quote engine reads it over HTTP: realtime
// quotes of several securities and K-line history. Prices are fixed-point by the instrument's
// priceBase, rates in hundredths of a percent, times yyyyMMddHHmmssSSS, as the engine's response
// beans (com.yx.quote.conduct.http.api.response) read them.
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
                if (i != null) list.add(detail(i, id.getAsJsonObject().has("greyMarket") ? id.getAsJsonObject().get("greyMarket").getAsInt() : 1));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.get("/quotes-dataservice-app/api/v3/kline", r -> {
            JsonObject i = store.instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            return kline(i, r.paramLong("start", 0), r.paramInt("count", 100), r);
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
        q.addProperty("turnoverRate", Math.round(number(i, "turnoverRate", 0) * 100));
        q.addProperty("qtyUnit", (long) number(i, "lotSize", 1) * 10000);
        q.add("bidAsk", StockDetailEndpoints.bidAsk(i, 5));
        return q;
    }

    /** A security's quote with its kind (type1/2/3), issued shares and valuation, as the detail asks for it. */
    static JsonObject detail(JsonObject i, int greyMarket) {
        JsonObject q = quote(i, greyMarket);
        int[] types = WatchlistEndpoints.types(i);
        q.addProperty("type1", types[0]);
        q.addProperty("type2", types[1]);
        q.addProperty("type3", types[2]);
        double last = number(i, "last", number(i, "preClose", 0));
        q.addProperty("issuedShare", last == 0 ? 0 : Math.round(number(i, "marketValue", 0) / last));
        // valuation as plain numbers (RealtimeResponse.Ext): P/E (the seed's one P/E is the trailing one), P/B and market cap
        JsonObject ext = new JsonObject();
        for (String f : new String[]{"pe", "pb", "marketValue"}) if (i.has(f)) ext.addProperty(f, number(i, f, 0));
        if (i.has("pe")) ext.addProperty("peTtm", number(i, "pe", 0));
        if (ext.size() > 0) q.add("ext", ext);
        return q;
    }

    /**
     * count day bars before start (a yyyyMMdd... time; 0 = up to today), oldest first. Today's bar
     * is the instrument's own day; earlier closes step back from its previous close by a fixed
     * pattern of daily moves, so a security always has the same history.
     */
    static JsonObject kline(JsonObject i, long start, int count, Request r) {
        int pb = priceBase(i);
        Calendar day = Calendar.getInstance();
        double close = number(i, "last", number(i, "preClose", 1));
        double open = number(i, "open", close);
        double high = number(i, "high", close);
        double low = number(i, "low", close);
        double preClose = number(i, "preClose", close);
        long volume = (long) number(i, "volume", 0);
        int seed = i.get("code").getAsString().hashCode();
        JsonArray bars = new JsonArray();
        for (int n = 0; bars.size() < count && n < count + 400; n++) {
            long time = dayStamp(day);
            if (start == 0 || time < start / 1000000000L * 1000000000L) {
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

    private static long dayStamp(Calendar day) {
        return (day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH)) * 1000000000L;
    }
}
