/*
 * Shows one OptionChainData per row, sorted by ascending strike in a SortedList that notifies this
 * adapter directly. The RecyclerView is held weakly, which lets the price setter refresh only the
 * rows on screen through a payload notification. The payload bind path then just resets the call
 * background and does not rebind the row. Row clicks report the adapter position to listener.
 * findPosition finds the row whose strike range holds a given price, using the same bracket search
 * as the pair adapter.
 */
package com.fentalor.stock.module.option.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutOptionChainListItemBinding
import com.fentalor.stock.module.option.isSame
import com.fentalor.stock.module.option.formatStrikePrice
import com.fentalor.stock.utils.getColor
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.callback.ValueCallback2
import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import java.lang.ref.WeakReference

class OptionChainListAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<OptionChainListAdapter.OptionChainListViewHolder>() {
    // SortedList for data, with generic "OptionChainData"
    val dataList = SortedList(OptionChainData::class.java, object : SortedListAdapterCallback<OptionChainData>(this) {
        // Orders by strike alone. A tie returns 0 and leaves the match decision to
        // areItemsTheSame.
        override fun compare(o1: OptionChainData, o2: OptionChainData): Int {
            return when {
                o1.strikePrice > o2.strikePrice -> 1
                o1.strikePrice < o2.strikePrice -> -1
                else -> 0
            }
        }

        // When isSame is false, SortedList reports a change and the row is rebound.
        override fun areContentsTheSame(oldItem: OptionChainData, newItem: OptionChainData): Boolean {
            return oldItem.isSame(newItem)
        }
        // At one strike, a flagged entry and an unflagged entry are not the same item, so
        // SortedList keeps them as two rows side by side.
        override fun areItemsTheSame(item1: OptionChainData, item2: OptionChainData): Boolean {
            // 比较行权价和 isCaFlag 比较 id
            return item1.strikePrice == item2.strikePrice && item1.isCaFlag == item2.isCaFlag
        }
    })
    // 监听行点击
    var listener : ValueCallback2<Int>? = null
    /**
     * Held weakly so the adapter does not keep the RecyclerView alive. If the reference has been
     * cleared, the price setter only stores the value.
     */
    private val recyclerViewRef = WeakReference(recyclerView)
    //标的价格
    var price = 0.0
        set(value) {
            // Setting the same value again returns early, so repeated updates at one price post no
            // notifications.
            if (value != field) {
                field = value
                val recyclerView = recyclerViewRef.get()
                val layoutManager = recyclerView?.layoutManager
                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, provide
                // the visible range. With any other layout manager, no rows are refreshed.
                if (layoutManager is LinearLayoutManager) {
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // NO_POSITION means no rows are laid out. Example: visible rows 3 to 9 give a
                    // notification for 7 rows starting at 3, with the new price as payload, so
                    // those rows take the payload bind branch.
                    if (firstVisible != RecyclerView.NO_POSITION) {
                        // 只通知可见范围内的项需要刷新
                        notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1, value)
                    }
                }
            }
        }
    //模式
    var mode = 1


    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChainListViewHolder {
        val binding = LayoutOptionChainListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionChainListViewHolder(binding)
    }

    // 获取数据项数量
    override fun getItemCount(): Int = dataList.size()

    /**
     * 获取最接近价格的位置index
     */
    fun findPosition(targetPrice: Double): Int {
        // Example with strikes 100, 105 and 110: target 105 gives 1, because 105 <= 105 < 110.
        // Target 110 reaches the last row, where the upper bound is 111, and gives 2. An empty
        // list returns 0.
        if (dataList.size() == 0) return 0
        if ((dataList[0]?.strikePrice ?: 0.0) > targetPrice) return 0
        if ((dataList[dataList.size() - 1]?.strikePrice ?: 0.0) < targetPrice) {
            return dataList.size() -1
        }
        for (i in 0 until dataList.size()) {
            val strikePrice = dataList[i].strikePrice
            val nextStrikePrice = if (i == dataList.size() - 1) targetPrice + 1 else dataList[i + 1].strikePrice
            if (strikePrice <= targetPrice && nextStrikePrice > targetPrice) {
                return i
            }
        }
        // This is reached only when no comparison holds, for example with a NaN target.
        return 0

    }

    fun getItem(position: Int): OptionChainData? {
        // Any position outside 0 until size() returns null.
        if (position >= 0 && position < dataList.size()) return dataList[position]
        return null
    }
    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: OptionChainListViewHolder, position: Int) {
        val callData = getItem(position)
        holder.bind(position, callData)
    }

    /**
     * When payloads are present, a position with no item returns right away. Otherwise only the
     * call background is reset; this is the path the price setter's notification takes.
     */
    override fun onBindViewHolder(holder: OptionChainListViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            val currentItem = getItem(position) ?: return
            holder.callItem.setBackgroundColor(getColor(R.color.colorForeground))
        }
    }
    // 自定义 ViewHolder
    inner class OptionChainListViewHolder(private val binding: LayoutOptionChainListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val callItem = binding.itemCall
        // 动态绑定数据
        fun bind(position: Int, optionData: OptionChainData?) {
            // Null data hides the ivCa marker and shows "--" as the strike text.
            binding.ivCa.visibility = if (optionData != null && optionData.isCaFlag) View.VISIBLE else View.GONE
            //行权价文本
            binding.tvStrike.text = optionData?.let { optionData.formatStrikePrice() } ?: "--"
            // 绑定子视图数据
            callItem.bindData(optionData)
            optionData?.let {
                binding.itemCall.setBackgroundColor(getColor(R.color.colorForeground))
            }
        }

        /**
         * The click is set on the whole row. bindingAdapterPosition is read at click time and can
         * be RecyclerView.NO_POSITION.
         */
        init {
            // 初始化点击监听器
            binding.root.setOnSafeClickWithThrottle {
                listener?.onValue(bindingAdapterPosition)
            }
        }
    }
}
