// Stand-in for the broker's backend: the watchlist and its neighbours, computed from the seed's
// instruments and the keys "watchlist", "search" and "stockPicker": watchlist groups sync (per
// user, versioned), hot stocks, notices of the quotes tab, stock search by code, name and pinyin
// initials, global search, search recommendations, strategy subscriptions, the stock screener
// (conditions, queries, saved screeners, industries) and photo recognition of stock codes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WatchlistEndpoints implements Endpoints {
    /** Watchlist codes the app reacts to: no copy on the server yet, upload on an old version. */
    static final int CODE_INVALID_VERSION = 806907;
    static final int CODE_REFRESH_NEEDED = 806901;
    /** Photo recognition found no stock. */
    static final int CODE_NO_STOCK = 910001;

    @Override
    public void register(Router router, Store store) {
        // ---- watchlist groups ------------------------------------------------------------------
        router.get("/quotes-selfstock/api/v2/getgroup", r -> {
            JsonObject saved = savedGroups(store, owner(store, r));
            if (saved == null) return Reply.error(CODE_INVALID_VERSION, "no watchlist yet");
            return withStrategyGroup(store, owner(store, r), store.currentUser(r) == null ? saved.deepCopy() : withAccountGroups(saved));
        });
        router.post("/quotes-selfstock/api/v2/setgroup", r -> {
            JsonObject body = r.jsonObject();
            String owner = owner(store, r);
            JsonObject saved = savedGroups(store, owner);
            int version = body.has("version") ? body.get("version").getAsInt() : 0;
            if (saved != null && version != 0 && version != saved.get("version").getAsInt()) {
                return Reply.error(CODE_REFRESH_NEEDED, "watchlist changed elsewhere");
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("version", saved == null ? 1 : saved.get("version").getAsInt() + 1);
            copy.addProperty("sortflag", body.has("sortflag") ? body.get("sortflag").getAsInt() : 0);
            JsonArray groups = body.has("group") ? body.getAsJsonArray("group") : new JsonArray();
            for (JsonElement g : groups) {
                for (JsonElement s : g.getAsJsonObject().getAsJsonArray("list")) typed(store, s.getAsJsonObject());
            }
            copy.add("group", groups);
            store.object("watchlistGroups").add(owner, copy);
            JsonObject out = new JsonObject();
            out.addProperty("version", copy.get("version").getAsInt());
            return out;
        });

        // ---- hot stocks and notices ------------------------------------------------------------
        router.get("/zt-hot-stock-server/api/v1/hot-stock/get-stock-attack", r -> {
            JsonArray all = watchlist(store).getAsJsonArray("hotStocks");
            int offset = r.paramInt("offset", 0);
            int page = 5;
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(page, all.size()); i++) {
                JsonObject h = all.get((offset + i) % all.size()).getAsJsonObject();
                JsonObject inst = store.instrument(h.get("market").getAsString(), h.get("symbol").getAsString());
                JsonObject item = h.deepCopy();
                if (inst != null) item.addProperty("name", MarketEndpoints.name(inst, r));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("hotStocks", list);
            out.addProperty("nextOffset", all.size() == 0 ? 0 : (offset + page) % all.size());
            return out;
        });
        router.get("/quotes-selfstock/api/v2/switch", r -> {
            JsonArray all = watchlist(store).getAsJsonArray("hotStocks");
            int page = r.paramInt("page", 0);
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(6, all.size()); i++) {
                JsonObject h = all.get((page * 6 + i) % all.size()).getAsJsonObject();
                JsonObject inst = store.instrument(h.get("market").getAsString(), h.get("symbol").getAsString());
                if (inst == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("market", h.get("market").getAsString());
                item.addProperty("symbol", h.get("symbol").getAsString());
                item.addProperty("name", MarketEndpoints.name(inst, r));
                item.addProperty("time", h.get("recommendReason").getAsString());
                item.addProperty("roc", roc(inst));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.get("/news-configserver/api/v1/query/self_selected_stock_front", r -> watchlist(store).getAsJsonObject("hotStockFront"));
        router.get("/message-center/api/v1/getnotemsg", r -> {
            String url = r.param("url", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : watchlist(store).getAsJsonArray("notices")) {
                if (url.contains("\"" + e.getAsJsonObject().get("showPageUrl").getAsString() + "\"")) list.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("messageList", list);
            return out;
        });
        router.post("/stock-order-server/api/stock-holding/v1", r -> {
            JsonObject acc = TradeEndpoints.account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = r.param("market");
            JsonArray list = new JsonArray();
            for (JsonElement e : acc.getAsJsonArray("holdings")) {
                if (market == null || market.equalsIgnoreCase(e.getAsJsonObject().get("market").getAsString())) list.add(traded(e.getAsJsonObject()));
            }
            return list;
        });
        router.get("/quotes-selfstock/api/v2/get-last-deal-info", r -> {
            JsonObject acc = TradeEndpoints.account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            JsonArray list = new JsonArray();
            for (JsonObject o : TradeEndpoints.ordersNewestFirst(acc)) {
                if (o.get("businessQty").getAsLong() <= 0) continue;
                JsonObject s = typed(store, traded(o));
                if (!list.contains(s)) list.add(s);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.post("/news-imagetranslator/api/v1/query/translation", r -> {
            JsonArray found = new JsonArray();
            for (String code : BlockFont.read(BlockFont.uploadedFile(r))) {
                for (JsonObject i : store.instruments()) {
                    if (i.get("code").getAsString().equalsIgnoreCase(code)) {
                        JsonObject s = new JsonObject();
                        s.addProperty("market", i.get("market").getAsString());
                        s.addProperty("symbol", i.get("code").getAsString());
                        s.addProperty("stock_name", MarketEndpoints.name(i, r));
                        found.add(s);
                        break;
                    }
                }
            }
            if (found.size() == 0) return Reply.error(CODE_NO_STOCK, "no stock recognised");
            JsonObject out = new JsonObject();
            out.add("arr_list", found);
            return out;
        });

        // ---- search ----------------------------------------------------------------------------
        router.get("/quotes-search/api/v4-2/stocks", r -> {
            List<JsonObject> hits = searchStocks(store, r.param("q", ""), list(r.param("mkts")), list(r.param("excludeMkts")),
                    list(r.param("type1")), list(r.param("excludeType1")), list(r.param("excludetype3")));
            JsonObject out = new JsonObject();
            out.addProperty("total", hits.size());
            out.add("list", page(hits, r.paramInt("from", 0), r.paramInt("size", 50), i -> stockItem(i, r)));
            return out;
        });
        router.post("/quotes-search/api/v1/search", r -> {
            JsonObject body = r.jsonObject();
            String keyword = body.has("keyword") && !body.get("keyword").isJsonNull() ? body.get("keyword").getAsString() : "";
            int from = body.has("from") ? body.get("from").getAsInt() : 0;
            int size = body.has("size") ? body.get("size").getAsInt() : 12;
            Set<Integer> types = new HashSet<>();
            if (body.has("types")) for (JsonElement t : body.getAsJsonArray("types")) types.add(t.getAsInt());
            JsonObject search = store.object("search");
            JsonObject out = new JsonObject();
            if (types.contains(1)) {
                List<JsonObject> hits = searchStocks(store, keyword, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                out.add("symbol", section(hits, from, size, i -> stockItem(i, r)));
            }
            String[] kinds = {null, null, "otcFund", "strategy", "news", "post", "live", "user", "help"};
            String[] fields = {null, null, "name,symbol", "name,brief", "title", "title,content", "title,speakerName", "nickname", "title,content"};
            for (int t = 2; t <= 8; t++) {
                if (!types.contains(t) || !search.has(kinds[t])) continue;
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : search.getAsJsonArray(kinds[t])) {
                    if (matches(e.getAsJsonObject(), fields[t].split(","), keyword)) hits.add(e.getAsJsonObject());
                }
                out.add(kinds[t], section(hits, from, size, o -> o));
            }
            return out;
        });
        router.get("/quotes-search/api/v1/recommend", r -> store.object("search").getAsJsonObject("recommend"));
        router.post("/news-strategyserver/api/v2/subscribe_batch", r -> {
            JsonArray liked = store.object("strategySubscriptions").has(owner(store, r))
                    ? store.object("strategySubscriptions").getAsJsonArray(owner(store, r)) : new JsonArray();
            JsonArray ids = r.jsonObject().has("ids") ? r.jsonObject().getAsJsonArray("ids") : new JsonArray();
            for (JsonElement e : ids) {
                JsonElement id = e.getAsJsonObject().get("id");
                if (!liked.contains(id)) liked.add(id);
            }
            store.object("strategySubscriptions").add(owner(store, r), liked);
            JsonObject out = new JsonObject();
            out.add("ids", liked);
            return out;
        });
        router.post("/news-strategyserver/api/v3/subscribe", r -> {
            JsonObject body = r.jsonObject();
            JsonArray liked = store.object("strategySubscriptions").has(owner(store, r))
                    ? store.object("strategySubscriptions").getAsJsonArray(owner(store, r)) : new JsonArray();
            JsonElement id = body.get("strategyId");
            boolean like = body.has("like") && body.get("like").getAsBoolean();
            liked.remove(id);
            if (like) liked.add(id);
            store.object("strategySubscriptions").add(owner(store, r), liked);
            JsonObject out = new JsonObject();
            out.addProperty("like", like);
            return out;
        });

        // ---- stock screener --------------------------------------------------------------------
        router.get("/quotes-stockpicker/api/v1/items", r -> {
            JsonObject out = new JsonObject();
            out.add("groups", picker(store).getAsJsonArray("groups"));
            return out;
        });
        router.post("/quotes-stockpicker/api/v1/query", r -> query(store, r.jsonObject(), r));
        router.get("/quotes-stockpicker/api/v1/user-query/list", r -> {
            if (store.currentUser(r) == null) return Reply.error(300101, "token invalid");
            String market = r.param("market");
            JsonArray list = new JsonArray();
            for (JsonElement e : savedPicks(store, r)) {
                if (market == null || market.isEmpty() || market.equals(e.getAsJsonObject().get("market").getAsString())) list.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        router.post("/quotes-stockpicker/api/v1/user-query/edit", r -> {
            if (store.currentUser(r) == null) return Reply.error(300101, "token invalid");
            JsonObject body = r.jsonObject();
            JsonArray picks = savedPicks(store, r);
            int type = body.get("type").getAsInt();
            int id = body.has("id") ? body.get("id").getAsInt() : 0;
            JsonObject pick = null;
            for (JsonElement e : picks) if (e.getAsJsonObject().get("id").getAsInt() == id) pick = e.getAsJsonObject();
            if (type == 0 || (type == 1 && pick == null)) {
                pick = new JsonObject();
                pick.addProperty("id", (int) (store.nextId() % 1000000) + 1);
                picks.add(pick);
            } else if (type == 2) {
                if (pick != null) picks.remove(pick);
                return null;
            }
            if (body.has("name") && !body.get("name").isJsonNull()) pick.addProperty("name", body.get("name").getAsString());
            if (body.has("market")) pick.add("market", body.get("market"));
            if (body.has("group") && body.get("group").isJsonArray()) pick.add("group", body.get("group"));
            JsonObject out = new JsonObject();
            out.addProperty("id", pick.get("id").getAsInt());
            return out;
        });
        router.get("/quotes-monitor/api/v1/industry-list", r -> {
            JsonObject out = new JsonObject();
            for (String lang : new String[]{"cn", "tc", "en"}) {
                JsonObject byMarket = new JsonObject();
                for (String market : new String[]{"hk", "us", "hs"}) {
                    JsonObject m = new JsonObject();
                    int version = picker(store).get("industryVersion").getAsInt();
                    m.addProperty("version", version);
                    JsonArray list = new JsonArray();
                    if (version > r.paramInt(market + "Version", 0)) {
                        for (JsonElement e : picker(store).getAsJsonArray("industries")) {
                            JsonObject i = e.getAsJsonObject();
                            if (!i.get("markets").getAsString().contains(market)) continue;
                            JsonObject item = new JsonObject();
                            item.addProperty("code", i.get("code").getAsString());
                            item.addProperty("name", i.get(lang.equals("cn") ? "name" : lang.equals("tc") ? "nameHk" : "nameEn").getAsString());
                            item.addProperty("pinyin", initials(i.get("name").getAsString()));
                            list.add(item);
                        }
                    }
                    m.add("list", list);
                    byMarket.add(market, m);
                }
                out.add(lang, byMarket);
            }
            return out;
        });
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The owner's server copy of the watchlist: the store's, else the seed's (then kept in the store), else null. */
    static JsonObject savedGroups(Store store, String owner) {
        JsonObject saved = store.object("watchlistGroups").getAsJsonObject(owner);
        JsonObject seeded = watchlist(store).has("groups") ? watchlist(store).getAsJsonObject("groups") : null;
        if (saved == null && seeded != null && seeded.has(owner)) {
            saved = seeded.getAsJsonObject(owner).deepCopy();
            for (JsonElement g : saved.getAsJsonArray("group")) {
                for (JsonElement s : g.getAsJsonObject().getAsJsonArray("list")) typed(store, s.getAsJsonObject());
            }
            store.object("watchlistGroups").add(owner, saved);
        }
        return saved;
    }

    /** Whose watchlist: the signed-in user, else the guest uid the app sends as X-Uid. */
    static String owner(Store store, Request r) {
        JsonObject user = store.currentUser(r);
        if (user != null) return user.get("uuid").getAsString();
        String uid = r.header("X-Uid");
        return uid == null || uid.isEmpty() ? "0" : uid;
    }

    /** A signed-in user's watchlist also has the server's holdings (4) and recent trades (5) groups. */
    static JsonObject withAccountGroups(JsonObject saved) {
        JsonObject copy = saved.deepCopy();
        Set<Integer> gids = new HashSet<>();
        for (JsonElement g : copy.getAsJsonArray("group")) gids.add(g.getAsJsonObject().get("gid").getAsInt());
        String[][] account = {{"4", "Holdings"}, {"5", "Recent trades"}};
        for (String[] g : account) {
            if (gids.contains(Integer.parseInt(g[0]))) continue;
            JsonObject group = new JsonObject();
            group.addProperty("gid", Integer.parseInt(g[0]));
            group.addProperty("gname", g[1]);
            group.add("list", new JsonArray());
            copy.getAsJsonArray("group").add(group);
        }
        return copy;
    }

    /**
     * The strategy group (9) is in the list while the owner has subscribed a strategy the Strategy page
     * shows (manual 4 or fund 5), else it is dropped.
     */
    static JsonObject withStrategyGroup(Store store, String owner, JsonObject groups) {
        JsonArray list = groups.getAsJsonArray("group");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsJsonObject().get("gid").getAsInt() == 9) list.remove(i);
        }
        JsonElement liked = store.object("strategySubscriptions").get(owner);
        boolean shown = false;
        for (JsonElement e : store.object("discovery").getAsJsonArray("strategies")) {
            JsonObject s = e.getAsJsonObject();
            int type = s.get("strategy_type").getAsInt();
            if ((type == 4 || type == 5) && liked != null && liked.getAsJsonArray().contains(s.get("strategy_id"))) shown = true;
        }
        if (shown) {
            JsonObject group = new JsonObject();
            group.addProperty("gid", 9);
            group.addProperty("gname", "Strategy");
            group.add("list", new JsonArray());
            list.add(group);
        }
        return groups;
    }

    static JsonObject watchlist(Store store) {
        return store.object("watchlist");
    }

    static JsonObject picker(Store store) {
        return store.object("stockPicker");
    }

    /** The watchlist row (market in lower case, symbol) of a trade account's holding or order. */
    static JsonObject traded(JsonObject h) {
        JsonObject s = new JsonObject();
        s.addProperty("market", h.get("market").getAsString().toLowerCase(Locale.ROOT));
        s.addProperty("symbol", h.get("symbol").getAsString());
        return s;
    }

    /** The type fields of a watchlist or search row (market, symbol) from its instrument, when it has none. */
    static JsonObject typed(Store store, JsonObject s) {
        JsonObject inst = store.instrument(s.get("market").getAsString(), s.get("symbol").getAsString());
        if (inst != null && (!s.has("type1") || s.get("type1").getAsInt() == 0)) {
            int[] t = types(inst);
            s.addProperty("type1", t[0]);
            s.addProperty("type2", t[1]);
            s.addProperty("type3", t[2]);
        }
        return s;
    }

    /** type1/type2/type3 of an instrument as the app's Stock reads them: 1 stock, 2 fund (201 ETF), 6 index. */
    static int[] types(JsonObject inst) {
        String type = inst.has("type") ? inst.get("type").getAsString() : "stock";
        switch (type) {
            case "index":
                return new int[]{6, 601, 60101};
            case "etf":
                return new int[]{2, 201, 20102};
            case "warrant":
                return new int[]{5, 501, 50102};
            case "cbbc":
                return new int[]{5, 501, 50103};
            case "inline":
                return new int[]{5, 501, 50104};
            default:
                return new int[]{1, 101, 10101};
        }
    }

    static double roc(JsonObject inst) {
        double pre = inst.get("preClose").getAsDouble();
        return pre == 0 ? 0 : (inst.get("last").getAsDouble() - pre) / pre * 100;
    }

    /** First letters of the pinyin of each Chinese character (other characters kept), upper case. */
    static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(py != null && py.length > 0 ? py[0].charAt(0) : c);
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    /**
     * Instruments matching the keyword by code, name (any language) or pinyin initials, within the
     * market and type filters; exact code first, then code prefix, then the rest.
     */
    static List<JsonObject> searchStocks(Store store, String q, List<String> mkts, List<String> excludeMkts,
                                         List<String> type1, List<String> excludeType1, List<String> excludeType3) {
        String key = q.trim().toUpperCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        if (key.isEmpty()) return hits;
        for (JsonObject i : store.instruments()) {
            String market = i.get("market").getAsString();
            int[] t = types(i);
            if (!mkts.isEmpty() && !mkts.contains(market)) continue;
            if (excludeMkts.contains(market)) continue;
            if (!type1.isEmpty() && !type1.contains(String.valueOf(t[0]))) continue;
            if (excludeType1.contains(String.valueOf(t[0])) || excludeType3.contains(String.valueOf(t[2]))) continue;
            String code = i.get("code").getAsString().toUpperCase(Locale.ROOT);
            boolean hit = code.contains(key) || initials(i.get("name").getAsString()).startsWith(key);
            for (String f : new String[]{"name", "nameHk", "nameEn"}) {
                hit |= i.has(f) && i.get(f).getAsString().toUpperCase(Locale.ROOT).contains(key);
            }
            if (hit) hits.add(i);
        }
        hits.sort(Comparator.comparingInt(i -> {
            String code = i.get("code").getAsString().toUpperCase(Locale.ROOT);
            return code.equals(key) ? 0 : code.startsWith(key) ? 1 : 2;
        }));
        return hits;
    }

    static JsonObject stockItem(JsonObject i, Request r) {
        JsonObject item = new JsonObject();
        item.addProperty("market", i.get("market").getAsString());
        item.addProperty("symbol", i.get("code").getAsString());
        item.addProperty("name", MarketEndpoints.name(i, r));
        int[] t = types(i);
        item.addProperty("type1", t[0]);
        item.addProperty("type2", t[1]);
        item.addProperty("type3", t[2]);
        return item;
    }

    interface Row {
        JsonObject of(JsonObject o);
    }

    static JsonArray page(List<JsonObject> all, int from, int size, Row row) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) list.add(row.of(all.get(i)));
        return list;
    }

    static JsonObject section(List<JsonObject> all, int from, int size, Row row) {
        JsonObject s = new JsonObject();
        s.addProperty("total", all.size());
        s.add("list", page(all, from, size, row));
        return s;
    }

    static boolean matches(JsonObject o, String[] fields, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (o.has(f) && o.get(f).getAsString().toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }

    static JsonArray savedPicks(Store store, Request r) {
        String owner = owner(store, r);
        JsonObject all = store.object("stockPickerSaved");
        if (!all.has(owner)) all.add(owner, new JsonArray());
        return all.getAsJsonArray(owner);
    }

    /**
     * The fields of an instrument the screener filters, shows and sorts by: the live quote (price,
     * change, change rate as a fraction, volume, amount) and the seeded figures under
     * stockPicker.details.
     */
    static JsonObject detail(Store store, JsonObject inst, Request r) {
        String id = inst.get("market").getAsString() + "." + inst.get("code").getAsString();
        JsonObject details = picker(store).getAsJsonObject("details");
        JsonObject d = details.has(id) ? details.getAsJsonObject(id).deepCopy() : new JsonObject();
        double pre = inst.get("preClose").getAsDouble();
        double last = inst.get("last").getAsDouble();
        d.addProperty("market", inst.get("market").getAsString());
        d.addProperty("code", inst.get("code").getAsString());
        d.addProperty("name", MarketEndpoints.name(inst, r));
        d.addProperty("price", last);
        d.addProperty("netchng", last - pre);
        d.addProperty("pctchng", pre == 0 ? 0 : (last - pre) / pre);
        d.addProperty("volume", inst.has("volume") ? inst.get("volume").getAsDouble() : 0);
        d.addProperty("amount", inst.has("amount") ? inst.get("amount").getAsDouble() : 0);
        return d;
    }

    /** The screener's market "hs" covers the Shanghai and Shenzhen instruments. */
    static boolean inMarket(JsonObject inst, String market) {
        String m = inst.get("market").getAsString();
        return "hs".equals(market) ? m.equals("sh") || m.equals("sz") : m.equals(market);
    }

    /** A screener query: stocks of the market meeting every chosen condition, sorted and paged. */
    static JsonObject query(Store store, JsonObject body, Request r) {
        String market = body.has("market") ? body.get("market").getAsString() : "hk";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject inst : store.instruments()) {
            if (!inMarket(inst, market) || types(inst)[0] == 6) continue;
            JsonObject d = detail(store, inst, r);
            if (body.has("groups") && body.get("groups").isJsonArray() && !meets(d, body.getAsJsonArray("groups"))) continue;
            rows.add(d);
        }
        String sortKey = body.has("sortKey") ? body.get("sortKey").getAsString() : "pctchng";
        boolean asc = body.has("asc") && body.get("asc").getAsBoolean();
        Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.has(sortKey) && o.get(sortKey).isJsonPrimitive()
                && o.get(sortKey).getAsJsonPrimitive().isNumber() ? o.get(sortKey).getAsDouble() : 0);
        rows.sort(asc ? order : order.reversed());
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        boolean justCount = body.has("justCount") && body.get("justCount").getAsBoolean();
        out.add("list", justCount ? new JsonArray() : page(rows, body.has("from") ? body.get("from").getAsInt() : 0,
                body.has("size") ? body.get("size").getAsInt() : 30, o -> o));
        return out;
    }

    /**
     * Every item of every group must hold: an exact item (type 1) wants the field among the chosen
     * values (industry by its code), a range item (2) the field within the chosen [min, max], a
     * multi-stage item (3) the field named by the first level's value within the second's range.
     */
    static boolean meets(JsonObject d, JsonArray groups) {
        for (JsonElement g : groups) {
            JsonArray items = g.getAsJsonObject().getAsJsonArray("items");
            if (items == null) continue;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                String key = item.get("key").getAsString();
                JsonArray levels = item.getAsJsonArray("queryValueList");
                if (levels == null || levels.size() == 0) continue;
                JsonArray first = levels.get(0).getAsJsonObject().getAsJsonArray("list");
                int queryType = item.has("queryType") ? item.get("queryType").getAsInt() : 0;
                if ("industry".equals(key) || queryType == 1) {
                    JsonElement field = d.get(key);
                    String value = field == null ? "" : field.isJsonObject() ? field.getAsJsonObject().get("code").getAsString() : field.getAsString();
                    boolean any = false;
                    for (JsonElement v : first) any |= value.equals(v.getAsJsonObject().get("value").getAsString());
                    if (!any) return false;
                } else if (queryType == 3 && levels.size() > 1) {
                    String field = key + first.get(0).getAsJsonObject().get("value").getAsString();
                    JsonObject range = levels.get(1).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
                    if (!within(d, field, range)) return false;
                } else if (!within(d, key, first.get(0).getAsJsonObject())) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean within(JsonObject d, String field, JsonObject range) {
        if (!d.has(field)) return false;
        double v = d.get(field).getAsDouble();
        double min = range.has("min") ? range.get("min").getAsDouble() : -1e16;
        double max = range.has("max") ? range.get("max").getAsDouble() : 1e16;
        return v >= min && v <= max;
    }
}
