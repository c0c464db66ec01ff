package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * The password input of a dialog: an AuthInputView that can bring up the keyboard itself.
 */
public class DialogAuthInputView extends AuthInputView {

    public DialogAuthInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showKeyboard() {
        getEditText().requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}
