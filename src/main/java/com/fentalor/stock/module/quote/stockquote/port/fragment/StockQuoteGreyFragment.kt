/*
 * Shows a stock's grey-market quotes in two selectable panels: type 1 uses the huili views and
 * type 2 uses the futu views. It also hosts a child quote fragment for the selected type. All data
 * comes from a StockDetailViewModel shared with the parent fragment, and onCreate fetches it
 * before anything else. initData reads the starting type, initView picks the arrow icons and loads
 * the child, and onResume observes quote data to show, hide and fill the panels. onPause drops
 * those observers so each resume registers them only once.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ReservedEventO
import com.fentalor.stock.databinding.FragmentStockQuoteGreyBinding
import com.fentalor.stock.module.quote.QuoteUtils
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.StockQuoteHelper
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.AppConfig
import com.yx.basic.util.LocaleUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class StockQuoteGreyFragment : BaseBindFragment<FragmentStockQuoteGreyBinding>() {

    private lateinit var viewModel: StockDetailViewModel
    private lateinit var riseDrawable: Drawable
    private lateinit var fallDrawable: Drawable

    private var quoteFragment: BaseQuoteFragment<*>? = null
    /**
     * Starts at 1 and then holds whatever selectGreyType last applied, so reloads reuse the last
     * selected type.
     */
    private var greyType = 1

    /**
     * Kept in a field so the same instance can be removed before it is observed again in onResume;
     * this feeds type 2 quotes into the futu panel.
     */
    private val quoteObserver = Observer<QuoteInfo> {
        bindPrimaryGreyInfo(it)
    }

    /**
     * Prefers the type reported by the child fragment found under "grey_tag" while it is attached,
     * and otherwise falls back to the locally stored greyType.
     */
    fun getCurrentGreyType(): Int {
        val currentFragment = childFragmentManager.findFragmentByTag("grey_tag")
        if (currentFragment is BaseQuoteFragment<*> && currentFragment.isAdded) {
            return currentFragment.getGreyMarketType()
        }
        return greyType
    }

    private fun initViewModel() {
        // The view model is scoped to the parent fragment, so this fragment shares one
        // StockDetailViewModel with its parent. It only works while the fragment is nested in
        // another fragment.
        viewModel = ViewModelProvider(parentFragment as ViewModelStoreOwner).get(
            StockDetailViewModel::class.java
        )
    }

    private fun selectGreyType(greyType: Int) {
        mViewBinding ?: return
        // Type 2 highlights the futu tab; any other value, including 1, highlights the huili tab.
        // The type is then stored and pushed to the host when it is a StockDetailActivity.
        when(greyType) {
            2 -> {
                mViewBinding.viewFutu.isSelected = true
                mViewBinding.futuTitleTv.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
                mViewBinding.viewHuili.isSelected = false
                mViewBinding.huiliTitleTv.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
            }
            else -> {
                mViewBinding.viewFutu.isSelected = false
                mViewBinding.futuTitleTv.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
                mViewBinding.viewHuili.isSelected = true
                mViewBinding.huiliTitleTv.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
            }
        }
        this.greyType = greyType
        (mActivity as? StockDetailActivity)?.applyGreyType(greyType)
    }

    // 更新暗盘类型2的行情
    private fun bindPrimaryGreyInfo(it: QuoteInfo?) {
        // Acts only on non-null quotes whose greyMarket is 2; all other quotes leave the futu
        // views unchanged.
        if (it != null && it.greyMarket == 2) {

            val latestPrice = StockQuoteHelper.formatLatestPrice(it)
            val latestChange = StockQuoteHelper.formatChange(it)
            val latestChangePercent = StockQuoteHelper.formatChangePercent(it)
            QuoteUtils.setText(mViewBinding.futuPriceTv, latestPrice)
            mViewBinding.futuPriceTv.setTextColor(StockQuoteHelper.getChangeColor(it))
            QuoteUtils.setText(mViewBinding.futuChangeTv, "$latestChange($latestChangePercent)")
            mViewBinding.futuChangeTv.setTextColor(StockQuoteHelper.getChangeColor(it))
            mViewBinding.futuPriceTv.setCompoundDrawablesWithIntrinsicBounds(
                when {
                    // Elvis binds tighter than the comparison, so a missing change counts as 0.0
                    // and shows no icon. For example, a change of -0.35 picks fallDrawable.
                    it.quote_data?.change ?: 0.0 > 0 -> riseDrawable
                    it.quote_data?.change ?: 0.0 < 0 -> fallDrawable
                    else -> null
                }, null, null, null
            )
        }
    }

    // 更新暗盘类型1的行情
    private fun bindSecondaryGreyInfo(it: QuoteInfo) {
        // Mirrors bindPrimaryGreyInfo for greyMarket 1, writing to the huili views instead.
        if (it.greyMarket == 1) {

            val latestPrice = StockQuoteHelper.formatLatestPrice(it)
            val latestChange = StockQuoteHelper.formatChange(it)
            val latestChangePercent = StockQuoteHelper.formatChangePercent(it)
            QuoteUtils.setText(mViewBinding.huiliPriceTv, latestPrice)
            mViewBinding.huiliPriceTv.setTextColor(StockQuoteHelper.getChangeColor(it))
            QuoteUtils.setText(mViewBinding.huiliChangeTv, "$latestChange($latestChangePercent)")
            mViewBinding.huiliChangeTv.setTextColor(StockQuoteHelper.getChangeColor(it))
            mViewBinding.huiliPriceTv.setCompoundDrawablesWithIntrinsicBounds(
                when {
                    it.quote_data?.change ?: 0.0 > 0 -> riseDrawable
                    it.quote_data?.change ?: 0.0 < 0 -> fallDrawable
                    else -> null
                }, null, null, null
            )
        }
    }

    private fun loadQuoteFragment(greyType: Int) {
        selectGreyType(greyType)
        // Reads the constituent type from arguments (0 when absent). Index stocks force it to 1
        // and plates force it to 2, whatever the argument says.
        var constituentType = arguments?.getInt(KEY_CONSTITUENT_TYPE) ?: 0
        constituentType = when {
            viewModel.stock.isIndexStock() -> 1
            viewModel.stock.isPlate() -> 2
            else -> constituentType
        }

        //加载对应的quote fragment
        quoteFragment = createQuoteFragment(viewModel.stock, greyType, constituentType)
        // Uses the "grey_tag" tag that getCurrentGreyType looks up. The commit runs synchronously,
        // so the new child is attached when this returns. State loss is allowed, so a reload after
        // state is saved still goes through.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, quoteFragment!!, "grey_tag")
            .commitNowAllowingStateLoss()
    }


    override fun initData() {
        super.initData()
        // Missing arguments or a missing key both fall back to type 1, matching newInstance's
        // default.
        greyType = arguments?.getInt(KEY_GREY_TYPE, 1) ?: 1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_quote_grey
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val userInfo = SingleManager.getUserInfo()
        val lineColor = userInfo.lineColorHk

        // A lineColorHk of 2 pairs green with rise and red with fall; any other value uses red for
        // rise and green for fall.
        val riseDrawableRes = if (lineColor == 2) R.drawable.ic_price_rise_green
        else R.drawable.ic_price_rise_red
        riseDrawable = ResourceUtils.getDrawable(
            riseDrawableRes
        )

        val fallDrawableRes = if (lineColor == 2) R.drawable.ic_price_fall_red
        else R.drawable.ic_price_fall_green
        fallDrawable = ResourceUtils.getDrawable(
            fallDrawableRes
        )
        // Runs after viewModel is set in onCreate, because loadQuoteFragment reads
        // viewModel.stock.
        loadQuoteFragment(greyType)
        // A click on the tab that is already selected is ignored. A click on a type the stock does
        // not support is also ignored; otherwise the child fragment is reloaded for type 1.
        mViewBinding.viewHuili.setOnClickListener {
            if(mViewBinding.viewHuili.isSelected) return@setOnClickListener
            if(viewModel.stock.isSupportPmpGrey()) loadQuoteFragment(1)
        }
        // Same rule as the huili tab, applied to type 2 and futu support.
        mViewBinding.viewFutu.setOnClickListener {
             if(mViewBinding.viewFutu.isSelected) return@setOnClickListener
            if(viewModel.stock.isSupportFutuGrey()) loadQuoteFragment(2)
        }
        // The not-supported labels get 4dp bottom margins in English and 8dp otherwise.
        // requestLayout below applies the change.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                (mViewBinding.huiliNotSupportTv.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    DensityUtils.dpToPx(4f)
                (mViewBinding.futuNotSupportTv.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    DensityUtils.dpToPx(4f)
        } else {
            (mViewBinding.huiliNotSupportTv.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DensityUtils.dpToPx(8f)
            (mViewBinding.futuNotSupportTv.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DensityUtils.dpToPx(8f)
        }
        mViewBinding.huiliNotSupportTv.requestLayout()
        mViewBinding.futuNotSupportTv.requestLayout()
     }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so viewModel is ready for any later callback that reads
        // it.
        initViewModel()
        super.onCreate(savedInstanceState)
        // The subscription is bound to this fragment's lifecycle and delivered on the main thread.
        // Each event shows a message chosen by "key_user_quote_type" (true gives the traditional
        // text) and rebuilds the child fragment. The rebuild makes createQuoteFragment read that
        // preference again.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, ReservedEventO::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<ReservedEventO>() {
                override fun handleNext(event: ReservedEventO) {
                    super.handleNext(event)

                    DialogHelper.showMessage(
                        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true)) {
                            ResourceUtils.getString(R.string.quote_style_to_traditional)
                        } else {
                            ResourceUtils.getString(R.string.quote_style_to_standard)
                        }
                    )
                    loadQuoteFragment(greyType)
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe calls in onResume; without this, every resume would add one more
        // observer.
        viewModel.quoteInfoLiveData.removeObservers(this)
        viewModel.getGreyTypeLiveData().removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // 暗盘行情：按支持情况更新UI
        viewModel.quoteInfoLiveData.observe(this, {
            // The grey panel is shown only when the stock has its grey flag and the quote's
            // greyStyle is 2; otherwise it is hidden.
            if (viewModel.stock.isGrey_flag() && it.greyStyle == 2) {
                mViewBinding.layoutGrey.visibility = View.VISIBLE

                // With both types supported, this fills only the type 1 panel; type 2 prices
                // arrive through quoteObserver.
                if (viewModel.stock.isSupportAllGrey()) {
                        bindSecondaryGreyInfo(it)
                }
                // 只支持future，隐藏pm
                if (!viewModel.stock.isSupportPmpGrey()) {
                    // bindPrimaryGreyInfo ignores quotes that are not greyMarket 2, so a given
                    // quote fills at most one panel.
                    bindPrimaryGreyInfo(it)
                    mViewBinding.huiliGroup.visibility = View.GONE
                    mViewBinding.huiliNotSupportTv.visibility = View.VISIBLE
                }
                // 只支持pm，隐藏future
                if (!viewModel.stock.isSupportFutuGrey()) {
                    bindSecondaryGreyInfo(it)
                    mViewBinding.futuGroup.visibility = View.GONE
                    mViewBinding.futuNotSupportTv.visibility = View.VISIBLE
                }

            } else {
                mViewBinding?.layoutGrey?.visibility = View.GONE
            }
        })

        // 暗盘类型切换：更新选中状态并重新订阅行情
        viewModel.getGreyTypeLiveData().observe(this, { type ->
            if ((type and greyType) != greyType) {
                // Selects the new type only when it lacks some bit of the current one. For
                // example, current 1 and new 2 gives 2 and 1 = 0, which is not 1, so type 2 is
                // selected. New 3 gives 3 and 1 = 1, which keeps type 1.
                selectGreyType(type)
            }
            // Removing before observing keeps a single registration of quoteObserver, however
            // often the grey type is emitted.
            viewModel.getQuoteInfoLiveData(2).removeObserver(quoteObserver)
            viewModel.getQuoteInfoLiveData(2).observe(this, quoteObserver)
        })
    }

    companion object factory {
        private const val KEY_GREY_TYPE = "key_grey_type"
        private const val KEY_CONSTITUENT_TYPE = "constituentType"

        /**
         * 创建实例
         * @param greyType 暗盘类型，为空时取1
         * @param constituentType 成员的类型
         */
        fun newInstance(
            @GreyType greyType: Int? = null,
            constituentType: Int? = 0
        ): StockQuoteGreyFragment {
            val args = Bundle().apply {
                // A null greyType is stored as 1 and a null constituentType as 0, so initData and
                // loadQuoteFragment always find both keys.
                putInt(KEY_GREY_TYPE, greyType ?: 1)
                putInt(KEY_CONSTITUENT_TYPE, constituentType ?: 0)
            }
            return StockQuoteGreyFragment().apply {
                arguments = args
            }
        }

        fun createQuoteFragment(
            stock: Stock,
            @GreyType greyType: Int?,
            constituentType: Int
        ): BaseQuoteFragment<*> {

            // When the preference was never written, it counts as true, which favours the
            // traditional layout.
            val useNormalDetail = SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true)

            // The traditional fragment is used only for non-warrant Hong Kong stocks that are
            // neither plates nor grey-flagged, and only when the preference is true. Every other
            // stock, including any grey-flagged one, gets StockQuoteFragment with the given type
            // and constituent type.
            if (useNormalDetail
                && stock.isHKStock
                && !StockQuoteHelper.isWarrantStock(stock)
                && !stock.isPlate
                && !stock.isGrey_flag
            ) {
                return StockTraditionalQuoteFragment.newInstance()
            }
            return StockQuoteFragment.newInstance(greyType, constituentType)
        }
    }

}
