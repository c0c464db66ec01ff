/*
 * Reads the device's connection state from ConnectivityManager's active network and the carrier
 * name from TelephonyManager. Each query looks up the active network afresh through activeNetwork,
 * so results reflect the moment of the call and no state is kept between calls. With no active
 * network, the connected, available and Wi-Fi checks return false, getNetworkType returns -1,
 * getNetType returns "none" and the text queries return an empty string.
 */
package com.yx.basic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity state of the device.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The service is fetched from the application context, so any Context passed in works; a
     * missing ConnectivityManager gives null, which every caller treats as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Android can report a network as available while it is not yet connected, so this can be true
     * when isNetworkConnected is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The ConnectivityManager type of the connected network, -1 with none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetType(Context context) {
        // Any connected type other than Wi-Fi, such as ethernet or bluetooth, is reported as
        // "mobile".
        switch (getNetworkType(context)) {
            case -1:
                return "none";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                return "mobile";
        }
    }

    public static String getApnName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Empty string when there is no active network or when it carries no extra info.
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when the service is missing or reports no operator name.
        return manager == null || manager.getNetworkOperatorName() == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getCarrierName(Context context) {
        return getOperatorName(context);
    }
}
