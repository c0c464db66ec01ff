// Stand-in for the broker's trading backend: per-user accounts (cash per currency, holdings, orders,
// statements) seeded under the key "trade" (trade.accounts.<uuid>), the trade session that the
// trade password opens (kept per login token under "tradeSessions"), and the calls of the app's
// TradeLoader: assets, holdings, today's orders, placing, changing and cancelling an order, order
// records and detail, the spread table, statements and their language, and each listed statement's
// PDF (served by ObjectEndpoints at its cosUrl in the web-static bucket).
//
// Fill rule: an order is checked against the instrument's current "last" price when it is placed or
// changed, and again each time the account is read. A market order fills at once; a buy limit at
// or above last fills, a sell limit at or below last fills; otherwise it stays queued (status 2).
// A fill is whole and at the last price: cash moves by the amount plus commission (HK 0.03%, at
// least 3 HKD; US 0.005 USD a share, at least 0.99 USD) and holdings by the quantity (average cost
// on buys). Queued buys freeze their cash, queued sells their shares.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TradeEndpoints implements Endpoints {
    private static final int TRADE_LOGIN_REQUIRED = 100058;
    private static final int MAX_PASSWORD_FAILURES = 5;
    private static final long TRADE_SESSION_MS = 2 * 3600 * 1000L;
    private static final double USD_HKD = 7.8;
    /** HK spread table (stc 1 stocks, 3 bonds, 4 stocks, 5 ETFs) in thousandths: from, to, tick. */
    private static final long[][] HK_SPREAD = {{10, 250, 1}, {250, 500, 5}, {500, 10000, 10}, {10000, 20000, 20},
            {20000, 100000, 50}, {100000, 200000, 100}, {200000, 500000, 200}, {500000, 1000000, 500},
            {1000000, 2000000, 1000}, {2000000, 5000000, 2000}, {5000000, 9995000, 5000}};
    private static final long[][] HK_ETF_SPREAD = {{10, 1000, 1}, {1000, 5000, 2}, {5000, 10000, 5}, {10000, 20000, 10},
            {20000, 100000, 20}, {100000, 200000, 50}, {200000, 500000, 100}, {500000, 1000000, 200},
            {1000000, 2000000, 500}, {2000000, 9999000, 1000}};
    private static final long[][] HK_BOND_SPREAD = {{500, 9999950, 50}};

    @Override
    public void register(Router router, Store store) {
        // ---- trade session ---------------------------------------------------------------------
        router.post("/intel-trade/api/account/trade-login/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            Reply bad = checkPassword(store, user, r.param("password"));
            if (bad != null) return bad;
            store.object("tradeSessions").addProperty(r.token(), System.currentTimeMillis() + TRADE_SESSION_MS);
            return null;
        });
        router.get("/intel-trade/api/user/get-trade-password-token/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            Reply bad = checkPassword(store, user, r.param("password"));
            if (bad != null) return bad;
            store.object("tradeSessions").addProperty(r.token(), System.currentTimeMillis() + TRADE_SESSION_MS);
            JsonObject token = new JsonObject();
            token.addProperty("token", "trade-" + store.nextId());
            return token;
        });
        router.get("/intel-trade/api/user/trade-logout/v1", r -> {
            store.object("tradeSessions").remove(String.valueOf(r.token()));
            return null;
        });
        router.get("/intel-trade/api/user/get-trade-status/v1", r -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", tradeLoggedIn(store, r) ? 1 : 0);
            return status;
        });

        // ---- assets ----------------------------------------------------------------------------
        router.post("/intel-trade/api/app-stockHoldAsset/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String currency = "USD".equalsIgnoreCase(r.param("currency")) ? "USD" : "HKD";
            JsonObject out = new JsonObject();
            out.addProperty("currency", currency);
            out.addProperty("fundAccount", acc.get("fundAccount").getAsString());
            double total = 0;
            JsonArray kinds = new JsonArray();
            JsonArray cards = new JsonArray();
            for (String market : new String[]{"HK", "US"}) {
                String cur = currencyOf(market);
                double cash = cash(acc, cur);
                double mv = marketValue(store, acc, market);
                total += convert(cash + mv, cur, currency);
                kinds.add(kind(cur, 1, convert(cash, cur, currency)));
                kinds.add(kind(cur, 2, convert(mv, cur, currency)));
                JsonObject card = new JsonObject();
                card.addProperty("appCardType", "HK".equals(market) ? 30 : 10);
                card.addProperty("currency", cur);
                card.addProperty("marketValue", money(mv));
                card.addProperty("totalHoldingBalance", money(profit(store, acc, market)));
                card.addProperty("todayProfit", money(todayProfit(store, acc, market)));
                card.add("holdInfos", holdInfos(store, acc, market, r));
                cards.add(card);
            }
            JsonObject totalData = new JsonObject();
            totalData.addProperty("asset", money(total));
            out.add("totalData", totalData);
            out.add("assetKindDetailList", kinds);
            out.add("holdAssetRespVOS", cards);
            return out;
        });
        router.post("/intel-trade/api/app-bizAssetAndHolInfo/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = "USD".equalsIgnoreCase(r.param("currency")) ? "US" : "HK";
            String cur = currencyOf(market);
            double cash = cash(acc, cur);
            double frozen = frozenCash(acc, market);
            double mv = marketValue(store, acc, market);
            JsonObject out = new JsonObject();
            out.addProperty("asset", money(cash + mv));
            out.addProperty("marketValue", money(mv));
            // the risk ratio: debt over market value (a cash account owes nothing)
            out.addProperty("mv", 0.0);
            out.addProperty("riskStatusName", "Safe");
            out.addProperty("availableBalance", money(cash - frozen));
            out.addProperty("withdrawBalance", money(cash - frozen));
            out.addProperty("purchasePower", money(cash - frozen));
            out.addProperty("frozenBalance", money(frozen));
            out.addProperty("debitBalance", money(0));
            out.addProperty("totalHoldingBalance", money(profit(store, acc, market)));
            out.add("holdInfos", holdInfos(store, acc, market, r));
            return out;
        });
        router.post("/stock-order-server/api/stock-holding-single/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = r.paramInt("exchangeType", 0) == 5 ? "US" : "HK";
            JsonObject h = holding(acc, market, r.param("stockCode", ""));
            JsonObject i = store.instrument(market, r.param("stockCode", ""));
            if (h == null || i == null) return null;
            double amount = h.get("currentAmount").getAsDouble();
            double cost = h.get("costPrice").getAsDouble();
            double last = i.get("last").getAsDouble();
            JsonObject out = new JsonObject();
            out.addProperty("stockCode", i.get("code").getAsString());
            out.addProperty("stockName", i.get("name").getAsString());
            out.addProperty("exchangeType", "US".equals(market) ? 5 : 0);
            out.addProperty("costPrice", price(cost));
            out.addProperty("currentAmount", String.valueOf((long) amount));
            out.addProperty("lastPrice", price(last));
            out.addProperty("marketValue", money(last * amount));
            out.addProperty("holdingBalance", money((last - cost) * amount));
            out.addProperty("holdingBalancePercent", String.format(Locale.US, "%.4f", (last - cost) / cost));
            return out;
        });

        // ---- orders ----------------------------------------------------------------------------
        router.post("/intel-trade/api/order/stock-order-today-list/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = r.param("market", "HK").toUpperCase();
            String today = day(System.currentTimeMillis());
            JsonArray out = new JsonArray();
            for (JsonObject o : ordersNewestFirst(acc)) {
                if (market.equals(str(o, "market")) && str(o, "createTime").startsWith(today)) out.add(view(store, o, r));
            }
            return out;
        });
        router.post("/intel-trade/api/order/query-all-order", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = r.param("market", "HK").toUpperCase();
            String status = r.param("status", "");
            String symbol = r.param("symbol", "");
            String[] range = dateRange(r.paramInt("dateFlag", 1), r.param("startDate", ""), r.param("endDate", ""));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : ordersNewestFirst(acc)) {
                String d = str(o, "createTime").substring(0, 10).replace("-", "");
                if (!market.equals(str(o, "market")) || d.compareTo(range[0]) < 0 || d.compareTo(range[1]) > 0) continue;
                if (!status.isEmpty() && !status.equals(String.valueOf(o.get("status").getAsInt()))) continue;
                if (!symbol.isEmpty() && !symbol.equalsIgnoreCase(str(o, "symbol"))) continue;
                hits.add(o);
            }
            int pageNum = Math.max(1, r.paramInt("pageNum", 1));
            int pageSize = Math.max(1, r.paramInt("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int k = (pageNum - 1) * pageSize; k < Math.min(hits.size(), pageNum * pageSize); k++) list.add(view(store, hits.get(k), r));
            JsonObject out = new JsonObject();
            out.addProperty("pageNum", pageNum);
            out.addProperty("pageSize", pageSize);
            out.addProperty("total", hits.size());
            out.addProperty("pages", (hits.size() + pageSize - 1) / pageSize);
            out.addProperty("nowDate", day(System.currentTimeMillis()).replace("-", ""));
            out.add("list", list);
            return out;
        });
        router.post("/intel-trade/api/order/query-order-detail/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            JsonObject o = order(acc, r.param("orderId", ""));
            if (o == null) return Reply.error(410404, "no such order");
            JsonObject out = view(store, o, r);
            out.addProperty("businessAmount", o.get("businessQty").getAsLong() * num(o, "businessAvgPrice"));
            out.addProperty("entrustBalance", o.get("entrustQty").getAsLong() * num(o, "entrustPrice"));
            out.addProperty("entrustFee", price(num(o, "fee")));
            out.addProperty("lastUpdateTime", str(o, "lastUpdateTime"));
            JsonArray steps = o.getAsJsonArray("records").deepCopy();
            for (JsonElement e : steps) e.getAsJsonObject().addProperty("detailStatusName", stepName(e.getAsJsonObject().get("operateStatus").getAsInt(), r.lang()));
            out.add("detailList", steps);
            JsonArray charges = new JsonArray();
            if (num(o, "fee") > 0) {
                JsonObject c = new JsonObject();
                c.addProperty("name", r.lang() == 3 ? "Commission" : "佣金");
                c.addProperty("amt", num(o, "fee"));
                charges.add(c);
            }
            out.add("chargeList", charges);
            return out;
        });
        router.post("/intel-trade/api/order/stock-order-max-qty/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            String market = r.param("market", "HK").toUpperCase();
            JsonObject i = store.instrument(market, r.param("symbol", ""));
            if (i == null) return Reply.error(410101, "no such security");
            double p = r.param("entrustPrice") == null || Double.parseDouble(r.param("entrustPrice")) <= 0
                    ? i.get("last").getAsDouble() : Double.parseDouble(r.param("entrustPrice"));
            double available = cash(acc, currencyOf(market)) - frozenCash(acc, market);
            JsonObject out = new JsonObject();
            out.addProperty("maxBuyQty", maxBuy(available, p, market, lot(i)));
            out.addProperty("maxSellQty", sellable(acc, market, i.get("code").getAsString()));
            out.addProperty("purchasePower", Math.round(available * 100) / 100.0);
            return out;
        });
        router.post("/intel-trade/api/order/stock-order-create/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (!tradeLoggedIn(store, r)) return Reply.error(TRADE_LOGIN_REQUIRED, "please log in to trade with the trade password");
            JsonObject acc = account(store, r);
            String market = r.param("market", "").toUpperCase();
            JsonObject i = store.instrument(market, r.param("symbol", ""));
            if (!"HK".equals(market) && !"US".equals(market)) return Reply.error(410100, "trading in this market is not open to the account");
            if (i == null || "index".equals(str(i, "type"))) return Reply.error(410101, "this security cannot be traded");
            String side = r.param("entrustSide", "B");
            String prop = r.param("entrustProp", "LMT");
            long qty = r.paramLong("entrustQty", 0);
            double p = "MKT".equals(prop) || "AM".equals(prop) ? i.get("last").getAsDouble() : Double.parseDouble(r.param("entrustPrice", "0"));
            Reply bad = validate(acc, market, i, side, prop, p, qty, 0, 0, Boolean.parseBoolean(r.param("forceEntrustFlag", "false")));
            if (bad != null) return bad;
            JsonObject o = new JsonObject();
            o.addProperty("orderId", String.valueOf(store.nextId()));
            o.addProperty("requestId", r.header("X-Request-Id"));
            o.addProperty("market", market);
            o.addProperty("symbol", i.get("code").getAsString());
            o.addProperty("symbolName", i.get("name").getAsString());
            o.addProperty("currency", currencyOf(market));
            o.addProperty("entrustSide", side);
            o.addProperty("entrustProp", prop);
            o.addProperty("entrustPrice", p);
            o.addProperty("entrustQty", qty);
            o.addProperty("businessQty", 0L);
            o.addProperty("businessAvgPrice", 0.0);
            o.addProperty("fee", 0.0);
            o.addProperty("status", 2);
            o.addProperty("tradePeriod", r.param("tradePeriod", "N"));
            o.addProperty("createTime", time(System.currentTimeMillis()));
            o.addProperty("lastUpdateTime", time(System.currentTimeMillis()));
            o.add("records", new JsonArray());
            record(o, 1);
            acc.getAsJsonArray("orders").add(o);
            match(store, acc);
            JsonObject out = new JsonObject();
            out.addProperty("orderId", str(o, "orderId"));
            return out;
        });
        router.post("/intel-trade/api/order/stock-order-replace-max/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            JsonObject o = order(acc, r.param("orderId", ""));
            if (o == null) return Reply.error(410404, "no such order");
            JsonObject i = store.instrument(str(o, "market"), str(o, "symbol"));
            double p = Double.parseDouble(r.param("entrustPrice", "0"));
            if (p <= 0) p = num(o, "entrustPrice");
            long lot = lot(i);
            long own = o.get("entrustQty").getAsLong() - o.get("businessQty").getAsLong();
            long upper = "B".equals(str(o, "entrustSide"))
                    ? maxBuy(cash(acc, str(o, "currency")) - frozenCash(acc, str(o, "market")) + own * num(o, "entrustPrice"), p, str(o, "market"), lot)
                    : sellable(acc, str(o, "market"), str(o, "symbol")) + own;
            JsonObject out = new JsonObject();
            out.addProperty("entrustQty", o.get("entrustQty").getAsLong());
            out.addProperty("businessQty", o.get("businessQty").getAsLong());
            out.addProperty("modifiedLowerQty", o.get("businessQty").getAsLong() + lot);
            out.addProperty("modifiedUpperQty", upper + o.get("businessQty").getAsLong());
            return out;
        });
        router.post("/intel-trade/api/order/stock-order-replace/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (!tradeLoggedIn(store, r)) return Reply.error(TRADE_LOGIN_REQUIRED, "please log in to trade with the trade password");
            JsonObject acc = account(store, r);
            match(store, acc);
            JsonObject o = order(acc, r.param("orderId", ""));
            if (o == null) return Reply.error(410404, "no such order");
            if (o.get("status").getAsInt() != 2) return Reply.error(410402, "the order can no longer be changed");
            JsonObject i = store.instrument(str(o, "market"), str(o, "symbol"));
            double p = Double.parseDouble(r.param("entrustPrice", String.valueOf(num(o, "entrustPrice"))));
            long qty = r.paramLong("entrustQty", o.get("entrustQty").getAsLong());
            long own = o.get("entrustQty").getAsLong() - o.get("businessQty").getAsLong();
            Reply bad = validate(acc, str(o, "market"), i, str(o, "entrustSide"), str(o, "entrustProp"), p, qty,
                    own * num(o, "entrustPrice"), own, Boolean.parseBoolean(r.param("forceEntrustFlag", "false")));
            if (bad != null) return bad;
            o.addProperty("entrustPrice", p);
            o.addProperty("entrustQty", qty);
            o.addProperty("lastUpdateTime", time(System.currentTimeMillis()));
            record(o, 2);
            match(store, acc);
            return null;
        });
        router.post("/intel-trade/api/order/stock-order-cancel/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (!tradeLoggedIn(store, r)) return Reply.error(TRADE_LOGIN_REQUIRED, "please log in to trade with the trade password");
            JsonObject acc = account(store, r);
            match(store, acc);
            JsonObject o = order(acc, r.param("orderId", ""));
            if (o == null) return Reply.error(410404, "no such order");
            if (o.get("status").getAsInt() != 2) return Reply.error(410403, "the order can no longer be cancelled");
            o.addProperty("status", 6);
            o.addProperty("lastUpdateTime", time(System.currentTimeMillis()));
            record(o, 3);
            return null;
        });
        router.get("/quotes-dataservice-app/api/v2-1/spreadtable", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("priceBase", 3);
            JsonArray tables = new JsonArray();
            tables.add(spread(1, HK_SPREAD));
            tables.add(spread(3, HK_BOND_SPREAD));
            tables.add(spread(4, HK_SPREAD));
            tables.add(spread(5, HK_ETF_SPREAD));
            out.add("spreadTabe", tables);
            return out;
        });
        router.post("/config-manager/api/get-app-system-jy/v1", r -> {
            JsonObject notice = store.object("trade").getAsJsonObject("systemNotices");
            return notice == null ? null : notice.get(r.param("type", "").toLowerCase());
        });
        router.get("/config-manager/api/kindly-reminder-select/v1", r -> {
            JsonObject reminders = store.object("trade").getAsJsonObject("reminders");
            String scene = "sceneType" + r.param("sceneType", "");
            JsonObject out = new JsonObject();
            if (reminders != null && reminders.has(scene)) out.add(scene, reminders.get(scene));
            return out;
        });
        router.get("/statement-server/api/query-need-show-tips/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            int count = 0;
            for (JsonObject o : ordersNewestFirst(acc)) if (o.get("businessQty").getAsLong() > 0) count++;
            JsonObject out = new JsonObject();
            out.addProperty("showTips", !acc.has("riskTipsHidden") || !acc.get("riskTipsHidden").getAsBoolean());
            out.addProperty("tradCount", count);
            return out;
        });
        router.post("/statement-server/api/check-risk-tips/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            acc.addProperty("riskTipsHidden", Boolean.parseBoolean(r.param("checkNotShow", "false")));
            return null;
        });
        router.post("/intel-trade/api/user/hidden-risk-autograph/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            user.addProperty("greyRiskSigned", true);
            return null;
        });

        // ---- statements ------------------------------------------------------------------------
        router.post("/intel-trade/api/statement/list-user-statement", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            JsonObject q = r.jsonObject().has("query") ? r.jsonObject().getAsJsonObject("query") : new JsonObject();
            String start = q.has("startDate") ? q.get("startDate").getAsString() : null;
            String end = q.has("endDate") ? q.get("endDate").getAsString() : null;
            if (start == null) {
                Calendar c = Calendar.getInstance();
                // timeScope counts months back (6, 3 or 1); 0 comes with explicit dates
                int scope = q.has("timeScope") ? q.get("timeScope").getAsInt() : 3;
                c.add(Calendar.MONTH, -(scope <= 0 ? 3 : scope));
                start = day(c.getTimeInMillis());
                end = day(System.currentTimeMillis());
            }
            int type = q.has("statementType") ? q.get("statementType").getAsInt() : 0;
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : acc.getAsJsonArray("statements")) {
                JsonObject s = e.getAsJsonObject();
                String d = str(s, "statementDate").substring(0, 10);
                if (d.compareTo(start) < 0 || d.compareTo(end) > 0) continue;
                if (type != 0 && s.get("statementType").getAsInt() != type) continue;
                hits.add(s);
            }
            hits.sort((a, b) -> str(b, "statementDate").compareTo(str(a, "statementDate")));
            int pageNum = Math.max(1, r.paramInt("pageNum", 1));
            int pageSize = Math.max(1, r.paramInt("pageSize", 15));
            JsonArray list = new JsonArray();
            for (int k = (pageNum - 1) * pageSize; k < Math.min(hits.size(), pageNum * pageSize); k++) list.add(hits.get(k));
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("pageNum", pageNum);
            out.addProperty("pageSize", pageSize);
            out.addProperty("total", hits.size());
            out.addProperty("pages", (hits.size() + pageSize - 1) / pageSize);
            return out;
        });
        router.post("/intel-trade/api/user/get-user-config/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            JsonObject out = new JsonObject();
            out.addProperty("languageStatement", acc.has("statementLanguage") ? acc.get("statementLanguage").getAsInt() : 1);
            return out;
        });
        router.post("/intel-trade/api/user/modify-statement-config/v1", r -> {
            JsonObject acc = account(store, r);
            if (acc == null) return Reply.error(300101, "token invalid");
            int language = r.paramInt("language", 0);
            if (language < 1 || language > 3) return Reply.error(410500, "unknown statement language");
            acc.addProperty("statementLanguage", language);
            return null;
        });
    }

    // ---- accounts ----------------------------------------------------------------------------

    /** The signed-in user's trade account (made empty on first use), or null without a user. */
    static JsonObject account(Store store, Request r) {
        JsonObject user = store.currentUser(r);
        if (user == null) return null;
        JsonObject accounts = store.object("trade").has("accounts") ? store.object("trade").getAsJsonObject("accounts") : new JsonObject();
        store.object("trade").add("accounts", accounts);
        String uid = user.get("uuid").getAsString();
        if (!accounts.has(uid)) {
            JsonObject acc = new JsonObject();
            acc.addProperty("fundAccount", user.has("fundAccount") ? user.get("fundAccount").getAsString() : "");
            JsonObject cash = new JsonObject();
            cash.addProperty("HKD", 0.0);
            cash.addProperty("USD", 0.0);
            acc.add("cash", cash);
            acc.add("holdings", new JsonArray());
            acc.add("orders", new JsonArray());
            acc.add("statements", new JsonArray());
            accounts.add(uid, acc);
        }
        JsonObject acc = accounts.getAsJsonObject(uid);
        dated(acc);
        match(store, acc);
        return acc;
    }

    /** Seeded orders and statements are dated relative to today ("daysAgo", order "at" hh:mm:ss). */
    private static void dated(JsonObject acc) {
        for (String list : new String[]{"orders", "statements"}) {
            for (JsonElement e : acc.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("daysAgo")) continue;
                String d = day(System.currentTimeMillis() - o.remove("daysAgo").getAsLong() * 86400000L);
                if (o.has("at")) o.addProperty("createTime", d + " " + o.remove("at").getAsString());
                else o.addProperty("statementDate", d + " 00:00:00"); // the app groups them by month from "yyyy-MM-dd HH:mm:ss"
            }
        }
    }

    // ---- statement documents -----------------------------------------------------------------

    /**
     * The PDF of the statement an account lists at cosUrl, or null when none does: one page with the
     * fund account, the period (the statement's day; for a monthly one its month), the orders filled in
     * it and the cash per currency at its end (today's cash less the fills after the period).
     */
    static byte[] statementPdf(Store store, String cosUrl) {
        JsonObject accounts = store.object("trade").getAsJsonObject("accounts");
        if (accounts == null) return null;
        for (String uid : accounts.keySet()) {
            JsonObject acc = accounts.getAsJsonObject(uid);
            dated(acc);
            for (JsonElement e : acc.getAsJsonArray("statements")) {
                JsonObject s = e.getAsJsonObject();
                if (!cosUrl.equals(str(s, "cosUrl"))) continue;
                boolean daily = s.get("statementType").getAsInt() == 1;
                String period = str(s, "statementDate").substring(0, daily ? 10 : 7);
                List<String> lines = new ArrayList<>();
                lines.add((daily ? "Daily" : "Monthly") + " statement");
                lines.add("Account: " + str(acc, "fundAccount"));
                lines.add("Period: " + period);
                lines.add("");
                lines.add("Trades");
                JsonObject cash = acc.getAsJsonObject("cash").deepCopy();
                for (JsonElement oe : acc.getAsJsonArray("orders")) {
                    JsonObject o = oe.getAsJsonObject();
                    long qty = o.has("businessQty") ? o.get("businessQty").getAsLong() : 0;
                    if (qty <= 0) continue;
                    String at = o.has("lastUpdateTime") ? str(o, "lastUpdateTime") : str(o, "createTime");
                    int when = at.substring(0, period.length()).compareTo(period);
                    boolean buy = "B".equals(str(o, "entrustSide"));
                    double amount = qty * num(o, "businessAvgPrice");
                    String cur = str(o, "currency");
                    if (when == 0) {
                        lines.add(String.format(Locale.US, "%s  %s %s.%s  %d @ %s  %s %,.2f  fee %.2f", at, buy ? "Buy" : "Sell",
                                str(o, "symbol"), str(o, "market"), qty, price(num(o, "businessAvgPrice")), cur, amount, num(o, "fee")));
                    } else if (when > 0) {
                        cash.addProperty(cur, num(cash, cur) + (buy ? amount : -amount) + num(o, "fee"));
                    }
                }
                if (lines.size() == 5) lines.add("No trades in this period.");
                lines.add("");
                lines.add("Cash balance at the end of the period");
                for (String cur : cash.keySet()) lines.add(String.format(Locale.US, "%s %,.2f", cur, num(cash, cur)));
                return pdf(lines);
            }
        }
        return null;
    }

    /** A one-page PDF (A4, Helvetica 11pt) showing the lines from the top left. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 16 TL 50 800 Td\n");
        for (String line : lines) text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objects.length; k++) {
            offsets.add(pdf.length());
            pdf.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static boolean tradeLoggedIn(Store store, Request r) {
        JsonElement until = r.token() == null ? null : store.object("tradeSessions").get(r.token());
        return until != null && until.getAsLong() > System.currentTimeMillis();
    }

    /**
     * The trade password check on the user centre's records (tradePasswords, tradePasswordFailures); a wrong
     * password is 600003 (the app asks again), a locked one 600006 (the app offers the broker's contact).
     */
    private static Reply checkPassword(Store store, JsonObject user, String password) {
        String uid = user.get("uuid").getAsString();
        JsonObject failures = store.object("tradePasswordFailures");
        int failed = failures.has(uid) ? failures.get(uid).getAsInt() : 0;
        if (failed >= MAX_PASSWORD_FAILURES) return Reply.error(600006, "the trade password is locked, please contact the broker");
        JsonElement stored = store.object("tradePasswords").get(uid);
        if (stored == null) return Reply.error(301006, "no trade password is set");
        if (!stored.getAsString().equals(plain(password))) {
            failures.addProperty(uid, ++failed);
            return failed >= MAX_PASSWORD_FAILURES ? Reply.error(600006, "the trade password is locked, please contact the broker")
                    : Reply.error(600003, "wrong trade password, " + (MAX_PASSWORD_FAILURES - failed) + " attempts left");
        }
        failures.remove(uid);
        return null;
    }

    /** The private half of the key the app's native stand-in (stubs/native) encrypts passwords with. */
    private static final String NATIVE_RSA_PRIVATE_KEY =
        "MIIEuwIBADANBgkqhkiG9w0BAQEFAASCBKUwggShAgEAAoIBAQDE5MqYdYkD0MRItlMNFjlvoLFjKuxPMW2QHGw2R4+yWleq"
        + "1Hm6991ViV2G9m9WS04TWwjwe1a+AuGubHcnHfSshKu4TOSUekuzLi7zH+zrgtJ1BSxLS9zCFUrdG9Ru7p6FWYoDKRBs6eYe"
        + "9XEe/+imy4pal9Val1tx5U1lcPDapTGMhB6hdxA2WXO+v5IQHJeqUpDm+0JPjIcoQ0tY6VjFjNGRTzF0irkw3BxVY+hnZpAz"
        + "nB0a3WhdpODh0GAbLKvw6nK7+ChDSdp2+cbfO3v/a161jUDLslM4+1W+dpvCzSGvqkS0FV3ibjasCKCSQPr3cxVwQM1rZnWV"
        + "3ZjCalvJAgMBAAECggEAXVT+3EpKyq45fSZANCHm1A1eSN3d6qRJhViTyx8c9LRyfh3+HizElHlrBkDnAgbsWax7jlNJCQUg"
        + "qafsy3QduXGiXNjGOcPHAobP5pupmPIIhUQQfRjW6oFhXXKFvpgKOLf6/giHKrmtRdue5cz1Iau2R79VeX3p8RF7IKzq3xk+"
        + "FB0n/dUHGjyYyK5xdWw58I43aEiLH7Puo21ih/HxrjoHF3n3FAS9rC79MyOH5gt83VpM2aUkQoSTBeO5d3N3NsjL92m69PTZ"
        + "jO9RXsJc7y/5zmM4Vy+VFwuIKc6utpKcH2iZqOi6qwwOW7+QSnnCEVbYZazbWRVIwUhqcPgJCQKBgQDv7JbbFr6SPpCHolvg"
        + "u+qQk1WzmOzmuwMsKoQkS0cedovl3FaHLljJsLetFRrnngXwmmMk/4xvxmHC4Qrxd0GYAU9tVgCT0SuZZsLdAyYA/oEXBP93"
        + "ITvvftyUAettqwjgDyS61oIqali2hSariWOyRvv3LZgbyQH7PNc+2cQ85wKBgQDSFhooRirph3xLJYKC1kQx7x5rkKxAQKwc"
        + "c3AHBQbUxHuceFyiciKPsEtiZRTQx+Yx3F+IeydTAjeeAeb59hn+cU+uGLTcj6dfSpVMRHGtjfxArqZrwOkHhuRWiGQETZUy"
        + "f05vAWbN+w2HVtfWZWN31SDK7Y6YkTKTHTSZalFbzwKBgFiiS5zGi0KVsGkbFtwwL9iXRXrizOn0PpjLYCPUV4KugsI5IxIv"
        + "kgd4rHJZsKXOYB1hu6zIZ4ZHgIgxAQzxZJ8WJNSch/wTswqpxuVFK34Eh4YMh5/n/C9e63gWOXY7UD0N+yC27EFlJj7Pc9i9"
        + "GcKbrKvFAUOKf5vj/xSt+GwTAoGBAJRnZozinDehLI0M7zerUjsP1iZX6UXuKWZjqVRcGao9LbCnWZCrHXzxJR9Zli2xuAuq"
        + "x5VqoanCnDUy1M3oKg6STp4F9+UCWVI4JmTcyIy4CuRKO2dMu5BEmpICAN0FTQqB4Y8Kp2uEF9dt4kQiFPS2ilavHxbpIpfH"
        + "fruM3fIDAn8tkwp5JGHDyl7E/ng6q+jOETYQy2K5IMZx+JJGf+dEiO2HGck+FcaaRZqeLK1mnFNzReVURBXAWdGm24hJetiR"
        + "VU0I+xDBHpBsDXqAabkFIDohzh4JFehJ2ZG4OOz5a9VsUFqTKzxQ2PkEaSH4BlKfv3m0/hTtwwKYeT1Eu6Iw";

    /**
     * The plain text of a password the app sent RSA-encrypted (base64, URL-safe, no wrap, as the
     * native stand-in's rsaEncrypt gives it); a text that is no such cipher text is taken as plain.
     */
    static String plain(String password) {
        if (password == null) return null;
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(NATIVE_RSA_PRIVATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] data = java.util.Base64.getUrlDecoder().decode(password.replace('+', '-').replace('/', '_').trim());
            return new String(cipher.doFinal(data), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return password;
        }
    }

    private static String currencyOf(String market) {
        return "US".equals(market) ? "USD" : "HKD";
    }

    private static double convert(double value, String from, String to) {
        if (from.equals(to)) return value;
        return "USD".equals(from) ? value * USD_HKD : value / USD_HKD;
    }

    static double cash(JsonObject acc, String currency) {
        JsonObject cash = acc.getAsJsonObject("cash");
        return cash.has(currency) ? cash.get(currency).getAsDouble() : 0;
    }

    private static long lot(JsonObject instrument) {
        return instrument != null && instrument.has("lotSize") ? instrument.get("lotSize").getAsLong() : 1;
    }

    private static double fee(String market, double amount, long qty) {
        return "US".equals(market) ? Math.max(0.99, 0.005 * qty) : Math.max(3, amount * 0.0003);
    }

    private static JsonObject holding(JsonObject acc, String market, String symbol) {
        for (JsonElement e : acc.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (market.equals(str(h, "market")) && symbol.equalsIgnoreCase(str(h, "symbol"))) return h;
        }
        return null;
    }

    private static List<JsonObject> queued(JsonObject acc, String market) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : acc.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("status").getAsInt() == 2 && market.equals(str(o, "market"))) out.add(o);
        }
        return out;
    }

    static double frozenCash(JsonObject acc, String market) {
        double frozen = 0;
        for (JsonObject o : queued(acc, market)) {
            if ("B".equals(str(o, "entrustSide"))) frozen += o.get("entrustQty").getAsLong() * num(o, "entrustPrice");
        }
        return frozen;
    }

    private static long sellable(JsonObject acc, String market, String symbol) {
        JsonObject h = holding(acc, market, symbol);
        long amount = h == null ? 0 : h.get("currentAmount").getAsLong();
        for (JsonObject o : queued(acc, market)) {
            if ("S".equals(str(o, "entrustSide")) && symbol.equalsIgnoreCase(str(o, "symbol"))) amount -= o.get("entrustQty").getAsLong();
        }
        return Math.max(0, amount);
    }

    private static long maxBuy(double available, double price, String market, long lot) {
        if (price <= 0 || available <= 0) return 0;
        long qty = (long) (available / price) / lot * lot;
        while (qty > 0 && qty * price + fee(market, qty * price, qty) > available) qty -= lot;
        return Math.max(0, qty);
    }

    private static double marketValue(Store store, JsonObject acc, String market) {
        double mv = 0;
        for (JsonElement e : acc.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject i = store.instrument(str(h, "market"), str(h, "symbol"));
            if (market.equals(str(h, "market")) && i != null) mv += h.get("currentAmount").getAsDouble() * i.get("last").getAsDouble();
        }
        return mv;
    }

    private static double profit(Store store, JsonObject acc, String market) {
        double p = 0;
        for (JsonElement e : acc.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject i = store.instrument(str(h, "market"), str(h, "symbol"));
            if (market.equals(str(h, "market")) && i != null) {
                p += h.get("currentAmount").getAsDouble() * (i.get("last").getAsDouble() - h.get("costPrice").getAsDouble());
            }
        }
        return p;
    }

    private static double todayProfit(Store store, JsonObject acc, String market) {
        double p = 0;
        for (JsonElement e : acc.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject i = store.instrument(str(h, "market"), str(h, "symbol"));
            if (market.equals(str(h, "market")) && i != null) {
                p += h.get("currentAmount").getAsDouble() * (i.get("last").getAsDouble() - i.get("preClose").getAsDouble());
            }
        }
        return p;
    }

    private static JsonArray holdInfos(Store store, JsonObject acc, String market, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : acc.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject i = store.instrument(str(h, "market"), str(h, "symbol"));
            if (!market.equals(str(h, "market")) || i == null) continue;
            double amount = h.get("currentAmount").getAsDouble();
            double cost = h.get("costPrice").getAsDouble();
            double last = i.get("last").getAsDouble();
            JsonObject v = new JsonObject();
            v.addProperty("market", market);
            v.addProperty("symbol", i.get("code").getAsString());
            v.addProperty("symbolName", MarketEndpoints.name(i, r));
            v.addProperty("currency", currencyOf(market));
            v.addProperty("currentAmount", amount);
            v.addProperty("enableAmount", (double) sellable(acc, market, i.get("code").getAsString()));
            v.addProperty("costPrice", cost);
            v.addProperty("latestPrice", last);
            v.addProperty("marketValue", amount * last);
            v.addProperty("holdingBalance", amount * (last - cost));
            v.addProperty("holdingBalancePercent", cost > 0 ? (last - cost) / cost : 0);
            out.add(v);
        }
        return out;
    }

    private static JsonObject kind(String currency, int assetKind, double value) {
        JsonObject k = new JsonObject();
        k.addProperty("currency", currency);
        k.addProperty("assetKind", assetKind);
        k.addProperty("exchangeValue", money(value));
        return k;
    }

    // ---- orders ------------------------------------------------------------------------------

    private static JsonObject order(JsonObject acc, String orderId) {
        for (JsonElement e : acc.getAsJsonArray("orders")) {
            if (orderId.equals(str(e.getAsJsonObject(), "orderId"))) return e.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> ordersNewestFirst(JsonObject acc) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : acc.getAsJsonArray("orders")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> (str(b, "createTime") + str(b, "orderId")).compareTo(str(a, "createTime") + str(a, "orderId")));
        return list;
    }

    /**
     * The checks of a new or changed order; ownCash/ownQty are what the order being changed already
     * holds. A price more than 10% from last is a warning (407295) the app confirms with forceEntrustFlag.
     */
    private static Reply validate(JsonObject acc, String market, JsonObject i, String side, String prop, double p, long qty,
                                  double ownCash, long ownQty, boolean force) {
        long lot = lot(i);
        if (qty <= 0) return Reply.error(410201, "enter a quantity");
        if (qty % lot != 0) return Reply.error(410202, "the quantity must be a multiple of the lot size " + lot);
        if (p <= 0) return Reply.error(410203, "enter a price");
        if (!"MKT".equals(prop) && !"AM".equals(prop) && !onTick(market, i, p)) {
            return Reply.error(410204, "the price is not a multiple of the price step " + price(tick(market, i, p)));
        }
        double last = i.get("last").getAsDouble();
        if (!force && Math.abs(p - last) > last * 0.1) {
            return Reply.error(407295, "the price is more than 10% away from the last price " + price(last) + ", submit anyway?");
        }
        if ("B".equals(side)) {
            double available = cash(acc, currencyOf(market)) - frozenCash(acc, market) + ownCash;
            if (qty * p + fee(market, qty * p, qty) > available + 1e-6) return Reply.error(410205, "insufficient buying power");
        } else if (qty > sellable(acc, market, i.get("code").getAsString()) + ownQty) {
            return Reply.error(410206, "the quantity exceeds the shares available to sell");
        }
        return null;
    }

    /** The spread table (stc) an HK security's prices step by, from its seed type: 5 ETFs, 3 bonds, 0 indices, 1 the rest. */
    static int stc(JsonObject i) {
        String type = i.has("type") ? i.get("type").getAsString() : "stock";
        return "etf".equals(type) ? 5 : "bond".equals(type) ? 3 : "index".equals(type) ? 0 : 1;
    }

    static double tick(String market, JsonObject i, double p) {
        if ("US".equals(market)) return p < 1 ? 0.0001 : 0.01;
        for (long[] band : stc(i) == 5 ? HK_ETF_SPREAD : stc(i) == 3 ? HK_BOND_SPREAD : HK_SPREAD) {
            if (p * 1000 >= band[0] && p * 1000 < band[1]) return band[2] / 1000.0;
        }
        return p < 0.01 ? 0.001 : 5;
    }

    private static boolean onTick(String market, JsonObject i, double p) {
        double steps = p / tick(market, i, p);
        return Math.abs(steps - Math.round(steps)) < 1e-6;
    }

    /** Fills every queued order whose price has been crossed, at the last price (see the rule above). */
    static void match(Store store, JsonObject acc) {
        for (JsonElement e : acc.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("status").getAsInt() != 2) continue;
            JsonObject i = store.instrument(str(o, "market"), str(o, "symbol"));
            if (i == null) continue;
            double last = i.get("last").getAsDouble();
            String prop = str(o, "entrustProp");
            boolean buy = "B".equals(str(o, "entrustSide"));
            boolean market = "MKT".equals(prop) || "AM".equals(prop);
            if (!market && (buy ? num(o, "entrustPrice") < last : num(o, "entrustPrice") > last)) continue;
            long qty = o.get("entrustQty").getAsLong();
            double amount = qty * last;
            double fee = fee(str(o, "market"), amount, qty);
            String cur = str(o, "currency");
            JsonObject cash = acc.getAsJsonObject("cash");
            cash.addProperty(cur, cash(acc, cur) + (buy ? -amount - fee : amount - fee));
            JsonObject h = holding(acc, str(o, "market"), str(o, "symbol"));
            if (h == null) {
                h = new JsonObject();
                h.addProperty("market", str(o, "market"));
                h.addProperty("symbol", str(o, "symbol"));
                h.addProperty("currentAmount", 0L);
                h.addProperty("costPrice", 0.0);
                acc.getAsJsonArray("holdings").add(h);
            }
            long held = h.get("currentAmount").getAsLong();
            if (buy) {
                h.addProperty("costPrice", (held * h.get("costPrice").getAsDouble() + amount + fee) / (held + qty));
                h.addProperty("currentAmount", held + qty);
            } else if (held - qty > 0) {
                h.addProperty("currentAmount", held - qty);
            } else {
                acc.getAsJsonArray("holdings").remove(h);
            }
            o.addProperty("businessQty", qty);
            o.addProperty("businessAvgPrice", last);
            o.addProperty("fee", fee);
            o.addProperty("status", 0);
            o.addProperty("lastUpdateTime", time(System.currentTimeMillis()));
            record(o, 4);
        }
    }

    /** Adds an operation to the order's records: 1 placed, 2 changed, 3 cancelled, 4 filled. */
    private static void record(JsonObject o, int operate) {
        JsonObject rec = new JsonObject();
        rec.addProperty("operateStatus", operate);
        rec.addProperty("createTime", time(System.currentTimeMillis()));
        rec.addProperty("entrustPrice", num(o, "entrustPrice"));
        rec.addProperty("entrustQty", o.get("entrustQty").getAsDouble());
        rec.addProperty("entrustBalance", o.get("entrustQty").getAsLong() * num(o, "entrustPrice"));
        rec.addProperty("businessQty", o.get("businessQty").getAsDouble());
        rec.addProperty("businessAvgPrice", num(o, "businessAvgPrice"));
        rec.addProperty("businessBalance", o.get("businessQty").getAsLong() * num(o, "businessAvgPrice"));
        o.getAsJsonArray("records").add(rec);
    }

    /** The name of a record's operation in the language asked. */
    private static String stepName(int operate, int lang) {
        String[][] names = {{"Placed", "委托下单", "委託下單"}, {"Changed", "改单", "改單"}, {"Cancelled", "撤单", "撤單"}, {"Filled", "成交", "成交"}};
        return names[operate - 1][lang == 3 ? 0 : lang == 2 ? 2 : 1];
    }

    /** The order as the app reads it (TodayOrderListBean, TradeOrderResponse.ListBean, OrderDetailResponse). */
    private static JsonObject view(Store store, JsonObject o, Request r) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"orderId", "market", "symbol", "symbolName", "currency", "entrustSide", "entrustProp",
                "entrustPrice", "entrustQty", "businessQty", "businessAvgPrice", "status", "tradePeriod", "createTime", "failReason"}) {
            if (o.has(f)) v.add(f, o.get(f));
        }
        int status = o.get("status").getAsInt();
        boolean active = status == 2 || status == 3;
        v.addProperty("finalStateFlag", active ? "0" : "1");
        v.addProperty("modifyFlag", active ? 1 : 0);
        v.addProperty("cancelFlag", active ? 1 : 0);
        JsonObject i = store.instrument(str(o, "market"), str(o, "symbol"));
        if (i != null) v.addProperty("symbolName", MarketEndpoints.name(i, r));
        v.addProperty("statusName", statusName(status, r.lang()));
        v.addProperty("entrustPropName", propName(str(o, "entrustProp"), r.lang()));
        return v;
    }

    private static String statusName(int status, int lang) {
        String[] n;
        switch (status) {
            case 0: n = new String[]{"Filled", "全部成交", "全部成交"}; break;
            case 3: n = new String[]{"Partially filled", "部分成交", "部分成交"}; break;
            case 6: n = new String[]{"Cancelled", "已撤单", "已撤單"}; break;
            case 7: n = new String[]{"Partially cancelled", "部分撤单", "部分撤單"}; break;
            case -1: n = new String[]{"Failed", "下单失败", "下單失敗"}; break;
            case 8: n = new String[]{"Expired", "已失效", "已失效"}; break;
            default: n = new String[]{"Queued", "等待成交", "等待成交"};
        }
        return n[lang == 3 ? 0 : lang == 2 ? 2 : 1];
    }

    private static String propName(String prop, int lang) {
        String[] n;
        switch (prop) {
            case "MKT": n = new String[]{"Market", "市价单", "市價單"}; break;
            case "AM": n = new String[]{"At-auction", "竞价单", "競價單"}; break;
            case "AL": n = new String[]{"At-auction limit", "竞价限价单", "競價限價單"}; break;
            case "ELMT": n = new String[]{"Enhanced limit", "增强限价单", "增強限價單"}; break;
            default: n = new String[]{"Limit", "限价单", "限價單"};
        }
        return n[lang == 3 ? 0 : lang == 2 ? 2 : 1];
    }

    /** yyyyMMdd bounds of a date flag: 0 today, 1 a week, 2 a month, 3 three months, 4 a year, 5 this year, 6 the given dates, 7 all. */
    private static String[] dateRange(int flag, String start, String end) {
        Calendar c = Calendar.getInstance();
        String today = day(c.getTimeInMillis()).replace("-", "");
        if (flag == 6 && !start.isEmpty() && !end.isEmpty()) return new String[]{start, end};
        switch (flag) {
            case 0: break;
            case 2: c.add(Calendar.MONTH, -1); break;
            case 3: c.add(Calendar.MONTH, -3); break;
            case 4: c.add(Calendar.YEAR, -1); break;
            case 5: c.set(Calendar.DAY_OF_YEAR, 1); break;
            case 7: return new String[]{"00000000", today};
            default: c.add(Calendar.DAY_OF_MONTH, -7);
        }
        return new String[]{day(c.getTimeInMillis()).replace("-", ""), today};
    }

    private static JsonObject spread(int stc, long[][] bands) {
        JsonObject t = new JsonObject();
        t.addProperty("stc", stc);
        JsonArray data = new JsonArray();
        for (long[] b : bands) {
            JsonObject g = new JsonObject();
            g.addProperty("from", b[0]);
            g.addProperty("to", b[1]);
            g.addProperty("value", b[2]);
            data.add(g);
        }
        t.add("data", data);
        return t;
    }

    // ---- values ------------------------------------------------------------------------------

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String price(double v) {
        return new java.math.BigDecimal(v).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static double num(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
    }
}
