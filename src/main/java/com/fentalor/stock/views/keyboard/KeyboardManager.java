/*
 * Chooses and drives the keyboard page for the EditText bound to one KeyboardLayout. bindEditText
 * picks a page type from a view tag or the field's input type. switchKeyboard swaps pages through
 * the layout and activates the page with the shared KeyboardInput. The notify and finish methods
 * forward events to a KeyboardListener stored as a tag on the bound field. Pages are created
 * lazily and cached by type, so switching back reuses the same page.
 */
package com.fentalor.stock.views.keyboard;

import android.content.Context;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.views.keyboard.pages.KeyPadPage;
import com.fentalor.stock.views.keyboard.pages.TaggedKeyPadPage;

public class KeyboardManager {

    /**
     * One input target per manager; it is reattached to each bound field and passed to the page on
     * every activation.
     */
    private KeyboardInput inputHandler = new KeyboardInput();

    private EditText editText;

    private KeyboardLayout layout;

    private Context context;

    private SparseArray<KeyboardPage> pageCache;

    /**
     * -1 means no page has been shown yet. It changes only together with currentPage, so a match
     * in switchKeyboard means currentPage is set.
     */
    private int keyboardType = -1;

    private KeyboardPage currentPage = null;

    KeyboardManager(@NonNull KeyboardLayout layout) {
        this.context = layout.getContext();
        this.layout = layout;
        this.pageCache = new SparseArray<>(3);
    }

    /**
     * Never returns null. Types 2, 3 and 4 get their own pages, and any other type, such as 1,
     * gets the default keypad page, cached under the requested type.
     */
    @NonNull
    private KeyboardPage pageFor(int type) {
        KeyboardPage page = pageCache.get(type);
        if (page == null) {
            switch (type) {
                case 2:
                    page = new KeyPadPage(context, true);
                    break;
                case 3:
                    page = new KeyPadPage(context, true, true);
                    break;
                case 4:
                    page = new TaggedKeyPadPage(context);
                    break;
                default:
                    page = new KeyPadPage(context, false);
                    break;
            }
            pageCache.append(type, page);
        }
        return page;
    }


    /**
     * An Integer tag of 4 under this key forces page 4. Otherwise an input type of exactly 2
     * selects page 2, a type with bit 16 set selects page 3 (18 does, since 18 & 16 = 16), and the
     * rest, such as 1, select page 1.
     */
    void bindEditText(@NonNull EditText editText) {
        this.editText = editText;
        this.inputHandler.attach(editText);
        Object numberFlag = editText.getTag(R.drawable.ic_price_fall_red);
        if (numberFlag instanceof Integer && 4 == ((int) numberFlag)) {
            switchKeyboard(4);
            return;
        }
        int inputType = editText.getInputType();
        if (inputType == 2) {
            switchKeyboard(2);
        } else if ((inputType & 16) == 16) {
            switchKeyboard(3);
        } else {
            switchKeyboard(1);
        }
    }

    public void dismissKeyboard() {
        Keyboard.dismissCurrent();
    }

    /**
     * Calls the listener's onConfirm before dismissing; with no bound field nothing happens.
     */
    public void finishInput() {
        if (editText != null) {
            Object listener = editText.getTag(R.drawable.shape_border_option_analyze);
            if (listener instanceof KeyboardListener) {
                ((KeyboardListener) listener).onConfirm();
            }
            dismissKeyboard();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * -1 is the id getNextFocusForwardId returns when no forward link is set.
     */
    public boolean hasNextFocus() {
        return editText != null && editText.getNextFocusForwardId() != -1;
    }

    /**
     * Focusing the next field fires its focus listener, which rebinds the visible keyboard to it;
     * with no link a toast is shown instead.
     */
    public void focusNext() {
        if (hasNextFocus()) {
            editText.getRootView().findViewById(editText.getNextFocusForwardId()).requestFocus();
        } else {
            Toast.makeText(editText.getContext(), "没有更多", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each notify method reads the listener tag at call time, so a listener set after binding
     * still gets the callback.
     */
    public void notifyClose() {
        if (editText != null) {
            Object closeListener = editText.getTag(R.drawable.shape_border_option_analyze);
            if (closeListener instanceof KeyboardListener) {
                ((KeyboardListener) closeListener).onClose();
            }
        }
    }

    public void notifyLayoutChanged() {
        if (editText != null) {
            Object closeListener = editText.getTag(R.drawable.shape_border_option_analyze);
            if (closeListener instanceof KeyboardListener) {
                ((KeyboardListener) closeListener).onLayoutReady(layout);
            }
        }
    }

    public void notifyHidden() {
        if (editText != null) {
            Object closeListener = editText.getTag(R.drawable.shape_border_option_analyze);
            if (closeListener instanceof KeyboardListener) {
                ((KeyboardListener) closeListener).onHidden();
            }
        }
    }

    /**
     * Choosing the current type again only reactivates the page, as when a new field is bound. A
     * different type deactivates the old page, lays out the new one and then activates it, so
     * onLayoutReady runs before onActivate.
     */
    public void switchKeyboard(int type) {
        if (keyboardType == type) {
            currentPage.onActivate(this, inputHandler);
            return;
        }
        if (currentPage != null) {
            currentPage.onDeactivate();
        }
        this.keyboardType = type;
        KeyboardPage page = pageFor(type);
        currentPage = page;
        layout.setupKeyboard(page);
        page.onActivate(this, inputHandler);
    }

    public interface KeyboardListener {

        // Called when input is finished, before the keyboard is dismissed
        void onConfirm();

        // Called after a keyboard page has been laid out
        void onLayoutReady(KeyboardLayout layout);

        // Called when the keyboard dialog is dismissed
        void onClose();

        // Called when the keyboard dialog is shown
        void onHidden();
    }
}
