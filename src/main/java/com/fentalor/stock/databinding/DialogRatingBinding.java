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

/**
 * Typed references to the views of dialog_rating. bind resolves all five children or throws, so no
 * field is null once built.
 */
public final class DialogRatingBinding implements ViewBinding {

    @NonNull
    public final ImageView ratingTop;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRatingClose;

    @NonNull
    public final TextView tvRatingConfirm;

    @NonNull
    public final TextView tvRatingFeedback;

    @NonNull
    public final TextView tvRatingTitle;

    private DialogRatingBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.ratingTop = imageView;
        this.tvRatingClose = textView;
        this.tvRatingConfirm = textView2;
        this.tvRatingFeedback = textView3;
        this.tvRatingTitle = textView4;
    }

    @NonNull
    public static DialogRatingBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and id is reassigned before each one. The exception message
        // therefore names the first ID that was not found.
        int id = R.id.rating_top;
        ImageView imageView = rootView.findViewById(id);
        if (imageView != null) {
            id = R.id.tv_rating_close;
            TextView textView = rootView.findViewById(id);
            if (textView != null) {
                id = R.id.tv_rating_confirm;
                TextView textView2 = rootView.findViewById(id);
                if (textView2 != null) {
                    id = R.id.tv_rating_feedback;
                    TextView textView3 = rootView.findViewById(id);
                    if (textView3 != null) {
                        id = R.id.tv_rating_title;
                        TextView textView4 = rootView.findViewById(id);
                        if (textView4 != null) {
                            // The view passed in becomes the root and must be a LinearLayout, or
                            // the cast throws.
                            return new DialogRatingBinding((LinearLayout) rootView, imageView, textView, textView2, textView3, textView4);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the inflated root gets no layout params from a container.
     */
    @NonNull
    public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind always receives the layout root. Any attach happens
        // afterwards, so the same root is bound either way.
        View root = inflater.inflate(R.layout.dialog_rating, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
