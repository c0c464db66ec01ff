/*
 * Binds the activity_more layout, which holds three recycler views, for account, fund and trade
 * lists, plus a title bar. inflate creates the view tree and delegates to bind, which resolves the
 * four ids and builds the instance only when all are found. Callers then set an adapter on each
 * list through the fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Holds the views of activity_more, looked up once by id.
 */
public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * listAccount, listFund and listTrade share the RecyclerView type, so only their ids tell them
   * apart; swapped ids in the layout would swap these fields without error.
   */
  @NonNull
  public final RecyclerView listAccount;

  @NonNull
  public final RecyclerView listFund;

  @NonNull
  public final RecyclerView listTrade;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listAccount, @NonNull RecyclerView listFund, @NonNull RecyclerView listTrade, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.listAccount = listAccount;
    this.listFund = listFund;
    this.listTrade = listTrade;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches, and needs a non-null parent
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id set to the missing view, skipping the
    // return.
    missingId: {
      id = R.id.list_account;
      RecyclerView listAccount = rootView.findViewById(id);
      if (listAccount == null) {
        break missingId;
      }

      id = R.id.list_fund;
      RecyclerView listFund = rootView.findViewById(id);
      if (listFund == null) {
        break missingId;
      }

      id = R.id.list_trade;
      RecyclerView listTrade = rootView.findViewById(id);
      if (listTrade == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityMoreBinding((LinearLayout) rootView, listAccount, listFund, listTrade, titleBar);
    }
    // Uses the resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
