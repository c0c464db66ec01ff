package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Typed references to the views of dialog_stock_group_list. bind resolves all eight children or
 * throws, so every field is non-null after construction.
 */
public final class DialogStockGroupListBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout, so the layout must use that type for ll_add or the cast in bind
     * throws.
     */
    @NonNull
    public final ConstraintLayout llAdd;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    private DialogStockGroupListBinding(@NonNull LinearLayout linearLayout, @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView codeTextView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = linearLayout;
        this.llAdd = constraintLayout;
        this.recyclerView = recyclerView;
        this.tvCancel = textView;
        this.tvCode = codeTextView;
        this.tvConfirm = textView2;
        this.tvContent = textView3;
        this.tvTip = textView4;
        this.tvTitle = textView5;
    }

    @NonNull
    public static DialogStockGroupListBinding bind(@NonNull View rootView) {
        // Eight lookups in a fixed order with id reassigned before each one, so the exception names
        // the first missing ID.
        int id = R.id.ll_add;
        ConstraintLayout constraintLayout = rootView.findViewById(id);
        if (constraintLayout != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                id = R.id.tv_cancel;
                TextView textView = rootView.findViewById(id);
                if (textView != null) {
                    id = R.id.tv_code;
                    TextView codeTextView = rootView.findViewById(id);
                    if (codeTextView != null) {
                        id = R.id.tv_confirm;
                        TextView textView2 = rootView.findViewById(id);
                        if (textView2 != null) {
                            id = R.id.tv_content;
                            TextView textView3 = rootView.findViewById(id);
                            if (textView3 != null) {
                                id = R.id.tv_tip;
                                TextView textView4 = rootView.findViewById(id);
                                if (textView4 != null) {
                                    id = R.id.tv_title;
                                    TextView textView5 = rootView.findViewById(id);
                                    if (textView5 != null) {
                                        // The view passed in becomes the root and must be a
                                        // LinearLayout.
                                        return new DialogStockGroupListBinding((LinearLayout) rootView, constraintLayout, recyclerView, textView, codeTextView, textView2, textView3, textView4, textView5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Without a parent, the root gets no layout params from a container.
     */
    @NonNull
    public static DialogStockGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogStockGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.dialog_stock_group_list, parent, false);
        // When attachToParent is true, parent must not be null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
