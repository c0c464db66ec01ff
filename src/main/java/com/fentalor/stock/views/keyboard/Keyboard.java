/*
 * Shows a custom in-app keyboard as a dialog at the bottom of the screen for EditText fields, and
 * tracks one dialog at a time in the static current field. bind and bindEditTexts turn off the
 * system soft input on each field and add click and focus listeners that call showFor. showFor
 * either rebinds the visible dialog to the new field or builds a new one and posts message 1,
 * which the main-thread handler uses to show it. When a field loses focus, message 2 is posted and
 * dismisses the keyboard after 200 ms unless the bound field has focus again.
 */
package com.fentalor.stock.views.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.Method;

public class Keyboard extends Dialog {
    private KeyboardLayout keyboardLayout;
    /**
     * Fetched once from the application context when the class loads and shared by every dialog.
     */
    private static InputMethodManager inputManager;
    /**
     * The dialog that showFor created and the handler shows; every dismiss path sets it back to
     * null.
     */
    private static Keyboard current;
    private static LifecycleObserver lifecycleObserver;

    static {
        inputManager = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Added to the hosting activity's lifecycle when a keyboard is shown, so stopping the
        // activity closes the keyboard.
        lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void dismiss() {
                dismissCurrent();
            }
        };
    }


    private Keyboard(Context context) {
        super(context, R.style.input_dialog);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Anchors the dialog to the bottom; the width and height set below make it full width and
        // as tall as the keyboard page.
        window.setGravity(Gravity.BOTTOM);
        keyboardLayout = new KeyboardLayout(context);
        setContentView(keyboardLayout);
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Keeps the dialog from taking input focus, so focus and the cursor stay on the EditText
        // in the activity window that receives the text.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Dialog events go to the bound field's KeyboardListener through the manager: showing
        // calls notifyHidden and dismissing calls notifyClose.
        setOnDismissListener(di -> this.onDismissed(di));
        setOnShowListener(di -> onShown(di));

    }

    /**
     * Does nothing when no keyboard is tracked; dismiss itself also sets current to null.
     */
    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    /**
     * Single-field form of bindEditTexts; the returned binder targets this field.
     */
    public static KeyboardTagBinder bind(EditText editText) {
        return bindEditTexts(editText);
    }

    /**
     * Stops the system input method from opening when the field gains focus. Below API 21 the same
     * method is looked up by reflection, and any failure is only logged.
     */
    private static void disableSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, new Object[]{false});
            } catch (Exception e) {
                AppLog.exception("Keyboard", e);
            }
        }
    }

    private void onShown(DialogInterface di) {
        keyboardLayout.getKeyboardManager().notifyHidden();
    }

    private void onDismissed(DialogInterface di) {
        keyboardLayout.getKeyboardManager().notifyClose();
    }

    /**
     * Binds each field and links forward focus from each field to the next one that has a positive
     * id, so focusNext can move through the list. For fields A, B and C, A gets B's id, B gets C's
     * id, and the binder wraps C. An empty array returns a binder around null, and its setListener
     * does nothing.
     */
    @SuppressLint("ResourceType")
    public static KeyboardTagBinder bindEditTexts(EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            EditText editText = editTexts[i];
            attachListeners(editText);
            // The last field returns here, before the loop reads past the end of the array.
            if (i + 1 >= editTexts.length) {
                return new KeyboardTagBinder(editText);
            }
            EditText nextForwardEdit = editTexts[i + 1];
            if (nextForwardEdit.getId() > 0) {
                editText.setNextFocusForwardId(nextForwardEdit.getId());
            }
        }
        return new KeyboardTagBinder(null);
    }

    /**
     * Clicking or focusing a field opens the keyboard for it; a focus listener that was already
     * set is kept and called first.
     */
    private static void attachListeners(EditText editText) {
        disableSoftInput(editText);
        editText.setOnClickListener(v -> showFor(editText));
        View.OnFocusChangeListener onFocusChangeListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener((view, focused) -> {
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(view, focused);
            }
            if (focused) {
                showFor(editText);
            } else {
                // The close is delayed so that, if focus moves to another bound field, that
                // field's focus callback can rebind the open keyboard first; message 2 then finds
                // the bound field focused and leaves the keyboard open.
                handler.sendEmptyMessageDelayed(2, 200);

            }
        });
    }

    /**
     * Runs on the main looper. Message 1 shows current, hides the system input method for the
     * activity passed as obj, and registers the ON_STOP observer. Message 2 closes current if its
     * bound field has lost focus. Other codes go to the default dispatch.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                if (current != null) {
                    try {
                        current.show();
                        if (msg.obj instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) msg.obj;
                            inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                            activity.getLifecycle().removeObserver(lifecycleObserver);
                            activity.getLifecycle().addObserver(lifecycleObserver);
                        }
                    } catch (Exception e) {
                        current.dismiss();
                    }
                }
            } else if (msg.what == 2) {
                try {
                    if (current != null
                            && current.isShowing()
                            && !current.keyboardLayout.getKeyboardManager().getEditText().hasFocus()) {
                        current.dismiss();
                    }
                } catch (NullPointerException e) {
                    dismissCurrent();
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * When a keyboard is already showing, only the target field changes. Otherwise any pending
     * show is dropped, a new dialog is bound to the field and made current, and its show is posted
     * as message 1 with the field's context, so it runs on a later turn of the main loop.
     */
    public static void showFor(EditText editText) {
        if (current != null && current.isShowing()) {
            current.keyboardLayout.getKeyboardManager().bindEditText(editText);
            return;
        }
        handler.removeMessages(1);
        Keyboard keyboard = new Keyboard(editText.getContext());
        keyboard.keyboardLayout.getKeyboardManager().bindEditText(editText);
        current = keyboard;
        handler.obtainMessage(1, editText.getContext()).sendToTarget();
        // Closes any system keyboard already open on the field's window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Also closes a different dialog still held in current, and logs errors from the window.
     * Removing message 1 afterwards stops a queued show from opening the keyboard again.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (current != null && current != this) {
                current.dismiss();
            }
        } catch (Exception e) {
            AppLog.exception("Keyboard", e);
        }
        handler.removeMessages(1);
        current = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press and detach both end in dismiss, so current and queued shows are cleared
        // however the dialog goes away.
        handler.removeMessages(1);
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
        dismiss();
    }

    /**
     * Returned by the bind methods so a KeyboardListener can be attached to the last bound field.
     */
    public static class KeyboardTagBinder {

        @Nullable
        private EditText editText;

        private
        KeyboardTagBinder(@Nullable EditText editText) {
            this.editText = editText;
        }

        public void setListener(@Nullable KeyboardManager.KeyboardListener listener) {
            if (editText == null) return;
            if (listener == null) return;
            // Stored as a view tag under this key, which KeyboardManager reads for its callbacks.
            // A null field or listener leaves any earlier tag in place.
            editText.setTag(R.drawable.shape_border_option_analyze, listener);
        }
    }


}
