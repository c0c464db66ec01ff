/*
 * Turns a list of StockChildTab entries, each carrying an integer type code and an enabled flag,
 * into pager pages for one stock. getItem builds a fragment from the code, getPageTitle picks a
 * string from the same code and from the stock's market and type1, and getItemId encodes the code
 * and its enabled state. After tabs is replaced and the pager is told of the change,
 * getItemPosition maps each live fragment back to its new tab index or drops it. findFragmentAt
 * rebuilds the tag FragmentPagerAdapter gives its fragments to fetch an existing page from the
 * fragment manager.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.fentalor.stock.R
import com.fentalor.stock.module.option.fragment.OptionChainContainerFragment
import com.fentalor.stock.module.quote.stockquote.ETFRankFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.AProfileFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.AnalyzeFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.ConstituentFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.EtfProfileFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.FinanceFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.FuturesFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.InlineProfileFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.NewsFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.NoticeFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.OptionAnalyzeFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.PlateConstituentFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.ProfileFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockQuoteGreyFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.WarrantProfileFragment
import com.fentalor.stock.module.quote.warrant.WarrantFragment
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.Stock

class StockTabAdapter(
    private val fragmentManager: FragmentManager,
    var tabs: List<StockChildTab>,
    private val stock: Stock,
    private val bundle: Bundle?,
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Fragment classes are mapped back to their type code and then to that code's index in the
     * current tabs, so a page survives a tab reorder by moving. SpaceFragment and any other class
     * hit the else branch and are always rebuilt.
     */
    override fun getItemPosition(fragment: Any): Int {
        // Built once per call, so indexes reflect tabs as it is at the moment of the call.
        val types = tabs.map { it.type }
        val type = when (fragment) {
            is NewsFragment -> types.indexOf(100)
            is NoticeFragment -> types.indexOf(200)
            is AnalyzeFragment -> types.indexOf(700)
            is FinanceFragment -> types.indexOf(300)
            is ProfileFragment -> types.indexOf(400)
            is AProfileFragment -> types.indexOf(401)
            is WarrantProfileFragment -> types.indexOf(500)
            is InlineProfileFragment -> types.indexOf(501)
            is EtfProfileFragment -> types.indexOf(503)
            is PlateConstituentFragment -> types.indexOf(600)
            is ConstituentFragment -> types.indexOf(601)
            is ETFRankFragment -> types.indexOf(1100)
            is StockQuoteGreyFragment -> findStockQuoteIndex(types)
            is OptionChainContainerFragment -> types.indexOf(900)
            is WarrantFragment -> types.indexOf(504)
            is OptionAnalyzeFragment -> types.indexOf(10001)
            is FuturesFragment -> types.indexOf(1201)
            else -> return PagerAdapter.POSITION_NONE
        }
        // Example: tabs types [800, 100, 300] with the 100 tab enabled gives a NewsFragment
        // position 1; if 100 is absent or disabled, POSITION_NONE makes the pager destroy it and
        // call getItem again.
        return if (type >= 0 && tabs[type].enabled) type else PagerAdapter.POSITION_NONE
    }

    // First quote tab present, checked in the order 800, 801, 802
    private fun findStockQuoteIndex(types: List<Int>): Int {
        // Example: types [100, 802, 801] has no 800, so 801 wins at index 2 even though 802 sits
        // earlier at index 1.
        var index = types.indexOf(800)
        if (index < 0) {
            index = types.indexOf(801)
        }
        return if (index >= 0) index
        else types.indexOf(802)
    }

    override fun getCount(): Int = tabs.size

    /**
     * A disabled tab always gets a placeholder SpaceFragment, whatever its code; codes without a
     * branch, 1200 among them, fall back to NewsFragment.
     */
    override fun getItem(position: Int): Fragment {
        if (!tabs[position].enabled) return SpaceFragment()
        // Fragment for each tab type code
        return when (tabs[position].type) {
            100 -> NewsFragment()
            200 -> NoticeFragment()
            700 -> AnalyzeFragment()
            300 -> FinanceFragment()
            400 -> ProfileFragment()
            401 -> AProfileFragment()
            503 -> EtfProfileFragment()
            500 -> WarrantProfileFragment()
            504 -> WarrantFragment()
            // Only this tab receives the bundle passed to the adapter, which may be null.
            900 -> OptionChainContainerFragment.Factory.newInstance(
                false,
                0,
                bundle,
            )
            501 -> InlineProfileFragment()
            600 -> PlateConstituentFragment()
            1100 -> ETFRankFragment()
            601 -> ConstituentFragment()
            // All three quote codes share one fragment class and differ only in greyType: default,
            // 1 and 2.
            800 -> StockQuoteGreyFragment.factory.newInstance()
            801 -> StockQuoteGreyFragment.factory.newInstance(greyType = 1)
            802 -> StockQuoteGreyFragment.factory.newInstance(greyType = 2)
            10001 -> OptionAnalyzeFragment()
            1201 -> FuturesFragment()
            else -> NewsFragment()
        }
    }

    /**
     * Returns -1 when no tab has the code; disabled tabs still count, so the index may point at a
     * SpaceFragment page.
     */
    fun findTabPosition(tabType: Int): Int {
        return tabs.indexOfFirst { it.type == tabType }
    }

    /**
     * Profile-like codes share one brief title, and codes 700 and 10001 share the analysis title;
     * any code not listed yields an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (tabs[position].type) {
            400,
            401,
            500,
            501,
            503,
            -> {
                ResourceUtils.getString(R.string.stock_brief)
            }
            10001 -> ResourceUtils.getString(R.string.stock_detail_analysis)
            100 -> ResourceUtils.getString(R.string.quote_tab_news)
            200 -> ResourceUtils.getString(R.string.stock_anouncement)
            300 -> ResourceUtils.getString(R.string.quote_tab_finance)
            700 -> ResourceUtils.getString(R.string.stock_detail_analysis)
            // A US stock option gets the option-chain title, every other stock the US-option
            // filter title.
            900 -> ResourceUtils.getString(
                if (stock.isUSStockOpt()) R.string.option_chain_tab else R.string.filter_us_option,
            )
            601, 600 ->
                ResourceUtils.getString(R.string.stock_tab_constituents)
            504 ->
                ResourceUtils.getString(R.string.warrant)
            1100 ->
                ResourceUtils.getString(R.string.etf_all_fund)

            // The price-analysis title is used for HK or US stocks with type1 1 and for US stock
            // options; all others get the plain price title.
            800, 801, 802 -> {
                if ((stock.isHKStock() && stock.type1 == 1) ||
                    (stock.isUSStockOpt()) ||
                    (stock.isUSStock() && stock.type1 == 1)
                ) {
                    ResourceUtils.getString(R.string.quote_price_analysis)
                } else {
                    ResourceUtils.getString(R.string.quote_price)
                }
            }

            1200 -> {
                ResourceUtils.getString(R.string.course)
            }

            1201 -> {
                ResourceUtils.getString(R.string.futures)
            }

            else -> ""
        }
    }

    /**
     * Positions outside tabs return null before getItemId is called, so tabs[position] never goes
     * out of range here; the result is also null if the pager has not yet created that page.
     */
    private fun findFragmentAt(viewId: Int, position: Int): Fragment? =
        if (position < 0 || position >= tabs.size) null else
            fragmentManager.findFragmentByTag(makeFragmentName(viewId, getItemId(position)))

    /**
     * Mirrors the tag FragmentPagerAdapter gives fragments it adds, built from the container view
     * id and the item id.
     */
    private fun makeFragmentName(viewId: Int, id: Long): String = "android:switcher:$viewId:$id"

    /**
     * Example: type 300 gives id 300 when enabled and -300 when disabled, so toggling a tab
     * changes its tag and the base adapter cannot reuse the fragment cached under the old one.
     */
    override fun getItemId(position: Int): Long = tabs[position].run {
        if (enabled) type.toLong() else -type.toLong()
    }

    /**
     * Looks only at position 0 and returns null when that page is missing or is not a
     * StockQuoteGreyFragment.
     */
    fun getStockQuoteFragment(viewId: Int) =
        findFragmentAt(viewId, 0).takeIf { it is StockQuoteGreyFragment } as? StockQuoteGreyFragment
}
