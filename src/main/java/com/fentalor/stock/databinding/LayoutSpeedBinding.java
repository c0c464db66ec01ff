package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of R.layout.layout_speed, a merge layout of four playback
 * speeds (n 2x, m 1.5x, c 1x, b 0.5x) added to the given parent.
 */
public final class LayoutSpeedBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView b;
    @NonNull
    public final TextView c;
    @NonNull
    public final TextView m;
    @NonNull
    public final TextView n;

    private LayoutSpeedBinding(@NonNull View rootView, @NonNull TextView b, @NonNull TextView c, @NonNull TextView m, @NonNull TextView n) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.m = m;
        this.n = n;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * A merge layout needs its parent, so the views are always added to it.
     */
    @NonNull
    public static LayoutSpeedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.layout_speed, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutSpeedBinding bind(@NonNull View rootView) {
        int id = R.id.b;
        TextView b = rootView.findViewById(R.id.b);
        if (b != null) {
            id = R.id.c;
            TextView c = rootView.findViewById(R.id.c);
            if (c != null) {
                id = R.id.m;
                TextView m = rootView.findViewById(R.id.m);
                if (m != null) {
                    id = R.id.n;
                    TextView n = rootView.findViewById(R.id.n);
                    if (n != null) {
                        return new LayoutSpeedBinding(rootView, b, c, m, n);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
