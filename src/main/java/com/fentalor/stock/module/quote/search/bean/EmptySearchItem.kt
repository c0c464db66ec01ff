/*
 * A search list row with no content whose sticky title is always empty.
 */
package com.fentalor.stock.module.quote.search.bean

class EmptySearchItem : SearchItemBase() {

    override fun getStickTitle(): String {
        return ""
    }
}
