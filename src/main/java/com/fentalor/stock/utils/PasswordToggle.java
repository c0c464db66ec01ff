/*
 * Switches an EditText between hidden and visible password input, sets the matching eye icon, and
 * puts the caret back where it was.
 */
package com.fentalor.stock.utils;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalor.stock.R;

public class PasswordToggle {

    // 定义一个方法来切换密码可见性
    public static void togglePasswordVisibility(EditText editText, ImageView imageView) {
        int selectionStart = editText.getSelectionStart();
        int intrType = editText.getInputType();
        // Only these exact input-type values match; a field with other flags, such as a number
        // password, keeps its type, and only the selection is set again.
        if (intrType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            imageView.setImageResource(R.drawable.pwd_see);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (intrType == (InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            imageView.setImageResource(R.drawable.pwd_hide);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The caret position saved before setInputType is restored, so the cursor stays where the
        // user left it.
        editText.setSelection(selectionStart);
    }
}
