package com.fentalor.stock.module.quote.market

import f.a.s.d.d_2

internal object ErrorLogger : d_2<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
