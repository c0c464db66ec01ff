/*
 * Check box styled for a list of technical lines, with a fixed button drawable, text color and 14
 * sp text; when created in code without attributes it also gets default padding and LinearLayout
 * parameters.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;
import com.brirotix.support.skin.widget.SkinCompatCheckBox;

public class TechLineView extends SkinCompatCheckBox {
    public TechLineView(Context context) {
        this(context, null);
    }

    public TechLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Runs after the superclass constructor, so the button, color and size set here override those
     * from XML attributes.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        setButtonDrawable(R.drawable.selector_optional_stock_check_state);
        setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        setTextSize(14f);

        // 代码创建时使用默认的内边距与布局参数
        if (attrs == null) {
            // Padding is 10 dp on the left, top and bottom and 12 dp on the right; dpToPx converts
            // each value to pixels.
            setPadding(UIUtil.dpToPx(10.0F), UIUtil.dpToPx(10.0F), UIUtil.dpToPx(12.0F), UIUtil.dpToPx(10.0F));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives a full-width row with a 12 dp start margin; an inflated instance keeps its
            // layout parameters from XML instead.
            params.setMarginStart(UIUtil.dpToPx(12.0F));
            setLayoutParams(params);
        }
    }
}
