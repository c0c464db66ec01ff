/*
 * Hosts two MarginStockFragment pages, Hong Kong first and US second, in a ViewPager linked to a
 * tab strip. It opens on the tab chosen by the "key_market" extra. The fragments, the titles, the
 * fixed page count and the tab index chosen below all rely on that hk-then-us order.
 */
package com.fentalor.stock.module.quote.market.margin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.databinding.ActivityMarginStockBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity

class MarginStockActivity : BaseBindActivity<ActivityMarginStockBinding>() {

    val market: String by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }

    val fragments: List<Fragment> = listOf(
        MarginStockFragment.newInstance("hk"),
        MarginStockFragment.newInstance("us"),
    )
    val titles: List<String> = listOf(
        ResourceUtils.getString(com.fentalor.stock.R.string.hk_stock),
        ResourceUtils.getString(com.fentalor.stock.R.string.us_stock)
    )

    override fun initListeners() {
        super.initListeners()
        with(mViewBinding.titleBar) {
            setTitle(ResourceUtils.getString(com.fentalor.stock.R.string.margin_stock))
        }
        with(mViewBinding.viewPager) {
            // The fragment instances are created once with the activity, and the pager returns
            // them by position rather than building new ones.
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getPageTitle(position: Int): CharSequence {
                    return titles[position]
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    // Fixed at 2 to match the fragments and titles lists.
                    return 2
                }
            }
        }
        with(mViewBinding.stl) {
            // The pager is linked first so the tabs exist before one is selected.
            setViewPager(mViewBinding.viewPager)
        }
        with(mViewBinding.stl) {
            // Any market other than "hk", including the missing-extra default, is checked here,
            // and every non-"hk" value selects the US tab.
            currentTab = if (market == "hk") {
                0
            } else {
                1
            }
        }
    }

    companion object

}
