/*
 * Turns GestureDetector callbacks into actions on a PinchImageView. Double tap zooms at the touch
 * point and fling moves the image, but each acts only in one pinchMode value and only while the
 * view's animator is not running. Long press and confirmed single tap go straight to the view's
 * own long-click and click listeners, if set.
 */
package com.fentalor.stock.views

import android.view.GestureDetector
import android.view.MotionEvent

class PinchGestureListener(private val pinchImageView: PinchImageView) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * double tap手势
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Zooming applies only when pinchMode is 1. A running animator swallows the tap, so zoom
        // animations never overlap.
        if (pinchImageView.pinchMode == 1) {
            if (PinchImageView.animatorOf(pinchImageView)?.isRunning == true) {
                return true
            }
            PinchImageView.zoomAt(pinchImageView, e.x, e.y)
        }
        // Always reports the double tap as consumed, even when nothing happened.
        return true
    }

    /**
     * fling手势
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        // Fling applies only when pinchMode is 0, and it is ignored while an animation is still
        // running.
        if (pinchImageView.pinchMode == 0) {
            if (PinchImageView.animatorOf(pinchImageView)?.isRunning == true) {
                return true
            }
            PinchImageView.fling(pinchImageView, velocityX, velocityY)
        }
        return true
    }

    /**
     * long press手势
     */
    override fun onLongPress(e: MotionEvent) {
        PinchImageView.longClickListenerOf(pinchImageView)?.onLongClick(pinchImageView)
    }

    /**
     * single tap手势
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        PinchImageView.clickListenerOf(pinchImageView)?.onClick(pinchImageView)
        return true
    }
}
