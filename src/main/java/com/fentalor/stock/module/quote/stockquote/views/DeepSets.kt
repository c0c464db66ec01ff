package com.fentalor.stock.module.quote.stockquote.views

import com.fentalor.stock.module.quote.view.deep.DeepSet

/** A depth setting's kind (0 price, 1 size, 2 merge, 3 chart) and whether it is switched on. */
val DeepSet.type: Int get() = id

var DeepSet.checked: Boolean
    get() = check
    set(value) {
        check = value
    }
