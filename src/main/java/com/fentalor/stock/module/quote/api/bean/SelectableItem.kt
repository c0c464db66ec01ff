package com.fentalor.stock.module.quote.api.bean

/**
 * Only the selected flag can change. type defaults to 4.
 */
open class SelectableItem(
    val type:Int = 4,
    private var selected: Boolean = false,
) {

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }


}
