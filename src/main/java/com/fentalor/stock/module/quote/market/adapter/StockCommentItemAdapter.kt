/*
 * Binds a list of IPO-center comments into RecyclerView rows, each showing an avatar and the
 * comment text. setItems copies the incoming list, adds its first comment again at the end when
 * there are at least two, then stores the copy through updateItems and redraws every row.
 * onBindViewHolder looks up the entry at the position and binds it only when it is an
 * IPOCenterViewModel.Comment.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemIpocenterCommentsCommentBinding
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel
import kotlin.collections.first

class StockCommentItemAdapter : IPOCenterBaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ipocenter_comments_comment, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.let {
            val item = it.getOrNull(position)
            // Entries of any other type are skipped, and the cast below relies on every holder
            // coming from onCreateViewHolder.
            if (item is IPOCenterViewModel.Comment) {
                (holder as CommentViewHolder).bind(item, callback)
            }
        }
    }

    override fun setItems(dataList: List<Any?>?) {
        val list = ArrayList<Any?>()
        dataList?.let {
            list.addAll(it)
            // with more than one comment, one of them is appended again at the end
            if (it.size > 1) {
                // Example: [A, B, C] becomes [A, B, C, A]; a single-item list stays [A].
                list.add(it.first())
            }
        }
        updateItems(list)
        // The list is replaced as a whole rather than diffed, so every row is refreshed.
        notifyDataSetChanged()
    }

    class CommentViewHolder(view: View) : IPOCenterBaseViewHolder<ItemIpocenterCommentsCommentBinding, IPOCenterViewModel.Comment>(view) {

        fun bind(data: IPOCenterViewModel.Comment, callback: ((Any) -> Unit)?) {
            super.bindData(data, callback)
            // When the base bindData leaves viewBinding null, nothing else in the row is drawn.
            if (null == viewBinding) {
                return
            }
            // A null or empty avatar URL shows the default drawable directly; otherwise Glide
            // loads it cropped to a circle and shows the same default until it arrives.
            if (data.avatar.isNullOrEmpty()) {
                viewBinding!!.avatarIv.setImageResource(R.drawable.ic_avatar_default)
            } else {
                Glide.with(itemView.context)
                        .load(data.avatar)
                        .circleCrop()
                        .placeholder(R.drawable.ic_avatar_default)
                        .into(viewBinding!!.avatarIv)
            }
            viewBinding!!.commentTv.text = data.content
        }
    }
}
