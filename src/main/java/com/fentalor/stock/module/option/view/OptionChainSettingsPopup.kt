/*
 * A bottom dialog that stacks one choice row per condition and reports one chosen option from each
 * row. The init block calls the subclass hooks to fill titles, spans, options and starting
 * indexes, then builds the rows from them. Confirm saves each row's checked index into
 * selectedIndexes and sends the matching options to queryCallback. Cancel puts each row back to
 * its saved index. showWithState runs prepareShow, refreshes every row and then shows the dialog.
 */
package com.fentalor.stock.module.option.view

import android.content.Context
import android.widget.LinearLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.PopupOptionChainSettingsBinding
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.viewbinding.ViewBindingDialog
import com.yx.basic.common.callback.ValueCallback2

abstract class OptionChainSettingsPopup(
    private val context: Context,
    val conditionCount: Int,
    val queryCallback: ValueCallback2<List<Pair<Int, String>>>?
) : ViewBindingDialog<PopupOptionChainSettingsBinding>(context) {

    private val titles: Array<String?> = arrayOfNulls(conditionCount)
    /**
     * Every condition starts with 4 columns; initSpans may write other values before the rows are
     * built.
     */
    private val spanCounts = IntArray(conditionCount) { 4 }
    val options = Array(conditionCount) { ArrayList<Pair<Int, String>>() }
    /**
     * Starts at 0 for each condition. It holds the last confirmed index per row, which is used
     * when building the rows and when cancelling.
     */
    val selectedIndexes = IntArray(conditionCount)

    init {
        // These hooks run while this constructor is still running, before any subclass property is
        // set, so they should only write into the arrays passed to them.
        initSpans(spanCounts, conditionCount)

        initTitles(titles, conditionCount)

        initOptions(options, conditionCount)

        initSelectedIndexes(selectedIndexes, conditionCount)
        // Has to come after the hooks, because each row is built from titles, spanCounts, options
        // and selectedIndexes.
        addConditionViews()

        bindClickListeners()
    }

    override fun setupWindow(context: Context) {
        super.setupWindow(context)
        window?.setWindowAnimations(R.style.bottom_dialog_anim_style)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun bindClickListeners() {
        // Confirm: store the checked index of each condition and report the chosen options
        viewBinding.tvConfirm.setOnSafeClickWithThrottle {
            val selectedConditions = mutableListOf<Pair<Int, String>>()
            for (i in 0 until conditionCount) {
                // Assumes child i of layoutCondition is the row added for condition i, so the
                // container must hold only these rows, in order.
                val layout = viewBinding.layoutCondition.getChildAt(i) as OptionConditionLayout
                selectedIndexes[i] = layout.checked
                // The checked index must exist in options[i]; for example, a checked value of 2
                // needs at least three options.
                selectedConditions.add(options[i][selectedIndexes[i]])
            }
            queryCallback?.onResult(selectedConditions)
            dismiss()
        }
        // Cancel: put every condition back to the last stored index
        viewBinding.tvCancel.setOnSafeClickWithThrottle {
            for (i in 0 until conditionCount) {
                val layout = viewBinding.layoutCondition.getChildAt(i) as OptionConditionLayout
                // Drops unconfirmed picks, so the next show starts from the last confirmed state.
                layout.checked = selectedIndexes[i]
            }

            dismiss()
        }
    }

    open fun initSpans(spans: IntArray, conditionCount: Int) {
        // spans keep the default of 4 unless a subclass changes them
    }

    abstract fun initTitles(titles: Array<String?>, conditionCount: Int)

    abstract fun initOptions(options: Array<ArrayList<Pair<Int, String>>>, conditionCount: Int)

    abstract fun initSelectedIndexes(selectedIndexes: IntArray, conditionCount: Int)


    /**
     * selectedPosition is only passed to prepareShow; each row refreshes before the dialog
     * appears.
     */
    fun showWithState(selectedPosition: Int) {
        prepareShow(selectedPosition)
        for (i in 0 until viewBinding.layoutCondition.childCount) {
            val layout = viewBinding.layoutCondition.getChildAt(i) as OptionConditionLayout
            layout.refresh()
        }
        super.show()
    }

    /**
     * Each row gets the condition's title, its index, span count, options and saved index, and
     * fills the container's width.
     */
    protected open fun addConditionViews() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        for (i in 0 until conditionCount) {
            val layout = OptionConditionLayout(
                getContext(),
                null, titles[i], i, spanCounts[i], options[i], selectedIndexes[i]
            )
            viewBinding.layoutCondition.addView(layout, params)
        }
    }
}
