/*
 * A row of three tab labels that reports a position to a TabClickListener and highlights the
 * chosen tab. The type field decides both the labels of the second and third tabs and the
 * positions they report. Type 4 reports 5 and 6, type 2 reports 2 and 3, and the first tab always
 * reports 0. setTab only changes the highlight and never calls the listener, so it can restore a
 * selection without firing a click.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchTabLayoutBinding
import com.fentalor.stock.utils.ResourceUtils

class SearchTabLayout @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(
        context,
        attrs,
        defStyleAttr

    ) {

    private var binding =
        inflate(context, R.layout.search_tab_layout, this).run {
            SearchTabLayoutBinding.bind(this)
        }

    private var listener: TabClickListener? = null

    // Defaults to 4, but the labels keep their layout text until setType calls updateLabels.
    private var type = 4

    init {
        binding.tvTab1.setOnClickListener {
            listener?.onTabClick(0)
            highlightTab(binding.tvTab1)
        }
        binding.tvTab2.setOnClickListener {
            // For a type other than 4 or 2, this tab reports nothing but is still highlighted.
            if (type == 4) {
                listener?.onTabClick(5)
            } else if (type == 2) {
                listener?.onTabClick(2)
            }
            highlightTab(binding.tvTab2)
        }
        binding.tvTab3.setOnClickListener {
            if (type == 4) {
                listener?.onTabClick(6)
            } else if (type == 2) {
                listener?.onTabClick(3)
            }
            highlightTab(binding.tvTab3)
        }
    }

    fun getMViewBinding(): SearchTabLayoutBinding {
        return binding
    }

    // The click listeners from init stay on the views of the first binding, while highlightTab,
    // setTab and updateLabels act on whichever binding is set here.
    fun setMViewBinding(binding: SearchTabLayoutBinding) {
        this.binding = binding
    }

    fun setOnTabClickListener(listener: TabClickListener) {
        this.listener = listener
    }

    interface TabClickListener {
        fun onTabClick(position: Int)
    }

    // 2、5 选中第二个 Tab，3、6 选中第三个 Tab
    fun setTab(value: Int) {
        when (value) {
            2 -> {
                highlightTab(binding.tvTab2)
            }
            5 -> {
                highlightTab(binding.tvTab2)
            }
            3 -> {
                highlightTab(binding.tvTab3)
            }
            6 -> {
                highlightTab(binding.tvTab3)
            }
        }
    }

    fun setType(type: Int) {
        this.type = type
        updateLabels()
    }

    private fun updateLabels() {
        // Any type other than 4 gets the ETF and strategy labels, though only type 2 makes those
        // tabs report positions.
        if (type == 4) {
            binding.tvTab2.setText(R.string.search_tab_post)
            binding.tvTab3.setText(R.string.search_tab_live)
        } else {
            binding.tvTab2.setText(R.string.search_tab_etf)
            binding.tvTab3.setText(R.string.search_tab_strategy)
        }
    }

    // The selected tab gets white text on the blue background, and the other two get the secondary
    // text color on gray. A view that is none of the three matches no branch, and nothing changes.
    private fun highlightTab(selectedTab: TextView) {
        when (selectedTab) {
            binding.tvTab1 -> {
                binding.tvTab1.setTextColor(ResourceUtils.getColor(R.color.white))
                binding.tvTab1.setBackgroundResource(R.drawable.bg_btn_blue_14)
                binding.tvTab2.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab2.setBackgroundResource(R.drawable.bg_btn_gray_14)
                binding.tvTab3.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab3.setBackgroundResource(R.drawable.bg_btn_gray_14)
            }

            binding.tvTab2 -> {
                binding.tvTab2.setTextColor(ResourceUtils.getColor(R.color.white))
                binding.tvTab2.setBackgroundResource(R.drawable.bg_btn_blue_14)
                binding.tvTab1.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab1.setBackgroundResource(R.drawable.bg_btn_gray_14)
                binding.tvTab3.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab3.setBackgroundResource(R.drawable.bg_btn_gray_14)
            }

            binding.tvTab3 -> {
                binding.tvTab3.setTextColor(ResourceUtils.getColor(R.color.white))
                binding.tvTab3.setBackgroundResource(R.drawable.bg_btn_blue_14)
                binding.tvTab2.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab2.setBackgroundResource(R.drawable.bg_btn_gray_14)
                binding.tvTab1.setTextColor(
                    ResourceUtils.getColor(R.color.dark_second_text_color)
                )
                binding.tvTab1.setBackgroundResource(R.drawable.bg_btn_gray_14)
            }
        }
    }
}
