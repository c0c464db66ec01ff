/*
 * Writes keyboard output into the EditText that attach last set, either as text at the cursor or
 * as raw key events.
 */
package com.fentalor.stock.views.keyboard;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyboardInput {

    KeyboardInput() {
    }

    private EditText targetEditText;

    /**
     * Requires attach first. It replaces a selection, inserts at the caret, or appends when the
     * field reports no selection; for example "12" with the caret at 1 and text "5" gives "152",
     * and selection 0–2 replaced by "9" gives "9". With no editable buffer the whole text is set.
     */
    public void insertText(CharSequence text) {
        Editable editable = targetEditText.getEditableText();
        if (editable != null) {
            int start = targetEditText.getSelectionStart();
            int end = targetEditText.getSelectionEnd();
            if (start == -1 || end == -1) {
                editable.append(text);
                return;
            }
            if (end != start) {
                editable.replace(start, end, text);
            } else {
                targetEditText.getEditableText().insert(start, text);
            }
        } else {
            targetEditText.setText(text);
        }
    }

    void attach(EditText editText) {
        this.targetEditText = editText;
    }

    /**
     * Sends key-down then key-up so the field sees a full key press; does nothing before attach.
     */
    public void sendKeyCode(int code) {
        if (targetEditText != null) {
            targetEditText.dispatchKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_DOWN, code));
            targetEditText.dispatchKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }
}
