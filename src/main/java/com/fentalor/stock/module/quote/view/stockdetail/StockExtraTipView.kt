/*
 * Hosts the optional sections of a stock detail page as view stubs and fills their text views from
 * three observers. The stubs start uninflated, and each inflate listener saves that section's
 * child view or text views and, for the child views, copies the current viewModel into them.
 * Because of that copy, viewModel must be set before a stub is inflated; assigning it later does
 * not reach views that are already inflated. The observers, which the owner registers, write
 * quote, AH and ADR data with safe calls, so an update that arrives before its section is inflated
 * changes nothing and is not replayed after inflation.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockAhTipsBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.SimpleHandicapLayout
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData
import com.brirotix.support.skin.widget.SkinCompatLinearLayout

class StockExtraTipView : SkinCompatLinearLayout {
    /**
     * Built on first access, which happens in the constructor, so the layout is inflated with this
     * view as parent before any stub field is read.
     */
    private val binding: ViewStockAhTipsBinding by lazy {
        ViewStockAhTipsBinding.inflate(
            LayoutInflater.from(context),
            this,
        )
    }
    /**
     * Each stub is taken from the binding in the constructor; inflating one, or making it visible,
     * runs the listener set on it below, once.
     */
    var insightViewStub: ViewStub
    var relatedStockViewStub: ViewStub
    var eventStockViewStub: ViewStub
    var stockMarqueeNewStub: ViewStub
    val goldValueViewStub: ViewStub
    val postFixedStub: ViewStub
    val simpleHandicapStub: ViewStub
    val ahTipStub: ViewStub
    val adrTipStub: ViewStub
    val adrHViewStub: ViewStub

    /**
     * These stay null until their stub inflates, and the observers and setPostData skip any that
     * are still null.
     */
    private var postAmountTv: TextView? = null
    private var ahPriceTv: TextView? = null
    private var ahChangeTv: TextView? = null
    private var ahChangeRateTv: TextView? = null
    private var premiumTv: TextView? = null
    private var adrChangeTv: TextView? = null
    private var adrChangeRateTv: TextView? = null
    private var conversionPriceTv: TextView? = null
    private var adrHNameTv: TextView? = null
    private var adrHPriceTv: TextView? = null
    private var adrHChangeRateTv: TextView? = null
    private var adrHTimeTv: TextView? = null
    private var postPriceTv: TextView? = null
    private var postVolumeTv: TextView? = null
    var ahTypeTv: TextView? = null

    /**
     * Read only when a stub inflates, so it must be assigned before the owner inflates the
     * insight, related, event, news or gold sections.
     */
    var viewModel: StockDetailViewModel? = null
    var insightBriefView: InsightBriefView? = null
    var stockRelatedView: StockRelatedView? = null
    var stockEventView: StockEventView? = null
    var stockNewsView: StockNewsView? = null
    var goldValueView: GoldValueView? = null
    /**
     * This class never assigns it; quoteObserver forwards quotes to it only after a caller has set
     * it.
     */
    var simpleHandicapLayout: SimpleHandicapLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout draws this drawable between children only when showDividers is set.
        dividerDrawable = ResourceUtils.getDrawable(R.drawable.divider)
        insightViewStub = binding.insightViewStub
        // The unchecked cast throws ClassCastException if the stub's layout root is not an
        // InsightBriefView; the same holds for the listeners that follow.
        insightViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            insightBriefView = inflated as InsightBriefView
            insightBriefView?.viewModel = viewModel
        }
        relatedStockViewStub = binding.relatedStockViewStub
        relatedStockViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            stockRelatedView = inflated as StockRelatedView
            stockRelatedView?.viewModel = viewModel
        }
        eventStockViewStub = binding.eventStockViewStub
        eventStockViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            stockEventView = inflated as StockEventView
            stockEventView?.viewModel = viewModel
        }
        stockMarqueeNewStub = binding.stockMarqueeNewStub
        stockMarqueeNewStub.setOnInflateListener { stub: ViewStub?, inflated: View? ->
            stockNewsView = inflated as StockNewsView
            stockNewsView?.viewModel = viewModel
        }
        goldValueViewStub = binding.goldValueViewStub
        goldValueViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            goldValueView = inflated as GoldValueView
            goldValueView?.viewModel = viewModel
        }

        simpleHandicapStub = binding.simpleHandicapStub
        postFixedStub = binding.postFixedStub
        // Uses !! because the text views below are looked up on the inflated post-market row.
        postFixedStub.setOnInflateListener { stub: ViewStub?, inflated: View? ->
            postPriceTv = inflated!!.findViewById(R.id.tv_post_price)
            postVolumeTv = inflated.findViewById(R.id.tv_post_volume)
            postAmountTv = inflated.findViewById(R.id.tv_post_amount)
        }

        ahTipStub = binding.ahTipStub
        // The AH section keeps ahTypeTv public so callers can set its label, while the observer
        // fills price, change, rate and premium.
        ahTipStub.setOnInflateListener { stub: ViewStub?, inflated: View ->
            ahTypeTv = inflated.findViewById(R.id.tv_ah_type)
            ahPriceTv = inflated.findViewById(R.id.tv_ah_price)
            ahChangeTv = inflated.findViewById(R.id.tv_ah_change)
            ahChangeRateTv = inflated.findViewById(R.id.tv_ah_change_rate)
            premiumTv = inflated.findViewById(R.id.tv_preium)
            // Requires the hosting context to be an Activity, because the dialog builder is given
            // context cast to Activity and the cast throws otherwise.
            inflated.findViewById<View>(R.id.tv_preium_label).setOnClickListener {
                CommonDialog.createBuilder(context as Activity)
                    .setTitle("")
                    .setMessage(ResourceUtils.getString(R.string.stock_detail_premium_tips))
                    .setConfirmText(ResourceUtils.getString(R.string.i_know))
                    .setCancelText("")
                    .setGravity(Gravity.CENTER)
                    .build().show()
            }
            // Opens the detail page for the paired stock held in ahLiveData; with no value yet the
            // tap does nothing.
            inflated.findViewById<View>(R.id.view_ah_tips).setOnClickListener {
                viewModel?.ahLiveData?.value?.stock?.let { stock ->
                    StockDetailActivity.startWithStock(context, stock)
                }
            }
        }

        adrTipStub = binding.adrTipStub
        adrTipStub.setOnInflateListener { stub: ViewStub?, inflated: View ->
            adrChangeTv = inflated.findViewById(R.id.tv_adr_change)
            adrChangeRateTv = inflated.findViewById(R.id.tv_adr_change_rate)
            conversionPriceTv = inflated.findViewById(R.id.tv_conversion_price)
            inflated.findViewById<View>(R.id.tv_conversion_price_label)?.setOnClickListener {
                CommonDialog.createBuilder(context as Activity)
                    .setTitle("")
                    .setMessage(ResourceUtils.getString(R.string.stock_detail_adr_tips))
                    .setConfirmText(ResourceUtils.getString(R.string.i_know))
                    .setCancelText("")
                    .setGravity(Gravity.CENTER)
                    .build().show()
            }
            // Tapping the ADR card opens the stock from adrhLiveData, the same target as the ADR-H
            // card below.
            inflated.setOnClickListener {
                viewModel?.adrhLiveData?.value?.stock?.let { stock ->
                    StockDetailActivity.startWithStock(context, stock)
                }
            }
            // Hide the ADR tips unless the feature strategy allows them
            if (!SingleManager.getFeatureStrategy().isExpired) {
                // The strategy is checked only once, at inflation, so a later change to it neither
                // shows nor hides the card.
                inflated.visibility = GONE
            }
        }


        adrHViewStub = binding.adrHViewStub
        // The ADR-H row is filled by adrObserver, and only when the current stock is a US stock.
        adrHViewStub.setOnInflateListener { stub: ViewStub?, inflated: View ->
            adrHNameTv = inflated.findViewById(R.id.tv_adr_h_name)
            adrHPriceTv = inflated.findViewById(R.id.tv_adr_h_price)
            adrHChangeRateTv = inflated.findViewById(R.id.tv_adr_h_change_rate)
            adrHTimeTv = inflated.findViewById(R.id.tv_adr_h_time)
            inflated.setOnClickListener {
                viewModel?.adrhLiveData?.value?.stock?.let { stock ->
                    StockDetailActivity.startWithStock(context, stock)
                }
            }
        }
    }

    /**
     * Does nothing until postFixedStub has inflated; the price color comes from QuoteFormatter
     * alongside its text.
     */
    fun setPostData(quoteInfo: QuoteInfo) {
        postPriceTv?.text = QuoteFormatter.getPostPriceText(quoteInfo)
        postPriceTv?.setTextColor(QuoteFormatter.getPostPriceColor(quoteInfo))
        postVolumeTv?.text = QuoteFormatter.getPostVolumeText(quoteInfo)
        postAmountTv?.setText(QuoteFormatter.getPostAmountText(quoteInfo))
    }

    /**
     * A null quote is ignored, so the handicap and post-market rows keep their last values.
     */
    val quoteObserver: Observer<QuoteInfo?> = Observer { quoteInfo: QuoteInfo? ->
        if (quoteInfo != null) {
            simpleHandicapLayout?.setSimpleHandicap(quoteInfo)
            setPostData(quoteInfo)
        }
    }
    val ahObserver: Observer<AHStockData?> = Observer { data: AHStockData? ->
        if (data != null) {
            // getAhChangeRounded sets one color for price, change and change rate, while the
            // premium text keeps its layout color.
            ahPriceTv?.setTextColor(QuoteDisplayHelper.getAhChangeRounded(data))
            ahChangeTv?.setTextColor(QuoteDisplayHelper.getAhChangeRounded(data))
            ahPriceTv?.setText(QuoteDisplayHelper.getAhNowPriceText(data))
            ahChangeRateTv?.setText(QuoteDisplayHelper.getAhRocText(data))
            ahChangeRateTv?.setTextColor(QuoteDisplayHelper.getAhChangeRounded(data))
            ahChangeTv?.setText(QuoteDisplayHelper.getAhChangeSignedText(data))
            premiumTv?.setText(QuoteDisplayHelper.getAhPremiumText(data))
        }
    }
    val adrObserver: Observer<ADRHStockData?> = Observer { data: ADRHStockData? ->
        if (data != null) {
            // Reads the quote as it stands when ADR data arrives, so the conversion price and
            // change use that snapshot; a quote that arrives later is not applied until the next
            // ADR update. The value is null if no quote has arrived.
            val quoteInfo = viewModel?.getQuoteLiveData()?.value
            conversionPriceTv?.setText(QuoteDisplayHelper.getAdrhConvPriceText(quoteInfo, data))
            adrChangeTv?.setText(QuoteDisplayHelper.getAdrhRelaNetChangeText(quoteInfo, data))
            adrChangeRateTv?.setText(QuoteDisplayHelper.getAdrhRelaPctText(data))
            // All three ADR fields take their color from getRelaNetChangeRounded, including the
            // conversion price.
            conversionPriceTv?.setTextColor(QuoteDisplayHelper.getRelaNetChangeRounded(data))
            adrChangeTv?.setTextColor(QuoteDisplayHelper.getRelaNetChangeRounded(data))
            adrChangeRateTv?.setTextColor(QuoteDisplayHelper.getRelaNetChangeRounded(data))
            // The ADR-H row is updated only when viewModel and currentStock are both non-null and
            // the stock is a US stock; otherwise those views keep their previous text.
            viewModel?.currentStock?.let { stock ->
                if (stock.isUSStock) {
                    adrHNameTv?.setText(QuoteDisplayHelper.getAdrhNameTitle(data))
                    adrHPriceTv?.setText(QuoteDisplayHelper.getAdrhPriceText(data))
                    adrHChangeRateTv?.setText(QuoteDisplayHelper.getAdrhRocText(data))
                    adrHPriceTv?.setTextColor(QuoteDisplayHelper.getAdrhChangeRounded(data))
                    adrHChangeRateTv?.setTextColor(QuoteDisplayHelper.getAdrhChangeRounded(data))
                    adrHTimeTv?.setText(QuoteDisplayHelper.getAdrhTimeText(data))
                }
            }
        }
    }
}
