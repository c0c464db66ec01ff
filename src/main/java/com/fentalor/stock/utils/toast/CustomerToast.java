/*
 * Shows a toast-styled view by adding it directly to the WindowManager and dismissing it with a
 * delayed Handler message, not through the platform toast queue. The static currentToast and
 * handler are shared by all instances, so at most one such view is on screen. An instance built
 * while one is showing builds no view of its own, and its show() only swaps in its text and
 * restarts the timer. Call makeText, optionally setPosition, then show.
 */
package com.fentalor.stock.utils.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.yx.basic.utils.log.AppLog;

public class CustomerToast implements AppToast {
    /**
     * Shared dismiss timer on the looper of the thread that constructs an instance; dismiss clears
     * it, so the next instance creates a new one.
     */
    private static Handler handler;
    private static Toast currentToast;
    private Toast pendingToast;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private CharSequence message;
    private Long duration;

    private CustomerToast(@NonNull Context context, @NonNull CharSequence message, int duration) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.message = message;

        // Only LENGTH_LONG maps to 3500 ms; every other value, LENGTH_SHORT included, gives 2000
        // ms.
        this.duration = duration == Toast.LENGTH_LONG ? 3500L : 2000L;
        // The view and layout params are built only when nothing is showing; otherwise both stay
        // null and show() takes the text-update path.
        if (currentToast == null) {
            pendingToast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            TextView textView = view.findViewById(R.id.toast_text_tv);
            textView.setText(message);
            ToastContext.attach(view, new ToastContext(context));

            pendingToast.setView(view);

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.windowAnimations = android.R.style.Animation_Toast;
            layoutParams.setTitle("CustomerToast");
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.y = 200;
        }

        if (handler == null) {
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    dismiss();
                }
            };
        }
    }

    public static CustomerToast makeText(Context context, CharSequence message, int duration) {
        return new CustomerToast(context, message, duration);
    }

    @Override
    public AppToast setPosition(int gravity, int x, int y) {
        // Has no effect while another toast is showing, since this instance then has no layout
        // params.
        if (currentToast == null) {
            layoutParams.gravity = gravity;
            layoutParams.x = x;
            layoutParams.y = y;
        }
        return this;
    }

    /**
     * Removes the shown view, ignoring the error when it is no longer attached, then clears all
     * shared state so the next instance starts fresh.
     */
    public void dismiss() {
        if (currentToast == null) return;
        try {
            windowManager.removeView(currentToast.getView());
        } catch (IllegalArgumentException e) {
            //do nothing
        }
        currentToast.cancel();
        currentToast = null;
        pendingToast = null;
        handler = null;
    }

    public AppToast setText(CharSequence text) {
        View view = currentToast.getView();
        TextView textView = view.findViewById(R.id.toast_text_tv);
        textView.setText(text);
        return this;
    }

    @Override
    public void show() {
        try {
            if (currentToast == null) {
                // The pending view becomes the shared current one before it is added, so instances
                // built later see a toast as showing.
                currentToast = pendingToast;
                windowManager.addView(currentToast.getView(), layoutParams);
            } else {
                // Reuses the visible view: the pending dismiss message is dropped, this instance's
                // text is put in, and the finally block starts a fresh full-length timer.
                handler.removeMessages(-1);
                setText(message);
            }
        } catch (Throwable throwable) {
            AppLog.error("CustomerToast","show",throwable);
        } finally {
            handler.sendEmptyMessageDelayed(-1, duration);
        }
    }
}
