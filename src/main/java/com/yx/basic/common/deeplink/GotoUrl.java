/*
 * Splits a URL at its first '?' into a path and a map of URL-decoded query parameters.
 */
package com.yx.basic.common.deeplink;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GotoUrl {

    private String url;
    private String path;
    private Map<String, String> params;

    private GotoUrl(String url) {
        this.url = url;

        String[] paths = url.split("\\?", 2);
        this.path = paths[0];

        String query = paths.length > 1 ? paths[1] : null;

        if (!TextUtils.isEmpty(query)) {
            // Anything after '#' is dropped.
            String[] properties = query.split("#")[0].split("&");
            this.params = new HashMap<>();
            try {
                for (String s : properties) {
                    String[] items = s.split("=");
                    // Pairs such as "k", "k=" or "k=a=b" are skipped, and for a repeated key the
                    // last value wins.
                    if (items.length == 2) {
                        this.params.put(items[0], URLDecoder.decode(items[1], "utf-8"));
                    }
                }
            } catch (Throwable e) {
                e.toString();
            }
        }
    }

    public static GotoUrl parse(String url) {
        return new GotoUrl(url);
    }

    public String getPath() {
        return this.path;
    }

    public String getParam(String key) {
        if (this.params != null) {
            return this.params.get(key);
        }

        return null;
    }

    /**
     * The scheme and path, e.g. "fentaLor-goto://stock_quote".
     */
    public String getCommand() {
        return this.path;
    }
}
