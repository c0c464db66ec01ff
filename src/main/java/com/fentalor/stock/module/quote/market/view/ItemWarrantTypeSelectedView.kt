/*
 * Shows one warrant row: name, code, exercise price, maturity date and two type-dependent values.
 * bind stores the bean and type and fills every field, showing "--" for zero values or a null
 * bean. Tapping the row opens the stock detail page for whichever bean was bound last. Prices and
 * ratios arrive as integers scaled by 10 to the power priceBase and are divided back before
 * formatting. Types 1 and 2 show implied volatility and effective gearing; other types relabel the
 * two fields and show recovery price and gearing.
 */
package com.fentalor.stock.module.quote.market.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemWarrantTypeSelectedBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import java.util.Locale
import kotlin.math.pow

class ItemWarrantTypeSelectedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var sourceTag: String? = null
    private val binding by lazy {
        ItemWarrantTypeSelectedBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * Selects the pair of values bind shows: 1 and 2 use one set, every other value the other.
     */
    var mWarrantType = 0
    var mData: WarrantTopResponse.WarrantBean? = null
    /**
     * HTML text for the ad statement dialog; it is read when the code label is tapped, so a change
     * after bind still shows.
     */
    var cbAdDes: String? = ResourceUtils.getString(R.string.warrant_ad_cb_tip)

    init {
        // Reads mData at tap time; with no bean bound the tap does nothing.
        setOnSafeClickWithThrottle {
            mData?.let { w ->
                StockDetailActivity.startByCode(context, w.market, w.symbol)
            }
        }

    }

    fun bind(data: WarrantTopResponse.WarrantBean?, type: Int, tag: String?) {
        sourceTag = tag
        mWarrantType = type
        mData = data
        data?.let { w ->
            binding.tvName.text = w.name
            // Symbol joined to the upper-cased market, e.g. "00700" and "hk" give "00700.HK".
            binding.tvCode.text = "${w.symbol}.${w.market.uppercase(Locale.getDefault())}"
            if (w.isCitibankAd()) {
                // Casts context to Activity, so this view must be created with an Activity
                // context.
                binding.tvCode.setOnClickListener {
                    DialogHelper.createDialog(context as Activity, ResourceUtils.getString(R.string.statement), Html.fromHtml(cbAdDes), ResourceUtils.getString(R.string.i_know), null, "", null, 0, false, Gravity.START)
                }
                ResourceUtils.setRightDrawableRes(context, binding.tvCode, R.drawable.ic_cb_ad, DensityUtils.dpToPx(22f), DensityUtils.dpToPx(15f))

            } else {
                // Clears the listener and icon so a previous ad binding does not carry over when
                // this view is bound again.
                binding.tvCode.setOnClickListener(null)
                binding.tvCode.setCompoundDrawables(null, null, null, null)
            }
            // E.g. 12345 with priceBase 3 becomes 12.345 before formatting.
            binding.valueExercisePrice.text = if (w.exercisePrice == 0) "--" else NumberFormatUtils.formatWithDefault(
                w.priceBase,
                w.exercisePrice / 10.0.pow(w.priceBase.toDouble()),
                "--"
            )
            // maturityDate is expected as a 17-digit value in yyyyMMddHHmmssSSS, and only the date
            // part is shown.
            binding.valueEndDate.text = DateUtils.convertFormat(w.maturityDate.toString(), "yyyyMMddHHmmssSSS", "yyyy-MM-dd")
            when (mWarrantType) {
                1, 2 -> {
                    binding.valueRight.text = if (w.impliedVolatility == 0) "--" else NumberFormatUtils.formatWithDefault(
                        w.priceBase,
                        w.impliedVolatility / 10.0.pow(w.priceBase.toDouble()),
                        "--"
                    )
                    // Effective gearing is scaled by the same priceBase and formatted with 2 as
                    // the decimal count.
                    binding.valueGear.text =if (w.effectiveGearing == 0) "--" else NumberFormatUtils.formatDecimal(2, w.effectiveGearing / 10.0.pow(w.priceBase.toDouble()))
                }
                else -> {

                    binding.tvRightTitle.text = ResourceUtils.getString(R.string.stock_detail_call)
                    binding.valueRight.text = if (w.recoveryPrice == 0) "--" else NumberFormatUtils.formatWithDefault(
                        w.priceBase,
                        w.recoveryPrice / 10.0.pow(w.priceBase.toDouble()),
                        "--"
                    )
                    binding.tvGearTitle.text = ResourceUtils.getString(R.string.gearing)
                    binding.valueGear.text = if (w.gearing == 0) "--" else NumberFormatUtils.formatDecimal(2, w.gearing / 10.0.pow(w.priceBase.toDouble()))
                }
            }
        } ?: kotlin.run {
            binding.tvName.text = "--"
            binding.tvCode.setCompoundDrawables(null, null, null, null)
            binding.tvCode.setOnClickListener(null)
            binding.tvCode.text = "--"
            binding.valueExercisePrice.text = "--"
            binding.valueRight.text = "--"
            binding.valueEndDate.text = "--"
            binding.valueGear.text = "--"
            // Only types 3 and 4 relabel the titles here; other types keep the titles they already
            // show.
            if (mWarrantType == 4 || mWarrantType == 3) {
                binding.tvGearTitle.text = ResourceUtils.getString(R.string.gearing)
                binding.tvRightTitle.text = ResourceUtils.getString(R.string.stock_detail_call)
            }
        }
    }
}
