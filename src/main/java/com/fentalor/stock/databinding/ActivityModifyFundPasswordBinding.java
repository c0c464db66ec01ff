/*
 * Gives typed access to the views of the activity_modify_fund_password layout: an old password
 * input, two new password inputs, a submit button, a forget-password text and a title bar. inflate
 * creates the view tree and passes it to bind, which looks up six ids in order and throws on the
 * first one that is absent. Once built, each field is fixed and refers to a view under getRoot.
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
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed references to the views of the activity_modify_fund_password layout.
 */
public final class ActivityModifyFundPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPassword;

  /**
   * newPasswordEdit1, newPasswordEdit2 and oldPasswordEdit are all AuthInputView, so only their
   * ids in bind tell them apart; swapped ids in the layout would swap the fields with no error.
   */
  @NonNull
  public final AuthInputView newPasswordEdit1;

  @NonNull
  public final AuthInputView newPasswordEdit2;

  @NonNull
  public final AuthInputView oldPasswordEdit;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TitleBar titleBar;

  private ActivityModifyFundPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView forgetPassword, @NonNull AuthInputView newPasswordEdit1, @NonNull AuthInputView newPasswordEdit2, @NonNull AuthInputView oldPasswordEdit, @NonNull Button submitBtn, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.newPasswordEdit1 = newPasswordEdit1;
    this.newPasswordEdit2 = newPasswordEdit2;
    this.oldPasswordEdit = oldPasswordEdit;
    this.submitBtn = submitBtn;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyFundPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyFundPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_modify_fund_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyFundPasswordBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id, and id always holds the one being checked, so
      // the error path can report it.
      id = R.id.forget_password;
      TextView forgetPassword = rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.new_password_edit1;
      AuthInputView newPasswordEdit1 = rootView.findViewById(id);
      if (newPasswordEdit1 == null) {
        break missingId;
      }

      id = R.id.new_password_edit2;
      AuthInputView newPasswordEdit2 = rootView.findViewById(id);
      if (newPasswordEdit2 == null) {
        break missingId;
      }

      id = R.id.old_password_edit;
      AuthInputView oldPasswordEdit = rootView.findViewById(id);
      if (oldPasswordEdit == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all six
      // views were found.
      return new ActivityModifyFundPasswordBinding((LinearLayout) rootView, forgetPassword, newPasswordEdit1, newPasswordEdit2, oldPasswordEdit, submitBtn, titleBar);
    }
    // Reached only by a break, naming the missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
