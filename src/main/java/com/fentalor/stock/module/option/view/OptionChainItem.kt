/*
 * Single labelled cell that shows one field of an option contract: its XML attributes fix the
 * title and which field it shows, and bindData formats that field from the data and sets the text
 * colour. The field type is read once at construction, so a cell keeps showing the same field
 * unless type is reassigned before the next bindData.
 */
package com.fentalor.stock.module.option.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutOptionChainItemBinding
import com.fentalor.stock.module.option.OptionUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * 期权
 */
class OptionChainItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int =0,
    defStyleRes: Int =0,
) : ConstraintLayout(context, attrs, defStyleAttr,defStyleRes) {
    /**
     * Order matters: the integer from the layout attribute is used as an index into values(), so 0
     * is LATEST_PRICE and 8 is IMPLIED_VOLATILITY.
     */
    enum class DisplayType {
        LATEST_PRICE,//最新
        ROC,//涨跌幅
        BID,//买入
        VOLUME, //成交量
        CHG, //涨跌额
        ASK, //卖出
        TURNOVER, //成交额
        NON_CLOSED, //未平仓合约
        IMPLIED_VOLATILITY //隐含波动率
    }

    val viewBinding : LayoutOptionChainItemBinding =
        LayoutOptionChainItemBinding.inflate(LayoutInflater.from(context), this)
    var type: DisplayType

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OptionChainItem)
        // styleable index 1: display type, index 0: title
        type = DisplayType.values()[ta.getInt(1, 0)]
        viewBinding.tvTitle.text = ta.getString(0)
    }

    fun bindData(data: OptionChainData?) {
        // Null data only resets the text to a placeholder; colours set by an earlier bind stay as
        // they were.
        if (data==null) {
            viewBinding.tvContent.text = "--"
            return
        }
        when (type) {
            DisplayType.LATEST_PRICE -> {
                viewBinding.tvContent.text = OptionUtils.formatLatestPrice(data)
                viewBinding.tvContent.setTextColor(OptionUtils.getRocColor(data))
            }

            DisplayType.ROC -> {
                viewBinding.tvContent.text = OptionUtils.formatRoc(data)
                viewBinding.tvContent.setTextColor(OptionUtils.getRocColor(data))
            }

            DisplayType.BID -> {
                // Bid and ask show the price with the volume in parentheses, so helper outputs of
                // 1.25 and 30 read as 1.25(30); the title is recoloured as well.
                viewBinding.tvContent.text = "${OptionUtils.formatBidPrice(data)}(${OptionUtils.formatBidVolume(data)})"
                viewBinding.tvContent.setTextColor(ResUtils.getColor(R.color.ipo_pre_subscribe))
                viewBinding.tvTitle.setTextColor(ResUtils.getColor(R.color.ipo_pre_subscribe))
            }

            // Volume, turnover, open interest and volatility set only the text, keeping whatever
            // colour the view already has.
            DisplayType.VOLUME -> {
                viewBinding.tvContent.text = OptionUtils.formatVolume(data)
            }

            DisplayType.CHG -> {
                viewBinding.tvContent.text = OptionUtils.formatPriceChangeWithSign(data)
                viewBinding.tvContent.setTextColor(OptionUtils.getChangeColor(data))
            }

            DisplayType.ASK -> {
                viewBinding.tvContent.text = OptionUtils.formatAskPrice(data) + "(" + OptionUtils.formatAskVolume(data) + ")"
                viewBinding.tvContent.setTextColor(ResUtils.getColor(R.color.chip_support))
                viewBinding.tvTitle.setTextColor(ResUtils.getColor(R.color.chip_support))
            }

            DisplayType.TURNOVER -> {
                viewBinding.tvContent.text = OptionUtils.formatAmount(data)
            }

            DisplayType.NON_CLOSED -> {
                viewBinding.tvContent.text = OptionUtils.formatOpenInterest(data)
            }

            DisplayType.IMPLIED_VOLATILITY -> {
                viewBinding.tvContent.text = OptionUtils.formatImpliedVolatility(data)
            }

        }

    }
}
