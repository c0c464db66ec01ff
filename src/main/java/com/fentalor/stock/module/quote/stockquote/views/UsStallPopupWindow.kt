/*
 * Shows a bubble popup listing two US quote levels, each flagged with whether the user holds that
 * permission. initItems builds the items, and StallNumberAdapter renders them with the row at
 * selectedIndex checked. Tapping a permitted row records it as selected, rebinds the list and
 * notifies the listener. Tapping a locked row opens a web page for that level instead. The popup
 * dismisses in both cases. showAsDropDown places the popup below the anchor with a top arrow or
 * above it with a bottom arrow, depending on bottomSpace.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemUsStallBinding
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.bubble.BubbleArrowPosition
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.util.UIUtil

class UsStallPopupWindow
    (private val context: Context) : RecyclerPopupWindow<UsStallPopupItem?>(context) {

    // The index into items that is shown as checked. setSelectedPosition changes it, and rows show
    // the change on their next bind.
    private var selectedIndex = 0
    // Lazy, so init and handleClick work on the same adapter instance.
    val adapter by  lazy {
        StallNumberAdapter()
    }
    protected override fun getItemHeight(context: Context): Int {
        return UIUtil.dpToPx(40f)
    }

    override fun initItems(context: Context) {
        // The list order fixes each index: 0 for Nasdaq, 1 for national. handleClick sends this
        // index as levelType in the web URL. Permissions are read when the items are built.
        items = listOf(UsStallPopupItem(
            R.string.us_nasdaq_detail, SingleManager.getUserInfo().hasNasdaqQuotePermission()
        ), UsStallPopupItem(
            R.string.us_national_detail,
            SingleManager.getUserInfo().hasNationalQuotePermission()
        ))
    }

    protected fun getPopupWidth(context: Context): Int {
        return UIUtil.dpToPx(210f)
    }

    fun setSelectedPosition(selected: Int) {
        selectedIndex = selected
    }

    // Both branches center the popup, plus its shadow on each side, over the anchor: x offset =
    // (anchor width - (popup width + 2*shadow))/2. The else branch sets y to the anchor top + 5dp
    // - the popup height, so the popup ends just above the anchor.
    override fun showAsDropDown(anchor: View) {
        val locations = IntArray(2)
        anchor.getLocationOnScreen(locations)

        val screenWidth = UIUtil.getScreenWidth(anchor.getContext())
        val navigationBarHeight = UIUtil.getNavigationBarHeight(anchor.getContext() as Activity)
        val bottomSpace = screenWidth - navigationBarHeight - anchor.getHeight() - locations[1]

        if (bottomSpace > calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER)
            super.showAsDropDown(
                anchor,
                (anchor.getWidth() - (getPopupWidth(anchor.getContext()) + bubbleLayout.getShadowSize() * 2)) / 2,
                -UIUtil.dpToPx(5f)
            )
        } else {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM_CENTER)
            super.showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                locations[0] + (anchor.getWidth() - (getPopupWidth(anchor.getContext()) + bubbleLayout.getShadowSize() * 2)) / 2,
                locations[1] + UIUtil.dpToPx(5f) - calculateHeight(anchor.getContext())
            )
        }
    }

    init {
        // recyclerView and bubbleLayout come from the base class; the arrow defaults to the top
        // until showAsDropDown chooses a side.
        recyclerView.setAdapter(adapter)
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER)
        bubbleLayout.offset = UIUtil.dpToPx(5f)
    }

    inner class StallNumberAdapter : RecyclerView.Adapter<StallNumberAdapter.ViewHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UsStallPopupWindow.StallNumberAdapter.ViewHolder {
            return ViewHolder(
                ItemUsStallBinding.inflate(
                    LayoutInflater.from(getContext2()),
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: UsStallPopupWindow.StallNumberAdapter.ViewHolder, position: Int) {
            holder.bindItem(items.getOrNull(position), position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(private val binding: ItemUsStallBinding) :
            RecyclerView.ViewHolder(binding.getRoot()) {
            /**
             * A null item leaves the row's look untouched but still installs click handlers, and
             * those route to the web page branch.
             */
            fun bindItem(item: UsStallPopupItem?, index: Int) {
                if (item != null) {
                    val hasPermission = item.hasPermission
                    if (!hasPermission) {
                        binding.tvGet.setVisibility(View.VISIBLE)
                        binding.tvName.setTextColor(ResourceUtils.getColor(R.color.dark_third_text_color))
                    } else {
                        binding.tvGet.setVisibility(View.GONE)
                        binding.tvName.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
                    }
                    binding.checkbox.setChecked(this@UsStallPopupWindow.selectedIndex == index)
                    binding.tvName.setText(ResourceUtils.getString(item.textRes))
                }
                binding.checkbox.setOnSafeClickWithThrottle {
                    handleClick(item, index)
                }
                itemView.setOnSafeClickWithThrottle {
                    handleClick(item, index)
                }
            }

            /**
             * For a locked or null row, the checkbox is unchecked again, undoing any toggle from
             * the tap, and the quotes page opens with levelType set to the row index.
             */
            private fun handleClick(item: UsStallPopupItem?, index: Int) {
                if (item != null && item.hasPermission) {
                    this@UsStallPopupWindow.selectedIndex = index
                    // Rebinds every row so the check moves off the previously selected row.
                    this@UsStallPopupWindow.adapter.notifyDataSetChanged()

                    if (this@UsStallPopupWindow.listener != null) {
                        this@UsStallPopupWindow.listener.onItemSelected(index, item)
                    }
                } else {
                    binding.checkbox.setChecked(false)
                    CommonWebViewActivity.start(
                        this@UsStallPopupWindow.getContext2(),
                        "",
                        UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=" + index)
                    )
                }
                dismiss()
            }
        }
    }

    fun getContext2(): Context {
        return context
    }
}
