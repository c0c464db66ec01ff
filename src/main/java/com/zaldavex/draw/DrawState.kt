/*
 * Lists the three editing states passed to DrawController.applyState.
 */
package com.zaldavex.draw

sealed class DrawState {
    object Idle : DrawState()
    object Selected : DrawState()
    object Creating : DrawState()
}
