/*
 * Builds a settings row by inflating layout_common_next_item into itself and keeping the message,
 * right icon and divider views for later changes. The title is set once from the itemTitle XML
 * attribute. After construction, callers change only the message text and color and the divider
 * visibility, or work on the message and icon views directly.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;

/**
 * A row of a settings list: title on the left, a message and an arrow on the right, a divider
 * below.
 */
public class CommonNextItemView extends LinearLayout {
    private final TextView messageTv;
    private final ImageView rightIcon;
    private final android.view.View divider;

    public CommonNextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with this view as the attached parent, so the findViewById lookups below search
        // the new children.
        LayoutInflater.from(context).inflate(R.layout.layout_common_next_item, this, true);
        TextView titleTv = findViewById(R.id.item_title_tv);
        messageTv = findViewById(R.id.item_message_tv);
        rightIcon = findViewById(R.id.item_right_iv);
        divider = findViewById(R.id.item_divider);
        // The title is read only here from XML, and the TypedArray is recycled straight after; a
        // missing attribute leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonNextItemView);
        titleTv.setText(a.getString(R.styleable.CommonNextItemView_itemTitle));
        a.recycle();
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setMessageTextColor(int color) {
        messageTv.setTextColor(color);
    }

    public TextView getMessageTv() {
        return messageTv;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
