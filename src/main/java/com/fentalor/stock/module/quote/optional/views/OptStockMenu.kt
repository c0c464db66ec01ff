/*
 * Sort bar for the optional-stock list: a label naming the sort field with a direction arrow, an
 * ivRecover button and an ivToLand button. setSortState and the mGroupId setter store state and
 * then call refreshState, which redraws the label, the arrow and ivRecover's visibility from
 * statType, sortOrder and mGroupId together. Clicks are only forwarded to the MenuCallback; the
 * view never changes its own sort state on click, so the owner must call setSortState to show a
 * new order.
 */
package com.fentalor.stock.module.quote.optional.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutOptStockMenuBinding
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.util.UIUtil

class OptStockMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    private val viewBinding: LayoutOptStockMenuBinding

    init {
        // inflate attaches the layout to this view first, so bind(this) can find its children;
        // bindClicks needs the binding, so it must run last.
        inflate(context, R.layout.layout_opt_stock_menu, this)
        viewBinding = LayoutOptStockMenuBinding.bind(this)
        bindClicks()
    }

    /**
     * 0, 1 and 2 pick the none, ascending and descending arrows; any other value leaves the
     * previous arrow in place.
     */
    private var sortOrder: Int = 0
    /**
     * 0, 1, 2 and 11 each pick a label; any other value keeps the previous label text.
     */
    private var statType: Int = 0
    /**
     * Stays null until setMenuCallback, so clicks before that are dropped.
     */
    private var callback: MenuCallback? = null

    private fun bindClicks() {
        viewBinding.ivToLand.setOnClickListener {
            callback?.onLandClick()
        }
        viewBinding.ivRecover.setOnClickListener {
            callback?.onRecoverClick()
        }
        viewBinding.tvSortType.setOnClickListener {
            callback?.onSortClick()
        }
    }

    private fun setLandIconVisible(visible: Boolean) {
        viewBinding.ivToLand.visibility = if (visible) View.VISIBLE else View.GONE
    }

    var mGroupId: Int = 0
        set(value) {
            field = value
            // Group 8 hides ivToLand, and refreshState also shows R.string.nav instead of the
            // latest-price label when statType is 0.
            setLandIconVisible(value != 8)
            refreshState()
        }

    private fun setSortIcon(view: TextView, @DrawableRes resId: Int) {
        val drawable = ResUtils.getDrawableFrom(context, resId)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 6 x 9
        // dp; without them the arrow would have no size.
        drawable.setBounds(
            0,
            0,
            UIUtil.dpToPx(6f),
            UIUtil.dpToPx(9f)
        )
        view.setCompoundDrawables(null, null, drawable, null)
    }

    private fun updateRecoverVisibility() {
        // Any non-default state shows the button, e.g. statType 1 with sortOrder 0 is visible;
        // only 0 and 0 hides it.
        viewBinding.ivRecover.visibility = if (statType == 0 && sortOrder == 0) {
            GONE
        } else {
            View.VISIBLE
        }
    }

    private fun refreshState() {
        updateRecoverVisibility()
        when (statType) {
            0 -> viewBinding.tvSortType.setText(
                if (mGroupId == 8) {
                    R.string.nav
                } else {
                    R.string.opt_latest_price
                }
            )

            1 -> viewBinding.tvSortType.setText(R.string.optionalStockManager_roc)
            2 -> viewBinding.tvSortType.setText(R.string.optionalStockManager_change)
            11 -> viewBinding.tvSortType.setText(R.string.this_year_roc)
        }
        when (sortOrder) {
            0 -> setSortIcon(
                viewBinding.tvSortType,
                R.drawable.ic_sort_none
            )

            1 -> setSortIcon(
                viewBinding.tvSortType,
                R.drawable.ic_sort_asc
            )

            2 -> setSortIcon(
                viewBinding.tvSortType,
                R.drawable.ic_sort_desc
            )
        }
    }

    /**
     * Both fields are stored before refreshState, which reads them together.
     */
    fun setSortState(statType: Int, sortOrder: Int) {
        this.statType = statType
        this.sortOrder = sortOrder
        refreshState()
    }

    fun getTvSortView(): TextView {
        return viewBinding.tvSortType
    }

    fun setMenuCallback(callback: MenuCallback) {
        this.callback = callback
    }

    interface MenuCallback {
        fun onSortClick()
        fun onRecoverClick()
        fun onLandClick()
    }
}
