// Stand-in for the broker's backend: the calls of the app's start chain (guest login, token
// refresh, current user, broker list, navigation and broker info config, update check (an update
// when the seed's "appUpdate" version is after the app's X-Ver), TCP node lookup, quote auth reset)
// and a plain page for every H5 path the web container opens.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StartEndpoints implements Endpoints {
    private static final String[] H5_ROOTS = {"/webapp", "/hqzx", "/transaction", "/acct", "/account", "/smart", "/wealth"};

    private final StandInServer server;

    public StartEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Router router, Store store) {
        router.post("/intel-trade/api/user/guests/v1", r -> {
            JsonObject guest = new JsonObject();
            guest.addProperty("uuid", store.guest(r.header("X-Dev-Id")));
            return guest;
        });
        router.post("/intel-trade/api/user/tokens/v1", r -> {
            JsonObject user = store.currentUser(r);
            return user == null ? Reply.error(300101, "token invalid") : store.renew(user, r.token());
        });
        router.get("/intel-trade/api/user/get-current-user/v1", r -> {
            JsonObject user = store.currentUser(r);
            return user == null ? Reply.error(300101, "token invalid") : store.view(user);
        });
        router.get("/news-configserver/api/v1/query/broker_release_list", r -> {
            JsonObject release = store.object("brokerRelease");
            int version = release.has("version") ? release.get("version").getAsInt() : 0;
            JsonObject out = new JsonObject();
            out.addProperty("version", version);
            out.add("brokerList", r.paramInt("version", 0) < version ? release.getAsJsonArray("brokerList") : new JsonArray());
            return out;
        });
        router.post("/broker/api/find-navigation-cfg", r -> store.object("navigationConfig"));
        router.post("/intel-trade/api/config/get-broker-info/v1", r -> store.object("brokerInfo"));
        router.get("/config-manager/api/check-app-update/v1", r -> {
            JsonObject update = store.object("appUpdate").deepCopy();
            update.addProperty("update", newer(update.get("versionNo").getAsString(), r.header("X-Ver")));
            update.addProperty("systemTime", System.currentTimeMillis());
            return update;
        });
        router.get("/quotes-authcheck/api/v1/reset", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            server.getPush().quoteRightTaken(user.get("uuid").getAsLong(), store.latestToken(r.token()), r.header("X-Dev-Id"));
            return new JsonObject();
        });
        router.get("/quotes-tcpslb/api/v1/tcpnodes", r -> {
            JsonObject node = new JsonObject();
            node.addProperty("masterAddr", "localhost:" + server.getTcpPort());
            return node;
        });
        for (String root : H5_ROOTS) {
            router.prefix(root, StartEndpoints::page);
        }
    }

    /** Whether version (e.g. "1.10.0") is after the app's, compared number by number; no app version is oldest. */
    static boolean newer(String version, String appVersion) {
        String[] a = version.split("\\."), b = appVersion == null ? new String[0] : appVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /** A plain page titled with the H5 path. */
    static Reply page(Request r) {
        String title = r.path.replace("&", "&amp;").replace("<", "&lt;");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>");
    }
}
