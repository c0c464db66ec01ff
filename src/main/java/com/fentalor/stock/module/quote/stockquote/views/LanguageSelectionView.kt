package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet

/**
 * The news language tabs (recommended / English) above a news list.
 */
class LanguageSelectionView(context: Context, attrs: AttributeSet?) : NewsTypeSelectionView(context, attrs) {
    constructor(context: Context, useSelectorStyle: Boolean) : this(context, null)
}
