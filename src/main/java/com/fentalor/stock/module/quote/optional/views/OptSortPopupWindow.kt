/*
 * Shows a dropdown picker with a row of four tab buttons (values 0, 1, 2 and 11) and three sort
 * options. While it is shown through either showAsDropDown overload it dims the host Activity
 * window to 0.6, and DismissRestoreListener sets it back to 1 when it closes. tabType and sortType
 * are its only selection state: each click writes one of them, then notifyChange restyles all
 * buttons and reports both values to the registered listener. Tab clicks keep the popup open so a
 * sort can still be picked, while sort clicks also dismiss it. Callers can preset the highlighted
 * state with setSelection before showing.
 */
package com.fentalor.stock.module.quote.optional.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutPopupOptSortBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil

/**
 * type is read only once, in init, and is not kept as a field.
 */
class OptSortPopupWindow @JvmOverloads constructor(
    context: Context,
    type: Int = 0,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {
    /**
     * Receives the full selection after every click, so a tab click also repeats the current sort,
     * and a sort click repeats the current tab.
     */
    interface SortSelectionListener {
        fun onSortSelected(tabType: Int, sortType: Int)
    }

    /**
     * Only one listener is held, so a later setSortListener call replaces the earlier one; with
     * none set, clicks still restyle the buttons.
     */
    private var sortListener: SortSelectionListener? = null
    private var sortType = 0
    /**
     * With these defaults a fresh popup highlights the second tab (1) and the first sort option
     * (0) until setSelection changes them.
     */
    private var tabType = 1

    private val binding: LayoutPopupOptSortBinding

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_popup_opt_sort, null))
        // The binding has to come after setContentView because bind reads the contentView that was
        // just assigned.
        binding = LayoutPopupOptSortBinding.bind(contentView)

        // Pairs with the showAsDropDown overrides below, which dim the window to 0.6; the listener
        // casts context to Activity, so the popup needs an Activity context.
        setOnDismissListener(DismissRestoreListener(context))

        isFocusable = true
        isOutsideTouchable = true
        // Styles the buttons from the default state before any click happens.
        refreshButtonStyles()

        // Tab clicks update tabType and report the selection but leave the popup open.
        binding.tvNow.setOnClickListener {
            setTabType(0)
            notifyChange()
        }

        binding.tvTabSecond.setOnClickListener {
            setTabType(1)
            notifyChange()
        }

        binding.tvTabThird.setOnClickListener {
            setTabType(2)
            notifyChange()
        }

        binding.tvTabFourth.setOnClickListener {
            // The fourth tab uses 11, not 3, so refreshButtonStyles and listeners must expect this
            // value.
            setTabType(11)
            notifyChange()
        }

        // Sort clicks report first and then dismiss, so the listener runs while the window is
        // still dimmed.
        binding.sortFirstContainer.setOnClickListener {
            setSortType(0)
            notifyChange()
            dismiss()
        }

        binding.sortSecondContainer.setOnClickListener {
            setSortType(1)
            notifyChange()
            dismiss()
        }

        binding.sortThirdContainer.setOnClickListener {
            setSortType(2)
            notifyChange()
            dismiss()
        }

      // type 8 shows the NAV label in the first tab
      if(type == 8){
        binding.tvNow.text = ResourceUtils.getString(R.string.nav)
      }
    }


    /**
     * Example: from the defaults, tapping tvTabThird sets tabType to 2, restyles the buttons, and
     * calls onSortSelected(2, 0).
     */
    private fun notifyChange() {
        refreshButtonStyles()
        sortListener?.onSortSelected(tabType, sortType)
    }

    /**
     * Each branch sets every button in its group so that exactly one is highlighted; a tabType or
     * sortType outside the handled values leaves that group with whatever style it already had.
     */
    private fun refreshButtonStyles() {
        when (tabType) {
            0 -> {
                binding.tvNow.setBackgroundResource(R.color.popup_select_background)
                binding.tvTabSecond.setBackgroundResource(R.color.popup_background)
                binding.tvTabThird.setBackgroundResource(R.color.popup_background)
                binding.tvTabFourth.setBackgroundResource(R.color.popup_background)
                binding.tvNow.setTextColor(ResourceUtils.getColor(R.color.dialogOkBtnTextColor))

                binding.tvTabSecond.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabThird.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabFourth.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
            }

            1 -> {
                binding.tvNow.setBackgroundResource(R.color.popup_background)
                binding.tvTabSecond.setBackgroundResource(R.color.popup_select_background)
                binding.tvTabThird.setBackgroundResource(R.color.popup_background)
                binding.tvTabFourth.setBackgroundResource(R.color.popup_background)
                binding.tvNow.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabSecond.setTextColor(ResourceUtils.getColor(R.color.dialogOkBtnTextColor))
                binding.tvTabThird.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabFourth.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
            }

            2 -> {
                binding.tvNow.setBackgroundResource(R.color.popup_background)
                binding.tvTabSecond.setBackgroundResource(R.color.popup_background)
                binding.tvTabThird.setBackgroundResource(R.color.popup_select_background)
                binding.tvTabFourth.setBackgroundResource(R.color.popup_background)
                binding.tvNow.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabSecond.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabThird.setTextColor(ResourceUtils.getColor(R.color.dialogOkBtnTextColor))
                binding.tvTabFourth.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
            }

            11 -> {
                binding.tvNow.setBackgroundResource(R.color.popup_background)
                binding.tvTabSecond.setBackgroundResource(R.color.popup_background)
                binding.tvTabThird.setBackgroundResource(R.color.popup_background)
                binding.tvTabFourth.setBackgroundResource(R.color.popup_select_background)
                binding.tvNow.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabSecond.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabThird.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                binding.tvTabFourth.setTextColor(ResourceUtils.getColor(R.color.dialogOkBtnTextColor))
            }
        }

        when (sortType) {
            0 -> {
                binding.sortFirstBg.setBackgroundResource(R.drawable.bg_popup_sort_select)
                binding.sortSecondBg.setBackgroundResource(R.drawable.bg_popup_sort)
                binding.sortThirdBg.setBackgroundResource(R.drawable.bg_popup_sort)
            }

            1 -> {
                binding.sortFirstBg.setBackgroundResource(R.drawable.bg_popup_sort)
                binding.sortSecondBg.setBackgroundResource(R.drawable.bg_popup_sort_select)
                binding.sortThirdBg.setBackgroundResource(R.drawable.bg_popup_sort)
            }

            2 -> {
                binding.sortFirstBg.setBackgroundResource(R.drawable.bg_popup_sort)
                binding.sortSecondBg.setBackgroundResource(R.drawable.bg_popup_sort)
                binding.sortThirdBg.setBackgroundResource(R.drawable.bg_popup_sort_select)
            }
        }
    }

    fun setSortListener(callback: SortSelectionListener) {
        sortListener = callback
    }

    /**
     * Only stores the value: the buttons are not restyled until notifyChange or setSelection runs,
     * and the listener is not called.
     */
    fun setSortType(sortType: Int) {
        this.sortType = sortType
    }

    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    /**
     * Sets both values and restyles without calling the listener, so restoring a saved choice does
     * not report a new selection.
     */
    fun setSelection(
        tabType: Int,
        sortType: Int
    ) {
        this.tabType = tabType
        this.sortType = sortType
        refreshButtonStyles()
    }

    override fun showAsDropDown(
        anchor: View,
        xoff: Int,
        yoff: Int,
    ) {
        // The cast needs the content view's context to be an Activity; that is the context the
        // layout was inflated with in init.
        UIUtil.setWindowAlpha(contentView.context as Activity, .6f)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View) {
        UIUtil.setWindowAlpha(contentView.context as Activity, .6f)
        super.showAsDropDown(anchor)
    }
}
