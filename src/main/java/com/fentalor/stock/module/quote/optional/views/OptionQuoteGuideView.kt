/*
 * Shows a login prompt banner inside a MarqueeView while the user is logged out, and lets the user
 * close it for good. showGuide rebuilds the item list, checks a per-user preference through
 * runIfEnabled and, if the guide is still enabled, adds one item and makes this view visible
 * before handing the list to the marquee factory. The factory inflates each row and wires the
 * close and button clicks; closing writes false under the same key, so later showGuide calls add
 * nothing. updateState only hides the view, and bindGroup just forwards to showGuide.
 */
package com.fentalor.stock.module.quote.optional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.views.MarqueeTextView
import com.yx.basic.common.SingleManager
import com.yx.basic.util.SharedPrefsHolder
import io.reactivex.rxjava3.disposables.Disposable

class OptionQuoteGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    private val items = arrayListOf<MarqueeModel>()
    private var typeId: Int = 0
    private lateinit var marqueeFactory: MarqueeFactory<View, MarqueeModel>
    private var market: String = "hk"
    private val marqueeLazy = lazy { MarqueeView<View, MarqueeModel>(context) }
    private var disposable: Disposable? = null

    // Preference key telling whether the guide of this type is still enabled for the current user
    private fun buildEnableKey(typeId: Int): String {
        // Key joins the uid and type, e.g. uid 123 with type 9 gives ENABLE_TYPE_ID_KEY_123_9; all
        // logged-out sessions share uid 0, so one close hides the guide for every logged-out
        // visit.
        return if (SingleManager.getUserInfo().isLoggedIn()) {
            String.format(
                "ENABLE_TYPE_ID_KEY_%s_%s",
                SingleManager.getUserInfo().loadUid(),
                typeId
            )
        } else {
            String.format("ENABLE_TYPE_ID_KEY_%s_%s", 0, typeId)
        }
    }

    init {
        // The marquee is created through marqueeLazy, whose initializer runs before this block,
        // and fills the whole view.
        addView(marquee, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setupMarquee()
    }

    private fun setupMarquee() {
        marquee.setFlipInterval(0)
        marqueeFactory = object : MarqueeFactory<View, MarqueeModel>(context) {

            override fun generateMarqueeItemView(model: MarqueeModel?): View {
                // attachToRoot is false, so the row only takes layout params from this view and is
                // returned for the marquee to hold.
                val layout = LayoutInflater.from(context).inflate(
                    R.layout.layout_opt_account_guide,
                    this@OptionQuoteGuideView,
                    false
                ) as ConstraintLayout

                val tvDesc = layout.findViewById<MarqueeTextView>(R.id.tv_desc)
                val btnTxt = layout.findViewById<TextView>(R.id.btn_guide)
                val ivClose = layout.findViewById<View>(R.id.iv_close)
                ivClose.setOnClickListener {
                    // Stores the close under the current typeId's key, then hides this whole view,
                    // not just the row.
                    SharedPrefsHolder.getSharedPrefs().putBoolean(buildEnableKey(typeId), false)
                    visibility = View.GONE
                }
                model?.apply {
                    tvDesc.text = dealGuideContent
                    tvDesc.setTextColor(ResUtils.getColor(R.color.textColorDefault))
                    btnTxt.text = dealGuideBtnDesc
                    // The button only opens login when the user is logged out; once logged in a
                    // tap does nothing.
                    btnTxt.setOnClickListener {
                        val userInfo = SingleManager.getUserInfo()
                        if (!userInfo.isLoggedIn()) {
                            LoginActivity.startLogin(context)
                        }
                    }
                }
                return layout
            }

        }
        marquee.setMarqueeFactory(marqueeFactory)
        // A tap on any marquee item is passed on as a click on this view, reaching whatever
        // listener its owner set.
        marquee.setOnItemClickListener(OnItemClickListener<View, MarqueeModel> { _, _, _ ->
            performClick()
        })
    }

    /**
     * A missing preference reads as true, so a guide never closed counts as enabled; the block
     * runs only when enabled and the flag is returned either way.
     */
    private fun runIfEnabled(typeId: Int, block: (() -> Unit)? = null): Boolean {
        val enabled =
            SharedPrefsHolder.getSharedPrefs().getBoolean(buildEnableKey(typeId), true)
        if (enabled) {
            block?.invoke()
        }
        return enabled
    }

    fun showGuide(typeName: Int) {
        // Logged-in users return here, leaving items and visibility as they were.
        if (!SingleManager.getUserInfo().isLoggedIn()) {
            run {
                items.clear()
                // The type is fixed at 9 whatever typeName is passed, so closing and checking
                // always use the same key.
                typeId = 9

                runIfEnabled(typeId) {
                    items.add(
                        MarqueeModel(
                            ResUtils.getString(R.string.tip_quote_permission_login),
                            ResUtils.getString(R.string.mine_login_or_register)
                        )
                    )
                    visibility = View.VISIBLE
                }

            }
        } else {
            return
        }
        // After a close, items stays empty from the clear above, so the factory keeps its old data
        // and visibility is untouched.
        if (items.isEmpty()) {
            return
        }
        marqueeFactory.setData(items)
        // Only one item is ever added here, so flipping is stopped.
        if (items.size > 1) {
            marquee.startFlipping()
        } else {
            marquee.stopFlipping()
        }

    }

    /** Hides the guide until bindGroup shows the one that applies now. */
    fun updateState() {
        visibility = View.GONE
    }

    fun bindGroup(groupId: Int) = showGuide(groupId)

    /**
     * Empties and stops the marquee but leaves items and visibility as they were.
     */
    fun clearGuide() {
        marquee.removeAllViews()
        marquee.clearAnimation()
        marquee.stopFlipping()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposed only when still live, so a second detach is harmless.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    data class MarqueeModel(
        val dealGuideContent: String,
        val dealGuideBtnDesc: String,
        val action: String = "",
        val redirectMethod: Int = 0,
    )

    val marquee: MarqueeView<View, MarqueeModel>
        get() = marqueeLazy.value
}
