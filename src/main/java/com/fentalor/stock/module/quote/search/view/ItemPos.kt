/*
 * Holds the four edges of an item's rectangle as a value compared field by field, so two equal
 * positions also hash alike and can be used as map keys or in sets.
 */
package com.fentalor.stock.module.quote.search.view

class ItemPos(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    override fun toString(): String {
        return "ItemPos(l=${left}, t=${top}, r=${right}, b=${bottom})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemPos) return false

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        return bottom == other.bottom
    }

    override fun hashCode(): Int {
        // Folds the edges in order with the multiplier 31, e.g. (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }


}
