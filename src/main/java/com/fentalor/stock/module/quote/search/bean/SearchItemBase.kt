/*
 * Base type for search list rows; each subclass must supply its sticky-header title.
 */
package com.fentalor.stock.module.quote.search.bean

abstract class SearchItemBase {
    abstract fun getStickTitle():String
}
