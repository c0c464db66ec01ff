/*
 * Lists HK stocks beside their ADR quotes, built on the horizontally scrolling HVSRecyclerAdapter
 * base. setData stores an offset, the total row count and a type flag, then hands the loaded
 * HotPanelItem window to setDataList. getItem maps absolute positions into that window.
 * getItemCount and getItemViewType add tip rows for type 1, and onCreateViewHolder builds either
 * tip or content holders. ContentViewHolder.bindData fills the HK cells from the quote and the ADR
 * cells from its adrhStockData block, showing dashes where data is missing.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.HotPanelItem
import com.fentalor.stock.databinding.AdrListItemBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ViewExtensions.setOnSafeClick2
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import java.util.Locale

/**
 * ADR 列表 adapter：左側顯示港股行情，右側顯示 ADR 價格及相對港股的價差。
 * type == 1 且總數達 20 時，從第 20 位起顯示提示列。
 */
class AdrAdapter(context: Context) : HVSRecyclerAdapter<HotPanelItem>(
    context,
    null,
    R.layout.adr_list_item,
    R.id.scroll_layout,
) {

    /**
     * Total rows in the full list, loaded or not; getItemCount uses it rather than the size of
     * dataList.
     */
    private var itemCount = 0
    /**
     * Absolute position of the first entry in dataList.
     */
    private var offset = 0
    /**
     * Only the values 0 and 1 are tested: 1 enables tip rows and 0 shows the delay label.
     */
    private var type = 3

    /**
     * 按絕對位置扣除偏移取對應數據，越界返回 null。
     */
    override fun getItem(position: Int): HotPanelItem? {
        val items = dataList
        return if (items == null) {
            null
        } else {
            // Example: offset 40 with 20 loaded items means position 45 reads index 5, while
            // position 39 or 60 gives null through getOrNull, which also handles a negative index.
            items.getOrNull(position - offset)
        }
    }

    fun toLocalPosition(position: Int): Int {
        return position - offset
    }

    /**
     * Fields are assigned before setDataList so the counts and position mapping already match the
     * new window when the list is handed over.
     */
    fun setData(offset: Int, itemCount: Int, type: Int, dataList: List<HotPanelItem>) {
        this.offset = offset
        this.itemCount = itemCount
        this.type = type
        setDataList(dataList)
    }

    /**
     * type == 1 且總數達 20 時多出一行提示列。
     */
    override fun getItemCount(): Int {
        // Example: itemCount 25 with type 1 gives 26 rows; itemCount 19 gives 19 rows and no tip.
        return if (type == 1 && itemCount >= 20) {
            itemCount + 1
        } else {
            itemCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position from 20 on is a tip row, so with itemCount 25 and type 1, positions 20 to
        // 25 all use the tip layout and only 0 to 19 bind content.
        return if (type == 1 && position >= 20) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): HVSRecyclerViewHolder {
        // Returns a ContentViewHolder for whatever view the base adapter supplies to this hook.
        return ContentViewHolder(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HVSRecyclerViewHolder {
        return if (viewType == 1) {
            // Tip rows are inflated here directly; every other type is left to the base adapter.
            BmpTipHolder(inflater.inflate(R.layout.item_bmp_tip, parent, false))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    private class BmpTipHolder(item: View) : HVSRecyclerViewHolder(item)

    inner class ContentViewHolder(item: View) : HVSRecyclerViewHolder(item) {

        /**
         * Null on placeholder rows, which makes the code click below do nothing.
         */
        var stock: Stock? = null
            private set

        // 首次使用時才綁定視圖
        val binding: AdrListItemBinding by lazy {
            // The init block reads binding, so this bind actually runs as soon as the holder is
            // constructed.
            AdrListItemBinding.bind(itemView)
        }

        init {
            // 點擊港股代碼跳轉個股詳情
            binding.tvHkStock.setOnSafeClick2(globalThrottle = true) {
                // Reads stock at click time, so the click follows whichever row the holder is
                // currently bound to.
                val s = stock ?: return@setOnSafeClick2
                StockDetailActivity.start(mContext, s)
            }
        }

        override fun bindData(position: Int, payload: Any?) {
            // The base bind runs first, then this method overwrites the row's cells.
            super.bindData(position, payload)
            // position is absolute; getItem subtracts offset, so rows outside the loaded window
            // arrive here as null.
            val item = getItem(position)
            val quoteInfo = item?.quoteInfo
            if (quoteInfo == null) {
                // Cleared so a recycled holder's click cannot open the previous row's stock.
                stock = null
                // 無行情數據：全部顯示 --
                binding.tvName.text = "--"
                binding.tvCode.text = "--"
                binding.tvStockPrice.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvStockPrice.text = "--"
                binding.tvStockRoc.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvStockRoc.text = "--"
                binding.tvAdrPrice.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvAdrPrice.text = "--"
                binding.tvRelativePrice.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvRelativePrice.text = "--"
                binding.tvAdrRoc.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvAdrRoc.text = "--"
                binding.tvRelativeRoc.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.flat,
                    ),
                )
                binding.tvRelativeRoc.text = "--"
                // The delay label is hidden on placeholder rows regardless of type.
                binding.tvDelay.visibility = View.GONE
                binding.tvHkStock.text = "--"
                return
            }

            stock = quoteInfo.stock

            binding.tvStockPrice.text = QuoteFormatter.getPriceText(quoteInfo)
            binding.tvStockPrice.setTextColor(QuoteFormatter.getQuoteColor(quoteInfo))
            binding.tvStockRoc.text = QuoteFormatter.getRocText(quoteInfo)
            binding.tvStockRoc.setTextColor(QuoteFormatter.getQuoteColor(quoteInfo))
            binding.tvDelay.visibility = if (type == 0) View.VISIBLE else View.GONE
            // A null market leaves an empty suffix, so the text ends with the dot alone.
            binding.tvHkStock.text = "${quoteInfo.stock.code}.${quoteInfo.stock.market?.uppercase(Locale.getDefault()).let { it ?: "" }}"

            // 無 ADR 數據時右側顯示 -- 並用平盤色
            val adrStockData = quoteInfo.quote_data.adrhStockData
            // The name and code cells show the ADR stock, not the HK one, so they are dashed along
            // with the ADR cells when the block is absent.
            if (adrStockData != null) {
                binding.tvName.text = adrStockData.stock.name
                binding.tvCode.text = "${adrStockData.stock.code}.${adrStockData.stock.market?.uppercase(Locale.getDefault()).let { it ?: "" }}"
                binding.tvAdrPrice.text = NumberFormatUtils.formatPrice(adrStockData.price_base, adrStockData.conv_price)
                binding.tvAdrRoc.text = "${NumberFormatUtils.formatDecimal(2, adrStockData.roc)}%"
                binding.tvAdrPrice.setTextColor(QuoteFormatter.getColorByValue(adrStockData.roc))
                binding.tvAdrRoc.setTextColor(QuoteFormatter.getColorByValue(adrStockData.roc))
                // 相對港股的價差及百分比
                binding.tvRelativePrice.text = NumberFormatUtils.formatDecimal(adrStockData.price_base, adrStockData.rela_netchng)
                binding.tvRelativeRoc.text = "${NumberFormatUtils.formatDecimal(2, adrStockData.rela_pctchng)}%"
                // Both relative cells take their colour from rela_netchng, so the percentage
                // shares the colour of the absolute difference.
                binding.tvRelativePrice.setTextColor(QuoteFormatter.getColorByValue(adrStockData.rela_netchng))
                binding.tvRelativeRoc.setTextColor(QuoteFormatter.getColorByValue(adrStockData.rela_netchng))
            } else {
                binding.tvName.text = "--"
                binding.tvCode.text = "--"
                binding.tvAdrPrice.setTextColor(ContextCompat.getColor(mContext, R.color.flat))
                binding.tvAdrPrice.text = "--"
                binding.tvRelativePrice.setTextColor(ContextCompat.getColor(mContext, R.color.flat))
                binding.tvRelativePrice.text = "--"
                binding.tvAdrRoc.setTextColor(ContextCompat.getColor(mContext, R.color.flat))
                binding.tvAdrRoc.text = "--"
                binding.tvRelativeRoc.setTextColor(ContextCompat.getColor(mContext, R.color.flat))
                binding.tvRelativeRoc.text = "--"
            }
        }
    }
}
