/*
 * Inflates or wraps the fragment_trend_signal layout and binds the RecyclerView inside it. Either
 * inflate overload hands the new root to bind, which returns the binding or throws for the absent
 * view.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the fragment_trend_signal layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentTrendSignalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTrendSignalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrendSignalBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the layout is inflated on its own, without a container's layout
    // params and without being attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrendSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only provides layout params here
    // and addView below does the attaching. Passing true for attachToParent with a null parent is
    // not supported.
    View root = inflater.inflate(R.layout.fragment_trend_signal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrendSignalBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById, so when the break leaves this block it still names the
    // view that was not found, recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Binding succeeds only when the given root is a LinearLayout; otherwise this cast throws.
      return new FragmentTrendSignalBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
