/*
 * Supplies the tick and deal fragments to the view pager. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment reaches the resumed state.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils

class TickDealAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(i: Int) = fragments[i]

    /**
     * Titles depend only on position, so a one-page list still titles page 0 as tick detail.
     */
    override fun getPageTitle(position: Int): String {
        return if (position == 0) ResUtils.getString(R.string.tick_detail)
         else ResUtils.getString(R.string.deal_statics)
    }
}
