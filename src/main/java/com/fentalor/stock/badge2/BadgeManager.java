package com.fentalor.stock.badge2;

import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;

/**
 * Named red dots (IPO, ECM, app update), each kept per user under its key followed by the user id.
 */
public class BadgeManager {

    private static final BadgeManager INSTANCE = new BadgeManager();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    private String keyOf(String badge) {
        return badge + SingleManager.getUserInfo().loadUid();
    }

    public void refreshBadge(String badge) {
        SharedPrefsHolder.getSharedPrefs().putBoolean(keyOf(badge), true);
    }

    public void clearBadge(String badge) {
        SharedPrefsHolder.getSharedPrefs().putBoolean(keyOf(badge), false);
    }

    public boolean hasBadge(String badge) {
        return SharedPrefsHolder.getSharedPrefs().getBoolean(keyOf(badge), false);
    }
}
