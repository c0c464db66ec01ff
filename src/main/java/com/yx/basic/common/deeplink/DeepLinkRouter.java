package com.yx.basic.common.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.model.Pair2;
import com.yx.basic.utils.log.AppLog;

public abstract class DeepLinkRouter {

    /**
     * Matches the exact, case-sensitive prefix; null returns false.
     */
    public boolean canHandle(String url) {
        return url != null && url.startsWith("fentaLor-goto://");
    }

    public Intent buildIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        GotoUrl gotoUrl = GotoUrl.parse(url);
        // The parsed path still holds the scheme, so the prefix test runs on the whole text before
        // '?'. A null or empty URL, a non-matching path, or an exception from createIntent all
        // give null.
        if (!TextUtils.isEmpty(gotoUrl.getPath()) && gotoUrl.getPath().startsWith(getScheme())) {
            try {
                return createIntent(context, gotoUrl);
            } catch (Exception e) {
                AppLog.exception("GotoNativeTools", e);
            }
        }

        return null;
    }

    public String getNativeRoute(String path, Pair2<String, String>... params) {
        StringBuilder sb = new StringBuilder("fentaLor-goto://" + path);

        if (params != null && params.length > 0) {
            sb.append("?");
            for(int i = 0; i < params.length; i++) {

                if (i > 0) {
                    sb.append("&");
                }

                sb.append(params[i].key);
                sb.append("=");
                sb.append(Uri.encode(params[i].value));

            }
        }

        return sb.toString();
    }

    protected abstract Intent createIntent(Context context, GotoUrl gotoUrl);

    public boolean navigate(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent != null) {
            // Starting from an activity needs no extra flag, while a non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags createIntent set, and a failing
            // startActivity is not caught.
            if (BaseApplication.getCurrentActivity() != null) {
                BaseApplication.getCurrentActivity().startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }

        return false;
    }

    /**
     * canHandle and getNativeRoute hard-code the prefix, so overriding this affects only
     * buildIntent.
     */
    public String getScheme() {
        return "fentaLor-goto://";
    }

    /**
     * Opens the screen of a goto URL; false when the URL has no screen.
     */
    public boolean canHandle(Context context, String url) {
        return navigate(context, url);
    }

    public boolean open(Context context, String url) {
        return navigate(context, url);
    }

    public boolean gotoNative(Context context, String url) {
        return navigate(context, url);
    }
}
