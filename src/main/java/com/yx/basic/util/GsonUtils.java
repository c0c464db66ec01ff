package com.yx.basic.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's own JSON caches.
 */
public final class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static Gson getInstance() {
        return gson;
    }

    public static Gson getGson() {
        return gson;
    }
}
