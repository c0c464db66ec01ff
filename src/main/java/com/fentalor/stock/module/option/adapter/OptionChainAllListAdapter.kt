/*
 * Shows option pairs, a call and a put on each row with the strike between them, in ascending
 * strike order. The order is kept by a SortedList whose callback sends insert, move and change
 * notifications straight to this adapter. Each row is bound through the view holder, which sets
 * the strike text, shows or hides the ivCa marker and passes each side to its own child view.
 * Clicks on either side report the adapter position to the listeners given to setClickListeners.
 * findPosition maps a price to the row whose strike range holds it.
 */
package com.fentalor.stock.module.option.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutOptionChainListAllItemBinding
import com.fentalor.stock.module.option.isSame
import com.fentalor.stock.module.option.formatValue
import com.fentalor.stock.module.option.hasCaFlag
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.utils.getColor
import com.fentalor.stock.utils.setOnSafeClickWithThrottle

class OptionChainAllListAdapter : RecyclerView.Adapter<OptionChainAllListAdapter.OptionChainAllListViewHolder>() {

    // 按行权价排序的数据
    val items = SortedList(OptionPair::class.java, object : SortedListAdapterCallback<OptionPair>(this) {
        // Two pairs are the same row when their strikes are equal and the first pair's call
        // isCaFlag matches what hasCaFlag reports for the second pair.
        override fun areItemsTheSame(item1: OptionPair, item2: OptionPair): Boolean {
            // 比较行权价和 isCaFlag 比较 id
            return item1.strikePrice == item2.strikePrice && item1.call.isCaFlag == hasCaFlag(item2)
        }
        // Orders by strike alone. A tie returns 0, so SortedList then uses areItemsTheSame to
        // decide between replacing an existing row and inserting a new one.
        override fun compare(o1: OptionPair, o2: OptionPair): Int {
            return when {
                o1.strikePrice > o2.strikePrice -> 1
                o1.strikePrice < o2.strikePrice -> -1
                else -> 0
            }
        }
        // Both legs must pass isSame. If either fails, SortedList reports a change and the row is
        // rebound.
        override fun areContentsTheSame(oldItem: OptionPair, newItem: OptionPair): Boolean {
            return oldItem.call.isSame(newItem.call) && oldItem.put.isSame(newItem.put)

        }
    })
    /**
     * These are read when a click happens. Null means clicks on that side do nothing. The Int is
     * bindingAdapterPosition, which can be RecyclerView.NO_POSITION while the holder has no
     * position.
     */
    private var callClickListener: ((Int)->Unit)? = null
    private var putClickListener: ((Int)->Unit)? = null
    //标的价格
    var price = 0.0

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChainAllListViewHolder {
        val binding = LayoutOptionChainListAllItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionChainAllListViewHolder(binding)
    }

    /**
     * Either listener may be null. Holders read these fields on each click, so existing rows pick
     * up the new listeners without a rebind.
     */
    fun setClickListeners(callListener: ((Int)->Unit)?,putListener: ((Int)->Unit)?) {
        callClickListener = callListener
        putClickListener = putListener
    }
    // 获取数据项数量
    override fun getItemCount(): Int = items.size()

    /**
     * 获取最接近价格的位置index
     */
    fun findPosition(targetPrice: Double): Int {
        // An empty list also returns 0, so callers can't tell that apart from the first row.
        // Example with strikes 10, 15 and 20: target 5 gives 0, target 25 gives 2, and target 17
        // gives 1 because 15 <= 17 < 20.
        if (items.size() == 0) return 0
        if ((items[0]?.strikePrice ?: 0.0) > targetPrice) return 0
        if ((items[items.size() - 1]?.strikePrice ?: 0.0) < targetPrice) {
            return items.size() - 1
        }
        for (i in 0 until items.size()) {
            val strikePrice = items[i].strikePrice
            // The last row has no next strike, so targetPrice + 1 acts as its upper bound and targetPrice still
            // matches when it equals the last strike.
            val nextStrikePrice = if (i == items.size() - 1) targetPrice + 1 else items[i + 1].strikePrice
            if (strikePrice <= targetPrice && nextStrikePrice > targetPrice) {
                return i
            }
        }
        // This is reached only when every comparison fails, for example with a NaN target.
        return 0
    }


    fun getItem(position: Int): OptionPair? {
        // Any position outside 0 until size() returns null. bind accepts null and then clears both
        // sides.
        if (position >= 0 && position < items.size()) return items[position]
        return null
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: OptionChainAllListViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(position, currentItem)
    }

    /**
     * The super call runs the two-argument bind. If payloads are present, both side backgrounds
     * are then reset to colorForeground.
     */
    override fun onBindViewHolder(holder: OptionChainAllListViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            val currentItem = getItem(position)
            val call = currentItem?.call
            val put = currentItem?.put
            holder.callItem.setBackgroundColor(getColor(R.color.colorForeground))
            holder.putItem.setBackgroundColor(getColor(R.color.colorForeground))
        }
    }

    // 自定义 ViewHolder
    inner class OptionChainAllListViewHolder(private val binding: LayoutOptionChainListAllItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * These are kept as fields so the adapter's payload path can reach the side views.
         */
        val strikeText = binding.tvStrike
        val strikeLayout = binding.layoutStrike
        val callItem = binding.itemCall
        val putItem = binding.itemPut

        // 动态绑定数据
        fun bind(position : Int, pair: OptionPair?) {
            // A null pair gives null to both bindData calls.
            val call = pair?.call
            val put = pair?.put
            // 绑定行权价文本和 caFlag 视图
            binding.ivCa.visibility = if (pair != null && (pair.call.isCaFlag || pair.put.isCaFlag)) View.VISIBLE else View.GONE
            strikeText.text = formatValue(pair)
            // 清除和重新绑定子视图数据
            callItem.setBackgroundColor(getColor(R.color.colorForeground))
            callItem.bindData(call)
            putItem.setBackgroundColor(getColor(R.color.colorForeground))
            putItem.bindData(put)
        }
        /**
         * Registered once per holder. The position is read at click time, not captured at bind, so
         * it follows rows that SortedList has moved.
         */
        init {
            // 初始化点击监听器
             callItem.setOnSafeClickWithThrottle {
                callClickListener?.invoke(bindingAdapterPosition)
            }

             putItem.setOnSafeClickWithThrottle {
                putClickListener?.invoke(bindingAdapterPosition)
            }
        }
    }
}
