package com.fentalor.stock.module.quote.view.stockdetail

import android.widget.PopupWindow

/**
 * A PopupWindow subclass that adds nothing to its base class.
 */
class QuotePopupWindow : PopupWindow()
