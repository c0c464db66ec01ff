/*
 * Vertical container that forms the keyboard dialog's content: a title bar, an extension area and
 * the active page view. Each layout owns a KeyboardManager created with it. The manager calls
 * setupKeyboard whenever the page type changes, after which the bound field's listener is told the
 * layout is ready.
 */
package com.fentalor.stock.views.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

public class KeyboardLayout extends LinearLayout {

    private TextView titleView;
    private LinearLayout extendLayout;
    private KeyboardManager keyboardManager;

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Created first so getKeyboardManager works as soon as the layout exists.
        keyboardManager = new KeyboardManager(this);
        setupTitleView(context);


    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the title view and the extension area without adding them; setupKeyboard adds both.
     */
    private void setupTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(ResourceUtils.getColor(R.color.dialogTextColor));
        titleView.setText(R.string.keyboard_title);
        int padding = UIUtil.dpToPx(5);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setCompoundDrawablePadding(padding);
        titleView.setBackgroundColor(Color.parseColor("#FFEDEDED"));
        extendLayout = new LinearLayout(context);
        extendLayout.setOrientation(VERTICAL);
    }


    /**
     * Cleared on every page switch, so anything a listener adds in onLayoutReady lasts only for
     * the current page.
     */
    public LinearLayout getExtendLayout() {
        return extendLayout;
    }

    public KeyboardManager getKeyboardManager() {
        return keyboardManager;
    }

    /**
     * A null page closes the tracked keyboard instead. Otherwise children are rebuilt in a fixed
     * order (title, extension area, page), after clearing first so a cached page view is detached
     * before it is added again. The values -1 and -2 are match-parent width and wrap-content
     * height.
     */
    public void setupKeyboard(KeyboardPage page) {
        if (page == null) {
            Keyboard.dismissCurrent();
            return;
        }
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        removeAllViews();
        extendLayout.removeAllViews();
        addView(titleView);
        addView(extendLayout, new LayoutParams(-1, -2));
        addView(page.getView(), new ViewGroup.LayoutParams(-1, -2));
        getKeyboardManager().notifyLayoutChanged();
    }
}
