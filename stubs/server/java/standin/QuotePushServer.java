// Stand-in for the broker's TCP quote push server. It accepts subscriptions and pushes quote
// updates for the subscribed instruments as the price ticker moves them, and the user's messages.
//
// Framing (both directions; all integers big-endian):
//   offset 0   int32  length   whole frame in bytes, this 16-byte header included
//   offset 4   int32  command  1 subscribe, 2 unsubscribe, 3 push, 4 heartbeat, 5 login, 6 message
//   offset 8   int32  seq      set by the client on a request and echoed in the reply; 0 on pushes
//   offset 12  int32  result   0 = ok; otherwise an error code (replies only)
//   offset 16  body           length - 16 bytes (may be empty): from the server one Wire-encoded
//                             protobuf message; from the client as its command says
// Commands:
//   1 client -> server subscribe, body SubscribeRequest{topics}; reply command 1, body
//     SubscribeRequest{error 0}, then one push per topic at once and on every tick after.
//   2 client -> server unsubscribe, body as for 1; reply command 2, body SubscribeResponse{error 0}.
//   3 server -> client PushMessage{topic, items[]} (quote.proto.api.message.model).
//   4 either way, empty body; the server answers a heartbeat with a heartbeat.
//   5 client -> server login, body UTF-8 JSON {appType, versionCode, deviceId, langType, userId,
//     userToken}; reply command 5, empty body. Optional. A signed-in session then gets the messages
//     that wait for its user (seed "pushMessages": uid -> messages), each once.
//   6 server -> client message, body UTF-8 JSON {msgId, title, content, msgType, pushType,
//     customContent}; msgType 10 logout, whose content is JSON {sessionId, message}: sent to the
//     sessions of an account that signs in on another device, which the server then ends; msgType
//     15 quote kick, content alike: sent to its sessions on other devices when the account takes its
//     real-time quotes to one device (GET /quotes-authcheck/api/v1/reset).
// Topic: "q.<kind>.v3.<market>.<code>" with an optional ".uscomp" or ".refer" suffix; market is a
// MarketId name (hk, us, sh, sz, ...). kind rt, all, ob, bq -> PushType RT; ts -> TS (the 1D
// answer's newest minute, as that answer has it); tk -> TK
// (the last trade; none before the first); kl -> KL, its topic ending in ".<K-line type>" (as the
// K-line answer's type; day if absent): the current bar of that period, as the K-line answer has it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuotePushServer {
    public static final int HEADER = 16;
    public static final int SUBSCRIBE = 1, UNSUBSCRIBE = 2, PUSH = 3, HEARTBEAT = 4, LOGIN = 5, MESSAGE = 6;
    private static final int MSG_LOGOUT = 10, MSG_QUOTE_KICK = 15;
    private static final String MODEL = "quote.proto.api.message.model.";
    private static final List<String> MARKETS = Arrays.asList("hk", "us", "sh", "sz", "sg", "usoption", "hkfuture", "cryptos", "fx");

    private final Store store;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private ScheduledExecutorService ticker;
    private boolean warned;

    public QuotePushServer(Store store) {
        this.store = store;
        store.addSignInListener(this::signedIn);
    }

    /** The account signed in on a device: its sessions on other devices are logged out and ended. */
    private void signedIn(long uid, String token, String device) {
        tellOtherDevices(uid, token, device, MSG_LOGOUT, "Your account has signed in on another device. Please sign in again.");
    }

    /** The account took its real-time quotes to a device: its sessions on other devices are told, and stay. */
    public void quoteRightTaken(long uid, String token, String device) {
        tellOtherDevices(uid, token, device, MSG_QUOTE_KICK, "Your real-time quotes are now in use on another device.");
    }

    private void tellOtherDevices(long uid, String token, String device, int type, String text) {
        for (Client c : clients) {
            String session = c.token == null ? null : store.latestToken(c.token);
            if (c.uid != uid || session == null || session.equals(token) || device == null || device.equals(c.device)) continue;
            JsonObject content = new JsonObject();
            content.addProperty("sessionId", session);
            content.addProperty("message", text);
            JsonObject message = new JsonObject();
            message.addProperty("msgId", store.nextId());
            message.addProperty("msgType", type);
            message.addProperty("pushType", 0);
            message.addProperty("content", content.toString());
            if (type == MSG_LOGOUT) store.signOut(session);
            c.message(message);
        }
    }

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-tcp-accept");
        accept.setDaemon(true);
        accept.start();
        long interval = Long.getLong("standin.tick.ms", 1000);
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-ticker");
            t.setDaemon(true);
            return t;
        });
        if (interval > 0) ticker.scheduleAtFixedRate(this::tick, interval, interval, TimeUnit.MILLISECONDS);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
        clients.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Client c = new Client(serverSocket.accept());
                clients.add(c);
                Thread t = new Thread(c, "standin-tcp-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One market step, then a push for every subscribed topic. */
    public void tick() {
        try {
            synchronized (store) {
                store.move();
            }
            for (Client c : clients) {
                for (String topic : c.topics) c.push(topic);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The PushMessage for the topic as the user's session gets it, encoded; null when the topic names no seeded instrument or the classes are missing. */
    byte[] pushFor(String topic, long uid) {
        String[] parts = topic.split("\\.");
        int m = 1;
        while (m < parts.length && !MARKETS.contains(parts[m])) m++;
        if (parts.length < 3 || m >= parts.length - 1) return null;
        int end = parts.length;
        if (parts[end - 1].equals("uscomp") || parts[end - 1].equals("refer")) end--;
        String period = parts[1].equals("kl") && end - m > 2 && parts[end - 1].matches("\\d+") ? parts[--end] : "7";
        String market = parts[m];
        String code = String.join(".", Arrays.asList(parts).subList(m + 1, end));
        Class<?> pushMessage = WireCodec.find(MODEL + "PushMessage");
        if (pushMessage == null) {
            if (!warned) System.err.println("[standin] quote protocol classes not on the class path: no pushes");
            warned = true;
            return null;
        }
        synchronized (store) {
            JsonObject inst = store.instrument(market, code);
            if (inst == null) return null;
            JsonObject msg = new JsonObject();
            msg.addProperty("topic", topic);
            JsonArray items = new JsonArray();
            String m0 = inst.get("market").getAsString(), c0 = inst.get("code").getAsString();
            JsonArray recent = parts[1].equals("tk") ? store.ticks(m0, c0) : parts[1].equals("kl")
                    ? QuoteEngineEndpoints.kline(inst, 0, 1, new Request("GET", "", "type=" + period, new java.util.HashMap<>(), "")).getAsJsonArray("list")
                    : ChartEndpoints.minutes(inst, 1);
            // a tick push carries a trade, a K-line push a bar: none without one
            if ((parts[1].equals("tk") || parts[1].equals("kl")) && recent.size() == 0) return null;
            JsonObject item = item(parts[1], inst, recent.size() == 0 ? null : recent.get(recent.size() - 1).getAsJsonObject());
            if (parts[1].equals("kl")) item.getAsJsonObject("kline").addProperty("periodType", Integer.parseInt(period));
            // a quote at level 3 (the user's HK level-2 quotes) carries the ten-level book and the broker queue
            if (item.has("realtime") && QuoteEngineEndpoints.level(store, store.user(uid), inst) == 3) {
                JsonObject realtime = item.getAsJsonObject("realtime");
                realtime.addProperty("level", 3);
                JsonObject pos = new JsonObject();
                pos.add("items", StockDetailEndpoints.fullBook(inst));
                realtime.getAsJsonObject("base").add("pos", pos);
                realtime.getAsJsonObject("base").add("brokerData", StockDetailEndpoints.brokerQueue(store, inst));
            }
            items.add(item);
            msg.add("items", items);
            try {
                return WireCodec.encode(WireCodec.build(pushMessage, msg));
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static long scaled(JsonObject inst, String field, int priceBase) {
        return inst.has(field) ? Math.round(inst.get(field).getAsDouble() * Math.pow(10, priceBase)) : 0L;
    }

    /**
     * A PushItem for the instrument; prices are fixed-point by priceBase, rates in hundredths of a
     * percent. recent is the instrument's last tick (tk), the current bar of the topic's period
     * (kl) or the 1D answer's newest minute (ts), or null.
     */
    static JsonObject item(String kind, JsonObject inst, JsonObject recent) {
        int pb = inst.has("priceBase") ? inst.get("priceBase").getAsInt() : 3;
        JsonObject id = new JsonObject();
        id.addProperty("market", inst.get("market").getAsString());
        id.addProperty("marketId", inst.get("market").getAsString());
        id.addProperty("code", inst.get("code").getAsString());
        long now = Store.stamp(System.currentTimeMillis());
        long preClose = scaled(inst, "preClose", pb);
        long last = scaled(inst, "last", pb);
        int roc = preClose == 0 ? 0 : (int) Math.round((last - preClose) * 10000.0 / preClose);
        long volume = inst.has("volume") ? inst.get("volume").getAsLong() : 0;
        long avg = QuoteEngineEndpoints.avg(inst);
        JsonObject item = new JsonObject();
        if (kind.equals("ts") || kind.equals("tk") || kind.equals("kl")) {
            JsonObject data = new JsonObject();
            data.addProperty("time", now);
            data.addProperty("pclose", preClose);
            data.addProperty("price", last);
            data.addProperty("change", last - preClose);
            data.addProperty("roc", roc);
            data.addProperty("avg", avg);
            data.addProperty("volume", volume);
            data.addProperty("amount", scaled(inst, "amount", pb));
            if (kind.equals("tk") && recent != null) {
                data.addProperty("seq", StockDetailEndpoints.HISTORY_TICKS + recent.get("seq").getAsLong());
                data.addProperty("time", recent.get("time").getAsLong());
                data.addProperty("volume", recent.get("volume").getAsLong());
                data.addProperty("direct", recent.get("direction").getAsInt());
            } else if (kind.equals("ts") && recent != null) {
                data.addProperty("time", recent.get("latestTime").getAsLong());
                data.addProperty("volume", recent.get("volume").getAsLong());
                data.add("amount", recent.get("amount"));
                data.add("avg", recent.get("avg"));
            } else if (kind.equals("kl") && recent != null) {
                data.addProperty("time", recent.get("latestTime").getAsLong());
                data.add("pclose", recent.get("preClose"));
                data.add("change", recent.get("netchng"));
                data.add("roc", recent.get("pctchng"));
                for (String f : new String[]{"open", "close", "high", "low", "avg", "volume", "amount"}) data.add(f, recent.get(f));
            }
            JsonObject body = new JsonObject();
            body.add("secu", id);
            body.addProperty("priceBase", pb);
            body.add("data", data);
            String type = kind.equals("tk") ? "TK" : kind.equals("kl") ? "KL" : "TS";
            item.addProperty("type", type);
            item.add(kind.equals("tk") ? "tick" : kind.equals("kl") ? "kline" : "timeSharing", body);
            return item;
        }
        JsonObject data = new JsonObject();
        data.addProperty("latestTime", now);
        data.addProperty("qtType", qtType(inst));
        data.addProperty("preClose", preClose);
        data.addProperty("open", scaled(inst, "open", pb));
        data.addProperty("latestPrice", last);
        data.addProperty("high", scaled(inst, "high", pb));
        data.addProperty("low", scaled(inst, "low", pb));
        data.addProperty("close", last);
        data.addProperty("volume", volume);
        data.addProperty("amount", scaled(inst, "amount", pb));
        data.addProperty("netChng", last - preClose);
        data.addProperty("pctChng", roc);
        data.addProperty("avg", avg);
        data.addProperty("week52High", scaled(inst, "week52High", pb));
        data.addProperty("week52Low", scaled(inst, "week52Low", pb));
        // the figures and valuation the detail answer sends, in the push's units
        JsonObject detail = QuoteEngineEndpoints.detail(inst, 1);
        for (String f : new String[]{"amp", "volumeRatio", "historyHigh", "historyLow", "turnoverRate"}) data.add(f, detail.get(f));
        for (String f : new String[]{"upperLimit", "lowerLimit"}) if (detail.has(f)) data.add(f, detail.get(f));
        JsonObject ext = detail.has("ext") ? detail.getAsJsonObject("ext") : new JsonObject();
        JsonObject valuation = new JsonObject();
        for (String f : new String[]{"pe", "peTtm", "pb"}) if (ext.has(f)) valuation.addProperty(f, Math.round(ext.get(f).getAsDouble() * 10000));
        for (String f : new String[]{"marketValue", "floatValue"}) if (ext.has(f)) valuation.addProperty(f, Math.round(ext.get(f).getAsDouble() * Math.pow(10, pb)));
        boolean fund = qtType(inst).equals("QT_TRST");
        if (valuation.size() > 0) data.add(fund ? "fund" : "stock", valuation);
        JsonObject ranges = ext.getAsJsonObject("ranges");
        data.addProperty("pctChng5Day", Math.round(ranges.get("d5").getAsDouble() * 100));
        data.addProperty("pctChngThisYear", Math.round(ranges.get("ytd").getAsDouble() * 100));
        if (inst.has("option")) data.add("option", inst.get("option"));
        if (inst.has("warrant")) data.add("warrant", inst.get("warrant"));
        if (inst.has("lotSize")) data.addProperty("qtyUnit", inst.get("lotSize").getAsLong() * 10000);
        JsonObject info = new JsonObject();
        info.addProperty("name", inst.has("name") ? inst.get("name").getAsString() : inst.get("code").getAsString());
        JsonArray names = new JsonArray();
        addName(names, "LANG_CHN", inst, "name");
        addName(names, "LANG_CHI", inst, "nameHk");
        addName(names, "LANG_ENG", inst, "nameEn");
        info.add("names", names);
        if (inst.has("optionExtra")) info.add("optionExtra", inst.get("optionExtra"));
        if (qtType(inst).equals("QT_EQTY") || fund) {
            JsonObject shares = new JsonObject();
            shares.add("issuedShare", detail.get("issuedShare"));
            shares.add("floatShare", detail.get("issuedShare"));
            shares.addProperty("tradingUnit", detail.get("qtyUnit").getAsLong() / 10000);
            if (detail.has("dividend")) shares.add("dividend", detail.get("dividend"));
            info.add(fund ? "fundExtra" : "stockExtra", shares);
        }
        JsonObject quote = new JsonObject();
        quote.add("id", id);
        quote.add("quoteId", id);
        quote.add("secu", id);
        quote.addProperty("priceBase", pb);
        quote.add("info", info);
        quote.add("quoteInfo", info);
        quote.add("quoteData", data);
        quote.addProperty("recvTime", System.currentTimeMillis());
        JsonObject realtime = new JsonObject();
        realtime.add("base", quote);
        realtime.add("secu", id);
        item.addProperty("type", "RT");
        item.add("realtime", realtime);
        return item;
    }

    private static void addName(JsonArray names, String lang, JsonObject inst, String field) {
        if (!inst.has(field)) return;
        JsonObject n = new JsonObject();
        n.addProperty("key", lang);
        n.addProperty("value", inst.get(field).getAsString());
        names.add(n);
    }

    private static String qtType(JsonObject inst) {
        String type = inst.has("type") ? inst.get("type").getAsString() : "stock";
        switch (type) {
            case "etf":
            case "fund":
                return "QT_TRST";
            case "bond":
                return "QT_BOND";
            case "warrant":
            case "cbbc":
            case "inline":
                return "QT_WRNT";
            case "option":
                return "QT_OPTION";
            case "index":
                return "QT_INDEX";
            case "sector":
                return "QT_PLATE";
            default:
                return "QT_EQTY";
        }
    }

    /** The topics of a subscribe or unsubscribe body: a SubscribeRequest's topics. */
    @SuppressWarnings("unchecked")
    static List<String> topicsOf(byte[] body) {
        List<String> topics = new ArrayList<>();
        Class<?> request = WireCodec.find(MODEL + "SubscribeRequest");
        if (request == null) return topics;
        try {
            topics.addAll((List<String>) WireCodec.field(WireCodec.decode(request, body), "topics"));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return topics;
    }

    /** An answer with error 0: SubscribeRequest to a subscribe, SubscribeResponse to an unsubscribe. */
    static byte[] answer(String type) {
        Class<?> c = WireCodec.find(MODEL + type);
        if (c == null) return new byte[0];
        JsonObject values = new JsonObject();
        values.addProperty("error", 0);
        try {
            return WireCodec.encode(WireCodec.build(c, values));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    private final class Client implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        final Set<String> topics = ConcurrentHashMap.newKeySet();
        volatile long uid;
        volatile String token, device;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < HEADER || length > (16 << 20)) break;
                    int command = in.readInt();
                    int seq = in.readInt();
                    in.readInt();
                    byte[] body = new byte[length - HEADER];
                    in.readFully(body);
                    handle(command, seq, body);
                }
            } catch (EOFException ignored) {
            } catch (IOException e) {
                if (!socket.isClosed()) System.err.println("[standin] tcp client: " + e);
            } finally {
                close();
                clients.remove(this);
            }
        }

        private void handle(int command, int seq, byte[] body) throws IOException {
            if (command == SUBSCRIBE) {
                List<String> added = topicsOf(body);
                topics.addAll(added);
                send(SUBSCRIBE, seq, answer("SubscribeRequest"));
                for (String topic : added) push(topic);
            } else if (command == UNSUBSCRIBE) {
                List<String> removed = topicsOf(body);
                topics.removeAll(removed);
                send(UNSUBSCRIBE, seq, answer("SubscribeResponse"));
            } else if (command == HEARTBEAT) {
                send(HEARTBEAT, seq, new byte[0]);
            } else if (command == LOGIN) {
                if (Boolean.getBoolean("standin.verbose")) System.err.println("[standin] tcp login " + new String(body, StandardCharsets.UTF_8));
                send(LOGIN, seq, new byte[0]);
                signIn(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                System.err.println("[standin] tcp: unknown command " + command);
            }
        }

        /** A session of a signed-in user: its messages that wait are sent, and leave the queue. */
        private void signIn(JsonObject login) {
            synchronized (store) {
                JsonObject user = login.has("userToken") ? store.userByToken(login.get("userToken").getAsString()) : null;
                uid = user == null ? 0 : user.get("uuid").getAsLong();
                token = user == null ? null : login.get("userToken").getAsString();
                device = login.has("deviceId") ? login.get("deviceId").getAsString() : null;
                if (user == null) return;
                JsonElement waiting = store.object("pushMessages").remove(String.valueOf(uid));
                if (waiting != null) {
                    for (JsonElement m : waiting.getAsJsonArray()) message(m.getAsJsonObject());
                }
            }
        }

        void message(JsonObject message) {
            try {
                send(MESSAGE, 0, message.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        void push(String topic) {
            byte[] message = pushFor(topic, uid);
            if (message == null) return;
            try {
                send(PUSH, 0, message);
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(int command, int seq, byte[] body) throws IOException {
            out.writeInt(HEADER + body.length);
            out.writeInt(command);
            out.writeInt(seq);
            out.writeInt(0);
            out.write(body);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
