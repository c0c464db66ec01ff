/*
 * Reuses the password login screen in a restricted form. Once the parent has set up its views, the
 * right title action is cleared and the left title view goes back.
 */
package com.fentalor.stock.module.user;

import android.view.View;

import com.fentalor.stock.utils.ViewExtensions;
import com.yx.basic.util.CollectionUtils;

public class JustPwdLoginActivity extends PwdLoginActivity {

  private void onBackClick(View v) {
    this.onBackPressed();
  }

  @Override
  protected void initLoginViews() {
    super.initLoginViews();
    titleBar.getRightView().setText("");
    titleBar.setRightViewOnClickListener(null);
    titleBar.getLeftView().setOnClickListener(this::onBackClick);
    // The area code picker is disabled only when an area code is already present.
    if (CollectionUtils.isNotEmpty(phoneInput.getAreaCode())) {
      phoneInput.getAreaCodeContainer().setOnClickListener(null);
    }
    // The phone field becomes read-only and loses its clear control only when a number is already
    // filled in.
    if (CollectionUtils.isNotEmpty(phoneInput.getInputString())) {
      ViewExtensions.setEditable(phoneInput.getEditText(), false);
      phoneInput.getClearView().setVisibility(View.GONE);
    }
  }
}
