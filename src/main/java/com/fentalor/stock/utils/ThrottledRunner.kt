/*
 * Throttles a Runnable to about one run per interval. A call after a quiet interval runs it at
 * once on the caller's thread. Calls inside the interval replace a single pending delayed run
 * posted through SingleManager's handler tools.
 */
package com.fentalor.stock.utils

import com.yx.basic.common.SingleManager

class ThrottledRunner private constructor(
    private val intervalMillis: Int,
) {
    private var lastRunTime: Long = 0

    fun postThrottled(runnable: Runnable) {
        val currentTime: Long = System.currentTimeMillis()
        val timeSinceLastRun: Long = currentTime - lastRunTime

        if (timeSinceLastRun >= intervalMillis) {
            // removeCallbacks matches by instance, so only repeated calls with the same Runnable
            // cancel its pending run.
            SingleManager.getHandlerTools().removeCallbacks(runnable)
            lastRunTime = System.currentTimeMillis()
            runnable.run()
        } else {
            SingleManager.getHandlerTools().removeCallbacks(runnable)
            // lastRunTime becomes the scheduled slot. With interval 300 and a last run at 1000, a
            // call at 1100 moves it to 1300 and posts after 200 ms. A further call at 1200 sees
            // -100, keeps 1300, and reposts after 100 ms.
            if (timeSinceLastRun >= 0) lastRunTime += intervalMillis
            SingleManager.getHandlerTools().postDelayed(runnable, (lastRunTime - currentTime))
        }
    }

    companion object {
        @JvmStatic
        fun create(intervalMillis: Int = 300): ThrottledRunner {
            return ThrottledRunner(intervalMillis)
        }
    }

}
