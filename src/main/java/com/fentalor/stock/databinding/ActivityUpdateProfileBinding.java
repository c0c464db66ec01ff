/*
 * Gives typed access to the profile-editing layout: an EditText, a TitleBar and a TextView, plus
 * the root LinearLayout. inflate inflates the layout and passes its root to bind. bind returns an
 * instance only when all three ids are found, and otherwise throws a NullPointerException naming
 * the first one missing. The fields are final and set once.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed references to the views of the activity_update_profile layout.
 */
public final class ActivityUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etProfile;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvInputNum;

  /**
   * Private, so every instance comes from bind after its three lookups succeed.
   */
  private ActivityUpdateProfileBinding(@NonNull LinearLayout rootView, @NonNull EditText etProfile, @NonNull TitleBar titleBar, @NonNull TextView tvInputNum) {
    this.rootView = rootView;
    this.etProfile = etProfile;
    this.titleBar = titleBar;
    this.tvInputNum = tvInputNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout root. When attachToParent is true, parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateProfileBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // Ids are tried alphabetically: et_profile, title_bar, tv_input_num.
    missingId: {
      id = R.id.et_profile;
      EditText etProfile = rootView.findViewById(id);
      if (etProfile == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_input_num;
      TextView tvInputNum = rootView.findViewById(id);
      if (tvInputNum == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityUpdateProfileBinding((LinearLayout) rootView, etProfile, titleBar, tvInputNum);
    }
    // For example, a tree without tv_input_num produces a message ending in tv_input_num's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
