/*
 * Binds snapshot_stock_detail, a LinearLayout holding the two ViewStubs viewStubUser and
 * viewStubNoUser. bind finds both by id and fails with a NullPointerException naming the first one
 * absent. inflate builds the layout and routes through bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for snapshot_stock_detail. The footer of a shared stock snapshot: the user (avatar, nickname) or a guest, with the QR code. All views are required.
 */
public final class SnapshotStockDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * These fields hold the stub objects themselves, not the views they inflate to.
     * ViewStub.inflate removes a stub from its parent, so calling bind again on the same root
     * after an inflate can fail on that id.
     */
    @NonNull
    public final ViewStub viewStubUser;

    @NonNull
    public final ViewStub viewStubNoUser;

    private SnapshotStockDetailBinding(@NonNull LinearLayout rootView, @NonNull ViewStub viewStubUser, @NonNull ViewStub viewStubNoUser) {
        this.rootView = rootView;
        this.viewStubUser = viewStubUser;
        this.viewStubNoUser = viewStubNoUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnapshotStockDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnapshotStockDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.snapshot_stock_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // With the one-argument inflate the parent is null. No layout params are then taken from a
        // parent and nothing is attached.
        return bind(root);
    }

    @NonNull
    public static SnapshotStockDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // view_stub_user is checked first, so it is the one named when both stubs are missing.
            id = R.id.view_stub_user;
            ViewStub viewStubUser = rootView.findViewById(id);
            if (viewStubUser == null) {
                break missingId;
            }

            id = R.id.view_stub_no_user;
            ViewStub viewStubNoUser = rootView.findViewById(id);
            if (viewStubNoUser == null) {
                break missingId;
            }

            return new SnapshotStockDetailBinding((LinearLayout) rootView, viewStubUser, viewStubNoUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
