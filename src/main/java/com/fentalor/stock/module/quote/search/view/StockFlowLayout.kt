/*
 * Shows a titled, foldable set of stock-name chips with a more toggle and a clear button. The
 * chips live in a YFlowLayout, whose click index is looked up in the stocks list and handed to
 * callBack. Folded, the flow shows one line; unfolded, it shows three. The clear button shows only
 * when showClear is on and the view is unfolded. setFold only stores the flag, while updateFold
 * applies it to the lines, the buttons and the chips.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.Stock

class StockFlowLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var flowLayout: YFlowLayout? = null
    private var clearView: TextView? = null
    private var moreView: TextView? = null
    private var titleView: TextView? =null
    var callBack: StockSelectListener? = null
    private var showClear: Boolean = true
    private var fold: Boolean = true
    private var stocks = ArrayList<Stock>()

    init {
        orientation = VERTICAL
        initViews()
    }

    fun getClearV(): TextView? {
        return clearView
    }

    fun setClearV(clearV: TextView?) {
        clearView = clearV
    }

    fun getMoreV(): TextView? {
        return moreView
    }

    fun setMoreV(moreV: TextView?) {
        moreView = moreV
    }

    private fun initViews() {
        inflate(context, R.layout.layout_stock_flow, this)
        titleView = findViewById(R.id.tv_title)
        findViewById<View>(R.id.tv_sub_title).apply {
            visibility = GONE
        }

        flowLayout = findViewById(R.id.layout_flow)
        // This runs in init while fold is still true, so the flow starts limited to one line.
        var lineCount = 3
        if (fold) lineCount = 1
        flowLayout?.maxLines = lineCount
        flowLayout?.callBack = object : ItemClickListener {
            override fun onItemClick(position: Int) {
                callBack?.onStockSelected(stocks[position])
            }
        }

        moreView = findViewById(R.id.tv_more)
        ResourceUtils.setRightDrawableRes(
            context,
            moreView!!,
            R.drawable.selector_search_flow,
            DensityUtils.dpToPx(15f),
            DensityUtils.dpToPx(15f)
        )
        // The more toggle shows only its right drawable, and updateFold marks it selected when
        // unfolded.
        moreView?.text = null

        clearView = findViewById(R.id.tv_clear)
        clearView?.visibility = if (showClear && !fold) VISIBLE else GONE
    }

    fun updateFold(fold: Boolean) {
        this.fold = fold
        moreView?.isSelected = !fold
        var maxLines = 1
        if (!this.fold) maxLines = 3
        flowLayout?.maxLines = maxLines

        clearView?.visibility = if (showClear && !this.fold) VISIBLE else GONE
        refreshStocks()
    }

    fun isFold() = fold

    fun refreshStocks() {
        flowLayout?.removeAllViews()
        // Children are added in list order, so a chip's index in the flow equals its index in
        // stocks, which the click callback relies on.
        for (i in 0 until stocks.size) {
            val childView =
                LayoutInflater.from(context).inflate(R.layout.hot_search_item, flowLayout, false) as TextView
            childView.text = stocks[i].name
            flowLayout?.addView(childView)
        }
    }

    fun setStocks(data: ArrayList<Stock>) {
        // The list reference is kept as it is, so later changes to it show up only after
        // refreshStocks.
        stocks = data
        refreshStocks()
    }

    fun setShowClear(showClear: Boolean) {
        this.showClear = showClear
        clearView?.visibility = if (this.showClear && !fold) VISIBLE else GONE
    }

    fun setFold(fold: Boolean) {
        this.fold = fold
    }

    fun setTitle(title: String){
        titleView?.text = title
    }

}
