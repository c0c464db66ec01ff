/*
 * Holds a title and subtitle on an item that keeps SelectableItem's defaults: type 4, not
 * selected.
 */
package com.fentalor.stock.module.quote.api.bean

class TitledItem(
    private val title: String,
    private val subTitle: String,
): SelectableItem() {

    fun getSubTitle(): String {
        return subTitle
    }

    fun getTitle(): String {
        return title
    }
}
