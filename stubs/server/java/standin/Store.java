// Stand-in for the broker's backend: its data, in memory, seeded from stubs/server/seed.json.
// Every top-level seed key is a live JSON value that handlers read and change; users, sessions
// (seed key "sessions": token -> uuid), guests and the ticker's intraday ticks are here too.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
    private static final long TOKEN_LIFE_MS = 30L * 24 * 3600 * 1000;

    private final JsonObject data;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Long> guests = new HashMap<>();
    private final List<SignInListener> signInListeners = new ArrayList<>();
    private final Map<String, String> renewed = new HashMap<>();
    private final Map<String, JsonArray> ticks = new HashMap<>();
    private final Random random = new Random(7);
    private long nextId = 20000000;
    private long seq;

    public Store(JsonObject seed) {
        this.data = seed;
        for (Map.Entry<String, JsonElement> e : object("sessions").entrySet()) {
            sessions.put(e.getKey(), e.getValue().getAsLong());
        }
    }

    public static Store load(Path seedFile) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    // ---- generic data --------------------------------------------------------------------------

    /** A top-level value of the data (seeded or added later), or null. */
    public JsonElement get(String key) {
        return data.get(key);
    }

    /** The live array under key; an empty one is added when absent. */
    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The live object under key; an empty one is added when absent. */
    public JsonObject object(String key) {
        if (!data.has(key) || !data.get(key).isJsonObject()) data.add(key, new JsonObject());
        return data.getAsJsonObject(key);
    }

    public synchronized long nextId() {
        return nextId++;
    }

    // ---- instruments ---------------------------------------------------------------------------

    /** Every seeded instrument: {market, code, name, type, priceBase, preClose, last, ...}. */
    public List<JsonObject> instruments() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("instruments")) all.add(e.getAsJsonObject());
        return all;
    }

    public List<JsonObject> instruments(String market) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : instruments()) {
            if (i.get("market").getAsString().equalsIgnoreCase(market)) out.add(i);
        }
        return out;
    }

    /** The instrument (a US option contract is priced from its underlying, an HK warrant or CBBC is a seeded one), or null. */
    public JsonObject instrument(String market, String code) {
        for (JsonObject i : instruments()) {
            if (i.get("market").getAsString().equalsIgnoreCase(market) && i.get("code").getAsString().equalsIgnoreCase(code)) {
                return i;
            }
        }
        if ("hk".equalsIgnoreCase(market)) return DerivativeEndpoints.warrantInstrument(this, code);
        return "usoption".equalsIgnoreCase(market) ? DerivativeEndpoints.optionContract(this, code) : null;
    }

    /** Ticks the ticker made today for the instrument: {seq, time, price, volume, direction}, oldest first. */
    public JsonArray ticks(String market, String code) {
        return ticks.computeIfAbsent(market + "." + code, k -> new JsonArray());
    }

    /** A time as the quote protocol writes it: yyyyMMddHHmmssSSS. */
    public static long stamp(long millis) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(millis)));
    }

    /** The step an instrument's price moves by: an HK security's spread table (as orders are checked), a US option's cent, else 0.01 (0.001 below 1). */
    static double unit(JsonObject i, double p) {
        return "hk".equals(i.get("market").getAsString()) && TradeEndpoints.stc(i) > 0 ? TradeEndpoints.tick("HK", i, p) : p >= 1 || "usoption".equals(i.get("market").getAsString()) ? 0.01 : 0.001;
    }

    /** The price p rounded to its step (unit at p). */
    static double onStep(JsonObject i, double p) {
        double step = unit(i, p);
        return Math.round(p / step) * step;
    }

    /**
     * One step of the market: each instrument's price moves a little; a tick is recorded. The
     * current minute K-line bar opened at the price the ticker started from (barOpen) and spans
     * every price since (barHigh, barLow).
     */
    public void move() {
        long now = System.currentTimeMillis();
        for (JsonObject i : instruments()) {
            if (!i.has("last") || !i.has("preClose")) continue;
            double preClose = i.get("preClose").getAsDouble();
            double last = i.get("last").getAsDouble();
            double unit = unit(i, last);
            double price = Math.round((last * (1 + random.nextGaussian() * 0.0015)) / unit) * unit;
            price = Math.max(preClose * 0.9, Math.min(preClose * 1.1, price));
            price = onStep(i, price);
            long lot = i.has("lotSize") ? i.get("lotSize").getAsLong() : 100;
            long volume = lot * (1 + random.nextInt(20));
            i.addProperty("last", price);
            i.addProperty("high", Math.max(price, i.has("high") ? i.get("high").getAsDouble() : price));
            i.addProperty("low", Math.min(price, i.has("low") ? i.get("low").getAsDouble() : price));
            if (!i.has("barOpen")) i.addProperty("barOpen", last);
            i.addProperty("barHigh", Math.max(price, i.has("barHigh") ? i.get("barHigh").getAsDouble() : last));
            i.addProperty("barLow", Math.min(price, i.has("barLow") ? i.get("barLow").getAsDouble() : last));
            i.addProperty("volume", (i.has("volume") ? i.get("volume").getAsLong() : 0) + volume);
            i.addProperty("amount", (i.has("amount") ? i.get("amount").getAsDouble() : 0) + volume * price);
            i.addProperty("change", price - preClose);
            i.addProperty("roc", (price - preClose) / preClose * 100);
            i.addProperty("time", stamp(now));
            String market = i.get("market").getAsString();
            String code = i.get("code").getAsString();

            JsonObject tick = new JsonObject();
            tick.addProperty("seq", ++seq);
            tick.addProperty("time", stamp(now));
            tick.addProperty("price", price);
            tick.addProperty("volume", volume);
            tick.addProperty("direction", price > last ? 1 : price < last ? 2 : 0);
            JsonArray t = ticks(market, code);
            t.add(tick);
            if (t.size() > 500) t.remove(0);
        }
    }

    // ---- users and sessions --------------------------------------------------------------------

    /** Seeded or registered users: the app's LoginResponse fields (uuid, nickname, ...) plus a stand-in password. */
    public JsonObject user(long uid) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("uuid").getAsLong() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /** The first user whose field has the value (e.g. "phoneNumber"), or null. */
    public JsonObject userBy(String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list("users")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new user with the given fields and a fresh uuid. */
    public JsonObject addUser(JsonObject fields) {
        JsonObject u = fields.deepCopy();
        u.addProperty("uuid", nextId());
        list("users").add(u);
        return u;
    }

    /** The user signed in with this token, or null (the app then gets 300101). */
    public JsonObject userByToken(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? null : user(uid);
    }

    public JsonObject currentUser(Request request) {
        return userByToken(request.token());
    }

    /** Signs the user in: a LoginResponse (user fields, token, expiration in ms). */
    public JsonObject signIn(JsonObject user) {
        String token = "standin-" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("uuid").getAsLong());
        JsonObject login = view(user);
        login.addProperty("token", token);
        login.addProperty("expiration", System.currentTimeMillis() + TOKEN_LIFE_MS);
        return login;
    }

    /** A new token for the session of the old one (the app's token refresh). */
    public JsonObject renew(JsonObject user, String oldToken) {
        JsonObject login = signIn(user);
        renewed.put(oldToken, login.get("token").getAsString());
        return login;
    }

    /** The session's latest token, following its renewals. */
    public String latestToken(String token) {
        while (renewed.containsKey(token)) token = renewed.get(token);
        return token;
    }

    /** Told of each sign-in from a device. */
    public interface SignInListener {
        void signedIn(long uid, String token, String device);
    }

    public void addSignInListener(SignInListener listener) {
        signInListeners.add(listener);
    }

    /** Signs the user in from the device (the app's X-Dev-Id); the listeners hear of it. */
    public JsonObject signIn(JsonObject user, String device) {
        JsonObject login = signIn(user);
        for (SignInListener l : signInListeners) l.signedIn(user.get("uuid").getAsLong(), login.get("token").getAsString(), device);
        return login;
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /** The uuid of the guest for this device, made on first sight. */
    public long guest(String deviceId) {
        String key = deviceId == null ? "" : deviceId;
        Long uid = guests.get(key);
        if (uid == null) {
            uid = nextId();
            guests.put(key, uid);
        }
        return uid;
    }

    /** The user as the app reads it: every field except the stand-in password, each quote level with its product's names. */
    public JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        if (v.has("quotationInfos")) {
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject("quotationInfos").entrySet()) {
                JsonElement product = object("quoteProducts").get(e.getValue().getAsJsonObject().get("productCode").getAsString());
                if (product != null) {
                    for (Map.Entry<String, JsonElement> f : product.getAsJsonObject().entrySet()) e.getValue().getAsJsonObject().add(f.getKey(), f.getValue());
                }
            }
        }
        return v;
    }
}
