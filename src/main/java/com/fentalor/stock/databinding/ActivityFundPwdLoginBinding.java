/*
 * Gives typed access to the views of the activity_fund_pwd_login layout: a fund account input, a
 * password input, a login button, close and help icons, and forget-password and fund-code texts.
 * inflate creates the view tree and passes it to bind, which looks up the seven ids and fails fast
 * on the first one that is absent; after that, each field is set once and never changes. The root
 * view is kept privately and handed out through getRoot.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AuthInputView;

/**
 * Typed references to the views of the activity_fund_pwd_login layout.
 */
public final class ActivityFundPwdLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * fundAccount and passwordEt share the AuthInputView type, so only their ids tell them apart in
   * bind; swapping the ids in the layout would swap these fields without any error.
   */
  @NonNull
  public final AuthInputView fundAccount;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final AuthInputView passwordEt;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvFundCode;

  private ActivityFundPwdLoginBinding(@NonNull LinearLayout rootView, @NonNull AuthInputView fundAccount, @NonNull ImageView ivClose, @NonNull ImageView ivHelp, @NonNull Button loginBtn, @NonNull AuthInputView passwordEt, @NonNull TextView tvForgetPwd, @NonNull TextView tvFundCode) {
    this.rootView = rootView;
    this.fundAccount = fundAccount;
    this.ivClose = ivClose;
    this.ivHelp = ivHelp;
    this.loginBtn = loginBtn;
    this.passwordEt = passwordEt;
    this.tvForgetPwd = tvForgetPwd;
    this.tvFundCode = tvFundCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFundPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFundPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params; attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fund_pwd_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFundPwdLoginBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Ids are tried in the order of the constructor's parameters, and id always holds the one
      // currently being checked.
      id = R.id.fund_account;
      AuthInputView fundAccount = rootView.findViewById(id);
      if (fundAccount == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.password_et;
      AuthInputView passwordEt = rootView.findViewById(id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_fund_code;
      TextView tvFundCode = rootView.findViewById(id);
      if (tvFundCode == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after every id has been found.
      return new ActivityFundPwdLoginBinding((LinearLayout) rootView, fundAccount, ivClose, ivHelp, loginBtn, passwordEt, tvForgetPwd, tvFundCode);
    }
    // Reached only by a break out of the labelled block, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
