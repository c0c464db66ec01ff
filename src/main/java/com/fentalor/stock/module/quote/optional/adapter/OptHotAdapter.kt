/*
 * Shows up to three recommended hot stocks in a list, each row with name, reason, favorite state,
 * change text and color, and a delay tag. setDataList replaces the list and rebuilds the quote map
 * keyed by market plus symbol, keeping quotes already known for stocks that stay. updateQuote only
 * fills keys already in that map, so quotes for stocks outside the current list are dropped.
 * Tapping a row opens the stock detail screen and sets dirty. The heart button adds or removes the
 * stock in a watchlist group chosen by market and posts an update event.
 */
package com.fentalor.stock.module.quote.optional.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.OptUpdateEvent
import com.fentalor.stock.databinding.ItemOptHotBinding
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.SingleManager
import com.yx.basic.model.optstock.api.response.OptHotStockResponse
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class OptHotAdapter(private val context: Context) :
    RecyclerView.Adapter<OptHotAdapter.ViewHolder>() {

    private val optStockManager = SingleManager.getOptStockManager()

    var hotStocks: List<OptHotStockResponse.HotStocksBean>? = null
        private set
    /**
     * Keys are exactly the ids of the current list; a value stays null until updateQuote supplies
     * a quote for that id.
     */
    private var quoteInfoMap: MutableMap<String, QuoteInfo?> = HashMap()

    // 记录用户是否进入过股票详情页
    var dirty = false

    fun setDataList(dataList: List<OptHotStockResponse.HotStocksBean>) {
        hotStocks = dataList
        // Example: old map holds a quote for hk00700; new list has hk00700 and usAAPL, so the new
        // map keeps that quote, maps usAAPL to null and drops ids not in the new list.
        val updatedQuotes = dataList.associateTo(HashMap<String, QuoteInfo?>()) { bean ->
            val id = bean.stockId()
            id to (quoteInfoMap[id])
        }
        quoteInfoMap = updatedQuotes
        notifyDataSetChanged()
    }

    fun updateQuote(quoteInfo: QuoteInfo) {
        // Rows are not rebound here, so a new quote appears only on the next bind.
        if (quoteInfoMap.containsKey(quoteInfo.stockId)) {
            quoteInfoMap[quoteInfo.stockId] = quoteInfo
        }
    }

    /**
     * Caps the row count at three even when the list is longer; a null list gives zero rows.
     */
    override fun getItemCount(): Int = (hotStocks?.size ?: 0).coerceAtMost(3)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        hotStocks?.get(position)?.let { bean ->
            viewHolder.binding.optHotName.text = bean.name
            viewHolder.binding.optHotStockReason.text = bean.recommendReason
            // 收藏态：仅展示已加自选为 selected 态
            viewHolder.binding.optHotLike.isSelected = optStockManager.isStockFavoriteId(bean.stockId())
            viewHolder.binding.optHotRoc.text = QuoteDisplayHelper.getRocText(quoteInfoMap[bean.stockId()])
            viewHolder.binding.optHotRoc.setTextColor(QuoteDisplayHelper.getChangeRounded(quoteInfoMap[bean.stockId()]))
            // A missing quote hides the tag, since null is not equal to 0.
            viewHolder.binding.tvStockDelay.isVisible = quoteInfoMap[bean.stockId()]?.quote_level == 0
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemOptHotBinding.bind(itemView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_opt_hot, viewGroup, false)
        val vh = ViewHolder(view)

        // Listeners are attached once per holder and read adapterPosition at click time, so a
        // recycled holder acts on the row it currently shows.
        vh.itemView.setOnClickListener { openStockDetail(vh) }

        vh.binding.optHotLike.setOnClickListener { v: View ->
            toggleFavorite(v, vh)
        }
        return vh
    }

    // ============================== logic ==============================

    private fun openStockDetail(vh: ViewHolder) {
        val pos = vh.adapterPosition
        // Rejects NO_POSITION (-1) during pending layout changes and any position past the shown
        // rows.
        if (pos !in 0..itemCount - 1) return

        // Codes cover the whole hotStocks list, not just the three shown rows, so the detail
        // screen gets every id and starts at pos.
        val codes = arrayListOf<String>().apply {
            addAll(hotStocks?.mapNotNull { it.stockId() } ?: emptyList())
        }

        // With no collected codes, falls back to opening one stock by its market and symbol.
        if (codes.isEmpty()) {
            val bean = hotStocks?.get(pos) ?: return
            StockDetailActivity.startByCode(context, bean.market, bean.symbol)
        } else {
            StockDetailActivity.startByList(context, codes, pos)
        }
        dirty = true
    }

    private fun toggleFavorite(view: View, vh: ViewHolder) {
        val pos = vh.adapterPosition
        if (pos !in 0..itemCount - 1) return
        val bean = hotStocks?.get(pos) ?: return

        val stock = Stock.newStock(bean.stockId())
        // Favorite state is read from the manager, not from the view, so the toggle follows the
        // stored state.
        val isFav = optStockManager.isStockFavorite(stock)
        // The group comes from the market of the Stock built from the id, not from the bean's own
        // market field.
        val groupId = when (stock.market) {
            "hs" -> 3
            "us" -> 2
            "hk" -> 1
            else -> 0
        }

        if (isFav) {
            optStockManager.removeStock(groupId, stock)
            DialogHelper.showToastResIdLong(R.string.stock_remove)
            view.isSelected = false
        } else {
            // When the group is full, nothing is added, the view keeps its state and no event is
            // posted.
            if (SingleManager.getOptStockManager().isGroupFull()) {
                DialogHelper.showToastResIdLong(R.string.opt_stock_over_max)
                return
            }
            optStockManager.addStock(groupId, stock)
            DialogHelper.showToastResIdLong(R.string.stock_add)
            view.isSelected = true

        }
        // Posted after both add and remove, carrying this class name as the source.
        SingleManager.getRxBus().post(OptUpdateEvent(OptHotAdapter::class.java.name))
    }
}
