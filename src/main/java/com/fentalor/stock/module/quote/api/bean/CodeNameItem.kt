/*
 * Holds a selectable item with an id and a name, plus a shortened form of the id.
 */
package com.fentalor.stock.module.quote.api.bean

class CodeNameItem(
    private val id:String,
    private val name:String,
    selected: Boolean,
    type: Int
): SelectableItem(type, selected) {

    /**
     * Drops the first two characters, so "AB123" gives "123"; ids of two characters or fewer give
     * "".
     */
    val idTail:String
        get() = if(id.length>2) id.substring(2) else ""

    fun getId(): String {
        return id
    }
    fun getName(): String {
        return name
    }

}
