/*
 * Gives typed access to six required child views of the activity_trade_pwd_email layout: an
 * AuthInputView, a button, three text views and a TitleBar. inflate turns the layout into a view
 * tree and passes its root to bind. bind checks each id in turn and either builds the binding or
 * throws, naming the first missing view. The root must be a LinearLayout.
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

public final class ActivityTradePwdEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthInputView captchaEt;

  @NonNull
  public final TextView emailNoUse;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView resendSmsTv;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityTradePwdEmailBinding(@NonNull LinearLayout rootView,
      @NonNull AuthInputView captchaEt, @NonNull TextView emailNoUse, @NonNull TextView emailTv,
      @NonNull Button nextBtn, @NonNull TextView resendSmsTv, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.captchaEt = captchaEt;
    this.emailNoUse = emailNoUse;
    this.emailTv = emailTv;
    this.nextBtn = nextBtn;
    this.resendSmsTv = resendSmsTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTradePwdEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradePwdEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only on request, so parent may be null only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_trade_pwd_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTradePwdEmailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // Lookup order decides which id is reported when several are missing. For example, a layout
    // without both email_tv and title_bar reports email_tv, which is checked first.
    missingId: {
      id = R.id.captcha_et;
      AuthInputView captchaEt = rootView.findViewById(id);
      if (captchaEt == null) {
        break missingId;
      }

      id = R.id.email_no_use;
      TextView emailNoUse = rootView.findViewById(id);
      if (emailNoUse == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = rootView.findViewById(id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.resend_sms_tv;
      TextView resendSmsTv = rootView.findViewById(id);
      if (resendSmsTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all six
      // views were found.
      return new ActivityTradePwdEmailBinding((LinearLayout) rootView, captchaEt, emailNoUse,
          emailTv, nextBtn, resendSmsTv, titleBar);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
