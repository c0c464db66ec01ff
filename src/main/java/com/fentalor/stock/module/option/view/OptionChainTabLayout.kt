/*
 * Tab strip for the option chain with three mutually exclusive filter tabs and a settings button.
 * A click on a filter tab marks only that tab as selected and reports its TabType to mListener,
 * while the settings button reports CHAIN_SETTINGS without changing the selection.
 */
package com.fentalor.stock.module.option.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.databinding.OptionChainTabBinding

class OptionChainTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: OptionChainTabBinding =
        OptionChainTabBinding.inflate(LayoutInflater.from(context), this,true)

    init {
        bindListeners()
    }
    enum class TabType(val value:Int) {
        ALL_TYPE(0),//全部
        CALL_UP(1),//看涨
        PUT_DOWN(2),//看跌
        CHAIN_SETTINGS(3)//设置
    }

    /**
     * Nothing is reported while this is null, so set it before calling setDefaultSelectedType if
     * the initial tab must reach the listener.
     */
    var mListener: SelectionListener? = null
    private fun updateSelection(view: View){
        binding.tvAll.isSelected = view == binding.tvAll
        binding.tvCall.isSelected = view == binding.tvCall
        binding.tvPut.isSelected = view == binding.tvPut
    }
    private fun selectTab(view: View, tabType: TabType) {
        updateSelection(view)
        mListener?.onTabSelected(tabType)
    }
    private fun bindListeners() {
        binding.tvAll.setOnClickListener(this)
        binding.tvCall.setOnClickListener(this)
        binding.tvPut.setOnClickListener(this)
        binding.chainSettings.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        when(v){
            binding.tvAll -> selectTab(v, TabType.ALL_TYPE)
            binding.tvCall -> selectTab(v, TabType.CALL_UP)
            binding.tvPut -> selectTab(v, TabType.PUT_DOWN)
            // Settings is an action rather than a tab, so it skips updateSelection and the current
            // tab stays highlighted.
            binding.chainSettings -> mListener?.onTabSelected(TabType.CHAIN_SETTINGS)
        }
    }


    interface SelectionListener {
        fun onTabSelected(type: TabType)
    }

    /**
     * Selects a tab from code the same way a click does, including the listener call;
     * CHAIN_SETTINGS is ignored here.
     */
    fun setDefaultSelectedType(type: TabType){
        when (type) {
            TabType.ALL_TYPE -> selectTab(binding.tvAll, TabType.ALL_TYPE)
            TabType.CALL_UP -> selectTab(binding.tvCall, TabType.CALL_UP)
            TabType.PUT_DOWN -> selectTab(binding.tvPut, TabType.PUT_DOWN)
            TabType.CHAIN_SETTINGS -> { }
        }
    }
}
