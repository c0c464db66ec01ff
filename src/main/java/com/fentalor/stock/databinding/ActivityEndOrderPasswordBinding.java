/*
 * Finds the two text views and the title bar of activity_end_order_password under a LinearLayout
 * root and keeps them for the caller. inflate creates the tree and forwards its root to bind. bind
 * looks up the three ids in order and throws NullPointerException naming the first that is
 * missing, so an instance exists only with all three views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Holds the views of activity_end_order_password, looked up once by id.
 */
public final class ActivityEndOrderPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageSettings;

  @NonNull
  public final TextView languageTip;

  @NonNull
  public final TitleBar titleBar;

  private ActivityEndOrderPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView languageSettings, @NonNull TextView languageTip, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.languageSettings = languageSettings;
    this.languageTip = languageTip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEndOrderPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the result is detached and its root has no LayoutParams from the
    // layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndOrderPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself; attaching is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_end_order_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEndOrderPasswordBinding bind(@NonNull View rootView) {
    int id;
    // language_settings is checked first, so if both it and title_bar are absent the error reports
    // language_settings.
    missingId: {
      id = R.id.language_settings;
      TextView languageSettings = rootView.findViewById(id);
      if (languageSettings == null) {
        break missingId;
      }

      id = R.id.language_tip;
      TextView languageTip = rootView.findViewById(id);
      if (languageTip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityEndOrderPasswordBinding((LinearLayout) rootView, languageSettings, languageTip, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
