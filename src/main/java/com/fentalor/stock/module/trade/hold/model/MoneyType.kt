/*
 * MoneyType is a value holder for a name and a type. equals compares both fields, and hashCode
 * combines them as 31 * name.hashCode() + type.hashCode(). Equal instances therefore match as map
 * keys or set members.
 */
package com.fentalor.stock.module.trade.hold.model

class MoneyType(
    val name: String,
    val type: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoneyType) return false

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoneyType(name=$name, type=$type)"
    }
}
