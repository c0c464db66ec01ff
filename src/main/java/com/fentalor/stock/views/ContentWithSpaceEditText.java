/*
 * Regroups the digits of this input with single spaces after every text change, using the group
 * sizes chosen by setContentType; with no groups the text stays as typed. getTextWithoutSpace
 * returns the value with the spaces removed, so callers read the bare number while the user sees
 * it grouped.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input that shows its digits in groups: content type 1 a phone number (3 4 4), type 2 a
 * mainland ID card number (6 8 4); other types are shown as typed.
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    private int[] groups = new int[0];
    /**
     * Set while format rewrites the text. That rewrite fires afterTextChanged again, and the flag
     * keeps the second call from recursing.
     */
    private boolean formatting;

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    public void setContentType(int contentType) {
        if (contentType == 1) {
            groups = new int[]{3, 4, 4};
        } else if (contentType == 2) {
            groups = new int[]{6, 8, 4};
        } else {
            groups = new int[0];
        }
        // Regroups the current text at once, so a type change shows without waiting for the next
        // edit.
        format(getText());
    }

    public String getTextWithoutSpace() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public void setText(String text) {
        super.setText(text);
    }

    private void format(Editable s) {
        if (formatting || s == null || groups.length == 0) {
            return;
        }
        String raw = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int g = 0; g < groups.length && index < raw.length(); g++) {
            // The last group takes all remaining digits. With groups 3 4 4, "13812345678" becomes
            // "138 1234 5678", and a twelfth digit joins the final group.
            int end = g == groups.length - 1 ? raw.length() : Math.min(raw.length(), index + groups[g]);
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(raw, index, end);
            index = end;
        }
        // Writing only when the grouping differs keeps already grouped text untouched.
        if (!sb.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), sb);
            formatting = false;
        }
    }
}
