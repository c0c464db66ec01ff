/*
 * Wraps the inflated activity_stock_picker layout and holds direct references to six of its child
 * views, so callers need no repeated lookups. A caller gets an instance from inflate, which
 * inflates the layout and passes its root to bind, or calls bind on a view it already has. bind
 * resolves every view by ID and either returns a binding with every field set or throws. The
 * references are final and are set once in the private constructor.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class ActivityStockPickerBinding implements ViewBinding {
    /**
     * Root passed to bind, kept private and reached only through getRoot; bind casts the view to
     * ConstraintLayout, so any other root class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView introductionImage;

    @NonNull
    public final TextView pickerAction;

    @NonNull
    public final TextView pickerTitle;

    @NonNull
    public final YxSlidingTabLayout slidingLayout;

    @NonNull
    public final ViewPager viewPager;

    private ActivityStockPickerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView backImage, @NonNull ImageView introductionImage,
            @NonNull TextView pickerAction, @NonNull TextView pickerTitle,
            @NonNull YxSlidingTabLayout slidingLayout, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.introductionImage = introductionImage;
        this.pickerAction = pickerAction;
        this.pickerTitle = pickerTitle;
        this.slidingLayout = slidingLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityStockPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStockPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so parent only supplies layout parameters;
        // attaching, when asked for, is done separately with addView. When attachToParent is true,
        // parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_stock_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStockPickerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id and then breaks out of this labeled block on a
        // null result, so id names the first missing view. Example: if iv_back is found but
        // iv_introduction is not, the break leaves id equal to R.id.iv_introduction, and the
        // exception message ends with that resource's name.
        missingId: {
            id = R.id.iv_back;
            ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.iv_introduction;
            ImageView introductionImage = rootView.findViewById(id);
            if (introductionImage == null) {
                break missingId;
            }

            id = R.id.picker_action;
            TextView pickerAction = rootView.findViewById(id);
            if (pickerAction == null) {
                break missingId;
            }

            id = R.id.picker_title;
            TextView pickerTitle = rootView.findViewById(id);
            if (pickerTitle == null) {
                break missingId;
            }

            id = R.id.sliding_layout;
            YxSlidingTabLayout slidingLayout = rootView.findViewById(id);
            if (slidingLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityStockPickerBinding((ConstraintLayout) rootView, backImage,
                    introductionImage, pickerAction, pickerTitle, slidingLayout, viewPager);
        }
        // Reached only through a break. The label and this String share a name, which Java allows
        // because labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
