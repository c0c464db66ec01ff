/*
 * Gives typed access to the views of the dialog_stock_group_list layout: a LinearLayout root
 * holding a ConstraintLayout, a RecyclerView and six TextViews. inflate builds the layout
 * detached, attaches it to parent when requested, and passes the root to bind. bind resolves the
 * eight IDs in order against that root's subtree and returns a binding only if every one is found,
 * throwing otherwise.
 */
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

public final class DialogStockGroupListBinding implements ViewBinding {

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

    /**
     * The parameter codeTextView is stored in the field tvCode. Arguments are matched by position,
     * and with six TextView parameters the order in bind must line up with this list.
     */
    private DialogStockGroupListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout llAdd, @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel, @NonNull TextView codeTextView, @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llAdd = llAdd;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvCode = codeTextView;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogStockGroupListBinding bind(@NonNull View rootView) {
        // Eight lookups in a fixed order with id reassigned before each one, so the exception names
        // the first missing ID.
        int id = R.id.ll_add;
        // The generic findViewById result is cast to ConstraintLayout on assignment, so a view of
        // another class under ll_add throws ClassCastException, not the null-check exception
        // below.
        ConstraintLayout llAdd = rootView.findViewById(id);
        if (llAdd != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                id = R.id.tv_cancel;
                TextView tvCancel = rootView.findViewById(id);
                if (tvCancel != null) {
                    id = R.id.tv_code;
                    // The local name differs from the field it fills (tvCode); it is passed right
                    // after tvCancel in the constructor call so that it lands there.
                    TextView codeTextView = rootView.findViewById(id);
                    if (codeTextView != null) {
                        id = R.id.tv_confirm;
                        TextView tvConfirm = rootView.findViewById(id);
                        if (tvConfirm != null) {
                            id = R.id.tv_content;
                            TextView tvContent = rootView.findViewById(id);
                            if (tvContent != null) {
                                id = R.id.tv_tip;
                                TextView tvTip = rootView.findViewById(id);
                                if (tvTip != null) {
                                    id = R.id.tv_title;
                                    TextView tvTitle = rootView.findViewById(id);
                                    if (tvTitle != null) {
                                        // Every lookup succeeded. The root cast requires a
                                        // LinearLayout and throws ClassCastException for any other
                                        // root class.
                                        return new DialogStockGroupListBinding((LinearLayout) rootView, llAdd, recyclerView, tvCancel, codeTextView, tvConfirm, tvContent, tvTip, tvTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_tip is absent, the six earlier lookups have passed, tv_title is never
        // searched, and the message ends with the resource name for R.id.tv_tip.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogStockGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogStockGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_stock_group_list, parent, false);
        // When attachToParent is true, parent must not be null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
