/*
 * Email field that suggests gmail.com and hotmail.com through EmailAdapter, offering the list only
 * once the typed text ends with @.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentalor.stock.R;
import com.fentalor.stock.views.adapter.EmailAdapter;
import com.brirotix.support.skin.widget.SkinCompatAutoCompleteTextView;

public class AutoCompleteEmailView extends SkinCompatAutoCompleteTextView {

    public AutoCompleteEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAdapter(context);
    }

    private void setupAdapter(Context context){
        // Fixed domain list handed to the dropdown adapter.
        String[] items = {"gmail.com", "hotmail.com"};
        EmailAdapter<String> adapter = new EmailAdapter<>(context, R.layout.email_drop_down_item, items);
        setAdapter(adapter);
    }

    @Override
    public boolean enoughToFilter() {
        final String userInput = getText().toString();
        if(TextUtils.isEmpty(userInput)) {
            return false;
        } else {
            return userInput.endsWith("@");
        }
    }

}
