/*
 * Serves fixed arrays of fragments and titles to a fragment pager by position. The page count
 * comes from the fragments array, so the titles array must be at least as long or getPageTitle
 * goes out of bounds.
 */
package com.fentalor.stock.module.quote.market.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TrendSignalPagerAdapter(fm: FragmentManager, private val fragments: Array<Fragment>, private val titles: Array<String>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
