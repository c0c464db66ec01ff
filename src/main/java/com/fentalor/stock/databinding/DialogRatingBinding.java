/*
 * Gives typed access to the views of the dialog_rating layout: a LinearLayout root, an ImageView
 * and four TextViews. inflate builds the layout and passes its root to bind, which resolves each
 * ID in the root's subtree and throws at the first one not found. A returned instance therefore
 * holds non-null references to all five child views and to the root, which getRoot exposes.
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

    /**
     * Only bind calls this. The four TextView parameters are positional, so the argument order in
     * bind must match this parameter order.
     */
    private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ratingTop, @NonNull TextView tvRatingClose, @NonNull TextView tvRatingConfirm, @NonNull TextView tvRatingFeedback, @NonNull TextView tvRatingTitle) {
        this.rootView = rootView;
        this.ratingTop = ratingTop;
        this.tvRatingClose = tvRatingClose;
        this.tvRatingConfirm = tvRatingConfirm;
        this.tvRatingFeedback = tvRatingFeedback;
        this.tvRatingTitle = tvRatingTitle;
    }

    @NonNull
    public static DialogRatingBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and id is reassigned before each one. The exception message
        // therefore names the first ID that was not found.
        int id = R.id.rating_top;
        ImageView ratingTop = rootView.findViewById(id);
        if (ratingTop != null) {
            id = R.id.tv_rating_close;
            TextView tvRatingClose = rootView.findViewById(id);
            if (tvRatingClose != null) {
                id = R.id.tv_rating_confirm;
                TextView tvRatingConfirm = rootView.findViewById(id);
                if (tvRatingConfirm != null) {
                    id = R.id.tv_rating_feedback;
                    TextView tvRatingFeedback = rootView.findViewById(id);
                    if (tvRatingFeedback != null) {
                        id = R.id.tv_rating_title;
                        TextView tvRatingTitle = rootView.findViewById(id);
                        if (tvRatingTitle != null) {
                            // Reached only when all five lookups returned non-null. The cast
                            // requires the layout root to be a LinearLayout.
                            return new DialogRatingBinding((LinearLayout) rootView, ratingTop, tvRatingClose, tvRatingConfirm, tvRatingFeedback, tvRatingTitle);
                        }
                    }
                }
            }
        }
        // Example: if rating_top and tv_rating_close are found but tv_rating_confirm is not, id
        // still holds R.id.tv_rating_confirm, and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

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
        // parent is passed only so the inflater can create layout params for the root from it;
        // attachment is left to the explicit addView below.
        View root = inflater.inflate(R.layout.dialog_rating, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
