/*
 * Holds one selectable picker condition: its group, key, display name, query and unit types, the
 * values it offers and the values currently chosen.
 */
package com.fentalor.stock.module.quote.stockpicker.bean

import com.yx.basic.model.http.api.stock.picker.response.QueryValueListBean

data class PickerElement(
    val groupKey: String,
    val key: String,
    val name: String,
    val queryType: Int,
    val unitType: Int,
    var selectedParameter: List<QueryValueListBean>? = null,
    val queryValues: List<QueryValueListBean>?
) {
    /**
     * Read-only alias that returns queryValues unchanged.
     */
    val queryValueList: List<QueryValueListBean>?
        get() = queryValues

    /**
     * Overrides the generated string and labels it PickerElementBean.
     */
    override fun toString(): String =
        "PickerElementBean(groupKey=$groupKey, key=$key, name=$name, queryType=$queryType, unitType=$unitType, selectedParameter=$selectedParameter, queryValues=$queryValues)"
}
