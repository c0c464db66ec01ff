/*
 * Shows the index futures web page at a fixed API path, drawn without status bar padding and with
 * refresh turned off.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.fentalor.stock.module.web.CommonWebViewFragment
import com.yx.basic.common.UrlConfig

class FuturesFragment : CommonWebViewFragment() {

    override fun initUrl() {
        super.initUrl()
        // Set after super.initUrl, so it replaces any url the base class assigned.
        url = UrlConfig.buildApiUrl("/hqzx/smart/index-futures.html")

    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun initWebView() {
        super.initWebView()
        setRefreshEnabled(false)
    }

}
