/*
 * Serves a fixed fragment array to a FragmentPagerAdapter, returning the array's own instances and
 * using its length as the page count.
 */
package com.fentalor.stock.module.quote.warrant

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.yx.basic.base.BaseFragment

class WarrantFragAdapter(fm: FragmentManager, private var fragments: Array<BaseFragment>) :
    FragmentPagerAdapter(fm) {

    /**
     * Returns the array's own instances. position must be below getCount().
     */
    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
