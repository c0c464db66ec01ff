/*
 * Provides a DialogHelper cancel callback that does nothing when invoked.
 */
package com.fentalor.stock.views

import com.fentalor.stock.utils.dialog.DialogHelper

internal object UpgradeCancelListener:DialogHelper.CancelListener{
    override fun onCancel() {

    }

}
