/*
 * Builds a titled row of four tappable items, all inflated from one layout and held in a fixed
 * array. A tap is turned into its index 0–3 and handed to the listener. Highlighting is a separate
 * step through setSelectPosition. A title and a shared item background can come from XML
 * attributes, which the constructor reads before inflating so that initView can apply them. The
 * setters change the inflated views directly, so they only work once construction has finished.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

public class HoldSelectView extends LinearLayout implements View.OnClickListener {
    /**
     * The array order fixes each item's index: the same index is reported to the listener and
     * accepted by setSelectPosition.
     */
    private TextView[] itemViews = new TextView[4];
    private OnItemClickListener itemClickListener;
    private String title;
    private TextView titleView;
    private int itemBackgroundResId;

    public HoldSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoldSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A missing item background gives -1, which keeps the backgrounds defined in the layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.HoldSelectView);
        title = typedArray.getString(R.styleable.HoldSelectView_hsv_a_title);
        itemBackgroundResId = typedArray.getResourceId(R.styleable.HoldSelectView_hsv_b_itemBackground,-1);
        typedArray.recycle();
        // This must run after the attributes are read, because it applies the stored title and
        // background to the new views.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hold_select_view,this,true);
        itemViews[0] = findViewById(R.id.all_tv);
        itemViews[1] = findViewById(R.id.hold_21_tv);
        itemViews[2] = findViewById(R.id.hold_31_tv);
        itemViews[3] = findViewById(R.id.hold_41_tv);

        if (itemBackgroundResId != -1){
            itemViews[0].setBackgroundResource(itemBackgroundResId);
            itemViews[1].setBackgroundResource(itemBackgroundResId);
            itemViews[2].setBackgroundResource(itemBackgroundResId);
            itemViews[3].setBackgroundResource(itemBackgroundResId);
        }

        itemViews[0].setOnClickListener(this);
        itemViews[1].setOnClickListener(this);
        itemViews[2].setOnClickListener(this);
        itemViews[3].setOnClickListener(this);

        titleView = findViewById(R.id.title_tv);
        // A missing or empty title attribute leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the four cases falls through with pos 0, the same as the
        // first item.
        int pos = 0;
        switch (v.getId()){
            case R.id.all_tv:
                pos = 0;
                break;

            case R.id.hold_21_tv:
                pos = 1;
                break;

            case R.id.hold_31_tv:
                pos = 2;
                break;

            case R.id.hold_41_tv:
                pos = 3;
                break;
        }
        // A tap only reports the position and never changes the selected state, so the caller has
        // to call setSelectPosition to move the highlight.
        if (itemClickListener != null){
            itemClickListener.onItemSelected(pos);
        }
    }

    /**
     * Applies the background to all four items at runtime, replacing any background set from XML.
     */
    public void setItemBackGroundResId(@DrawableRes int resource){
        this.itemBackgroundResId = resource;
        itemViews[0].setBackgroundResource(itemBackgroundResId);
        itemViews[1].setBackgroundResource(itemBackgroundResId);
        itemViews[2].setBackgroundResource(itemBackgroundResId);
        itemViews[3].setBackgroundResource(itemBackgroundResId);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Exactly one item is marked selected with white text and the rest are reset; a position
     * outside 0–3, such as -1, clears them all.
     */
    public void setSelectPosition(int position){
        for (int i = 0;i < itemViews.length;i++){
            if (i == position){
                itemViews[i].setSelected(true);
                itemViews[i].setTextColor(ResourceUtils.getColor(R.color.white));
            }else {
                itemViews[i].setSelected(false);
                itemViews[i].setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            }
        }
    }

    /**
     * Unlike the attribute path, this sets null or empty text directly, which clears the title.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public interface OnItemClickListener{
        /**
         * Receives the 0–3 index of the tapped item.
         */
        void onItemSelected(int position);
    }
}
