/*
 * Wraps a platform Toast that uses the app's toast layout, so AppToast callers get the system
 * queue and timing.
 */
package com.fentalor.stock.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalor.stock.R;

public class SystemToast implements AppToast {
    private final Toast toast;

    private SystemToast(Context context, Toast toast) {
        this.toast = toast;
    }

    /**
     * Duration is passed straight to Toast.setDuration, so it takes the platform LENGTH_SHORT or
     * LENGTH_LONG values.
     */
    public static SystemToast makeText(Context context, CharSequence message, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView textView = view.findViewById(R.id.toast_text_tv);
        textView.setText(message);
        toast.setView(view);
        ToastContext.attach(view, new ToastContext(context));
        return new SystemToast(context, toast);
    }

    @Override
    public AppToast setPosition(int gravity, int x, int y) {
        // Offsets are pixels relative to the given gravity, as Toast.setGravity expects.
        toast.setGravity(gravity, x, y);
        return this;
    }

    @Override
    public void show() {
        toast.show();
    }

}
