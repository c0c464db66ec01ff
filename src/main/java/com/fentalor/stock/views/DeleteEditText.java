package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The hidden input of the password grid: pasting is refused unless enablePaste() was called.
 */
public class DeleteEditText extends AppCompatEditText {
    private boolean pasteEnabled;

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePaste() {
        pasteEnabled = true;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && !pasteEnabled) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
