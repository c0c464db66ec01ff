/*
 * Holds one required title string for a discovery tip.
 */
package com.fentalor.stock.module.discovery

data class DiscoveryTip(
    /*
 * 提示标题
 */
    val title: String
)
