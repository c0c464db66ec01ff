/*
 * Renders one warrant row for one of four warrant types. bindWarrant stores the bean and type,
 * sets the type label and row colors, then fills the name, code, exercise price and two
 * type-dependent metrics. Types 1 and 2 show implied volatility and effective gearing, while other
 * types show recovery price and gearing in the same two views. The listeners set in init read
 * mData and mWarrantType at click time, so they act on whatever was bound last. Each scaled
 * integer on the bean is divided by 10 raised to priceBase before display.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.WarrantTypeEvent
import com.fentalor.stock.databinding.ItemWarrantTypeBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.ClickUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.SingleManager
import com.yx.basic.util.NumberFormatUtils
import java.util.Locale
import kotlin.math.pow

/**
 * One warrant row. Tapping the row opens stock detail, and tapping tvWarrantMore posts a WarrantTypeEvent.
 */
class ItemWarrantTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = lazy {
        ItemWarrantTypeBinding.inflate(LayoutInflater.from(context), this)
    }

    private var typeName: String? = null

    /**
     * The last bound bean. The row click does nothing while it is null or lacks a market or
     * symbol.
     */
    var mData: WarrantTopResponse.WarrantBean? = null
    /**
     * The last bound type code, posted in WarrantTypeEvent when tvWarrantMore is tapped. It is 0
     * until the first bind.
     */
    var mWarrantType: Int = 0

    /**
     * HTML text for the statement dialog. It is read when the code label is tapped, so a change
     * made before the tap takes effect.
     */
    var cbAdDes: String? = ResourceUtils.getString(R.string.warrant_ad_cb_tip)

    init {
        binding.value.tvWarrantMore.setOnClickListener {
            SingleManager.getRxBus().post(WarrantTypeEvent(mWarrantType))
        }
        setOnClickListener {
            val data = mData
            if (data != null && data.market != null && data.symbol != null) {
                if (ClickUtils.tryPass()) {
                    StockDetailActivity.startByCode(context, data.market, data.symbol)
                }
            }
        }
    }

    /**
     * Call this on every reuse of the row: it rewrites every text and sets or clears the code
     * label's drawable and click listener, so nothing from a previous bean stays. Only types 1 to
     * 4 change the type label and background; any other type leaves them as last bound.
     */
    fun bindWarrant(
        bean: WarrantTopResponse.WarrantBean?,
        warrantType: Int,
        typeName: String?,
        isShowCbAd: Boolean,
    ) {
        this.typeName = typeName
        mWarrantType = warrantType
        if (warrantType == 1) {
            binding.value.tvWarrantTypeName.text = ResourceUtils.getString(R.string.long_call)
            binding.value.tvWarrantTypeName.setTextColor(QuoteFormatter.getRiseFallColor(1.0))
            setBackgroundColor(QuoteFormatter.getRiseFallBgColor(1.0))
        } else if (warrantType == 2) {
            binding.value.tvWarrantTypeName.text = ResourceUtils.getString(R.string.long_put)
            binding.value.tvWarrantTypeName.setTextColor(QuoteFormatter.getRiseFallColor(-1.0))
            setBackgroundColor(QuoteFormatter.getRiseFallBgColor(-1.0))
        } else if (warrantType == 3) {
            binding.value.tvWarrantTypeName.text = ResourceUtils.getString(R.string.ibbc_bull)
            binding.value.tvWarrantTypeName.setTextColor(QuoteFormatter.getRiseFallColor(1.0))
            setBackgroundColor(QuoteFormatter.getRiseFallBgColor(1.0))
        } else if (warrantType == 4) {
            binding.value.tvWarrantTypeName.text = ResourceUtils.getString(R.string.ibbc_bear)
            binding.value.tvWarrantTypeName.setTextColor(QuoteFormatter.getRiseFallColor(-1.0))
            setBackgroundColor(QuoteFormatter.getRiseFallBgColor(-1.0))
        }

        mData = bean
        if (bean != null) {
            binding.value.tvWarrantName.text = bean.name
            // The code is the symbol, a dot and the market uppercased with the default locale. For
            // example, symbol 12345 and market hk give "12345.HK".
            binding.value.tvWarrantCode.text = "${bean.symbol}.${bean.market.uppercase(Locale.getDefault())}"
            // The badge and its dialog appear only when the caller allows it and the bean is
            // flagged. Otherwise the else branch clears both, so a reused row does not keep them.
            if (isShowCbAd && bean.isCitibankAd) {
                ResourceUtils.setRightDrawableRes(
                    getContext(),
                    binding.value.tvWarrantCode,
                    R.drawable.ic_cb_ad,
                    DensityUtils.dpToPx(22.0f),
                    DensityUtils.dpToPx(15.0f),
                )
                binding.value.tvWarrantCode.setOnClickListener {
                    // The context is cast to Activity, so the view must be created with an
                    // Activity context for this tap to work.
                    DialogHelper.createDialog(
                        (context as Activity),
                        ResourceUtils.getString(R.string.statement),
                        Html.fromHtml(cbAdDes),
                        ResourceUtils.getString(R.string.i_know),
                        null,
                        "",
                        null,
                        0,
                        false,
                        Gravity.START,
                    )
                }
            } else {
                binding.value.tvWarrantCode.setCompoundDrawables(null, null, null, null)
                binding.value.tvWarrantCode.setOnClickListener(null)
            }
            // A zero exercise price shows "--". Otherwise the integer is scaled down by
            // 10^priceBase before formatOrDefault formats it, with "--" as the fallback; priceBase
            // 3 turns 12500 into 12.5.
            binding.value.tvWarrantExercise.text =
                ResourceUtils.getString(R.string.underlying_exercise_price) +
                    if (bean.exercisePrice == 0) {
                        "--"
                    } else {
                        NumberFormatUtils.formatOrDefault(
                            bean.priceBase,
                            bean.exercisePrice / 10.0.pow(bean.priceBase.toDouble()),
                            "--",
                        )
                    }
            // Types 1 and 2 fill the volatility and gearing views with implied volatility and
            // effective gearing. Every other type uses the same two views for recovery price and
            // plain gearing.
            if (warrantType == 1 || warrantType == 2) {
                binding.value.tvWarrantVolatility.text =
                    ResourceUtils.getString(R.string.implied_volatility_key) +
                        if (bean.impliedVolatility == 0) {
                            "--"
                        } else {
                            NumberFormatUtils.formatOrDefault(
                                bean.priceBase,
                                bean.impliedVolatility / 10.0.pow(bean.priceBase.toDouble()),
                                "--",
                            )
                        }
                binding.value.tvWarrantGearing.text =
                    ResourceUtils.getString(R.string.actual_lever) +
                        if (bean.effectiveGearing != 0) {
                            // Gearing is divided by the same 10^priceBase and then fixed to two
                            // decimals, so priceBase 3 and 5250 show 5.25.
                            NumberFormatUtils.formatDecimal(2, bean.effectiveGearing / 10.0.pow(bean.priceBase.toDouble()))
                        } else {
                            "--"
                        }
            } else {
                // The recovery price uses the same zero check and priceBase scaling as the
                // exercise price.
                binding.value.tvWarrantVolatility.text =
                    ResourceUtils.getString(R.string.recycle_price) +
                        if (bean.recoveryPrice == 0) {
                            "--"
                        } else {
                            NumberFormatUtils.formatOrDefault(
                                bean.priceBase,
                                bean.recoveryPrice / 10.0.pow(bean.priceBase.toDouble()),
                                "--",
                            )
                        }
                binding.value.tvWarrantGearing.text =
                    ResourceUtils.getString(R.string.lever_rate) +
                        if (bean.gearing != 0) {
                            NumberFormatUtils.formatDecimal(2, bean.gearing / 10.0.pow(bean.priceBase.toDouble()))
                        } else {
                            "--"
                        }
            }
        } else {
            // With no bean, each text becomes its label plus "--", and the code label's badge and
            // listener are cleared as in the non-ad case.
            binding.value.tvWarrantName.text = "--"
            binding.value.tvWarrantCode.text = "--"
            binding.value.tvWarrantCode.setCompoundDrawables(null, null, null, null)
            binding.value.tvWarrantCode.setOnClickListener(null)
            binding.value.tvWarrantExercise.text = ResourceUtils.getString(R.string.underlying_exercise_price) + "--"
            binding.value.tvWarrantVolatility.text = ResourceUtils.getString(R.string.recycle_price) + "--"
            // The label prefixes follow the same type split as the bean branch, so an empty row
            // still names the right metrics.
            if (warrantType == 1 || warrantType == 2) {
                binding.value.tvWarrantGearing.text = ResourceUtils.getString(R.string.actual_lever) + "--"
                binding.value.tvWarrantVolatility.text = ResourceUtils.getString(R.string.implied_volatility_key) + "--"
            } else {
                binding.value.tvWarrantVolatility.text = ResourceUtils.getString(R.string.recycle_price) + "--"
                binding.value.tvWarrantGearing.text = ResourceUtils.getString(R.string.lever_rate) + "--"
            }
        }
    }
}
