/*
 * Shows an account's asset summary (total assets, position profit and a grid of figures) for the
 * market of the hosting AccountActivity, and lets the user mask the figures, fold the second row
 * or open a details web page. init(activity) must run first: it stores the activity, picks the
 * item layout for the account type and registers LiveData observers on the activity's state and
 * assets models. Whenever the hide flag or the assets response changes, an observer calls
 * refreshAssets with both current values, so every redraw is built from that pair. Clicks only
 * write into the shared LiveData; the observers then update the views.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ShowStatusChange
import com.fentalor.stock.databinding.LayoutNewAssetsBasicBinding
import com.fentalor.stock.module.trade.api.response.AccountAssetsResponse
import com.fentalor.stock.module.trade.hold.AccountActivity
import com.fentalor.stock.module.trade.hold.model.AccountFundsModel
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.ViewExtensions.setOnSafeClick
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.util.NumberFormatUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements (View) -> Unit so the layout itself can be passed to setOnSafeClick as the click
 * handler.
 */
class NewAssetsBasicLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), (View) -> Unit {

    /**
     * The init block reads this binding during construction, so the layout is inflated into this
     * view then, not on first later use.
     */
    private val binding by lazy {
        LayoutNewAssetsBasicBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * One shared params object for every added item: width 0 with weight 1, so the items in a row
     * split its width equally.
     */
    val lp = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

    /**
     * Set only by init(activity); reading it earlier throws, so nothing but click handlers may
     * touch it before init runs.
     */
    lateinit var mAccountActivity: AccountActivity
    /**
     * Lazy because it needs mAccountActivity.market, so the first access must come after init has
     * set the activity.
     */
    private val mIndexModel by lazy { AccountFundsModel(context, mAccountActivity.market) }

    init {
        // 切换更多资产项的折叠状态
        binding.ivMore.setOnClickListener {
            // Writes the icon's current selected state as the new fold flag; the fold observer
            // then sets isSelected to its inverse. Example: expanded (selected true) → click sets
            // mFoldAsset true → row 2 hidden and icon unselected.
            mAccountActivity.assetsStateModel.mFoldAsset.value = binding.ivMore.isSelected
        }
        binding.layoutAssetsDetail.setOnSafeClick(this)
        binding.imgShowState.setOnSafeClick(this)
    }

    fun init(activity: AccountActivity){
        mAccountActivity = activity
        // "us" gets the US-stock and US-dollar title; any other market value falls back to the HK
        // title.
        binding.tvMoneyType.text = when(mAccountActivity.market){
            "us" -> {
                ResourceUtils.getFormattedString(
                    R.string.total_asset,
                    ResourceUtils.getString(R.string.hold_us_stock),
                    ResourceUtils.getString(R.string.us_dollar)
                )
            }

            else ->{
                ResourceUtils.getFormattedString(
                    R.string.total_asset,
                    ResourceUtils.getString(R.string.hold_hk_stock),
                    ResourceUtils.getString(R.string.hk_dollar)
                )
            }
        }

        // Views must be placed before observers are registered, because LiveData can deliver its
        // current value as soon as the activity is active, and refreshAssets writes into these
        // items.
        setupIndexViews()
        observeViewModels()
    }

    /**
     * 设置指数视图。
     */
    private fun setupIndexViews() {
        val userInfo = SingleManager.getUserInfo()
        // Type-2 accounts get two rows, five items and a fold button. Other accounts get a single
        // row of three items with the fold button hidden.
        if (userInfo.isAccountType2(mAccountActivity.market)) {
            // The items are the same instances held by mIndexModel, so they must be detached
            // before being added again; adding a view that already has a parent throws.
            binding.layoutDesirableAmount1.removeAllViews()
            binding.layoutDesirableAmount2.removeAllViews()

            binding.layoutDesirableAmount1.apply {
                addView(mIndexModel.stockMarketValueItem.apply { setTitleRes(R.string.stock_market_value) }, lp)
                addView(mIndexModel.maxBuyPowerItem, lp)
                addView(mIndexModel.riskLevelItem.apply { setTitleRes(R.string.risk_level) }, lp)
            }
            binding.layoutDesirableAmount2.apply {
                addView(mIndexModel.desirableCashItem, lp)
                addView(mIndexModel.debtAmountItem, lp)
            }
            binding.ivMore.visibility = View.VISIBLE
            binding.imageArrowRight.visibility = View.VISIBLE
            binding.ivMarketIcon.setImageResource(TradeDisplayUtils.getAccountIcon(mAccountActivity.market))
            binding.layoutTotalHold.visibility = View.VISIBLE
        } else {
            binding.layoutDesirableAmount1.removeAllViews()
            binding.layoutDesirableAmount2.removeAllViews()

            binding.layoutDesirableAmount1.apply {
                addView(mIndexModel.desirableCashItem, lp)
                addView(mIndexModel.availableCashItem, lp)
                addView(mIndexModel.stockMarketValueItem, lp)
            }
            binding.ivMore.visibility = View.GONE
            binding.imageArrowRight.visibility = View.VISIBLE
            binding.ivMarketIcon.setImageResource(TradeDisplayUtils.getAccountIcon(mAccountActivity.market))
            binding.layoutTotalHold.visibility = View.VISIBLE
        }
    }

    /**
     * 观察ViewModel数据变化。
     */
    private fun observeViewModels() {
        // 观察资产展开/折叠状态
        mAccountActivity.assetsStateModel.mFoldAsset.observe(mAccountActivity) { isCollapsed ->
            binding.ivMore.isSelected = !isCollapsed
            binding.layoutDesirableAmount2.visibility = if (isCollapsed) View.GONE else View.VISIBLE
        }
        // 观察资产隐藏/显示状态
        mAccountActivity.assetsStateModel.mHideAsset.observe(mAccountActivity, AssetHideStateObserver(mAccountActivity, this))
        // Both observers follow the activity lifecycle and stop delivering after it is destroyed.
        mAccountActivity.assetsModel.assetsLiveData.observe(mAccountActivity, AssetResponseObserver(mAccountActivity, this))

    }


    /**
     * 刷新账户资产数据显示。
     * @param assets 用户的资产信息。
     * @param isHidden 资产信息是否隐藏。
     */
    private fun refreshAssets(assets: AccountAssetsResponse?, isHidden: Boolean) {
        // When hidden, every figure shows the mask text and the risk status text is cleared.
        if (isHidden) {
            binding.tvTotalAsset.text = mAccountActivity.maskText
            binding.tvPositionProfit.text = mAccountActivity.maskText
            mIndexModel.stockMarketValueItem.setValue1Text(mAccountActivity.maskText)
            mIndexModel.availableCashItem.setValue1Text(mAccountActivity.maskText)
            mIndexModel.desirableCashItem.setValue1Text(mAccountActivity.maskText)
            mIndexModel.debtAmountItem.setValue1Text(mAccountActivity.maskText)
            mIndexModel.maxBuyPowerItem.setValue1Text(mAccountActivity.maskText)
            mIndexModel.riskLevelItem.setValue1Text(mAccountActivity.maskText).setValue2Text(null)
        } else {
            assets?.let {
                // An empty or null asset string shows the empty placeholder instead of a blank.
                binding.tvTotalAsset.text = if (TextUtils.isEmpty(it.asset)) mAccountActivity.emptyText else it.asset
                binding.tvPositionProfit.text =
                    NumberFormatUtils.formatAmount(
                        2,
                        it.totalHoldingBalance, true
                    )
                mIndexModel.stockMarketValueItem.setValue1Text(
                    NumberFormatUtils.formatAmount(
                        2,
                        it.marketValue, false
                    )
                )
                mIndexModel.availableCashItem.setValue1Text(
                    NumberFormatUtils.formatAmount(
                        2,
                        it.availableBalance, false
                    )
                )
                mIndexModel.desirableCashItem.setValue1Text(
                    NumberFormatUtils.formatAmount(
                        2,
                        it.withdrawBalance, false
                    )
                )
                mIndexModel.debtAmountItem.setValue1Text(
                    NumberFormatUtils.formatAmount(
                        2,
                        it.debitBalance, false
                    )
                )
                mIndexModel.maxBuyPowerItem.setValue1Text(
                    NumberFormatUtils.formatAmount(
                        2,
                        it.purchasePower, false
                    )
                )
                // mv is a ratio shown as a percentage: it is multiplied by 100, rounded half-up to
                // two decimals and given a "%" suffix. Example: 0.12345 → 12.345 → "12.35%". A
                // null mv shows the empty placeholder.
                mIndexModel.riskLevelItem.setValue1Text(if (it.mv != null) it.mv!!.toDouble().toBigDecimal().multiply(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString()+"%" else mAccountActivity.emptyText)
                    .setValue2Text(it.riskStatusName)
            } ?: run {
                // No response yet: every field shows the empty placeholder.
                binding.tvTotalAsset.text = mAccountActivity.emptyText
                binding.tvPositionProfit.text = mAccountActivity.emptyText
                mIndexModel.stockMarketValueItem.setValue1Text(mAccountActivity.emptyText)
                mIndexModel.availableCashItem.setValue1Text(mAccountActivity.emptyText)
                mIndexModel.desirableCashItem.setValue1Text(mAccountActivity.emptyText)
                mIndexModel.debtAmountItem.setValue1Text(mAccountActivity.emptyText)
                mIndexModel.maxBuyPowerItem.setValue1Text(mAccountActivity.emptyText)
                mIndexModel.riskLevelItem.setValue1Text(mAccountActivity.emptyText)
            }
        }
    }

    /** 观察资产信息隐藏/显示状态变化 */
    private class AssetHideStateObserver(
        private val activity: AccountActivity,
        private val layout: NewAssetsBasicLayout
    ) : Observer<Boolean> {
        /**
         * Fires when the hide flag changes. It syncs the eye icon, redraws using the assets
         * currently held in assetsLiveData and broadcasts the new flag as ShowStatusChange on the
         * RxBus.
         */
        override fun onChanged(value: Boolean) {
            layout.binding.imgShowState.setSelected(value)
            layout.refreshAssets(activity.assetsModel.assetsLiveData.value, value)
            SingleManager.getRxBus().post(ShowStatusChange(value))
        }

    }


    /** 观察账户资产数据变化 */
    private class AssetResponseObserver(
        private val activity: AccountActivity,
        private val layout: NewAssetsBasicLayout
    ) : Observer<AccountAssetsResponse?> {
        override fun onChanged(value: AccountAssetsResponse?) {
            // The hide flag must already have a value when assets arrive; otherwise the !! throws
            // a NullPointerException.
            layout.refreshAssets(value, activity.assetsStateModel.mHideAsset.value!!)
        }

    }


    /**
     * 处理视图点击事件。
     */
    fun onViewClick(view: View) {
        // Views are matched against the binding's instances.
        when (view) {
            binding.imgShowState -> {
                // Writes the inverse of the icon state; the hide observer then sets the icon's
                // selected state to the new value, so each click toggles it.
                mAccountActivity.assetsStateModel.mHideAsset.value = !view.isSelected
            }

            binding.layoutAssetsDetail -> {
                // Opens the assets-detail page with the activity's market as the market query
                // parameter.
                CommonWebViewActivity.start(
                    context,
                    "",
                    UrlConfig.buildApiUrl(
                        String.format(
                            "/acct/open-account/index.html#/assets-detail-sg?market=%s",
                            mAccountActivity.market
                        )
                    )
                )
            }
        }
    }

    /**
     * Called by setOnSafeClick for both registered views; it forwards to onViewClick.
     */
    override fun invoke(v: View) {
        onViewClick(v)
    }

}
