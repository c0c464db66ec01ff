/*
 * Shows one stock's quote screen with two paged tabs, a buy/sell page and a percent page, kept in
 * step with a radio group. The stock arrives in the launch intent. initListeners builds a
 * TickDealViewModel from it, and that view model's quote LiveData refreshes the price, change and
 * change-ratio header texts. Real-time data starts in onResume and is disposed in onPause. The
 * start helper packs the stock and the initial tab index into the intent.
 */
package com.fentalor.stock.module.quote.stockquote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityEconomicBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.adapter.EconomicTabAdapter
import com.fentalor.stock.module.quote.stockquote.port.fragment.EconomicBuySellFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.EconomicPercentFragment
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealViewModel
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.BaseFragment
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import java.util.Locale

class EconomicActivity : BaseBindActivity<ActivityEconomicBinding>() {

    /**
     * Public so the page-scroll listener in setupTabs can pass scroll state to it and ask it to
     * show brokers.
     */
    val buySellFragment = EconomicBuySellFragment()
    private val percentFragment = EconomicPercentFragment()

    /**
     * Reads viewModel.stock, so it must run only after initViewModel has succeeded. The list order
     * sets the pager index: 0 is buy/sell and 1 is percent, matching the radio handlers.
     */
    private fun createFragments(): List<Fragment> {
        // 买卖盘
        val buySellArgs = Bundle()
        buySellArgs.putParcelable("KEY_STOCK", viewModel.stock)
        buySellArgs.putInt("KEY_GRADE", 10)
        buySellFragment.withArguments(buySellArgs)
        val percentArgs = Bundle()
        percentArgs.putParcelable("KEY_STOCK", viewModel.stock)
        percentFragment.withArguments(percentArgs)
        percentArgs.putInt("KEY_LIMIT", -1)
        return listOf<BaseFragment>(buySellFragment, percentFragment)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_economic
    }

    lateinit var viewModel: TickDealViewModel

    /**
     * Returns false when the intent has no "KEY_STOCK" extra. The caller then finishes the
     * activity without touching the bindings.
     */
    private fun initViewModel(): Boolean {
        // 新建viewModel
        val stock = intent.getParcelableExtra<Stock>("KEY_STOCK")
        if (stock == null) return false
        viewModel  = ViewModelProvider(this).get(TickDealViewModel::class.java)
        viewModel.initStock(stock)
        // Observing with the activity as lifecycle owner means header updates arrive only while
        // the activity is started.
        viewModel.quoteInfoLiveData.observe(this) { updateQuoteViews(it) }
        return true
    }

    private fun setupTabs() {
        binding.viewpager.adapter = EconomicTabAdapter(
            supportFragmentManager,
            createFragments()
        )
        // Must be installed before the initial check below, so that first selection also sets the
        // text sizes and the pager page.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_buy_sell -> {
                    binding.radioBuySell.textSize = 16.0f
                    binding.radioPercent.textSize = 14.0f
                    binding.viewpager.currentItem = 0
                }

                R.id.radio_percent -> {
                    binding.radioBuySell.textSize = 14.0f
                    binding.radioPercent.textSize = 16.0f
                    binding.viewpager.currentItem = 1
                }
            }
        }

        // A "key_position" of 1 opens the percent tab. Any other value, including a missing extra
        // read as 0, opens the buy/sell tab.
        if (intent.getIntExtra(
                "key_position",
                0) == 1) {
            binding.radioGroup.check(R.id.radio_percent)
        } else {
            binding.radioGroup.check(R.id.radio_buy_sell)
        }


        /**
         * 监听页面滑动
         */
        binding.viewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Forwards every scroll state to the buy/sell fragment. Brokers are shown only once
            // scrolling settles with page 0 in front.
            override fun onPageScrollStateChanged(state: Int) {
                buySellFragment.loadState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (binding.viewpager.currentItem == 0) {
                        buySellFragment.showBrokers()
                    }
                }
            }

            // Checking the radio button here fires the radio listener, which sets currentItem to
            // the page already selected. That keeps swipes and taps in step without looping.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.radioBuySell.textSize = 16.0f
                    binding.radioPercent.textSize = 14.0f
                    binding.radioGroup.check(R.id.radio_buy_sell)
                } else {
                    binding.radioBuySell.textSize = 14.0f
                    binding.radioPercent.textSize = 16.0f
                    binding.radioGroup.check(R.id.radio_percent)
                }
            }
        })
    }

    /**
     * 刷新上方 price, 涨跌额, 涨跌幅
     */
    private fun updateQuoteViews(quoteInfo: QuoteInfo) {
        binding.tvPrice.apply {
            text = QuoteFormatter.formatPrice(quoteInfo)
            setTextColor(QuoteFormatter.getPriceColor(quoteInfo))
        }
        binding.tvChange.apply {
            text = QuoteFormatter.formatChange(quoteInfo)
            setTextColor(QuoteFormatter.getChangeColor(quoteInfo))
        }
        binding.tvChangeRatio.apply {
            text = QuoteFormatter.formatChangeRatio(quoteInfo)
            setTextColor(QuoteFormatter.getChangeColor(quoteInfo))
        }
    }


    /**
     * Runs the setup in order: view model, header texts, back button, then tabs. If there is no
     * stock, it finishes before any of the later steps.
     */
    @SuppressLint("DefaultLocale")
    override fun initListeners() {
        super.initListeners()
        if (!initViewModel()) {
            finish()
            return
        }
        binding.tvStockName.text = viewModel.stock.name
        // Builds "code.MARKET", for example code "00700" with market "hk" gives "00700.HK".
        binding.tvStockCode.text =
            "${viewModel.stock.code}.${viewModel.stock.market.uppercase(Locale.getDefault())}"
        binding.back.setOnClickListener {
            onBackPressed()
        }
        setupTabs()
    }

    /**
     * Stops real-time updates while the screen is not in front. onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        viewModel.disposeRealtime()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadRealtime()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, stock: Stock, position: Int) {
            val intent = Intent(context, EconomicActivity::class.java)
            intent.putExtra("KEY_STOCK", stock)
            intent.putExtra("key_position", position)
            context.startActivity(intent)
        }
    }
}
