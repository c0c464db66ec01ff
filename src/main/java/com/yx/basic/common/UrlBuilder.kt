package com.yx.basic.common

/**
 * A web page path on the web center, e.g. "/webapp/market/generator.html?key=X".build().
 */
fun String.build(): String = UrlConfig.buildApiUrl(this)
