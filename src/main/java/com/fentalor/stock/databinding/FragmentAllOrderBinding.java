/*
 * Gives typed access to the fragment_all_order layout's root ConstraintLayout and its accountTv,
 * line and viewpager children. inflate creates the layout and passes its root to bind, which looks
 * up the three IDs in order and builds the binding only when all are present.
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
import com.fentalor.stock.views.ScrollViewPager;

public final class FragmentAllOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accountTv;

    /**
     * Held as a plain View, so a view of any class under the ID line satisfies bind.
     */
    @NonNull
    public final View line;

    /**
     * Declared with the app's ScrollViewPager type; a view of another class under viewpager makes
     * bind throw ClassCastException at that assignment.
     */
    @NonNull
    public final ScrollViewPager viewpager;

    private FragmentAllOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountTv, @NonNull View line, @NonNull ScrollViewPager viewpager) {
        this.rootView = rootView;
        this.accountTv = accountTv;
        this.line = line;
        this.viewpager = viewpager;
    }

    /**
     * Checks account_tv, then line, then viewpager; the root is cast to ConstraintLayout only
     * after all three are found.
     */
    @NonNull
    public static FragmentAllOrderBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up, so the exception names the first missing view.
        int id = R.id.account_tv;
        TextView accountTv = rootView.findViewById(R.id.account_tv);
        if (accountTv != null) {
            id = R.id.line;
            View line = rootView.findViewById(R.id.line);
            if (line != null) {
                id = R.id.viewpager;
                ScrollViewPager viewpager = rootView.findViewById(R.id.viewpager);
                if (viewpager != null) {
                    return new FragmentAllOrderBinding((ConstraintLayout) rootView, accountTv, line, viewpager);
                }
            }
        }
        // id holds the ID of the first lookup that returned null, for example "Missing required
        // view with ID: com.fentalor.stock:id/line".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Delegates with no parent and no attachment; the overload taking a parent follows getRoot.
     */
    @NonNull
    public static FragmentAllOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAllOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's root, which is added to parent
        // only when attachToParent is true; a null parent with attachToParent true throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_all_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
