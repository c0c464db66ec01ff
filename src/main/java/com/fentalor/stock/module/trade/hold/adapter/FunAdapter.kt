/*
 * Shows a mixed RecyclerView list of section titles and operation entries, filled through
 * addItems, which appends to items and redraws the whole list. getItemViewType marks each CodeBean
 * as a title, onCreateViewHolder inflates the matching row, and onBindViewHolder casts the item
 * back according to the holder type. Tapping an entry row reports that entry's type to the
 * listener.
 */
package com.fentalor.stock.module.trade.hold.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.bean.TradeRecord as FunBean
import com.fentalor.stock.module.trade.bean.CodeBean as TitleBean
import com.fentalor.stock.module.trade.bean.TradeBean
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.ItemClickListener

class FunAdapter(mContext: Context, var listener: ItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    val items = ArrayList<TradeBean>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 1 is a title row and 2 an entry row; onCreateViewHolder treats anything other than 2 as
     * a title.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is TitleBean) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FunHolder -> holder.bind(items[position] as FunBean)
            is TitleHolder -> {
                // Title rows use the inflated layout root itself as the TextView, and the item's
                // code is read as a string resource id.
                holder.itemView.apply {
                    (this as TextView).text = ResourceUtils.getString((items[position] as TitleBean).code)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> FunHolder(inflater.inflate(R.layout.item_operation, parent, false))
            else -> TitleHolder(inflater.inflate(R.layout.item_more_title, parent, false))
        }
    }

    /**
     * Appends without clearing, so adding the same list twice shows every entry twice.
     */
    fun addItems(datas: List<TradeBean>) {
        items.addAll(datas)
        notifyDataSetChanged()
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class FunHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView? = itemView.findViewById(R.id.iv_img)
        private val descView: TextView? = itemView.findViewById(R.id.tv_desc)
        private val tagView: TextView? = itemView.findViewById(R.id.mTagIv)

        /**
         * position is used as a drawable resource id and quantity as a string resource id; the tag
         * shows only when selected, with level as its background resource.
         */
        fun bind(funBean: FunBean) {
            iconView?. apply {
                setImageResource(funBean.position)
            }
            descView?.apply {
                text = ResourceUtils.getString(funBean.quantity)
            }
            tagView?.apply {
                if (funBean.selected) {
                    visibility = View.VISIBLE
                    setBackgroundResource(funBean.level)
                    text = funBean.title
                } else {
                    visibility = View.GONE
                }
            }
        }

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = adapterPosition
                    // adapterPosition is -1 (NO_POSITION) while the layout is changing; this guard
                    // ignores that, position 0 and anything past the end.
                    if (position < 1 || position >= items.size) return
                    listener?.onItemClick((items[position] as FunBean).type)
                }
            })
        }
    }
}
