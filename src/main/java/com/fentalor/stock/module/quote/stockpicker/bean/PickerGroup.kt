/*
 * Describes a picker group: its key, name, collapse flag and a mutable set of selected item keys.
 */
package com.fentalor.stock.module.quote.stockpicker.bean

data class PickerGroup(
    val key: String,
    val name: String,
    var collapse: Boolean = false,
    val selectKeys: MutableSet<String> = mutableSetOf()
) {
    /**
     * Alias that reads and writes the collapse field.
     */
    var collapsed: Boolean
        get() = collapse
        set(value) {
            collapse = value
        }

    override fun toString(): String =
        "PickerGroupBean(key=$key, name=$name, collapse=$collapse, selectKeys=$selectKeys)"
}
