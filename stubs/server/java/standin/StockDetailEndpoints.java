// Stand-in for the broker's backend: what the stock detail screen reads about one security (ticks
// and deal statistics, order book and depth chart, capital flow, A+H / ADR quotes, temp-code
// notice, currency ratio, broker holdings and short selling, valuation, company profile and
// dividends, announcements, news, finance statements, diagnosis score, ETF profile and
// composition). Everything is computed from the seed's instruments and the seed key "stockDetail"
// (profiles, brokers, news and notice titles, ETF data, currency rates): the same security always
// gets the same answer, and today's ticks include those the market ticker made meanwhile.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StockDetailEndpoints implements Endpoints {
    private static final String Q = "/quotes-dataservice-app/api";
    /** Ticks generated for the morning before the stand-in started (or the day, started after the close), per security. */
    static final int HISTORY_TICKS = 180;
    /** The generated morning ends when the stand-in started. */
    private static final long START = System.currentTimeMillis() / 1000 * 1000;

    private Store store;
    /** The price each security's generated morning runs to, fixed at its first read so that a re-read serves the same ticks. */
    private final Map<String, Double> historyEnds = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // ---- ticks and deal statistics ----
        router.get(Q + "/v3/tick", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            List<JsonObject> page = page(ticks(i), r.paramLong("start", 0), r.paramInt("count", 50));
            JsonObject data = new JsonObject();
            data.addProperty("priceBase", priceBase(i));
            data.add("list", toArray(page));
            return data;
        });
        router.post(Q + "/v3-1/tick", r -> {
            JsonObject body = r.jsonObject();
            JsonObject id = body.getAsJsonObject("id");
            JsonObject i = id == null ? null : instrument(str(id, "market"), str(id, "symbol"));
            if (i == null) return Reply.error(404001, "no such security");
            JsonObject ctx = body.has("pageCtx") && body.get("pageCtx").isJsonObject() ? body.getAsJsonObject("pageCtx") : new JsonObject();
            List<JsonObject> page = page(ticks(i), ctx.has("seq") ? ctx.get("seq").getAsLong() : 0, body.has("count") ? body.get("count").getAsInt() : 50);
            JsonObject data = new JsonObject();
            data.addProperty("priceBase", priceBase(i));
            data.addProperty("session", body.has("session") ? body.get("session").getAsInt() : 0);
            data.addProperty("startSeqId", page.isEmpty() ? 0 : page.get(0).get("seq").getAsLong());
            data.addProperty("tradeTime", page.isEmpty() ? 0 : page.get(0).get("latestTime").getAsLong());
            data.add("list", toArray(page));
            return data;
        });
        router.get(Q + "/v1/statistic", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            return i == null ? Reply.error(404001, "no such security")
                    : statistic(i, r.paramLong("tradeDay", 0), r.paramInt("bidOrAskType", 0), r.paramInt("sortType", 0), r.paramInt("sortMode", 0));
        });
        router.get(Q + "/v1/statisticexchange", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            return i == null ? Reply.error(404001, "no such security") : exchanges(i, r.paramLong("tradeDay", 0));
        });
        router.get(Q + "/v1/statisticdays", r -> {
            JsonArray days = new JsonArray();
            Calendar day = Calendar.getInstance();
            while (days.size() < 5) {
                if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    days.add(dayStamp(day));
                }
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            JsonObject data = new JsonObject();
            data.add("list", days);
            return data;
        });
        // ---- order book and depth chart ----
        router.post(Q + "/v1/depthorderbook", r -> book(r, 20));
        router.post(Q + "/v1/depthchart", r -> book(r, 40));
        // ---- capital flow ----
        router.get(Q + "/v2-2/mincapflow", r -> {
            JsonObject i = instrumentById(r.param("id", ""));
            return i == null ? Reply.error(404001, "no such security") : capFlow(i);
        });
        router.get(Q + "/v2-2/capflow", r -> {
            JsonObject i = instrumentById(r.param("id", ""));
            return i == null ? Reply.error(404001, "no such security") : capNet(i);
        });
        router.post(Q + "/v2-2/extquote", r -> extQuote(r.jsonObject()));
        router.get("/quotes-basic-service/api/v1/hk/temp-code", r -> {
            JsonElement text = detail().getAsJsonObject("tempCodeNotices").get(r.param("code", ""));
            if (text == null) return null;
            if (text.isJsonObject()) return text;
            JsonObject data = new JsonObject();
            data.add("text", text);
            return data;
        });
        // ---- rates, warrants ----
        router.get("/news-basicinfo/api/v1/currency", r -> {
            JsonObject rates = detail().getAsJsonObject("currencyRates");
            JsonArray list = new JsonArray();
            for (String c : r.param("currencys", "").split(",")) {
                if (!rates.has(c)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("currency", c);
                item.addProperty("rate", rates.get(c).getAsString());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.get("/news-basicinfo/api/v1/hkwarrant", r -> {
            // each asked warrant's profile (StockWarrant) from its seeded terms: issuer, ratio, issue size, strikes, expiry
            JsonArray list = new JsonArray();
            JsonObject deriv = DerivativeEndpoints.deriv(store);
            for (String id : r.param("stocks", "").split(",")) {
                JsonObject w = id.regionMatches(true, 0, "hk", 0, 2) ? DerivativeEndpoints.warrant(store, id.substring(2)) : null;
                if (w == null) continue;
                JsonObject p = new JsonObject();
                for (JsonElement i : deriv.getAsJsonArray("issuers")) {
                    if (i.getAsJsonObject().get("id").equals(w.get("issuer"))) p.add("issuer", i.getAsJsonObject().get("name"));
                }
                p.add("exchangeRatio", w.get("conversionRatio"));
                p.add("issueVolume", w.get("issued"));
                p.add("priceFloor", w.get("priceFloor"));
                p.add("priceCeil", w.get("priceCeiling"));
                String expiry = String.valueOf(DerivativeEndpoints.maturity(w));
                p.addProperty("maturityDate", expiry.substring(0, 4) + "-" + expiry.substring(4, 6) + "-" + expiry.substring(6));
                list.add(p);
            }
            JsonObject data = new JsonObject();
            data.add("warrantList", list);
            return data;
        });
        // ---- brokers, short selling, Stock Connect, valuation ----
        router.get("/quotes-analysis-app/api/v1/broker/list", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            return i == null ? Reply.error(404001, "no such security") : brokers(i, r.paramInt("type", 0));
        });
        router.get("/quotes-analysis-app/api/v1/broker/history", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            String broker = r.param("brokerCode", "");
            int seed = (broker + i.get("code").getAsString()).hashCode();
            return daily(i, r.paramLong("nextPageRef", 0), r.paramInt("size", 20), (day, n, row) -> {
                long hold = Math.round(volume(i) * (2 + wave(seed, n)));
                row.addProperty("holdVolume", hold);
                row.addProperty("changeVolume", Math.round(volume(i) * wave(seed + 1, n) * 0.1));
                row.addProperty("holdRatio", round2(hold * 100.0 / shares(i)));
            });
        });
        router.get("/quotes-analysis-app/api/v1/sellingratio", r -> sellingRatio(r));
        router.get("/quotes-analysis-app/api/v1/ussellingratio", r -> sellingRatio(r));
        router.get("/quotes-analysis-app/api/v1/hshkconnratio/list", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            int seed = i.get("code").getAsString().hashCode();
            return daily(i, r.paramLong("nextPageRef", 0), 20, (day, n, row) -> {
                long hold = Math.round(shares(i) * (0.08 + wave(seed, n) * 0.005));
                row.addProperty("holdVolume", hold);
                row.addProperty("holdRatio", round2(hold * 100.0 / shares(i)));
            });
        });
        router.get("/quotes-analysis-app/api/v1/hshkconnratio/change", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            int seed = i.get("code").getAsString().hashCode();
            JsonArray list = new JsonArray();
            for (int days : new int[]{1, 5, 20, 60}) {
                JsonObject row = new JsonObject();
                double ratio = round2(wave(seed, days) * 0.05 * Math.sqrt(days));
                row.addProperty("days", days);
                row.addProperty("changeRatio", ratio);
                row.addProperty("changeVolume", Math.round(shares(i) * ratio / 100));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.get("/quotes-basic-service/api/v1/value-data", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("code", ""));
            return i == null ? Reply.error(404001, "no such security") : valuation(i, r.param("item", "pe"));
        });
        // ---- company ----
        router.get("/news-basicinfo/api/v1/companyprofile", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            return i == null ? Reply.error(404001, "no such security") : companyProfile(i);
        });
        router.get("/news-basicinfo/api/v1/stockdetail", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            return i == null ? Reply.error(404001, "no such security") : profileDetail(i);
        });
        router.get("/news-basicinfo/api/v1/ashare/companyprofile", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            return i == null ? Reply.error(404001, "no such security") : ashareProfile(i);
        });
        router.get("/news-basicinfo/api/v1/ashare/dividend", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonObject data = new JsonObject();
            data.add("list", profileDetail(i).get("dividendBeans"));
            return data;
        });
        router.get("/quotes-basic-service/api/v2/stock-wiki", r -> {
            JsonObject i = instrumentById(r.param("unique_secu_code", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonObject p = profile(i);
            JsonObject wiki = new JsonObject();
            wiki.addProperty("name", name(i));
            wiki.addProperty("icon", "");
            wiki.addProperty("summary", str(p, "companyBrief"));
            wiki.addProperty("intro", str(p, "business"));
            wiki.addProperty("state", "1");
            return wiki;
        });
        router.get("/news-basicinfo/api/v1/announcementinfo", r -> notices(r));
        router.get("/news-basicinfo/api/v1/ashare/announcementinfo", r -> notices(r));
        router.get("/news-relatedwithstock/api/v1/query/individualbylang", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            return i == null ? Reply.error(404001, "no such security") : news(i, r.paramLong("lastTime", 0), r.paramInt("pageSize", 20));
        });
        router.get("/news-relatedwithstock/api/v1/query/stick", r -> {
            JsonObject i = instrumentById(r.param("stockKey", ""));
            JsonObject data = new JsonObject();
            data.add("list", i == null ? new JsonArray() : news(i, 0, 1).get("list"));
            return data;
        });
        // ---- finance ----
        router.get("/financial-service/api/v2/balancesheetchart", r -> financeChart(r, "liability"));
        router.get("/financial-service/api/v2/incomestatementchart", r -> financeChart(r, "income"));
        router.get("/financial-service/api/v2/cashflowchart", r -> financeChart(r, "cash"));
        router.get("/financial-service/api/v1/balancesheet", r -> financeText(r, "liability"));
        router.get("/financial-service/api/v1/incomestatement", r -> financeText(r, "income"));
        router.get("/financial-service/api/v1/cashflow", r -> financeText(r, "cash"));
        router.get("/financial-service/api/v1/financeindicatorchart", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonArray list = new JsonArray();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int k = 4; k >= 1; k--) {
                double rev = revenue(i, k * 4);
                double net = rev * 0.18;
                JsonObject b = new JsonObject();
                b.addProperty("year", year - k);
                b.addProperty("currType", currencyType(i));
                b.addProperty("roeAnnual", round2(net / (rev * 1.6) * 100));
                b.addProperty("roaAnnual", round2(net / (rev * 2.8) * 100));
                b.addProperty("peAnnual", round2(last(i) * shares(i) / net));
                b.addProperty("pbAnnual", round2(last(i) * shares(i) / (rev * 1.6)));
                b.addProperty("epsAnnual", round2(net / shares(i)));
                b.addProperty("bpsAnnual", round2(rev * 1.6 / shares(i)));
                b.addProperty("ocfpsAnnual", round2(net * 1.2 / shares(i)));
                b.addProperty("grpsAnnual", round2(rev / shares(i)));
                list.add(b);
            }
            JsonObject data = new JsonObject();
            data.add("indicatorBeans", list);
            return data;
        });
        router.get("/financial-service/api/v2/main_business", r -> {
            JsonObject i = instrumentById(r.param("stock", ""));
            return i == null ? Reply.error(404001, "no such security") : mainBusiness(i);
        });
        // ---- diagnosis ----
        router.get("/news-stockdiagnosis/api/v2/query/diagnosenumber", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("countMax", 10);
            count.addProperty("countSurplus", 10);
            JsonObject right = new JsonObject();
            right.addProperty("hasBuyRight", true);
            right.add("count", count);
            JsonObject data = new JsonObject();
            data.add("userRight", right);
            data.add("list", new JsonArray());
            return data;
        });
        router.get("/news-stockdiagnosis/api/v1/query/diagnosescore-app", r -> {
            JsonObject i = instrumentById(r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonObject data = new JsonObject();
            data.addProperty("score", score(i));
            data.addProperty("industryPercentage", Math.round(score(i)) + "%");
            data.addProperty("tagList", score(i) >= 80 ? "profit-strong;trend-strong" : "trend-weak");
            JsonObject d = new JsonObject();
            d.addProperty("name", MarketEndpoints.name(i, r));
            d.addProperty("rankings", (1 + Math.abs(i.get("code").getAsString().hashCode()) % 50) + "/50");
            data.add("diagnoseScore", d);
            return data;
        });
        router.get("/news-stockdiagnosis/api/v1/query/diagnosescore", r -> {
            JsonObject i = instrumentById(r.param("symbol", ""));
            if (i == null) return Reply.error(404001, "no such security");
            JsonObject data = new JsonObject();
            data.addProperty("score", score(i));
            return data;
        });
        // ---- ETF ----
        router.get("/quotes-basic-service/api/v1/company-profile", r -> {
            JsonObject i = instrumentById(r.param("code", ""));
            JsonObject etf = i == null ? null : etf(i);
            return etf == null ? Reply.error(404001, "no such fund") : etfProfile(i, etf, r);
        });
        router.get("/quotes-basic-service/api/v1/getelement", r -> {
            JsonObject i = instrumentById(r.param("uniqueSecuCode", ""));
            JsonObject etf = i == null ? null : etf(i);
            if (etf == null) return Reply.error(404001, "no such fund");
            JsonObject data = new JsonObject();
            data.add("list", slice(elements(etf, r), r.paramInt("start", 0), r.paramInt("count", 20)));
            return data;
        });
        router.get("/quotes-basic-service/api/v1/getelementchange", r -> {
            JsonObject i = instrumentById(r.param("uniqueSecuCode", ""));
            JsonObject etf = i == null ? null : etf(i);
            if (etf == null) return Reply.error(404001, "no such fund");
            JsonObject data = new JsonObject();
            data.add("list", slice(elementChanges(etf, r), r.paramInt("start", 0), r.paramInt("count", 20)));
            return data;
        });
        router.get("/quotes-basic-service/api/v1/etf-tab", r -> {
            JsonObject i = instrument(r.param("market", ""), r.param("etf_code", ""));
            JsonObject etf = i == null ? null : etf(i);
            JsonObject data = new JsonObject();
            data.addProperty("status", etf == null ? 0 : 1);
            data.addProperty("etf_name", i == null ? r.param("etf_name", "") : name(i));
            data.addProperty("etf_code", r.param("etf_code", ""));
            data.addProperty("main_title", etf == null ? "" : str(etf, "investTarget"));
            data.add("other_title_list", new JsonArray());
            return data;
        });
    }

    // ---- seed access -----------------------------------------------------------------------------

    private JsonObject detail() {
        JsonObject d = store.object("stockDetail");
        for (String key : new String[]{"profiles", "etfs", "tempCodeNotices", "currencyRates"}) {
            if (!d.has(key)) d.add(key, new JsonObject());
        }
        return d;
    }

    private JsonObject instrument(String market, String code) {
        return store.instrument(market, code);
    }

    /** An instrument by the app's id, market and code run together ("hk00700", "usAAPL"). */
    private JsonObject instrumentById(String id) {
        for (JsonObject i : store.instruments()) {
            if ((i.get("market").getAsString() + i.get("code").getAsString()).equalsIgnoreCase(id)) return i;
        }
        return null;
    }

    private static String key(JsonObject i) {
        return i.get("market").getAsString() + i.get("code").getAsString();
    }

    private JsonObject profile(JsonObject i) {
        JsonObject p = detail().getAsJsonObject("profiles").getAsJsonObject(key(i));
        return p == null ? new JsonObject() : p;
    }

    private JsonObject etf(JsonObject i) {
        return detail().getAsJsonObject("etfs").getAsJsonObject(key(i));
    }

    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String name(JsonObject i) {
        return str(i, "name").isEmpty() ? i.get("code").getAsString() : str(i, "name");
    }

    private static int priceBase(JsonObject i) {
        return i.has("priceBase") ? i.get("priceBase").getAsInt() : 3;
    }

    private static long fixed(double value, int priceBase) {
        return Math.round(value * Math.pow(10, priceBase));
    }

    private static double last(JsonObject i) {
        return i.has("last") ? i.get("last").getAsDouble() : i.has("preClose") ? i.get("preClose").getAsDouble() : 1;
    }

    private static double preClose(JsonObject i) {
        return i.has("preClose") ? i.get("preClose").getAsDouble() : last(i);
    }

    private static long lot(JsonObject i) {
        return i.has("lotSize") ? Math.max(1, i.get("lotSize").getAsLong()) : 100;
    }

    private static double volume(JsonObject i) {
        return Math.max(lot(i) * 1000, i.has("volume") ? i.get("volume").getAsDouble() : 0);
    }

    /** Shares issued: the profile's, else a hundred days' volume. */
    private double shares(JsonObject i) {
        JsonObject p = profile(i);
        return p.has("shares") ? p.get("shares").getAsDouble() : volume(i) * 100;
    }

    /** A fixed pattern in [-1, 1] by seed and step, so a security always gets the same numbers. */
    private static double wave(int seed, int n) {
        return Math.sin(seed * 0.37 + n * 1.3) * 0.7 + Math.sin(seed * 0.11 + n * 0.29) * 0.3;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long dayStamp(Calendar day) {
        return (day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH)) * 1000000000L;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonArray slice(JsonArray all, int start, int count) {
        JsonArray out = new JsonArray();
        for (int k = Math.max(0, start); k < all.size() && out.size() < count; k++) out.add(all.get(k));
        return out;
    }

    // ---- ticks -------------------------------------------------------------------------------------

    /**
     * Today's ticks, oldest first, as the app's tick beans write them: a generated run of the last two
     * hours from the open towards the price the stand-in started with, then the ticks the ticker made since.
     */
    private List<JsonObject> ticks(JsonObject i) {
        int pb = priceBase(i);
        int seed = i.get("code").getAsString().hashCode();
        double open = i.has("open") ? i.get("open").getAsDouble() : preClose(i);
        List<JsonObject> out = new ArrayList<>();
        JsonArray live = store.ticks(i.get("market").getAsString(), i.get("code").getAsString());
        double end = historyEnds.computeIfAbsent(i.get("market").getAsString() + "." + i.get("code").getAsString(),
                k -> live.size() > 0 ? live.get(0).getAsJsonObject().get("price").getAsDouble() : last(i));
        double prev = open;
        // Started after the day's close, the generated trades spread over the day's session minutes.
        List<Integer> minutes = ChartEndpoints.minutesOf(ChartEndpoints.sessions(i));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(START);
        boolean closed = start.get(Calendar.HOUR_OF_DAY) * 100 + start.get(Calendar.MINUTE) > minutes.get(minutes.size() - 1);
        for (int n = 0; n < HISTORY_TICKS; n++) {
            double f = n / (double) (HISTORY_TICKS - 1);
            double price = Store.onStep(i, open + (end - open) * f + wave(seed, n) * end * 0.002 * (1 - f));
            long time = closed ? dayStamp(start) + minutes.get(n * minutes.size() / HISTORY_TICKS) * 100000L + n % 3 * 20000L
                    : Store.stamp(START - (HISTORY_TICKS - n) * 40000L);
            out.add(tick(n + 1, time, price, lot(i) * (1 + Math.abs(seed + n * 7) % 12), price > prev ? 1 : price < prev ? 2 : 0, pb, n));
            prev = price;
        }
        for (JsonElement e : live) {
            JsonObject l = e.getAsJsonObject();
            out.add(tick(HISTORY_TICKS + l.get("seq").getAsLong(), l.get("time").getAsLong(), l.get("price").getAsDouble(),
                    l.get("volume").getAsLong(), l.get("direction").getAsInt(), pb, (int) l.get("seq").getAsLong()));
        }
        return out;
    }

    private static JsonObject tick(long seq, long time, double price, long volume, int direction, int pb, int n) {
        JsonObject o = new JsonObject();
        o.addProperty("seq", seq);
        o.addProperty("latestTime", time);
        o.addProperty("price", fixed(price, pb));
        o.addProperty("volume", volume);
        o.addProperty("direction", direction);
        o.addProperty("tick", 0);
        o.addProperty("trdType", 0);
        o.addProperty("exchange", 1 + n % 4);
        return o;
    }

    /**
     * The trades of the day tradeDay (yyyyMMddHHmmssSSS; 0 or today: today's ticks). An earlier day's are the
     * minutes of its intraday chart (ChartEndpoints.minutes), so they run along that day's K-line bar and add up
     * to about its volume: each minute's volume traded at its price in the tick unit of today's ticks, bought
     * when the price rose from the minute before (the first from the previous close), sold when it fell.
     */
    private List<JsonObject> ticks(JsonObject i, long tradeDay) {
        long day = tradeDay / 1000000000L;
        Calendar back = Calendar.getInstance();
        if (day == 0 || day >= dayStamp(back) / 1000000000L) return ticks(i);
        int days = 1;
        for (; dayStamp(back) / 1000000000L > day; days++) back.add(Calendar.DAY_OF_MONTH, -1);
        int pb = priceBase(i);
        List<JsonObject> out = new ArrayList<>();
        double prev = Double.NaN;
        for (JsonElement e : ChartEndpoints.minutes(i, days)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("latestTime").getAsLong() / 1000000000L != day) continue;
            double price = Store.onStep(i, m.get("price").getAsLong() / Math.pow(10, pb));
            if (Double.isNaN(prev)) prev = m.get("preClose").getAsLong() / Math.pow(10, pb);
            out.add(tick(out.size() + 1, m.get("latestTime").getAsLong(), price, m.get("volume").getAsLong(),
                    price > prev ? 1 : price < prev ? 2 : 0, pb, out.size()));
            prev = price;
        }
        return out;
    }

    /** count ticks before seq start (0: the newest), oldest first. */
    private static List<JsonObject> page(List<JsonObject> ticks, long start, int count) {
        int end = ticks.size();
        if (start > 0) {
            end = 0;
            while (end < ticks.size() && ticks.get(end).get("seq").getAsLong() < start) end++;
        }
        return new ArrayList<>(ticks.subList(Math.max(0, end - Math.max(1, count)), end));
    }

    /**
     * Volume by price of the day's ticks; up ticks count as bought (bid), down ticks as sold (ask),
     * level ones as both. bidOrAskType 1 keeps bought volume only, 2 sold only, 3 bought and sold,
     * 4 level only, 0 all. sortType is the title's index: 1 bought, 2 sold, 3 neutral, 4 volume,
     * 5 proportion, else price; sortMode 1 ascending, else descending.
     */
    private JsonObject statistic(JsonObject i, long tradeDay, int side, int sortType, int sortMode) {
        int pb = priceBase(i);
        TreeMap<Long, long[]> byPrice = new TreeMap<>();
        long count = 0, vol = 0, bidN = 0, askN = 0, bothN = 0;
        double amount = 0;
        for (JsonObject t : ticks(i, tradeDay)) {
            int dir = t.get("direction").getAsInt();
            if (side == 1 && dir != 1 || side == 2 && dir != 2 || side == 3 && dir == 0 || side == 4 && dir != 0) continue;
            long v = t.get("volume").getAsLong();
            long[] row = byPrice.computeIfAbsent(t.get("price").getAsLong(), k -> new long[4]);
            row[0] += v;
            row[dir == 1 ? 1 : dir == 2 ? 2 : 3] += v;
            count++;
            vol += v;
            amount += v * t.get("price").getAsLong() / Math.pow(10, pb);
            if (dir == 1) bidN += v;
            else if (dir == 2) askN += v;
            else bothN += v;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : byPrice.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("priceBase", pb);
            p.addProperty("tradePrice", e.getKey() / Math.pow(10, pb));
            p.addProperty("volume", e.getValue()[0]);
            p.addProperty("bidSize", e.getValue()[1]);
            p.addProperty("askSize", e.getValue()[2]);
            p.addProperty("bothSize", e.getValue()[3]);
            p.addProperty("rate", vol == 0 ? 0 : round2(e.getValue()[0] * 100.0 / vol));
            rows.add(p);
        }
        String column = sortType == 1 ? "bidSize" : sortType == 2 ? "askSize" : sortType == 3 ? "bothSize" : sortType == 4 ? "volume" : sortType == 5 ? "rate" : "tradePrice";
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.get(column).getAsDouble());
        rows.sort(sortMode == 1 ? by : by.reversed());
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", pb);
        data.addProperty("avgTradePrice", vol == 0 ? 0 : amount / vol);
        data.addProperty("totalTradeCount", count);
        data.addProperty("totalTradeVol", vol);
        data.addProperty("totalBidCount", bidN);
        data.addProperty("totalAskCount", askN);
        data.addProperty("totalBothCount", bothN);
        data.add("priceData", toArray(rows));
        return data;
    }

    /** The day's volume and amount split by the exchange each tick was traded on (US securities). */
    private JsonObject exchanges(JsonObject i, long tradeDay) {
        int pb = priceBase(i);
        TreeMap<Integer, double[]> byExchange = new TreeMap<>();
        double vol = 0, amount = 0;
        long latest = 0;
        for (JsonObject t : ticks(i, tradeDay)) {
            double[] row = byExchange.computeIfAbsent(t.get("exchange").getAsInt(), k -> new double[5]);
            long v = t.get("volume").getAsLong();
            int dir = t.get("direction").getAsInt();
            row[0] += v;
            row[1] += v * (double) t.get("price").getAsLong();
            row[dir == 1 ? 2 : dir == 2 ? 3 : 4] += v;
            vol += v;
            amount += v * (double) t.get("price").getAsLong();
            latest = t.get("latestTime").getAsLong();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, double[]> e : byExchange.entrySet()) {
            double[] row = e.getValue();
            JsonObject x = new JsonObject();
            x.addProperty("exchange", e.getKey());
            x.addProperty("priceBase", pb);
            x.addProperty("volume", (long) row[0]);
            x.addProperty("volRate", round2(row[0] * 100 / vol));
            x.addProperty("amount", row[1]);
            x.addProperty("amtRate", round2(row[1] * 100 / amount));
            x.addProperty("bidSize", (long) row[2]);
            x.addProperty("askSize", (long) row[3]);
            x.addProperty("bothSize", (long) row[4]);
            list.add(x);
        }
        JsonObject data = new JsonObject();
        data.addProperty("latestTime", latest);
        data.add("exchangeData", list);
        return data;
    }

    // ---- order book, capital flow, ext quote -----------------------------------------------------

    /** The quote's five best levels (bidAsk of the realtime quote), the same as the order book's top. */
    static JsonArray bidAsk(JsonObject i, int levels) {
        int pb = priceBase(i);
        double last = last(i);
        double unit = Store.unit(i, last);
        int seed = i.get("code").getAsString().hashCode();
        JsonArray list = new JsonArray();
        for (int k = 0; k < levels; k++) {
            JsonObject level = new JsonObject();
            level.addProperty("bidPrice", fixed(Math.max(0, Math.round(last / unit - 1 - k)) * unit, pb));
            level.addProperty("bidSize", lot(i) * (1 + Math.round(Math.abs(wave(seed, k)) * 40)));
            level.addProperty("askPrice", fixed(Math.round(last / unit + 1 + k) * unit, pb));
            level.addProperty("askSize", lot(i) * (1 + Math.round(Math.abs(wave(seed + 1, k)) * 40)));
            list.add(level);
        }
        return list;
    }

    /** How many brokers stand in the queue at the best bid and at the best ask. */
    static final int QUEUE = 6;

    /** The ten-level book of a level-3 quote (Pos items): the quote's levels, each with its count of brokers; the best level's are its queue's. */
    static JsonArray fullBook(JsonObject i) {
        JsonArray levels = bidAsk(i, 10);
        int seed = i.get("code").getAsString().hashCode();
        for (int k = 0; k < levels.size(); k++) {
            levels.get(k).getAsJsonObject().addProperty("bidOrderCount", k == 0 ? QUEUE : 1 + Math.round(Math.abs(wave(seed + 2, k)) * 9));
            levels.get(k).getAsJsonObject().addProperty("askOrderCount", k == 0 ? QUEUE : 1 + Math.round(Math.abs(wave(seed + 3, k)) * 9));
        }
        return levels;
    }

    /** The broker queue at the best bid and ask (BrokerData): QUEUE of the seeded brokers' codes each side, in an order of the security's own. */
    static JsonObject brokerQueue(Store store, JsonObject i) {
        List<String> codes = new ArrayList<>();
        for (JsonElement b : store.object("brokerRelease").getAsJsonArray("brokerList")) {
            for (String code : b.getAsJsonObject().get("broker_code").getAsString().split(",")) codes.add(code.trim());
        }
        int seed = i.get("code").getAsString().hashCode();
        JsonObject queue = new JsonObject();
        for (int side = 0; side < 2; side++) {
            JsonArray items = new JsonArray();
            for (int k = 0; k < QUEUE; k++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", codes.get(Math.floorMod(seed + side * 3 + k * 5, codes.size())));
                items.add(item);
            }
            queue.add(side == 0 ? "bids" : "asks", items);
        }
        return queue;
    }

    /** levels price steps each side of the last price, sizes by a fixed pattern in lots. */
    private Object book(Request r, int levels) {
        JsonObject body = r.jsonObject();
        JsonObject i = instrument(str(body, "market"), str(body, "symbol"));
        if (i == null) return Reply.error(404001, "no such security");
        int pb = priceBase(i);
        double last = last(i);
        double unit = Store.unit(i, last);
        int seed = i.get("code").getAsString().hashCode();
        JsonArray bids = new JsonArray(), asks = new JsonArray();
        for (int k = 0; k < levels; k++) {
            JsonObject b = new JsonObject();
            b.addProperty("price", fixed(Math.round(last / unit - 1 - k) * unit, pb));
            b.addProperty("size", lot(i) * (1 + Math.round(Math.abs(wave(seed, k)) * 40)));
            bids.add(b);
            JsonObject a = new JsonObject();
            a.addProperty("price", fixed(Math.round(last / unit + 1 + k) * unit, pb));
            a.addProperty("size", lot(i) * (1 + Math.round(Math.abs(wave(seed + 1, k)) * 40)));
            asks.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", pb);
        data.add("bids", bids);
        data.add("asks", asks);
        return data;
    }

    /** Today's flow: each tick's money goes in (up ticks) or out (down ticks), split by size. */
    private JsonObject capFlow(JsonObject i) {
        int pb = priceBase(i);
        long[] in = new long[3], out = new long[3];
        long latest = 0;
        for (JsonObject t : ticks(i)) {
            int dir = t.get("direction").getAsInt();
            if (dir == 0) continue;
            long money = t.get("volume").getAsLong() * t.get("price").getAsLong();
            long lots = t.get("volume").getAsLong() / lot(i);
            int size = lots >= 9 ? 0 : lots >= 4 ? 1 : 2;
            (dir == 1 ? in : out)[size] += money;
            latest = t.get("latestTime").getAsLong();
        }
        long total = in[0] + in[1] + in[2] + out[0] + out[1] + out[2];
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", pb);
        data.addProperty("latestTime", latest);
        data.addProperty("total", total);
        String[] names = {"big", "mid", "small"};
        for (int k = 0; k < 3; k++) {
            data.addProperty(names[k] + "In", in[k]);
            data.addProperty(names[k] + "Out", out[k]);
            data.addProperty(names[k] + "InProp", total == 0 ? 0 : Math.round(in[k] * 10000.0 / total));
            data.addProperty(names[k] + "OutProp", total == 0 ? 0 : Math.round(out[k] * 10000.0 / total));
        }
        return data;
    }

    /**
     * Today's net flow (type 1, the only one the app asks), newest first as the app reverses it: one row per
     * session minute up to now with the money in and out so far and their difference, from the day's trades
     * as capFlow counts them (a trade outside the sessions counts to the session minute before it).
     */
    private JsonObject capNet(JsonObject i) {
        List<Integer> minutes = ChartEndpoints.minutesOf(ChartEndpoints.sessions(i));
        Calendar now = Calendar.getInstance();
        int count = Math.max(1, slot(minutes, now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE)) + 1);
        long[] in = new long[count], out = new long[count];
        for (JsonObject t : ticks(i)) {
            int dir = t.get("direction").getAsInt();
            if (dir == 0) continue;
            int m = Math.max(0, Math.min(count - 1, slot(minutes, (int) (t.get("latestTime").getAsLong() / 100000 % 10000))));
            (dir == 1 ? in : out)[m] += t.get("volume").getAsLong() * t.get("price").getAsLong();
        }
        List<JsonObject> rows = new ArrayList<>();
        long totalIn = 0, totalOut = 0;
        for (int m = 0; m < count; m++) {
            totalIn += in[m];
            totalOut += out[m];
            JsonObject o = new JsonObject();
            o.addProperty("time", dayStamp(now) + minutes.get(m) * 100000L);
            o.addProperty("in", totalIn);
            o.addProperty("out", totalOut);
            o.addProperty("netin", totalIn - totalOut);
            rows.add(0, o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("market", i.get("market").getAsString());
        data.addProperty("symbol", i.get("code").getAsString());
        data.addProperty("price_base", priceBase(i));
        data.add("list", toArray(rows));
        return data;
    }

    /** The index of the last session minute (HHmm) at or before hhmm; -1 before the first. */
    private static int slot(List<Integer> minutes, int hhmm) {
        int k = 0;
        while (k < minutes.size() && minutes.get(k) <= hhmm) k++;
        return k - 1;
    }

    /** The A+H and ADR counterparts the app names in the request, when they are seeded instruments. */
    private JsonObject extQuote(JsonObject body) {
        JsonObject data = new JsonObject();
        JsonObject main = body.has("main") && body.get("main").isJsonObject() ? body.getAsJsonObject("main") : null;
        JsonObject mi = main == null ? null : instrument(str(main, "market"), str(main, "symbol"));
        for (String kind : new String[]{"ah", "adr"}) {
            JsonObject ref = body.has(kind) && body.get(kind).isJsonObject() ? body.getAsJsonObject(kind) : null;
            JsonObject i = ref == null ? null : instrument(str(ref, "market"), str(ref, "symbol"));
            if (i == null) continue;
            int pb = priceBase(i);
            JsonObject q = new JsonObject();
            q.addProperty("market", i.get("market").getAsString());
            q.addProperty("symbol", i.get("code").getAsString());
            q.addProperty("priceBase", pb);
            q.addProperty("latestTime", i.has("time") ? i.get("time").getAsLong() : Store.stamp(System.currentTimeMillis()));
            q.addProperty("latestPrice", fixed(last(i), pb));
            q.addProperty("netchng", fixed(last(i) - preClose(i), pb));
            q.addProperty("pctchng", Math.round((last(i) - preClose(i)) / preClose(i) * 10000));
            if (mi != null) q.addProperty("premium", Math.round((last(mi) / last(i) - 1) * 10000));
            data.add(kind, q);
        }
        return data;
    }

    // ---- brokers, selling, valuation ---------------------------------------------------------------

    /** The seeded brokers' holdings of the security; type > 0 ranks by change over that many days. */
    private JsonObject brokers(JsonObject i, int type) {
        int seed = (i.get("code").getAsString() + type).hashCode();
        List<JsonObject> all = new ArrayList<>();
        JsonArray list = store.object("brokerRelease").getAsJsonArray("brokerList");
        double totalRatio = 0;
        for (int k = 0; list != null && k < list.size(); k++) {
            JsonObject b = list.get(k).getAsJsonObject();
            JsonObject e = new JsonObject();
            int ratio = (int) Math.round(Math.abs(wave(seed, k)) * 800) + 10;
            e.addProperty("brokerCode", str(b, "participant_id"));
            e.addProperty("holdVolume", Math.round(shares(i) * ratio / 10000.0));
            e.addProperty("holdRatio", ratio);
            e.addProperty("signum", wave(seed + 3, k) >= 0 ? 1 : -1);
            all.add(e);
            totalRatio += ratio;
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("holdVolume").getAsLong()).reversed());
        JsonArray buy = new JsonArray(), sell = new JsonArray();
        for (JsonObject e : all) {
            (e.remove("signum").getAsInt() > 0 || type == 5 ? buy : sell).add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("latestTime", Store.stamp(System.currentTimeMillis()));
        data.addProperty("brokerCount", all.size());
        data.addProperty("totalHoldRatio", round2(totalRatio));
        data.add("bList", buy);
        data.add("sList", sell);
        return data;
    }

    private Object sellingRatio(Request r) {
        JsonObject i = instrument(r.param("market", ""), r.param("symbol", ""));
        if (i == null) return Reply.error(404001, "no such security");
        int seed = i.get("code").getAsString().hashCode() + 5;
        return daily(i, r.paramLong("nextPageRef", 0), 20, (day, n, row) -> {
            double ratio = round2(8 + wave(seed, n) * 6);
            row.addProperty("sellingRatio", ratio);
            row.addProperty("sellingAmount", round2(volume(i) * row.get("closePrice").getAsDouble() * ratio / 100));
        });
    }

    private interface Row {
        void fill(long day, int n, JsonObject row);
    }

    /**
     * A page of daily rows, newest first, before the day nextPageRef (yyyyMMdd; 0 the newest); each
     * row has date and closePrice, the caller adds the rest. nextPageRef of the reply is the day after
     * which the next page starts, 0 when there is none (a year of history).
     */
    private JsonObject daily(JsonObject i, long nextPageRef, int size, Row fill) {
        Calendar day = Calendar.getInstance();
        int seed = i.get("code").getAsString().hashCode();
        double close = last(i);
        JsonArray list = new JsonArray();
        long next = 0;
        for (int n = 0; n < 260; n++) {
            long date = dayStamp(day) / 1000000000L;
            if (nextPageRef == 0 || date < nextPageRef) {
                if (list.size() == size) {
                    next = list.get(list.size() - 1).getAsJsonObject().get("date").getAsLong();
                    break;
                }
                JsonObject row = new JsonObject();
                row.addProperty("date", date);
                row.addProperty("closePrice", round2(close));
                fill.fill(date, n, row);
                list.add(row);
            }
            do {
                day.add(Calendar.DAY_OF_MONTH, -1);
            } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            close = close / (1 + Math.sin(seed + n * 1.7) * 0.02);
        }
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", priceBase(i));
        data.addProperty("latestTime", Store.stamp(System.currentTimeMillis()));
        data.addProperty("nextPageRef", next);
        data.addProperty("hasMore", next != 0);
        data.add("list", list);
        return data;
    }

    /** Daily valuation item (pe, pb, ps) over a year with its mean and one-deviation band. */
    private JsonObject valuation(JsonObject i, String item) {
        int seed = (i.get("code").getAsString() + item).hashCode();
        double base = item.contains("pb") ? 4 : item.contains("ps") ? 6 : 20;
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0, sq = 0;
        Calendar day = Calendar.getInstance();
        for (int n = 0; n < 120; n++) {
            double v = round2(base * (1 + wave(seed, n) * 0.25));
            JsonObject o = new JsonObject();
            o.addProperty("date", dayStamp(day) / 1000000000L);
            o.addProperty("value", v);
            rows.add(0, o);
            sum += v;
            sq += v * v;
            day.add(Calendar.DAY_OF_MONTH, -3);
        }
        double mean = sum / rows.size(), sd = Math.sqrt(Math.max(0, sq / rows.size() - mean * mean));
        for (JsonObject o : rows) {
            o.addProperty("mean", round2(mean));
            o.addProperty("stdUp", round2(mean + sd));
            o.addProperty("stdDown", round2(mean - sd));
        }
        JsonObject data = new JsonObject();
        data.addProperty("updateTime", Store.stamp(System.currentTimeMillis()));
        data.add("beanList", toArray(rows));
        return data;
    }

    // ---- company, notices, news --------------------------------------------------------------------

    private JsonObject companyProfile(JsonObject i) {
        JsonObject p = profile(i);
        JsonObject bean = new JsonObject();
        bean.addProperty("companyName", str(p, "companyName").isEmpty() ? name(i) : str(p, "companyName"));
        bean.addProperty("companyEngName", str(p, "companyEngName").isEmpty() ? str(i, "nameEn") : str(p, "companyEngName"));
        bean.addProperty("companyChairman", str(p, "companyChairman"));
        bean.addProperty("companyBrief", str(p, "companyBrief"));
        bean.addProperty("launchDate", str(p, "launchDate"));
        bean.addProperty("industryName", str(p, "industryName"));
        bean.addProperty("platCode", str(p, "platCode"));
        bean.addProperty("chg", Math.round((last(i) - preClose(i)) / preClose(i) * 10000));
        JsonArray holders = new JsonArray();
        JsonArray names = p.has("shareholders") ? p.getAsJsonArray("shareholders") : new JsonArray();
        int seed = i.get("code").getAsString().hashCode();
        for (int k = 0; k < names.size(); k++) {
            double prop = holding(i, k);
            JsonObject h = new JsonObject();
            h.addProperty("investor", names.get(k).getAsString());
            h.addProperty("ownershipNumber", Math.round(shares(i) * prop / 100));
            h.addProperty("ownershipChange", Math.round(shares(i) * wave(seed + 1, k) / 1000));
            h.addProperty("proportion", prop);
            h.addProperty("holdTyeDesc", k == 0 ? "Beneficial owner" : "Investment manager");
            h.addProperty("infoSource", "Disclosure of interests");
            holders.add(h);
        }
        JsonObject data = new JsonObject();
        data.add("profile", bean);
        data.add("topTenShareholders", holders);
        return data;
    }

    /** The seeded shareholder k's part of all shares, in percent. */
    private double holding(JsonObject i, int k) {
        return round2(20.0 / (k + 1) + Math.abs(wave(i.get("code").getAsString().hashCode(), k)));
    }

    /** Dividends, buybacks and splits of the last years, newest first. */
    private JsonObject profileDetail(JsonObject i) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int seed = i.get("code").getAsString().hashCode();
        JsonArray dividends = new JsonArray(), buybacks = new JsonArray(), splits = new JsonArray();
        double eps = revenue(i, 4) * 0.18 / shares(i);
        for (int k = 1; k <= 4; k++) {
            double cash = round2(Math.max(0.01, eps * (0.3 + Math.abs(wave(seed, k)) * 0.2)));
            JsonObject d = new JsonObject();
            d.addProperty("year", String.valueOf(year - k));
            d.addProperty("plan", String.format("%.2f %s per share", cash, str(i, "currency")));
            d.addProperty("exDate", (year - k + 1) + "-05-" + (10 + k));
            d.addProperty("payDate", (year - k + 1) + "-06-" + (10 + k));
            dividends.add(d);
            JsonObject b = new JsonObject();
            b.addProperty("backDate", (year - k + 1) + "-0" + (k + 2) + "-15");
            b.addProperty("buyBackSum", Math.round(shares(i) * 0.001 * k));
            b.addProperty("buyBackMoney", round2(shares(i) * 0.001 * k * last(i)));
            b.addProperty("currencyType", currencyType(i));
            b.addProperty("currencyTypeDesc", str(i, "currency"));
            buybacks.add(b);
        }
        JsonObject p = profile(i);
        if (p.has("split")) {
            JsonObject s = new JsonObject();
            s.addProperty("dirDeciPublDate", (year - 3) + "-03-18");
            s.addProperty("effectDate", (year - 3) + "-05-16");
            s.addProperty("statements", str(p, "split"));
            splits.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("dividendBeans", dividends);
        data.add("buybackBeans", buybacks);
        data.add("splitShareBeans", splits);
        return data;
    }

    private JsonObject ashareProfile(JsonObject i) {
        JsonObject p = profile(i);
        JsonObject bean = new JsonObject();
        bean.addProperty("compName", str(p, "companyName").isEmpty() ? name(i) : str(p, "companyName"));
        bean.addProperty("compBrief", str(p, "companyBrief"));
        bean.addProperty("chairman", str(p, "companyChairman"));
        bean.addProperty("listedDate", str(p, "launchDate"));
        bean.addProperty("industryName", str(p, "industryName"));
        bean.addProperty("industryCode", str(p, "platCode"));
        bean.addProperty("platCode", str(p, "platCode"));
        bean.addProperty("industryPctchng", Math.round((last(i) - preClose(i)) / preClose(i) * 10000));
        JsonObject main = mainBusiness(i);
        JsonArray bus = new JsonArray();
        for (JsonElement e : main.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("lst_mainbusiness").get(0).getAsJsonObject().getAsJsonArray("list")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("majorBusiness", part.get("mainbusiness").getAsString());
            b.addProperty("businessIncome", part.get("income").getAsDouble());
            b.addProperty("proportion", part.get("rate").getAsDouble());
            bus.add(b);
        }
        JsonObject holder = new JsonObject();
        JsonArray names = p.has("shareholders") ? p.getAsJsonArray("shareholders") : new JsonArray();
        holder.addProperty("topShareHolderName", names.size() > 0 ? names.get(0).getAsString() : "");
        double top = 0, institutions = 0;
        for (int k = 0; k < names.size(); k++) {
            top += holding(i, k);
            if (k > 0) institutions += holding(i, k);
        }
        holder.addProperty("topShareHoldingRate", names.size() > 0 ? holding(i, 0) : 0);
        holder.addProperty("shareHoldingRate", round2(top));
        holder.addProperty("floatHoldingRate", round2(top));
        holder.addProperty("organHoldingRate", round2(institutions));
        holder.addProperty("pledgeNum", round2(Math.abs(wave(i.get("code").getAsString().hashCode() + 2, 0)) * 5));
        holder.addProperty("holderNum", Math.round(shares(i) / 20000));
        holder.addProperty("holdingEach", 20000);
        JsonObject data = new JsonObject();
        data.add("profile", bean);
        data.add("conception", new JsonArray());
        data.add("maincompbus", bus);
        data.add("maincomparea", new JsonArray());
        data.add("holder", holder);
        return data;
    }

    /** The seeded notice titles for the security, newest first, num from index; type 0 all, else that type. */
    private Object notices(Request r) {
        JsonObject i = instrumentById(r.param("stock", ""));
        if (i == null) return Reply.error(404001, "no such security");
        JsonArray titles = detail().has("noticeTitles") ? detail().getAsJsonArray("noticeTitles") : new JsonArray();
        int type = r.paramInt("type", 0);
        JsonArray all = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int k = 0; k < titles.size(); k++) {
            JsonObject t = titles.get(k).getAsJsonObject();
            day.add(Calendar.DAY_OF_MONTH, -7);
            if (type != 0 && t.get("type").getAsInt() != type) continue;
            JsonObject n = new JsonObject();
            n.addProperty("title", String.format(t.get("title").getAsString(), name(i)));
            n.addProperty("source", "Exchange filing");
            n.addProperty("publishTime", String.format("%tF %<tR", day));
            n.addProperty("webUrl", "http://" + r.header("Host") + "/webapp/notice/" + key(i) + "/" + k + ".pdf");
            all.add(n);
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(all, r.paramInt("index", 0), r.paramInt("num", 30)));
        return data;
    }

    /** News about the security from the seeded headlines, newest first, older than lastTime (ms). */
    private JsonObject news(JsonObject i, long lastTime, int size) {
        JsonArray titles = detail().has("newsTitles") ? detail().getAsJsonArray("newsTitles") : new JsonArray();
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (int k = 0; k < titles.size() && list.size() < size; k++) {
            long time = now - k * 5L * 3600 * 1000;
            if (lastTime > 0 && time >= lastTime) continue;
            JsonObject n = new JsonObject();
            n.addProperty("newsId", key(i) + "-" + k);
            n.addProperty("title", String.format(titles.get(k).getAsString(), name(i)));
            n.addProperty("source", k % 2 == 0 ? "Market Wire" : "Finance Daily");
            n.addProperty("tag", k % 3 == 0 ? "announcement" : "");
            n.addProperty("publishTime", time);
            n.addProperty("newsType", 1);
            n.add("pictureUrls", new JsonArray());
            list.add(n);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---- finance -----------------------------------------------------------------------------------

    static int currencyType(JsonObject i) {
        String c = str(i, "currency");
        return "USD".equals(c) ? 2 : "CNY".equals(c) ? 1 : 3;
    }

    /** Revenue of the quarter q quarters back, grown from the seeded yearly revenue. */
    private double revenue(JsonObject i, int q) {
        JsonObject p = profile(i);
        double yearly = p.has("revenue") ? p.get("revenue").getAsDouble() : last(i) * shares(i) / 4;
        return yearly / 4 * Math.pow(0.98, q) * (1 + wave(i.get("code").getAsString().hashCode(), q) * 0.05);
    }

    /** Period label and end date q periods back; quarter "q" steps quarters, else years. */
    private static String[] period(String quarter, int q) {
        Calendar c = Calendar.getInstance();
        boolean quarters = "q".equalsIgnoreCase(quarter) || "1".equals(quarter);
        int year = c.get(Calendar.YEAR), qn = c.get(Calendar.MONTH) / 3;
        if (quarters) {
            int idx = year * 4 + qn - 1 - q;
            int y = idx / 4, n = idx % 4 + 1;
            return new String[]{y + "Q" + n, y + "-" + String.format("%02d", n * 3) + (n == 1 || n == 4 ? "-31" : "-30")};
        }
        int y = year - 1 - q;
        return new String[]{String.valueOf(y), y + "-12-31"};
    }

    private Object financeChart(Request r, String kind) {
        JsonObject i = instrumentById(r.param("stock", ""));
        if (i == null) return Reply.error(404001, "no such security");
        String quarter = r.param("quarter", "y");
        int scale = "q".equalsIgnoreCase(quarter) || "1".equals(quarter) ? 1 : 4;
        JsonArray list = new JsonArray();
        for (int q = 4; q >= 0; q--) {
            String[] p = period(quarter, q);
            double rev = revenue(i, q * scale) * scale;
            JsonObject b = new JsonObject();
            b.addProperty("label", p[0]);
            b.addProperty("endDate", p[1]);
            if (kind.equals("income")) {
                b.addProperty("revenue", Math.round(rev));
                b.addProperty("netIncome", Math.round(rev * 0.18));
                b.addProperty("netIncomeMargin", 18.0);
            } else if (kind.equals("liability")) {
                b.addProperty("totalAssets", Math.round(rev * 2.8));
                b.addProperty("totalLiabilities", Math.round(rev * 1.2));
                b.addProperty("liabilitiesRatio", round2(1.2 / 2.8 * 100));
            } else {
                b.addProperty("operating", Math.round(rev * 0.22));
                b.addProperty("investing", -Math.round(rev * 0.12));
                b.addProperty("financing", -Math.round(rev * 0.06));
            }
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currencyName", str(i, "currency"));
        data.add("list", list);
        return data;
    }

    private Object financeText(Request r, String kind) {
        JsonObject i = instrumentById(r.param("stock", ""));
        if (i == null) return Reply.error(404001, "no such security");
        String quarter = r.param("quarter", "y");
        int scale = "q".equalsIgnoreCase(quarter) || "1".equals(quarter) ? 1 : 4;
        double rev = revenue(i, 0) * scale, prev = revenue(i, scale) * scale;
        double yoy = round2((rev / prev - 1) * 100);
        JsonObject bean = new JsonObject(), change = new JsonObject();
        bean.addProperty("endDate", period(quarter, 0)[1]);
        bean.addProperty("currencyName", str(i, "currency"));
        bean.addProperty("currencyType", currencyType(i));
        String[][] fields = kind.equals("income")
                ? new String[][]{{"totalRevenues", "1"}, {"grossProfit", "0.45"}, {"ebitda", "0.3"}, {"netIncome", "0.18"}}
                : kind.equals("liability")
                ? new String[][]{{"totalCurrentAssets", "1.1"}, {"totalCurrentLiabilities", "0.7"}, {"totalAssets", "2.8"}, {"totalLiabilities", "1.2"}, {"totalEquity", "1.6"}}
                : new String[][]{{"cashFromOperations", "0.22"}, {"cashFromInvesting", "-0.12"}, {"cashFromFinancing", "-0.06"}, {"netChangeInCash", "0.04"}};
        for (String[] f : fields) {
            bean.addProperty(f[0], Math.round(rev * Double.parseDouble(f[1])));
            change.addProperty(f[0] + "Yoy", yoy);
        }
        if (kind.equals("income")) {
            bean.addProperty("grossMargin", 45.0);
            bean.addProperty("ebitdaMargin", 30.0);
            bean.addProperty("netIncomeMargin", 18.0);
            bean.addProperty("roe", round2(0.18 / 1.6 * 100));
            bean.addProperty("roa", round2(0.18 / 2.8 * 100));
            bean.addProperty("eps", round2(rev * 0.18 / shares(i)));
            change.addProperty("epsYoy", yoy);
        } else if (kind.equals("liability")) {
            bean.addProperty("currentRatio", round2(1.1 / 0.7));
            bean.addProperty("totalLiabilitiesRatio", round2(1.2 / 2.8 * 100));
        }
        JsonObject data = new JsonObject();
        String name = kind.equals("income") ? "incomeBean" : kind.equals("liability") ? "liabilityBean" : "cashBean";
        data.add(name, bean);
        data.add("yearOnYear", change);
        return data;
    }

    /** The seeded business segments with their share of the last two years' revenue. */
    private JsonObject mainBusiness(JsonObject i) {
        JsonObject p = profile(i);
        JsonArray segments = p.has("segments") ? p.getAsJsonArray("segments") : new JsonArray();
        if (segments.size() == 0) segments.add(str(p, "industryName").isEmpty() ? name(i) : str(p, "industryName"));
        JsonArray reports = new JsonArray(), byReport = new JsonArray();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 1; y <= 2; y++) {
            reports.add((year - y) + "-12-31");
            double rev = revenue(i, y * 4) * 4;
            JsonArray parts = new JsonArray();
            double left = 100;
            for (int k = 0; k < segments.size(); k++) {
                double rate = k == segments.size() - 1 ? left : round2(left * 0.6);
                left = round2(left - rate);
                JsonObject part = new JsonObject();
                part.addProperty("mainbusiness", segments.get(k).getAsString());
                part.addProperty("income", Math.round(rev * rate / 100));
                part.addProperty("rate", rate);
                part.addProperty("curr_name", str(i, "currency"));
                part.addProperty("majorBusiness", segments.get(k).getAsString());
                part.addProperty("businessIncome", Math.round(rev * rate / 100));
                parts.add(part);
            }
            JsonObject r = new JsonObject();
            r.add("list", parts);
            byReport.add(r);
        }
        JsonObject cls = new JsonObject();
        cls.addProperty("classification", "business");
        cls.add("lst_report", reports);
        cls.add("lst_mainbusiness", byReport);
        JsonArray list = new JsonArray();
        list.add(cls);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static double score(JsonObject i) {
        return round2(60 + Math.abs(wave(i.get("code").getAsString().hashCode(), 3)) * 35);
    }

    // ---- ETF ---------------------------------------------------------------------------------------

    /** One shape for both markets: the HK fields (basicInfo, returnsInfo) and the US ones (elementInfo, ...). */
    private JsonObject etfProfile(JsonObject i, JsonObject etf, Request r) {
        JsonObject basic = new JsonObject();
        for (String f : new String[]{"publisher", "investTarget", "targetIndex", "custodian", "etfIntroduction", "issueDate",
                "endOfFiscalYear", "rateFrequency", "dividendPolicy", "listedDate"}) {
            basic.addProperty(f, str(etf, f));
        }
        // the app reads the listing date with its time, the US issue date as yyyy/MM/dd
        basic.addProperty("listedDate", str(etf, "listedDate").isEmpty() ? "" : str(etf, "listedDate") + " 00:00:00");
        basic.addProperty("issueDate", str(etf, "issueDate").replace('-', '/'));
        basic.addProperty("name", MarketEndpoints.name(i, r));
        basic.addProperty("uniqueSecuCode", key(i));
        // the seed holds the fee in percent; the app reads a fraction
        basic.addProperty("totalFeeRatio", etf.has("totalFeeRatio") ? etf.get("totalFeeRatio").getAsDouble() / 100 : 0);
        basic.addProperty("leverage", 1);
        basic.addProperty("unitNv", round2(last(i)));
        basic.addProperty("unitNvCurr", currencyType(i));
        basic.addProperty("totalAssetnv", Math.round(shares(i) * last(i)));
        basic.addProperty("totalAssetnvCurrency", currencyType(i));
        // the fund's returns, then its target index's (the app pairs the two in each row)
        JsonArray returnsInfo = new JsonArray();
        returnsInfo.add(returns(i));
        for (JsonObject index : store.instruments()) {
            if (!str(etf, "targetIndex").isEmpty() && str(etf, "targetIndex").equals(str(index, "nameEn"))) returnsInfo.add(returns(index));
        }
        JsonObject data = new JsonObject();
        data.add("basicInfo", basic);
        data.add("returnsInfo", returnsInfo);
        data.add("elementInfo", slice(elements(etf, r), 0, 10));
        data.add("elementChangeInfo", slice(elementChanges(etf, r), 0, 10));
        return data;
    }

    private static JsonObject returns(JsonObject i) {
        int seed = i.get("code").getAsString().hashCode();
        JsonObject returns = new JsonObject();
        String[] periods = {"rrinSingleWeek", "rrinSingleMonth", "rrinThreeMonth", "rrinSixMonth", "rrSinceThisYear", "rrinSingleYear"};
        for (int k = 0; k < periods.length; k++) {
            returns.addProperty(periods[k], String.valueOf(round2(wave(seed, k) * (k + 1) * 2)));
        }
        returns.addProperty("uniqueSecuCode", key(i));
        return returns;
    }

    /** The fund's constituents, weights falling by rank, marked when the app knows the security. */
    private JsonArray elements(JsonObject etf, Request r) {
        JsonArray out = new JsonArray();
        JsonArray codes = etf.has("constituents") ? etf.getAsJsonArray("constituents") : new JsonArray();
        int n = codes.size();
        for (int k = 0; k < n; k++) {
            String id = codes.get(k).getAsString();
            JsonObject i = instrumentById(id);
            double weight = round2(100.0 * (n - k) / (n * (n + 1) / 2.0));
            JsonObject e = new JsonObject();
            e.addProperty("secuCodeElement", id.replaceFirst("^(hk|us|sh|sz)", ""));
            e.addProperty("secuElement", i == null ? id : MarketEndpoints.name(i, r));
            e.addProperty("uniqueSecuCodeElement", id);
            e.addProperty("investmentRationElement", weight);
            e.addProperty("exist", i != null);
            out.add(e);
        }
        return out;
    }

    private JsonArray elementChanges(JsonObject etf, Request r) {
        JsonArray out = new JsonArray();
        Calendar day = Calendar.getInstance();
        int n = 0;
        for (JsonElement e : elements(etf, r)) {
            JsonObject el = e.getAsJsonObject();
            day.add(Calendar.DAY_OF_MONTH, -30);
            JsonObject c = new JsonObject();
            c.addProperty("secuCodeElement", el.get("secuCodeElement").getAsString());
            c.addProperty("dateChanged", String.format("%tF", day));
            c.addProperty("holder", Math.round(el.get("investmentRationElement").getAsDouble() * 1000000));
            c.addProperty("holderChanged", Math.round(wave(n++, 1) * 50000));
            out.add(c);
        }
        return out;
    }
}
