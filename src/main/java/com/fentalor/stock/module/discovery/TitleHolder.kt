/*
 * Holds a section-title row of a RecyclerView, showing the title and a "more" text taken from
 * DiscoveryTitle. Tapping the "more" text opens a fixed market web page whatever the bound data,
 * so every title row leads to the same page.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.UrlConfig

class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var titleText: TextView = itemView.findViewById(R.id.tv_title)
    private var moreText: TextView = itemView.findViewById(R.id.tv_more)

    fun bind(data: DiscoveryTitle) {
        titleText.text = data.title
        moreText.text = data.desc

        // The listener is set again on each bind, so a recycled holder replaces its old listener.
        moreText.setOnClickListener {
            CommonWebViewActivity.start(itemView.context, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=XY027"))
        }
    }
}
