/*
 * A row carrying only a sticky title, which is empty unless one is passed in.
 */
package com.fentalor.stock.module.quote.search.bean

class TextSearchItem (private val stickTitle : String = "") : SearchItemBase(){

    override fun getStickTitle(): String = stickTitle
}
