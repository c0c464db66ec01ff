/*
 * Shows the user's stock-pick records in a tabbed pager, with one page per market filter: all, hk,
 * us and hs. It opens on the tab matching the market passed at launch. The launcher writes the
 * market into an intent extra, and the lazy market property reads it back. initListeners then
 * binds the pager to the fragments and titles lists and selects the tab.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTabPagerBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity

class MyStockPickActivity : BaseBindActivity<ActivityTabPagerBinding>() {
    /**
     * Created when the activity is constructed; index 0 (null market) pairs with the "all" title,
     * and both lists must keep the same order.
     */
    val fragments = listOf(
        MyStockPickFragment.FACTORY.newInstance(null),
        MyStockPickFragment.FACTORY.newInstance("hk"),
        MyStockPickFragment.FACTORY.newInstance("us"),
        MyStockPickFragment.FACTORY.newInstance("hs")
    )
    val titles = listOf(
        ResourceUtils.getString(R.string.all),
        ResourceUtils.getString(R.string.hk_stock),
        ResourceUtils.getString(R.string.us_stock),
        ResourceUtils.getString(R.string.hs_stock)
    )

    companion object Launcher {
        fun start(context: Context, market: String) {
            val intent = Intent(context, MyStockPickActivity::class.java)
                .putExtra("key_market", market)
            context.startActivity(intent)
        }
    }

    /**
     * Falls back to hk when the extra is absent, which opens tab 1.
     */
    val market by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.titleBar.setTitle(ResourceUtils.getString(R.string.stock_picker_my_records))
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewBinding.viewPager.offscreenPageLimit = fragments.size
        mViewBinding.viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): MyStockPickFragment {
                return fragments.get(position)
            }

            override fun getPageTitle(position: Int): String {
                return titles[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // Attached after the adapter is set, so the strip binds to a pager that already has its
        // pages and titles.
        mViewBinding.stl.setViewPager(mViewBinding.viewPager)
        // Tab index follows the order of the fragments list; unknown markets show "all"
        mViewBinding.stl.currentTab = when (market) {
            "hk" -> 1
            "us" -> 2
            "hs" -> 3
            else -> 0
        }
    }
}
