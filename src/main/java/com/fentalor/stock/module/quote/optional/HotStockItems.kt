/*
 * Turns the getters and setter of the item interfaces into Kotlin properties. Each property
 * forwards straight to its method and keeps no state or conversion of its own.
 */
package com.fentalor.stock.module.quote.optional

import com.fentalor.stock.module.quote.api.bean.CodeNameItem
import com.fentalor.stock.module.quote.api.bean.LogoRateItem
import com.fentalor.stock.module.quote.api.bean.SelectableItem
import com.fentalor.stock.module.quote.api.bean.TitledItem

// Property views of the hot-stock list items, as the hot-stock screen and its title rows read them.

var SelectableItem.isSelected: Boolean
    get() = isSelected()
    set(value) = setSelected(value)

val TitledItem.title: String get() = getTitle()
val TitledItem.subTitle: String get() = getSubTitle()

val CodeNameItem.id: String get() = getId()
val CodeNameItem.name: String get() = getName()

val LogoRateItem.code: String get() = getCode()
/**
 * name exists for both CodeNameItem and LogoRateItem; the receiver's static type picks which one
 * applies.
 */
val LogoRateItem.name: String get() = getName()
val LogoRateItem.sortOrder: Int get() = getSortOrder()
val LogoRateItem.logoUrl: String get() = getLogoUrl()
val LogoRateItem.annualRate: String get() = getAnnualRate()
