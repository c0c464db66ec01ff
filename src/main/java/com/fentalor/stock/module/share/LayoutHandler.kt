/*
 * LayoutHandler only serves as a namespace for ShareAdapter. ShareAdapter is a RecyclerView
 * adapter over a list of ShareCompanion items. It inflates common_item_share for each row and
 * looks up that row's child views in the holder. Its own onBindViewHolder binds nothing, so a
 * subclass must fill the rows.
 */
package com.fentalor.stock.module.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

class LayoutHandler {
    open class ShareAdapter(private val items: List<ShareCompanion>) : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            // With a null parent, the root's XML layout_* attributes are not applied.
            val item = LayoutInflater.from(parent.context).inflate(R.layout.common_item_share, null, false)
            return ShareViewHolder(item)
        }

        override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        }


        class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * container is assigned in init. That block runs before the later property
             * initializers, because Kotlin runs them in declaration order.
             */
            val container: FrameLayout

            init {
                container = itemView.findViewById(R.id.container)
            }

            private val tieContainer: LinearLayout = itemView.findViewById(R.id.tie_container)

            private val othersContainer: FrameLayout = itemView.findViewById(R.id.others_fl)
            private val iconView: ImageView = itemView.findViewById(R.id.icon)
            private val nameView: TextView = itemView.findViewById(R.id.name)

        }
    }
}
