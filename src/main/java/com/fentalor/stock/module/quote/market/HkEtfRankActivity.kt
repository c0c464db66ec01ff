/*
 * Opens a screen with a view pager of three HkEtfRankFragment pages, types 0, 1 and 2, and a tab
 * strip titled all, lever_positive and lever_negative. Each title matches the page at the same
 * index, so the two lists must stay in the same order.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityHkEtfBinding
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.yx.basic.base.BaseBindActivity

class HkEtfRankActivity : BaseBindActivity<ActivityHkEtfBinding>() {

    companion object {
        // 启动方式的统一入口
        @JvmStatic // 为了避免java调用的时候需要写  HkEtfRankActivity.Companion.start(context)
        fun start(context: Context) {
            // Starts the activity from any Context using an Intent that has no extras.
            context.startActivity(Intent(context, HkEtfRankActivity::class.java))
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Pages are built once here; FragmentAdapter takes them with the support fragment manager.
        mViewBinding.viewPager.setAdapter(
            FragmentAdapter(
                supportFragmentManager,
                listOf<HkEtfRankFragment>(
                    HkEtfRankFragment.Companion.newInstance(0),
                    HkEtfRankFragment.Companion.newInstance(1),
                    HkEtfRankFragment.Companion.newInstance(2)
                )
            )
        )
        mViewBinding.tabLayout.setViewPager(
            mViewBinding.viewPager, arrayOf<String>(
                ResUtils.getString(R.string.all),
                ResUtils.getString(R.string.lever_positive),
                ResUtils.getString(R.string.lever_negative)
            )
        )
    }
}
