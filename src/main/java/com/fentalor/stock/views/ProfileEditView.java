/*
 * An account-settings row inflated from a layout, with an optional icon, a title, a message and a
 * trailing arrow. The constructor inflates the children first and then applies the XML attributes
 * to them, because the attributes target those child views. Getters and setters let callers change
 * the message or reach the icon and arrow afterwards.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.brirotix.support.app.widget.SupportTextView;

/**
 * 帐户设置布局，可编辑
 */
public class ProfileEditView extends LinearLayout {

    private ImageView iconView;
    private SupportTextView titleView;
    private SupportTextView messageView;
    private ImageView arrowView;

    public ProfileEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // Must follow initViews, since applyAttributes writes to the inflated child views.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileEditView);

        // The icon is made visible only when a resource is given; otherwise the layout's own
        // visibility is left unchanged.
        int iconId = typedArray.getResourceId(R.styleable.ProfileEditView_pev_a_icon, 0);
        if (iconId != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconId);
        }

        // A missing attribute sets null text.
        String str = typedArray.getString(R.styleable.ProfileEditView_pev_c_title);
        titleView.setText(str);

        str = typedArray.getString(R.styleable.ProfileEditView_pev_b_message);
        messageView.setText(str);

        // Recycled only after all attributes have been read.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.profile_edit_view, this);

        iconView = findViewById(R.id.icon_iv);
        titleView = findViewById(R.id.title_tv);
        messageView = findViewById(R.id.message_tv);
        arrowView = findViewById(R.id.arrow_iv);
    }

    public ImageView getIcon() {
        return iconView;
    }

    public TextView getMessageTV() {
        return messageView;
    }

    public View getRightIcon() {
        return arrowView;
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setMessageTextColor(int color) {
        messageView.setTextColor(color);
    }
}
