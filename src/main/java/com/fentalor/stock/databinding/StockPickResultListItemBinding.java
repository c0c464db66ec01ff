/*
 * Binds the five child views of the stock_pick_result_list_item row, plus its LinearLayout root,
 * to final fields. The inflate overloads create the row and pass its root to bind. bind finds each
 * child by id in declaration order and builds the binding only when all five exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutosizingTextView;

public final class StockPickResultListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final LinearLayout scrollLayout;

    @NonNull
    public final TextView stockCodeTv;

    /**
     * Declared as the project's AutosizingTextView, so the view under stock_name_tv must be that
     * class or bind fails on the cast.
     */
    @NonNull
    public final AutosizingTextView stockNameTv;

    @NonNull
    public final TextView tvDelay;

    private StockPickResultListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
            @NonNull LinearLayout scrollLayout, @NonNull TextView stockCodeTv,
            @NonNull AutosizingTextView stockNameTv, @NonNull TextView tvDelay) {
        this.rootLayout = rootView;
        this.ivCheck = ivCheck;
        this.scrollLayout = scrollLayout;
        this.stockCodeTv = stockCodeTv;
        this.stockNameTv = stockNameTv;
        this.tvDelay = tvDelay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StockPickResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockPickResultListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent still supplies the root's layout params, while the
        // inflater returns the row root itself, which bind needs.
        View root = inflater.inflate(R.layout.stock_pick_result_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockPickResultListItemBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        // Breaking out at the first null skips the return, so control falls to the exception below
        // with id holding the failed lookup.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = rootView.findViewById(id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.scroll_layout;
            LinearLayout scrollLayout = rootView.findViewById(id);
            if (scrollLayout == null) {
                break missingId;
            }

            id = R.id.stock_code_tv;
            TextView stockCodeTv = rootView.findViewById(id);
            if (stockCodeTv == null) {
                break missingId;
            }

            id = R.id.stock_name_tv;
            AutosizingTextView stockNameTv = rootView.findViewById(id);
            if (stockNameTv == null) {
                break missingId;
            }

            // tv_delay is also looked up by other bindings in this package; the search is scoped
            // to this rootView, so only a view inside this row can match.
            id = R.id.tv_delay;
            TextView tvDelay = rootView.findViewById(id);
            if (tvDelay == null) {
                break missingId;
            }

            return new StockPickResultListItemBinding((LinearLayout) rootView, ivCheck, scrollLayout, stockCodeTv,
                    stockNameTv, tvDelay);
        }
        // Example: if stock_code_tv is absent, the first two lookups pass, the third breaks, and
        // the message ends with id/stock_code_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
