/*
 * Holds typed references for one row of the file list layout fp_layout_files_list_item: check box,
 * file name, file size and thumbnail. inflate builds the row and delegates to bind, which looks
 * the four children up by id in a fixed order and throws at the first that is missing, naming it.
 * The constructor is private and reached only after those checks, so each public field is non-null
 * for the life of the holder. Unlike the grid cell, this row carries a separate size text and a
 * RelativeLayout root.
 */
package com.yx.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yx.basic.R;

public final class FpLayoutFilesListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final AppCompatImageView thumbnail;

  /**
   * Stores the views as found; no further checks happen here.
   */
  private FpLayoutFilesListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatTextView fileSize, @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FpLayoutFilesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FpLayoutFilesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the branch below attaches instead. It throws
    // if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fp_layout_files_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FpLayoutFilesListItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // With filesize absent, checkbox and filename resolve, and id is then set to R.id.filesize.
    // That lookup returns null and the error names filesize; thumbnail is never searched.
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

      id = R.id.filesize;
      AppCompatTextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new FpLayoutFilesListItemBinding((RelativeLayout) rootView, checkBox, fileName,
          fileSize, thumbnail);
    }
    // The NullPointerException carries the resolved name of whichever id was last assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
