/*
 * Gives typed access to the views of the dialog_questionnaire_tip layout: its FrameLayout root, a
 * divider and three TextViews. Both inflate overloads build the layout and pass the new root to
 * bind, while callers that already hold a view tree call bind directly. bind searches the tree
 * once per ID and either returns an instance with every field set or throws, so callers can use
 * the fields without null checks.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class DialogQuestionnaireTipBinding implements ViewBinding {

    @NonNull
    public final View divider;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvGo;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private, so bind is the only way to get an instance. Arguments are matched by position, and
     * three of them share the TextView type, so a swapped order still compiles.
     */
    private DialogQuestionnaireTipBinding(@NonNull FrameLayout rootView, @NonNull View divider, @NonNull TextView tvBack, @NonNull TextView tvGo, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.divider = divider;
        this.tvBack = tvBack;
        this.tvGo = tvGo;
        this.tvMessage = tvMessage;
    }

    @NonNull
    public static DialogQuestionnaireTipBinding bind(@NonNull View rootView) {
        // id is set to each ID just before its lookup, so when a lookup fails the exception below
        // names the first missing view.
        int id = R.id.divider;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.tv_back;
            TextView tvBack = rootView.findViewById(id);
            if (tvBack != null) {
                id = R.id.tv_go;
                TextView tvGo = rootView.findViewById(id);
                if (tvGo != null) {
                    id = R.id.tv_message;
                    TextView tvMessage = rootView.findViewById(id);
                    if (tvMessage != null) {
                        // The root is cast to FrameLayout only after all four lookups succeed, so
                        // a root of another class throws ClassCastException here.
                        return new DialogQuestionnaireTipBinding((FrameLayout) rootView, divider, tvBack, tvGo, tvMessage);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogQuestionnaireTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attach, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogQuestionnaireTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the new root;
        // attachment is left to the explicit check below.
        View root = inflater.inflate(R.layout.dialog_questionnaire_tip, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
