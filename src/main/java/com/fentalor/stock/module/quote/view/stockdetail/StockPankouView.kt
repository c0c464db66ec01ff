/*
 * Shows a stock's detail fields as a three-column grid below a basic-info header, and a tap
 * expands or collapses the grid. A DetailFieldProvider is chosen per stock and lists the field
 * ids, which loadItems seeds into itemMap in that order. On each quote, quoteInfoObserver has the
 * provider fill the rows, and populateGrid turns every entry into a reused or newly inflated
 * PankouInfoView. The expand state lives in the grid's tag and in a persisted setting, and the
 * height is animated through the gridHeight property. Two more observers patch single cells: the
 * ADR ratio value and a market-cap tap that opens a currency dialog.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.lifecycle.Observer

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.api.response.CurrencyRatioResponse
import com.fentalor.stock.module.quote.stockquote.detail.StockDetailLayoutFactory
import com.fentalor.stock.module.quote.stockquote.views.PankouInfoView
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider
import com.fentalor.stock.module.quote.view.pankou.PankouItem
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.common.SingleManager
import com.yx.basic.util.MathUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

import org.json.JSONObject

import kotlin.math.ceil
import kotlin.math.min

/**
 * 盘口视图
 */
class StockPankouView(
    context: Context,
    attr: AttributeSet
) : SkinCompatConstraintLayout(context, attr) {

    /**
     * Setting this swaps in the provider for the current stock, reseeds the items, fills the grid
     * with empty values and forces the stored expand state, so the grid is sized before any quote
     * arrives.
     */
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            // The current stock may be null here, in which case the factory alone decides which
            // provider results.
            pankouModel = StockDetailLayoutFactory.createStockDetailLayout(value?.currentStock())
            loadItems()
            populateGrid(null)
            // The force flag is needed because loadItems may already have set the tag to the same
            // value, and the height must still be recomputed for the new item count.
            applyExpandState(true)
        }
    val logTag: String = "StockPankouView"

    private val gridLayout: GridLayout
    private val arrowView: ImageView

    /**
     * Picks which fields exist and fills their values; it is replaced only when the stock needs a
     * different provider class.
     */
    private var pankouModel: DetailFieldProvider? = null

    /**
     * This is the height of one grid row, which computeGridHeight multiplies by the row count.
     */
    private val itemHeight = resources.getDimension(R.dimen.handicap_item_height)

    /**
     * Keyed by the title string resource id. Insertion order follows getDefaultTitleIds, and that
     * order fixes each item's grid position: child index = position in itemIds + getStaticCount().
     */
    private val itemMap = LinkedHashMap<Int, PankouItem>()

    val stockBasicView: StockBasicView

    /**
     * Runs on each quote update. It may switch the provider, then binds values into itemMap and
     * pushes them to the views.
     */
    @SuppressLint("SetTextI18n")
    val quoteInfoObserver = Observer<QuoteInfo> { quoteInfo ->
        if (quoteInfo?.stock != null) {
            val newPanKouModel =
                StockDetailLayoutFactory.createStockDetailLayout(quoteInfo.stock)
            // Comparing classes rather than instances keeps the current items and their values
            // when a new quote yields a provider of the same kind.
            if (newPanKouModel.javaClass != pankouModel?.javaClass) {
                pankouModel = newPanKouModel
                loadItems()
            }
        }

        val usThreeLevelChecked = SingleManager.getUserInfo().usThreeLevelChecked
        // For a US index stock with usThreeLevelChecked below 2, the observer returns before
        // binding, so the grid keeps whatever values it showed before.
        if (QuoteDisplayHelper.isUsIndexStock(quoteInfo?.stock) && usThreeLevelChecked < 2) {
            return@Observer
        }

        pankouModel?.bindRows(quoteInfo, itemMap)
        populateGrid(quoteInfo)
        // loadItems clears the key listeners, so the currency hook is set again where it is missing.
        viewModel?.currencyRatioData()?.value?.let { currencyRatioObserver.onChanged(it) }
    }
    /**
     * Each item cell is a third of the screen width minus a 12 dp margin. For example, 1080 px
     * with a 36 px margin gives 344.
     */
    private val columnWidth = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(12f)) / 3
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The basic view starts as grid child 0. The grid's children after it are the PankouInfoView
     * cells that populateGrid manages.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_stock_pankou, this, true)
        gridLayout = view.findViewById(R.id.pankou_grid_layout)
        arrowView = findViewById(R.id.pankou_arrow_iv)
        stockBasicView = findViewById(R.id.stock_basic_view)
        // A click anywhere on the inflated layout toggles expansion; toggleExpand ignores it when
        // the grid has fewer than 9 children.
        view.setOnClickListener {
            toggleExpand()
        }
    }

    /**
     * Writes only the ADR ratio cell's value into the existing view without rebuilding the grid;
     * nothing happens if the provider returns no item.
     */
    val adrObserver = Observer<ADRHStockData> {
        val item = pankouModel?.createAdrItem(it, itemMap)
        if (item != null) {
            // indexOf gives -1 when the ratio field is absent. With a static offset of 1 the sum
            // is then 0, which the bounds check below skips.
            val ratioIdx = itemIds.indexOf(R.string.stock_detail_ent_ratio) + getStaticCount()

            if (ratioIdx > 0 && ratioIdx < gridLayout.childCount) {
                (gridLayout.getChildAt(ratioIdx) as PankouInfoView).setValue(item.value)
            }
        }
    }

    /**
     * Set by loadItems from the provider and used only to map a field id to its child index.
     */
    private var itemIds: IntArray = intArrayOf()//详情项的id


    /**
     * Ignores the payload itself and only makes the market-cap title clickable. The dialog reads
     * the latest ratios from the view model when it opens.
     */
    val currencyRatioObserver = Observer<CurrencyRatioResponse> {
        val idx = itemIds.indexOf(R.string.stock_detail_mkt_cap) + getStaticCount()
        if (idx > 0 && idx < gridLayout.childCount) {
            val pankouInfoView = gridLayout.getChildAt(idx) as PankouInfoView
            // The guard keeps one listener per view. loadItems clears the listeners, so after a
            // provider change this attaches the listener again.
            if (!pankouInfoView.keyTv.hasOnClickListeners()) {
                pankouInfoView.keyTv.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        // 弹出币种转换的dialog
                        showCurrencyRatioDialog()
                    }
                })
            }
        }
    }

    /**
     * The view is measured with UNSPECIFIED specs, so its natural height is known even before the
     * view has been laid out.
     */
    private fun getBasicViewHeight(): Int {
        stockBasicView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return stockBasicView.measuredHeight
    }

    @Keep
    private fun getGridHeight(): Float {
        return gridLayout.layoutParams.height.toFloat()
    }

    /**
     * Returns 0 when the stock has the grey flag with greyStyle 2, and then the basic view is
     * taken out of the grid. Otherwise it returns 1, because the basic view occupies child 0.
     */
    private fun getStaticCount() =
        if (viewModel?.currentStock()?.isGrey_flag == true && viewModel?.currentStock()?.greyStyle == 2) 0 else 1

    /**
     * The offset makes item positions count the same whether or not the basic view is in the grid,
     * so every third item (the right column) is end-aligned. With the header, child 3 gives 3 % 3
     * = 0, which is END. Without it, child 2 gives (2+1) % 3 = 0, which is also END.
     */
    private fun gravityFor(index: Int): Int {
        return when ((index + if (getStaticCount() == 0) 1 else 0) % 3) { // 检查当前索引对3的余数
            0 -> Gravity.END
            else -> Gravity.START
        }
    }

    /**
     * 填充盘口数据
     */
    private fun populateGrid(quoteInfo: QuoteInfo?) {
        // The basic view is removed before the child count is read, so the counts below cover only
        // item cells.
        if (getStaticCount() == 0) {
            gridLayout.removeView(stockBasicView)
        }
        //少于11项时不显示箭头
        arrowView.visibility = if (itemMap.size < 11) View.GONE else View.VISIBLE
        val childCount = gridLayout.childCount
        // This counts the item cells already in the grid, so leftovers beyond itemMap's size can
        // be trimmed at the end.
        val numItems = gridLayout.childCount - getStaticCount()
        var currentIndex = getStaticCount()
        // 遍历盘口数据项
        itemMap.entries.forEach {
            val pankouItem = it.value
            val pankouInfoView: PankouInfoView
            if (currentIndex < childCount) {
                // 如果当前子项足够，更新现有子项
                pankouInfoView = gridLayout.getChildAt(currentIndex) as PankouInfoView
                pankouInfoView.setContentGravity(gravityFor(currentIndex))
            } else {
                // 如果当前子项不足，添加新的子项
                pankouInfoView =
                    inflater.inflate(R.layout.item_pankou, gridLayout, false) as PankouInfoView
                pankouInfoView.setContentGravity(gravityFor(currentIndex))
                pankouInfoView.layoutParams =
                    (pankouInfoView.layoutParams as GridLayout.LayoutParams).apply {
                        width = columnWidth
                    }
                gridLayout.addView(pankouInfoView)

            }
            pankouInfoView.setTitle(pankouItem.name)
            pankouInfoView.setValue(pankouItem.value)
            pankouInfoView.setColor(pankouItem.color)
            pankouInfoView.setIcon(pankouItem.iconRes)
            // A listener is only set and never cleared here, so a reused cell keeps its earlier
            // listener until loadItems clears the listeners.
            pankouItem.clickListener?.let { l ->
                pankouInfoView.keyTv.setOnClickListener(l)
            }
            currentIndex++
        }

        // Example: with 12 item cells, the header, and 9 items, this removes 3 views starting at
        // child 10.
        if (itemMap.size < numItems) {
            gridLayout.removeViews(itemMap.size + getStaticCount(), numItems - itemMap.size)
        }
    }

    //设置详情项数据源
    private fun loadItems() {
        // Does nothing while no provider is set. It does not redraw the views; callers follow it
        // with populateGrid or a quote bind.
        pankouModel?.let {
            itemIds = it.getDefaultTitleIds()
            itemMap.clear()
            for (i in 0 until gridLayout.childCount) {
                (gridLayout.getChildAt(i) as? PankouInfoView)?.keyTv?.setOnClickListener(null)
            }
            // Each field starts as a blank PankouItem, so the grid shows every title before values
            // arrive.
            itemIds.forEach { id -> itemMap[id] = PankouItem(id) }
            // The row count may have changed with the new field list, so the height is recomputed
            // at once.
            applyExpandState(true)
        }
    }

    /**
     * Shows the market value in the stock's own currency plus two converted amounts, then asks the
     * view model for fresh ratios. That last request is skipped only when the dialog helper
     * returns null.
     */
    private fun showCurrencyRatioDialog() {
        val currencyRatioResponse = viewModel?.currencyRatioData()?.value
        val value = viewModel?.quoteInfoData()?.value
        if (value != null) {
            if (!currencyRatioResponse?.list.isNullOrEmpty() && context is Activity) {
                //获取汇率
                var usdRatio = 6.4494
                var hkdRatio = 0.8291
                try {


                    // Each entry's rate is a JSON string. For USD and HKD the value at index 2 of
                    // the pjUSD or pjHKD array is divided by 100, and only arrays with more than 3
                    // elements are read. Other currencies are ignored.
                    currencyRatioResponse!!.list.forEach {
                        val jsonObject = JSONObject(it.rate)
                        when {
                            TextUtils.equals(it.currency, "USD") -> {
                                val optJSONArray = jsonObject.optJSONArray("pjUSD")
                                if (optJSONArray != null && optJSONArray.length() > 3) {
                                    usdRatio = optJSONArray.optDouble(2, 0.0) / 100
                                }
                            }

                            TextUtils.equals(it.currency, "HKD") -> {
                                val optJSONArray = jsonObject.optJSONArray("pjHKD")
                                if (optJSONArray != null && optJSONArray.length() > 3) {
                                    hkdRatio = optJSONArray.optDouble(2, 0.0) / 100
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed entry stops the loop, but ratios parsed before it are kept and
                    // the dialog still opens.
                    AppLog.exception(logTag, e)
                }
                // 展示弹窗
                val commonDialog = com.fentalor.stock.utils.dialog.DialogHelper.showLayoutDialog(
                    context as Activity, R.layout.dialog_currency_ratio, false
                ) ?: return
                commonDialog.findViewById<View>(R.id.tv_confirm)
                    .setOnClickListener(DismissDialogClickListener(commonDialog))

                // Every converted amount below is this market value multiplied by a ratio, so the
                // ratios are treated as CNY per unit of USD or HKD.
                val mktValue = QuoteFormatter.getMarketValue(value)
                val vTopImg = commonDialog.findViewById<ImageView>(R.id.iv_top_currency)
                val vTopValue = commonDialog.findViewById<TextView>(R.id.tv_top_amount)
                val vMiddleImg = commonDialog.findViewById<ImageView>(R.id.iv_middle_currency)
                val vMiddleValue = commonDialog.findViewById<TextView>(R.id.tv_middle_amount)
                val vMiddleHint = commonDialog.findViewById<TextView>(R.id.tv_middle_desc)
                val vBottomImg = commonDialog.findViewById<ImageView>(R.id.iv_bottom_currency)
                val vBottomValue = commonDialog.findViewById<TextView>(R.id.tv_bottom_amount)
                val vBottomHint = commonDialog.findViewById<TextView>(R.id.tv_bottom_desc)
                if (value.stock?.info != null) {
                    val currencyType = value.stock!!.info.currency

                    // 1 is handled as CNY and 2 as USD, and any other value falls back to HKD.
                    when (currencyType) {
                        1 -> {
                            //人民币-->港币，美元
                            vTopImg.setImageResource(R.drawable.ic_currency_cn)
                            vMiddleImg.setImageResource(R.drawable.ic_currency_hk)
                            // Converting CNY to HKD divides by the HKD ratio. For example, with a
                            // ratio of 0.8, 1 CNY shows as 1.2500 HKD, and a value of 100 becomes
                            // 125.
                            val ratio = MathUtils.divide(1.0, hkdRatio)
                            vTopValue.text = String.format(
                                "%s %s",
                                QuoteFormatter.getFormattedMarketValue(value),
                                ResourceUtils.getString(R
                                    .string.stock_unit_cny)
                            )
                            vMiddleHint.text =
                                "1 ${ResourceUtils.getString(R.string.stock_unit_cny)}=${
                                    NumberFormatUtils
                                        .formatDecimal(4, ratio)
                                } ${ResourceUtils.getString(R.string.hk_dollar)}"

                            vMiddleValue.text = "${
                                QuoteFormatter
                                    .formatAmount(MathUtils.multiply(mktValue, ratio))
                            } ${ResourceUtils.getString(R.string.hk_dollar)}"

                            vBottomImg.setImageResource(R.drawable.ic_currency_us)
                            val usRatio = MathUtils.divide(1.0, usdRatio)
                            vBottomHint.text =
                                "1 ${ResourceUtils.getString(R.string.stock_unit_cny)}=${
                                    NumberFormatUtils
                                        .formatDecimal(4, usRatio)
                                } ${ResourceUtils.getString(R.string.us_dollar)}"

                            vBottomValue.text = "${QuoteFormatter
                                .formatAmount(MathUtils.multiply(mktValue, usRatio))} ${
                                ResourceUtils.getString(
                                    R.string
                                        .us_dollar
                                )
                            }"
                        }

                        2 -> {
                            //美元-->港币，人民币
                            vTopImg.setImageResource(R.drawable.ic_currency_us)
                            vTopValue.text = String.format(
                                "%s %s",
                                QuoteFormatter.getFormattedMarketValue(value),
                                ResourceUtils.getString(R.string.us_dollar)
                            )
                            vMiddleImg.setImageResource(R.drawable.ic_currency_hk)
                            // USD to HKD goes through CNY: usdRatio / hkdRatio HKD per dollar. For
                            // example, 7.0 / 0.875 = 8.0.
                            val ratio = MathUtils.divide(usdRatio, hkdRatio)
                            vMiddleHint.text =
                                "1 ${ResourceUtils.getString(R.string.us_dollar)}=${
                                    NumberFormatUtils
                                        .formatDecimal(4, ratio)
                                } ${ResourceUtils.getString(R.string.hk_dollar)}"

                            vMiddleValue.text = "${
                                QuoteFormatter
                                    .formatAmount(MathUtils.multiply(mktValue, ratio))
                            } ${ResourceUtils.getString(R.string.hk_dollar)}"

                            vBottomImg.setImageResource(R.drawable.ic_currency_cn)
                            // usdRatio is itself the CNY per dollar, so no division is needed.
                            vBottomHint.text =
                                "1 ${ResourceUtils.getString(R.string.us_dollar)}=${
                                    NumberFormatUtils
                                        .formatDecimal(4, usdRatio)
                                } ${ResourceUtils.getString(R.string.stock_unit_cny)}"

                            vBottomValue.text = "${QuoteFormatter
                                .formatAmount(MathUtils.multiply(mktValue, usdRatio))} ${
                                ResourceUtils.getString(
                                    R.string
                                        .stock_unit_cny
                                )
                            }"
                        }

                        else -> {
                            //港币-->美元，人民币
                            vTopImg.setImageResource(R.drawable.ic_currency_hk)
                            vTopValue.text = String.format(
                                "%s %s",
                                QuoteFormatter.getFormattedMarketValue(value),
                                ResourceUtils.getString(R.string.hk_dollar)
                            )
                            vMiddleImg.setImageResource(R.drawable.ic_currency_us)
                            // HKD to USD is the inverse path: hkdRatio / usdRatio dollars per HKD.
                            val ratio = MathUtils.divide(hkdRatio, usdRatio)
                            vMiddleHint.text =
                                "1 ${ResourceUtils.getString(R.string.hk_dollar)}=${
                                    com.yx.basic.util.NumberFormatUtils
                                        .formatDecimal(4, ratio)
                                } ${ResourceUtils.getString(R.string.us_dollar)}"

                            vMiddleValue.text = "${QuoteFormatter
                                .formatAmount(MathUtils.multiply(mktValue, ratio))} ${
                                ResourceUtils.getString(
                                    R.string.us_dollar
                                )
                            }"

                            vBottomImg.setImageResource(R.drawable.ic_currency_cn)
                            vBottomHint.text =
                                "1 ${ResourceUtils.getString(R.string.hk_dollar)}=${
                                    com.yx.basic.util.NumberFormatUtils
                                        .formatDecimal(4, hkdRatio)
                                } ${ResourceUtils.getString(R.string.stock_unit_cny)}"

                            vBottomValue.text = "${QuoteFormatter
                                .formatAmount(MathUtils.multiply(mktValue, hkdRatio))} ${
                                ResourceUtils.getString(
                                    R.string.stock_unit_cny
                                )
                            }"
                        }
                    }
                }

                commonDialog.show()
            }
        }
        // Runs even when there is no quote or the ratio list is empty, so the next tap can find
        // data.
        viewModel?.requestCurrencyRatio()
    }

    /**
     * Kept as a nested class holding only the dialog; a null dialog makes the click do nothing.
     */
    private class DismissDialogClickListener(val dialog: CommonDialog?) :
        OnClickListener {
        override fun onClick(v: View) {
            dialog?.dismiss()
        }
    }

    /**
     * 盘口展开收拢
     */
    private fun toggleExpand() {
        if (gridLayout.childCount < 9) {
            return
        }
        // The tag must already hold a Boolean. applyExpandState writes it, which happens when
        // viewModel is set.
        val expanded = gridLayout.tag as Boolean
        val target = !expanded
        arrowView.setImageDrawable(
            ResourceUtils.getDrawable(
                if (target) R.drawable.ic_market_arrow_up else R.drawable
                    .ic_market_arrow_down
            )
        )
        // Animates from the current state's height to the target's, calling setGridHeight on each
        // frame through the reflective property name.
        ObjectAnimator.ofFloat(
            this,
            "gridHeight",
            computeGridHeight(!target),
            computeGridHeight(target)
        ).start()
        gridLayout.tag = target
        // The new state is persisted so that applyExpandState restores it for later stocks and
        // views.
        com.fentalor.stock.cache.SettingsCache.getSettings().putBoolean(
            "key_handicap_expand",
            target
        )
    }

    @Keep
    private fun setGridHeight(height: Float) {
        val params = gridLayout.layoutParams
        // The height is truncated to an int, and the params are set again so the grid lays out at
        // the new height.
        params.height = height.toInt()
        gridLayout.layoutParams = params
    }

    fun computeGridHeight(expand: Boolean): Float {
        // This is ceil(n / 3) rows. For example, 9 items give 3 rows, 10 items give 4 rows
        // and 11 items give 4 rows. When collapsed, the count is capped at 3 rows, and the basic
        // view height is added on top when the basic view is in the grid.
        var rowCount = ceil(itemMap.size / 3f)
        // Collapsing never adds rows: with 2 rows, min(3, 2) leaves the height unchanged.
        if (!expand) {
            rowCount = min(3f, rowCount)
        }
        return itemHeight * rowCount + if (getStaticCount() == 0) 0 else getBasicViewHeight()
    }

    /**
     * Without force, it returns early when the tag already matches the stored setting, so repeated
     * calls do not reset the height. Unlike toggleExpand, it sets the height at once with no
     * animation.
     */
    fun applyExpandState(force: Boolean = false) {
        val expand =
            com.fentalor.stock.cache.SettingsCache.getSettings().getBoolean("key_handicap_expand")
        if (!force && gridLayout.tag != null && expand == gridLayout.tag) {
            return
        }
        gridLayout.tag = expand
        arrowView.setImageDrawable(
            ResourceUtils.getDrawable(
                if (expand) R.drawable.ic_market_arrow_up else R.drawable
                    .ic_market_arrow_down
            )
        )
        setGridHeight(computeGridHeight(expand))
    }
}
