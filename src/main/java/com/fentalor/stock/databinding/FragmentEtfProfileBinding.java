/*
 * Binds a layout with a `NestedScrollView` root that holds two `ViewStub` placeholders. `inflate`
 * builds the tree from `R.layout.fragment_etf_profile`, and `bind` resolves both stubs by id. The
 * holder exposes the stub objects themselves, not any content they may later inflate.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class FragmentEtfProfileBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * 港股 etf
     */
    @NonNull
    public final ViewStub stubHkEtf;

    /**
     * 美股  etf
     */
    @NonNull
    public final ViewStub stubUsEtf;

    private FragmentEtfProfileBinding(@NonNull NestedScrollView rootView, @NonNull ViewStub stubHkEtf, @NonNull ViewStub stubUsEtf) {
        this.rootView = rootView;
        this.stubHkEtf = stubHkEtf;
        this.stubUsEtf = stubUsEtf;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEtfProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEtfProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching; when `attachToParent` is true, `parent` must be
        // non-null for the `addView` call.
        View root = inflater.inflate(R.layout.fragment_etf_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEtfProfileBinding bind(@NonNull View rootView) {
        // Both views are looked up as `ViewStub`s, so `bind` must run before either stub is
        // inflated. An inflated `ViewStub` removes itself from the hierarchy, and its id would no
        // longer find a stub.
        int id;
        missingId:
        {
            id = R.id.stub_hk_etf;
            ViewStub stubHkEtf = rootView.findViewById(R.id.stub_hk_etf);
            if (stubHkEtf != null) {
                id = R.id.stub_us_etf;
                ViewStub stubUsEtf = rootView.findViewById(R.id.stub_us_etf);
                if (stubUsEtf != null) {
                    // The root is cast last; a root that is not a `NestedScrollView` throws
                    // `ClassCastException` even when both stubs were found.
                    return new FragmentEtfProfileBinding((NestedScrollView) rootView, stubHkEtf, stubUsEtf);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
