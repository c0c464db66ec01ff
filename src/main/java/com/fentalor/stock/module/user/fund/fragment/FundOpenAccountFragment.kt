package com.fentalor.stock.module.user.fund.fragment

import android.view.View
import com.fentalor.stock.module.web.CommonWebViewFragment
import com.yx.basic.common.UrlConfig

class FundOpenAccountFragment : CommonWebViewFragment() {
    override fun initUrl() {
        super.initUrl()
        // Set after super.initUrl, so this account-opening page replaces whatever URL the base
        // class sets.
        url = UrlConfig.buildApiUrl("/acct/open-account-hk/apply.html#/")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Hidden after the base has set up the title bar, even though isTitleBarEnabled returns true.
        this.titleBar.visibility = View.GONE
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }
}
