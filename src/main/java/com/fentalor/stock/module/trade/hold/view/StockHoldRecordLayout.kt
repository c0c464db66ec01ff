/*
 * Lays out the holdings table by filling the base view's datas list and a sortDatas copy from a
 * HoldItem presenter. It drives a StockHoldAdapter built over sortDatas. Sorting reorders
 * sortDatas in place and notifies the adapter, while datas keeps the presenter's order so a
 * cleared sort can restore it. Column taps arrive through onSortChanged, which maps the column to
 * a sort key and reapplies the sort.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.module.trade.api.response.HoldInfo
import com.fentalor.stock.module.trade.hold.AccountActivity
import com.fentalor.stock.module.trade.hold.HoldItem
import com.fentalor.stock.utils.DoubleUtils.toDoubleOrZero
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import java.util.Comparator

class StockHoldRecordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : BaseHoldView(context, attrs, defStyleAttr) {

    private var presenter: HoldItem? = null
    /**
     * The adapter holds sortDatas itself, so later in-place sorts reorder rows without a new
     * adapter. Tapping the entry opens AccountActivity for the presenter's market on tab 0.
     */
    override fun getHVSAdapter(): HVSRecyclerAdapter<Any> {
        return StockHoldAdapter(context, false, sortDatas, 0, localStockMore = Runnable {
            presenter?.run {
                AccountActivity.startWithTab(context, market, 0, true)
            }
        })
    }

    fun refreshSort() {
        // Order 0 means unsorted, so the original order is copied back from datas.
        if (currentSort == 0) {
            sortDatas.clear()
            sortDatas.addAll(datas)
        } else {
            // Sort key 1 is holdingBalance and key 2 is marketValue. Order 2 sorts ascending and
            // any other non-zero order sorts descending. Other keys compare as equal, so the
            // stable sort leaves rows unchanged.
            sortDatas.sortWith(Comparator<HoldInfo> { o1, o2 ->
                when (sortType) {
                    1 -> if (currentSort == 2) o1.holdingBalance.toDoubleOrZero().compareTo(
                        o2.holdingBalance.toDoubleOrZero()
                    ) else o2.holdingBalance.toDoubleOrZero().compareTo(
                        o1.holdingBalance.toDoubleOrZero()
                    )
                    2 -> if (currentSort == 2) {
                        o1.marketValue.toDoubleOrZero().compareTo(
                            o2.marketValue.toDoubleOrZero()
                        )
                    } else {
                        o2.marketValue.toDoubleOrZero().compareTo(
                            o1.marketValue.toDoubleOrZero()
                        )
                    }
                    else -> 0
                }
            })
        }
        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * If the presenter has no holdInfos, the previous rows are kept but the hidden and limited
     * flags still update.
     */
    fun bindPresenter(presenter: HoldItem?, hidden: Boolean, limited: Boolean) {
        this.presenter = presenter
        val holdInfos = presenter?.assetDetail?.holdInfos
        if (holdInfos != null) {
            datas.clear()
            datas.addAll(holdInfos)
            sortDatas.clear()
            sortDatas.addAll(holdInfos)
        }
        // This cast requires that the RecyclerView's adapter is the one made by getHVSAdapter.
        val adapter = viewBinding.recyclerView.adapter as StockHoldAdapter
        hide = hidden
        adapter.isHidden = hidden
        // limitCount is the full holding count, so an unlimited list shows min(count, 6) rows.
        adapter.limitCount = datas.size
        adapter.isLimited = limited
        // The current sort is reapplied to fresh data, and the adapter is notified even when
        // nothing changed.
        refreshSort()
        if (datas.isNotEmpty()) {
            viewBinding.run {
                recyclerView.visibility = View.VISIBLE
                recyclerViewTitle.root.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE
            }
        } else {
            viewBinding.run {
                recyclerView.visibility = View.GONE
                recyclerViewTitle.root.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    override fun onSortChanged(column: Int, order: Int) {
        currentSort = order
        // Column 2 sorts by holding balance and column 0 by market value. Any other column sorts
        // nothing, yet a non-zero order still leaves the current order unchanged.
        sortType = when (column) {
            2 -> 1
            0 -> 2
            else -> 0
        }
        refreshSort()

    }
}
