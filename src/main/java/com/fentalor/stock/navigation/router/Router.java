package com.fentalor.stock.navigation.router;

import android.content.Context;

import com.yx.basic.common.SingleManager;

/**
 * Opens the screen of an in-app goto URL through the app's router (GotoUriResolver).
 */
public final class Router {

    private Router() {
    }

    public static boolean open(Context context, String url) {
        return SingleManager.getGotoNativeTools().navigate(context, url);
    }
}
