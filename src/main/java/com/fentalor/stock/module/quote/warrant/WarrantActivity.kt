/*
 * Hosts three warrant fragments in a pager under a row of tab views and keeps the selected tab and
 * the current page in step. Launch extras carry the symbol, market, filter, starting tab and
 * flags. initViews turns the flags into the first fragment's arguments, and loadSymbol hands the
 * stock to every fragment, again on each onNewIntent. A tab click selects the tab and moves the
 * pager, and a page change clicks the tab at the same index, which then stops at the
 * already-selected check. An OutStandingEvent on the app bus returns the user to the first tab.
 */
package com.fentalor.stock.module.quote.warrant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.OutStandingEvent
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.ScrollViewPager
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.util.CollectionUtils
import com.yx.quote.domainmodel.model.Stock
import com.brirotix.support.widget.LanguageTextView
import kotlin.ranges.coerceAtMost
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class WarrantActivity : BaseActivity() {

    var rgTitle: ViewGroup? = null
        private set
    var viewPager: ScrollViewPager? = null
        private set

    private var market: String? = null

    /**
     * Page order is fixed: loadSymbol casts by index (0 warrant, 1 outstanding, 2 inline) and the
     * tab listener maps each tab id to one of these indexes, so reordering means changing all
     * three places together.
     */
    private var fragments = arrayOf<BaseFragment>(
        WarrantFragment(),
        OutStandingFragment(),
        InlineWarrantFragment()
    )

    /**
     * Each branch returns early when its tab is already selected, which ends the round trip
     * through onPageSelected: clicking rb_warrant_ratio sets item 1, onPageSelected(1) clicks
     * child 1, and that tab is already selected so it returns.
     */
    private val tabClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.rb_warrant -> {
                if (v.isSelected()) {
                    return@OnClickListener
                }
                clearTabSelection()
                v.setSelected(true)
                if (viewPager != null) {
                    viewPager!!.currentItem = 0
                }
            }

            R.id.rb_warrant_ratio -> {
                if (v.isSelected()) {
                    return@OnClickListener
                }
                clearTabSelection()
                v.setSelected(true)
                if (viewPager != null) {
                    viewPager!!.currentItem = 1
                }
            }

            R.id.rb_warrant_inline -> {
                if (v.isSelected()) {
                    return@OnClickListener
                }
                clearTabSelection()
                v.setSelected(true)
                if (viewPager != null) {
                    viewPager!!.currentItem = 2
                }
            }

            else -> {}
        }
    }

    /**
     * 移除所有标签的选中状态
     */
    private fun clearTabSelection() {
        if (rgTitle != null) {
            val count = rgTitle!!.childCount
            for (i in 0 until count) {
                val child = rgTitle!!.getChildAt(i)
                child.isSelected = false
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Only the first fragment gets these arguments; a missing key_warrant_type falls back to
        // 4, the same default launch uses.
        val bd = Bundle()
        bd.putInt("key_warrant_type", getIntent().getIntExtra("key_warrant_type", 4))
        bd.putBoolean("is_from_all", getIntent().getBooleanExtra("is_from_all", false))
        bd.putBoolean("KEY_SHOW_CB_AD", getIntent().getBooleanExtra("KEY_SHOW_CB_AD", false))
        fragments.get(0).setArguments(bd)
        market = getIntent().getStringExtra("key_market")
        loadSymbol(getIntent().getStringExtra("key_symbol"), market)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        super.initListeners()
        val ivBack = findViewById<LanguageTextView>(R.id.iv_back)
        ivBack.setCompoundDrawablesWithIntrinsicBounds(
            ResourceUtils.getDrawable(R.drawable.ic_base_back),
            null,
            null,
            null
        )
        ivBack.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
        ivBack.setOnClickListener { v: View? -> finish() }
        // Tab i in rg_title must be the tab for page i, because onPageSelected below finds the tab
        // by child index while the click listener works by id.
        rgTitle = findViewById<ViewGroup?>(R.id.rg_title)
        // 默认选中第一个标签
        if (rgTitle != null) {
            val firstChild = rgTitle!!.getChildAt(0)
            if (firstChild != null) {
                firstChild.setSelected(true)
            }
        }
        // 设置标签点击监听器
        if (rgTitle != null) {
            val count = rgTitle!!.childCount
            for (i in 0 until count) {
                val child = rgTitle!!.getChildAt(i)
                child.setOnClickListener(tabClickListener)
            }
        }
        viewPager = findViewById<ScrollViewPager?>(R.id.view_pager)
        if (viewPager != null) {
            viewPager!!.adapter = WarrantFragAdapter(getSupportFragmentManager(), fragments)
        }
        if (viewPager != null) {
            // Swipes reach the tabs by clicking the child at the new position, reusing the click
            // listener's selection logic; a missing child is skipped.
            viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (rgTitle != null) {
                        val child = rgTitle!!.getChildAt(position)
                        if (null != child) {
                            child.performClick()
                        }
                    }
                }
            })
        }

        // The subscription is disposed at DESTROY; each OutStandingEvent, delivered on the main
        // thread, clicks the first tab, which moves the pager to page 0 unless that tab is already
        // selected.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            OutStandingEvent::class.java,
            ActivityEvent.DESTROY
        ) //自定义事件
            .observeOn(AndroidSchedulers.mainThread()) //指定主线程
            .subscribe {
                findViewById<View>(R.id.rb_warrant).performClick()
            }
        // Starting page comes from tab_index, 0 when absent, capped at the adapter's page count; a
        // change of page fires onPageSelected, which selects the matching tab.
        if (viewPager != null) {
            viewPager!!.currentItem =
                getIntent().getIntExtra(
                    "tab_index",
                    0
                ).coerceAtMost(viewPager!!.adapter!!.count
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first because loadSymbol reads the filter extra from the activity's
        // current intent, not from this parameter.
        setIntent(intent)
        if (intent != null) {
            market = intent.getStringExtra("key_market")
            loadSymbol(intent.getStringExtra("key_symbol"), market)
        }
    }

    /**
     * code and market go unchanged to the first and third fragments; the second gets a Stock only
     * when both are non-empty and null otherwise, and the first also receives the intent's filter
     * extra, null when absent, as a pending filter.
     */
    fun loadSymbol(code: String?, market: String?) {
        (fragments[0] as WarrantFragment).setStock(code, market)
        (fragments[0] as WarrantFragment).setPendingFilter(
            intent.getSerializableExtra("filter") as OutStandingEvent?
        )
        (fragments[1] as OutStandingFragment).stock = (
            if (CollectionUtils.isNotEmpty(
                    code
                ) && CollectionUtils.isNotEmpty(market)
            ) Stock.newStock(market, code)
            else null
        )
        (fragments[2] as InlineWarrantFragment).setStock(code, market)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_warrant
    }

    companion object {
        /**
         * Packs every extra that initViews, initListeners and loadSymbol read; type 4 matches the
         * default initViews uses when key_warrant_type is missing.
         */
        @JvmStatic
        fun launch(
            context: Activity,
            code: String?,
            market: String,
            filter: OutStandingEvent?,
            defaultTabIndex: Int,
            type: Int = 4,
            isFromAll: Boolean = false,
            showCbAd: Boolean = false
        ) {
            context.startActivity(
                Intent(
                    context,
                    WarrantActivity::class.java
                )
                    .putExtra("key_symbol", code)
                    .putExtra("key_market", market)
                    .putExtra("key_warrant_type", type)
                    .putExtra("filter", filter)
                    .putExtra("tab_index", defaultTabIndex)
                    .putExtra("is_from_all", isFromAll)
                    .putExtra("KEY_SHOW_CB_AD", showCbAd)
            )
        }
    }
}
