/*
 * Orders cells by outstanding, descending, so larger outstanding values sort first.
 */
package com.fentalor.stock.module.quote.warrant.api.bean

internal object OutstandingComparator : Comparator<OutStandingResponse.CellBean> {
    override fun compare(o1: OutStandingResponse.CellBean, o2: OutStandingResponse.CellBean): Int {
        return o2.outstanding - o1.outstanding
    }

}
