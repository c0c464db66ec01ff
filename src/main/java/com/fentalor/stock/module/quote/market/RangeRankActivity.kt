/*
 * Shows market range-rank lists as pager tabs, one RangeRankFragment per market. The feature
 * strategy's isExpired result picks the tabs: true gives hk and us, false gives only hk. start
 * passes the market in the "key_market" extra. initListeners builds the adapter from the lazy
 * lists, links the tab strip and then selects the tab for that market.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTabPagerBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager

/**
 * 涨跌幅排行
 */
class RangeRankActivity : BaseBindActivity<ActivityTabPagerBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context, market: String) {
            context.startActivity(Intent(context, RangeRankActivity::class.java)
                .putExtra("key_market", market))
        }
    }

    /**
     * An absent extra falls back to "hk", which selects tab 0.
     */
    val market: String by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }
    /**
     * Position order must match titles (0 is hk, 1 is us); each list calls isExpired on its own,
     * so they agree only if both calls return the same value.
     */
    val fragments: List<Fragment> by lazy {
        val isExpired = SingleManager.getFeatureStrategy().isExpired()
        if (isExpired)
            listOf(
                RangeRankFragment.Factory.create(
                    "hk"
                ),
                RangeRankFragment.Factory.create(
                    "us"
                )
            )
        else
            listOf(
                RangeRankFragment.Factory.create(
                    "hk"
                ))
    }
    val titles: List<String> by lazy {
        val isExpired = SingleManager.getFeatureStrategy().isExpired()
        if (isExpired)
            listOf(
                ResourceUtils.getString(R.string.hk_stock),
                ResourceUtils.getString(R.string.us_stock)
            )
        else
            listOf(ResourceUtils.getString(R.string.hk_stock))
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.titleBar.setTitle(ResourceUtils.getString(R.string.range_roc))
        // With this behaviour only the visible page is resumed; the other pages are held at
        // STARTED.
        mViewBinding.viewPager.adapter = object  : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getCount(): Int {
                // The count comes from titles, so fragments must have at least as many entries.
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): String {
                return titles[position]
            }
        }
        // Keeps every page in memory; with two tabs the limit is 2.
        mViewBinding.viewPager.offscreenPageLimit = titles.size
        mViewBinding.stl.setViewPager(mViewBinding.viewPager)
        // "us" selects index 1; any other value selects 0.
        mViewBinding.stl.currentTab = when(market){
            "us" -> 1
            else -> 0
        }
    }
}
