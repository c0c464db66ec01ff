// Stand-in for the broker's backend: maps method + path to a handler and wraps what the handler
// returns in the app's BaseResponse envelope {"code":0,"msg":"success","data":...}.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    public interface Handler {
        /** Returns the envelope's data (any object Gson can write, or null), or a {@link Reply}. */
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean prefix;
        final Handler handler;

        Route(String method, String path, boolean prefix, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.prefix = prefix;
            this.handler = handler;
        }

        boolean matches(String method, String[] parts, Map<String, String> params) {
            if (!this.method.equals("*") && !this.method.equals(method)) return false;
            if (prefix ? parts.length < segments.length : parts.length != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Route> patterns = new ArrayList<>();
    private final Object lock;
    private final boolean verbose = Boolean.getBoolean("standin.verbose");

    Router(Object lock) {
        this.lock = lock;
    }

    /** Collapses repeated slashes and drops a trailing one, as the app declares some paths so. */
    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        route("PUT", path, handler);
    }

    public void delete(String path, Handler handler) {
        route("DELETE", path, handler);
    }

    /** method "*" takes any method; a path segment "{name}" matches one segment (Request.pathParam). */
    public void route(String method, String path, Handler handler) {
        String p = normalize(path);
        if (p.contains("{")) {
            patterns.add(new Route(method, p, false, handler));
        } else {
            exact.put(method + " " + p, handler);
        }
    }

    /** Any method, any path under pathPrefix (e.g. "/webapp"). */
    public void prefix(String pathPrefix, Handler handler) {
        patterns.add(new Route("*", normalize(pathPrefix), true, handler));
    }

    Handler find(Request request) {
        Handler h = exact.get(request.method + " " + request.path);
        if (h == null) h = exact.get("* " + request.path);
        if (h != null) return h;
        String[] parts = request.path.split("/");
        for (Route r : patterns) {
            Map<String, String> params = new HashMap<>();
            if (r.matches(request.method, parts, params)) {
                request.pathParams.putAll(params);
                return r.handler;
            }
        }
        return null;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), normalize(exchange.getRequestURI().getPath()),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            request.raw = raw;
            Handler handler = find(request);
            Object result;
            if (handler == null) {
                System.err.println("[standin] no stand-in for " + request);
                result = Reply.status(404, "no stand-in for " + request);
            } else {
                if (verbose) System.err.println("[standin] " + request + " " + body);
                try {
                    synchronized (lock) {
                        result = handler.handle(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = Reply.status(500, String.valueOf(e));
                }
            }
            Reply reply = result instanceof Reply ? (Reply) result : Reply.envelope(0, "success", result);
            String contentType = reply.contentType;
            String text = reply.body;
            if (text == null && reply.bytes == null) {
                contentType = "application/json; charset=utf-8";
                text = GSON.toJson(envelope(reply.code, reply.msg, reply.data));
            }
            byte[] bytes = reply.bytes != null ? reply.bytes : text.getBytes(StandardCharsets.UTF_8);
            if (reply.eTag != null) exchange.getResponseHeaders().set("ETag", reply.eTag);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }
}
