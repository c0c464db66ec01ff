/*
 * Supplies one shared dialog cancel listener whose callback does nothing.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.fentalor.stock.utils.dialog.DialogHelper

internal object EmptyCancelListener : DialogHelper.CancelListener {
    override fun onCancel() {

    }
}
