/*
 * Serves a fixed list of fragments to a pager: page count and pages come straight from the list,
 * and titles are just two strings chosen by position.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

class EconomicTabAdapter(fm: FragmentManager, private var fragments: List<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Position 0 gets the broker_buy_sell title and every other position, including any beyond 1,
     * gets broker_percent.
     */
    override fun getPageTitle(position: Int): String = if (position == 0) ResourceUtils.getString(R.string.broker_buy_sell) else ResourceUtils.getString(R.string.broker_percent)

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
