// Stand-in for Tencent COS's SharePreferenceUtils (SDK not served): string values in the SDK's own SharedPreferences file.
package com.tencent.cos.xml.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private static SharePreferenceUtils instance;
    private final SharedPreferences prefs;

    private SharePreferenceUtils(Context context) {
        prefs = context.getSharedPreferences("cos_xml_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceUtils instance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public boolean updateValue(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }
}
