/*
 * Binds one topic row: the title, an optional tag icon, a vote widget, up to two comment previews,
 * a comment-count label and up to two stock chips. Views are looked up once per holder and reused
 * across binds, so bind sets visibility on every branch to clear anything left from the previous
 * topic. The vote widget and the second comment are linked: a vote with exactly two items is shown
 * and the second comment is then hidden. StockTagAdapter draws the chips and StockTagClickListener
 * opens a stock's detail screen.
 */
package com.fentalor.stock.module.information.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.response.Comment
import com.fentalor.stock.module.information.api.response.Topic
import com.fentalor.stock.module.information.api.response.TopicStock
import com.fentalor.stock.module.information.views.TopicVoteView
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.ItemContainer
import com.fentalor.stock.views.TagFlowLayout
import com.fentalor.stock.views.adapter.BaseTagAdapter
import com.yx.basic.common.AppConfig
import com.yx.basic.util.NumberFormatUtils
import java.util.Locale
import com.yx.basic.util.LocaleUtils

class TopicHolder(voteListener: Consumer<String>?, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val titleTv: TextView = itemView.findViewById(R.id.topic_title)
    private val commentAllTv: TextView = itemView.findViewById(R.id.topic_comment_all)
    private val iconIv: ImageView = itemView.findViewById(R.id.iv_topic_icon)
    private val voteView: TopicVoteView = itemView.findViewById(R.id.topic_vote)
    private val commentGroup1: Group = itemView.findViewById(R.id.topic_group_comment_1)
    private val commentGroup2: Group = itemView.findViewById(R.id.topic_group_comment_2)
    private val commentTitle1: TextView = itemView.findViewById(R.id.topic_comment_title_1)
    private val commentIcon1: ImageView = itemView.findViewById(R.id.topic_comment_icon_1)
    private val commentTitle2: TextView = itemView.findViewById(R.id.topic_comment_title_2)
    private val commentIcon2: ImageView = itemView.findViewById(R.id.topic_comment_icon_2)
    private val quoteContainer: TagFlowLayout =
        itemView.findViewById(R.id.topic_quote_container)

    init {
        // The listener is attached once per holder, so every topic bound into it later reports
        // votes through the listener passed in at creation.
        voteView.voteListener = voteListener
    }

    fun bind(topic: Topic) {
        val tagAddr = topic.tag?.tag_addr
        titleTv.text = topic.topic_title
        // TextUtils.isEmpty treats both a missing tag and an empty address as having no icon.
        if (TextUtils.isEmpty(tagAddr)) {
            iconIv.visibility = View.GONE
        } else {
            iconIv.visibility = View.VISIBLE
            // Glide shows the placeholder drawable until the tag image has loaded.
            Glide.with(
                itemView.context
            ).load(tagAddr).placeholder(
                R.drawable.ic_topic_icon
            ).into(iconIv)
        }
        val vote = topic.vote
        val voteItems = vote?.vote_item
        // Only a vote with exactly two items is rendered; a null vote, a null item list, or three
        // items all hide the widget.
        if (vote == null || voteItems == null || voteItems.size != 2) {
            voteView.visibility = View.GONE
        } else {
            voteView.visibility = View.VISIBLE
            voteView.bind(vote, topic.topic_id)
        }
        val comments = topic.comment
        // getOrNull lets an empty or one-element comment list hide the missing groups instead of
        // throwing.
        val comment1: Comment? = if (comments != null) comments.getOrNull(0) else null
        if (comment1 == null) {
            commentGroup1.visibility = View.GONE
        } else {
            commentGroup1.visibility = View.VISIBLE
            commentTitle1.text = comment1.content
            ImageLoader.loadImage(
                itemView.context, comment1.head_image,
                commentIcon1,
                R.drawable.ic_mine_avatar_default
            )
        }
        val comment2 = if (comments != null) comments.getOrNull(1) else null
        if (comment2 == null) {
            commentGroup2.visibility = View.GONE
        } else {
            // The second comment is hidden while a two-option vote is shown
            val voteItems2 = vote?.vote_item
            if (vote == null || voteItems2 == null || voteItems2.size != 2) {
                commentGroup2.visibility = View.VISIBLE
                commentTitle2.text = comment2.content
                ImageLoader.loadImage(
                    itemView.context, comment2.head_image,
                    commentIcon2,
                    R.drawable.ic_mine_avatar_default
                )
            } else {
                // Setting GONE here, not just skipping, keeps a recycled row from showing a stale
                // second comment.
                commentGroup2.visibility = View.GONE
            }
        }
        // In English a fixed label replaces the comment count.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            commentAllTv.text = ResourceUtils.getString(R.string.look_at_more_comment)
        } else if (topic.comment_count == 0) {
            commentAllTv.text = ResourceUtils.getFormattedString(R.string.topic_comment_all, "")
        } else {
            commentAllTv.text = ResourceUtils.getFormattedString(
                R.string.topic_comment_all,
                topic.comment_count.toString()
            )
        }

        val stockList = topic.stock_list
        // Both a null and an empty stock list hide the chip container.
        if (stockList == null || stockList.isEmpty()) {
            quoteContainer.visibility = View.GONE
        } else {
            quoteContainer.visibility = View.VISIBLE
            // Caps the chips at two: five stocks give shownCount 2 and subList(0, 2), and one
            // stock gives 1.
            val shownCount = stockList.size.coerceAtMost(2)
            quoteContainer.adapter =
                StockTagAdapter(
                    shownCount,
                    stockList,
                    stockList.subList(0, shownCount), this, topic
                )
            // The listener gets the full list while the chips come from its first shownCount
            // entries, so chip positions 0 and 1 map to the same stocks in both.
            quoteContainer.setOnTagClickListener(StockTagClickListener(stockList, this, topic))
        }
    }

    /**
     * Builds each stock chip from the capped sublist; count is the number of chips and is used to
     * find the last one.
     */
    private class StockTagAdapter(
        private val count: Int,
        private val stockList: List<TopicStock>,
        stockTagList: List<TopicStock>,
        private val holder: TopicHolder, private val topic: Topic,
    ) : BaseTagAdapter<TopicStock>(stockTagList) {
        @SuppressLint("SetTextI18n")
        override fun createView(parent: ItemContainer, position: Int, bean: TopicStock): View {
            val context = holder.itemView.context
            val stockView = LayoutInflater.from(context)
                .inflate(R.layout.item_topic_stock, holder.quoteContainer, false)
            val params = stockView.layoutParams as ViewGroup.MarginLayoutParams
            // Chips are spaced 8dp apart: with count 2, position 0 gets an 8dp end margin and
            // position 1 gets 0, so the last chip has no trailing gap.
            params.marginEnd = if (position == count - 1) 0 else DensityUtils.dpToPx(8.0f)
            stockView.layoutParams = params
            val nameTv = stockView.findViewById<TextView>(R.id.stock_name_tv)
            val codeTv = stockView.findViewById<TextView>(R.id.stock_code_tv)
            val chgTv = stockView.findViewById<TextView>(R.id.stock_chg_tv)
            nameTv.text = bean.name
            val symbol = bean.symbol
            // The market is upper-cased with the default locale, so symbol "700" with market "hk"
            // shows as "(700.HK)".
            codeTv.text = "(" + symbol + "." + bean.market.uppercase(Locale.getDefault()) + ")"
            chgTv.text =
                NumberFormatUtils.formatDecimal(2, bean.pctchng / 100) + "%"
            chgTv.setTextColor(CommonUtils.getPriceColor(bean.pctchng))
            return stockView
        }
    }

    /**
     * Opens the stock detail screen for the tapped chip, using that stock's market and symbol.
     */
    private class StockTagClickListener(
        private val stockList: List<TopicStock>,
        private val holder: TopicHolder, private val topic: Topic,
    ) : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View?, position: Int, parent: ItemContainer?): Boolean {
            // getOrNull ignores a position that falls outside the list.
            val stock = stockList.getOrNull(position)
            stock?.let {
                StockDetailActivity.startByCode(
                    holder.itemView.context,
                    it.market,
                    it.symbol
                )
            }
            // Returns true for every tap, even when no stock was found at that position.
            return true
        }
    }

}
