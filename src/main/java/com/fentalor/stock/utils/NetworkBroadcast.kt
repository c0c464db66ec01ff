/*
 * Receiver for the connectivity-change broadcast. It reports the active network on the app's RxBus
 * as a NetworkChange holding a connected flag and a ConnectivityManager type. On API 23 and above
 * it reads the active network's capabilities and always posts connected as true. Below 23 it uses
 * the active NetworkInfo and its isConnected flag. When there is no active network, or its
 * transport is neither Wi-Fi nor cellular, no event is posted.
 */
package com.fentalor.stock.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yx.basic.common.SingleManager

class NetworkBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Other actions, and a null intent, are ignored.
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For SDK 23 and higher
                val network = connectivityManager.activeNetwork
                network?.let {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network)
                    networkCapabilities?.let {
                        // Wi-Fi is checked first, so a network that reports both transports posts
                        // TYPE_WIFI only.
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            SingleManager.getRxBus().post(
                                NetworkChange(
                                    true,
                                    ConnectivityManager.TYPE_WIFI
                                )
                            )
                        } else if (networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_CELLULAR
                            )
                        ) {
                            SingleManager.getRxBus().post(
                                NetworkChange(
                                    true,
                                    ConnectivityManager.TYPE_MOBILE
                                )
                            )
                        }
                    }
                }
            } else {
                // Below SDK 23
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // A null activeNetworkInfo, as when there is no default network, posts nothing.
                activeNetworkInfo?.let {
                    // In this branch connected comes from isConnected, so it can be false.
                    if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        SingleManager.getRxBus().post(
                            NetworkChange(
                                activeNetworkInfo.isConnected,
                                ConnectivityManager.TYPE_WIFI
                            )
                        )
                    } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                        SingleManager.getRxBus().post(
                            NetworkChange(
                                activeNetworkInfo.isConnected,
                                ConnectivityManager.TYPE_MOBILE
                            )
                        )
                    }
                }
            }
        }
    }


}
