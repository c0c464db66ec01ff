/*
 * Pairs a required title with a required description string.
 */
package com.fentalor.stock.module.discovery

data class DiscoveryTitle(
    /*
 * 名称
 */
    val title: String,

    /*
     * 副标题
     */
    val desc : String,
)
