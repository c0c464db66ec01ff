/*
 * Connects the activity_economic layout to ten views behind one object: an image view, five text
 * views, a radio group with two radio buttons, and a view pager. inflate creates the tree and
 * passes its root to bind, which checks every id in the order of the constructor's parameters. The
 * object is built only once all ten resolve. The two radio buttons are found by their own ids
 * rather than through radioGroup. Nothing here sets an adapter, listener or text; the class only
 * locates views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.fentalor.stock.R;

/**
 * Binding for activity_economic. Header of the stock with its price and the pages of broker holdings. All views are required.
 */
public final class ActivityEconomicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView tvStockName;

    @NonNull
    public final TextView tvStockCode;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final TextView tvChangeRatio;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton radioBuySell;

    @NonNull
    public final RadioButton radioPercent;

    @NonNull
    public final ViewPager viewpager;

    /**
     * Stores references only, so every view keeps the state its layout file declares until the
     * caller changes it.
     */
    private ActivityEconomicBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView tvStockName, @NonNull TextView tvStockCode, @NonNull TextView tvPrice, @NonNull TextView tvChange, @NonNull TextView tvChangeRatio, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioBuySell, @NonNull RadioButton radioPercent, @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.back = back;
        this.tvStockName = tvStockName;
        this.tvStockCode = tvStockCode;
        this.tvPrice = tvPrice;
        this.tvChange = tvChange;
        this.tvChangeRatio = tvChangeRatio;
        this.radioGroup = radioGroup;
        this.radioBuySell = radioBuySell;
        this.radioPercent = radioPercent;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEconomicBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent, the usual choice for an activity's content view;
        // the root then has no LayoutParams from the layout file.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEconomicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent's type produce the root's
        // LayoutParams, yet keeps the return value as the inflated root, which bind requires.
        View root = inflater.inflate(R.layout.activity_economic, parent, false);
        // When attaching, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEconomicBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes id before searching, so on failure id is exactly the view that was
        // absent. For example, with radio_buy_sell absent the break leaves id equal to
        // R.id.radio_buy_sell, and later ids such as radio_percent and viewpager are never
        // searched.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.id.tv_stock_code;
            TextView tvStockCode = rootView.findViewById(id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_change;
            TextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tv_change_ratio;
            TextView tvChangeRatio = rootView.findViewById(id);
            if (tvChangeRatio == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radio_buy_sell;
            // findViewById searches the whole subtree, so the buttons are found even when nested
            // inside radioGroup. A match of another class, such as a plain TextView, triggers
            // ClassCastException instead of reaching the null check.
            RadioButton radioBuySell = rootView.findViewById(id);
            if (radioBuySell == null) {
                break missingId;
            }

            id = R.id.radio_percent;
            RadioButton radioPercent = rootView.findViewById(id);
            if (radioPercent == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // All ten views exist here; the root cast fails with ClassCastException if the tree's
            // top view is not a LinearLayout.
            return new ActivityEconomicBinding((LinearLayout) rootView, back, tvStockName, tvStockCode, tvPrice, tvChange, tvChangeRatio, radioGroup, radioBuySell, radioPercent, viewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
