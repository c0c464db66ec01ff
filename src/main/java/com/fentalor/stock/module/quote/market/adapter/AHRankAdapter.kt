/*
 * Shows a window of rank rows inside a longer list. setData or setRankData stores an offset, the
 * total row count, a type flag and the loaded QuoteInfo rows, then redraws everything.
 * getItemCount and getItemViewType derive the row layout from totalCount and type.
 * onBindViewHolder maps each absolute position back into the loaded window, and ItemHolder fills
 * the cells or shows dashes. A click reports the row's stock together with its index into
 * quoteInfos.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.AhListItemBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.ViewExtensions.setOnSafeClick2
import com.yx.basic.common.listener.OnItemClickListener
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import java.util.Locale

/**
 * A/H 股溢價榜 adapter。type == 1 且總數達 20 時，第 20 位顯示提示列。
 */
class AHRankAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row clicks from ItemHolder; while it is null, clicks are dropped.
     */
    var clickListener: OnItemClickListener<Stock, Int>? = null

    private var totalCount = 0
    /**
     * Absolute position of quoteInfos[0]. Positions before it, or at or past offset +
     * quoteInfos.size, bind as placeholder rows.
     */
    private var offset = 0
    /**
     * Only the values 0 and 1 are tested: 1 enables the tip row and 0 shows the delay label, while
     * the default 3 enables neither.
     */
    private var type = 3
    /**
     * Holds only the loaded window, not all totalCount rows; setData replaces its contents in
     * place.
     */
    val quoteInfos: ArrayList<QuoteInfo> = ArrayList()
    private val inflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        // With type 1 the list is capped: any totalCount of 20 or more gives 20 data rows plus the
        // tip row, e.g. totalCount 150 gives 21. Otherwise there is one row per total entry,
        // whether loaded or not.
        return if (type == 1 && totalCount >= 20) {
            21
        } else {
            totalCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Matches the capped count: position 20 is the last row and gets the tip layout, and every
        // other position uses the default type.
        return if (type == 1 && position == 20) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemHolder -> {
                val start = offset
                val end = quoteInfos.size + start
                // Example: offset 40 with 20 loaded rows covers positions 40..59, so position 45
                // reads quoteInfos[5] and position 60 binds null.
                val info = if (start > position || end <= position) {
                    null
                } else {
                    quoteInfos[position - offset]
                }
                holder.bind(info)
            }
            // 提示列只需 inflate，無需綁定數據
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            BmpTipHolder(inflater.inflate(R.layout.item_bmp_tip, parent, false))
        } else {
            ItemHolder(inflater.inflate(R.layout.ah_list_item, parent, false))
        }
    }

    private class BmpTipHolder(item: View) : RecyclerView.ViewHolder(item)

    /**
     * Converts an absolute adapter position into an index of quoteInfos; the result falls outside
     * the list for unloaded rows.
     */
    fun toLocalPosition(position: Int): Int {
        return position - offset
    }

    fun setData(offset: Int, totalCount: Int, type: Int, dataList: List<QuoteInfo>) {
        this.offset = offset
        this.totalCount = totalCount
        this.type = type
        quoteInfos.clear()
        quoteInfos.addAll(dataList)
        // A full redraw, because totalCount and type can change the row count and the tip row as
        // well as the contents.
        notifyDataSetChanged()
    }

    /** The window of a rank answer: its rows start at offset of totalCount. */
    fun setRankData(offset: Int, totalCount: Int, type: Int, infos: List<QuoteInfo?>?) {
        // Null entries are dropped and a null list stores an empty window; the remaining rows are
        // placed from offset onwards in their original order.
        setData(offset, totalCount, type, infos?.filterNotNull() ?: emptyList())
    }

    fun setOnItemClickListener(listener: OnItemClickListener<Stock, Int>?) {
        clickListener = listener
    }

    inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        var stock: Stock? = null
            private set

        init {
            // 點擊整行，回調該行股票及其在數據列表中的位置
            item.setOnSafeClick2(globalThrottle = true) {
                // stock is null on placeholder rows, so clicks there do nothing; adapterPosition
                // is absolute and is shifted by offset before it is reported.
                stock?.let { s ->
                    clickListener?.onItemClick(s, toLocalPosition(adapterPosition))
                }
            }
        }

        // 首次使用時才綁定視圖
        val binding: AhListItemBinding by lazy { AhListItemBinding.bind(item) }

        fun bind(info: QuoteInfo?) {
            // Set before the early return, so a recycled holder reused as a placeholder does not
            // keep the previous row's stock.
            stock = info?.stock

            if (info == null) {
                val color = QuoteFormatter.getColorByValue(0.0)
                binding.tvName.text = "--"
                binding.tvCode.text = "--"
                binding.tvPrice.apply { text = "--"; setTextColor(color) }
                binding.tvRoc.apply { text = "--"; setTextColor(color) }
                binding.tvAhPrice.apply { text = "--"; setTextColor(color) }
                binding.tvAhRoc.apply { text = "--"; setTextColor(color) }
                binding.tvPremium.apply { text = "--"; setTextColor(color) }
                return
            }

            binding.tvName.text = info.stock.name
            binding.tvCode.text = "${info.stock.code}.${info.stock.market.uppercase(Locale.getDefault())}"
            binding.tvDelay.visibility = if (type == 0) View.VISIBLE else View.GONE
            binding.tvPrice.text = QuoteFormatter.getPriceText(info)
            binding.tvPrice.setTextColor(QuoteFormatter.getChangeColor(info))
            binding.tvRoc.text = QuoteFormatter.getRocText(info)
            binding.tvRoc.setTextColor(QuoteFormatter.getChangeColor(info))

            // When this block is absent, only the three A/H cells show dashes and the row's own
            // quote stays shown.
            val aInfo = info.quote_data.ahStockData
            if (aInfo != null) {
                binding.tvAhPrice.text = NumberFormatUtils.formatPrice(aInfo.price_base, aInfo.now)
                binding.tvAhPrice.setTextColor(QuoteFormatter.getColorByValue(aInfo.roc))
                binding.tvAhRoc.text = "${NumberFormatUtils.formatDecimal(2, aInfo.roc)}%"
                binding.tvAhRoc.setTextColor(QuoteFormatter.getColorByValue(aInfo.roc))
                binding.tvPremium.text = "${NumberFormatUtils.formatDecimal(2, aInfo.premium)}%"
                // Premium uses a fixed text colour rather than a colour derived from its value.
                binding.tvPremium.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
            } else {
                val color = QuoteFormatter.getColorByValue(0.0)
                binding.tvAhPrice.apply { text = "--"; setTextColor(color) }
                binding.tvAhRoc.apply { text = "--"; setTextColor(color) }
                binding.tvPremium.apply { text = "--"; setTextColor(color) }
            }
        }
    }
}
