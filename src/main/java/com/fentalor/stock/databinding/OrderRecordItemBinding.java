/*
 * Binds the order_record_item layout: a LinearLayout root and eleven descendants. These are
 * LinearLayouts, TextViews, a plain View and an AutoSizeAppCompatTextView from the app's own views
 * package. Inflation always goes through bind, which checks each id in field order and either
 * constructs the binding or throws, naming the first missing id. No state exists beyond the final
 * references.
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
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class OrderRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the descendant bind found under the id of matching name, and it is
   * never null in a constructed instance.
   */
  @NonNull
  public final TextView layoutDetail;

  @NonNull
  public final TextView layoutEdit;

  @NonNull
  public final LinearLayout layoutOp;

  @NonNull
  public final TextView layoutRevoke;

  @NonNull
  public final AutoSizeAppCompatTextView layoutShare;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final LinearLayout mDetailLayout;

  @NonNull
  public final LinearLayout mEditLayout;

  @NonNull
  public final LinearLayout mRevokeLayout;

  @NonNull
  public final LinearLayout mShareLayout;

  @NonNull
  public final TextView tvDate;

  /**
   * Private; bind is its only caller and has already checked every argument.
   */
  private OrderRecordItemBinding(@NonNull LinearLayout rootView, @NonNull TextView layoutDetail,
      @NonNull TextView layoutEdit, @NonNull LinearLayout layoutOp, @NonNull TextView layoutRevoke,
      @NonNull AutoSizeAppCompatTextView layoutShare, @NonNull View lineBottom,
      @NonNull LinearLayout mDetailLayout, @NonNull LinearLayout mEditLayout,
      @NonNull LinearLayout mRevokeLayout, @NonNull LinearLayout mShareLayout,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.layoutDetail = layoutDetail;
    this.layoutEdit = layoutEdit;
    this.layoutOp = layoutOp;
    this.layoutRevoke = layoutRevoke;
    this.layoutShare = layoutShare;
    this.lineBottom = lineBottom;
    this.mDetailLayout = mDetailLayout;
    this.mEditLayout = mEditLayout;
    this.mRevokeLayout = mRevokeLayout;
    this.mShareLayout = mShareLayout;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. The root is added
    // afterwards when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.order_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRecordItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_detail;
      TextView layoutDetail = rootView.findViewById(id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      TextView layoutEdit = rootView.findViewById(id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_op;
      LinearLayout layoutOp = rootView.findViewById(id);
      if (layoutOp == null) {
        break missingId;
      }

      id = R.id.layout_revoke;
      TextView layoutRevoke = rootView.findViewById(id);
      if (layoutRevoke == null) {
        break missingId;
      }

      id = R.id.layout_share;
      // The generic findViewById result is cast to AutoSizeAppCompatTextView on assignment. A view
      // of another class under layout_share therefore throws ClassCastException here instead of
      // breaking out.
      AutoSizeAppCompatTextView layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.mDetailLayout;
      LinearLayout mDetailLayout = rootView.findViewById(id);
      if (mDetailLayout == null) {
        break missingId;
      }

      id = R.id.mEditLayout;
      LinearLayout mEditLayout = rootView.findViewById(id);
      if (mEditLayout == null) {
        break missingId;
      }

      id = R.id.mRevokeLayout;
      LinearLayout mRevokeLayout = rootView.findViewById(id);
      if (mRevokeLayout == null) {
        break missingId;
      }

      id = R.id.mShareLayout;
      LinearLayout mShareLayout = rootView.findViewById(id);
      if (mShareLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new OrderRecordItemBinding((LinearLayout) rootView, layoutDetail, layoutEdit, layoutOp,
          layoutRevoke, layoutShare, lineBottom, mDetailLayout, mEditLayout, mRevokeLayout,
          mShareLayout, tvDate);
    }
    // For instance, if only tv_date is absent, the first ten lookups pass, id holds tv_date's id,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
