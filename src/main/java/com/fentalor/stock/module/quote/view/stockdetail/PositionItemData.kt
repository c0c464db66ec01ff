/*
 * Pairs one bid level with one ask level to form a single order-book row.
 */
package com.fentalor.stock.module.quote.view.stockdetail

data class PositionItemData(val bidData: ItemData, val askData: ItemData) {

}
