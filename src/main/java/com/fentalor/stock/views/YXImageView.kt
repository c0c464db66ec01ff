/*
 * An image view that handles its own touches to report either a click or the start and end of a
 * long press to clicker. On down, if longClickEnable is set, it schedules longPressRunnable after
 * the system long-press timeout. An up before that fires cancels the runnable and clicks. An up or
 * cancel after it fires ends the press with onPressChanged(false).
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.brirotix.support.skin.widget.SkinCompatImageView

class YXImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : SkinCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Set only by longPressRunnable and cleared on up or cancel, so each press reports its end
     * exactly once.
     */
    private var longPressed = false
    var longClickEnable = false
    var clicker: PressClickListener? = null
    private val longPressRunnable = Runnable {
        longPressed = true
        clicker?.onPressChanged(this, true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (longClickEnable) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                // Returning true on down is what makes this view receive the following up and
                // cancel events.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (!longPressed) {
                    removeCallbacks(longPressRunnable)
                    clicker?.onClick(this)
                } else {
                    longPressed = false
                    clicker?.onPressChanged(this, false)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (longPressed) {
                    longPressed = false
                    clicker?.onPressChanged(this, false)
                } else {
                    // A cancel before the timeout only drops the pending long press; no click is
                    // sent.
                    removeCallbacks(longPressRunnable)
                }
            }
        }
        // Every action other than down returns false, since the down already made this view the
        // touch target.
        return false
    }

}
