/*
 * Shows a panel of top warrants from a WarrantTopResponse: one row each for call, bull, put and
 * bear, plus rise and fall trend rows. A null or empty response hides the whole panel. A tip line
 * appears only when the response reports an ad. Clicking the tip opens a dialog with the HTML in
 * cbAdDesc. setCbAdDesc replaces that text and copies it to the four warrant rows. The click
 * handler reads the field when the dialog opens, so it can be set at any time.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutWarrantTypesSelectedBinding
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper

class WarrantSelectedView : ConstraintLayout {
    /**
     * Starts from a resource string until setCbAdDesc supplies a replacement.
     */
    private var cbAdDesc = ResourceUtils.getString(R.string.warrant_ad_cb_tip)
    private val binding by lazy {
        // Passing true attaches the inflated layout as children of this view.
        LayoutWarrantTypesSelectedBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding.gapFundIn.getmKeyTv().paint.isFakeBoldText = true
        binding.cbAdTipsTv.setOnClickListener {
            // The cast requires the view to be created with an Activity context, or the click
            // throws ClassCastException.
            DialogHelper.createDialog(
                context as Activity,
                ResourceUtils.getString(R.string.statement),
                Html.fromHtml(cbAdDesc),
                ResourceUtils.getString(R.string.i_know),
                null,"",null,0,false, Gravity.START
            )
        }
    }

    fun bindResponse(resp: WarrantTopResponse?, stockId: String?, isHk: Boolean) {
        binding.run {
            // This returns before the child rows are rebound, so hidden rows keep their earlier
            // data.
            if (resp == null || resp.isEmpty()) {
                isGone = true
                return
            }
            isVisible = true
            // warrant types: 1 call, 2 put, 3 bull, 4 bear
            callView.bindWarrant(resp.call, 1, stockId, isHk)
            bullView.bindWarrant(resp.bull, 3, stockId, isHk)
            putView.bindWarrant(resp.put, 2, stockId, isHk)
            bearView.bindWarrant(resp.bear, 4, stockId, isHk)

            // The boolean selects the trend direction: false for the fall row, true for the rise
            // row.
            fallView.bindTrend(resp.fall,false)
            riseView.bindTrend(resp.rise,true)

            binding.cbAdTipsTv.isVisible=resp.hasCbAd()
        }
    }


    /**
     * A null argument keeps the current tip text.
     */
    fun setAdTips(tips:String?){
        tips?.let {
            binding.cbAdTipsTv.text=Html.fromHtml(it)
        }
    }

    /**
     * A null argument changes neither the dialog text nor the rows.
     */
    fun setCbAdDesc(desc:String?){
        desc?.let {
            this.cbAdDesc=it
            binding.run {
                callView.cbAdDes = it
                bullView.cbAdDes = it
                putView.cbAdDes = it
                bearView.cbAdDes = it
            }
        }
    }


}
