/*
 * Feeds a list of topics into a RecyclerView, with one TopicHolder per row. setData must run
 * before the list is laid out, because getItemCount and onCreateViewHolder read the lateinit
 * context and topics. setVoteListener must run before holders are created, since each holder
 * receives the listener only when it is built. Tapping a row opens that topic's detail page in a
 * web view.
 */
package com.fentalor.stock.module.information.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.response.Topic
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.UrlConfig

class TopicAdapter : RecyclerView.Adapter<TopicHolder>() {

    fun setVoteListener(listener: Consumer<String>) {
        this.voteListener = listener
    }

    fun setData(context: Context, topics: List<Topic>) {
        this.context = context
        this.topics = topics
    }

    lateinit var context: Context
        private set
    private var voteListener: Consumer<String>? = null
    lateinit var topics: List<Topic>
        private set

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        val topic = topics[position]
        holder.bind(topic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false)
        val holder = TopicHolder(voteListener, view)
        view.setOnClickListener {
            // The position is read at click time, so a recycled holder resolves the row it
            // currently shows, and getOrNull skips a holder with no position (-1).
            val topic = topics.getOrNull(holder.adapterPosition)
            if (topic != null) {
                val url = String.format("/hqzx/smart/topic.html#/detail/%s", topic.topic_id)
                CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(url))
            }
        }
        return holder
    }

}
