/*
 * Binds activity_end_order to its list, refresh and state layouts, title bar and four text views.
 * inflate builds the tree and passes the root to bind, which tries each of the eight ids in turn.
 * Once all are present, bind creates the object through the private constructor. getRoot returns
 * the LinearLayout that was bound, for use as the activity's content view or for adding to a
 * container.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of activity_end_order, looked up once by id.
 */
public final class ActivityEndOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this one's layout id is mRecyclerView itself, not a snake_case form.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TitleBar tbTitle;

  @NonNull
  public final TextView tvLookOrder;

  @NonNull
  public final TextView tvSettleAccount;

  @NonNull
  public final TextView tvSettleDate;

  @NonNull
  public final TextView tvSettleDeadline;

  /**
   * Only bind calls this, after each of its eight arguments was found non-null.
   */
  private ActivityEndOrderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull TitleBar tbTitle, @NonNull TextView tvLookOrder, @NonNull TextView tvSettleAccount, @NonNull TextView tvSettleDate, @NonNull TextView tvSettleDeadline) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.tbTitle = tbTitle;
    this.tvLookOrder = tvLookOrder;
    this.tvSettleAccount = tvSettleAccount;
    this.tvSettleDate = tvSettleDate;
    this.tvSettleDeadline = tvSettleDeadline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEndOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to turn the root's layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the return value is the layout root and not parent. A
    // caller asking to attach must pass a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_end_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEndOrderBinding bind(@NonNull View rootView) {
    int id;
    // The break path leaves id at the failing lookup, so the exception names the first missing
    // view: with tb_title absent, the message names tb_title and the four text views after it are
    // not searched.
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tb_title;
      TitleBar tbTitle = rootView.findViewById(id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.tv_look_order;
      TextView tvLookOrder = rootView.findViewById(id);
      if (tvLookOrder == null) {
        break missingId;
      }

      id = R.id.tv_settle_account;
      TextView tvSettleAccount = rootView.findViewById(id);
      if (tvSettleAccount == null) {
        break missingId;
      }

      id = R.id.tv_settle_date;
      TextView tvSettleDate = rootView.findViewById(id);
      if (tvSettleDate == null) {
        break missingId;
      }

      id = R.id.tv_settle_deadline;
      TextView tvSettleDeadline = rootView.findViewById(id);
      if (tvSettleDeadline == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's top view is not a LinearLayout.
      return new ActivityEndOrderBinding((LinearLayout) rootView, mRecyclerView, refreshLayout, stateLayout, tbTitle, tvLookOrder, tvSettleAccount, tvSettleDate, tvSettleDeadline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
