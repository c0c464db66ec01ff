/*
 * Supplies this environment's host base URLs to ServerEnvironment through fixed strings. The
 * public and internal web center getters return the same host, and all the hosts share one parent
 * domain.
 */
package com.yx.basic.config.server.environment

internal object SitHkServers : ServerEnvironment() {
    override fun getWebCenter(): String {
        return "https://m-broker-sit.trade-one.example"
    }

    override fun getJyCenter(): String {
        return "https://jy-broker-sit.trade-one.example"
    }

    override fun getJyCenterInner(): String {
        return "https://jy-sit.trade-one.example"
    }

    override fun getQuoteInfoCenter(): String {
        return "https://hz.trade-one.example"
    }

    override fun getWebCenterInner(): String {
        return "https://m-broker-sit.trade-one.example"
    }

    override fun getWjCenter(): String {
        return "https://wj-sit.trade-one.example"
    }
}
