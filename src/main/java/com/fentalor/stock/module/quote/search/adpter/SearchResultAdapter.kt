/*
 * Binds search results of several kinds into a list through SlimAdapter. The init block pairs each
 * result bean class with a row layout and a binding method. Each binding method fills its row's
 * views and highlights matches of the current keyword in the row's text through highlightKeyword.
 * Row taps and like-icon taps go to the ResultListener supplied at construction. The keyword is
 * the only mutable state and is read while rows are bound, so setKeyword has to run before the
 * rows it should affect are bound or rebound.
 */
package com.fentalor.stock.module.quote.search.adpter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fentalor.stock.R
import com.fentalor.stock.module.information.views.TextViewUtils
import com.fentalor.stock.module.quote.search.api.SearchResponse
import com.fentalor.stock.module.quote.search.bean.EmptySearchItem
import com.fentalor.stock.module.quote.search.bean.SearchItemBase
import com.fentalor.stock.module.quote.search.bean.SearchItemTitle
import com.fentalor.stock.module.quote.search.bean.TextSearchItem
import com.fentalor.stock.utils.HtmlUtils
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.YLCircleImageView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.util.DateUtils
import java.util.Locale
import java.util.regex.Pattern

class SearchResultAdapter constructor(
    private val listener: ResultListener,
) : SlimAdapter() {
    /**
     * Holds the search text to highlight, and null means no highlighting. Spans are built once,
     * during binding, so rows already on screen keep their old highlights until they are bound
     * again.
     */
    private var keyword: String? = null

    init {
        // Footer and spacer rows have nothing to bind
        register(R.layout.search_footer_layout, EmptySearchItem::class.java, SlimInjector<EmptySearchItem> { _, _ -> })
        // Each call pairs a layout, the item class it renders and the method that binds it, so
        // adding a result kind needs one more register call here.
        register(R.layout.search_item_title, SearchItemTitle::class.java, this::injectTitle)
        register(R.layout.search_item_symbol, SearchResponse.SymbolBean::class.java, this::injectSymbol)
        register(R.layout.search_item_strategy, SearchResponse.StrategyBean::class.java, this::injectStrategy)
        register(R.layout.search_item_etf, SearchResponse.OtcFundBean::class.java, this::injectOtcFund)
        register(R.layout.search_item_news, SearchResponse.NewsBean::class.java, this::injectNews)
        register(R.layout.search_item_live, SearchResponse.LiveBean::class.java, this::injectLive)
        register(R.layout.search_item_post, SearchResponse.PostBean::class.java, this::injectPost)
        register(R.layout.search_item_user, SearchResponse.UserBean::class.java, this::injectUser)
        register(R.layout.search_item_help, SearchResponse.HelpBean::class.java, this::injectHelp)
        register(R.layout.search_item_space, TextSearchItem::class.java, SlimInjector<TextSearchItem> { _, _ -> })
    }

    private fun injectTitle(
        item: SearchItemTitle,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(R.id.tv_title, item.title)
        // The title row asks the item whether to show its arrow, so one title can show it while
        // another hides it.
        holder.setVisibility(R.id.iv_next, item.visibility())
        holder.getView<View>(R.id.tv_title)
        // Title rows report taps through the same onItemClick as result rows, so the listener has
        // to tell them apart by the item's type.
        holder.itemView.setOnClickListener {
            listener.onItemClick(item, holder)
        }
    }

    private fun injectSymbol(
        item: SearchResponse.SymbolBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_stock_name,
            highlightKeyword(item.name)
        )
        // For US stock options the symbol is shown as is. Otherwise the symbol, a dot and the
        // upper-cased market are joined, so symbol "AAPL" with market "us" becomes "AAPL.US".
        // Locale.ROOT keeps the upper-casing independent of the device language.
        var symbolText = ""
        if (item.isUSStockOpt) {
            symbolText = item.symbol
        } else {
            symbolText = String.format(
                "%s%s%s",
                item.symbol,
                ".",
                item.market.uppercase(Locale.ROOT)
            )
        }
        holder.setText(
            R.id.tv_stock_code,
            highlightKeyword(symbolText)
        )
        // The filled icon means isOpt is true. The click handler passes the isOpt value read at
        // the time of the tap, which is the state the icon shows unless the item changed after
        // binding.
        holder.setImage(
            R.id.iv_like,
            if (item.isOpt) R.drawable.ic_search_like else R.drawable.ic_search_like_normal
        )
        holder.setOnClickListener(R.id.iv_like, View.OnClickListener {
            listener.onLikeClick(item.isOpt, item)
        })

        holder.itemView.setOnClickListener {
            listener.onItemClick(item, holder)
        }
    }

    private fun injectStrategy(
        item: SearchResponse.StrategyBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_strategy_name,
            highlightKeyword(item.name)
        )
        holder.setText(
            R.id.tv_strategy_desc,
            highlightKeyword(item.brief)
        )
        holder.itemView.setOnClickListener {
            listener.onItemClick(item, holder)
        }
    }

    private fun injectOtcFund(
        item: SearchResponse.OtcFundBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_etf_name,
            highlightKeyword(item.name)
        )
        holder.setText(
            R.id.tv_etf_code,
            highlightKeyword(item.symbol)
        )
        holder.setImage(
            R.id.iv_like,
            if (item.isOpt) R.drawable.ic_search_like else R.drawable.ic_search_like_normal
        )
        val tvEtfType = holder.getView(R.id.tv_etf_type) as TextView
        // Visibility is set in both branches so a reused row does not keep the previous fund's
        // label. Only null hides the label, so an empty name still shows an empty visible view.
        if (item.otcFundName == null) {
            tvEtfType.visibility = View.GONE
        } else {
            tvEtfType.visibility = View.VISIBLE
            tvEtfType.text = item.otcFundName
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
        holder.setOnClickListener(R.id.iv_like, View.OnClickListener {
            listener.onLikeClick(item.isOpt, item)
        })
    }

    private fun injectNews(
        item: SearchResponse.NewsBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_news_title,
            highlightKeyword(item.title)
        )
        // The source and formatted timestamp are joined with a middle dot and are not highlighted.
        holder.setText(R.id.tv_news_source, item.source + " · " + DateUtils.format(item.timestamp))
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
    }

    private fun injectLive(
        item: SearchResponse.LiveBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_title,
            highlightKeyword(item.title)
        )
        holder.setText(
            R.id.tv_user_name,
            highlightKeyword(item.speakerName)
        )
        // The auth badge is hidden with GONE, not INVISIBLE, so it takes no space when the speaker
        // is not authenticated.
        holder.setVisibility(R.id.iv_auth, if (item.authUser) View.VISIBLE else View.GONE)
        holder.setText(R.id.tv_date, DateUtils.format(item.dataStr))
        val cir = holder.getView(R.id.iv_live_cover) as YLCircleImageView
        val avatar = holder.getView(R.id.iv_avatar) as ImageView
        cir.setCircle(true)
        // The cover and the avatar use different placeholders: the cover falls back to the
        // discussion placeholder and the avatar to the avatar placeholder.
        ImageLoader.loadDrawableFallback(
            cir.context,
            item.coverImg,
            R.drawable.placeholder_disscuss_white,
            cir
        )
        ImageLoader.loadImage(
            avatar.context,
            item.speakerAvatar,
            avatar,
            R.drawable.placeholder_avatar
        )

        val llLiveState = holder.getView(R.id.ll_live_state) as LinearLayout
        val tvState = holder.getView(R.id.tv_state) as TextView
        // The state tag is made visible first, and only the else branch hides it. Each status from
        // 1 to 5 gets its own label, 2 and 3 share the "playing" look, and 4 and 5 share a
        // background but differ in text.
        llLiveState.visibility = View.VISIBLE
        when (item.liveStatus) {
            1 -> {
                holder.setVisibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.live_preview)
                llLiveState.setBackgroundResource(R.drawable.bg_announce_tag)
            }

            2, 3 -> {
                holder.setVisibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.playing)
                llLiveState.setBackgroundResource(R.drawable.bg_playing_tag)
            }

            4 -> {
                holder.setVisibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.live_finish)
                llLiveState.setBackgroundResource(R.drawable.bg_feed_play_back)
            }

            5 -> {
                holder.setVisibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.playback)
                llLiveState.setBackgroundResource(R.drawable.bg_feed_play_back)
            }

            else -> llLiveState.visibility = View.GONE
        }

        // The duration is shown only for status 5, the playback case, and hidden for every other
        // status.
        val tvLiveDuration = holder.getView(R.id.tv_live_duration) as TextView
        when (item.liveStatus) {
            5 -> {
                tvLiveDuration.visibility = View.VISIBLE
                tvLiveDuration.text = item.durationText
            }

            else -> tvLiveDuration.visibility = View.GONE
        }
        // The animation runs only for statuses 2 and 3. Any other status cancels it, so a reused
        // row cannot keep animating after it is rebound to a finished or upcoming live.
        val lottiePlay = holder.getView(R.id.lottie_play) as LottieAnimationView
        when (item.liveStatus) {
            2, 3 -> {
                lottiePlay.visibility = View.VISIBLE
                lottiePlay.playAnimation()
            }
            else -> {
                lottiePlay.visibility = View.GONE
                lottiePlay.cancelAnimation()
            }
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
    }

    private fun injectPost(
        item: SearchResponse.PostBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        val tv = holder.getView(R.id.tv_title) as TextView
        // For postType 5 the content is parsed as HTML with stock links into the title view,
        // capped at three lines, and the separate content view is hidden. That text gets no
        // keyword highlight. Any other type shows a highlighted title and highlighted content in
        // their own views.
        if (item.postType == 5) {
            val ssb = HtmlUtils.parseHtmlWithStockLinks(item.content)
            tv.text = ssb
            TextViewUtils.limitLines(tv, 3)
            holder.setVisibility(R.id.tv_content, View.GONE)
        } else {
            tv.text = highlightKeyword(item.title)
            holder.setVisibility(R.id.tv_content, View.VISIBLE)
            holder.setText(
                R.id.tv_content,
                highlightKeyword(item.content)
            )
        }
        // The date and the creator name are bound the same way for every post type.
        holder.setText(R.id.tv_date, DateUtils.format(item.dataStr))
        holder.setText(
            R.id.tv_user_name,
            highlightKeyword(item.creatorNick)
        )
        val iconView = holder.getView(R.id.iv_avatar) as ImageView
        ImageLoader.loadImage(
            iconView.context,
            item.creatorAvatar,
            iconView,
            R.drawable.placeholder_avatar
        )
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
    }

    private fun injectUser(
        item: SearchResponse.UserBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_user_name,
            highlightKeyword(item.nickname)
        )
        val iconView = holder.getView(R.id.iv_avatar) as ImageView
        ImageLoader.loadImage(
            iconView.context,
            item.avatar,
            iconView,
            R.drawable.placeholder_avatar
        )
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
    }

    private fun injectHelp(
        item: SearchResponse.HelpBean,
        holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
    ) {
        holder.setText(
            R.id.tv_title,
            highlightKeyword(item.title)
        )
        holder.setText(
            R.id.tv_content,
            highlightKeyword(item.content)
        )
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener.onItemClick(item, holder)
        })
    }

    /**
     * Treats the keyword as literal text, matched case-insensitively, and colours every
     * match. For example, keyword "ab" on "ABC xab" colours 0..2 and 5..7. A null keyword returns
     * the text unstyled, and empty text returns an empty builder. If highlighting throws, the
     * catch returns the text unstyled.
     */
    private fun highlightKeyword(showText: String): SpannableStringBuilder {
        return try {
            keyword?.let {
                // Empty text returns an empty builder even when a keyword is set, before any
                // pattern is built.
                if (TextUtils.isEmpty(showText)) return@let SpannableStringBuilder("")
                val presetTitle = SpannableStringBuilder(showText)
                // An empty keyword returns the text unstyled. Without this check, an empty pattern
                // would match at every position with zero-length ranges.
                if (TextUtils.isEmpty(it)) return@let (presetTitle)
                // Pattern.quote makes regex symbols in the keyword literal, so "a.b" matches only
                // "a.b" and not "axb". CASE_INSENSITIVE lets "ab" match "AB".
                val math = Pattern.compile(Pattern.quote(it), Pattern.CASE_INSENSITIVE).matcher(presetTitle)
                while (math.find()) {
                    val start: Int = math.start()
                    val end: Int = math.end()
                    // A new ForegroundColorSpan is created for each match because setting the same
                    // span object again moves it to the new range instead of adding a second one.
                    // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text later
                    // inserted at either edge.
                    presetTitle.setSpan(
                        ForegroundColorSpan(ResourceUtils.getColor(R.color.colorAccent)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                presetTitle
            } ?: SpannableStringBuilder(showText)
        } catch (e: Exception) {
            SpannableStringBuilder(showText)
        }
    }

    /**
     * This only stores the value and triggers no rebind, so the caller must refresh the list for
     * rows already shown to pick up the new highlights.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * onLikeClick receives the item's isOpt value read when the icon is tapped, together with the
     * bean. onItemClick receives the bound item and its holder for every row type except the
     * footer and spacer rows, which register no click.
     */
    interface ResultListener {
        fun onLikeClick(value: Boolean, item: SearchItemBase)
        fun onItemClick(item: SearchItemBase, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>)
    }
}
