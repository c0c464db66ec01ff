/*
 * Shows one key and value text pair inflated from view_info_pankou. Language decides the
 * orientation before inflation, and in layout-editor previews the inflation is skipped. Values
 * start from the PankouInfoView title and value attributes, with an empty value falling back to
 * the default stock value string. Title, value and icon setters compare against the cached field
 * and skip the update when nothing changed.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.LocaleUtils;

import java.util.Objects;

/**
 * Key/value pair laid out vertically when the app language is English and horizontally otherwise.
 */
public class PankouInfoView extends LinearLayout {

    private TextView keyView;
    private TextView valueView;

    private String title;
    private String value;
    /**
     * -1 means no icon. The field is also the cache compared by setIcon.
     */
    private int iconResId=-1;

    public PankouInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
        }
        // In the layout editor the view stays an empty LinearLayout, and keyView and valueView
        // remain null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.view_info_pankou, this, true);
        bindViews();
        // Runs after bindViews, because it writes into both TextViews.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PankouInfoView);

        title = typedArray.getString(R.styleable.PankouInfoView_pk0_title);
        value = typedArray.getString(R.styleable.PankouInfoView_pk1_value);
        // An empty or missing value attribute is replaced by the stock_value_default string.
        value = TextUtils.isEmpty(value) ? getResources().getString(R.string.stock_value_default) : value;
        // The fields set here also serve as the cache for setTitle and setValue, so setting the
        // same text again later is skipped.
        typedArray.recycle();
        keyView.setText(title);
        valueView.setText(value);
    }

    private void bindViews() {
        keyView = findViewById(R.id.tv_key);
        valueView = findViewById(R.id.tv_value);
    }

    public TextView getKeyTv() {
        return keyView;
    }

    public TextView getValueTv() {
        return valueView;
    }


    public void setColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }

    /**
     * Gravity is applied only in English, the vertical layout. Otherwise the call does
     * nothing.
     */
    public void setContentGravity(int gravity) {
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            setGravity(gravity);
            valueView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
    }

    public void setIcon(int iconId) {
        // Returns early for a repeated id, so the same drawable is not loaded again.
        if (this.iconResId==iconId){
            return;
        }
        this.iconResId=iconId;
        // -1 removes every compound drawable from the key text.
        if (iconId == -1) {
            keyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = ResourceUtils.getDrawableFrom(getContext(), iconId);
            // setCompoundDrawables uses these bounds, so the icon is drawn at 12dp by 12dp to the
            // right of the key text, whatever its own size.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(12.0F));
            keyView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setTitle(String title) {
        // Objects.equals also treats two nulls as equal, so setting a null title twice updates the
        // view only once.
        if (Objects.equals(title,this.title)){
            return;
        }
        this.keyView.setText(title);
        this.title = title;
    }

    public void setValue(String value) {
        // Unchanged values return early, which skips a setText on every repeated update.
        if (Objects.equals(value,this.value)){
            return;
        }
        this.valueView.setText(value);
        this.value = value;
    }
}
