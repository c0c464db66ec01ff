/*
 * Shows a stock's tick details and, except for US stock options, its deal statistics as pages of a
 * view pager that a radio group mirrors. launch packs the stock and page options into intent
 * extras. initListeners loads the stock into the activity-scoped TickDealViewModel, finishing the
 * activity when the stock is absent, and then builds the pages. The view model's realtime feed
 * runs only between onResume and onPause. The tab and page listeners dispose the stream of the
 * page being left and load the stream of the shown page once scrolling stops.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTickDealBinding
import com.yx.basic.base.BaseBindActivity
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType

class TickDealActivity : BaseBindActivity<ActivityTickDealBinding>() {
    /**
     * Assigned only in initStockData; onResume, onPause and the pager listeners all read it, so
     * they rely on initStockData having found a stock.
     */
    lateinit var viewModel: TickDealViewModel

    companion object {
        /**
         * 跳转到明细页
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: Context,
            stock: Stock,
            position: Int = 0,
            @GreyType greyType: Int = 1,
            marketStatus: Int = 0,
            sessionType: Int = 0
        ) {
            // The extra keys must match the ones read back in initStockData and setupViewPager,
            // and each default here equals the default used when reading. A position of 1 opens
            // the deal page.
            val intent = Intent(context, TickDealActivity::class.java)
            intent.putExtra("key_stock", stock)
            intent.putExtra("key_position", position)
            intent.putExtra("key_grey_type", greyType)
            intent.putExtra("key_market_status", marketStatus)
            intent.putExtra("key_session_type", sessionType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tick_deal
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun initListeners() {
        super.initListeners()
        // Without a stock extra there is nothing to show, so the activity closes before any
        // listener or page is set up.
        if (!initStockData()) {
            finish()
            return
        }
        mViewBinding.btnBack.setOnClickListener { onBackPressed() }
        setupViewPager()
    }

    override fun onPause() {
        super.onPause()
        // Stops the realtime feed while the page is not visible; onResume restarts it.
        viewModel.disposeRealtime()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadRealtime()
    }

    private fun initStockData(): Boolean {
        val stock = intent.getParcelableExtra<Stock>("key_stock")
        if (stock != null) {
            val greyType = intent.getIntExtra("key_grey_type", 1)
            // Scoped to this activity, so TickDetailAdapter gets the same instance when it asks
            // ViewModelProvider with this activity.
            viewModel = ViewModelProvider(this)[TickDealViewModel::class.java]
            viewModel.updateStock(stock, greyType)
            mViewBinding.viewModel = viewModel
            // Needed for the layout's data binding to observe the view model's LiveData.
            mViewBinding.lifecycleOwner = this

            return true
        }
        return false
    }

    private fun setupViewPager() {
        // US stock options get only the tick page with default arguments; the deal tab is hidden
        // and no tab or page listener is attached.
        if (viewModel.stock.isUSStockOpt) {
            mViewBinding.rbDeal.visibility = View.GONE
            val fragments = listOf(
                TickDetailFragment()
            )
            mViewBinding.viewpager.adapter = TickDealAdapter(supportFragmentManager, fragments)
        } else {
            // HS stocks use their own label for the tick tab.
            mViewBinding.rbTick.setText(if (viewModel.stock.isHSStock) R.string.tick_detail_hs else R.string.tick_detail)
            val marketStatus = intent.getIntExtra("key_market_status", 0)
            val sessionType = intent.getIntExtra("key_session_type", 0)
            val fragments = listOf(
                TickDetailFragment.newInstance(marketStatus, sessionType),
                DealStaticsFragment.factory.newInstance(sessionType)
            )
            mViewBinding.viewpager.adapter = TickDealAdapter(supportFragmentManager, fragments)
            // Any id other than rb_tick maps to page 1. The page being left has its stream
            // disposed: disposeAll for the tick page, disposeTick for the deal page. The selected
            // tab's text is set to 16 and the other tab's to 14.
            mViewBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                mViewBinding.viewpager.currentItem = if (checkedId == R.id.rb_tick) 0 else 1
                if (checkedId == R.id.rb_tick) {
                    viewModel.disposeAll()
                    mViewBinding.rbTick.textSize = 16f
                    mViewBinding.rbDeal.textSize = 14f
                    mViewBinding.viewpager.currentItem = 0
                } else if (checkedId == R.id.rb_deal) {
                    viewModel.disposeTick()
                    mViewBinding.rbTick.textSize = 14f
                    mViewBinding.rbDeal.textSize = 16f
                    mViewBinding.viewpager.currentItem = 1
                }
            }
            // Checked after the listener is attached, so the listener also moves the pager to page
            // 1 and disposes the tick stream.
            if (intent.getIntExtra("key_position", 0) == 1) {
                mViewBinding.radioGroup.check(R.id.rb_deal)
            }
            mViewBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Checking a radio button fires the group listener above, so a swipe also updates
                // the tab sizes and the disposed stream.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        mViewBinding.rbTick.textSize = 16f
                        mViewBinding.rbDeal.textSize = 14f
                        mViewBinding.radioGroup.check(R.id.rb_tick)
                    } else {
                        mViewBinding.rbTick.textSize = 14f
                        mViewBinding.rbDeal.textSize = 16f
                        mViewBinding.radioGroup.check(R.id.rb_deal)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // While the pager is dragging or settling, both streams are stopped. When it
                    // is idle, only the current page's stream is reloaded, so at most one stream
                    // runs.
                    viewModel.displayMode = state
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        viewModel.disposeTick()
                        viewModel.disposeAll()
                    } else {
                        if (mViewBinding.viewpager.currentItem == 0) {
                            viewModel.disposeAll()
                            viewModel.loadTicks()
                        } else {
                            viewModel.disposeTick()
                            viewModel.loadDealStatics()
                        }
                    }
                }
            })
        }
    }

}
