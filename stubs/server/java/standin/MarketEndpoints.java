// Stand-in for the broker's backend: market overviews, rankings and IPOs, computed from the seed's
// instruments and the key "market" (extra instruments merged into "instruments" at start, rank
// attributes, sectors, ETF categories, IPOs, filed applications, commodities, banners). Rankings
// are sorted and paged as the request asks; Stock Connect flows, holdings and turnover are derived
// from each instrument's day so the same stock always gives the same figures; subscriptions a user
// posts are kept (key "marketIpoRecords") and come back in the records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class MarketEndpoints implements Endpoints {
    private static final int TOKEN_INVALID = 300101;
    /** Amounts of the Stock Connect and holding endpoints carry two implied decimals. */
    private static final int PB = 2;

    @Override
    public void register(Router router, Store store) {
        mergeInstruments(store);

        // ---- rankings ------------------------------------------------------------------------
        router.post("/quotes-dataservice-app/api/v2-2/rank", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : body(r).getAsJsonArray("codelist")) out.add(rank(store, e.getAsJsonObject(), r));
            JsonObject data = new JsonObject();
            data.add("list", out);
            return data;
        });
        router.post("/quotes-dataservice-app/api/v3/batchtimesharing", r -> {
            JsonObject b = body(r);
            int days = b.has("days") ? Integer.parseInt(b.get("days").getAsString()) : 1;
            JsonArray out = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("ids")) {
                JsonObject id = e.getAsJsonObject();
                JsonObject i = store.instrument(str(id, "market", ""), str(id, "symbol", ""));
                if (i == null) continue;
                JsonObject item = new JsonObject();
                item.add("market", id.get("market"));
                item.add("symbol", id.get("symbol"));
                item.addProperty("priceBase", i.has("priceBase") ? i.get("priceBase").getAsInt() : 3);
                item.add("list", ChartEndpoints.minutes(i, days));
                out.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", out);
            return data;
        });
        router.get("/quotes-basic-service/api/hot-etf-push", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : market(store).getAsJsonArray("etfCategories")) {
                JsonObject c = e.getAsJsonObject();
                // the US second-level categories, each under its first-level one
                if (!"us".equals(c.get("market").getAsString()) || !c.has("parent")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id_level_one", c.get("parent").getAsString());
                o.addProperty("level_one_name", name(etfCategory(store, c.get("parent").getAsString()), r));
                o.addProperty("id_level_two_push", c.get("id").getAsString());
                o.addProperty("level_two_name_push", name(c, r));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // ---- Stock Connect ---------------------------------------------------------------------
        router.get("/quotes-scm/api/v1/amount", r -> connectSummary(store, !"south".equals(r.param("direction", "north"))));
        router.get("/quotes-dataservice-app/api/v2-2/scm", r -> scmQuota(store));
        router.post("/quotes-scm/api/v1/capflow-kline", r -> capflowKline(store, body(r)));
        router.post("/quotes-scm/api/v1/capflow-rank", r -> {
            JsonObject b = body(r);
            String by = b.has("sortType") ? new String[]{"amount", "volume", "amount", "ratio"}[Math.max(0, Math.min(3, b.get("sortType").getAsInt()))] : "amount";
            return connectRank(store, b, by, i -> {
                JsonObject o = stockRecord(i, r);
                long volume = Math.round(flow(i, "vol") * num(i, "volume", 0) * 0.05);
                o.addProperty("volume", volume * 100);
                o.addProperty("amount", Math.round(volume * num(i, "last", 0) * 100));
                o.addProperty("ratio", Math.round(holdRatio(i) * 100));
                return o;
            });
        });
        router.post("/quotes-scm/api/v1/traded-active", r -> connectRank(store, body(r), "total", i -> {
            JsonObject o = stockRecord(i, r);
            double total = num(i, "amount", 0) * 0.08;
            double bid = total * (0.5 + flow(i, "bid") * 0.2);
            o.addProperty("bid", Math.round(bid * 100));
            o.addProperty("ask", Math.round((total - bid) * 100));
            o.addProperty("total", Math.round(total * 100));
            o.addProperty("netFlow", Math.round((2 * bid - total) * 100));
            return o;
        }));
        router.get("/quotes-scm/api/v1/outband-investment-holding", r -> {
            JsonObject b = new JsonObject();
            b.addProperty("market", r.param("market", "hs"));
            b.addProperty("offset", r.paramInt("offset", 0));
            b.addProperty("count", r.paramInt("count", 20));
            b.addProperty("direction", "hk".equals(r.param("market")) ? "south" : "north");
            return connectRank(store, b, "ratio", i -> {
                JsonObject o = stockRecord(i, r);
                o.addProperty("tradeDay", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tradeDays(1).get(0)));
                o.addProperty("holdVolume", Math.round(num(i, "volume", 0) * 12 * 100));
                o.addProperty("ratio", Math.round((20 + holdRatio(i)) * 100));
                return o;
            });
        });
        router.get("/quotes-scm/api/v1/trade-date", r -> {
            JsonArray days = new JsonArray();
            for (Date d : tradeDays(r.paramInt("count", 30))) days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(d));
            JsonObject data = new JsonObject();
            data.addProperty("market", r.param("market", "hs"));
            data.add("tradeDataList", days);
            return data;
        });

        // ---- commodities and warrant money flow -----------------------------------------------
        router.get("/news-basicinfo/api/v1/commodity-list", r -> commodities(store));
        router.get("/quotes-derivative-app/api/v1/capflow/list", r -> capflowList(store, r));

        // ---- IPO centre ------------------------------------------------------------------------
        router.get("/news-configserver/api/v1/query/banner_advertisement", r -> {
            JsonObject data = new JsonObject();
            data.add("bannerList", market(store).getAsJsonArray("banners"));
            return data;
        });
        router.post("/config-manager/api/get-app-system/v1", r -> {
            JsonArray list = new JsonArray();
            JsonObject notice = new JsonObject();
            notice.addProperty("content", market(store).getAsJsonObject("systemNotices").get("ipo").getAsString());
            notice.addProperty("orderSwitch", 1);
            list.add(notice);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        router.post("/config-manager/api/select-module-list/v1", r -> new JsonObject());
        router.post("/jy-ipo-server/api/ipo-list/v2", r -> {
            JsonObject b = body(r);
            if (b.has("applyId")) {
                JsonObject rec = record(store, r, b.get("applyId").getAsString());
                return rec == null ? Reply.error(406001, "no such subscription") : rec;
            }
            return ipoList(store, b);
        });
        router.post("/jy-ipo-server/api/ipo-info/v2", r -> {
            JsonObject ipo = ipo(store, body(r).has("ipoId") ? body(r).get("ipoId").getAsString() : "");
            return ipo == null ? Reply.error(406002, "no such IPO") : ipoInfo(ipo);
        });
        router.post("/jy-ipo-server/api/ipo-config-list/v1", r -> ipoConfig(store));
        router.post("/jy-ipo-server/api/ecm-config-list/v1", r -> ecmConfig(store, body(r)));
        router.post("/jy-ipo-server/api/ipo-delivered-list/v1", r -> delivered(store, body(r)));
        router.get("/zt-stock-discussion-apiserver/api/v3/query-post-list", r -> comments(store, r.param("stock_ids", "")));

        // ---- subscriptions (need a signed-in user) -----------------------------------------------
        router.post("/stock-capital-server/api/hs-account-info/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
            JsonObject data = new JsonObject();
            data.addProperty("yxIpoBalance", String.format(Locale.ENGLISH, "%.2f", balance(store, r, user, body(r).has("moneyType") ? body(r).get("moneyType").getAsInt() : 2)));
            return data;
        });
        router.post("/jy-ipo-server/api/apply-ipo/v1", r -> apply(store, r, false));
        router.post("/jy-ipo-server/api/modify-ipo/v1", r -> modify(store, r));
        router.post("/jy-ipo-server/api/iporecord-list/v2", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
            JsonObject b = body(r);
            String exchange = b.has("exchangeType") ? b.get("exchangeType").getAsString() : null;
            // an exchange type lists all of its applications (the US ones are international placings)
            List<JsonObject> mine = records(store, user, rec -> exchange == null ? !rec.has("ecmId") : exchange.equals(rec.get("exchangeType").getAsString()));
            return pageOf(mine, b);
        });
        router.post("/jy-ipo-server/api/ecm-order-info/v1", r -> {
            JsonObject ipo = ipo(store, body(r).has("ipoId") ? body(r).get("ipoId").getAsString() : "");
            return ipo == null || !ipo.has("ecm") ? Reply.error(406003, "no international placing") : ecmInfo(ipo);
        });
        router.post("/jy-ipo-server/api/ecm-apply/v1", r -> apply(store, r, true));
        router.post("/jy-ipo-server/api/ecm-modify/v1", r -> modify(store, r));
        router.post("/jy-ipo-server/api/ecm-cancel/v1", r -> {
            JsonObject b = body(r);
            b.addProperty("actionType", 1);
            return modify(store, r, b);
        });
        router.post("/jy-ipo-server/api/ecm-record/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
            return pageOf(records(store, user, rec -> rec.has("ecmId")), body(r));
        });
        router.post("/jy-ipo-server/api/ecm-detail/v1", r -> {
            JsonObject rec = record(store, r, body(r).has("applyId") ? body(r).get("applyId").getAsString() : "");
            // a placing's detail: a public offer's record has none of the placing's fields
            return rec == null || !rec.has("ecmId") ? Reply.error(406001, "no such placing") : rec;
        });
        router.post("/customer-relationship-server/api/ecm-compensation-reward/v1", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("couponName", "");
            return data;
        });
        router.post("/zt-group-apiserver/api/v1/group/batchGet-user-group-info", r -> {
            JsonObject data = new JsonObject();
            data.add("order_list", new JsonArray());
            return data;
        });
        router.post("/intel-trade/api/user/new-stock-risk-autograph/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
            store.object("marketSignatures").add(user.get("uuid").getAsString(), body(r));
            return null;
        });
    }

    // ---- data ----------------------------------------------------------------------------------

    private static JsonObject market(Store store) {
        return store.object("market");
    }

    private static JsonObject etfCategory(Store store, String id) {
        for (JsonElement e : market(store).getAsJsonArray("etfCategories")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The seed's extra instruments and the commodities join the shared instruments once. */
    private static void mergeInstruments(Store store) {
        JsonArray all = store.list("instruments");
        List<JsonObject> extra = new ArrayList<>();
        for (JsonElement e : market(store).getAsJsonArray("stocks")) extra.add(e.getAsJsonObject());
        for (JsonElement c : market(store).getAsJsonArray("commodities")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("stocks")) {
                JsonArray a = s.getAsJsonArray();
                JsonObject i = new JsonObject();
                i.addProperty("market", a.get(0).getAsString());
                i.addProperty("code", a.get(1).getAsString());
                i.addProperty("name", a.get(2).getAsString());
                i.addProperty("type", "commodity");
                i.addProperty("currency", "USD");
                i.addProperty("lotSize", 1);
                i.addProperty("priceBase", 3);
                i.addProperty("preClose", a.get(3).getAsDouble());
                i.addProperty("open", a.get(3).getAsDouble());
                i.addProperty("high", Math.max(a.get(3).getAsDouble(), a.get(4).getAsDouble()));
                i.addProperty("low", Math.min(a.get(3).getAsDouble(), a.get(4).getAsDouble()));
                i.addProperty("last", a.get(4).getAsDouble());
                extra.add(i);
            }
        }
        for (JsonObject i : extra) {
            if (store.instrument(i.get("market").getAsString(), i.get("code").getAsString()) == null) all.add(i.deepCopy());
        }
    }

    private static JsonObject attr(Store store, JsonObject i) {
        JsonObject a = market(store).getAsJsonObject("attributes").getAsJsonObject(i.get("market").getAsString() + "." + i.get("code").getAsString());
        return a == null ? new JsonObject() : a;
    }

    static double num(JsonObject o, String field, double def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : def;
    }

    private static String str(JsonObject o, String field, String def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : def;
    }

    private static String type(JsonObject i) {
        return str(i, "type", "stock");
    }

    /** The request's JSON body; some endpoints send JSON under a form content type. */
    private static JsonObject body(Request r) {
        String b = r.body.trim();
        if (b.startsWith("{")) return JsonParser.parseString(b).getAsJsonObject();
        return r.jsonObject();
    }

    static String name(JsonObject o, Request r) {
        int lang = r.lang();
        String n = lang == 3 ? str(o, "nameEn", null) : lang == 2 ? str(o, "nameHk", null) : null;
        return n != null ? n : str(o, "name", "");
    }

    /** A fixed number in [-1, 1] per instrument and purpose, so derived figures never change. */
    private static double flow(JsonObject i, String salt) {
        int h = (i.get("market").getAsString() + i.get("code").getAsString() + salt).hashCode();
        return ((h & 0x7fffffff) % 2001 - 1000) / 1000.0;
    }

    private static double roc(JsonObject i) {
        double pc = num(i, "preClose", 0);
        return pc == 0 ? 0 : (num(i, "last", pc) - pc) / pc * 100;
    }

    private static double holdRatio(JsonObject i) {
        return 2 + (flow(i, "hold") + 1) * 4;
    }

    private static JsonObject stockRecord(JsonObject i, Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name(i, r));
        o.addProperty("market", i.get("market").getAsString());
        o.addProperty("code", i.get("code").getAsString());
        return o;
    }

    private static boolean isA(JsonObject i) {
        String m = i.get("market").getAsString();
        return m.equals("sh") || m.equals("sz");
    }

    // ---- rankings ------------------------------------------------------------------------------

    /** One rank list of the request: the plate's rows, sorted and cut to [from, from + count). */
    private static JsonObject rank(Store store, JsonObject req, Request r) {
        String market = str(req, "market", "hk");
        String code = str(req, "code", "");
        int sortType = (int) num(req, "sorttype", 1);
        boolean asc = num(req, "sortdirection", 1) == 0;
        int from = Math.max(0, (int) num(req, "from", 0));
        int count = Math.max(0, (int) num(req, "count", 20));
        List<JsonObject> rows = plateRows(store, market, code, r);
        boolean session = code.equals("USPRE_ALL") || code.equals("USAFT_ALL");
        // the session lists' sortable titles, the session's price and its change rate, send 1 and 65
        int by = !session ? sortType : sortType == 1 ? 2 : sortType == 65 ? 1 : sortType;
        if (session) {
            // the pre-market or after-hours session is what these lists rank and show
            for (JsonObject row : rows) {
                JsonObject sq = row.getAsJsonObject("sQuote");
                if (sq == null) continue;
                sq.addProperty("trdStatus", code.equals("USPRE_ALL") ? 31 : 32);
                double unit = Math.pow(10, row.get("priceBase").getAsInt());
                JsonObject sort = row.getAsJsonObject("_sort");
                sort.addProperty("roc", sq.get("pctChng").getAsDouble() / 100);
                sort.addProperty("price", sq.get("latestPrice").getAsDouble() / unit);
                sort.addProperty("change", sq.get("netChng").getAsDouble() / unit);
                // the row's quote is the session's: its price, change and percent against the close,
                // which the simple quote carries as its price (StockRankItem's pre-market/after-hours close)
                JsonElement close = row.get("latestPrice");
                for (String f : new String[] {"latestPrice", "netChng", "pctChng"}) row.add(f, sq.get(f));
                sq.add("latestPrice", close);
            }
        }
        if (code.equals("DAILYFUNDING_ALL")) {
            // the day-trade list's ratio is the gearing: the stock's margin ratio (percent lent) leaves the rest as margin
            for (JsonObject row : rows) {
                double lent = row.getAsJsonObject("_sort").get("marginRatio").getAsDouble();
                row.getAsJsonObject("ext").addProperty("marginRatio", 100 / (100 - lent));
            }
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(row -> sortValue(row, by));
        rows.sort(asc ? order : order.reversed());
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        int rise = 0, fall = 0, limitUp = 0, limitDown = 0;
        // the risers and fallers by change: 0 under -9%, 1-8 a point each up to -1%, 9 -1% to 0, 10-19 the same upwards
        int[] details = new int[20];
        for (JsonObject row : rows) {
            double c = row.get("netChng").getAsDouble(), roc = Math.abs(row.getAsJsonObject("_sort").get("roc").getAsDouble());
            if (c > 0) {
                rise++;
                details[Math.min(19, 10 + (int) roc)]++;
            } else if (c < 0) {
                fall++;
                details[Math.max(0, 9 - (int) roc)]++;
            }
            JsonObject i = row.has("symbol") ? store.instrument(row.get("market").getAsString(), row.get("symbol").getAsString()) : null;
            double[] limits = i == null ? null : QuoteEngineEndpoints.limits(i);
            if (limits != null && num(i, "last", 0) >= limits[0] - 1e-6) limitUp++;
            if (limits != null && num(i, "last", Double.MAX_VALUE) <= limits[1] + 1e-6) limitDown++;
        }
        out.addProperty("details", Arrays.toString(details));
        out.addProperty("riseNum", rise);
        out.addProperty("fallNum", fall);
        out.addProperty("drawNum", rows.size() - rise - fall);
        out.addProperty("limitUpNum", limitUp);
        out.addProperty("limitDownNum", limitDown);
        JsonArray page = new JsonArray();
        for (int k = from; k < Math.min(rows.size(), from + count); k++) {
            JsonObject row = rows.get(k).deepCopy();
            row.remove("_sort");
            page.add(row);
        }
        out.add("list", page);
        return out;
    }

    /**
     * Sort keys by the app's sort types: 1 change rate, 2 price, 4 volume, 5 amount, 10 turnover
     * rate, 11 P/E, 12 change, 14 amplitude, 15 five-minute speed, 16 net inflow, 20 market value,
     * 21 P/B, 40 volume ratio, 61 dividend yield, 62 main inflow, 65 margin ratio, 66 day-trade
     * margin ratio, 67-73 the change over 5, 10, 30, 60, 120 and 250 days and 52 weeks, 74 the
     * day-trade minimum margin; anything else sorts by change rate.
     */
    private static double sortValue(JsonObject row, int sortType) {
        JsonObject s = row.getAsJsonObject("_sort");
        String key;
        switch (sortType) {
            case 2: key = "price"; break;
            case 4: key = "volume"; break;
            case 5: key = "amount"; break;
            case 10: key = "turnover"; break;
            case 11: key = "pe"; break;
            case 12: key = "change"; break;
            case 14: key = "amp"; break;
            case 15: key = "speed"; break;
            case 16: key = "netInflow"; break;
            case 20: key = "marketValue"; break;
            case 21: key = "pb"; break;
            case 40: key = "volumeRatio"; break;
            case 61: key = "dividendYield"; break;
            case 62: key = "mainInflow"; break;
            case 65: case 66: key = "marginRatio"; break;
            case 74: key = "minMargin"; break;
            default: key = sortType >= 67 && sortType <= 73 ? "range" + sortType : "roc"; break;
        }
        return s.has(key) ? s.get(key).getAsDouble() : 0;
    }

    private static JsonObject row(Store store, JsonObject i, Request r) {
        JsonObject q = QuoteEngineEndpoints.quote(i, 1);
        q.addProperty("name", name(i, r));
        double pc = num(i, "preClose", 0), last = num(i, "last", pc);
        int pb = q.get("priceBase").getAsInt();
        q.addProperty("type1", "index".equals(type(i)) ? 6 : "etf".equals(type(i)) ? 3 : 2);
        if ("us".equals(i.get("market").getAsString()) && !"index".equals(type(i))) {
            // pre-market and after-hours session of a US security
            JsonObject s = new JsonObject();
            double ext = last * (1 + flow(i, "ext") * 0.03);
            s.addProperty("latestTime", q.get("latestTime").getAsLong());
            s.addProperty("latestPrice", Math.round(ext * Math.pow(10, pb)));
            s.addProperty("netChng", Math.round((ext - last) * Math.pow(10, pb)));
            s.addProperty("pctChng", Math.round((ext - last) / last * 10000));
            s.addProperty("high", Math.round(Math.max(ext, last) * Math.pow(10, pb)));
            s.addProperty("low", Math.round(Math.min(ext, last) * Math.pow(10, pb)));
            s.addProperty("volume", Math.round(num(i, "volume", 0) * 0.03));
            s.addProperty("amount", Math.round(num(i, "volume", 0) * 0.03 * ext * Math.pow(10, pb)));
            s.addProperty("trdStatus", 1);
            q.add("sQuote", s);
        }
        JsonObject sort = new JsonObject();
        sort.addProperty("roc", roc(i));
        sort.addProperty("price", last);
        sort.addProperty("change", last - pc);
        sort.addProperty("turnover", num(i, "turnoverRate", 0));
        sort.addProperty("marketValue", num(i, "marketValue", 0));
        sort.addProperty("speed", flow(i, "speed"));
        sort.addProperty("volume", num(i, "volume", 0));
        sort.addProperty("pb", num(i, "pb", 0));
        sort.addProperty("amount", num(i, "amount", 0));
        sort.addProperty("amp", q.get("amp").getAsDouble());
        sort.addProperty("volumeRatio", q.get("volumeRatio").getAsDouble() / 10000);
        sort.addProperty("mainInflow", flow(i, "main") * num(i, "amount", 0) * 0.1);
        sort.addProperty("dividendYield", num(i, "dividendYield", 0));
        sort.addProperty("netInflow", flow(i, "net") * num(i, "amount", 0) * 0.2);
        sort.addProperty("pe", num(i, "pe", 0));
        // change over 5, 10, 30, 60, 120, 250 days and 52 weeks, growing with the span
        int[] spans = {5, 10, 30, 60, 120, 250, 260};
        for (int k = 0; k < spans.length; k++) sort.addProperty("range" + (67 + k), flow(i, "range" + k) * Math.sqrt(spans[k]) * 3);
        JsonObject a = attr(store, i);
        sort.addProperty("marginRatio", num(a, "marginRatio", 0));
        sort.addProperty("minMargin", a.has("dailyMargin") ? last * num(i, "lotSize", 1) * (100 - num(a, "marginRatio", 0)) / 100 : 0);
        q.add("_sort", sort);
        q.add("ext", ext(store, i, sort, r));
        return q;
    }

    /** The list figures the client maps onto its quote (RealtimeResponse.Ext): plain numbers, rates in percent. */
    private static JsonObject ext(Store store, JsonObject i, JsonObject sort, Request r) {
        JsonObject e = new JsonObject();
        if (i.has("pe")) e.addProperty("pe", num(i, "pe", 0));
        if (i.has("pb")) e.addProperty("pb", num(i, "pb", 0));
        if (i.has("marketValue")) e.addProperty("marketValue", num(i, "marketValue", 0));
        e.addProperty("dividendYield", num(i, "dividendYield", 0));
        e.addProperty("speed", sort.get("speed").getAsDouble());
        e.addProperty("netInflow", sort.get("netInflow").getAsDouble());
        e.addProperty("mainInflow", sort.get("mainInflow").getAsDouble());
        JsonObject ranges = new JsonObject();
        String[] keys = {"d5", "d10", "d30", "d60", "d120", "d250", "w52"};
        for (int k = 0; k < keys.length; k++) ranges.addProperty(keys[k], sort.get("range" + (67 + k)).getAsDouble());
        e.add("ranges", ranges);
        JsonObject a = attr(store, i);
        if (a.has("marginRatio")) e.addProperty("marginRatio", num(a, "marginRatio", 0));
        if (a.has("newListing")) {
            // the seed's days since listing, and the close of the first (the K-line's bar that
            // many days back) against the seed's offer price
            int days = (int) num(i, "listedDays", 1);
            JsonObject first = QuoteEngineEndpoints.kline(i, 0, days, new Request("GET", "", null, new java.util.HashMap<>(), "")).getAsJsonArray("list").get(0).getAsJsonObject();
            double close = first.get("close").getAsLong() / Math.pow(10, num(i, "priceBase", 3));
            e.addProperty("ipoFirstDayRoc", (close / num(i, "ipoPrice", close) - 1) * 100);
            e.addProperty("ipoListDays", days);
        }
        JsonObject other = ahOther(store, i);
        if (other != null) {
            // the other side of the pair: an A share's H share, an H share's A share
            JsonObject aShare = i.has("ahPair") ? i : other, hShare = aShare == i ? other : i;
            JsonObject pair = pair(other, r);
            // A price in HKD against the H price (1 CNY = 1.08 HKD)
            double hp = num(hShare, "last", num(hShare, "preClose", 0)), ap = num(aShare, "last", num(aShare, "preClose", 0));
            pair.addProperty("premium", hp == 0 ? 0 : (ap * 1.08 / hp - 1) * 100);
            e.add("ah", pair);
        }
        JsonObject adr = adrOf(store, i);
        if (adr != null) {
            JsonObject pair = pair(adr, r);
            // the ADR price per HK share in HKD (1 USD = 7.8 HKD)
            double hp = num(i, "last", num(i, "preClose", 0));
            double conv = num(adr, "last", num(adr, "preClose", 0)) / num(adr, "adrRatio", 1) * 7.8;
            pair.addProperty("convRatio", num(adr, "adrRatio", 1));
            pair.addProperty("convPrice", conv);
            pair.addProperty("relaChange", conv - hp);
            pair.addProperty("relaRoc", hp == 0 ? 0 : (conv - hp) / hp * 100);
            e.add("adr", pair);
        }
        return e;
    }

    /** The other share of an A/H pair (the seed names the H share on the A share), or null. */
    private static JsonObject ahOther(Store store, JsonObject i) {
        if (i.has("ahPair")) return pairOf(store, i.get("ahPair").getAsString());
        String id = i.get("market").getAsString() + "." + i.get("code").getAsString();
        for (JsonObject o : store.instruments()) {
            if (o.has("ahPair") && id.equals(o.get("ahPair").getAsString())) return o;
        }
        return null;
    }

    /** The ADR of a share (the seed names the share on its ADR), or null. */
    private static JsonObject adrOf(Store store, JsonObject i) {
        String id = i.get("market").getAsString() + "." + i.get("code").getAsString();
        for (JsonObject o : store.instruments()) {
            if (o.has("adrOf") && id.equals(o.get("adrOf").getAsString())) return o;
        }
        return null;
    }

    private static JsonObject pairOf(Store store, String id) {
        int dot = id.indexOf('.');
        return dot < 0 ? null : store.instrument(id.substring(0, dot), id.substring(dot + 1));
    }

    /** A security as the other side of a pair or a plate's leading stock. */
    private static JsonObject pair(JsonObject i, Request r) {
        JsonObject p = new JsonObject();
        double pc = num(i, "preClose", 0), last = num(i, "last", pc);
        p.addProperty("market", i.get("market").getAsString());
        p.addProperty("symbol", i.get("code").getAsString());
        p.addProperty("name", name(i, r));
        p.addProperty("priceBase", i.has("priceBase") ? i.get("priceBase").getAsInt() : 3);
        p.addProperty("price", last);
        p.addProperty("change", last - pc);
        p.addProperty("roc", roc(i));
        return p;
    }

    /** A sector or ETF category as a rank row: the average change of its members. */
    private static JsonObject sectorRow(String market, String code, String name, List<JsonObject> members, Request req) {
        double sum = 0;
        for (JsonObject m : members) sum += roc(m);
        double avg = members.isEmpty() ? 0 : sum / members.size();
        JsonObject i = new JsonObject();
        i.addProperty("market", market);
        i.addProperty("code", code);
        i.addProperty("name", name);
        i.addProperty("type", "sector");
        i.addProperty("priceBase", 3);
        i.addProperty("preClose", 1000.0);
        i.addProperty("last", 1000 * (1 + avg / 100));
        double amount = 0, volume = 0;
        for (JsonObject m : members) {
            amount += num(m, "amount", 0);
            volume += num(m, "volume", 0);
        }
        i.addProperty("amount", amount);
        i.addProperty("volume", volume);
        JsonObject q = QuoteEngineEndpoints.quote(i, 1);
        q.addProperty("type1", 7);
        JsonObject ext = new JsonObject();
        JsonObject lead = null;
        int rise = 0, fall = 0, flat = 0;
        for (JsonObject m : members) {
            double r = roc(m);
            if (r > 0) rise++; else if (r < 0) fall++; else flat++;
            if (lead == null || r > roc(lead)) lead = m;
        }
        if (lead != null) ext.add("lead", pair(lead, req));
        ext.addProperty("rise", rise);
        ext.addProperty("fall", fall);
        ext.addProperty("flat", flat);
        q.add("ext", ext);
        JsonObject sort = new JsonObject();
        sort.addProperty("roc", avg);
        sort.addProperty("amount", amount);
        sort.addProperty("volume", volume);
        q.add("_sort", sort);
        return q;
    }

    private static boolean inMarket(JsonObject i, String market) {
        String m = i.get("market").getAsString();
        return market.equals(m) || ("hs".equals(market) && isA(i));
    }

    /** The rows of a plate code in a market; an unknown code lists none. */
    private static List<JsonObject> plateRows(Store store, String market, String code, Request r) {
        List<JsonObject> members = new ArrayList<>();
        String sectorPrefix = code.startsWith("ConceptStocks_") ? code.substring("ConceptStocks_".length()) : null;
        String etfCategory = code.startsWith("EtfSecondCons_") || code.startsWith("EtfFirstCons_") || code.startsWith("EtfStocks_")
                ? code.substring(code.indexOf('_') + 1) : null;
        if (code.equals("INDUSTRY_ALL") || code.equals("CONCEPT_ALL") || code.equals("HOTETFFIRST_ALL") || code.startsWith("HOTETFSECOND_")
                || code.startsWith("EtfSecond_")) {
            return sectorRows(store, market, code, r);
        }
        if (code.startsWith("COMMODITY_")) {
            for (JsonElement ce : market(store).getAsJsonArray("commodities")) {
                if (!code.equals("COMMODITY_" + ce.getAsJsonObject().get("code").getAsString())) continue;
                for (JsonElement se : ce.getAsJsonObject().getAsJsonArray("stocks")) {
                    JsonObject i = store.instrument(se.getAsJsonArray().get(0).getAsString(), se.getAsJsonArray().get(1).getAsString());
                    if (i != null) members.add(row(store, i, r));
                }
            }
            return members;
        }
        for (JsonObject i : store.instruments()) {
            JsonObject a = attr(store, i);
            String t = type(i);
            String m = i.get("market").getAsString();
            boolean stock = "stock".equals(t);
            boolean take;
            switch (code) {
                case "HK_ALL": case "US_ALL": case "HS_ALL": case "MAIN_ALL":
                    take = stock && inMarket(i, code.equals("MAIN_ALL") ? "hk" : code.substring(0, 2).toLowerCase(Locale.ENGLISH)); break;
                // the US star stocks, elsewhere the STAR market (Shanghai 688xxx)
                case "STAR_ALL": take = stock && ("us".equals(market) ? "us".equals(m) && a.has("star")
                        : "sh".equals(m) && i.get("code").getAsString().startsWith("688")); break;
                case "CONNECT_ALL": take = a.has("northbound") && stock; break;
                case "SHHK_ALL": take = a.has("northbound") && stock && "sh".equals(m); break;
                case "SZHK_ALL": take = a.has("northbound") && stock && "sz".equals(m); break;
                case "HKCONNECT_ALL": take = a.has("southbound") && a.get("southbound").getAsBoolean(); break;
                case "MARGIN_ALL": take = num(a, "marginRatio", 0) > 0 && inMarket(i, market); break;
                case "DAILYFUNDING_ALL": take = a.has("dailyMargin") && inMarket(i, market); break;
                case "USPRE_ALL": case "USAFT_ALL": take = stock && "us".equals(m); break;
                case "NEW_ALL": take = a.has("newListing") && inMarket(i, market); break;
                case "MONTHPLAN_ALL": take = a.has("monthPlan"); break;
                case "MKTETF_ALL": take = "etf".equals(t) && inMarket(i, market); break;
                case "MKTETF_POS": take = "etf".equals(t) && inMarket(i, market) && num(i, "leverage", 0) > 0; break;
                case "MKTETF_NEG": take = "etf".equals(t) && inMarket(i, market) && num(i, "leverage", 0) < 0; break;
                case "ASHARESETF_ALL": take = "etf".equals(t) && isA(i); break;
                case "ASHARESETF_SH": take = "etf".equals(t) && "sh".equals(m); break;
                case "ASHARESETF_SZ": take = "etf".equals(t) && "sz".equals(m); break;
                case "ADR_ALL": take = inMarket(i, market) && adrOf(store, i) != null; break;
                case "AH_ALL": take = inMarket(i, market) && ahOther(store, i) != null; break;
                default:
                    if (sectorPrefix != null) {
                        take = a.has("concepts") && a.getAsJsonArray("concepts").toString().contains("\"" + sectorPrefix + "\"");
                    } else if (etfCategory != null) {
                        take = etfCategory.equals(str(a, code.startsWith("EtfSecondCons_") ? "etfSubCategory" : code.startsWith("EtfStocks_") ? "trackedIndex" : "etfCategory", ""));
                    } else if (a.has("industry") && code.equals(a.get("industry").getAsString())) {
                        take = true;
                    } else {
                        // a concept's own code lists its stocks, an index's its market's stocks; any other code none
                        take = stock && inMarket(i, market) && (isIndex(store, market, code)
                                || a.has("concepts") && a.getAsJsonArray("concepts").toString().contains("\"" + code + "\""));
                    }
            }
            if (take) members.add(row(store, i, r));
        }
        return members;
    }

    /** Whether the code lists an index's constituents: <index>_ALL, or IndexComp_<index> for a US index. */
    private static boolean isIndex(Store store, String market, String code) {
        String c = code.startsWith("IndexComp_") ? code.substring("IndexComp_".length())
                : code.endsWith("_ALL") ? code.substring(0, code.length() - "_ALL".length()) : null;
        JsonObject index = c == null ? null : store.instrument(market, c);
        return index != null && "index".equals(type(index));
    }

    private static List<JsonObject> sectorRows(Store store, String market, String code, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        Map<String, String> sectors = new LinkedHashMap<>();
        String kind = code.equals("INDUSTRY_ALL") ? "industry" : code.equals("CONCEPT_ALL") ? "concepts" : "etfCategory";
        if (kind.equals("industry")) {
            for (JsonElement e : market(store).getAsJsonArray("industries")) {
                JsonObject s = e.getAsJsonObject();
                if (market.equals(s.get("market").getAsString())) sectors.put(s.get("code").getAsString(), name(s, r));
            }
        } else if (kind.equals("concepts")) {
            for (JsonElement e : market(store).getAsJsonArray("concepts")) {
                sectors.put(e.getAsJsonObject().get("code").getAsString(), name(e.getAsJsonObject(), r));
            }
        } else {
            // HOTETFFIRST_ALL: the first-level ETF categories; HOTETFSECOND_x and EtfSecond_x: the second-level ones under x
            String parent = code.equals("HOTETFFIRST_ALL") ? null : code.substring(code.indexOf('_') + 1);
            if (parent != null) kind = "etfSubCategory";
            for (JsonElement e : market(store).getAsJsonArray("etfCategories")) {
                JsonObject s = e.getAsJsonObject();
                if (market.equals(s.get("market").getAsString()) && (parent == null ? !s.has("parent") : parent.equals(str(s, "parent", ""))))
                    sectors.put(s.get("id").getAsString(), name(s, r));
            }
        }
        for (Map.Entry<String, String> s : sectors.entrySet()) {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject i : store.instruments()) {
                JsonObject a = attr(store, i);
                boolean in = kind.equals("concepts")
                        ? a.has("concepts") && a.getAsJsonArray("concepts").toString().contains("\"" + s.getKey() + "\"") && inMarket(i, market)
                        : s.getKey().equals(str(a, kind, ""));
                if (in) members.add(i);
            }
            if (!members.isEmpty()) rows.add(sectorRow(market, s.getKey(), s.getValue(), members, r));
        }
        return rows;
    }

    // ---- Stock Connect ---------------------------------------------------------------------------

    private static List<JsonObject> connectStocks(Store store, boolean north, String market) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.instruments()) {
            JsonObject a = attr(store, i);
            if (!(north ? a.has("northbound") : a.has("southbound") && a.get("southbound").getAsBoolean())) continue;
            if (!"stock".equals(type(i)) && !"etf".equals(type(i))) continue;
            String m = i.get("market").getAsString();
            if (market != null && !market.equals("hs") && !market.equals("hk") && !market.equals(m)) continue;
            out.add(i);
        }
        return out;
    }

    /** Today's net buy of a channel in the currency's unit: each stock's flow share of its turnover. */
    private static double channelFlow(List<JsonObject> stocks, String m) {
        double sum = 0;
        for (JsonObject i : stocks) {
            if (m == null || m.equals(i.get("market").getAsString())) sum += flow(i, "net") * num(i, "amount", 0) * 0.2;
        }
        return sum;
    }

    private static JsonObject connectSummary(Store store, boolean north) {
        List<JsonObject> stocks = connectStocks(store, north, null);
        double sh = north ? channelFlow(stocks, "sh") : channelFlow(stocks, "hk") * 0.6;
        double sz = north ? channelFlow(stocks, "sz") : channelFlow(stocks, "hk") * 0.4;
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(Store.stamp(System.currentTimeMillis())));
        data.addProperty("priceBase", PB);
        // net buy in hundred millions (the app's 亿 unit) with 2 x priceBase implied decimals: the app scales twice
        data.addProperty("shAmount", Math.round(sh / 1e8 * 1e4));
        data.addProperty("szAmount", Math.round(sz / 1e8 * 1e4));
        data.addProperty("totalAmount", Math.round((sh + sz) / 1e8 * 1e4));
        // share of the daily quota (52 billion a channel) used, in hundredths of a percent
        data.addProperty("shRatio", Math.round(Math.abs(sh) / 52e9 * 100 * 100));
        data.addProperty("szRatio", Math.round(Math.abs(sz) / 52e9 * 100 * 100));
        return data;
    }

    /** Remaining daily quota of the four Stock Connect channels (scaled by 10^2). */
    private static JsonObject scmQuota(Store store) {
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", PB);
        data.addProperty("time", String.valueOf(Store.stamp(System.currentTimeMillis())));
        JsonArray list = new JsonArray();
        List<JsonObject> north = connectStocks(store, true, null), south = connectStocks(store, false, null);
        String[][] channels = {{"SH_NORTH", "sh"}, {"SZ_NORTH", "sz"}, {"SH_SOUTH", "hk"}, {"SZ_SOUTH", "hk"}};
        for (String[] c : channels) {
            double used = Math.abs(channelFlow(c[0].endsWith("NORTH") ? north : south, c[1])) * (c[0].startsWith("SZ_S") ? 0.4 : c[0].startsWith("SH_S") ? 0.6 : 1);
            double quota = c[0].endsWith("NORTH") ? 52e9 : 42e9;
            JsonObject o = new JsonObject();
            o.addProperty("type", c[0]);
            o.addProperty("quota", Math.round(quota * 100));
            o.addProperty("balance", Math.round((quota - used) * 100));
            o.addProperty("netFlow", Math.round(channelFlow(c[0].endsWith("NORTH") ? north : south, c[1]) * 100));
            list.add(o);
        }
        data.add("list", list);
        return data;
    }

    /**
     * Daily bars of the channels and reference indices, newest first, count bars back from
     * offset (a yyyyMMdd... day, 0 = today); 120 trade days of history in all.
     */
    private static JsonObject capflowKline(Store store, JsonObject b) {
        int count = (int) num(b, "count", 60);
        long offset = (long) num(b, "offset", 0);
        List<Date> days = tradeDays(120);
        int start = 0;
        if (offset > 0) {
            while (start < days.size() && Store.stamp(days.get(start).getTime()) > offset) start++;
        }
        JsonArray list = new JsonArray();
        List<JsonObject> north = connectStocks(store, true, null), south = connectStocks(store, false, null);
        for (JsonElement ce : b.has("codeList") ? b.getAsJsonArray("codeList") : new JsonArray()) {
            String code = ce.getAsString();
            JsonObject index = indexOf(store, code);
            double base;
            switch (code) {
                case "HKSCHS": base = channelFlow(north, null); break;
                case "HKSCSH": base = channelFlow(north, "sh"); break;
                case "HKSCSZ": base = channelFlow(north, "sz"); break;
                case "HSSCHK": base = channelFlow(south, "hk"); break;
                case "SHSCHK": base = channelFlow(south, "hk") * 0.6; break;
                case "SZSCHK": base = channelFlow(south, "hk") * 0.4; break;
                default: base = index == null ? 0 : num(index, "amount", 0); break;
            }
            JsonArray bars = new JsonArray();
            int end = Math.min(days.size(), start + count);
            for (int k = start; k < end; k++) {
                JsonObject bar = new JsonObject();
                long day = Store.stamp(days.get(k).getTime());
                double wave = Math.sin(code.hashCode() + k * 0.9);
                bar.addProperty("time", day);
                double amount = index != null ? base * (1 + wave * 0.2) : k == 0 ? base : base * 0.5 + Math.abs(base) * wave;
                bar.addProperty("amount", Math.round(amount * 100));
                double price = index == null ? 0 : num(index, "last", 0) * (1 - k * 0.001 + wave * 0.01);
                bar.addProperty("price", Math.round(price * 100));
                bars.add(bar);
            }
            JsonObject series = new JsonObject();
            series.addProperty("code", code);
            series.addProperty("priceBase", PB);
            series.addProperty("nextReqDay", end < days.size() ? Store.stamp(days.get(end).getTime()) : 0);
            series.add("klineList", bars);
            list.add(series);
        }
        JsonObject data = new JsonObject();
        data.add("codeKlineList", list);
        return data;
    }

    private static JsonObject indexOf(Store store, String code) {
        switch (code) {
            case "000001": return store.instrument("sh", "000001");
            case "399001": return store.instrument("sz", "399001");
            case "HSI": return store.instrument("hk", "HSI");
            default: return null;
        }
    }

    /** A page of the connect stocks of the request's direction and market, sorted by a figure. */
    private static JsonObject connectRank(Store store, JsonObject b, String by, Function<JsonObject, JsonObject> record) {
        boolean north = !"south".equals(str(b, "direction", "north"));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject i : connectStocks(store, north, str(b, "market", null))) records.add(record.apply(i));
        Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.get(by).getAsDouble());
        boolean asc = b.has("sortDirection") && b.get("sortDirection").getAsInt() == 0;
        records.sort(asc ? order : order.reversed());
        int offset = (int) num(b, "offset", 0), count = (int) num(b, "count", 15);
        JsonArray page = new JsonArray();
        for (int k = offset; k < Math.min(records.size(), offset + count); k++) page.add(records.get(k));
        JsonObject data = new JsonObject();
        data.addProperty("priceBase", PB);
        data.add("records", page);
        return data;
    }

    /** The last n trade days (weekdays), newest first, today included. */
    private static List<Date> tradeDays(int n) {
        List<Date> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (days.size() < n) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) days.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    // ---- commodities and warrant flow ---------------------------------------------------------

    private static JsonObject commodities(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement ce : market(store).getAsJsonArray("commodities")) {
            JsonObject c = ce.getAsJsonObject();
            JsonObject cat = new JsonObject();
            cat.addProperty("name", c.get("name").getAsString());
            cat.addProperty("code", c.get("code").getAsString());
            // no picture is served: the app shows its default background
            JsonObject bg = new JsonObject();
            bg.addProperty("imageUrl", "");
            bg.addProperty("white", "");
            cat.add("bgImage", bg);
            JsonArray stocks = new JsonArray();
            for (JsonElement se : c.getAsJsonArray("stocks")) {
                JsonArray a = se.getAsJsonArray();
                JsonObject i = store.instrument(a.get(0).getAsString(), a.get(1).getAsString());
                JsonObject s = new JsonObject();
                s.addProperty("market", a.get(0).getAsString());
                s.addProperty("symbol", a.get(1).getAsString());
                s.addProperty("showName", a.get(2).getAsString());
                s.addProperty("priceBase", 3);
                s.addProperty("price", i == null ? a.get(4).getAsDouble() : num(i, "last", 0));
                s.addProperty("roc", i == null ? 0 : roc(i));
                s.addProperty("rorRatio", i == null ? 0 : flow(i, "ror") * 5);
                stocks.add(s);
            }
            cat.add("stocks", stocks);
            list.add(cat);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Hong Kong underlyings by today's net inflow (or outflow) into their warrants or CBBCs, as capflow/top lists them, paged by nextPageRef. */
    private static JsonObject capflowList(Store store, Request r) {
        List<JsonObject> rows = DerivativeEndpoints.capflow(store, r);
        int from = r.paramInt("nextPageRef", 0), size = r.paramInt("size", 20);
        JsonArray page = new JsonArray();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) page.add(rows.get(k));
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("nextPageRef", Math.min(rows.size(), from + size));
        data.addProperty("hasMore", from + size < rows.size());
        return data;
    }

    // ---- IPOs ------------------------------------------------------------------------------------

    private static JsonObject ipo(Store store, String ipoId) {
        for (JsonElement e : market(store).getAsJsonArray("ipos")) {
            if (ipoId.equals(e.getAsJsonObject().get("ipoId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static String dateTime(int daysFromNow, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(c.getTime());
    }

    private static double leastAmount(JsonObject ipo) {
        return Math.round(num(ipo, "priceMax", 0) * num(ipo, "handAmount", 1) * 1.010085 * 100) / 100.0;
    }

    /** An IPO as the lists show it: dates relative to today, remaining seconds, tags. */
    private static JsonObject ipoItem(JsonObject ipo) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"ipoId", "stockCode", "stockName", "englishName", "exchangeType", "priceMin", "priceMax",
                "handAmount", "isSupportCash", "isSupportFinance", "financingMultiple", "moneyType"}) {
            o.add(f, ipo.get(f));
        }
        int endDays = (int) num(ipo, "endDays", 1);
        boolean subscribing = num(ipo, "status", 0) == 0;
        // the app's IPO state: 1 open for subscription, 2 closed (awaiting listing)
        o.addProperty("status", subscribing ? 1 : 2);
        o.addProperty("isSupportEcm", ipo.has("ecm"));
        if (ipo.has("ecm")) o.add("ecmLeastAmount", ipo.getAsJsonObject("ecm").get("leastAmount"));
        o.addProperty("leastAmount", leastAmount(ipo));
        o.addProperty("endTime", dateTime(endDays, 12));
        o.addProperty("latestEndtime", dateTime(endDays, 12));
        o.addProperty("financingEndTime", dateTime(endDays - 1, 17));
        o.addProperty("publishTime", dateTime((int) num(ipo, "listDays", 5) - 1, 9));
        o.addProperty("listingTime", dateTime((int) num(ipo, "listDays", 5), 9));
        o.addProperty("serverTime", dateTime(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        o.addProperty("remainingTime", Math.max(0, endDays * 86400));
        o.addProperty("labelStatus", subscribing ? 1 : 3);
        o.addProperty("labelStatusName", subscribing ? "认购中" : "待上市");
        o.addProperty("statusName", subscribing ? "认购中" : "待上市");
        o.addProperty("listExchanges", num(ipo, "exchangeType", 0) == 5 ? "NASDAQ" : "HKEX");
        // the ways open, as codes the app tests by substring: 1 cash, 2 financing, 3 international placing
        o.addProperty("subscribeWay", (ipo.get("isSupportCash").getAsBoolean() && num(ipo, "exchangeType", 0) != 5 ? "1" : "")
                + (ipo.get("isSupportFinance").getAsBoolean() ? "2" : "") + (ipo.has("ecm") ? "3" : ""));
        o.addProperty("suppApply", 1);
        o.addProperty("openApplyInfo", 1);
        o.addProperty("focusCount", (Math.abs(ipo.get("ipoId").getAsString().hashCode()) % 900) + 100);
        JsonArray tags = new JsonArray();
        if (ipo.get("isSupportFinance").getAsBoolean()) {
            JsonObject t = new JsonObject();
            t.addProperty("tagText", num(ipo, "financingMultiple", 0) + "x margin");
            tags.add(t);
        }
        o.add("tagList", tags);
        return o;
    }

    /** ipo-list/v2: status "0" subscribing, "1" awaiting listing; paged unless pageSizeZero with size 0. */
    private static JsonObject ipoList(Store store, JsonObject b) {
        String status = str(b, "status", "0");
        String exchange = str(b, "exchangeType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : market(store).getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (!status.equals(ipo.get("status").getAsString())) continue;
            // only a known exchange type (0 Hong Kong, 5 US) filters the list
            if ((exchange.equals("0") || exchange.equals("5")) && !exchange.equals(ipo.get("exchangeType").getAsString())) continue;
            rows.add(ipoItem(ipo));
        }
        boolean desc = "1".equals(str(b, "orderDirection", "0"));
        Comparator<JsonObject> order = Comparator.comparing(o -> str(o, "endTime", ""));
        rows.sort(desc ? order.reversed() : order);
        return pageOf(rows, b);
    }

    /** {total, list} of a page: pageNum from 1, pageSize; size 0 with pageSizeZero lists all. */
    private static JsonObject pageOf(List<JsonObject> rows, JsonObject b) {
        int num = Math.max(1, (int) num(b, "pageNum", 1));
        int size = (int) num(b, "pageSize", 20);
        boolean all = size <= 0 && b.has("pageSizeZero") && b.get("pageSizeZero").getAsBoolean();
        int from = all ? 0 : (num - 1) * size, to = all ? rows.size() : Math.min(rows.size(), from + Math.max(0, size));
        JsonArray list = new JsonArray();
        for (int k = from; k < to; k++) list.add(rows.get(k));
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("list", list);
        return data;
    }

    /** ipo-info/v2: the IPO with its table of lots (shares, amount with fees, least cash if financed). */
    private static JsonObject ipoInfo(JsonObject ipo) {
        JsonObject o = ipoItem(ipo);
        int hand = (int) num(ipo, "handAmount", 1);
        double price = num(ipo, "priceMax", 0);
        int multiple = (int) num(ipo, "financingMultiple", 0);
        JsonArray table = new JsonArray();
        for (int lots : new int[]{1, 2, 3, 4, 5, 10, 20, 50, 100}) {
            JsonObject q = new JsonObject();
            double amount = Math.round(price * hand * lots * 1.010085 * 100) / 100.0;
            q.addProperty("shared_applied", hand * lots);
            q.addProperty("applied_amount", amount);
            q.addProperty("leastCash", multiple > 0 ? Math.round(amount / multiple * 100) / 100.0 : amount);
            q.addProperty("financingMultiple", multiple);
            q.addProperty("exchange_type", ipo.get("exchangeType").getAsInt());
            q.addProperty("stock_code", ipo.get("stockCode").getAsString());
            q.addProperty("selectable", true);
            q.addProperty("isIpoBalanceEnough", true);
            table.add(q);
        }
        o.add("qtyAndCharges", table);
        o.addProperty("ipoRemainingTime", o.get("remainingTime").getAsInt());
        o.addProperty("interestRate", num(ipo, "interestRate", 0));
        o.addProperty("interestDay", multiple > 0 ? 7 : 0);
        o.addProperty("bookingFee", 0.0);
        o.addProperty("sponsor", str(ipo, "sponsor", ""));
        o.addProperty("ecmStatus", ipo.has("ecm") ? 1 : 0);
        o.addProperty("ecmRemainingTime", ipo.has("ecm") ? o.get("remainingTime").getAsInt() : 0);
        JsonArray ratios = new JsonArray();
        if (multiple > 0) {
            JsonObject r = new JsonObject();
            r.addProperty("financing_amount_begin", 0.0);
            r.addProperty("financing_amount_end", 1e10);
            r.addProperty("interest_rate", num(ipo, "interestRate", 0));
            r.addProperty("exchange_type", ipo.get("exchangeType").getAsInt());
            r.addProperty("stock_code", ipo.get("stockCode").getAsString());
            ratios.add(r);
        }
        o.add("ipoFinancingRatios", ratios);
        return o;
    }

    private static JsonObject ecmInfo(JsonObject ipo) {
        JsonObject e = ipo.getAsJsonObject("ecm").deepCopy();
        e.addProperty("ipoId", ipo.get("ipoId").getAsString());
        e.addProperty("stockCode", ipo.get("stockCode").getAsString());
        e.addProperty("stockName", ipo.get("stockName").getAsString());
        e.addProperty("listExchanges", "NASDAQ");
        e.addProperty("exchangeType", ipo.get("exchangeType").getAsInt());
        e.addProperty("moneyType", ipo.get("moneyType").getAsInt());
        e.addProperty("defineName", ipo.get("stockName").getAsString());
        e.addProperty("priceMax", num(ipo, "priceMax", 0));
        e.addProperty("ecmFeeOriginal", String.valueOf(num(e, "ecmFee", 0)));
        e.addProperty("kindlyReminder", "");
        return e;
    }

    private static JsonObject ipoConfig(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : market(store).getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (num(ipo, "status", 0) != 0 || !ipo.get("isSupportFinance").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("subscribeId", ipo.get("ipoId").getAsString());
            o.addProperty("stockCode", ipo.get("stockCode").getAsString());
            o.addProperty("compnayName", ipo.get("stockName").getAsString());
            o.addProperty("introduction", str(ipo, "englishName", ""));
            o.addProperty("exchangeType", ipo.get("exchangeType").getAsInt());
            o.addProperty("subscribeEndTime", dateTime((int) num(ipo, "endDays", 1) - 1, 17));
            o.addProperty("usedQuota", 1200000000.0);
            o.addProperty("surplusQuota", 800000000.0);
            o.addProperty("applied", false);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nowDate", dateTime(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        data.add("data", list);
        return data;
    }

    private static JsonObject ecmConfig(Store store, JsonObject b) {
        int exchange = (int) num(b, "exchangeType", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : market(store).getAsJsonArray("delivered")) {
            JsonObject d = e.getAsJsonObject();
            if (exchange != 0 || num(d, "subscribeFlag", 0) != 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("subscribeId", d.get("subscribeId").getAsString());
            o.addProperty("applyCompnay", d.get("applyCompnay").getAsString());
            o.addProperty("exchangeType", 0);
            o.addProperty("boardName", d.get("boardName").getAsString());
            o.addProperty("statusName", d.get("statusName").getAsString());
            o.addProperty("applyDate", d.get("applyDate").getAsString());
            o.addProperty("booked", d.get("booked").getAsBoolean());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return data;
    }

    /** Filed applications, newest first; orderDirection 1 keeps those open to booking. */
    private static JsonObject delivered(Store store, JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        boolean open = "1".equals(str(b, "orderDirection", "0"));
        for (JsonElement e : market(store).getAsJsonArray("delivered")) {
            JsonObject d = e.getAsJsonObject();
            if (!open || num(d, "subscribeFlag", 0) == 1) rows.add(d);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "applyDate", "")).reversed());
        return pageOf(rows, b);
    }

    private static JsonObject comments(Store store, String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.isEmpty()) continue;
            JsonObject s = new JsonObject();
            s.addProperty("stock_id", id);
            s.addProperty("user_num", Math.abs(id.hashCode()) % 300 + 20);
            JsonArray posts = new JsonArray();
            String[] texts = {"Subscribed two lots, hoping for a good first day.", "Pricing looks fair compared with peers."};
            for (int k = 0; k < texts.length; k++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", id + "-" + k);
                p.addProperty("stock_id", id);
                p.addProperty("content", texts[k]);
                JsonObject u = new JsonObject();
                u.addProperty("avatar", "");
                u.addProperty("nickName", k == 0 ? "Investor" : "IPO fan");
                u.addProperty("uid", String.valueOf(1000 + k));
                p.add("create_user", u);
                posts.add(p);
            }
            s.add("list", posts);
            list.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---- subscriptions ---------------------------------------------------------------------------

    private static List<JsonObject> records(Store store, JsonObject user, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("marketIpoRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("uuid").getAsLong() == user.get("uuid").getAsLong() && filter.test(rec)) out.add(0, rec);
        }
        return out;
    }

    private static JsonObject record(Store store, Request r, String applyId) {
        JsonObject user = store.currentUser(r);
        if (user == null) return null;
        for (JsonObject rec : records(store, user, x -> true)) {
            if (applyId.equals(rec.get("applyId").getAsString())) return rec;
        }
        return null;
    }

    /** The user's cash for subscriptions: the trade account's cash in the IPO's currency less what queued buys and open subscriptions (their cash and interest) hold. */
    private static double balance(Store store, Request r, JsonObject user, int moneyType) {
        double held = 0;
        for (JsonObject rec : records(store, user, x -> true)) {
            if (num(rec, "status", 0) != 4 && num(rec, "moneyType", 2) == moneyType) held += num(rec, "cash", 0) + num(rec, "financingAmount", 0);
        }
        JsonObject acc = TradeEndpoints.account(store, r);
        return TradeEndpoints.cash(acc, moneyType == 1 ? "USD" : "HKD") - TradeEndpoints.frozenCash(acc, moneyType == 1 ? "US" : "HK") - held;
    }

    /** apply-ipo/v1 and ecm-apply/v1: a new subscription of the signed-in user. */
    private static Object apply(Store store, Request r, boolean ecm) {
        JsonObject user = store.currentUser(r);
        if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
        JsonObject b = body(r);
        JsonObject ipo = null;
        if (ecm) {
            for (JsonElement e : market(store).getAsJsonArray("ipos")) {
                JsonObject x = e.getAsJsonObject();
                if (x.has("ecm") && str(b, "ecmId", "").equals(x.getAsJsonObject("ecm").get("ecmId").getAsString())) ipo = x;
            }
        } else {
            ipo = ipo(store, str(b, "ipoId", ""));
        }
        if (ipo == null) return Reply.error(406002, "no such IPO");
        if (num(ipo, "status", 0) != 0) return Reply.error(406004, "subscription is closed");
        JsonObject rec = new JsonObject();
        rec.addProperty("uuid", user.get("uuid").getAsLong());
        rec.addProperty("applyId", "AP" + store.nextId());
        fill(rec, ipo, b, ecm);
        if (num(rec, "cash", 0) + num(rec, "financingAmount", 0) > balance(store, r, user, (int) num(ipo, "moneyType", 2))) {
            return Reply.error(406593, "insufficient balance");
        }
        store.list("marketIpoRecords").add(rec);
        JsonObject data = new JsonObject();
        data.addProperty("status", 10);
        data.addProperty("applyId", rec.get("applyId").getAsString());
        return data;
    }

    /** Quantities and amounts of a subscription from the request, on the IPO's terms. */
    private static void fill(JsonObject rec, JsonObject ipo, JsonObject b, boolean ecm) {
        boolean us = num(ipo, "exchangeType", 0) == 5;
        double price = num(ipo, "priceMax", 0);
        int qty = (int) num(b, "applyQuantity", ecm ? 0 : num(ipo, "handAmount", 1));
        double amount = ecm && num(b, "applyAmount", 0) > 0 ? num(b, "applyAmount", 0) : Math.round(qty * price * (ecm ? 1 : 1.010085) * 100) / 100.0;
        if (ecm && qty == 0) qty = (int) Math.floor(amount / price);
        int applyType = ecm ? 3 : (int) num(b, "applyType", 1);
        double cash = applyType == 2 ? num(b, "cash", amount) : amount;
        for (String f : new String[]{"ipoId", "stockCode", "stockName", "moneyType", "exchangeType"}) rec.add(f, ipo.get(f));
        if (ecm) {
            rec.add("ecmId", ipo.getAsJsonObject("ecm").get("ecmId"));
            rec.addProperty("ecmStatus", 1);
            rec.addProperty("ecmFee", num(ipo.getAsJsonObject("ecm"), "ecmFee", 0));
            rec.addProperty("subscripSelect", (int) num(b, "subscripSelect", 2));
            rec.addProperty("capitalStatusName", "冻结");
            rec.addProperty("ecmEndTime", dateTime((int) num(ipo, "endDays", 1), 12));
            rec.addProperty("orderTime", dateTime(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            rec.addProperty("allocatQty", 0);
        }
        rec.addProperty("listExchanges", us ? "NASDAQ" : "HKEX");
        rec.addProperty("applyQuantity", qty);
        rec.addProperty("applyAmount", amount);
        rec.addProperty("totalAmount", amount + num(rec, "ecmFee", 0));
        rec.addProperty("applyType", applyType);
        rec.addProperty("applyTypeName", applyType == 2 ? "融资认购" : applyType == 1 ? "现金认购" : "国际配售");
        rec.addProperty("cash", cash);
        // the app's names: financingBalance the amount lent, financingAmount its interest (rate x lent x days / 365)
        int days = applyType == 2 ? 7 : 0;
        rec.addProperty("financingAmount", Math.round(num(ipo, "interestRate", 0) * (amount - cash) * days / 365 * 100) / 100.0);
        rec.addProperty("financingBalance", Math.round((amount - cash) * 100) / 100.0);
        rec.addProperty("interestRate", num(ipo, "interestRate", 0));
        rec.addProperty("interestDay", days);
        rec.addProperty("handlingFee", Math.round(amount * 0.010085 / 1.010085 * 100) / 100.0);
        // the app's codes: order 1 submitted (changeable while the IPO's status is 1, open)
        rec.addProperty("status", 1);
        rec.addProperty("statusName", "已提交");
        rec.addProperty("labelCode", 1);
        rec.addProperty("ipoStatus", num(ipo, "status", 0) == 0 ? 1 : 2);
        rec.addProperty("subscribeStatus", 1);
        rec.addProperty("subscribeStatusName", "已提交");
        rec.addProperty("createTime", dateTime(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        rec.addProperty("applyTime", rec.get("createTime").getAsString());
        rec.addProperty("endTime", dateTime((int) num(ipo, "endDays", 1), 12));
        rec.addProperty("publishTime", dateTime((int) num(ipo, "listDays", 5) - 1, 9));
        rec.addProperty("refundFlag", 0);
        rec.addProperty("refundAmount", 0.0);
        rec.addProperty("allottedQuantity", 0);
        rec.addProperty("channel", 1);
        rec.addProperty("xchannel", 0);
        rec.addProperty("accountCanCancel", true);
        rec.addProperty("accountCanModify", true);
        rec.addProperty("proCancelGuide", true);
        rec.addProperty("deductStatusName", "已冻结");
        rec.addProperty("cancelDeductInterest", 0);
    }

    /** modify-ipo/v1 (actionType 0 change, 1 cancel), ecm-modify/v1 and ecm-cancel/v1. */
    private static Object modify(Store store, Request r) {
        return modify(store, r, body(r));
    }

    private static Object modify(Store store, Request r, JsonObject b) {
        JsonObject user = store.currentUser(r);
        if (user == null) return Reply.error(TOKEN_INVALID, "please sign in");
        JsonObject rec = record(store, r, str(b, "applyId", ""));
        if (rec == null) return Reply.error(406001, "no such subscription");
        if (num(rec, "status", 0) == 4) return Reply.error(406005, "the subscription can no longer be changed");
        if (num(b, "actionType", 0) == 1) {
            // the app's codes: 4 cancelled
            rec.addProperty("status", 4);
            rec.addProperty("statusName", "已撤单");
            rec.addProperty("labelCode", 4);
            rec.addProperty("subscribeStatusName", "已撤单");
            rec.addProperty("deductStatusName", "已解冻");
            if (rec.has("ecmId")) rec.addProperty("capitalStatusName", "解冻");
            rec.addProperty("accountCanCancel", false);
            rec.addProperty("accountCanModify", false);
            rec.addProperty("refundFlag", 1);
            rec.addProperty("refundAmount", num(rec, "cash", 0));
        } else {
            JsonObject ipo = ipo(store, rec.get("ipoId").getAsString());
            boolean ecm = rec.has("ecmId");
            JsonObject change = new JsonObject();
            change.add("applyQuantity", b.has("applyQuantity") ? b.get("applyQuantity") : rec.get("applyQuantity"));
            change.add("applyType", rec.get("applyType"));
            if (b.has("cash")) change.add("cash", b.get("cash"));
            if (b.has("applyAmount")) change.add("applyAmount", b.get("applyAmount"));
            if (b.has("subscripSelect")) change.add("subscripSelect", b.get("subscripSelect"));
            JsonObject before = rec.deepCopy();
            fill(rec, ipo, change, ecm);
            // checked as a new subscription is: the changed one, held with the others, within the cash
            if (balance(store, r, user, (int) num(rec, "moneyType", 2)) < 0) {
                for (String k : before.keySet()) rec.add(k, before.get(k));
                return Reply.error(406593, "insufficient balance");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 10);
        return data;
    }
}
