// Stand-in for the broker's backend: news, information and discovery (the info tab's news tabs,
// recommended feed, news tabs, 7x24 flashes, watchlist news, collect status, hide feedback, the
// article and economic calendar pages; the discovery page's columns, strategy list, carousel,
// subscribed strategies, return curves and coupons), computed from the seed's "news" and
// "discovery".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NewsEndpoints implements Endpoints {
    private static final int PAGE = 10;
    /** No stock in the watchlist: the app shows its empty view with a prompt. */
    static final int CODE_NO_WATCHLIST = 806906;

    /** Article and flash times count back from the server's start, so a run sees stable lists. */
    private final long startedAt = System.currentTimeMillis();

    @Override
    public void register(Router router, Store store) {
        router.get("/news-msgdisplay/api/v1/newstab/get_newstab_list", r -> {
            JsonObject out = new JsonObject();
            out.add("list", news(store).getAsJsonArray("tabs"));
            return out;
        });
        router.get("/news-recommend/api/v1/recommendnewsbylang", r -> {
            int lang = r.paramInt("lang", 1);
            Long lastScore = r.paramInt("istop", 1) == 1 || r.param("last_score") == null ? null : r.paramLong("last_score", 0);
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject a : articles(store, r)) {
                if (lang == 3 && a.get("lang").getAsInt() != 3) continue;
                if (lastScore != null && time(a) >= lastScore) continue;
                if (page.size() < PAGE) page.add(a);
            }
            return lastScore != null && page.isEmpty() ? new JsonObject() : list(store, page, r);
        });
        router.get("/news-recommend/api/v1/tabnews", r -> {
            int tab = r.paramInt("tab_id", 0);
            String cursorId = r.param("news_id", "");
            long cursorTime = r.paramLong("release_time", 0);
            List<JsonObject> inTab = new ArrayList<>();
            for (JsonObject a : articles(store, r)) {
                if (a.getAsJsonArray("tabs").contains(new JsonPrimitive(tab))) inTab.add(a);
            }
            int from = 0;
            if (!cursorId.isEmpty()) {
                from = inTab.size();
                for (int i = 0; i < inTab.size(); i++) {
                    JsonObject a = inTab.get(i);
                    if (a.get("news_id").getAsString().equals(cursorId)) {
                        from = i + 1;
                        break;
                    }
                    if (time(a) < cursorTime) {
                        from = i;
                        break;
                    }
                }
            }
            if (!cursorId.isEmpty() && from == inTab.size()) return new JsonObject();
            return list(store, inTab.subList(from, Math.min(inTab.size(), from + PAGE)), r);
        });
        router.get("/news-msgdisplay/api/v1/7x24list", r -> {
            int offset = Math.max(0, r.paramInt("offset", 0));
            int size = Math.max(1, r.paramInt("pagesize", 30));
            String market = r.param("market", "all");
            long until = r.paramLong("startstamp", 0) * 1000;
            Set<String> mine = watchlistCodes(store, r);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : news(store).getAsJsonArray("flashes")) {
                JsonObject f = e.getAsJsonObject();
                if (!market.equals("all") && !market.equalsIgnoreCase(f.get("market").getAsString())) continue;
                if (until > 0 && time(f) > until) continue;
                all.add(f);
            }
            all.sort((a, b) -> Long.compare(time(b), time(a)));
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + size); i++) {
                JsonObject f = all.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("news_id", f.get("news_id").getAsString());
                item.addProperty("title", f.get("title").getAsString());
                item.addProperty("content", f.get("content").getAsString());
                item.addProperty("publish_time", time(f));
                JsonArray stocks = relationStocks(store, f.getAsJsonArray("stocks"), r);
                StringBuilder codes = new StringBuilder();
                boolean relationUser = false;
                for (JsonElement s : stocks) {
                    JsonObject st = s.getAsJsonObject();
                    if (codes.length() > 0) codes.append(',');
                    codes.append(st.get("market").getAsString()).append(st.get("code").getAsString());
                    relationUser |= mine.contains(st.get("market").getAsString() + st.get("code").getAsString());
                }
                item.addProperty("related_stocks", codes.toString());
                item.add("relation_stocks", stocks);
                item.addProperty("relation_user", relationUser);
                out.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", out);
            data.addProperty("offset", offset + out.size());
            return data;
        });
        router.get("/news-relatedwithstock/api/v1/query/selfselectnewsbylang", r -> {
            Set<String> mine = watchlistCodes(store, r);
            if (mine.isEmpty()) return Reply.error(CODE_NO_WATCHLIST, "no stock in the watchlist");
            int size = Math.max(1, r.paramInt("pageSize", 30));
            int lang = r.paramInt("lang", 1);
            String after = r.param("articleId", "0");
            boolean past = after.equals("0");
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject a : articles(store, r)) {
                if (!past) {
                    past = a.get("news_id").getAsString().equals(after);
                    continue;
                }
                if (lang == 3 && a.get("lang").getAsInt() != 3) continue;
                boolean related = false;
                for (JsonElement s : a.getAsJsonArray("stocks")) {
                    related |= mine.contains(s.getAsJsonArray().get(0).getAsString() + s.getAsJsonArray().get(1).getAsString());
                }
                if (related && page.size() < size) page.add(a);
            }
            return list(store, page, r);
        });
        router.get("/news-msgdisplay/api/v1/judgecollect", r -> {
            JsonObject user = store.currentUser(r);
            boolean star = false;
            if (user != null && store.object("collectedNews").has(user.get("uuid").getAsString())) {
                for (JsonElement e : store.object("collectedNews").getAsJsonArray(user.get("uuid").getAsString())) {
                    star |= e.getAsJsonObject().get("news_id").getAsString().equals(r.param("newsid"));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("is_star", star);
            return out;
        });
        router.post("/news-msgdisplay/api/v1/feedback", r -> {
            JsonArray hidden = hidden(store, r);
            String id = r.param("news_id");
            if (id == null || id.isEmpty()) return Reply.error(400, "news_id missing");
            hidden.add(id);
            return null;
        });
        router.get("/webapp/market/news.html", r -> article(store, r));
        router.get("/webapp/market/read.html", r -> article(store, r));
        router.get("/webapp/news/economic-calendar.html", r -> calendar(store, r));

        // ---- discovery -------------------------------------------------------------------------
        router.get("/news-configserver/api/v1/pro-kupon-release", r -> {
            JsonObject out = new JsonObject();
            out.add("list", r.paramLong("uuid", 0) == 0 ? new JsonArray() : discovery(store).getAsJsonArray("coupons"));
            return out;
        });
        router.get("/zt-strategy-server/api/v1/column/list", r -> {
            JsonObject out = new JsonObject();
            out.add("list", discovery(store).getAsJsonArray("columns"));
            return out;
        });
        router.get("/zt-strategy-server/api/v4/strategy/home", r -> {
            int level = r.paramInt("user_level", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : discovery(store).getAsJsonArray("strategies")) {
                if (e.getAsJsonObject().get("minLevel").getAsInt() <= level) list.add(strategyBean(e.getAsJsonObject(), false));
            }
            JsonObject out = new JsonObject();
            out.add("strategy_list", list);
            out.addProperty("price_base", 0);
            return out;
        });
        router.get("/zt-strategy-server/api/v1/strategy/carousel", r -> {
            Set<Integer> visible = visibleStrategies(store, r.paramInt("user_level", 0));
            JsonObject out = new JsonObject();
            out.add("strategyremind", ofStrategies(discovery(store).getAsJsonArray("reminds"), visible));
            out.add("successcases", ofStrategies(discovery(store).getAsJsonArray("cases"), visible));
            return out;
        });
        router.get("/zt-strategy-server/api/v1/strategy/subscribe/list", r -> {
            String owner = WatchlistEndpoints.owner(store, r);
            JsonArray ids = store.object("strategySubscriptions").has(owner)
                    ? store.object("strategySubscriptions").getAsJsonArray(owner) : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : discovery(store).getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                if (ids.contains(s.get("strategy_id"))) list.add(strategyBean(s, true));
            }
            JsonObject out = new JsonObject();
            out.add("strategy_list", list);
            return out;
        });
        router.get("/zt-strategy-server/api/v1/strategy/return-rate", r -> {
            JsonObject strategy = null;
            for (JsonElement e : discovery(store).getAsJsonArray("strategies")) {
                if (e.getAsJsonObject().get("strategy_id").getAsInt() == r.paramInt("strategy_id", 0)) strategy = e.getAsJsonObject();
            }
            if (strategy == null) return Reply.error(404, "no such strategy");
            JsonObject data = new JsonObject();
            data.add("strategy", curve(strategy.getAsJsonArray("daily")));
            JsonArray indexes = new JsonArray();
            for (JsonElement e : discovery(store).getAsJsonArray("indexes")) {
                JsonObject i = new JsonObject();
                i.addProperty("indexName", e.getAsJsonObject().get("indexName").getAsString());
                i.add("index", curve(e.getAsJsonObject().getAsJsonArray("daily")));
                indexes.add(i);
            }
            data.add("indexList", indexes);
            JsonObject out = new JsonObject();
            out.add("returnData", data);
            return out;
        });
    }

    private static JsonObject news(Store store) {
        return store.object("news");
    }

    private static JsonObject discovery(Store store) {
        return store.object("discovery");
    }

    private long time(JsonObject item) {
        return startedAt - item.get("minutesAgo").getAsLong() * 60000L;
    }

    /** Articles newest first, without those the reader asked to hide. */
    private List<JsonObject> articles(Store store, Request r) {
        JsonArray hidden = hidden(store, r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : news(store).getAsJsonArray("articles")) {
            if (!hidden.contains(e.getAsJsonObject().get("news_id"))) all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(time(b), time(a)));
        return all;
    }

    private static JsonArray hidden(Store store, Request r) {
        String owner = WatchlistEndpoints.owner(store, r);
        if (!store.object("newsHidden").has(owner)) store.object("newsHidden").add(owner, new JsonArray());
        return store.object("newsHidden").getAsJsonArray(owner);
    }

    /** The articles as the app's NewsBean reads them; the score of an article is its time. */
    private JsonObject list(Store store, List<JsonObject> articles, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : articles) {
            JsonObject item = new JsonObject();
            String id = a.get("news_id").getAsString();
            item.addProperty("news_id", id);
            item.addProperty("title", a.get("title").getAsString());
            item.addProperty("source", a.get("source").getAsString());
            item.addProperty("publish_time", time(a));
            item.addProperty("score", time(a));
            item.addProperty("tag", a.get("tag").getAsString());
            item.addProperty("news_type", a.get("news_type").getAsInt());
            item.addProperty("algorithm", "standin");
            JsonArray images = new JsonArray();
            JsonArray palette = news(store).getAsJsonArray("imagePalette");
            for (int i = 0; i < a.get("images").getAsInt(); i++) {
                images.add(palette.get((id.hashCode() + i & 0x7fffffff) % palette.size()));
            }
            item.add("img_list", images);
            item.add("relation_stocks", relationStocks(store, a.getAsJsonArray("stocks"), r));
            item.add("inverse_list", news(store).getAsJsonArray("inverseReasons"));
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return data;
    }

    /** Related stocks with their name and change now (hundredths of a percent, from the live quote). */
    private static JsonArray relationStocks(Store store, JsonArray stocks, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stocks) {
            String market = e.getAsJsonArray().get(0).getAsString();
            String code = e.getAsJsonArray().get(1).getAsString();
            JsonObject inst = store.instrument(market, code);
            JsonObject s = new JsonObject();
            s.addProperty("market", market);
            s.addProperty("code", code);
            s.addProperty("name", inst == null ? code : MarketEndpoints.name(inst, r));
            double roc = inst == null ? 0 : inst.has("roc") ? inst.get("roc").getAsDouble()
                    : (inst.get("last").getAsDouble() - inst.get("preClose").getAsDouble()) / inst.get("preClose").getAsDouble() * 100;
            s.addProperty("chg", Math.round(roc * 100));
            out.add(s);
        }
        return out;
    }

    /** Market+code of every stock in the reader's watchlist groups. */
    private static Set<String> watchlistCodes(Store store, Request r) {
        Set<String> codes = new HashSet<>();
        JsonObject saved = store.object("watchlistGroups").getAsJsonObject(WatchlistEndpoints.owner(store, r));
        if (saved == null || !saved.has("group")) return codes;
        for (JsonElement g : saved.getAsJsonArray("group")) {
            JsonArray list = g.getAsJsonObject().getAsJsonArray("list");
            if (list == null) continue;
            for (JsonElement s : list) {
                codes.add(s.getAsJsonObject().get("market").getAsString() + s.getAsJsonObject().get("symbol").getAsString());
            }
        }
        return codes;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private Reply article(Store store, Request r) {
        String id = r.param("newsid", "");
        for (JsonElement e : news(store).getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("news_id").getAsString().equals(id)) continue;
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(a.get("title").getAsString())).append("</title></head><body class=\"font-")
                    .append(esc(r.param("fontSize", "normal"))).append("\"><h1>").append(esc(a.get("title").getAsString()))
                    .append("</h1><p>").append(esc(a.get("source").getAsString())).append(" · ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time(a)))).append("</p>");
            for (JsonElement p : a.getAsJsonArray("body")) html.append("<p>").append(esc(p.getAsString())).append("</p>");
            return Reply.html(html.append("</body></html>").toString());
        }
        return Reply.status(404, "no article " + id);
    }

    private static Reply calendar(Store store, Request r) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        try {
            if (r.param("date") != null) date.setTime(day.parse(r.param("date")));
        } catch (Exception ignored) {
            // an unreadable date shows today
        }
        Calendar today = Calendar.getInstance();
        String shown = day.format(date.getTime());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Economic calendar ")
                .append(shown).append("</title></head><body><h1>Economic calendar ").append(shown).append("</h1><ul>");
        int events = 0;
        for (JsonElement e : news(store).getAsJsonArray("calendar")) {
            JsonObject ev = e.getAsJsonObject();
            Calendar at = (Calendar) today.clone();
            at.add(Calendar.DAY_OF_MONTH, ev.get("daysFromToday").getAsInt());
            if (!day.format(at.getTime()).equals(shown)) continue;
            events++;
            html.append("<li>").append(ev.get("time").getAsString()).append(' ').append(ev.get("country").getAsString())
                    .append(' ').append(esc(ev.get("event").getAsString())).append(" (importance ")
                    .append(ev.get("importance").getAsInt()).append(") previous ").append(ev.get("previous").getAsString())
                    .append(", forecast ").append(ev.get("forecast").getAsString()).append("</li>");
        }
        if (events == 0) html.append("<li>No events</li>");
        Calendar prev = (Calendar) date.clone();
        prev.add(Calendar.DAY_OF_MONTH, -1);
        Calendar next = (Calendar) date.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        html.append("</ul><a href=\"?date=").append(day.format(prev.getTime())).append("\">Previous day</a> <a href=\"?date=")
                .append(day.format(next.getTime())).append("\">Next day</a></body></html>");
        return Reply.html(html.toString());
    }

    private static Set<Integer> visibleStrategies(Store store, int level) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : discovery(store).getAsJsonArray("strategies")) {
            if (e.getAsJsonObject().get("minLevel").getAsInt() <= level) ids.add(e.getAsJsonObject().get("strategy_id").getAsInt());
        }
        return ids;
    }

    private static JsonArray ofStrategies(JsonArray items, Set<Integer> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (ids.contains(e.getAsJsonObject().get("strategy_id").getAsInt())) out.add(e);
        }
        return out;
    }

    private static final String[] BEAN_KEYS = {"", "longstrategy", "shortstrategy", "etfstrategy", "manstrategy", "fundstrategy"};

    /**
     * A StrategyBean: the type and the card under its type's key. The subscription list sends
     * followable cards (manual, fund) in the ETF card's shape, with the follow amount and start.
     */
    private static JsonObject strategyBean(JsonObject s, boolean subscribed) {
        JsonObject card = s.deepCopy();
        card.remove("minLevel");
        card.remove("daily");
        int type = s.get("strategy_type").getAsInt();
        JsonObject bean = new JsonObject();
        bean.addProperty("strategy_type", type);
        if (subscribed && type == 4) {
            // the manual card's return is in hundredths of a percent; the ETF card's is a ratio
            card.addProperty("accureturn_rate", String.valueOf(s.get("accureturn_rate").getAsDouble() / 10000));
        }
        bean.add(subscribed && type == 4 ? "etfstrategy" : BEAN_KEYS[type], card);
        return bean;
    }

    /** Cumulative return in percent after each day of the daily returns. */
    private static JsonArray curve(JsonArray daily) {
        JsonArray out = new JsonArray();
        double total = 1;
        for (JsonElement d : daily) {
            total *= 1 + d.getAsDouble() / 100;
            out.add(Math.round((total - 1) * 10000) / 100.0);
        }
        return out;
    }
}
