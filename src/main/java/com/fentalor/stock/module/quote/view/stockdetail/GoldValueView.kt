/*
 * Shows a strip that cycles between at most two items for the current stock: a valuation item
 * (type 0) built from briefResponse and a channel-signal item (type 1) built from signalResponse.
 * Data arrives through goldValueObserver into showGoldValue. showGoldValue filters each response
 * by a saved on/off setting and by permission, then hands the items to the marquee factory, which
 * builds one view per item. Tapping an item opens a web page chosen by its type and allow flag.
 * The close button removes the displayed item and saves its setting as off, so later calls to
 * showGoldValue skip that type.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.databinding.ViewStockGoldValueBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.gold.response.StockPickBriefResponse
import com.yx.basic.model.http.api.gold.response.StockZaldaVexChannelResponse
import com.yx.basic.utils.log.AppLog
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import java.util.Locale

/**
 * 金股估值 和 平滑才道策略 的显示浮层 view
 */
class GoldValueView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr) {

    /**
     * Inflated with this layout as the parent, so the binding's views live inside this view.
     */
    private val binding = ViewStockGoldValueBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read only when an item is tapped, to fill the stock id into the page URL; it must be set
     * before the user taps.
     */
    var viewModel: StockDetailViewModel? = null

    /**
     * Builds the view for one item. Type 1 uses the channel layout with its icon at the start of
     * the text. Any other type, and a null item, uses the valuation layout with its icon at the
     * end, and a null item shows empty text.
     */
    private val marqueeAdapter = object : MarqueeFactory<View, ItemValue>(context) {
        override fun generateMarqueeItemView(data: ItemValue?): View {
            val view: View
            if (data?.type == 1) { // 平滑才道策略
                view = LayoutInflater.from(context).inflate(R.layout.item_stock_zaldavex_channel, binding.marqueeView, false)
                view.findViewById<TextView>(R.id.value_label).text = ResourceUtils.getString(R.string.zaldavex_channel_notice) + " : "
                view.findViewById<TextView>(R.id.value_grade).apply {
                    text = data.text ?: ""
                    setCompoundDrawablesWithIntrinsicBounds(data.drawable, null, null, null)
                }
            } else { // 金股估值
                view = LayoutInflater.from(context).inflate(R.layout.item_stock_gold_value, binding.marqueeView, false)
                view.findViewById<TextView>(R.id.value_label).apply {
                    setOnClickListener(tipClickListener)
                }
                view.findViewById<TextView>(R.id.value_grade).apply {
                    text = data?.text ?: ""
                    setCompoundDrawablesWithIntrinsicBounds(null, null, data?.drawable, null)
                }
                view.findViewById<TextView>(R.id.value_rate).apply {
                    text = data?.desc ?: ""
                }
                view.findViewById<View>(R.id.rate_label).apply {
                    // The rate label hides whenever desc is null or empty, which is the case for
                    // valuation items without permission.
                    visibility = if (TextUtils.isEmpty(data?.desc)) View.GONE else View.VISIBLE
                }
            }
            return view
        }
    }

    /**
     * This is declared after the adapter but only read inside generateMarqueeItemView(). It is initialised before init
     * attaches the adapter.
     */
    private val tipClickListener = GoldValueTipListener(context)

    /**
     * Each emitted GoldValueData rebuilds the whole item list; a caller must observe a LiveData
     * with it for the view to update.
     */
    @SuppressLint("SetTextI18n")
    val goldValueObserver = Observer<GoldValueData?> { showGoldValue(it) }

