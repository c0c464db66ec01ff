/*
 * Holds typed references to a stock row built from item_information_news_stock: a ConstraintLayout
 * root containing an ImageView and three text views for price, price change and stock name.
 * inflate creates the row detached, optionally adds it to a parent, and passes the root to bind.
 * bind resolves all four children in sequence and throws if any is missing, so a returned binding
 * never has a null field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class ItemInformationNewsStockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView checkBoxLike;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView priceChangeText;

    @NonNull
    public final TextView stockNameText;

    private ItemInformationNewsStockBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView checkBoxLike,
            @NonNull TextView priceText, @NonNull TextView priceChangeText, @NonNull TextView stockNameText) {
        this.rootLayout = rootLayout;
        this.checkBoxLike = checkBoxLike;
        this.priceText = priceText;
        this.priceChangeText = priceChangeText;
        this.stockNameText = stockNameText;
    }

    @NonNull
    public static ItemInformationNewsStockBinding bind(@NonNull View rootView) {
        // id always holds the resource being looked up, so the thrown message names the first view
        // not found. For example, if text_price is absent, the message names text_price and
        // text_stock_name is never searched.
        int id;
        id = R.id.check_box_like;
        ImageView checkBoxLike = rootView.findViewById(R.id.check_box_like);
        if (checkBoxLike != null) {
            id = R.id.text_price;
            TextView priceText = rootView.findViewById(R.id.text_price);
            if (priceText != null) {
                id = R.id.text_price_change;
                TextView priceChangeText = rootView.findViewById(R.id.text_price_change);
                if (priceChangeText != null) {
                    id = R.id.text_stock_name;
                    TextView stockNameText = rootView.findViewById(R.id.text_stock_name);
                    if (stockNameText != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new ItemInformationNewsStockBinding((ConstraintLayout) rootView, checkBoxLike, priceText,
                                priceChangeText, stockNameText);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead of returning if id is
        // unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemInformationNewsStockBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent drops root layout_* attributes and leaves the row unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInformationNewsStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, with the parent used only for layout params. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.item_information_news_stock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object that bind received as rootView.
        return rootLayout;
    }
}
