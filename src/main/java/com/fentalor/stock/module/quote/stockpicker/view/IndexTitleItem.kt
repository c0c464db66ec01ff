/*
 * Skin-aware header text cell: bindItem sets its text to the item's display name.
 */
package com.fentalor.stock.module.quote.stockpicker.view

import android.content.Context
import android.util.AttributeSet
import com.fentalor.stock.module.quote.stockpicker.getDisplayName
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.brirotix.support.skin.widget.SkinCompatTextView

class IndexTitleItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatTextView(context, attrs, defStyleAttr) {

    fun bindItem(itemsBean: ItemsBean) {
        // The item is not stored, so the title changes only when bindItem is called again.
        text = getDisplayName(itemsBean)
    }
}