    init {
        // The factory is attached before any data arrives, so the first setData in showGoldValue
        // has a place to render.
        binding.marqueeView.setMarqueeFactory(marqueeAdapter)
        binding.marqueeView.setOnItemClickListener(object : OnItemClickListener<View, ItemValue> {
            override fun onItemClickListener(view: View?, item: ItemValue?, position: Int) {
                if (item?.type == 1) { // 平滑才道策略
                    // Users with the right go to the detail page for this stock, and the rest go
                    // to the index page.
                    val url = if (item.allow) {
                        String.format("/hqzx/smart/profit-channel.html#/detail/%s", viewModel?.getSecuId()?.id)
                    } else { // 没有权限 跳入首页
                        "/hqzx/smart/profit-channel.html#/index"
                    }
                    CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(url))
                } else { // 金股估值
                    // Valuation items always open the same page with the stock id, whatever their
                    // allow flag.
                    val url = String.format("/hqzx/smart/nuggets.html?stock=%s#/", viewModel?.getSecuId()?.id)
                    CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(url))
                }
            }
        })
        binding.ivClose.setOnSafeClickWithThrottle {
            // The displayed child's index is used both to find the item's type and to remove its
            // view and data, so views and data must stay in the same order.
            val curSelect = binding.marqueeView.getDisplayedChild()
            val oldDatas = marqueeAdapter.getData()
            val oldData = oldDatas?.getOrNull(curSelect)
            if (oldData != null) {
                if (oldData.type == 1) { // 平滑才道策略
                    // Saving false here means later showGoldValue calls skip this type until the
                    // setting is turned on again.
                    SettingsCache.getSettings().putBoolean("key_channel_open", false)
                } else { // 金股估值
                    SettingsCache.getSettings().putBoolean("key_gold_open", false)
                }
            }
            // If the index is out of range for the views or the list, the exception is logged and
            // the strip stays as it is.
            try {
                binding.marqueeView.removeViewAt(curSelect)
                val datas = marqueeAdapter.getData()
                datas?.removeAt(curSelect)
                val datasNew = marqueeAdapter.getData()
                // Example: closing one of two items leaves one, so flipping stops; closing the
                // last one leaves an empty list, and the view hides.
                if (datasNew?.size == 1) { // 只剩下一条时 暂停自动轮播
                    binding.marqueeView.stopFlipping()
                } else if (marqueeAdapter.getData().isNullOrEmpty()) {
                    visibility = GONE
                }
            } catch (e: Exception) {
                AppLog.exception("GoldValueView", e)
            }
        }
    }

    /**
     * If both responses are missing, the method returns without touching visibility or the current
     * items.
     */
    fun showGoldValue(data: GoldValueData?) {
        if (data == null || (data.briefResponse == null && data.signalResponse == null)) {
            return
        }

        val datas = ArrayList<ItemValue>()
        val brief = data.briefResponse
        // Both setting keys default to false, so an item appears only after its setting has been
        // stored as true.
        if (brief != null && SettingsCache.getSettings().getBoolean("key_gold_open", false) && !brief.isNotShowFlag) {
            var grade: String
            var icon: Drawable? = null
            var rate: String? = null
            val info = brief.info
            if (info != null) {
                val valueStatus = info.valueStatus
                // A valuation item is built only when the estimate is positive; otherwise no type
                // 0 item is added.
                if (valueStatus != null && valueStatus.rateOfReturnEstimate > 0) {
                    when (valueStatus.status) {
                        "under" -> {
                            grade = ResourceUtils.getString(R.string.stock_valuation_under)
                            icon = ResourceUtils.getDrawable(R.drawable.gold_value_low)
                        }

                        "over" -> {
                            grade = ResourceUtils.getString(R.string.stock_valuation_over)
                            icon = ResourceUtils.getDrawable(R.drawable.gold_value_high)
                        }

                        "fair" -> {
                            grade = ResourceUtils.getString(R.string.stock_valuation_fair)
                            icon = ResourceUtils.getDrawable(R.drawable.gold_value_fair)
                        }

                        else -> {
                            grade = "--"
                        }
                    }
                    if (brief.isPermissionFlag) { // 有权限才展示具体内容，无权限展示开通提示
                        // Example: an estimate of 0.1234 becomes "12.34%", with the decimal
                        // separator taken from the default locale.
                        rate = String.format(
                            Locale.getDefault(),
                            "%.2f%%",
                            valueStatus.rateOfReturnEstimate * 100
                        )
                    } else { // 无权限
                        // Without permission, the grade is replaced by the permission tip, and
                        // icon and rate are cleared, so the item shows only the tip and the rate
                        // label hides.
                        grade = ResourceUtils.getString(R.string.signal_no_permission_tips)
                        icon = null
                        rate = null
                    }
                    // allow carries the permission flag, but tapping a type 0 item does not read
                    // it.
                    val itemValue = ItemValue(0, brief.isPermissionFlag, grade, icon, rate)
                    datas.add(itemValue)
                }
            }
        }

        val signal = data.signalResponse
        // The label lets the else branch leave this block without adding a signal item.
        run signalItem@{
            if (signal != null && SettingsCache.getSettings().getBoolean("key_channel_open", false) && signal.isHasSignal) {
                var text: String? = ""
                var icon: Drawable? = null
                if (signal.isHasRight) {
                    when (signal.signalType) {
                        1 -> {
                            val userInfo = SingleManager.getUserInfo()
                            // The buy icon is the low drawable when lineColorHk is 2 and the high
                            // drawable otherwise; sell below uses the opposite pair.
                            icon = if (userInfo.lineColorHk == 2) {
                                ResourceUtils.getDrawable(R.drawable.gold_value_low)
                            } else {
                                ResourceUtils.getDrawable(R.drawable.gold_value_high)
                            }
                            text = ResourceUtils.getString(R.string.zaldavex_channel_signal_buy)
                        }

                        2 -> {
                            val userInfo = SingleManager.getUserInfo()
                            icon = if (userInfo.lineColorHk == 2) {
                                ResourceUtils.getDrawable(R.drawable.gold_value_high)
                            } else {
                                ResourceUtils.getDrawable(R.drawable.gold_value_low)
                            }
                            text = ResourceUtils.getString(R.string.zaldavex_channel_signal_sell)
                        }

                        else -> {
                            // other signal types get no item
                            return@signalItem
                        }
                    }
                } else {
                    // Without rights, an item is added with the tip text and no icon, whatever the
                    // signal type.
                    text = ResourceUtils.getString(R.string.signal_no_permission_tips)
                }
                val itemValue = ItemValue(1, signal.isHasRight, text, icon, null)
                datas.add(itemValue)
            }
        }

        // If neither source produced an item, the strip hides, and any earlier items stay in the
        // adapter.
        if (datas.isEmpty()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        // Flipping stops before the data is swapped and restarts only for two or more items, so a
        // single item stays still.
        binding.marqueeView.stopFlipping()
        marqueeAdapter.setData(datas)
        if (datas.size > 1) {
            binding.marqueeView.startFlipping()
        }
    }

    /**
     * Shows the valuation tip dialog when the label is tapped; if the context is not an Activity,
     * the tap does nothing.
     */
    private class GoldValueTipListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (context is Activity) {
                val dialog = CommonDialog.createBuilder(context)
                    .setTitle("")
                    .setMessage(ResourceUtils.getString(R.string.stock_gold_value_tip))
                    .setPositiveText(ResourceUtils.getString(R.string.i_know))
                    .setNegativeText("")
                    .setMessageGravity(Gravity.START)
                    .build()
                dialog.show()
            }
        }
    }

    /**
     * Wraps both responses for the observer. Two instances are equal when both responses compare
     * equal, and hashCode is derived from the same two fields.
     */
    class GoldValueData {

        var briefResponse: StockPickBriefResponse? = null
        var signalResponse: StockZaldaVexChannelResponse? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoldValueData) return false

            if (briefResponse != other.briefResponse) return false
            if (signalResponse != other.signalResponse) return false

            return true
        }

        override fun hashCode(): Int {
            var result = briefResponse?.hashCode() ?: 0
            result = 31 * result + (signalResponse?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GoldValue(briefResponse=$briefResponse, signalResponse=$signalResponse)"
        }
    }

    /**
     * One strip entry: type 0 is valuation and type 1 is channel signal, allow picks the channel
     * page, and desc is the optional rate text. All five fields take part in equality, and a
     * Drawable compares by identity unless its class overrides equals.
     */
    class ItemValue(
        val type: Int,
        val allow: Boolean,
        val text: String?,
        val drawable: Drawable?,
        val desc: String?
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemValue) return false

            if (type != other.type) return false
            if (allow != other.allow) return false
            if (text != other.text) return false
            if (drawable != other.drawable) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (if (allow) 1 else 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (drawable?.hashCode() ?: 0)
            result = 31 * result + (desc?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ItemValue(type=$type, allow=$allow, text=$text, drawable=$drawable, desc=$desc)"
        }
    }
}
