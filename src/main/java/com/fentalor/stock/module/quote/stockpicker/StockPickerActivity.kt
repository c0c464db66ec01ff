/*
 * Hosts the stock picker screen, which is a ViewPager of StockPickerFragment pages built from the
 * launch Intent's extras. When a nonzero picker id is passed, the screen shows one fragment for
 * that picker and hides the tab strip and the picker action. Otherwise it builds three market tabs
 * and opens the tab that matches the market extra. The pager's current index is the only link
 * between tabs and markets, so openMyStockPicks must map indexes in the same order the tabs are
 * built. The picker action opens MyStockPickActivity at once for logged-in users, and for other
 * users only after the login screen returns success.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.content.Context
import android.content.Intent
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityStockPickerBinding
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.stock.picker.response.GroupsBean

class StockPickerActivity : BaseBindActivity<ActivityStockPickerBinding>() {

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, market: String?) {
            // Uses the defaults of start for groups, pickerId and pickerName, so the screen always
            // opens in its tabbed mode.
            start(context, market)
        }

        fun start(
            context: Context,
            market: String? = "hk",
            groups: ArrayList<GroupsBean>? = null,
            pickerId: Int = 0,
            pickerName: String? = null
        ) {
            // These key strings must match the ones read in initListeners exactly, including the
            // market key, which is lowercase while the others are uppercase.
            context.startActivity(
                Intent(context, StockPickerActivity::class.java)
                    .putExtra("key_market", market)
                    .putParcelableArrayListExtra("KEY_GROUPS", groups)
                    .putExtra("KEY_PICKER_ID", pickerId)
                    .putExtra("KEY_PICKER_NAME", pickerName)
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_stock_picker
    }

    override fun initListeners() {
        super.initListeners()

        /**
         * 设置返回事件
         */
        mViewBinding.backImage.setOnClickListener {
            onBackPressed()
        }

        /**
         * 设置智能选股入口
         */
        mViewBinding.pickerAction.setOnClickListener {
            val user = SingleManager.getUserInfo()
            if (user.isLoggedIn) {
                openMyStockPicks()
            } else {
                // Reopens the picks screen only if the login screen returns RESULT_OK; a cancelled
                // login leaves this screen as it was.
                startActivityWithCallback<StockPickerActivity>(Intent(this, LoginActivity::class.java)) { _, _, resultCode, _ ->
                    if (resultCode == RESULT_OK) {
                        openMyStockPicks()
                    }
                }
            }
        }

        /**
         * 设置选股说明入口
         */
        mViewBinding.introductionImage.setImageResource(R.drawable.ic_notice_dark)
        mViewBinding.introductionImage.setOnClickListener {
            CommonWebViewActivity.start(
                this,
                "",
                UrlConfig.buildApiUrl("/smart/smart/introduction-page.html#/stock-picker")
            )
        }

        mViewBinding.viewPager.run {
            // With three pages, a limit of 2 keeps all the market tabs created while the user
            // swipes between them.
            offscreenPageLimit = 2
        }

        val market = intent.getStringExtra("key_market")
        val pickerName = intent.getStringExtra("KEY_PICKER_NAME")
        // Zero is both the default and the marker for tabbed mode, so a picker id of 0 can never
        // open single-picker mode.
        val pickerId = intent.getIntExtra("KEY_PICKER_ID", 0)
        pickerName?.let { mViewBinding.pickerTitle.text = it }

        // Single-picker mode shows one page, so the tab strip and the entry to the user's own
        // picks are hidden.
        if (pickerId != 0) {
            mViewBinding.pickerAction.visibility = View.GONE
            mViewBinding.slidingLayout.visibility = View.GONE
            mViewBinding.viewPager.adapter = PickerTabAdapter(
                supportFragmentManager, mutableListOf(
                    StockPickerFragment.FACTORY.newInstance(
                        market = market ?: "hk",
                        groups = intent.getParcelableArrayListExtra("KEY_GROUPS"),
                        pickId = pickerId,
                        pickName = pickerName
                    )
                )
            )
        } else {
            mViewBinding.viewPager.adapter = PickerTabAdapter(
                supportFragmentManager, mutableListOf(
                    StockPickerFragment.FACTORY.newInstance("hk"),
                    StockPickerFragment.FACTORY.newInstance("us"),
                    StockPickerFragment.FACTORY.newInstance("hs"),
                )
            )
            mViewBinding.slidingLayout.setViewPager(
                mViewBinding.viewPager, arrayOf(
                    ResourceUtils.getString(R.string.hk_stock),
                    ResourceUtils.getString(R.string.us_stock),
                    ResourceUtils.getString(R.string.hs_stock)
                )
            )
            // For example, market "us" selects index 1, while null or any unknown value falls back
            // to index 0, the hk tab.
            mViewBinding.viewPager.currentItem = when (market) {
                "us" -> 1
                "hs" -> 2
                else -> 0
            }
        }
    }

    /**
     * Maps indexes in the same order as the tabs built above: 0 is hk, 1 is us and any other index
     * is hs.
     */
    private fun openMyStockPicks() {
        MyStockPickActivity.Launcher.start(
            this@StockPickerActivity, market = when (mViewBinding.viewPager.currentItem) {
                0 -> "hk"
                1 -> "us"
                else -> "hs"
            }
        )
    }
}
