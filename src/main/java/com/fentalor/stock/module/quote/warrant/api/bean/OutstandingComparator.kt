package com.fentalor.stock.module.quote.warrant.api.bean

/**
 * Orders cells by outstanding, largest first.
 */
internal object OutstandingComparator : Comparator<OutStandingResponse.CellBean> {
    override fun compare(p1: OutStandingResponse.CellBean, p2: OutStandingResponse.CellBean): Int {
        return p2.outstanding - p1.outstanding
    }

}
