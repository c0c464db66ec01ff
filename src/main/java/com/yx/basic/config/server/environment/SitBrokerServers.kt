/*
 * Supplies this environment's host base URLs to ServerEnvironment through fixed strings. The
 * public and internal web center getters return the same host, and all the hosts share one parent
 * domain.
 */
package com.yx.basic.config.server.environment

internal object SitBrokerServers : ServerEnvironment() {
    override fun getWebCenter(): String {
        return "https://m-broker-sit.trade-two.example"
    }

    override fun getJyCenter(): String {
        return "https://jy-broker-sit.trade-two.example"
    }

    override fun getJyCenterInner(): String {
        return "https://jy-sit.trade-two.example"
    }

    override fun getQuoteInfoCenter(): String {
        return "https://hz-uat.trade-two.example"
    }

    override fun getWebCenterInner(): String {
        return "https://m-broker-sit.trade-two.example"
    }

    override fun getWjCenter(): String {
        return "https://wj-sit.trade-two.example"
    }

}
