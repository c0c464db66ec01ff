/*
 * Records one chosen value: its group and item keys, its display name and its value.
 */
package com.fentalor.stock.module.quote.stockpicker.bean

data class PickerSelect(
    val groupKey: String,
    val itemKey: String,
    val name: String,
    val value: String
) {
    override fun toString(): String =
        "PickerSelectBean(groupKey=$groupKey, itemKey=$itemKey, name=$name, value=$value)"
}
