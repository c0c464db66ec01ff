/*
 * Wraps a main-thread Handler and a Handler on its own background thread, which the constructor
 * starts. Every post and remove method throws once destroy has run.
 */
package com.yx.basic.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yx.basic.base.contract.Destroyable;

public class HandlerTools implements Destroyable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HandlerThread bgThread = new HandlerThread("bg_thread");
    public final Handler bgHandler;

    private boolean released;

    /**
     * Package-private. The background thread is started before its looper is requested, so
     * bgHandler is bound to a running looper.
     */
    HandlerTools() {
        bgThread.start();
        bgHandler = new Handler(bgThread.getLooper());
    }

    public void postBackgroundDelayed(Runnable runnable, long delayMillis) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        bgHandler.postDelayed(runnable, delayMillis);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public void postBackground(Runnable runnable) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        bgHandler.post(runnable);
    }

    public void post(Runnable runnable) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        handler.post(runnable);
    }

    @Override
    public void destroy() {
        // quitSafely lets messages that are already due finish on the background thread and drops
        // the delayed ones. Callbacks queued on the main handler are not removed and can still
        // run.
        released = true;
        bgThread.quitSafely();
    }

    public void removeBackground(Runnable runnable) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        // Removes only callbacks that were posted through bgHandler. A runnable posted with post
        // or postDelayed has to be removed with removeCallbacks instead.
        bgHandler.removeCallbacks(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        if (released) {
            throw new RuntimeException("HandleTools was released!");
        }
        handler.removeCallbacks(runnable);
    }
}
