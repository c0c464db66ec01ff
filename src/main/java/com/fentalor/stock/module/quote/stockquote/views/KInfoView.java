/*
 * Shows one key and value text pair inflated from view_info_k. The constructor inflates the
 * layout, binds the two TextViews, then fills them from the title and value attributes of the
 * PankouInfoView styleable. When the value attribute is empty, the default stock value string is
 * shown instead. Setters update both the TextView and the matching field.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fentalor.stock.R;

public class KInfoView extends RelativeLayout {

    private TextView keyView;
    private TextView valueView;

    private String title;
    private String value;

    public KInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_info_k, this, true);
        bindViews();
        // Must run after bindViews, because it writes into keyView and valueView.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Without attributes, the texts keep whatever the inflated layout defines.
        if (null == attrs) return;
        // Reads the title and value of the PankouInfoView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PankouInfoView);

        title = typedArray.getString(R.styleable.PankouInfoView_pk0_title);
        value = typedArray.getString(R.styleable.PankouInfoView_pk1_value);
        // An empty or missing value falls back to the stock_value_default string.
        value = TextUtils.isEmpty(value) ? getResources().getString(R.string.stock_value_default) : value;
        typedArray.recycle();
        keyView.setText(title);
        valueView.setText(value);
    }


    /**
     * Both ids come from view_info_k, which is inflated into this view.
     */
    private void bindViews() {
        keyView = findViewById(R.id.tv_key);
        valueView = findViewById(R.id.tv_value);
    }

    public void setColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }

    public void setTitle(String title) {
        this.keyView.setText(title);
        this.title = title;
    }

    public void setValue(String value) {
        this.valueView.setText(value);
        this.value = value;
    }
}
