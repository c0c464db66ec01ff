/*
 * Holds one selectable option: a numeric id, a display name and a mutable checked flag.
 */
package com.fentalor.stock.module.quote.view.deep

data class DeepSet(val id: Int, val name: String, var check: Boolean)
