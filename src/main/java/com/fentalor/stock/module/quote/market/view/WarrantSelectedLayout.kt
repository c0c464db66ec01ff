/*
 * Shows four warrant lists from a WarrantTopResponse plus an optional tip row that opens a
 * statement dialog when tapped. bindData sets visibility and binds each child, while setAdTips and
 * setCbAdDesc set the tip text and the description shared by the dialog and the four children. The
 * click handler reads adDesc at tap time, so setCbAdDesc may run before or after bindData.
 */
package com.fentalor.stock.module.quote.market.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutIndexWarrantTypeSelectedBinding
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper

class WarrantSelectedLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout on first access, which the init block triggers.
     */
    private val binding: LayoutIndexWarrantTypeSelectedBinding by lazy {
        LayoutIndexWarrantTypeSelectedBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Resource text used until setCbAdDesc supplies a non-null replacement.
     */
    private var adDesc = ResourceUtils.getString(R.string.warrant_ad_cb_tip)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        binding.cbAdTipsTv.setOnClickListener {
            // Assumes the view was created from an Activity context; any other context throws a
            // ClassCastException on tap.
            DialogHelper.createDialog(
                context as Activity,
                ResourceUtils.getString(R.string.statement),
                Html.fromHtml(adDesc),
                ResourceUtils.getString(R.string.i_know),
                null,
                "",
                null,
                0,
                false,
                Gravity.START
            )
        }
    }

    fun bindData(warrantTopResponse: WarrantTopResponse?, currencyUnit: String?) {
        // A null or empty response hides the whole layout and returns early, leaving the children
        // with whatever they last showed.
        if (warrantTopResponse == null || warrantTopResponse.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        binding.call.bind(warrantTopResponse.call, 1, currencyUnit)
        binding.bull.bind(warrantTopResponse.bull, 3, currencyUnit)
        binding.put.bind(warrantTopResponse.put, 2, currencyUnit)
        binding.bear.bind(warrantTopResponse.bear, 4, currencyUnit)
        // The tip row shows only when the response reports an ad, with a 22 by 15 dp icon;
        // otherwise its icon is cleared too.
        binding.cbAdTipsTv.visibility = if (warrantTopResponse.hasCbAd()) {
            ResourceUtils.setLeftDrawableRes(
                context,
                binding.cbAdTipsTv,
                R.drawable.ic_cb_ad,
                DensityUtils.dpToPx(22f),
                DensityUtils.dpToPx(15f)
            )
            View.VISIBLE
        } else {
            binding.cbAdTipsTv.setCompoundDrawables(null, null, null, null)
            View.GONE
        }
        // The divider follows the tip row so no line remains when the row is hidden.
        binding.lineBottom1.visibility = binding.cbAdTipsTv.visibility
    }

    fun setAdTips(adTips: String?) {
        // Null leaves the current tip text unchanged.
        adTips?.let {
            binding.cbAdTipsTv.text = Html.fromHtml(it)
        }
    }

    fun setCbAdDesc(adDesc: String?) {
        adDesc?.let {
            this.adDesc = it
            binding.call.cbAdDes = it
            binding.bull.cbAdDes = it
            binding.put.cbAdDes = it
            binding.bear.cbAdDes = it
        }
    }

}
