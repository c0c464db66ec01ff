/*
 * Hosts the market's rank lists as tabs in a ViewPager with a sliding tab strip. initData fills
 * fragments and titles as parallel lists, and TypeAdapter reads both by the same index, so every
 * insert must touch both lists at the same position. initView then wires the adapter, which serves
 * the instances built in initData rather than creating new ones, and the tab strip follows the
 * pager.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.base.BaseFragment

class RankIndexContainerFragment : BaseFragment() {
    val fragments = ArrayList<RankFragment<*>>()
    val titles = ArrayList<String>()

    private var market = "hs"
    private var north = true

    private var tabLayout: YxSlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    inner class TypeAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): RankFragment<*> = fragments[position]
        override fun getPageTitle(position: Int): String = titles[position]
        override fun getCount() = fragments.size
    }

    private fun setupPager() {
        // The pager uses childFragmentManager, so this fragment owns the pages.
        viewPager?.adapter = TypeAdapter(childFragmentManager)
        tabLayout?.setViewPager(viewPager)
    }

    override fun initData() {
        super.initData()
        market = arguments?.getString("market", "hs") ?: "hs"
        north = arguments?.getBoolean("isNorth", true) ?: true

        fragments.add(RankByFlowsFragment.create(market, north))
        fragments.add(RankByRocFragment.newInstance(market, north))
        fragments.add(RankByTurnOverFragment.create(market, north))


        titles.add(ResourceUtils.getStringFrom(mActivity, R.string.net_capital_flow))
        titles.add(ResourceUtils.getStringFrom(mActivity, R.string.top_gainers))
        titles.add(ResourceUtils.getStringFrom(mActivity, R.string.top_trade_amount))
        // For north the tab order becomes flows, ETF, gainers, turnover and upper-limit warning,
        // five tabs instead of three; the ETF tab goes in at index 1 of both lists so titles stay
        // aligned with fragments.
        if (north){
            fragments.add(1, CNETFRankFragment.newInstance(market, north))
            titles.add(1, ResourceUtils.getString(R.string.etf_all))
            fragments.add(UpperLimitWarnFragment.newInstance(market))
            titles.add(ResourceUtils.getStringFrom(mActivity, R.string.index_upper_limit_warn))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager);
        setupPager()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_index_container
    }

    companion object FACTORY {
        /**
         * initData reads these arguments back with the same keys, and missing keys fall back to
         * "hs" and true.
         */
        fun create(market: String, isNorth: Boolean): RankIndexContainerFragment {
            val f = RankIndexContainerFragment()
            val b = Bundle()
            b.putString("market", market)
            b.putBoolean("isNorth", isNorth)
            f.arguments = b
            return f
        }
    }
}
