/*
 * Gives the fragment_stock_quote_grey layout one object whose fields point at fourteen of its
 * views plus the root. Both inflate overloads end in bind, which finds each id in a fixed order
 * through findViewById. The first id not found ends the lookups with a NullPointerException naming
 * that id. Because of this, a binding only exists once every listed view has been found. Fields
 * are final, and each refers to the same view objects as the inflated tree, so no copy is made.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for fragment_stock_quote_grey. Grey market switch above the quote page it hosts. All views are required.
 */
public final class FragmentStockQuoteGreyBinding implements ViewBinding {
    /**
     * Root of the inflated tree, cast to LinearLayout in bind and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutGrey;

    @NonNull
    public final LinearLayout viewHuili;

    @NonNull
    public final TextView huiliTitleTv;

    @NonNull
    public final LinearLayout huiliGroup;

    @NonNull
    public final TextView huiliPriceTv;

    @NonNull
    public final TextView huiliChangeTv;

    @NonNull
    public final TextView huiliNotSupportTv;

    @NonNull
    public final LinearLayout viewFutu;

    @NonNull
    public final TextView futuTitleTv;

    @NonNull
    public final LinearLayout futuGroup;

    @NonNull
    public final TextView futuPriceTv;

    @NonNull
    public final TextView futuChangeTv;

    @NonNull
    public final TextView futuNotSupportTv;

    /**
     * bind checks only that a FrameLayout with this id exists; none of its children are looked up
     * or held here.
     */
    @NonNull
    public final FrameLayout container;

    private FragmentStockQuoteGreyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutGrey, @NonNull LinearLayout viewHuili, @NonNull TextView huiliTitleTv, @NonNull LinearLayout huiliGroup, @NonNull TextView huiliPriceTv, @NonNull TextView huiliChangeTv, @NonNull TextView huiliNotSupportTv, @NonNull LinearLayout viewFutu, @NonNull TextView futuTitleTv, @NonNull LinearLayout futuGroup, @NonNull TextView futuPriceTv, @NonNull TextView futuChangeTv, @NonNull TextView futuNotSupportTv, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.layoutGrey = layoutGrey;
        this.viewHuili = viewHuili;
        this.huiliTitleTv = huiliTitleTv;
        this.huiliGroup = huiliGroup;
        this.huiliPriceTv = huiliPriceTv;
        this.huiliChangeTv = huiliChangeTv;
        this.huiliNotSupportTv = huiliNotSupportTv;
        this.viewFutu = viewFutu;
        this.futuTitleTv = futuTitleTv;
        this.futuGroup = futuGroup;
        this.futuPriceTv = futuPriceTv;
        this.futuChangeTv = futuChangeTv;
        this.futuNotSupportTv = futuNotSupportTv;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStockQuoteGreyBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the XML root's layout params are not applied and the view is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStockQuoteGreyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching, so the returned view is the layout
        // root; parent, when given, still supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_stock_quote_grey, parent, false);
        // Passing true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStockQuoteGreyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the id that failed.
        missingId: {
            id = R.id.layout_grey;
            // findViewById searches the root and all its descendants, so a view can sit at any
            // depth. If an id appears twice, the first match is taken. A view with the right id
            // but a different class throws ClassCastException at the assignment rather than the
            // missing-view error.
            LinearLayout layoutGrey = rootView.findViewById(id);
            if (layoutGrey == null) {
                break missingId;
            }

            id = R.id.view_huili;
            LinearLayout viewHuili = rootView.findViewById(id);
            if (viewHuili == null) {
                break missingId;
            }

            id = R.id.huili_title_tv;
            TextView huiliTitleTv = rootView.findViewById(id);
            if (huiliTitleTv == null) {
                break missingId;
            }

            id = R.id.huili_group;
            LinearLayout huiliGroup = rootView.findViewById(id);
            if (huiliGroup == null) {
                break missingId;
            }

            id = R.id.huili_price_tv;
            TextView huiliPriceTv = rootView.findViewById(id);
            if (huiliPriceTv == null) {
                break missingId;
            }

            id = R.id.huili_change_tv;
            TextView huiliChangeTv = rootView.findViewById(id);
            if (huiliChangeTv == null) {
                break missingId;
            }

            id = R.id.huili_not_support_tv;
            TextView huiliNotSupportTv = rootView.findViewById(id);
            if (huiliNotSupportTv == null) {
                break missingId;
            }

            // Lookups continue in layout order. For example, if every view up to
            // huili_not_support_tv is found but view_futu is not, the error names view_futu, and
            // the later ids are never checked.
            id = R.id.view_futu;
            LinearLayout viewFutu = rootView.findViewById(id);
            if (viewFutu == null) {
                break missingId;
            }

            id = R.id.futu_title_tv;
            TextView futuTitleTv = rootView.findViewById(id);
            if (futuTitleTv == null) {
                break missingId;
            }

            id = R.id.futu_group;
            LinearLayout futuGroup = rootView.findViewById(id);
            if (futuGroup == null) {
                break missingId;
            }

            id = R.id.futu_price_tv;
            TextView futuPriceTv = rootView.findViewById(id);
            if (futuPriceTv == null) {
                break missingId;
            }

            id = R.id.futu_change_tv;
            TextView futuChangeTv = rootView.findViewById(id);
            if (futuChangeTv == null) {
                break missingId;
            }

            id = R.id.futu_not_support_tv;
            TextView futuNotSupportTv = rootView.findViewById(id);
            if (futuNotSupportTv == null) {
                break missingId;
            }

            // The last required id; reaching the constructor below means all fourteen lookups
            // succeeded.
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentStockQuoteGreyBinding((LinearLayout) rootView, layoutGrey, viewHuili, huiliTitleTv, huiliGroup, huiliPriceTv, huiliChangeTv, huiliNotSupportTv, viewFutu, futuTitleTv, futuGroup, futuPriceTv, futuChangeTv, futuNotSupportTv, container);
        }
        // getResourceName gives the package:type/name form of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
