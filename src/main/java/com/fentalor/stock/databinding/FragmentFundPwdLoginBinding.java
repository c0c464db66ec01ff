/*
 * Binds the fragment_fund_pwd_login layout and exposes two AuthInputView inputs, a login Button, a
 * help ImageView and two TextViews under a LinearLayout root. Both inflate overloads end in bind,
 * which checks six ids in order and builds the instance only after all are found. Otherwise bind
 * throws a NullPointerException naming the first missing id. The binding keeps no state of its
 * own, so the inputs are read or cleared through the view fields.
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
 * Typed references to the views of the fragment_fund_pwd_login layout.
 */
public final class FragmentFundPwdLoginBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactService;

  @NonNull
  public final AuthInputView fundAccount;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final AuthInputView passwordEt;

  @NonNull
  public final ImageView serviceHelp;

  @NonNull
  public final TextView tvFundCode;

  /**
   * Private, so every instance comes from bind, with views that have already passed their null
   * checks.
   */
  private FragmentFundPwdLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView contactService, @NonNull AuthInputView fundAccount, @NonNull Button loginBtn, @NonNull AuthInputView passwordEt, @NonNull ImageView serviceHelp, @NonNull TextView tvFundCode) {
    this.rootView = rootView;
    this.contactService = contactService;
    this.fundAccount = fundAccount;
    this.loginBtn = loginBtn;
    this.passwordEt = passwordEt;
    this.serviceHelp = serviceHelp;
    this.tvFundCode = tvFundCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent, so no layout params are derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and addView below does the attaching, so attachToParent true with a
    // null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_fund_pwd_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundPwdLoginBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.contact_service;
      TextView contactService = rootView.findViewById(id);
      if (contactService == null) {
        break missingId;
      }

      id = R.id.fund_account;
      AuthInputView fundAccount = rootView.findViewById(id);
      if (fundAccount == null) {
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

      id = R.id.service_help;
      ImageView serviceHelp = rootView.findViewById(id);
      if (serviceHelp == null) {
        break missingId;
      }

      id = R.id.tv_fund_code;
      TextView tvFundCode = rootView.findViewById(id);
      if (tvFundCode == null) {
        break missingId;
      }

      // A root of a type other than LinearLayout throws ClassCastException here, after all six
      // lookups have succeeded.
      return new FragmentFundPwdLoginBinding((LinearLayout) rootView, contactService, fundAccount, loginBtn, passwordEt, serviceHelp, tvFundCode);
    }
    // For example, a layout missing login_btn leaves id at R.id.login_btn, and password_et,
    // service_help and tv_fund_code are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
