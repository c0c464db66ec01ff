/*
 * Single-method contract for starting an update check.
 */
package com.fentalor.stock.update

interface UpdateChecker {
    fun checkUpdate()
}
