/*
 * Helpers the web-cache interceptors use to read the cache switch and to map a request URI onto a
 * file under the cache root.
 */
package com.yx.basic.common.webcache;

import android.net.Uri;
import android.text.TextUtils;

import com.yx.basic.common.webcache.state.CacheGate;
import com.yx.basic.util.SharedPrefsHolder;

import java.io.File;

public class LocalResourceUtils {

    public static boolean isStatusOff(String url) {
        // The url argument is ignored; a missing preference reads as 0, so an unset status counts
        // as off.
        return getStatus() == 0;
    }

    public static int getStatus() {
        return SharedPrefsHolder.getSharedPrefs().getInt("key_ratels_status", 0);
    }

    public static boolean isBlocked(String url) {
        return CacheGate.getInstance().isBlocked();
    }

    public static boolean isLocalFileExists(Uri uri) {
        String file = getLocalPath(uri);
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File existed = new File(file);
        return existed.isFile();
    }

    public static String getLocalPath(Uri uri) {
        String path = uri.getPath();
        // Rejects any path with a .. segment; for example /js/app.js maps to rootDir + /js/app.js,
        // while /js/../x.js gives an empty string.
        if (TextUtils.isEmpty(path) || hasParentSegment(path)) {
            return "";
        }
        return CacheConstants.rootDir + path;
    }

    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
