/*
 * Wraps an inflated activity_about tree. inflate creates the views and hands the root to bind,
 * which finds all eleven child views by id and keeps them in final fields. bind either returns a
 * complete binding or throws; it never returns a partial one. The root must be a LinearLayout,
 * since bind casts it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed references to the views of the activity_about layout.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appLink;

  @NonNull
  public final TextView disclaimerTv;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvOrgDesc;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRegisterAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * The only Button; the other ten fields are TextViews or the TitleBar.
   */
  @NonNull
  public final Button versionBtn;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView appLink, @NonNull TextView disclaimerTv, @NonNull TitleBar titleBar, @NonNull TextView tvAbout, @NonNull TextView tvCopyright, @NonNull TextView tvIntroduction, @NonNull TextView tvOrgDesc, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRegisterAgreement, @NonNull TextView tvVersion, @NonNull Button versionBtn) {
    this.rootView = rootView;
    this.appLink = appLink;
    this.disclaimerTv = disclaimerTv;
    this.titleBar = titleBar;
    this.tvAbout = tvAbout;
    this.tvCopyright = tvCopyright;
    this.tvIntroduction = tvIntroduction;
    this.tvOrgDesc = tvOrgDesc;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegisterAgreement = tvRegisterAgreement;
    this.tvVersion = tvVersion;
    this.versionBtn = versionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the returned root is the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // Passing true here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // A break jumps past the return to the code after the block, with id still holding the id that
    // was not found.
    missingId: {
      id = R.id.app_link;
      // findViewById searches the whole subtree, so a view with this id nested at any depth is
      // accepted.
      TextView appLink = rootView.findViewById(id);
      if (appLink == null) {
        break missingId;
      }

      id = R.id.disclaimer_tv;
      TextView disclaimerTv = rootView.findViewById(id);
      if (disclaimerTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_org_desc;
      TextView tvOrgDesc = rootView.findViewById(id);
      if (tvOrgDesc == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_register_agreement;
      TextView tvRegisterAgreement = rootView.findViewById(id);
      if (tvRegisterAgreement == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.version_btn;
      Button versionBtn = rootView.findViewById(id);
      if (versionBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, appLink, disclaimerTv, titleBar, tvAbout, tvCopyright, tvIntroduction, tvOrgDesc, tvPrivacyPolicy, tvRegisterAgreement, tvVersion, versionBtn);
    }
    // getResourceName gives the full "package:type/entry" name, which makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
