/*
 * Gives typed access to the views of the dialog_short_self_layout layout: a ConstraintLayout root
 * holding a divider View and eight TextViews. Either inflate overload creates the layout and hands
 * its root to bind, which can also be called on a tree the caller already has. bind resolves the
 * nine IDs one by one against the root's subtree and throws at the first miss, so every field of a
 * returned binding refers to a found view. The binding holds only references; it sets no text or
 * listeners on these views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class DialogShortSelfLayoutBinding implements ViewBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final TextView iKnowTv;

    @NonNull
    public final TextView shortSelfPoolRemain;

    @NonNull
    public final TextView shortSelfPoolRemainLabel;

    @NonNull
    public final TextView shortSelfReference;

    @NonNull
    public final TextView shortSelfReferenceRate;

    @NonNull
    public final TextView shortSelfSecurity;

    @NonNull
    public final TextView shortSelfSecurityLabel;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Ten positional parameters, eight of them TextView. bind must pass them in this exact order,
     * because a swap between two TextViews compiles and silently binds the wrong view to a field.
     */
    private DialogShortSelfLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull TextView iKnowTv, @NonNull TextView shortSelfPoolRemain, @NonNull TextView shortSelfPoolRemainLabel, @NonNull TextView shortSelfReference, @NonNull TextView shortSelfReferenceRate, @NonNull TextView shortSelfSecurity, @NonNull TextView shortSelfSecurityLabel, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.iKnowTv = iKnowTv;
        this.shortSelfPoolRemain = shortSelfPoolRemain;
        this.shortSelfPoolRemainLabel = shortSelfPoolRemainLabel;
        this.shortSelfReference = shortSelfReference;
        this.shortSelfReferenceRate = shortSelfReferenceRate;
        this.shortSelfSecurity = shortSelfSecurity;
        this.shortSelfSecurityLabel = shortSelfSecurityLabel;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogShortSelfLayoutBinding bind(@NonNull View rootView) {
        // Nine lookups in a fixed order; id is reassigned before each one. The exception message
        // names the first ID absent from this view's subtree.
        int id = R.id.divider;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.i_know_tv;
            TextView iKnowTv = rootView.findViewById(id);
            if (iKnowTv != null) {
                id = R.id.short_self_pool_remain;
                TextView shortSelfPoolRemain = rootView.findViewById(id);
                if (shortSelfPoolRemain != null) {
                    id = R.id.short_self_pool_remain_label;
                    TextView shortSelfPoolRemainLabel = rootView.findViewById(id);
                    if (shortSelfPoolRemainLabel != null) {
                        id = R.id.short_self_reference;
                        TextView shortSelfReference = rootView.findViewById(id);
                        if (shortSelfReference != null) {
                            id = R.id.short_self_reference_rate;
                            TextView shortSelfReferenceRate = rootView.findViewById(id);
                            if (shortSelfReferenceRate != null) {
                                id = R.id.short_self_security;
                                TextView shortSelfSecurity = rootView.findViewById(id);
                                if (shortSelfSecurity != null) {
                                    id = R.id.short_self_security_label;
                                    TextView shortSelfSecurityLabel = rootView.findViewById(id);
                                    if (shortSelfSecurityLabel != null) {
                                        id = R.id.tv_title;
                                        // The same R.id.tv_title constant is used by other
                                        // bindings. The lookup is scoped to rootView's subtree, so
                                        // the match comes from this layout's tree.
                                        TextView tvTitle = rootView.findViewById(id);
                                        if (tvTitle != null) {
                                            // Reached only after all nine lookups succeed. The
                                            // cast demands a ConstraintLayout root, and any other
                                            // root class throws ClassCastException here.
                                            return new DialogShortSelfLayoutBinding((ConstraintLayout) rootView, divider, iKnowTv, shortSelfPoolRemain, shortSelfPoolRemainLabel, shortSelfReference, shortSelfReferenceRate, shortSelfSecurity, shortSelfSecurityLabel, tvTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if divider and i_know_tv are found but short_self_pool_remain is absent, id
        // still holds R.id.short_self_pool_remain and the message ends with that resource name.
        // The later six IDs are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogShortSelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShortSelfLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root, while false keeps it
        // detached until the check below.
        View root = inflater.inflate(R.layout.dialog_short_self_layout, parent, false);
        // attachToParent true requires a non-null parent, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
