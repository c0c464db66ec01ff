/*
 * Declares the host URLs every environment object must supply and turns them into a GlobalSetting.
 * createGlobalSetting wraps each getter's result in a UrlBean, collects them into ServerUrls, and
 * adds a fixed list of two TCP endpoints.
 */
package com.yx.basic.config.server.environment

import com.yx.basic.model.setting.api.entity.GlobalSetting

sealed class ServerEnvironment {
    /** 对外域名 */
    abstract fun getWebCenter(): String

    /** 内部域名 */
    abstract fun getJyCenter(): String

    /** 内部交易域名 */
    abstract fun getJyCenterInner(): String

    /**
     * 内部主推，历史行情域名
     *
     */
    abstract fun getQuoteInfoCenter(): String

    /**
     * 内部公告域名
     *
     */
    abstract fun getWebCenterInner(): String

    /**
     * 内部问卷域名
     *
     */
    abstract fun getWjCenter(): String

    /**
     * create global setting
     *
     */
    fun createGlobalSetting(): GlobalSetting {
        // Each call builds a new GlobalSetting, so separate callers never share one object.
        val globalSetting = GlobalSetting()
        val serverUrls = GlobalSetting.ServerUrls()
        serverUrls.setJyCenterInner(GlobalSetting.UrlBean(getJyCenterInner()))
        serverUrls.setJyCenter(GlobalSetting.UrlBean(getJyCenter()))
        serverUrls.setQuoteInfoCenter(GlobalSetting.UrlBean(getQuoteInfoCenter()))
        serverUrls.setWjCenter(GlobalSetting.UrlBean(getWjCenter()))
        serverUrls.setWebCenterInner(GlobalSetting.UrlBean(getWebCenterInner()))
        serverUrls.setWebCenter(GlobalSetting.UrlBean(getWebCenter()))
        globalSetting.setServerUrls(serverUrls)

        // The TCP endpoint list is built here rather than by an overridden getter, so every
        // subclass gets the same two addresses in the same order.
        val ipUrls = arrayListOf<GlobalSetting.IpBean>().apply {
            add(GlobalSetting.IpBean().apply {
                ip = "203.0.113.16:36000"
            })
            add(GlobalSetting.IpBean().apply {
                ip = "203.0.113.105:36000"
            })
        }
        globalSetting.tcpConnectIps = ipUrls
        return globalSetting
    }
}
