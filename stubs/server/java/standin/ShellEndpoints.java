// Stand-in for the broker's backend: the calls of the app shell that the start chain doesn't make
// (red-dot counts of the message badges: activity centre, new coupons, module updates, IPO
// subscriptions), computed from the seed's "shellBadges"; whether the language texts changed since
// the app's last update (seed "languagePackage").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShellEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store) {
        router.get("/config-manager/api/check-update/v1", r ->
                r.paramLong("lastUpdateTime", 0) < store.object("languagePackage").get("updateTime").getAsLong());
        router.get("/news-configserver/api/v1/query/activity_center_red_hot", r -> {
            long since = r.paramLong("last_effective_time", 0);
            long latest = since;
            int count = 0;
            for (JsonElement e : badges(store).getAsJsonArray("activities")) {
                long t = e.getAsJsonObject().get("effective_time").getAsLong();
                if (t > since) {
                    count++;
                    latest = Math.max(latest, t);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("effective_time", latest);
            out.addProperty("count", count);
            return out;
        });
        router.get("/product-server/api/get-user-new-coupon/v1", r -> {
            long since = r.paramLong("lastClickTime", 0);
            int count = 0;
            for (JsonElement e : badges(store).getAsJsonArray("coupons")) {
                if (e.getAsJsonObject().get("time").getAsLong() > since) count++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("now", System.currentTimeMillis());
            out.addProperty("count", count);
            return out;
        });
        router.post("/mod-stat/api/v1/query", r -> {
            JsonObject body = r.jsonObject();
            JsonArray ids = body != null && body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
            JsonArray records = new JsonArray();
            for (JsonElement e : badges(store).getAsJsonArray("modules")) {
                if (ids.size() == 0 || ids.contains(e.getAsJsonObject().get("moduleId"))) records.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("records", records);
            return out;
        });
        router.post("/stock-order-server/api/ipo-red-point/v1", r -> {
            if (store.currentUser(r) == null) return Reply.error(300101, "token invalid");
            JsonObject point = badges(store).getAsJsonObject("ipoRedPoint").deepCopy();
            point.addProperty("hasUnRead", point.get("count").getAsInt() + point.get("ecmSubCount").getAsInt() > 0);
            return point;
        });
    }

    private static JsonObject badges(Store store) {
        return store.object("shellBadges");
    }
}
