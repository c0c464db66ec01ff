/*
 * Shows a popup list of language choices: each row displays an entry's name, is coloured by
 * whether its type equals the app's current language type, and on a throttled click reports the
 * entry to the popup's listener and closes. The adapter reads the popup's items and listener
 * directly, so rows reflect whatever list the popup holds at bind time.
 */
package com.fentalor.stock.enter.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.AppConfig

/**
 * The constructor is protected and passes null to the superclass.
 */
class LanguageSelectPop protected constructor() : RecyclerPopupWindow<LanguageSelectPop.LanguageType>(null) {

    /**
     * type is the value compared with AppConfig.getLanguageType(); name may be null and is shown
     * as the row text.
     */
    data class LanguageType(val type: Int, val name: String?)

    inner class DataAdapter : RecyclerView.Adapter<DataAdapter.ItemViewHolder>() {
        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The inflated layout root is cast straight to TextView, so item_guide_language_select
             * must have a TextView as its root, or this throws ClassCastException.
             */
            val textView = view as TextView
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder = ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_guide_language_select, parent, false)
        )

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.textView.text = item.name
            // Only the entry whose type equals AppConfig.getLanguageType() is drawn in the primary colour;
            // every other entry uses the default text colour.
            holder.textView.setTextColor(ResourceUtils.getColor(if (AppConfig.getLanguageType() == item.type) R.color.colorPrimary else R.color.textColorDefault_light))
            // The listener gets the position captured at bind time and the item at that position;
            // dismiss() runs after it.
            holder.itemView.setOnSafeClickWithThrottle {
                listener?.onItemSelected(
                    position,
                    items[position]
                )
                dismiss()
            }
        }
    }
}
