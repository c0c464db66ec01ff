/*
 * Adapts a Kotlin Function1 callback that resubscribes quotes through UserUtil for the stored
 * context, which must be an RxAppCompatActivity because invoke casts it to both Activity and that
 * type; it returns null.
 */
package com.fentalor.stock.module.option;

import android.app.Activity;
import android.content.Context;

import com.fentalor.stock.utils.UserUtil;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import kotlin.jvm.functions.Function1;

public final class PermissionResultCallback implements Function1 {

  private final Context context;

  public PermissionResultCallback(Context context) {
    this.context = context;
  }

  @Override
  public final Object invoke(Object it) {
    UserUtil.subscribeQuote((Activity) this.context, true, ((RxAppCompatActivity) this.context).bindToLifecycle(), null);
    return null;
  }
}
