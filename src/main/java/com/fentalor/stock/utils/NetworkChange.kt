/*
 * Bus event pairing network availability with a NetworkCapabilities transport constant.
 */
package com.fentalor.stock.utils

data class NetworkChange(
    val isAvailable: Boolean,
    val networkType: Int
)
