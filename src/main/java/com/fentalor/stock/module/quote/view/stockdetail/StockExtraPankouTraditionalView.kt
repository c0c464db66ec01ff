/*
 * Shows a security's quote fields as a fixed grid of key/value rows. Setting viewModel picks a
 * DetailFieldProvider for its security, rebuilds the row map from the provider's title ids, and
 * pushes the rows to the adapter. On each quote, quoteInfoObserver swaps the provider if the
 * stock's provider class has changed. It then lets the provider write values into the existing
 * rows and sends them to the adapter again. The rows live in a LinkedHashMap, so the grid keeps
 * the order of the title ids.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.fentalor.stock.databinding.ItemTraditionalPankouBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.detail.StockDetailLayoutFactory
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider
import com.fentalor.stock.module.quote.view.pankou.PankouItem
import com.fentalor.stock.views.fixItemLayout.FixItemAdapter
import com.fentalor.stock.views.fixItemLayout.FixItemLayout
import com.fentalor.stock.views.fixItemLayout.FixItemViewHolder
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class StockExtraPankouTraditionalView constructor(context: Context, attr: AttributeSet) : FixItemLayout(context, attr) {

    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            // The rows are built and shown at once, with no values until the first quote arrives.
            pankouProvider = StockDetailLayoutFactory.createStockDetailLayoutAlt(viewModel?.getSecuId())
            rebuildItems()
            refreshAdapter(null)
        }

    private var pankouProvider: DetailFieldProvider? = null
    private var keys = IntArray(0)
    /**
     * Maps a title id to its row, in getTitleIds order. bindRows writes into these same PankouItem
     * objects.
     */
    private val items = LinkedHashMap<Int, PankouItem>()
    private val pankouAdapter by lazy {
        PankouAdapter(context)
    }

    init {
        adapter = pankouAdapter
    }

    val quoteInfoObserver = object : Observer<QuoteInfo?> {
        override fun onChanged(quoteInfo: QuoteInfo?) {
            // 如果 provider 不一致需要重建
            if (quoteInfo != null) {
                if (quoteInfo.stock != null) {
                    val provider = StockDetailLayoutFactory.createStockDetailLayoutAlt(quoteInfo.getStock())
                    // Classes are compared, not instances, so a new provider of the same class is
                    // dropped and the existing rows keep their values.
                    if (provider::class.java != pankouProvider?.javaClass) {
                        pankouProvider = provider
                        rebuildItems()
                    }
                }
            }
            // Also runs when quoteInfo is null, passing null on to bindRows.
            pankouProvider?.bindRows(quoteInfo, items)
            refreshAdapter(quoteInfo)
        }


    }

    private fun refreshAdapter(quoteInfo: QuoteInfo?) {
        // Takes a fresh copy of the current rows on every call.
        val data = items.values.toList()
        pankouAdapter.setDataList(data)
    }

    private fun rebuildItems() {
        pankouProvider?.let { provider ->
            keys = provider.getTitleIds(viewModel?.getDelay() ?: 0, 5, true)
            // Clearing first drops rows left by the previous provider. A repeated id yields one
            // row.
            items.clear()
            keys.forEach { it ->
                items[it] = PankouItem(it)
            }
        }
    }

    class PankouAdapter(context: Context) : FixItemAdapter<PankouAdapter.PankouViewHolder, PankouItem>(context) {
        override fun getItemCount(): Int {
            return mDataList.size
        }

        override fun onBindViewHolder(holder: PankouViewHolder?, position: Int, payload: Any?) {
            holder?.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup): PankouViewHolder {
            val binding = ItemTraditionalPankouBinding.inflate(LayoutInflater.from(mContext), parent, false)
            return PankouViewHolder(binding)
        }

        class PankouViewHolder(private val binding: ItemTraditionalPankouBinding) :
            FixItemViewHolder(binding.root) {
            fun bind(item: PankouItem?) {
                // A null item leaves the holder showing its previous text.
                if (item != null) {
                    binding.tvKey.text = item.key
                    binding.tvValue.text = item.value
                }
            }

        }
    }
}
