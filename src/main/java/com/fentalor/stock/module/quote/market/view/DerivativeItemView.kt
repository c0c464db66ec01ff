/*
 * Shows one derivative from an AssetTrend as a card: name, code, exercise price, expiry and two
 * figures that depend on the panel type. The icon, trend text and background are chosen from the
 * trend direction and the user's lineColorHk setting. bindTrend is the only entry point and can be
 * called again on the same view. Raw values are divided by 10 to the power priceBase before
 * formatting.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.DerivativeItemViewBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.api.bean.AssetTrend
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import kotlin.math.pow

class DerivativeItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates with this view as the parent. Reading root in init creates the children before any
     * bind.
     */
    private val bindingLazy = lazy { DerivativeItemViewBinding.inflate(LayoutInflater.from(context), this) }

    private val binding: DerivativeItemViewBinding by bindingLazy

    init {
        // inflate the layout right away
        binding.root
    }

    /**
     * With lineColorHk 1, a non-negative change gets the rise background and a negative one the
     * fall background; any other setting swaps them.
     */
    private fun colorForChange(change: Double) : Int {
        return if (SingleManager.getUserInfo().lineColorHk == 1) {
            when {
                change >= 0 -> ResourceUtils.getColor(R.color.cbbc_bg_rise)
                else -> ResourceUtils.getColor(R.color.cbbc_bg_fall)
            }
        } else {
            when {
                change >= 0 -> ResourceUtils.getColor(R.color.cbbc_bg_fall)
                else -> ResourceUtils.getColor(R.color.cbbc_bg_rise)
            }
        }
    }

    fun bindTrend(trend : AssetTrend?, typePanel: Int, typeTrend: Int) {
        // A null trend only resets the text fields to dashes. The icon, trend label and background
        // keep what the last bind set.
        if (trend == null) {
            binding.tvName.text = "--"
            binding.tvCode.text = "--"
            binding.valueExercisePrice.text = "--"
            binding.valueCallPrice.text = "--"
            binding.valueEffectGear.text = "--"
            binding.valueEndDate.text = "--"
            return
        }
        val isHk = SingleManager.getUserInfo().lineColorHk == 1
        // With setting 1, the up and down icons are swapped and the icon is also turned by 180
        // degrees.
        val rotationValue =  if (isHk) 180f else 0f
        // typeTrend 1 gets the rise styling; every other value gets the fall styling.
        if (typeTrend == 1) {
            binding.ivLogo.setImageDrawable(ResourceUtils.getDrawable(if (isHk) R.drawable.ic_flag_down else R.drawable.ic_flag_up))
            binding.ivLogo.rotation = rotationValue
            binding.tvTrend.setText(R.string.trend_rise)
            binding.tvTrend.setTextColor(QuoteFormatter.getChangeColor(1.0))
            setBackgroundColor(colorForChange(1.0))
        } else {
            binding.ivLogo.setImageDrawable(ResourceUtils.getDrawable(if (isHk) R.drawable.ic_flag_up else R.drawable.ic_flag_down))
            binding.ivLogo.rotation = rotationValue;
            binding.tvTrend.setText(R.string.trend_fall)
            binding.tvTrend.setTextColor(QuoteFormatter.getChangeColor(-1.0))
            setBackgroundColor(colorForChange(-1.0))
        }
        if (typePanel == 1) {
            binding.tvCallPrice.text = ResourceUtils.getString(R.string.recycle_price)
            binding.tvEffectGear.text = ResourceUtils.getString(R.string.lever_rate)

            // Zero means missing and shows dashes. Otherwise the value is scaled down: priceBase 3
            // and 12345 give 12.345.
            binding.valueCallPrice.text =
                if (trend.recoveryPrice == 0.0) "--" else NumberFormatUtils.formatWithDefault(
                    trend.priceBase,
                    trend.recoveryPrice / 10.0.pow(trend.priceBase.toDouble()),
                    "--"
                )

            // Gearing is scaled by the same priceBase but passed to formatDecimal with 2: 1234
            // with priceBase 2 gives 12.34.
            binding.valueEffectGear.text =
                if (trend.gearing == 0) "--" else NumberFormatUtils.formatDecimal(
                    2,
                    trend.gearing / 10.0.pow(trend.priceBase.toDouble())
                )
        } else {
            // Any other panel reuses the same two rows: the call-price row shows effective
            // gearing, and the gear row shows implied volatility.
            binding.tvCallPrice.text = ResourceUtils.getString(R.string.actual_lever)
            binding.tvEffectGear.text = ResourceUtils.getString(R.string.implied_volatility_key)

            binding.valueEffectGear.text =
                if (trend.impliedVolatility == 0.0) "--" else NumberFormatUtils.formatWithDefault(
                    trend.priceBase,
                    trend.impliedVolatility / 10.0.pow(trend.priceBase.toDouble()),
                    "--"
                )

            binding.valueCallPrice.text =
                if (trend.effectiveGearing == 0) "--" else NumberFormatUtils.formatDecimal(
                    2,
                    trend.effectiveGearing / 10.0.pow(trend.priceBase.toDouble())
                )
        }

        binding.tvName.text = trend.name
        // Market is upper-cased after the dot, so symbol 00700 with market hk shows 00700.HK.
        binding.tvCode.text = "${trend.symbol}.${trend.market.uppercase()}"
        binding.valueExercisePrice.text = if (trend.exercisePrice == 0.0) "--" else NumberFormatUtils.formatWithDefault(trend.priceBase, trend.exercisePrice / 10.0.pow(trend.priceBase.toDouble()), "--")
        // maturityDate must follow yyyyMMddHHmmssSSS; only day, month and year are shown.
        binding.valueEndDate.text = DateUtils.convertFormat(trend.maturityDate, "yyyyMMddHHmmssSSS", "dd-MM-yyyy")
    }
}
