/*
 * Pages through a list of stocks, one StockDetailFragment per entry whose arguments carry its
 * market, code and list index, with a SpaceFragment for null entries. Both getItemPosition and
 * isViewFromObject rely on the index each fragment reports, and page views must be tagged with
 * that index under R.id.view_pager to be matched. The adapter keeps no saved state, and
 * destroyItem only logs after the base call.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.fentalor.stock.views.adapter.NoStorePageAdapter
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock

class StockToggleAdapter protected constructor(fm: FragmentManager, private val stocks: List<Stock?>) : NoStorePageAdapter(fm) {
    private var logTag: String? = null
    override fun getCount() = stocks.size

    override fun getItem(position: Int): Fragment {
        val stock = stocks[position]
        // Position is stored as KEY_INDEX so the fragment can later report where it belongs.
        return if (stock == null) SpaceFragment() else StockDetailFragment().also { fragment ->
            val bundle = Bundle()
            bundle.putString("KEY_MARKET", stock.market)
            bundle.putString("KEY_CODE", stock.code)
            bundle.putInt("KEY_INDEX", position)
            fragment.withArguments(bundle)
        }
    }

    /**
     * Pages keep the index their fragment reports; any other object, such as a SpaceFragment, is
     * rebuilt.
     */
    override fun getItemPosition(obj: Any): Int {
        return (obj as? StockDetailFragment)?.getInitialIndex() ?: PagerAdapter.POSITION_NONE
    }

    /**
     * Both the base check and an equal view_pager tag are needed, so a view without that tag never
     * matches.
     */
    override fun isViewFromObject(view: View, fragment: Any): Boolean {
        if (super.isViewFromObject(view, fragment) && fragment is StockDetailFragment) {
            val position = fragment.getInitialIndex()
            if (position == view.getTag(R.id.view_pager)) return true
        }
        return false
    }

    /**
     * With saveState returning null and restoreState doing nothing, pages are not brought back
     * from saved state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        AppLog.debug(logTag, "destroyItem")
    }
}
