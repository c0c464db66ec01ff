/*
 * Shows a stock's event tips as a marquee that flips every five seconds, and lets the user open or
 * dismiss the tip on screen. As an Observer of EventTipResponse, it loads noteList into the
 * marquee factory in onChanged and resets currentIndex to the first page. The page-changed
 * listener keeps currentIndex matched to the page on screen. The close button uses that index to
 * send a close request, remove the item and write the shortened response back into the view
 * model's LiveData. viewModel must be set from outside before closing or opening an event can use
 * the stock id.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.gongwen.marqueen.util.OnPageChangedListener
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockEventBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.event.request.EventCLoseRequest
import com.yx.basic.model.http.api.event.response.EventTipResponse
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockEventView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(context, attr), Observer<EventTipResponse?> {

    /**
     * While null, the close button does nothing, and the event page URL gets "null" as its stock
     * id.
     */
    var viewModel: StockDetailViewModel? = null

    private lateinit var marqueeFactory: MarqueeFactory<View, EventTipResponse.ListBean>
    private val binding = ViewStockEventBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Index into noteList of the page on screen, used by the close button to pick which event to
     * dismiss.
     */
    private var currentIndex = 0


    init {
        initMarquee()

        binding.ivClose.setOnClickListener {
            viewModel?.let {
                val event = it.getEventTipLiveData()
                event?.value?.let { result ->
                    val item = result.noteList?.getOrNull(currentIndex)
                    // A missing list or an index past its end ends the click without sending a
                    // request.
                    if (item == null) return@let
                    it.closeEvent(
                        EventCLoseRequest(
                            viewModel?.getSecuId()?.id,
                            item.eventId
                        )
                    )
                    // Uses the same index as the request. For example, with three notes and index
                    // 1, the second note goes and two remain. The same list object is then written
                    // back to the LiveData so that its observers see the change.
                    result.noteList.removeAt(currentIndex)
                    event.value = result
                    // updateEvents returns early on an empty list, so without this the last
                    // dismissed page would stay on screen.
                    if (result.noteList.isEmpty())
                        visibility = GONE
                }
            }
        }
    }

    private fun initMarquee() {
        binding.marqueeStockEvent.apply {
            flipInterval = 5000
        }
        marqueeFactory = object : MarqueeFactory<View, EventTipResponse.ListBean>(context) {
            override fun generateMarqueeItemView(data: EventTipResponse.ListBean?): View {
                val v = LayoutInflater.from(context).inflate(R.layout.marquee_stock_event, binding.marqueeStockEvent, false)
                data?.let {
                    v.findViewById<TextView>(R.id.stock_event_name).text = it.eventContent
                    // The event id is stored in the tag of the generated view.
                    v.tag = it.eventId
                }
                return v
            }
        }
        (binding.marqueeStockEvent as MarqueeView<View, EventTipResponse.ListBean>).apply {
            setMarqueeFactory(marqueeFactory)
            setOnPageChangedListener(object : OnPageChangedListener<View, EventTipResponse.ListBean> {
                override fun onPageSelected(mView: View?, data: EventTipResponse.ListBean?, position: Int) {
                    // Only the selected position is tracked; unselecting needs no action.
                    currentIndex = position
                }

                override fun onPageUnselected(mView: View?, data: EventTipResponse.ListBean?, position: Int) {

                }
            })
            setOnItemClickListener(object : OnItemClickListener<View, EventTipResponse.ListBean> {
                override fun onItemClickListener(view: View?, data: EventTipResponse.ListBean, position: Int) {
                    openEventPage(data)
                }
            })
        }

    }

    private fun openEventPage(data: EventTipResponse.ListBean) {
        // Clicks do nothing unless the view's context is an Activity.
        if (context is Activity) {
            val url = String.format(
                "/hqzx/news/event-reminder.html?stock=%s&eventId=%s", viewModel?.getSecuId()?.id,
                data.eventId,
            )

            // The relative page path is turned into a full URL by UrlConfig.buildApiUrl and opened
            // with an empty title.
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(url))
        }
    }

    private fun updateEvents(t: EventTipResponse?) {
        t?.let {
            val eventTips = it.noteList
            // A null or empty list leaves the pages and flipping state as they were.
            if (eventTips.isNullOrEmpty()) {
                return
            }
            val list = it.noteList
            marqueeFactory.setData(list)
            // setData rebuilds the pages and shows the first one again.
            currentIndex = 0
            // A single tip is held still, because flipping would only reshow the same page.
            if (list.size > 1) {
                binding.marqueeStockEvent.startFlipping()
            } else {
                binding.marqueeStockEvent.stopFlipping()
            }
        }
    }

    override fun onChanged(t: EventTipResponse?) {
        updateEvents(t)
    }

}
