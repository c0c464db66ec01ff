package com.zaldavex.draw

import com.zaldavex.draw.shape.Shape

/**
 * Told when the drawing state or the shape in hand changes, and of messages for the user.
 */
interface OnDrawStatusChangeListener {
    fun onStatusChanged(state: DrawState, shape: Shape?)

    fun onMessage(action: String?)
}
