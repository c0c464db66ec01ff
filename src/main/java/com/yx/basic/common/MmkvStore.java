/*
 * Wraps the process-wide default MMKV instance. The spName value names the old SharedPreferences
 * file that is imported once, and it is passed to Safety for the encrypted entries. Because every
 * instance shares the default MMKV, plain keys from stores with different spName values share one
 * namespace; only the migration flag and the encrypted keys depend on spName. Getters fall back to
 * false, 0, 0L or "", and the numbered put/remove methods are what the unnumbered put methods
 * forward to.
 */
package com.yx.basic.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zaldavex.safety.Safety;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.AppLog;

public class MmkvStore {

    private final String spName;
    private final MMKV mmkv;

    public MmkvStore(String spName) {
        this.spName = spName;
        this.mmkv = MMKV.defaultMMKV();
        //迁移原SharedPreferences数据
        if (!mmkv.getBoolean("old_data_" + spName, false)) {
            AppLog.debug("MMKV", "\u8fc1\u79fbSharedPreferences\u6570\u636e");
            // The flag is written before the import, so a later construction with the same spName
            // skips migration even if this one stops during the import; after importing, the old
            // file is cleared.
            mmkv.putBoolean("old_data_" + spName, true);
            //迁移SharedPreferences数据
            SharedPreferences old = BaseApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(old);
            //清空旧的数据
            old.edit().clear().apply();
        }

    }

    public  boolean containsKey(String key) {
        return mmkv.contains(key);
    }

    public  boolean getBoolean(String key) {
        return mmkv.getBoolean(key, false);
    }

    public  boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }


    public  int getInt(String key) {
        return mmkv.getInt(key, 0);
    }

    public  int getIntOrDefault(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    public  long getLongOrDefault(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    public  Long getLongValue(String key) {
        return mmkv.getLong(key, 0L);
    }

    /**
     * Encrypted entries are stored under the encrypted key, so getSafeString finds a value only if
     * this returns the same text for the same key on each call.
     */
    public  String safeKey(String key) {
        return Safety.encrypt(BaseApplication.getInstance(), spName, key);
    }

    public  String getString(String key) {
        return mmkv.getString(key, "");
    }

    public  String getStringOrDefault(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    public  String getSafeString(String key) {
        return getSafeString(key, "");
    }

    /**
     * An empty or null value is returned without decrypting, so the default "" passes straight
     * through; any non-empty value is decrypted, including a non-empty defaultValue returned for a
     * missing key.
     */
    public  String getSafeString(String key, String defaultValue) {
        String value = mmkv.getString(safeKey(key), defaultValue);
        if (!TextUtils.isEmpty(value)) {
            return Safety.decrypt(BaseApplication.getInstance(), spName, value);
        } else {
            return value;
        }
    }

    /**
     * Removes the encrypted form of the key, so it matches entries written by putSafeString, not
     * those written by putString.
     */
    public  void remove2(String key) {
        mmkv.edit().remove(safeKey(key));
    }

    public  void putBoolean2(String key, boolean value) {
        mmkv.edit().putBoolean(key, value);
    }

    public  void putInt2(String key, int value) {
        mmkv.edit().putInt(key, value);
    }

    public  void putLong2(String key, Long value) {
        mmkv.edit().putLong(key, value);
    }

    public  void putString2(String key, String value) {
        mmkv.edit().putString(key, value);
    }

    public  void putSafeString(String key, String value) {
        mmkv.edit().putString(safeKey(key), Safety.encrypt(BaseApplication.getInstance(), spName, value));
    }

    public  boolean contains(String key) {
        return containsKey(key);
    }

    public  boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanOrDefault(key, defaultValue);
    }

    /** A switch stored under key, off when never set. */
    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public  int getInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public  long getLong(String key) {
        return getLongValue(key);
    }

    public  long getLong(String key, long defValue) {
        return getLongOrDefault(key, defValue);
    }

    public  String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public  void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public  void putInt(String key, int value) {
        putInt2(key, value);
    }

    public  void putLong(String key, long value) {
        putLong2(key, value);
    }

    public  void putString(String key, String value) {
        putString2(key, value);
    }

    public  Long getValue(String key) {
        return getLongValue(key);
    }
}
