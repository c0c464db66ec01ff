/*
 * Adapts stock picker query results to a list that scrolls both ways, where each row shows a
 * stock's name and code plus one IndexItem column for each entry of indexes. When the user's quote
 * level for this market equals ITEM_MODE_BMP and the result holds exactly 20 stocks, getItemCount
 * adds a 21st row. getItemViewType gives that row the ITEM_MODE_BMP type, and onCreateViewHolder
 * inflates it as a tappable prompt instead of a stock row. getItem returns null for positions
 * outside datas, and stock rows show placeholders for null data. Row clicks go to
 * onItemClickListener with the adapter position, and mode controls whether each row's check box is
 * shown.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockpicker.view.IndexItem
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.fentalor.stock.databinding.StockPickResultListItemBinding
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse
import java.util.Locale

/**
 * Serves both as the view type of the extra row and as the quote level value that triggers that
 * row.
 */
private const val ITEM_MODE_BMP = 1

class StockPickerResultAdapter(
    context: Context,
    datas: ArrayList<QueryResponse.StockDetail>,
    mIndexs: List<ItemsBean>,
    private val market: String
) :
    HVSRecyclerAdapter<QueryResponse.StockDetail>(context, datas, R.layout.stock_pick_result_list_item, R.id.scroll_layout) {
    /**
     * Receives the clicked row's adapter position; while it is null, row clicks do nothing.
     */
    var onItemClickListener: ((position: Int) -> Unit)? = null
    val indexes = mIndexs

    // the check box of each row is only shown in mode 2
    var mode = 1

    /**
     * Positions outside datas, such as the extra row at 20, return null instead of throwing.
     */
    override fun getItem(position: Int): QueryResponse.StockDetail? {
        return if (datas != null && datas.size > position && position >= 0) datas[position] else null
    }

    override fun getItemCount(): Int {
        val itemCount = datas?.size ?: 0
        // For example, level 1 with 20 results gives 21 rows, while 19 or 21 results, or any other
        // level, give the plain size.
        return if (SingleManager.getUserInfo().getQuoteLevelByMarket(market) == ITEM_MODE_BMP && itemCount == 20) 21 else itemCount
    }

    override fun getItemViewType(position: Int): Int {

        // Checked first so that other quote levels never produce the extra view type, even at
        // position 20.
        if (SingleManager.getUserInfo().getQuoteLevelByMarket(market) != ITEM_MODE_BMP) {
            return super.getItemViewType(position)
        }
        if (position == 20) {
            return ITEM_MODE_BMP
        }
        return super.getItemViewType(position)
    }

    /**
     * Returns a RankItemViewHolder for any view passed in; viewType is not used here.
     */
    override fun createViewHolder(view: View, viewType: Int): HVSRecyclerViewHolder {
        return RankItemViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HVSRecyclerViewHolder {
        var viewHolder: HVSRecyclerViewHolder

        // Only the extra row at position 20 reaches this branch, and it uses its own layout
        // instead of the stock row layout.
        if (viewType == ITEM_MODE_BMP) {
            val view = inflater.inflate(R.layout.item_check_more, parent, false)
            viewHolder = BmpViewHolder(view)
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType)

        }
        return viewHolder
    }

    inner class BmpViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView) {
        init {
            // The throttled click keeps rapid taps from opening more than one dialog; confirming
            // the dialog opens a web page built from the API base URL.
            itemView.findViewById<TextView>(R.id.tv_more).setOnSafeClickWithThrottle {
                CommonDialog.createBuilder(mContext as Activity)
                    .setTitle("")
                    .setMessage(ResourceUtils.getString(R.string.stock_pick_bmp_tips))
                    .setPositiveText(ResourceUtils.getString(R.string.upgrade_now_1))
                    .setConfirmListener {
                        CommonWebViewActivity.start(
                            mContext,
                            "",
                            UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index")
                        )
                    }
                    .setNegativeText(ResourceUtils.getString(R.string.stock_picker_level_cancel))
                    .setMessageGravity(Gravity.START).build().show()
            }
        }
    }

    inner class RankItemViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView) {
        /**
         * Lazy, so the binding is first created inside init, when the index columns are added.
         */
        private val binding by lazy { StockPickResultListItemBinding.bind(itemView) }

        init {
            // Index columns are added once for each holder when it is created; bindData only
            // updates their data afterwards.
            indexes.forEach {
                val item =
                    inflater.inflate(R.layout.stock_pick_index, binding.scrollLayout, false) as IndexItem
                item.bindItem(it)
                binding.scrollLayout.addView(item)
            }
            itemView.setOnSafeClickWithThrottle(checkLogin = false) {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row has been
                // removed, and the listener receives that value unchanged.
                onItemClickListener?.invoke(adapterPosition)
            }
        }

        override fun bindData(position: Int, data: Any?) {
            super.bindData(position, data)
            (data as? QueryResponse.StockDetail)?.run {
                // For example, code "00700" with market "hk" shows "00700.HK".
                val code = String.format("%s.%s", this.code, market.uppercase(Locale.getDefault()))
                binding.stockNameTv.text = name
                binding.stockCodeTv.text = code
                // Quote level 0 shows the delay label, and every other level hides it.
                binding.tvDelay.visibility = if (SingleManager.getUserInfo().getQuoteLevelByMarket(market) == 0) View.VISIBLE else View.GONE
                binding.ivCheck.visibility = if (mode == 2) View.VISIBLE else View.GONE
                binding.ivCheck.isSelected = checked
            } ?: kotlin.run {
                binding.stockNameTv.text = "--"
                binding.tvDelay.visibility = View.GONE
            }
            // Updates every index column on each bind, and passes null when the data is not a
            // StockDetail.
            for (i in 0 until binding.scrollLayout.childCount) {
                val item = binding.scrollLayout.getChildAt(i) as? IndexItem
                item?.setData(data as? QueryResponse.StockDetail)
            }
        }
    }
}
