/*
 * Hosts a MarqueeView that fills this layout and feeds it guide items chosen from the current
 * user's state. Construction adds the marquee and attaches a MarqueeViewFactory, which builds each
 * item's view and click handling. Callers then invoke updateGuideItems to rebuild the item list
 * from SingleManager's user info. Item clicks reported by the marquee are also replayed as a click
 * on this view.
 */
package com.fentalor.stock.module.quote.optional.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.SingleManager
import io.reactivex.rxjava3.disposables.Disposable

class MonitorHKMarketGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var disposable: Disposable? = null
    private val models = ArrayList<MarqueeModel>()
    /**
     * Created lazily, but the init block touches it, so it exists from construction on.
     */
    val marquee: MarqueeView<View, MarqueeModel> by lazy {
        MarqueeView<View, MarqueeModel>(context)
    }
    /**
     * Assigned in setupMarquee during init, before any caller can reach updateGuideItems.
     */
    private lateinit var marqueeFactory: MarqueeViewFactory

    // When set, item clicks only follow the model's action instead of the login/account flow
    internal var redirectOnly = false

    init {
        addView(marquee, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        ))
        setupMarquee()
    }

    private fun setupMarquee() {
        marquee.flipInterval = 5000
        marqueeFactory = MarqueeViewFactory(this, context)
        marquee.setMarqueeFactory(marqueeFactory)
        marquee.setOnItemClickListener(object : OnItemClickListener<View, MarqueeModel> {
            override fun onItemClickListener(view: View?, data: MarqueeModel?, position: Int) {
                // Replays marquee item clicks as a click on this view, so a listener the host sets
                // here also runs.
                performClick()
            }
        })
    }

    fun updateGuideItems() {
        // Cleared first so that repeated calls replace the items rather than append to them.
        this.models.clear()
        // Only the first matching state adds a model, so the list holds at most one. Example: a
        // user who is logged in, has a bound fund account, is not a professional and has hkLevel 1
        // gets the opened tip with the upgrade button; with hkLevel 2 no branch matches.
        when {
            !SingleManager.getUserInfo().isLoggedIn -> {
                models.add(
                    MarqueeModel(
                        ResUtils.getString(R.string.monitor_hk_open_tip),
                        ResUtils.getString(R.string.mine_login_or_register)
                    )
                )
            }

            !SingleManager.getUserInfo().isHasBindFundAccount -> {
                models.add(
                    MarqueeModel(
                        ResUtils.getString(R.string.monitor_hk_open_tip),
                        ResUtils.getString(R.string.quote_open_account)
                    )
                )
            }

            SingleManager.getUserInfo().isFinancialProfessional -> {
                models.add(
                    MarqueeModel(
                        ResUtils.getString(R.string.no_permission),
                        ResUtils.getString(R.string.upgrade_permission_now)
                    )
                )
            }

            SingleManager.getUserInfo().hkLevel <= 1 -> {
                models.add(
                    MarqueeModel(
                        ResUtils.getString(R.string.monitor_hk_opened_tip),
                        ResUtils.getString(R.string.upgrade_permission_now)
                    )
                )
            }
        }
        // When no state matches, the factory keeps its earlier data, so an item from a previous
        // call stays on screen.
        if (models.isEmpty()) return
        marqueeFactory.setData(models)
        // Flipping runs only with several items; a single item is held still.
        if (models.size > 1) {
            marquee.startFlipping()
        } else {
            marquee.stopFlipping()
        }
    }

    override fun onDetachedFromWindow() {
        if (null != disposable && !disposable!!.isDisposed) disposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * action and redirectMethod are read only when redirectOnly is set; a redirectMethod of 1
     * selects the URI resolver in MarqueeViewFactory.
     */
    data class MarqueeModel(val dealGuideContent: String, val dealGuideBtnDesc: String, val action: String ="", val redirectMethod: Int = 0)
}
