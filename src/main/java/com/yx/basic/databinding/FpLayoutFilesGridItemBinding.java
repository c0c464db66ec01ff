/*
 * Binds the grid cell layout fp_layout_files_grid_item, exposing its check box, file name text and
 * thumbnail image as fields. A cell is created through inflate, or by calling bind on an existing
 * root. Either way bind checks the three ids in turn and throws naming the first absent one. The
 * holder keeps no state beyond these view references and the root.
 */
package com.yx.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yx.basic.R;

public final class FpLayoutFilesGridItemBinding implements ViewBinding {
  /**
   * Root frame returned by getRoot; callers attach this view, not the individual fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatImageView thumbnail;

  private FpLayoutFilesGridItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fileName = fileName;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FpLayoutFilesGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FpLayoutFilesGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done separately by addView when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fp_layout_files_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FpLayoutFilesGridItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // A missing view ends the search at once. Without thumbnail, the checks for checkbox and
    // filename pass, id becomes R.id.thumbnail, and the error reports thumbnail.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.filename;
      AppCompatTextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // Fails with ClassCastException if the given root is not a FrameLayout.
      return new FpLayoutFilesGridItemBinding((FrameLayout) rootView, checkBox, fileName,
          thumbnail);
    }
    // getResourceName turns the numeric id back into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
