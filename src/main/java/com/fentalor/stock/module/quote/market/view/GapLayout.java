/*
 * A header row built from an inflated layout: a key text, an optional logo, and two optional value
 * texts. It is configured from XML attributes at construction and can be adjusted afterwards.
 * initAttrs reads every styleable attribute with a fallback, then applies sizes, colors, texts,
 * visibilities and margins in that order. The setters and raw-view getters let owning views such
 * as the report and fund-flow cards restyle the header, attach clicks or add children after
 * construction. Only the two-argument constructor exists, so creating one needs an AttributeSet.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

public class GapLayout extends RelativeLayout {
    private TextView keyTv;
    private ImageView logoIv;
    private TextView value1Tv;
    private TextView value2Tv;

    public GapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout into this view and returns this, so the
        // lookups search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.gap_layout, this);
        keyTv = view.findViewById(R.id.gap_key);
        value1Tv = view.findViewById(R.id.gap_value1);
        value2Tv = view.findViewById(R.id.gap_value2);
        logoIv = view.findViewById(R.id.gap_layout_oval_logo);

        // The TypedArray must be recycled, hence the try/finally around every read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GapLayout);
        String key = null;
        String value1 = null;
        String value2 = null;
        int keyColor = 0;
        int value1Color = 0;
        int value2Color = 0;
        boolean logoIvVis = false;
        boolean value1TvVisibility = false;
        boolean value2TvVisibility = false;

        float keyDimension = 0;
        float value1Dimension = 0;
        float value2Dimension = 0;
        float value1ViewMarginEnd = 0;
        float value2ViewMarginEnd = 0;
        float logoIvViewMarginStart = 0;
        float keyViewMarginStart = 0;

        try {
            key = typedArray.getString(R.styleable.GapLayout_gap01Key);
            value1 = typedArray.getString(R.styleable.GapLayout_gap07Value1);
            value2 = typedArray.getString(R.styleable.GapLayout_gap12Value2);
            // The key color attribute is read as a resource id and then resolved, defaulting to
            // textColorSecondary. The value colors are read as color values with the same default.
            keyColor = ResourceUtils.getColor(typedArray.getResourceId(R.styleable.GapLayout_gap02KeyColor, R.color.textColorSecondary));
            value1Color = typedArray.getColor(R.styleable.GapLayout_gap08Value1Color, getResources().getColor(R.color.textColorSecondary));
            value2Color = typedArray.getColor(R.styleable.GapLayout_gap13Value2Color, getResources().getColor(R.color.textColorSecondary));
            logoIvVis = typedArray.getBoolean(R.styleable.GapLayout_gap04LogoVisible, false);
            value1TvVisibility = typedArray.getBoolean(R.styleable.GapLayout_gap10Value1Visible, false);
            value2TvVisibility = typedArray.getBoolean(R.styleable.GapLayout_gap15Value2Visible, false);
            // Size defaults are the text sizes the inflated layout already set, so an absent
            // attribute keeps the layout's size.
            keyDimension = typedArray.getDimension(R.styleable.GapLayout_gap03KeySize, keyTv.getTextSize());
            value1Dimension = typedArray.getDimension(R.styleable.GapLayout_gap09Value1Size, value1Tv.getTextSize());
            value2Dimension = typedArray.getDimension(R.styleable.GapLayout_gap14Value2Size, value2Tv.getTextSize());
            value1ViewMarginEnd = typedArray.getDimension(R.styleable.GapLayout_gap06Value1MarginEnd, getResources().getDimension(R.dimen.dp_22));
            value2ViewMarginEnd = typedArray.getDimension(R.styleable.GapLayout_gap11Value2MarginEnd, UIUtil.dpToPx(3.0F));
            logoIvViewMarginStart = typedArray.getDimension(R.styleable.GapLayout_gap05LogoMarginStart, getResources().getDimension(R.dimen.common_margin));
            keyViewMarginStart = typedArray.getDimension(R.styleable.GapLayout_gap00KeyMarginStart, getResources().getDimension(R.dimen.dp_18));
        } finally {
            typedArray.recycle();
        }
        // Sizes are pixel values from getDimension and are written to the paint directly.
        keyTv.getPaint().setTextSize(keyDimension);
        value1Tv.getPaint().setTextSize(value1Dimension);
        value2Tv.getPaint().setTextSize(value2Dimension);
        keyTv.setTextColor(keyColor);
        value1Tv.setTextColor(value1Color);
        value2Tv.setTextColor(value2Color);

        // Empty or missing text attributes keep whatever text the inflated layout already had.
        if (!TextUtils.isEmpty(key)) {
            keyTv.setText(key);
        }
        if (!TextUtils.isEmpty(value1)) {
            value1Tv.setText(value1);
        }
        if (!TextUtils.isEmpty(value2)) {
            value2Tv.setText(value2);
        }
        // A hidden logo is INVISIBLE and keeps its space, while hidden values are GONE and take
        // none; all three default to hidden.
        if (logoIvVis) {
            logoIv.setVisibility(View.VISIBLE);
        } else {
            logoIv.setVisibility(View.INVISIBLE);
        }
        if (value1TvVisibility) {
            value1Tv.setVisibility(View.VISIBLE);
        } else {
            value1Tv.setVisibility(View.GONE);
        }
        if (value2TvVisibility) {
            value2Tv.setVisibility(View.VISIBLE);
        } else {
            value2Tv.setVisibility(View.GONE);
        }
        LayoutParams layoutParams = (LayoutParams) value1Tv.getLayoutParams();
        // Margins are truncated to whole pixels; value1's end margin defaults to the dp_22
        // dimension and value2's to 3 dp.
        layoutParams.setMarginEnd((int) value1ViewMarginEnd);
        value1Tv.setLayoutParams(layoutParams);

        LayoutParams value2LayoutParams = (LayoutParams) value2Tv.getLayoutParams();
        value2LayoutParams.setMarginEnd((int) value2ViewMarginEnd);
        value2Tv.setLayoutParams(value2LayoutParams);

        LayoutParams logoLayoutParams = (LayoutParams) logoIv.getLayoutParams();
        logoLayoutParams.setMarginStart((int) logoIvViewMarginStart);
        logoIv.setLayoutParams(logoLayoutParams);

        LayoutParams keyLayoutParams = (LayoutParams) keyTv.getLayoutParams();
        keyLayoutParams.setMarginStart((int) keyViewMarginStart);
        keyTv.setLayoutParams(keyLayoutParams);
    }

    /**
     * Raw view getters let callers change styling or attach listeners beyond what the setters
     * offer; the card views use the key and value1 getters.
     */
    public TextView getmKeyTv() {
        return keyTv;
    }

    public ImageView getmLogoIv() {
        return logoIv;
    }

    public TextView getmValue1Tv() {
        return value1Tv;
    }

    public TextView getmValue2Tv() {
        return value2Tv;
    }

    public void setKey(String keyString) {
        keyTv.setText(keyString);
    }

    /**
     * Takes a color resource id, not a color value; the same holds for the value color setters.
     */
    public void setKeyTextColor(int resColor) {
        keyTv.setTextColor(getResources().getColor(resColor));
    }

    /**
     * Takes a dimension resource id and writes its pixel size to the paint, like the value size
     * setters.
     */
    public void setKeyTextSize(int resDimen) {
        keyTv.getPaint().setTextSize(getResources().getDimension(resDimen));
    }

    public void setLogoIvVisibility(int visibility) {
        logoIv.setVisibility(visibility);
    }

    public void setValue1(String valueString) {
        value1Tv.setText(valueString);
    }

    public void setValue1TvTextColor(int resColor) {
        value1Tv.setTextColor(getResources().getColor(resColor));
    }

    public void setValue1TvTextSize(int resDimen) {
        value1Tv.getPaint().setTextSize(getResources().getDimension(resDimen));
    }

    public void setValue2(String valueString) {
        value2Tv.setText(valueString);
    }

    public void setValue2TvTextColor(int resColor) {
        value2Tv.setTextColor(getResources().getColor(resColor));
    }

    public void setValue2TvTextSize(int resDimen) {
        value2Tv.getPaint().setTextSize(getResources().getDimension(resDimen));
    }

    public void setValue2TvVisibility(int visibility) {
        value2Tv.setVisibility(visibility);
    }

    /**
     * Sets value1's visibility, the counterpart of setValue2TvVisibility.
     */
    public void setValuelTvVisibility(int visibility) {
        value1Tv.setVisibility(visibility);
    }
}
