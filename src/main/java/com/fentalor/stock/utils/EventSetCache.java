/*
 * Collects event and sub-event code pairs in a synchronized set of strings; the thirtieth distinct
 * key empties the whole set, so at most 29 keys remain after any call.
 */
package com.fentalor.stock.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

// 缓存事件
public class EventSetCache {
    private Set<String> entries = new HashSet<>();

    public synchronized void addEvent(String eventCode, String subCode) {
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        if (TextUtils.isEmpty(subCode)) {
            // A missing sub code is stored as "undefined", so ("a", null) and ("a", "") both give
            // "a:undefined"; duplicates do not grow the set.
            entries.add(eventCode + ":undefined");
        } else {
            entries.add(eventCode + ":" + subCode);
        }

        if (entries.size() >= 30) {
            clearEvents();
        }
    }

    public synchronized void clearEvents() {
        if (entries.isEmpty()) {
            return;
        }

        entries.clear();
    }

}
