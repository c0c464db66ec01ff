/*
 * Shows a list of hot stocks, each row with a name and a percent change, and opens the stock
 * detail screen when a row is tapped. setData stores the list and calls rebuildItems, which clears
 * and re-inflates every row. With more than six stocks, rebuildItems also adds a toggle button;
 * its click flips expanded and rebuilds again. The expanded flag is kept across setData calls, so
 * new data keeps the last expand state.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchHotStockBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.search.api.RecommendResponse
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock

class SearchHotStockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as its parent, then binds to the inflated children.
     */
    private val binding = inflate(context, R.layout.search_hot_stock, this).run {
        SearchHotStockBinding.bind(this)
    }

    private var stocks: List<RecommendResponse.StockBean> = ArrayList()
    private var expanded = false

    fun getMViewBinding(): SearchHotStockBinding {
        return binding
    }

    fun setData(datas: List<RecommendResponse.StockBean>?) {
        // Null or empty input only hides the view, and the previously stored stocks stay as they
        // were.
        if (datas == null || datas.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            stocks = datas
            rebuildItems()
        }
    }

    private fun createStockItem(stockBean: RecommendResponse.StockBean): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_search_hot_stock, this, false)

        val tvStockName: TextView = view.findViewById(R.id.tv_stock_name)
        val tvStockRoc: TextView = view.findViewById(R.id.tv_stock_roc)
        tvStockRoc.setTextColor(QuoteFormatter.getChangeColor(stockBean.roc))
        // The change is formatted to two decimals with a percent sign, and its color comes from
        // the same roc value.
        tvStockRoc.text = "${NumberFormatUtils.formatDecimal(2, stockBean.roc)}%"
        tvStockName.text = stockBean.name

        val market = stockBean.market
        val symbol = stockBean.symbol

        view.setOnClickListener {
            StockDetailActivity.start(context, Stock.newStock(market, symbol))
        }
        return view
    }

    // 超过 6 个且未展开时只显示前 6 个并追加展开按钮；展开时在末尾追加收起按钮
    private fun rebuildItems() {
        binding.layoutStocks.removeAllViews()
        val total = stocks.size
        val showMore = total > 6
        // The range includes total so that the slot after the last row is visited for the collapse
        // button. Example: 8 stocks collapsed give rows 0 to 5 and the expand button at i = 6;
        // expanded they give 8 rows and the button at i = 8; exactly 6 stocks show all rows and no
        // button.
        for (i in 0..total) {
            if (showMore && !expanded && i == 6) {
                binding.layoutStocks.addView(getBtnView())
                break
            }
            if (i < total) {
                val item = createStockItem(stocks[i])
                binding.layoutStocks.addView(item)
            } else if (showMore && expanded && i == total) {
                binding.layoutStocks.addView(getBtnView())
            }
            if (i == total) {
                break
            }
        }
    }

    private fun getBtnView(): View {
        val btnView =
            LayoutInflater.from(context).inflate(R.layout.item_search_hot_stock_btn, this, false)
        val ivOrientation = btnView.findViewById<ImageView>(R.id.iv_orientation)
        ivOrientation.setImageResource(if (expanded) R.drawable.ic_search_all_up else R.drawable.ic_search_all_down)
        // Rebuilding removes this button too, and a new one is inflated with the arrow that
        // matches the new state.
        btnView.setOnClickListener {
            expanded = !expanded
            rebuildItems()
        }
        return btnView
    }
}
