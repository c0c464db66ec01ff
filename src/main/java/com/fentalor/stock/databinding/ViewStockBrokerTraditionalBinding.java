/*
 * Wraps the single FixItemLayout of the traditional broker layout. inflate merges that layout into
 * the caller's parent and binds the parent. bind throws a NullPointerException naming
 * broker_layout if it is absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.fixItemLayout.FixItemLayout;

/**
 * Binding for view_stock_broker_traditional. The traditional broker queue. All views are required.
 */
public final class ViewStockBrokerTraditionalBinding implements ViewBinding {
    /**
     * The parent passed to bind, not a view from this layout.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final FixItemLayout brokerLayout;

    private ViewStockBrokerTraditionalBinding(@NonNull ViewGroup rootView, @NonNull FixItemLayout brokerLayout) {
        this.rootView = rootView;
        this.brokerLayout = brokerLayout;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockBrokerTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_broker_traditional, parent);
        // The parent becomes the root, so getRoot returns the caller's own container.
        return bind(parent);
    }

    @NonNull
    public static ViewStockBrokerTraditionalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.broker_layout;
            // A view with this id that is not a FixItemLayout fails the implicit cast with
            // ClassCastException.
            FixItemLayout brokerLayout = rootView.findViewById(id);
            if (brokerLayout == null) {
                break missingId;
            }

            // The cast requires rootView to be a ViewGroup.
            return new ViewStockBrokerTraditionalBinding((ViewGroup) rootView, brokerLayout);
        }
        // Only one id is checked, so a failure here names broker_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
