/*
 * Binds the seven TextViews of item_warrant_type once the layout has been inflated into a caller's
 * ViewGroup. inflate attaches the views to parent and calls bind on it. bind looks each id up in a
 * fixed order and calls the private constructor only when all seven are found, so every public
 * field of a returned binding is non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.item_warrant_type (a merge layout: its views go into the parent given).
 */
public final class ItemWarrantTypeBinding implements ViewBinding {
    /**
     * The view searched by bind; after inflate it is the caller's parent rather than a root
     * created by this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvWarrantGearing;

    @NonNull
    public final TextView tvWarrantVolatility;

    @NonNull
    public final TextView tvWarrantExercise;

    @NonNull
    public final TextView tvWarrantMore;

    @NonNull
    public final TextView tvWarrantTypeName;

    @NonNull
    public final TextView tvWarrantCode;

    @NonNull
    public final TextView tvWarrantName;

    private ItemWarrantTypeBinding(@NonNull View rootView, @NonNull TextView tvWarrantGearing, @NonNull TextView tvWarrantVolatility, @NonNull TextView tvWarrantExercise, @NonNull TextView tvWarrantMore, @NonNull TextView tvWarrantTypeName, @NonNull TextView tvWarrantCode, @NonNull TextView tvWarrantName) {
        this.rootView = rootView;
        this.tvWarrantGearing = tvWarrantGearing;
        this.tvWarrantVolatility = tvWarrantVolatility;
        this.tvWarrantExercise = tvWarrantExercise;
        this.tvWarrantMore = tvWarrantMore;
        this.tvWarrantTypeName = tvWarrantTypeName;
        this.tvWarrantCode = tvWarrantCode;
        this.tvWarrantName = tvWarrantName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWarrantTypeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, the inflater attaches the new views to parent
        // and returns parent.
        inflater.inflate(R.layout.item_warrant_type, parent);
        // bind's search spans the whole parent tree, so ids used by other children of parent can
        // match before the newly added views do.
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemWarrantTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Reassigning id before every lookup is how the throw after the block knows which
            // lookup failed.
            id = R.id.tv_warrant_gearing;
            TextView tvWarrantGearing = rootView.findViewById(id);
            if (tvWarrantGearing == null) {
                break missingId;
            }

            id = R.id.tv_warrant_volatility;
            TextView tvWarrantVolatility = rootView.findViewById(id);
            if (tvWarrantVolatility == null) {
                break missingId;
            }

            id = R.id.tv_warrant_exercise;
            TextView tvWarrantExercise = rootView.findViewById(id);
            if (tvWarrantExercise == null) {
                break missingId;
            }

            id = R.id.tv_warrant_more;
            TextView tvWarrantMore = rootView.findViewById(id);
            if (tvWarrantMore == null) {
                break missingId;
            }

            id = R.id.tv_warrant_type_name;
            TextView tvWarrantTypeName = rootView.findViewById(id);
            if (tvWarrantTypeName == null) {
                break missingId;
            }

            id = R.id.tv_warrant_code;
            TextView tvWarrantCode = rootView.findViewById(id);
            if (tvWarrantCode == null) {
                break missingId;
            }

            id = R.id.tv_warrant_name;
            TextView tvWarrantName = rootView.findViewById(id);
            if (tvWarrantName == null) {
                break missingId;
            }

            // All eight arguments are View or TextView and are matched by position, so swapping
            // two of them would still compile and wire the wrong views.
            return new ItemWarrantTypeBinding(rootView, tvWarrantGearing, tvWarrantVolatility, tvWarrantExercise, tvWarrantMore, tvWarrantTypeName, tvWarrantCode, tvWarrantName);
        }
        // E.g. with tv_warrant_gearing and tv_warrant_volatility present but tv_warrant_exercise
        // absent, id here is R.id.tv_warrant_exercise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
