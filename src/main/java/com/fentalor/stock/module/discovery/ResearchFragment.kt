/*
 * Hosts a web page in a fragment with no title bar, pointing the inherited url at a fixed path
 * built by UrlConfig.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import com.fentalor.stock.module.web.CommonWebViewFragment
import com.yx.basic.common.UrlConfig

class ResearchFragment : CommonWebViewFragment() {
    override fun initData() {
        super.initData()
        // This is set after super.initData, so this address wins over any value the parent
        // assigned.
        url = UrlConfig.buildApiUrl("/smart/smart/smart-study.html#/")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.visibility = View.GONE
    }

    override fun isTitleBarEnabled(): Boolean {
        return false
    }
}
