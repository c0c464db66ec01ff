/*
 * Holds typed references to two ImageViews, a FrameLayout and a title TextView of a
 * ConstraintLayout-rooted dialog layout. Either inflate method produces the view tree and hands
 * its root to bind. bind then finds each id in a fixed order and returns the holder, or throws a
 * NullPointerException naming the first id it could not find. The stored references are final, so
 * the holder always points at the tree it was bound with.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class DialogCommonHoldListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivClose;

  /**
   * Bound as a FrameLayout; the layout must declare layout_hold as that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout layoutHold;

  @NonNull
  public final TextView tvTitle;

  private DialogCommonHoldListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAccount, @NonNull ImageView ivClose, @NonNull FrameLayout layoutHold,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAccount = ivAccount;
    this.ivClose = ivClose;
    this.layoutHold = layoutHold;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonHoldListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching so that bind receives the layout root rather than parent. If
   * attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static DialogCommonHoldListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_hold_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonHoldListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the missing view can be named in the exception.
    int id;
    // Order is iv_account, iv_close, layout_hold, tv_title. For example, if iv_close and tv_title
    // are both absent, the break happens at iv_close and only iv_close is named.
    missingId: {
      id = R.id.iv_account;
      ImageView ivAccount = rootView.findViewById(id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_hold;
      FrameLayout layoutHold = rootView.findViewById(id);
      if (layoutHold == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another class throws ClassCastException
      // even after every child was found.
      return new DialogCommonHoldListBinding((ConstraintLayout) rootView, ivAccount, ivClose,
          layoutHold, tvTitle);
    }
    // getResourceName turns the failing id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
