/*
 * A RelativeLayout that removes itself from its parent when a touch on it ends, or is cancelled,
 * at least 50dp horizontally from where it began.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import kotlin.math.abs

class FringeLayout(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * The swipe threshold in pixels, fixed at construction.
     */
    val effectLen = com.fentalor.stock.utils.DensityUtils.dpToPx(50f)
    var mX = 0f

    init {
        setOnTouchListener(this)
    }

    private fun removeSelf(){
        val parent = parent
        (parent as ViewGroup).removeView(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    mX = event.x
                    // Consuming the down event is needed to receive the later up or cancel events
                    // of the same gesture.
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    // Only horizontal travel counts, in either direction; shorter gestures fall
                    // through and return false.
                    if(abs(event.x - mX) >= effectLen){
                        removeSelf()
                        return true
                    }
                }
            }
        }
        return false
    }
}
