/*
 * Abstract vertical list of holdings: it inflates a shared hold layout straight into itself, fixes
 * the name column of the title row, and wires the recycler view to an adapter that each subclass
 * supplies. The public datas list and the protected sortDatas, sortType, currentSort and hide
 * fields are state kept here for subclasses to fill and read. setSortEnable switches the two
 * sortable headers on or off and resets the title container.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.databinding.LayoutCommonHoldBinding
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.trade.api.response.HoldInfo
import com.fentalor.stock.utils.RecyclerViewUtils
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.yx.basic.util.UIUtil

abstract class BaseHoldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LandTitleContainer.ChangeListener {

    /**
     * The two-argument inflate with this as parent adds the layout's views directly to this
     * LinearLayout.
     */
    protected val viewBinding: LayoutCommonHoldBinding =
        LayoutCommonHoldBinding.inflate(LayoutInflater.from(context), this)

    val datas = ArrayList<HoldInfo>()
    protected val sortDatas = ArrayList<HoldInfo>()

    protected var sortType = -1

    init {
        orientation = VERTICAL
        viewBinding.recyclerViewTitle.nameTv.apply {
            // Fixes the name header at 120dp wide with 6dp of left padding only.
            layoutParams.width = UIUtil.dpToPx(120f)
            setPadding(UIUtil.dpToPx(6f), 0, 0, 0)
        }

        viewBinding.recyclerView.apply {
            RecyclerViewUtils.setup(this)
            setLayoutManager(LinearLayoutManager(context))
            // getHVSAdapter runs here, from the base initializer, so an override must not rely on
            // subclass properties, which are not yet initialized at this point.
            adapter = getHVSAdapter()
        }

        viewBinding.recyclerViewTitle.titleContainer.initTitle()

    }

    abstract fun getHVSAdapter(): HVSRecyclerAdapter<Any>

    protected var currentSort = 0
    protected var hide = false

    fun setSortEnable(enable: Boolean) {
        viewBinding.recyclerViewTitle.tvValueAndAmount.isEnabled = enable
        viewBinding.recyclerViewTitle.tvHoldProfit.isEnabled = enable
        // Resets the title container to state (-1, 0) on every call, whether enabling or
        // disabling.
        viewBinding.recyclerViewTitle.titleContainer.setState(-1, 0)
        // Passing null when disabled means header changes reach this view only while sorting is
        // enabled.
        viewBinding.recyclerViewTitle.titleContainer.setChangeListener(if (enable) this else null)
    }


}
