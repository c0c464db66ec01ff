// Stand-in for the broker's log collection backend: the app's ELK records and the location of its
// uploaded log files are kept with who sent them (device id, uid and the request signature headers).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BasicEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store) {
        router.post("/quotes-applogupload/api/v1/logjson", r -> {
            for (JsonElement log : r.jsonObject().getAsJsonArray("list")) {
                JsonObject entry = log.getAsJsonObject().deepCopy();
                entry.add("sender", sender(r));
                store.list("elkLogs").add(entry);
            }
            return null;
        });
        router.post("/quotes-applogupload/api/v1/logpath", r -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("path", r.jsonObject().get("path").getAsString());
            entry.add("sender", sender(r));
            store.list("logPaths").add(entry);
            return null;
        });
    }

    private static JsonObject sender(Request r) {
        JsonObject sender = new JsonObject();
        for (String name : new String[]{"X-Dev-Id", "X-Uid", "X-Token", "X-Trans-Id", "X-Lang", "X-Ver"}) {
            sender.addProperty(name, r.header(name));
        }
        return sender;
    }
}
