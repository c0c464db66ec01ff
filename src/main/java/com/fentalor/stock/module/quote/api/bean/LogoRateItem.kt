/*
 * Holds a read-only selectable entry with a code, name, sort order, logo URL and annual rate. Its
 * type and selection state come from SelectableItem, and only the selection can change.
 */
package com.fentalor.stock.module.quote.api.bean

class LogoRateItem(
    private val code:String,
    private val name:String,
    private val sortOrder:Int,
    private val logo_url:String,
    private val annualRate:String,
    selected: Boolean,
    type: Int
): SelectableItem(type, selected) {

    fun getAnnualRate(): String {
        return annualRate
    }

    fun getCode(): String {
        return code
    }

    fun getLogoUrl(): String {
        return logo_url
    }

    fun getName(): String {
        return name
    }

    fun getSortOrder(): Int {
        return sortOrder
    }
}
