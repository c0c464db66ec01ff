/*
 * Shows stock news titles in a flipping marquee and acts as an Observer of
 * StockMarqueeNewsResponse. Construction inflates the layout, builds the marquee factory and wires
 * the item and close clicks. Each onChanged call hands the response to updateNews, which loads the
 * list and starts or stops flipping by item count. Tapping an item opens InfoDetailActivity for
 * its news_id.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.databinding.ViewStockEventBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.web.InfoDetailActivity
import com.yx.basic.model.http.api.stock.news.response.StockMarqueeNewsResponse

class StockNewsView(context: Context, attrs: AttributeSet) :ConstraintLayout(context, attrs),Observer<StockMarqueeNewsResponse?>{

    private val binding:ViewStockEventBinding by lazy { ViewStockEventBinding.inflate(LayoutInflater.from(context),this) }

    /**
     * Touching binding forces the lazy inflation now. setupMarquee must run here because
     * updateNews relies on marqueeFactory.
     */
    init{
        binding.ivNewsIcon.setImageResource(R.drawable.ic_stock_news)
        setupMarquee()
        binding.ivClose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                visibility = GONE
                // Hides the view and stores the close time in epoch milliseconds.
                SettingsCache.getSettings().putLong("key_news_close",System.currentTimeMillis())
            }
        })
    }

    private fun setupMarquee(){
        binding.marqueeStockEvent.setFlipInterval(5000)
        marqueeFactory = object :MarqueeFactory<View,StockMarqueeNewsResponse.ListBean>(context){
            override fun generateMarqueeItemView(data: StockMarqueeNewsResponse.ListBean?): View {
                // Uses attachToRoot false so the marquee adds the view itself. A null item gives a
                // row with no title.
                val view =LayoutInflater.from(this@StockNewsView.context).inflate(
                    R.layout.marquee_stock_event,binding.marqueeStockEvent,false)
                data?.let {itemData ->
                    view.findViewById<TextView>(R.id.stock_event_name).text = itemData.title
                }
                return view
            }
        }
        val marqueeView = binding.marqueeStockEvent as MarqueeView<View, StockMarqueeNewsResponse.ListBean>
        marqueeView.setMarqueeFactory(marqueeFactory)
        marqueeView.setOnItemClickListener(object: OnItemClickListener<View, StockMarqueeNewsResponse.ListBean>{
            override fun onItemClickListener(v: View?, data: StockMarqueeNewsResponse.ListBean, position: Int) {
                openNewsDetail(data)
            }
        })
    }

    private fun openNewsDetail(bean: StockMarqueeNewsResponse.ListBean){
        // Only an Activity context can launch the detail, so otherwise the tap does nothing.
        if(context is Activity){
            InfoDetailActivity.launch(context, "", 1,
                bean.news_id,null, "info_stock")
        }
    }

    /**
     * A lateinit without an initializer, so declaring it after init does not reset the value that
     * setupMarquee set.
     */
    private lateinit var marqueeFactory:MarqueeFactory<View,StockMarqueeNewsResponse.ListBean>


    private  fun updateNews(newsDetail: StockMarqueeNewsResponse?){
        val list = newsDetail?.list
        // A null response or an empty list is ignored, and the old items stay on screen.
        if (!list.isNullOrEmpty()){
            newsDetail?.list.apply {
                marqueeFactory.setData(this)
                // Three items, for example, flip every 5000 ms, while a single item stops
                // flipping.
                if(this?.size?:0 > 1){
                    //二条及以上开启轮播
                    binding.marqueeStockEvent.startFlipping()
                }else{
                    //只有1条，选择关闭轮播
                    binding.marqueeStockEvent.stopFlipping()
                }
            }

        }
    }

    override fun onChanged(t: StockMarqueeNewsResponse?) {
       updateNews(t)
    }

    var viewModel: StockDetailViewModel? = null
}
