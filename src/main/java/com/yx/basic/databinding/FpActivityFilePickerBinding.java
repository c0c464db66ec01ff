/*
 * Gives the file picker screen typed access to its empty-state frame, file list and toolbar, taken
 * from the fp_activity_file_picker layout. The inflate overloads create the tree and pass its root
 * to bind. bind confirms each of the three children exists, in order, and only then builds the
 * holder, so callers can use the fields without null checks.
 */
package com.yx.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yx.basic.R;
import com.yx.basic.filepicker.ui.view.FilesListToolbar;

public final class FpActivityFilePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FilesListToolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private FpActivityFilePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull RecyclerView recyclerView,
      @NonNull FilesListToolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FpActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FpActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is acted on below, not by the inflater, so a true flag with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.fp_activity_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FpActivityFilePickerBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id still set to that view's id. For example, a layout
    // lacking recycler_view reports recycler_view and never looks up toolbar.
    missingId: {
      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FilesListToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of a different class throws ClassCastException.
      return new FpActivityFilePickerBinding((RelativeLayout) rootView, emptyView, recyclerView,
          toolbar);
    }
    // Only a break reaches here, because the block's normal path always returns first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
