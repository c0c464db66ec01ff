/*
 * Serves as the base item with a type, which defaults to 4, and a selection flag that can change.
 * Items are ordered by type, lowest first, and selection plays no part in that order.
 */
package com.fentalor.stock.module.quote.api.bean

open class SelectableItem(
    val type:Int = 4,
    private var selected: Boolean = false,
) : Comparable<SelectableItem> {
    /** Plain stocks (type 1) come before strategies. */
    override fun compareTo(other: SelectableItem): Int = type.compareTo(other.type)


    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }


}
