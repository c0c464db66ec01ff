/*
 * Binds ranked stock rows. The leading headerCount positions and any positions past the data show
 * "--" placeholders. The total number of rows comes from the itemCount argument of setData, not
 * from the size of the list. A tapped data row opens the detail screen with the whole current
 * list, positioned at that row. setData must run before the first bind, because onBindViewHolder
 * dereferences dataList with !!.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ClickUtils
import java.util.Locale

class RankByRocAdapter(private val context: Context) : RecyclerView.Adapter<ItemHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * This count is set only through setData. It can be larger than dataList.size, and the extra
     * rows then bind as placeholders.
     */
    private var itemCount = 0
    private var headerCount = 0
    private var editable = false
    private var showSubtitle = false
    private var dataList: List<StockRankItem>? = null

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun getItemCount(): Int = itemCount

    /**
     * This converts an adapter position into an index in dataList. For example, with headerCount
     * 2, position 5 maps to data index 3.
     */
    fun toDataIndex(itemIndex: Int): Int = itemIndex - headerCount

    override fun onBindViewHolder(
        holder: ItemHolder,
        position: Int,
    ) {
        // For example, with headerCount 1, 10 data items and itemCount 12, positions 0 and 11 bind
        // as "--" and positions 1 to 10 show data items 0 to 9.
        if (position < headerCount || position - headerCount >= dataList!!.size) {
            // The color that QuoteFormatter gives for a value of 0.0 is used as the neutral color
            // for placeholder rows.
            val nullColor = QuoteFormatter.getColorByValue(0.0)
            holder.nameTv?.text = "--"
            holder.codeTv?.text = "--"
            holder.priceTv?.text = "--"
            holder.rocTv?.text = "--"
            holder.priceTv?.setTextColor(nullColor)
            holder.rocTv?.setTextColor(nullColor)
            holder.delayView?.visibility = View.GONE
        } else {
            val stockItem: StockRankItem = dataList!![position - headerCount]
            holder.nameTv?.text = stockItem.name
            // The code text joins the stock code with the upper-cased market. For example, code
            // "600000" and market "sh" give "600000.SH".
            holder.codeTv?.text = stockItem.mStockCode + "." + stockItem.mMarket.uppercase(Locale.getDefault())
            holder.priceTv?.text = stockItem.price
            holder.rocTv?.text = stockItem.roc
            holder.priceTv?.setTextColor(stockItem.color)
            holder.rocTv?.setTextColor(stockItem.color)
            // The delay marker is shown only while the adapter is in editable mode.
            holder.delayView?.visibility = if (editable) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // The click goes ahead only when ClickUtils.tryPass() returns true.
                if (ClickUtils.tryPass()) {
                    val stockBeans = ArrayList<String>()
                    // The id list is rebuilt at click time from the current dataList by joining
                    // market and code with no separator. The index passed below is computed from
                    // the position captured when the row was bound.
                    dataList?.forEach { item -> stockBeans.add(item.mMarket + item.mStockCode) }
                    // This branch runs only when dataList is empty at click time. The row then
                    // opens by its own market and code.
                    if (stockBeans.isEmpty()) {
                        StockDetailActivity.startByCode(context, stockItem.mMarket, stockItem.mStockCode)
                    } else {
                        StockDetailActivity.startByList(
                            context,
                            stockBeans,
                            toDataIndex(position),
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemHolder = ItemHolder(inflater.inflate(R.layout.item_rank_by_roc, parent, false))

    fun setData(
        headerCount: Int,
        itemCount: Int,
        dataList: List<StockRankItem>,
    ) {
        this.headerCount = headerCount
        this.itemCount = itemCount
        this.dataList = dataList
        // Because the counts and the list can all change together, every row is rebound.
        notifyDataSetChanged()
    }

    fun setShowSubtitle(showSubtitle: Boolean) {
        this.showSubtitle = showSubtitle
    }
}
