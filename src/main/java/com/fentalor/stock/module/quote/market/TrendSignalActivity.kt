/*
 * Hosts two TrendSignalListFragment pages, warrant first and CBBC second, in a ViewPager linked to
 * a tab strip. Both pages receive the same optional stockId from the intent. The Type extra
 * chooses the tab shown first.
 */
package com.fentalor.stock.module.quote.market

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTrendSignalListBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity

class TrendSignalActivity : BaseBindActivity<ActivityTrendSignalListBinding>() {

    private val signalType: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("Type") ?: TYPE_CBBC
    }
    private val stockId: String? by lazy {
        intent.getStringExtra("stockId")
    }
    override fun initListeners() {
        super.initListeners()
        mViewBinding.viewPager
            .setAdapter(
                object :
                    FragmentPagerAdapter(supportFragmentManager) {
                    // The fragments are created once, together with the adapter. Titles follow the
                    // same order, so position 0 is warrant and position 1 is CBBC.
                    private val fragments =
                        arrayOf(
                            TrendSignalListFragment.newInstance(TYPE_WARRANT, stockId),
                            TrendSignalListFragment.newInstance(TYPE_CBBC, stockId)
                        )
                    private val titles =
                        arrayOf(ResourceUtils.getString(R.string.market_warrant), ResourceUtils.getString(R.string.cbbc))

                    override fun getCount() = fragments.size

                    override fun getItem(position: Int): Fragment = fragments[position]

                    override fun getPageTitle(position: Int): CharSequence = titles[position]
                })
        mViewBinding.tabLayout
            .setViewPager(mViewBinding.viewPager)
        // Any type other than TYPE_WARRANT, including a missing extra, opens the CBBC tab.
        val position = if (signalType == TYPE_WARRANT) 0 else 1
        mViewBinding.tabLayout.setCurrentTab(position)
    }

    companion object
}
