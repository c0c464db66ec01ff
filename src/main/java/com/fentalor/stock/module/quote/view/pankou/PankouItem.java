/*
 * Models one row of a quote panel: a label resolved from a string resource, a main value
 * defaulting to "--", an optional second value, a text color, an icon resource and a click
 * listener. The text and value accessors share one field, as do name and key, so setText and
 * setValue overwrite each other.
 */
package com.fentalor.stock.module.quote.view.pankou;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseApplication;

/**
 * 盘口字段展示模型
 */
public class PankouItem {
    private String name;
    private String text;
    private String subText;
    private View.OnClickListener clickListener;
    private int color;
    private int iconRes;/*需要显示的icon图标*/
    private int style;

    /**
     * The label and default color are resolved here, so the BaseApplication instance must exist
     * before any item is built.
     */
    public PankouItem(@StringRes int nameResId) {
        this.name = ResourceUtils.getString(nameResId);
        this.text = "--";
        this.color = ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.dark_default_text_color);
        // -1 marks the row as having no icon.
        this.iconRes = -1;
        this.style = 0;
    }

    /**
     * Package-private, so only classes in this package can attach an icon.
     */
    void setIconRes(int resId) {
        iconRes = resId;
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setText(String s) {
        text = s;
    }

    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /** The row's label (its name) and value (its text), under the names the views read them by. */
    public String getKey() {
        return name;
    }

    public String getValue() {
        return text;
    }

    public void setValue(String s) {
        text = s;
    }

    /** A second value shown after the main one, e.g. the TTM figure after a static one. */
    public void setSubValue(String s) {
        subText = s;
    }

    public String getSubValue() {
        return subText;
    }

    /**
     * Stored as the sub value, so it replaces any sub value set earlier.
     */
    public void setSummary(String s) {
        setSubValue(s);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }
}
