// Stand-in for the broker's backend: warrants and CBBCs (lists of an underlying filtered and sorted
// as asked, issuers, the most traded of each kind, CBBC outstanding by call price, issuers' scores),
// US option chains by expiry and their profit/loss, a user's price and pattern alerts (kept per
// user, key "stockAlerts") and the market monitor (signals, indices, push and signal settings kept
// per user, key "monitorSettings"). Computed from the seed key "derivatives" and the instruments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DerivativeEndpoints implements Endpoints {
    /** Warrant prices of the list are plain; the "top" beans carry integers scaled by 10^3. */
    private static final int PB = 3;
    private static final int CODE_INDUSTRY_LIMIT = 808018;
    /** An option contract's code: underlying, expiry yyMMdd, C or P, strike x 1000. */
    private static final java.util.regex.Pattern CONTRACT = java.util.regex.Pattern.compile("([A-Z.]+)(\\d{6})([CP])(\\d{8})");

    @Override
    public void register(Router router, Store store) {
        registerWarrants(router, store);
        registerDerivativePages(router, store);
        registerOptions(router, store);
        registerAlerts(router, store);
        registerMonitor(router, store);
    }

    // ---- warrants and CBBCs ----------------------------------------------------------------------

    private void registerWarrants(Router router, Store store) {
        router.post("/quotes-derivative-app/api/v1/warrant/list", r -> {
            JsonObject req = r.jsonObject();
            String underlying = str(req, "security_code");
            JsonObject filter = req.has("filter") && req.get("filter").isJsonObject() ? req.getAsJsonObject("filter") : new JsonObject();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : warrants(store)) {
                if (underlying != null && !w.get("underlying").getAsString().equalsIgnoreCase(str(req, "market", "hk") + underlying)) continue;
                JsonObject v = warrantView(store, w);
                if (matches(v, w, filter)) rows.add(v);
            }
            String field = sortField(req.has("sort_type") ? req.get("sort_type").getAsInt() : 3);
            Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.get(field).getAsDouble());
            rows.sort(req.has("sort_direction") && req.get("sort_direction").getAsInt() == 1 ? order : order.reversed());
            int from = Math.max(0, req.has("from") ? req.get("from").getAsInt() : 0);
            int count = req.has("count") ? req.get("count").getAsInt() : 30;
            JsonArray page = new JsonArray();
            for (int i = from; i < rows.size() && i < from + count; i++) page.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("total", rows.size());
            out.add("warrants", page);
            return out;
        });
        router.get("/quotes-derivative-app/api/v1/warrant/issuers", r -> {
            JsonObject out = new JsonObject();
            out.add("list", deriv(store).getAsJsonArray("issuers"));
            return out;
        });
        router.get("/quotes-derivative-app/api/v1/warrant/top", r -> {
            String id = r.param("market", "hk") + r.param("symbol", "");
            JsonObject out = new JsonObject();
            String[] kinds = {"call", "put", "bull", "bear"};
            double rise = 0, fall = 0;
            for (int type = 1; type <= 4; type++) {
                JsonObject best = null;
                double bestAmount = -1;
                for (JsonObject w : warrants(store)) {
                    if (w.get("type").getAsInt() != type || !w.get("underlying").getAsString().equalsIgnoreCase(id)) continue;
                    double amount = w.get("volume").getAsDouble() * w.get("latestPrice").getAsDouble();
                    if (type == 1 || type == 3) rise += amount; else fall += amount;
                    if (amount > bestAmount) {
                        bestAmount = amount;
                        best = w;
                    }
                }
                if (best != null) out.add(kinds[type - 1], topBean(store, best));
            }
            if (rise + fall > 0) {
                out.add("rise", trend(rise, rise + fall));
                out.add("fall", trend(fall, rise + fall));
            }
            return out;
        });
        router.get("/quotes-derivative-app/api/v1/cbbc/outstanding/range", r -> {
            JsonObject out = new JsonObject();
            String id = r.param("market", "hk") + r.param("symbol", "");
            double price = price(store, id);
            JsonArray range = new JsonArray();
            JsonArray dates = new JsonArray();
            if (price > 0 && !cbbcs(store, id).isEmpty()) {
                for (double share : new double[]{0.005, 0.01, 0.02}) range.add(Math.round(niceStep(price * share) * 1000));
                Calendar day = Calendar.getInstance();
                int days = deriv(store).get("outstandingDays").getAsInt();
                while (dates.size() < days) {
                    int dow = day.get(Calendar.DAY_OF_WEEK);
                    if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                        dates.add(Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()) + "000000"));
                    }
                    day.add(Calendar.DAY_OF_MONTH, -1);
                }
            }
            out.addProperty("priceBase", PB);
            out.add("range", range);
            out.add("date", dates);
            return out;
        });
        router.post("/quotes-derivative-app/api/v1/cbbc/outstanding", r -> outstanding(store, r.jsonObject()));
        router.get("/quotes-derivative-app/api/v1/warrant/issuerscore", r -> {
            JsonObject out = new JsonObject();
            out.add("list", deriv(store).getAsJsonArray("issuerScores"));
            return out;
        });
    }

    private static List<JsonObject> warrants(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : deriv(store).getAsJsonArray("warrants")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The seeded warrant, CBBC or inline warrant of this code, or null. */
    static JsonObject warrant(Store store, String code) {
        JsonObject w = null;
        for (JsonObject c : warrants(store)) if (c.get("code").getAsString().equalsIgnoreCase(code)) w = c;
        return w;
    }

    private static List<JsonObject> cbbcs(Store store, String underlying) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : warrants(store)) {
            int type = w.get("type").getAsInt();
            if ((type == 3 || type == 4) && w.get("underlying").getAsString().equalsIgnoreCase(underlying)) out.add(w);
        }
        return out;
    }

    /** A warrant as the list shows it (WarrantStock), its ratios derived from the underlying's price. */
    static JsonObject warrantView(Store store, JsonObject w) {
        double s = price(store, w.get("underlying").getAsString());
        double p = w.get("latestPrice").getAsDouble();
        double pre = w.get("preClose").getAsDouble();
        double k = w.get("exercisePrice").getAsDouble();
        double conv = w.get("conversionRatio").getAsDouble();
        int type = w.get("type").getAsInt();
        boolean up = type == 1 || type == 3;
        JsonObject v = new JsonObject();
        v.add("code", w.get("code"));
        v.add("name", w.get("name"));
        v.addProperty("market", "hk");
        v.addProperty("type", type);
        v.addProperty("priceBase", PB);
        v.addProperty("latestPrice", p);
        v.addProperty("change", round(p - pre, 3));
        v.addProperty("roc", round((p - pre) / pre * 100, 2));
        v.add("volume", w.get("volume"));
        v.addProperty("amount", Math.round(w.get("volume").getAsDouble() * p));
        v.addProperty("maturityDate", maturity(w));
        v.add("exercisePrice", w.get("exercisePrice"));
        v.add("conversionRatio", w.get("conversionRatio"));
        v.add("impliedVolatility", w.get("impliedVolatility"));
        v.addProperty("effectiveLeverage", Math.abs(w.get("effectiveGearing").getAsDouble()));
        v.add("callPrice", w.get("callPrice"));
        v.add("priceFloor", w.get("priceFloor"));
        v.add("priceCeiling", w.get("priceCeiling"));
        v.add("score", w.get("score"));
        v.addProperty("outstandingRatio", round(w.get("outstanding").getAsDouble() / w.get("issued").getAsDouble() * 100, 2));
        if (s > 0 && type != 6) {
            v.addProperty("premium", round((up ? k + p * conv - s : s - k + p * conv) / s * 100, 2));
            v.addProperty("leverageRatio", round(s / (p * conv), 2));
            v.addProperty("moneyness", round((up ? s - k : k - s) / k * 100, 2));
        }
        double call = w.get("callPrice").getAsDouble();
        if (s > 0 && call > 0) v.addProperty("toCallPrice", round((up ? s - call : call - s) / s * 100, 2));
        if (s > 0 && type == 6) {
            v.addProperty("toPriceFloor", round((s - w.get("priceFloor").getAsDouble()) / s * 100, 2));
            v.addProperty("toPriceCeiling", round((w.get("priceCeiling").getAsDouble() - s) / s * 100, 2));
        }
        for (String f : new String[]{"premium", "leverageRatio", "moneyness", "toCallPrice", "toPriceFloor", "toPriceCeiling"}) {
            if (!v.has(f)) v.addProperty(f, 0);
        }
        return v;
    }

    /** Sort codes of the list (WarrantRequest.sort_type) to the field sorted. */
    private static String sortField(int sortType) {
        switch (sortType) {
            case 0: return "latestPrice";
            case 1: return "roc";
            case 2: return "change";
            case 4: return "volume";
            case 5: return "maturityDate";
            case 6: return "premium";
            case 7: return "outstandingRatio";
            case 8: return "leverageRatio";
            case 9: return "conversionRatio";
            case 10: return "exercisePrice";
            case 11: return "moneyness";
            case 12: return "impliedVolatility";
            case 13: return "effectiveLeverage";
            case 14: return "callPrice";
            case 15: return "toCallPrice";
            case 16: return "priceFloor";
            case 17: return "priceCeiling";
            case 18: return "toPriceFloor";
            case 19: return "toPriceCeiling";
            case 21: return "score";
            default: return "amount";
        }
    }

    /**
     * The filter of WarrantRequest: types (none means every warrant and CBBC, not inline ones),
     * issuers, months to expiry, moneyness (1 in, 2 out of the money) and ranges low..up (up 0 =
     * open) of gearing, premium, outstanding ratio, strike, conversion ratio, call price and IV.
     */
    private static boolean matches(JsonObject v, JsonObject w, JsonObject f) {
        List<Integer> types = ints(f, "type");
        int type = w.get("type").getAsInt();
        if (types.isEmpty() ? type == 6 : !types.contains(type)) return false;
        List<Integer> issuers = ints(f, "issuer");
        if (!issuers.isEmpty() && !issuers.contains(w.get("issuer").getAsInt())) return false;
        if (f.has("to_expire_date") && f.get("to_expire_date").isJsonArray() && f.getAsJsonArray("to_expire_date").size() > 0) {
            double months = w.get("monthsToExpiry").getAsDouble();
            boolean any = false;
            for (JsonElement e : f.getAsJsonArray("to_expire_date")) any |= inRange(months, e.getAsJsonObject(), 1);
            if (!any) return false;
        }
        int moneyness = f.has("moneyness") ? f.get("moneyness").getAsInt() : 0;
        if (moneyness == 1 && v.get("moneyness").getAsDouble() < 0) return false;
        if (moneyness == 2 && v.get("moneyness").getAsDouble() >= 0) return false;
        Object[][] ranges = {{"leverage_ratio", "leverageRatio", 10000.0}, {"premium", "premium", 100.0},
                {"outstanding_ratio", "outstandingRatio", 10000.0}, {"strike_price", "exercisePrice", 10000.0},
                {"exchange_ratio", "conversionRatio", 10000.0}, {"call_price", "callPrice", 10000.0},
                {"implied_volatility", "impliedVolatility", 10000.0}};
        for (Object[] c : ranges) {
            String key = (String) c[0];
            if (f.has(key) && f.get(key).isJsonObject() && !inRange(v.get((String) c[1]).getAsDouble(), f.getAsJsonObject(key), (Double) c[2])) {
                return false;
            }
        }
        return true;
    }

    private static boolean inRange(double value, JsonObject range, double scale) {
        double low = range.has("low") ? range.get("low").getAsDouble() / scale : 0;
        double up = range.has("up") ? range.get("up").getAsDouble() / scale : 0;
        return value >= low && (up == 0 || value <= up);
    }

    /** Expiry (yyyyMMdd) the seeded number of months from today, on the 28th. */
    static int maturity(JsonObject w) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, w.get("monthsToExpiry").getAsInt());
        day.set(Calendar.DAY_OF_MONTH, 28);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
    }

    /** WarrantTopResponse.WarrantBean: integers scaled by 10^3. */
    private static JsonObject topBean(Store store, JsonObject w) {
        JsonObject v = warrantView(store, w);
        JsonObject b = new JsonObject();
        b.addProperty("market", "hk");
        b.add("symbol", w.get("code"));
        b.add("name", w.get("name"));
        b.addProperty("priceBase", PB);
        b.addProperty("exercisePrice", scaled(w.get("exercisePrice").getAsDouble()));
        b.addProperty("impliedVolatility", scaled(w.get("impliedVolatility").getAsDouble()));
        b.addProperty("effectiveGearing", scaled(v.get("effectiveLeverage").getAsDouble()));
        b.addProperty("recoveryPrice", scaled(w.get("callPrice").getAsDouble()));
        b.addProperty("gearing", scaled(v.get("leverageRatio").getAsDouble()));
        b.addProperty("maturityDate", maturity(w) * 1000000000L);
        b.add("citibankAd", w.get("citibankAd"));
        return b;
    }

    private static JsonObject trend(double amount, double total) {
        JsonObject t = new JsonObject();
        t.addProperty("ratio", Math.round(amount / total * 10000));
        t.addProperty("amount", Math.round(amount));
        return t;
    }

    /**
     * Bull and bear outstanding of an underlying in cells of the asked call-price range; an older
     * date shows less outstanding (change is against the day before).
     */
    private static JsonObject outstanding(Store store, JsonObject req) {
        String id = str(req, "market", "hk") + str(req, "symbol", "");
        double range = req.has("range") ? req.get("range").getAsDouble() : 0;
        long date = req.has("date") ? req.get("date").getAsLong() : 0;
        double price = price(store, id);
        JsonObject out = new JsonObject();
        out.addProperty("market", str(req, "market", "hk"));
        out.addProperty("symbol", str(req, "symbol", ""));
        out.addProperty("range", range);
        out.addProperty("date", date);
        out.addProperty("priceBase", PB);
        out.addProperty("close", scaled(price));
        if (range <= 0 || price <= 0) return out;
        int age = 0;
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (date > 0 && !String.valueOf(date).startsWith(day)) age = 1 + (int) (Math.abs(Long.parseLong(day) - date / 1000000) % 4);
        Map<Long, long[]> bull = new LinkedHashMap<>();
        Map<Long, long[]> bear = new LinkedHashMap<>();
        long bullTotal = 0, bearTotal = 0;
        for (JsonObject w : cbbcs(store, id)) {
            long lower = (long) (Math.floor(w.get("callPrice").getAsDouble() / range) * range * 1000);
            long quantity = w.get("outstanding").getAsLong() / 10000;
            long now = quantity * (10 - age) / 10;
            long before = quantity * (9 - age) / 10;
            Map<Long, long[]> cells = w.get("type").getAsInt() == 3 ? bull : bear;
            long[] cell = cells.computeIfAbsent(lower, x -> new long[2]);
            cell[0] += now;
            cell[1] += now - before;
            if (cells == bull) bullTotal += now; else bearTotal += now;
        }
        long total = Math.max(1, bullTotal + bearTotal);
        out.addProperty("bullRatio", Math.round(bullTotal * 100.0 / total));
        out.addProperty("bearRatio", Math.round(bearTotal * 100.0 / total));
        out.add("bullCell", cells(bull, 3, (long) (range * 1000)));
        out.add("bearCell", cells(bear, 4, (long) (range * 1000)));
        return out;
    }

    private static JsonArray cells(Map<Long, long[]> cells, int flag, long width) {
        List<Long> lowers = new ArrayList<>(cells.keySet());
        lowers.sort(Comparator.reverseOrder());
        long most = 0, increase = Long.MIN_VALUE;
        for (long[] c : cells.values()) {
            most = Math.max(most, c[0]);
            increase = Math.max(increase, c[1]);
        }
        JsonArray out = new JsonArray();
        for (long lower : lowers) {
            long[] c = cells.get(lower);
            JsonObject cell = new JsonObject();
            cell.addProperty("callPutFlag", flag);
            cell.addProperty("prcLower", lower);
            cell.addProperty("prcUpper", lower + width);
            cell.addProperty("outstanding", c[0]);
            cell.addProperty("change", c[1]);
            cell.addProperty("heavyCargo", c[0] == most);
            cell.addProperty("maxIncrease", c[1] == increase);
            out.add(cell);
        }
        return out;
    }

    // ---- derivative market pages (underlyings, top CBBCs, flows, trend signals) -------------------

    private void registerDerivativePages(Router router, Store store) {
        String base = "/quotes-derivative-app/api/v1/";
        router.get(base + "asset/list", r -> {
            List<String> ids = underlyings(store, kinds(r.param("type", "warrant")));
            List<JsonObject> assets = new ArrayList<>();
            for (String id : ids) assets.add(assetQuote(store, r, id));
            Comparator<JsonObject> order = Comparator.comparingLong(a -> a.get("pctchng").getAsLong());
            assets.sort(r.paramInt("sortDirection", 0) == 1 ? order : order.reversed());
            JsonObject out = new JsonObject();
            out.add("list", toArray(assets));
            return out;
        });
        router.get(base + "asset/top", r -> {
            int[] kinds = kinds(r.param("type", "warrant"));
            String id = r.param("market", "hk") + r.param("symbol", "");
            if (r.param("symbol", "").isEmpty()) {
                List<String> ids = underlyings(store, kinds);
                if (ids.isEmpty()) return new JsonObject();
                id = ids.get(0);
            }
            JsonObject out = new JsonObject();
            out.add("asset", assetQuote(store, r, id));
            JsonObject rise = mostTraded(store, id, kinds[0]);
            JsonObject fall = mostTraded(store, id, kinds[1]);
            if (rise != null) out.add("rise", assetTrend(store, r, rise));
            if (fall != null) out.add("fall", assetTrend(store, r, fall));
            return out;
        });
        router.get(base + "cbbc/top", r -> {
            String id = r.param("market", "hk") + r.param("symbol", "");
            if (r.param("symbol", "").isEmpty()) id = "hkHSI";
            JsonObject out = new JsonObject();
            out.add("asset", assetQuote(store, r, id));
            JsonArray bull = new JsonArray();
            JsonArray bear = new JsonArray();
            boolean ad = false;
            for (JsonObject w : cbbcs(store, id)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("priceBase", PB);
                JsonObject cell = new JsonObject();
                cell.addProperty("callPutFlag", w.get("type").getAsInt());
                long lower = scaled(Math.floor(w.get("callPrice").getAsDouble() / 100) * 100);
                cell.addProperty("prcLower", lower);
                cell.addProperty("prcUpper", lower + scaled(100));
                cell.addProperty("outstanding", w.get("outstanding").getAsDouble() / 10000);
                cell.addProperty("change", w.get("outstanding").getAsDouble() / 100000);
                bean.add("outstanding", cell);
                bean.add("top", assetBase(store, r, w));
                bean.get("top").getAsJsonObject().add("citibankAd", w.get("citibankAd"));
                bean.addProperty("mainStockMarket", id.substring(0, 2));
                bean.addProperty("mainStockCode", id.substring(2));
                ad |= w.get("citibankAd").getAsBoolean();
                (w.get("type").getAsInt() == 3 ? bull : bear).add(bean);
            }
            out.add("bullList", bull);
            out.add("bearList", bear);
            out.addProperty("cbAd", ad);
            return out;
        });
        router.get(base + "warrantcbbc/amount", r -> {
            double warrant = 0, cbbc = 0, other = 0;
            for (JsonObject w : warrants(store)) {
                double amount = w.get("volume").getAsDouble() * w.get("latestPrice").getAsDouble();
                int type = w.get("type").getAsInt();
                if (type <= 2) warrant += amount; else if (type <= 4) cbbc += amount; else other += amount;
            }
            double total = Math.max(1, warrant + cbbc + other);
            JsonObject out = new JsonObject();
            out.addProperty("market", r.param("market", "hk"));
            out.addProperty("priceBase", 2);
            out.add("warrant", amountBean(warrant, total));
            out.add("cbbc", amountBean(cbbc, total));
            out.add("other", amountBean(other, total));
            return out;
        });
        router.get(base + "warrantcbbc/caplfow", r -> {
            double[] flow = new double[2];
            for (JsonObject w : warrants(store)) {
                int type = w.get("type").getAsInt();
                if (type < 6) flow[type == 1 || type == 3 ? 0 : 1] += netInflow(w);
            }
            JsonObject out = new JsonObject();
            out.addProperty("long", Math.round(flow[0]));
            out.addProperty("short", Math.round(flow[1]));
            return out;
        });
        router.get(base + "capflow/top", r -> {
            JsonObject out = new JsonObject();
            out.add("list", toArray(capflow(store, r)));
            return out;
        });
        router.get(base + "finance/top", r -> {
            int[] kinds = kinds(r.param("type", "warrant"));
            List<JsonObject> rows = new ArrayList<>();
            int days = 3;
            for (String id : underlyings(store, kinds)) {
                JsonObject inst = instrument(store, id);
                if (inst == null || !"stock".equals(inst.get("type").getAsString())) continue;
                JsonObject finance = assetBase(store, r, id);
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, days += 4);
                finance.addProperty("publishDate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
                JsonObject row = new JsonObject();
                row.add("finance", finance);
                JsonObject rise = mostTraded(store, id, kinds[0]);
                JsonObject fall = mostTraded(store, id, kinds[1]);
                if (rise != null) row.add("rise", assetBase(store, r, rise));
                if (fall != null) row.add("fall", assetBase(store, r, fall));
                rows.add(row);
            }
            int from = r.paramInt("nextPageRef", 0);
            JsonArray list = new JsonArray();
            for (int i = from; i < rows.size() && i < from + r.paramInt("size", 10); i++) list.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.get("/quotes-derivative-app/api/v2/warrantcbbc/pbsignal", r -> {
            int[] kinds = kinds(r.param("type", "warrant"));
            long seq = r.paramLong("nextPageSeqNum", 0);
            int size = r.paramInt("size", 20);
            String only = r.param("id", "");
            long now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : monitor(store).getAsJsonArray("signals")) {
                JsonObject s = e.getAsJsonObject();
                String stock = s.get("stock").getAsString();
                if (!stock.startsWith("hk") || (seq > 0 && s.get("seqNum").getAsLong() >= seq)) continue;
                if (!only.isEmpty() && !only.equalsIgnoreCase(stock)) continue;
                JsonObject top = mostTraded(store, stock, s.get("color").getAsInt() > 0 ? kinds[0] : kinds[1]);
                if (top == null) continue;
                JsonObject signal = assetBase(store, r, stock);
                signal.addProperty("latestTime", Store.stamp(notification(store, r, s, now).get("unixTime").getAsLong()));
                signal.add("indicatorsName", s.get("signalName"));
                JsonObject row = new JsonObject();
                row.add("signal", signal);
                row.add("top", assetBase(store, r, top));
                row.add("seqNum", s.get("seqNum"));
                rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("seqNum").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < rows.size() && i < size; i++) list.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("hasMore", rows.size() > size);
            if (list.size() > 0) {
                JsonObject last = list.get(list.size() - 1).getAsJsonObject();
                out.add("nextPageSeqNum", last.get("seqNum"));
                out.add("nextPageUnixTime", last.getAsJsonObject("signal").get("latestTime"));
            }
            return out;
        });
        router.get(base + "warrantcbbc/netinflowrank", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : underlyings(store, new int[]{1, 2, 3, 4})) {
                long[] net = new long[5];
                for (JsonObject w : warrants(store)) {
                    int type = w.get("type").getAsInt();
                    if (w.get("underlying").getAsString().equals(id) && type <= 4) net[type] += Math.round(netInflow(w) * 100);
                }
                JsonObject asset = new JsonObject();
                asset.addProperty("market", id.substring(0, 2));
                asset.addProperty("secuCode", id.substring(2));
                asset.add("name", assetBase(store, r, id).get("name"));
                asset.addProperty("priceBase", 2);
                asset.addProperty("subNetIn", net[1]);
                asset.addProperty("bullNetIn", net[3]);
                asset.addProperty("longPosNetIn", net[1] + net[3]);
                asset.addProperty("putNetIn", net[2]);
                asset.addProperty("bearNetIn", net[4]);
                asset.addProperty("shortPosNetIn", net[2] + net[4]);
                JsonObject row = new JsonObject();
                row.add("asset", asset);
                JsonObject top = mostTraded(store, id, 3);
                if (top != null) row.add("derivative", assetBase(store, r, top));
                rows.add(row);
            }
            // sortRule is the app's title column: 0 the top contract, then Long, Call, Bull, Short, Put, Bear;
            // sortDirection 1 descending, 0 ascending
            String[] fields = {"", "longPosNetIn", "subNetIn", "bullNetIn", "shortPosNetIn", "putNetIn", "bearNetIn"};
            int rule = r.paramInt("sortRule", 1);
            Comparator<JsonObject> order = rule == 0
                    ? Comparator.comparing(o -> o.has("derivative") ? o.getAsJsonObject("derivative").get("name").getAsString() : "")
                    : Comparator.comparingLong(o -> o.getAsJsonObject("asset").get(fields[rule]).getAsLong());
            rows.sort(r.paramInt("sortDirection", 1) == 1 ? order.reversed() : order);
            int from = r.paramInt("from", 0);
            JsonArray data = new JsonArray();
            for (int i = from; i < rows.size() && i < from + r.paramInt("count", 20); i++) data.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("total", rows.size());
            out.add("data", data);
            return out;
        });
        router.get(base + "warrantcbbc/netinflowtimeline", r -> {
            double[] flow = new double[2];
            for (JsonObject w : warrants(store)) {
                int type = w.get("type").getAsInt();
                if (type < 6) flow[type == 1 || type == 3 ? 0 : 1] += netInflow(w);
            }
            JsonObject out = new JsonObject();
            out.add("longPos", timeline(flow[0]));
            out.add("shortPos", timeline(flow[1]));
            return out;
        });
    }

    /**
     * Underlyings by today's net inflow (capflowType inflow) or outflow into their contracts of the
     * derivativeType, the largest first, each with its contract of the largest flow that way.
     */
    static List<JsonObject> capflow(Store store, Request r) {
        int[] kinds = kinds(r.param("derivativeType", "warrant"));
        boolean in = !"outflow".equalsIgnoreCase(r.param("capflowType", "inflow"));
        List<JsonObject> rows = new ArrayList<>();
        for (String id : underlyings(store, kinds)) {
            double net = 0;
            JsonObject top = null;
            for (JsonObject w : warrants(store)) {
                int type = w.get("type").getAsInt();
                if (!w.get("underlying").getAsString().equals(id) || (type != kinds[0] && type != kinds[1])) continue;
                net += netInflow(w);
                if (top == null || netInflow(w) > netInflow(top) == in) top = w;
            }
            if (in != net > 0) continue;
            JsonObject row = new JsonObject();
            JsonObject asset = assetBase(store, r, id);
            asset.addProperty("type", in ? kinds[0] : kinds[1]);
            asset.addProperty("netInflow", Math.round(net));
            row.add("asset", asset);
            JsonObject t = assetBase(store, r, top);
            t.addProperty("pctchng", Math.round(warrantView(store, top).get("roc").getAsDouble() * 100));
            row.add("top", t);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(o -> -Math.abs(o.getAsJsonObject("asset").get("netInflow").getAsDouble())));
        return rows;
    }

    /** Warrant kinds of a derivative type: rise side then fall side. */
    private static int[] kinds(String type) {
        return "cbbc".equalsIgnoreCase(type) ? new int[]{3, 4} : new int[]{1, 2};
    }

    /** Underlyings with warrants of the kinds, most traded first. */
    private static List<String> underlyings(Store store, int[] kinds) {
        Map<String, Double> amounts = new LinkedHashMap<>();
        for (JsonObject w : warrants(store)) {
            int type = w.get("type").getAsInt();
            boolean kind = false;
            for (int k : kinds) kind |= k == type;
            if (!kind) continue;
            amounts.merge(w.get("underlying").getAsString(), w.get("volume").getAsDouble() * w.get("latestPrice").getAsDouble(), Double::sum);
        }
        List<String> out = new ArrayList<>(amounts.keySet());
        out.sort(Comparator.comparingDouble(id -> -amounts.get(id)));
        return out;
    }

    private static JsonObject mostTraded(Store store, String id, int type) {
        JsonObject best = null;
        for (JsonObject w : warrants(store)) {
            if (w.get("type").getAsInt() != type || !w.get("underlying").getAsString().equals(id)) continue;
            if (best == null || w.get("volume").getAsDouble() * w.get("latestPrice").getAsDouble()
                    > best.get("volume").getAsDouble() * best.get("latestPrice").getAsDouble()) best = w;
        }
        return best;
    }

    /** Net inflow of a warrant today: its turnover signed by its price move. */
    private static double netInflow(JsonObject w) {
        double p = w.get("latestPrice").getAsDouble();
        double pre = w.get("preClose").getAsDouble();
        return w.get("volume").getAsDouble() * p * (p - pre) / pre;
    }

    /** AssetQuote of an underlying: prices scaled by 10^3, change % in hundredths. */
    private static JsonObject assetQuote(Store store, Request r, String id) {
        JsonObject a = assetBase(store, r, id);
        JsonObject inst = instrument(store, id);
        a.addProperty("priceBase", PB);
        if (inst != null) {
            double last = inst.get("last").getAsDouble();
            double pre = inst.get("preClose").getAsDouble();
            a.addProperty("latestPrice", scaled(last));
            a.addProperty("netchng", scaled(last - pre));
            a.addProperty("pctchng", Math.round((last - pre) / pre * 10000));
        } else {
            a.addProperty("pctchng", 0);
        }
        return a;
    }

    /** {market, symbol, name} of an underlying id (e.g. hk00700) or of a warrant. */
    private static JsonObject assetBase(Store store, Request r, Object idOrWarrant) {
        JsonObject a = new JsonObject();
        if (idOrWarrant instanceof JsonObject) {
            JsonObject w = (JsonObject) idOrWarrant;
            a.addProperty("market", "hk");
            a.add("symbol", w.get("code"));
            a.add("name", w.get("name"));
            return a;
        }
        String id = (String) idOrWarrant;
        JsonObject inst = instrument(store, id);
        a.addProperty("market", id.substring(0, 2));
        a.addProperty("symbol", id.substring(2));
        a.addProperty("name", inst == null ? id.substring(2) : MarketEndpoints.name(inst, r));
        return a;
    }

    private static JsonObject assetTrend(Store store, Request r, JsonObject w) {
        JsonObject v = warrantView(store, w);
        JsonObject t = assetBase(store, r, w);
        t.addProperty("priceBase", PB);
        t.add("exercisePrice", w.get("exercisePrice"));
        t.add("recoveryPrice", w.get("callPrice"));
        t.addProperty("gearing", scaled(v.get("leverageRatio").getAsDouble()));
        t.addProperty("effectiveGearing", scaled(v.get("effectiveLeverage").getAsDouble()));
        t.add("impliedVolatility", w.get("impliedVolatility"));
        t.addProperty("maturityDate", String.valueOf(maturity(w)));
        return t;
    }

    private static JsonObject amountBean(double amount, double total) {
        JsonObject b = new JsonObject();
        b.addProperty("amount", Math.round(amount * 100));
        b.addProperty("ratio", Math.round(amount / total * 10000));
        return b;
    }

    /** A day's net inflow built up minute by minute over the HK sessions. */
    private static JsonObject timeline(double total) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Integer> minutes = ChartEndpoints.minutesOf(ChartEndpoints.HK_SESSIONS);
        JsonArray data = new JsonArray();
        for (int i = 0; i < minutes.size(); i++) {
            double share = (double) i / (minutes.size() - 1);
            day.set(Calendar.HOUR_OF_DAY, minutes.get(i) / 100);
            day.set(Calendar.MINUTE, minutes.get(i) % 100);
            JsonObject point = new JsonObject();
            point.addProperty("time", Store.stamp(day.getTimeInMillis()));
            point.addProperty("netin", Math.round(total * 100 * share * (1 + 0.15 * Math.sin(i / 20.0))));
            data.add(point);
        }
        JsonObject out = new JsonObject();
        out.addProperty("priceBase", 2);
        out.add("data", data);
        return out;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }

    // ---- US options ------------------------------------------------------------------------------

    private void registerOptions(Router router, Store store) {
        router.get("/quotes-dataservice-app/api/v1/optiondate", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            if (optionIv(store, r.param("market", ""), r.param("code", "")) > 0) {
                for (long[] expiry : expiries()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("maturityDate", expiry[0]);
                    d.addProperty("maturityPeriodType", (int) expiry[1]);
                    d.addProperty("remainingTime", daysTo(expiry[0]) + "D");
                    list.add(d);
                }
            }
            out.add("list", list);
            return out;
        });
        router.get("/quotes-dataservice-app/api/v1/optionchain", r -> {
            String market = r.param("market", "us");
            String code = r.param("code", "");
            double iv = optionIv(store, market, code);
            JsonObject out = new JsonObject();
            JsonArray calls = new JsonArray();
            JsonArray puts = new JsonArray();
            JsonObject inst = store.instrument(market, code);
            long maturity = r.paramLong("maturityDate", 0);
            if (iv > 0 && inst != null && maturity > 0) {
                double s = inst.get("last").getAsDouble();
                List<Double> strikes = strikes(s);
                double from = Double.parseDouble(r.param("nextPageBegin", "0"));
                int count = r.paramInt("count", 0);
                if (r.paramInt("direction", 0) == 2 && count > 0) {
                    strikes.sort(Comparator.comparingDouble(k -> Math.abs(k - from)));
                    strikes = new ArrayList<>(strikes.subList(0, Math.min(count, strikes.size())));
                    strikes.sort(Comparator.naturalOrder());
                } else {
                    strikes.removeIf(k -> k < from);
                    if (count > 0 && strikes.size() > count) strikes = new ArrayList<>(strikes.subList(0, count));
                }
                for (double k : strikes) {
                    calls.add(contract(store, market, code, maturity, k, true, iv));
                    puts.add(contract(store, market, code, maturity, k, false, iv));
                }
            }
            out.add("call", calls);
            out.add("put", puts);
            return out;
        });
        router.post("/quotes-analysis-app/api/v1/option/profitloss", r -> {
            JsonArray list = new JsonArray();
            JsonObject body = r.jsonObject();
            if (body.has("params")) {
                for (JsonElement e : body.getAsJsonArray("params")) {
                    JsonObject p = profitLoss(store, e.getAsJsonObject());
                    if (p != null) list.add(p);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }

    private static double optionIv(Store store, String market, String code) {
        for (JsonElement e : deriv(store).getAsJsonArray("optionUnderlyings")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("market").getAsString().equalsIgnoreCase(market) && u.get("code").getAsString().equalsIgnoreCase(code)) {
                return u.get("iv").getAsDouble();
            }
        }
        return 0;
    }

    /** Expiries as {yyyyMMddHHmmssSSS, period type}: the next three Fridays (weekly, 1) and three months' third Fridays (monthly, 2). */
    static List<long[]> expiries() {
        List<long[]> out = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (out.size() < 3) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && day.get(Calendar.DAY_OF_WEEK_IN_MONTH) != 3) {
                out.add(new long[]{expiryStamp(day), 1});
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar month = Calendar.getInstance();
        while (out.size() < 6) {
            Calendar third = (Calendar) month.clone();
            third.set(Calendar.DAY_OF_MONTH, 1);
            while (third.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) third.add(Calendar.DAY_OF_MONTH, 1);
            third.add(Calendar.DAY_OF_MONTH, 14);
            if (third.after(Calendar.getInstance())) out.add(new long[]{expiryStamp(third), 2});
            month.add(Calendar.MONTH, 1);
        }
        out.sort(Comparator.comparingLong(x -> x[0]));
        return out;
    }

    private static long expiryStamp(Calendar day) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()) + "160000000");
    }

    private static long daysTo(long stamp) {
        try {
            Date d = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(String.valueOf(stamp).substring(0, 8));
            return Math.max(1, (d.getTime() - System.currentTimeMillis()) / (24 * 3600 * 1000) + 1);
        } catch (Exception e) {
            return 1;
        }
    }

    private static List<Double> strikes(double s) {
        double step = s < 50 ? 1 : s < 200 ? 2.5 : s < 500 ? 5 : 10;
        List<Double> out = new ArrayList<>();
        for (double k = Math.ceil(s * 0.7 / step) * step; k <= s * 1.3; k += step) out.add(round(k, 2));
        return out;
    }

    /** One contract (OptionChainData), priced with Black-Scholes on the underlying's last price. */
    private static JsonObject contract(Store store, String market, String code, long maturity, double k, boolean call, double iv) {
        JsonObject inst = store.instrument(market, code);
        double s = inst.get("last").getAsDouble();
        double pre = inst.get("preClose").getAsDouble();
        double t = daysTo(maturity) / 365.0;
        double vol = smile(iv, s, k);
        double price = Math.max(0.01, round(blackScholes(s, k, t, vol, call), 2));
        double preClose = Math.max(0.01, round(blackScholes(pre, k, t + 1 / 365.0, vol, call), 2));
        double distance = Math.abs(k - s) / s;
        long volume = Math.max(0, Math.round(5000 * Math.exp(-distance * 12)));
        JsonObject c = new JsonObject();
        String ymd = String.valueOf(maturity).substring(2, 8);
        c.addProperty("market", "usoption");
        c.addProperty("code", String.format(Locale.US, "%s%s%s%08d", code, ymd, call ? "C" : "P", Math.round(k * 1000)));
        c.addProperty("name", String.format(Locale.US, "%s %s %s%s", code, ymd, trim(k), call ? "C" : "P"));
        c.addProperty("priceBase", 2);
        c.addProperty("strikePrice", k);
        c.addProperty("caFlag", false);
        c.addProperty("latestPrice", price);
        c.addProperty("change", round(price - preClose, 2));
        c.addProperty("roc", round((price - preClose) / preClose * 100, 2));
        c.addProperty("volume", volume);
        c.addProperty("amount", round(volume * price * 100, 2));
        c.addProperty("openInt", volume * 7 + 150);
        c.addProperty("bidPrice", Math.max(0.01, round(price - 0.02, 2)));
        c.addProperty("bidVolume", 10 + volume % 90);
        c.addProperty("askPrice", round(price + 0.02, 2));
        c.addProperty("askVolume", 12 + volume % 70);
        c.addProperty("implied_volatility", round(vol * 100, 2));
        return c;
    }

    /** The contract's volatility: the underlying's, raised by the strike's distance from the price (a smile). */
    private static double smile(double iv, double s, double k) {
        return iv * (1 + Math.abs(k - s) / s);
    }

    /** A contract (e.g. AAPL261218C00230000) as an instrument of market usoption, or null. */
    static JsonObject optionContract(Store store, String code) {
        java.util.regex.Matcher m = CONTRACT.matcher(code.toUpperCase(Locale.ROOT));
        double iv = m.matches() ? optionIv(store, "us", m.group(1)) : 0;
        if (iv <= 0) return null;
        JsonObject c = contract(store, "us", m.group(1), Long.parseLong("20" + m.group(2) + "160000000"),
                Long.parseLong(m.group(4)) / 1000.0, "C".equals(m.group(3)), iv);
        JsonObject i = new JsonObject();
        i.addProperty("market", "usoption");
        i.add("code", c.get("code"));
        i.add("name", c.get("name"));
        i.addProperty("type", "option");
        i.addProperty("currency", "USD");
        i.addProperty("lotSize", 1);
        i.addProperty("priceBase", 2);
        i.addProperty("last", c.get("latestPrice").getAsDouble());
        i.addProperty("preClose", round(c.get("latestPrice").getAsDouble() - c.get("change").getAsDouble(), 2));
        // The day opened at the previous close and ranged between it and the last price.
        i.add("open", i.get("preClose"));
        i.addProperty("high", Math.max(i.get("last").getAsDouble(), i.get("preClose").getAsDouble()));
        i.addProperty("low", Math.min(i.get("last").getAsDouble(), i.get("preClose").getAsDouble()));
        i.add("volume", c.get("volume"));
        i.add("amount", c.get("amount"));
        // The contract's terms as the quote's optionExtra: strike by priceBase, expiry yyyyMMdd, 1 call 2 put.
        JsonObject extra = new JsonObject();
        extra.addProperty("strikePrice", Math.round(c.get("strikePrice").getAsDouble() * 100));
        extra.addProperty("expDate", Long.parseLong("20" + m.group(2)));
        extra.addProperty("callPutFlag", "C".equals(m.group(3)) ? 1 : 2);
        extra.addProperty("multiplier", 100);
        extra.addProperty("contractSize", 100);
        i.add("optionExtra", extra);
        double s = store.instrument("us", m.group(1)).get("last").getAsDouble();
        i.add("option", figures(s, c, daysTo(extra.get("expDate").getAsLong() * 1000000000L) / 365.0, smile(iv, s, c.get("strikePrice").getAsDouble()), "C".equals(m.group(3))));
        return i;
    }

    /**
     * A seeded warrant, CBBC or inline warrant (e.g. 26902) as an instrument of market hk, or null:
     * its day from the seed's prices; its terms as the quote's warrantExtra (prices and ratios by
     * priceBase, dates yyyyMMddHHmmssSSS, 1 call or bull, 2 put or bear) and its figures and
     * underlying, from the underlying's price as the list derives them, as the quote push's Warrant
     * reads them (percentages in hundredths, ratios and prices by priceBase).
     */
    static JsonObject warrantInstrument(Store store, String code) {
        JsonObject w = warrant(store, code);
        if (w == null) return null;
        JsonObject v = warrantView(store, w);
        int type = w.get("type").getAsInt();
        double p = v.get("latestPrice").getAsDouble(), pre = w.get("preClose").getAsDouble();
        double k = w.get("exercisePrice").getAsDouble(), conv = w.get("conversionRatio").getAsDouble();
        JsonObject i = new JsonObject();
        i.addProperty("market", "hk");
        i.add("code", w.get("code"));
        i.add("name", w.get("name"));
        i.addProperty("type", type <= 2 ? "warrant" : type <= 4 ? "cbbc" : "inline");
        i.addProperty("currency", "HKD");
        i.add("lotSize", deriv(store).get("lotSize"));
        i.addProperty("priceBase", PB);
        i.addProperty("last", p);
        i.addProperty("preClose", pre);
        // The day opened at the previous close and ranged between it and the last price.
        i.addProperty("open", pre);
        i.addProperty("high", Math.max(p, pre));
        i.addProperty("low", Math.min(p, pre));
        i.add("volume", w.get("volume"));
        i.add("amount", v.get("amount"));
        JsonObject extra = new JsonObject();
        extra.addProperty("conversionRatio", scaled(conv));
        extra.addProperty("strikePrice", scaled(k));
        extra.addProperty("maturityDate", maturity(w) * 1000000000L);
        extra.addProperty("lastTradingDate", lastTrading(maturity(w), type == 3 || type == 4 ? 1 : 4) * 1000000000L);
        extra.addProperty("callPutFlag", type == 1 || type == 3 ? 1 : type == 2 || type == 4 ? 2 : 0);
        extra.add("outstandingQty", w.get("outstanding"));
        extra.addProperty("outstandingPct", scaled(v.get("outstandingRatio").getAsDouble()));
        extra.addProperty("callPrice", scaled(w.get("callPrice").getAsDouble()));
        extra.addProperty("strikeLower", scaled(w.get("priceFloor").getAsDouble()));
        extra.addProperty("strikeUpper", scaled(w.get("priceCeiling").getAsDouble()));
        extra.add("issueShares", w.get("issued"));
        i.add("warrantExtra", extra);
        JsonObject f = new JsonObject();
        f.addProperty("premium", Math.round(v.get("premium").getAsDouble() * 100));
        f.addProperty("impliedVolatility", scaled(w.get("impliedVolatility").getAsDouble()));
        f.addProperty("moneyness", Math.round(v.get("moneyness").getAsDouble() * 100));
        f.addProperty("gearing", scaled(v.get("leverageRatio").getAsDouble()));
        f.addProperty("effgearing", scaled(v.get("effectiveLeverage").getAsDouble()));
        f.addProperty("diffRatio", Math.round(v.get("toCallPrice").getAsDouble() * 100));
        f.addProperty("convertPrice", scaled(p * conv));
        if (type != 6) f.addProperty("breakevenPoint", scaled(type == 1 || type == 3 ? k + p * conv : k - p * conv));
        f.addProperty("fromLowerRate", Math.round(v.get("toPriceFloor").getAsDouble() * 100));
        f.addProperty("fromUpperRate", Math.round(v.get("toPriceCeiling").getAsDouble() * 100));
        // a warrant's delta: the Black-Scholes one of its underlying option at the seeded volatility
        double s = price(store, w.get("underlying").getAsString()), iv = w.get("impliedVolatility").getAsDouble() / 100;
        double t = daysTo(maturity(w)) / 365.0;
        if (type <= 2 && s > 0 && iv > 0) {
            double d1 = (Math.log(s / k) + iv * iv / 2 * t) / (iv * Math.sqrt(t));
            f.addProperty("delta", scaled(type == 1 ? cdf(d1) : cdf(d1) - 1));
        }
        // the underlying and its quote now
        JsonObject under = instrument(store, w.get("underlying").getAsString()), id = new JsonObject(), rel = new JsonObject();
        id.add("market", under.get("market"));
        id.add("marketId", under.get("market"));
        id.add("code", under.get("code"));
        rel.add("quoteId", id);
        rel.addProperty("priceBase", PB);
        rel.addProperty("now", scaled(s));
        rel.addProperty("change", scaled(s - under.get("preClose").getAsDouble()));
        rel.addProperty("roc", Math.round((s / under.get("preClose").getAsDouble() - 1) * 10000));
        f.add("relativeStock", rel);
        i.add("warrant", f);
        return i;
    }

    /** The trading day (Monday to Friday) the given number of them before the date (yyyyMMdd). */
    private static int lastTrading(int date, int before) {
        Calendar day = Calendar.getInstance();
        day.set(date / 10000, date / 100 % 100 - 1, date % 100);
        while (before > 0) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) before--;
        }
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
    }

    /**
     * The contract's figures as the quote push's Option reads them: its implied volatility as the chain
     * lists it (hundredths of a percent), theoretical, intrinsic and time value by priceBase 2, and the
     * Greeks of the Black-Scholes model that prices it (ten-thousandths; theta a day, vega and rho a point).
     */
    private static JsonObject figures(double s, JsonObject c, double t, double sigma, boolean call) {
        double k = c.get("strikePrice").getAsDouble(), price = c.get("latestPrice").getAsDouble();
        double d1 = (Math.log(s / k) + sigma * sigma / 2 * t) / (sigma * Math.sqrt(t));
        double d2 = d1 - sigma * Math.sqrt(t);
        double density = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
        double intrinsic = Math.max(0, call ? s - k : k - s);
        JsonObject o = new JsonObject();
        o.addProperty("impliedVolatility", Math.round(c.get("implied_volatility").getAsDouble() * 100));
        o.add("openInt", c.get("openInt"));
        o.addProperty("premium", Math.round((call ? k + price - s : s - k + price) / s * 10000));
        o.addProperty("theoryPrice", Math.round(blackScholes(s, k, t, sigma, call) * 100));
        o.addProperty("inValue", Math.round(intrinsic * 100));
        o.addProperty("timeValue", Math.round(Math.max(0, price - intrinsic) * 100));
        o.addProperty("delta", Math.round((call ? cdf(d1) : cdf(d1) - 1) * 10000));
        o.addProperty("gamma", Math.round(density / (s * sigma * Math.sqrt(t)) * 10000));
        o.addProperty("theta", Math.round(-s * density * sigma / (2 * Math.sqrt(t)) / 365 * 10000));
        o.addProperty("vega", Math.round(s * density * Math.sqrt(t) / 100 * 10000));
        o.addProperty("rho", Math.round((call ? k * t * cdf(d2) : -k * t * cdf(-d2)) / 100 * 10000));
        return o;
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static double blackScholes(double s, double k, double t, double sigma, boolean call) {
        double d1 = (Math.log(s / k) + sigma * sigma / 2 * t) / (sigma * Math.sqrt(t));
        double d2 = d1 - sigma * Math.sqrt(t);
        return call ? s * cdf(d1) - k * cdf(d2) : k * cdf(-d2) - s * cdf(-d1);
    }

    private static double cdf(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        double p = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
        return x >= 0 ? p : 1 - p;
    }

    /**
     * Profit and loss at expiry of one contract for the buyer (tradingType 0) or the seller (1), per
     * contract of 100 shares; an unlimited side is -1. With overlayStock the seller holds the stock.
     */
    private static JsonObject profitLoss(Store store, JsonObject p) {
        String code = str(p, "code", "");
        java.util.regex.Matcher m = CONTRACT.matcher(code);
        if (!m.matches()) return null;
        String market = str(p, "market", "usoption");
        String underlying = m.group(1);
        JsonObject inst = store.instrument("us", underlying);
        double iv = optionIv(store, "us", underlying);
        if (inst == null || iv <= 0) return null;
        boolean call = "C".equals(m.group(3));
        double k = Long.parseLong(m.group(4)) / 1000.0;
        long maturity = Long.parseLong("20" + m.group(2) + "160000000");
        double premium = contract(store, "us", underlying, maturity, k, call, iv).get("latestPrice").getAsDouble();
        double s = inst.get("last").getAsDouble();
        int side = p.has("tradingType") ? p.get("tradingType").getAsInt() : 0;
        boolean overlay = p.has("overlayStock") && p.get("overlayStock").getAsBoolean();
        double breakEven = call ? k + premium : k - premium;
        double maxProfit;
        double maxLoss;
        if (side == 0) {
            maxLoss = premium * 100;
            maxProfit = call ? -1 : (k - premium) * 100;
        } else if (overlay && call) {
            breakEven = s - premium;
            maxProfit = (k - s + premium) * 100;
            maxLoss = (s - premium) * 100;
        } else {
            maxProfit = premium * 100;
            maxLoss = call ? -1 : (k - premium) * 100;
        }
        JsonObject out = new JsonObject();
        out.addProperty("market", market);
        out.addProperty("code", code);
        out.addProperty("breakEvenPoint", round(breakEven, 2));
        out.addProperty("strikePrice", k);
        out.addProperty("stockPrice", s);
        out.addProperty("priceType", p.has("priceType") ? p.get("priceType").getAsInt() : 0);
        out.addProperty("tradingType", side);
        out.addProperty("overlayStock", overlay);
        JsonObject profit = new JsonObject();
        profit.addProperty("max", round(maxProfit, 2));
        profit.addProperty("min", 0);
        JsonObject loss = new JsonObject();
        loss.addProperty("max", round(maxLoss, 2));
        loss.addProperty("min", 0);
        out.add("pofit", profit);
        out.add("loss", loss);
        return out;
    }

    // ---- price and pattern alerts ------------------------------------------------------------------

    private void registerAlerts(Router router, Store store) {
        String base = "/quotes-stock-alerts-front/api/v1/";
        router.get(base + "get/rules", r -> alertsOf(store, r, r.param("stockMarket", ""), r.param("stockCode", ""), false));
        router.get(base + "getall/rules", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : alerts(store, r).entrySet()) {
                JsonObject stock = e.getValue().getAsJsonObject();
                if (stock.getAsJsonArray("stockNtfs").size() + stock.getAsJsonArray("stockForms").size() > 0) list.add(named(store, r, stock));
            }
            JsonObject out = new JsonObject();
            out.add("stockList", list);
            return out;
        });
        router.post(base + "create/stockntfrule", r -> saveRule(store, r, "stockNtfs"));
        router.post(base + "update/stockntfrule", r -> saveRule(store, r, "stockNtfs"));
        router.post(base + "create/stockformrule", r -> saveRule(store, r, "stockForms"));
        router.post(base + "update/stockformrule", r -> saveRule(store, r, "stockForms"));
        router.post(base + "del/rules", r -> {
            JsonObject body = r.jsonObject();
            JsonObject stock = alertsOf(store, r, str(body, "stockMarket", ""), str(body, "stockCode", ""), true);
            boolean some = false;
            for (String[] kind : new String[][]{{"delStockNtfs", "stockNtfs"}, {"delStockForms", "stockForms"}}) {
                if (!body.has(kind[0]) || !body.get(kind[0]).isJsonArray()) continue;
                some = true;
                List<String> ids = new ArrayList<>();
                for (JsonElement id : body.getAsJsonArray(kind[0])) ids.add(id.getAsString());
                JsonArray rules = stock.getAsJsonArray(kind[1]);
                for (int i = rules.size() - 1; i >= 0; i--) {
                    if (ids.contains(rules.get(i).getAsJsonObject().get("id").getAsString())) rules.remove(i);
                }
            }
            if (!some) {
                stock.add("stockNtfs", new JsonArray());
                stock.add("stockForms", new JsonArray());
            }
            return null;
        });
    }

    private static JsonObject alerts(Store store, Request r) {
        JsonObject all = store.object("stockAlerts");
        String owner = WatchlistEndpoints.owner(store, r);
        if (!all.has(owner)) all.add(owner, new JsonObject());
        return all.getAsJsonObject(owner);
    }

    /** The user's rules of a stock (StockWarningResponse); create makes the empty record. */
    private static JsonObject alertsOf(Store store, Request r, String market, String code, boolean create) {
        JsonObject mine = alerts(store, r);
        String key = market.toLowerCase(Locale.ROOT) + code;
        JsonObject stock = mine.has(key) ? mine.getAsJsonObject(key) : null;
        if (stock == null) {
            stock = new JsonObject();
            stock.addProperty("stockMarket", market.toLowerCase(Locale.ROOT));
            stock.addProperty("stockCode", code);
            stock.add("stockNtfs", new JsonArray());
            stock.add("stockForms", new JsonArray());
            if (create) mine.add(key, stock);
        }
        return create ? stock : named(store, r, stock);
    }

    private static JsonObject named(Store store, Request r, JsonObject stock) {
        JsonObject out = stock.deepCopy();
        JsonObject inst = store.instrument(stock.get("stockMarket").getAsString(), stock.get("stockCode").getAsString());
        if (inst != null) out.addProperty("stockName", MarketEndpoints.name(inst, r));
        return out;
    }

    /** A price rule (ntfType/ntfValue from the condition) or a pattern rule (formShowType); an id updates it. */
    private static Object saveRule(Store store, Request r, String kind) {
        JsonObject body = r.jsonObject();
        JsonObject stock = alertsOf(store, r, str(body, "stockMarket", ""), str(body, "stockCode", ""), true);
        JsonArray rules = stock.getAsJsonArray(kind);
        String id = str(body, "id");
        JsonObject rule = null;
        for (JsonElement e : rules) {
            if (id != null && id.equals(e.getAsJsonObject().get("id").getAsString())) rule = e.getAsJsonObject();
        }
        if (rule == null) {
            if (id != null) return Reply.error(800404, "rule not found");
            rule = new JsonObject();
            rule.addProperty("id", String.valueOf(store.nextId()));
            rules.add(rule);
        }
        rule.addProperty("notifyType", body.has("notifyType") ? body.get("notifyType").getAsInt() : 1);
        rule.addProperty("status", body.has("status") && body.get("status").getAsInt() > 0 ? body.get("status").getAsInt() : 1);
        if (kind.equals("stockNtfs")) {
            rule.addProperty("ntfType", body.get("conditionShowType").getAsInt());
            rule.addProperty("ntfValue", body.get("conditionValue").getAsDouble());
        } else {
            rule.addProperty("formShowType", body.get("formShowType").getAsInt());
        }
        return null;
    }

    // ---- market monitor --------------------------------------------------------------------------

    private void registerMonitor(Router router, Store store) {
        router.post("/quotes-monitor/api/v1/signal-list", r -> {
            JsonObject req = r.jsonObject();
            int market = req.has("market") ? req.get("market").getAsInt() : 0;
            int type = req.has("type") ? req.get("type").getAsInt() : 0;
            int count = req.has("count") ? req.get("count").getAsInt() : 20;
            long seq = req.has("seqNum") ? req.get("seqNum").getAsLong() : 0;
            long time = req.has("unixTime") ? req.get("unixTime").getAsLong() : 0;
            String identifier = str(req, "identifier", "");
            List<String> ids = new ArrayList<>();
            if (req.has("secuIds") && req.get("secuIds").isJsonArray()) {
                for (JsonElement e : req.getAsJsonArray("secuIds")) ids.add(e.getAsString().toLowerCase(Locale.ROOT));
            }
            List<JsonObject> hits = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonElement e : monitor(store).getAsJsonArray("signals")) {
                JsonObject s = e.getAsJsonObject();
                String stock = s.get("stock").getAsString();
                if ((market != 3 && marketCode(stock) != market) || !ofGroup(store, r, stock, type, identifier, ids)) continue;
                if (time > 0 && s.get("seqNum").getAsLong() >= seq) continue;
                hits.add(notification(store, r, s, now));
            }
            hits.sort(Comparator.comparingLong((JsonObject o) -> o.get("seqNum").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < hits.size() && i < count; i++) list.add(hits.get(i));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.get("/quotes-monitor/api/v1/index-list", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("version", 1);
            JsonObject indices = monitor(store).getAsJsonObject("indices");
            for (String market : indices.keySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement e : indices.getAsJsonArray(market)) {
                    JsonObject index = e.getAsJsonObject().deepCopy();
                    index.remove("members");
                    list.add(index);
                }
                out.add(market, list);
            }
            return out;
        });
        router.get("/quotes-monitor/api/v1/push-setting", r -> {
            JsonObject out = new JsonObject();
            out.add("list", pushSettings(store, r));
            return out;
        });
        router.post("/quotes-monitor/api/v1/push-setting", r -> {
            JsonObject body = r.jsonObject();
            int type = body.get("type").getAsInt();
            JsonObject group = null;
            for (JsonElement e : pushSettings(store, r)) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) group = e.getAsJsonObject();
            }
            if (group == null) return Reply.error(800400, "unknown push type");
            JsonArray subs = group.getAsJsonArray("list");
            for (JsonElement e : body.getAsJsonArray("list")) {
                JsonObject change = e.getAsJsonObject();
                String identifier = str(change, "identifier", "");
                int status = change.get("status").getAsInt();
                JsonObject sub = null;
                int on = 0;
                for (JsonElement s : subs) {
                    if (s.getAsJsonObject().get("identifier").getAsString().equals(identifier)) sub = s.getAsJsonObject();
                    if (s.getAsJsonObject().get("status").getAsInt() == 1) on++;
                }
                if (type == 1 && status == 1 && (sub == null || sub.get("status").getAsInt() != 1)
                        && on >= monitor(store).get("industryPushLimit").getAsInt()) {
                    return Reply.error(CODE_INDUSTRY_LIMIT, "too many industries pushed");
                }
                if (sub == null) {
                    sub = new JsonObject();
                    sub.addProperty("identifier", identifier);
                    sub.addProperty("name", groupName(store, identifier));
                    subs.add(sub);
                }
                sub.addProperty("status", status);
            }
            return null;
        });
        router.get("/quotes-monitor/api/v1/signal-setting", r -> {
            JsonObject list = new JsonObject();
            list.add("group", signalSettings(store, r));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.post("/quotes-monitor/api/v1/signal-setting", r -> {
            JsonObject body = r.jsonObject();
            Map<Integer, List<Integer>> on = new LinkedHashMap<>();
            if (body.has("list") && body.get("list").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("list")) {
                    List<Integer> ids = new ArrayList<>();
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("signalId")) ids.add(id.getAsInt());
                    on.put(e.getAsJsonObject().get("groupId").getAsInt(), ids);
                }
            }
            for (JsonElement g : signalSettings(store, r)) {
                JsonObject group = g.getAsJsonObject();
                List<Integer> ids = on.getOrDefault(group.get("groupId").getAsInt(), new ArrayList<>());
                for (JsonElement s : group.getAsJsonArray("signal")) {
                    JsonObject signal = s.getAsJsonObject();
                    signal.addProperty("defult", ids.contains(signal.get("signalId").getAsInt()) ? 1 : 0);
                }
            }
            return null;
        });
    }

    private static JsonObject monitor(Store store) {
        return deriv(store).getAsJsonObject("monitor");
    }

    /** 0 hk, 1 us, 2 A-shares, as SignalListRequestBody numbers the markets (3 asks for every market). */
    private static int marketCode(String stockId) {
        String market = stockId.substring(0, 2);
        return market.equals("hk") ? 0 : market.equals("us") ? 1 : 2;
    }

    /**
     * Whether a signal's stock belongs to the page asked: 0 all, 1 an industry, 3 an index's
     * members, 4 the user's holdings, 5 the watchlist ids sent, 6 new stocks.
     */
    private static boolean ofGroup(Store store, Request r, String stock, int type, String identifier, List<String> ids) {
        JsonObject mon = monitor(store);
        switch (type) {
            case 1:
                JsonElement industry = mon.getAsJsonObject("stockIndustry").get(stock);
                return industry != null && industry.getAsString().equalsIgnoreCase(identifier);
            case 3:
                for (Map.Entry<String, JsonElement> m : mon.getAsJsonObject("indices").entrySet()) {
                    for (JsonElement e : m.getValue().getAsJsonArray()) {
                        JsonObject index = e.getAsJsonObject();
                        if (!index.get("index_code").getAsString().equalsIgnoreCase(identifier)) continue;
                        for (JsonElement member : index.getAsJsonArray("members")) {
                            if (member.getAsString().equalsIgnoreCase(stock)) return true;
                        }
                    }
                }
                return false;
            case 4:
                return holdings(store, r).contains(stock);
            case 5:
                return ids.contains(stock.toLowerCase(Locale.ROOT));
            case 6:
                for (JsonElement e : mon.getAsJsonArray("newStocks")) {
                    if (e.getAsString().equalsIgnoreCase(stock)) return true;
                }
                return false;
            default:
                return true;
        }
    }

    private static List<String> holdings(Store store, Request r) {
        List<String> out = new ArrayList<>();
        JsonObject user = store.currentUser(r);
        JsonElement trade = store.get("trade");
        if (user == null || trade == null) return out;
        JsonObject accounts = trade.getAsJsonObject().getAsJsonObject("accounts");
        String uuid = user.get("uuid").getAsString();
        if (accounts == null || !accounts.has(uuid)) return out;
        for (JsonElement e : accounts.getAsJsonObject(uuid).getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            out.add(h.get("market").getAsString().toLowerCase(Locale.ROOT) + h.get("symbol").getAsString());
        }
        return out;
    }

    /** SignalNotification of a seeded signal; its time is minutesAgo before now. */
    private static JsonObject notification(Store store, Request r, JsonObject s, long now) {
        String stock = s.get("stock").getAsString();
        JsonObject n = new JsonObject();
        n.add("seqNum", s.get("seqNum"));
        n.add("signalId", s.get("signalId"));
        n.add("signalName", s.get("signalName"));
        n.addProperty("stockCode", stock);
        JsonObject inst = instrument(store, stock);
        n.addProperty("stockName", inst == null ? stock : MarketEndpoints.name(inst, r));
        n.addProperty("unixTime", now - now % 60000 - s.get("minutesAgo").getAsLong() * 60000);
        n.add("color", s.get("color"));
        n.addProperty("describe", s.get("describe").toString());
        return n;
    }

    private static JsonArray pushSettings(Store store, Request r) {
        JsonObject mine = settings(store, r);
        if (!mine.has("push")) mine.add("push", monitor(store).getAsJsonArray("pushDefaults").deepCopy());
        return mine.getAsJsonArray("push");
    }

    private static JsonArray signalSettings(Store store, Request r) {
        JsonObject mine = settings(store, r);
        if (!mine.has("signals")) mine.add("signals", monitor(store).getAsJsonArray("signalGroups").deepCopy());
        return mine.getAsJsonArray("signals");
    }

    private static JsonObject settings(Store store, Request r) {
        JsonObject all = store.object("monitorSettings");
        String owner = WatchlistEndpoints.owner(store, r);
        if (!all.has(owner)) all.add(owner, new JsonObject());
        return all.getAsJsonObject(owner);
    }

    /** Name of a pushed group: an industry (market-industry), an index or a market's new stocks. */
    private static String groupName(Store store, String identifier) {
        for (JsonElement e : WatchlistEndpoints.picker(store).getAsJsonArray("industries")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("code").getAsString().equalsIgnoreCase(identifier)) return i.get("nameEn").getAsString();
        }
        for (Map.Entry<String, JsonElement> m : monitor(store).getAsJsonObject("indices").entrySet()) {
            for (JsonElement e : m.getValue().getAsJsonArray()) {
                JsonObject index = e.getAsJsonObject();
                if (index.get("index_code").getAsString().equalsIgnoreCase(identifier)) return index.get("index_en").getAsString();
            }
        }
        return identifier;
    }

    // ---- helpers -----------------------------------------------------------------------------------

    static JsonObject deriv(Store store) {
        return store.object("derivatives");
    }

    /** An instrument by id (market prefix + code, e.g. hk00700); A-share ids may say sh/sz. */
    private static JsonObject instrument(Store store, String id) {
        return id.length() > 2 ? store.instrument(id.substring(0, 2), id.substring(2)) : null;
    }

    private static double price(Store store, String id) {
        JsonObject inst = instrument(store, id);
        return inst == null || !inst.has("last") ? 0 : inst.get("last").getAsDouble();
    }

    private static double niceStep(double raw) {
        double unit = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] steps = {1, 2, 5, 10};
        for (double s : steps) {
            if (s * unit >= raw) return s * unit;
        }
        return 10 * unit;
    }

    private static long scaled(double v) {
        return Math.round(v * Math.pow(10, PB));
    }

    private static double round(double v, int scale) {
        double f = Math.pow(10, scale);
        return Math.round(v * f) / f;
    }

    private static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (!e.isJsonNull()) out.add(e.getAsInt());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String str(JsonObject o, String key, String def) {
        String v = str(o, key);
        return v == null ? def : v;
    }
}
