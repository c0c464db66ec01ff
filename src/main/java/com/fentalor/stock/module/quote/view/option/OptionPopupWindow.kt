/*
 * Dropdown of string options in a bubble, built on RecyclerPopupWindow. The caller sets a mode,
 * optionally a selected index, then shows it from an anchor view. Mode fixes the row width and the
 * arrow offset, and holders read the width only once, when they are created. Tapping a row reports
 * its position and text to the inherited listener and closes the popup.
 */
package com.fentalor.stock.module.quote.view.option

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.ItemOptionAnalyzeBinding
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.views.bubble.BubbleArrowPosition
import com.yx.basic.common.AppConfig
import com.yx.basic.util.UIUtil
import com.yx.basic.util.LocaleUtils

/**
 * Popup that lists string options inside a bubble with an arrow. Its width and arrow offset depend
 * on mode and on AppConfig.getLanguageType().
 */
class OptionPopupWindow(context: Context) : RecyclerPopupWindow<String>(context) {
    /**
     * Starts at 0, so the first row is marked selected until setSelectedIndex changes it.
     */
    private var selectedIndex: Int = 0
    /**
     * 0 selects the narrow layout and any other value the wide one; it is also returned as the
     * item view type.
     */
    private var mode: Int = 0

    /**
     * Declared before the init block, so it is already built when init attaches it to
     * recyclerView.
     */
    private val adapter = OptionAdapter()
    override fun getItemHeight(context: Context?): Int {
        return UIUtil.dpToPx(50.0f)
    }

    /**
     * Mode 0 gives 118dp. Any other mode gives 136dp, or 180dp when the language is English. These
     * widths pair with the arrow offsets chosen in setPopupMode.
     */
    fun getPopupWidth(context: Context?): Int {
        return when {
            mode != 0 -> {
                if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                    UIUtil.dpToPx(180.0f)
                } else {
                    UIUtil.dpToPx(136.0f)
                }
            }

            else -> {
                UIUtil.dpToPx(118.0f)
            }
        }
    }

    /**
     * Mode 0 puts the arrow 25dp in; other modes put it 80dp in, or 120dp in English. The language
     * is read here once, while getPopupWidth reads it on every call.
     */
    fun setPopupMode(mode: Int) {
        this.mode = mode
        when {
            mode != 0 -> {
                if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                    bubbleLayout.setArrowOffset(UIUtil.dpToPx(120.0f))
                } else {
                    bubbleLayout.setArrowOffset(UIUtil.dpToPx(80.0f))
                }
            }

            else -> {
                bubbleLayout.setArrowOffset(UIUtil.dpToPx(25.0f))
            }
        }
    }


    init {
        recyclerView.adapter = adapter
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP)
        bubbleLayout.setArrowHeight(UIUtil.dpToPx(5.0f))
        setAnimationStyle(android.R.style.Animation_Dialog)
    }

    inner class OptionAdapter() :
        RecyclerView.Adapter<OptionAdapter.OptionPriceViewHolder>() {

        inner class OptionPriceViewHolder(val binding: ItemOptionAnalyzeBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * The width comes from getPopupWidth when the holder is created. A row with no layout
             * params gets a 50dp height, matching getItemHeight.
             */
            init {
                binding.name.apply {
                    var params = layoutParams
                    if (params == null) {
                        params = ViewGroup.LayoutParams(
                            getPopupWidth(itemView.context), UIUtil.dpToPx(50.0f)
                        )
                    } else {
                        params.width = getPopupWidth(itemView.context)
                    }
                    layoutParams = params
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // Using mode as the view type keeps holders sized for one mode from being recycled
            // into another.
            return mode
        }


        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): OptionPriceViewHolder {
            val view =
                ItemOptionAnalyzeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OptionPriceViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionPriceViewHolder, position: Int) {
            holder.binding.name.apply {
                text = getItem(position)
                isSelected = position == selectedIndex

                // The position is captured at bind time and reported with its text before the
                // popup closes.
                holder.itemView.setOnClickListener {
                    listener?.onItemSelected(position, getItem(position))
                    dismiss()
                }
            }
        }
    }


    /**
     * When realHeight exceeds the list height from calculateHeight, the arrow points up and the
     * popup drops below the anchor. Otherwise the arrow points down and the popup is placed above
     * it in absolute coordinates.
     */
    override fun showAsDropDown(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorY = location[1]
        val anchorWidth = anchor.width

        val anchorHeight = anchor.height
        val realHeight =
            UIUtil.getScreenWidth(anchor.context) - UIUtil.getNavigationBarHeight(anchor.context as Activity) - anchorHeight - anchorY
        if (realHeight > calculateHeight(anchor.context)) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP)
            if (location[0] < UIUtil.getScreenHeight(anchor.context) / 2) {
                super.showAsDropDown(anchor, -bubbleLayout.getShadowSize(), 0)
            } else {
                // Right-aligns the popup with the anchor: an anchor 40px wide and a popup 354px
                // wide give -314px, minus the shadow size.
                val xOffset =
                    anchorWidth - getPopupWidth(anchor.context) - bubbleLayout.getShadowSize()
                super.showAsDropDown(anchor, xOffset, 0)
            }
        } else {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM)
            // Puts the popup's bottom 3dp above the anchor's top, taking calculateHeight as the
            // popup height: top 900px, height 300px and 3dp = 9px give y = 591px.
            val y = location[1] - UIUtil.dpToPx(3.0f) - calculateHeight(anchor.context)
            if (location[0] < UIUtil.getScreenHeight(anchor.context) / 2) {
                val x = location[0] - bubbleLayout.getShadowSize()
                super.showAtLocation(
                    anchor, Gravity.NO_GRAVITY, x, y
                )
            } else {
                val x =
                    location[0] - (getPopupWidth(anchor.context) - anchorWidth) - bubbleLayout.getShadowSize()
                super.showAtLocation(
                    anchor, Gravity.NO_GRAVITY, x, y
                )
            }

        }
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // Rebinds all rows so that both the old and the new selected rows repaint.
        adapter.notifyDataSetChanged()
    }


}
