/*
 * Shows US pre-market and after-hours rankings as two fragment pages in a view pager, with a tab
 * strip linked to the pager. The tab titles sit in a mutable list, so a caller can use updateTitle
 * to add a value in parentheses to a tab and redraw the strip. The static canEnter check runs
 * before entry and returns true only for logged-in users with a US level of 2 or higher.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTabPagerBinding
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager

class PreAfterStockActivity : BaseBindActivity<ActivityTabPagerBinding>() {

    /**
     * Both fragments are created once, when the activity is constructed, and each gets the market
     * "us" plus its own code.
     */
    val pages: List<Fragment> = listOf(
        PreAfterStockFragment.factory.newInstance("us", "USPRE_ALL"),
        PreAfterStockFragment.factory.newInstance("us", "USAFT_ALL")
    )

    val titles: MutableList<String> = mutableListOf(
        ResourceUtils.getString(R.string.before_plate), ResourceUtils.getString(R.string.after_plate)
    )

    private val market: String by lazy {
        intent.getStringExtra("key_market") ?: "us"
    }

    override fun initViews() {
        super.initViews()
        mViewBinding.titleBar.setTitle(ResourceUtils.getString(R.string.pre_after_rank))
        mViewBinding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int) = titles[position]
            override fun getItem(position: Int) = pages[position]
            // The count is fixed at 2, which matches the sizes of pages and titles; if either list
            // grows or shrinks, this must change too.
            override fun getCount() = 2
        }
        // This runs after the adapter is set, so the strip can read the page count and titles from
        // it.
        mViewBinding.stl.setViewPager(mViewBinding.viewPager)
        mViewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * An index outside the titles list is ignored. Index 0 gets the pre-market label and any other
     * valid index gets the after-hours label. Each title is rebuilt from the base string, so
     * calling updateTitle with "12" twice still gives label "(12)" and not nested parentheses.
     */
    fun updateTitle(title: String, index: Int) {
        if (index >= 0 && index < titles.size) {
            if (index == 0) {
                titles[index] = String.format(
                    "%s(%s)",
                    ResourceUtils.getString(R.string.before_plate), title
                )
            } else {
                titles[index] = String.format(
                    "%s(%s)",
                    ResourceUtils.getString(R.string.after_plate), title
                )
            }
            // The strip keeps its own copy of the titles, so it must be told to read getPageTitle
            // again.
            mViewBinding.stl?.notifyDataSetChanged()
        }
    }

    companion object {

        @JvmStatic
        fun canEnter(context: Context):Boolean{
            when{
                !SingleManager.getUserInfo().isLoggedIn() ->{
                    LoginActivity.startLogin(context)
                    return false
                }
                // A user at level 1 is refused with no dialog. The dialog appears only at level 0,
                // and only when the context is a BaseActivity. Confirming opens the quotes page,
                // and cancel has no listener.
                SingleManager.getUserInfo().getUsLevel() < 2 ->{
                    if(context is BaseActivity) {
                        if (SingleManager.getUserInfo().getUsLevel() == 0)
                            DialogHelper.showDialogWithCancelText(
                                context,
                                ResourceUtils.getString(R.string.pre_after_delay_tip),
                                ResourceUtils.getString(R.string.mine_quote),
                                TransactionTipListener(context),
                                ResourceUtils.getString(R.string.cancel),
                                null)
                    }

                    return false
                }

            }
            return true
        }
    }
}
