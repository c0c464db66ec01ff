/*
 * Receives the outcome of an input dialog, either the confirmed text or a cancellation.
 */
package com.zaldavex.draw

interface InputCallback {
    fun onConfirm(text: String?)
    fun cancel()
}
