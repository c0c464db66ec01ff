// Stand-in for the broker's backend: one HTTP request as the app sends it (query, JSON or form
// body, headers such as X-Uid, X-Lang, Authorization).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final String body;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    final Map<String, String> pathParams = new HashMap<>();
    /** The body as sent (for binary bodies such as multipart uploads). */
    byte[] raw = new byte[0];
    private JsonElement json;

    public Request(String method, String path, String rawQuery, Map<String, List<String>> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = parseForm(rawQuery);
        this.headers = headers;
        this.body = body == null ? "" : body;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public String query(String name) {
        return query.get(name);
    }

    public Map<String, String> queryMap() {
        return query;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** Header value, case-insensitive; null when absent. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The app's user token (Authorization header), or null. */
    public String token() {
        String t = header("Authorization");
        return t == null || t.isEmpty() ? null : t;
    }

    /** Language code of X-Lang: 1 simplified, 2 traditional, 3 English (default 1). */
    public int lang() {
        try {
            return Integer.parseInt(header("X-Lang"));
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The body as JSON; a form-encoded body becomes an object of strings, an empty body {}, a body
     * that isn't JSON a string.
     */
    public JsonElement json() {
        if (json == null) {
            String ct = header("Content-Type");
            if (body.isBlank()) {
                json = new JsonObject();
            } else if (ct != null && ct.contains("x-www-form-urlencoded")) {
                JsonObject o = new JsonObject();
                parseForm(body).forEach(o::addProperty);
                json = o;
            } else {
                try {
                    json = JsonParser.parseString(body);
                } catch (JsonParseException e) {
                    json = new JsonPrimitive(body);
                }
            }
        }
        return json;
    }

    public JsonObject jsonObject() {
        JsonElement j = json();
        return j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the query, else from the body object; null when neither has it. */
    public String param(String name) {
        String v = query.get(name);
        if (v != null) return v;
        JsonElement e = jsonObject().get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public long paramLong(String name, long def) {
        try {
            return Long.parseLong(param(name));
        } catch (Exception e) {
            return def;
        }
    }

    public int paramInt(String name, int def) {
        return (int) paramLong(name, def);
    }

    @Override
    public String toString() {
        return method + " " + path;
    }
}
