/*
 * Supplies this environment's host base URLs to ServerEnvironment. Each getter returns a fixed
 * string, and the public and internal web center getters return the same host.
 */
package com.yx.basic.config.server.environment

internal object PartnerServers : ServerEnvironment() {
    override fun getWebCenter(): String {
        return "https://m-partner.trade-one.example"
    }

    override fun getJyCenter(): String {
        return "https://jy-partner.trade-two.example"
    }

    override fun getJyCenterInner(): String {
        return "https://jy.trade-two.example"
    }

    override fun getQuoteInfoCenter(): String {
        return "https://hz.trade-two.example"
    }

    override fun getWebCenterInner(): String {
        return "https://m-partner.trade-one.example"
    }

    override fun getWjCenter(): String {
        return "https://wj.trade-two.example"
    }

}
