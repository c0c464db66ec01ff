/*
 * An open class whose companion object is empty; it holds no state.
 */
package com.fentalor.stock.module.share

open class ShareCompanion {

    companion object {

    }

}
