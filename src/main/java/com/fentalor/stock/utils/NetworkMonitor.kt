/*
 * Watches system connectivity and posts a NetworkChange on SingleManager's RxBus when a Wi-Fi or
 * cellular network becomes available. register and unregister both use one callback object, so
 * call them in pairs on the same instance. Android rejects unregistering a callback that is not
 * registered.
 */
package com.fentalor.stock.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.yx.basic.common.SingleManager

class NetworkMonitor(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Null capabilities post nothing. Wi-Fi is tested first, so a network with both
            // transports is reported as Wi-Fi. Other transports are never reported.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    SingleManager.getRxBus().post(NetworkChange(true, NetworkCapabilities.TRANSPORT_WIFI))
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    SingleManager.getRxBus().post(NetworkChange(true, NetworkCapabilities.TRANSPORT_CELLULAR))
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }
    }

    fun register() {
        // Uses the builder's default request, not one filtered by transport, so the Wi-Fi and
        // cellular choice is made in onAvailable.
        val request = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
