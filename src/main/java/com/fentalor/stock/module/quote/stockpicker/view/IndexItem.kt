/*
 * Text cell that shows one field of a stock quote row: bindItem fixes which field it shows, then
 * setData fills the text and color from a stock detail.
 */
package com.fentalor.stock.module.quote.stockpicker.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fentalor.stock.module.quote.stockpicker.getChangeColor
import com.fentalor.stock.module.quote.stockpicker.getFieldText
import com.fentalor.stock.module.quote.stockpicker.getRealKey
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse

class IndexItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Must be set by bindItem before setData, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: ItemsBean

    fun bindItem(itemsBean: ItemsBean) {
        item = itemsBean
    }

    fun setData(stockDetail: QueryResponse.StockDetail?) {
        // The bound item maps to one real key, and that key drives both the text and the color.
        text = stockDetail.getFieldText(getRealKey(item))
        setTextColor(getChangeColor(stockDetail, getRealKey(item)))
    }
}
