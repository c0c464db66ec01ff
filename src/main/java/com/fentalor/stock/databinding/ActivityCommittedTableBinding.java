/*
 * Wraps the inflated activity_committed_table layout and gives direct references to its root
 * LinearLayout and ten child views. Both inflate overloads create the hierarchy and pass it to
 * bind. bind looks up each child by resource ID and builds the instance only when all ten are
 * found. Each reference is final and set once in the private constructor, so the same views stay
 * in place for the life of the object.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVScrolllView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityCommittedTableBinding implements ViewBinding {
  /**
   * Holds the exact view given to bind, cast to LinearLayout. getRoot returns this view, which is
   * what the caller adds to or sets as its content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final StateLayout layoutState;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView nowTv;

  @NonNull
  public final LinearLayout recyclerViewTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView rocTv;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LandTitleContainer titleContainer;

  private ActivityCommittedTableBinding(@NonNull LinearLayout rootView,
      @NonNull HVScrolllView hvsTitleScrollview, @NonNull StateLayout layoutState,
      @NonNull RecyclerView mRecyclerView, @NonNull TextView nameTv, @NonNull TextView nowTv,
      @NonNull LinearLayout recyclerViewTitle, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView rocTv, @NonNull TitleBar titleBar,
      @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.layoutState = layoutState;
    this.mRecyclerView = mRecyclerView;
    this.nameTv = nameTv;
    this.nowTv = nowTv;
    this.recyclerViewTitle = recyclerViewTitle;
    this.refreshLayout = refreshLayout;
    this.rocTv = rocTv;
    this.titleBar = titleBar;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommittedTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommittedTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. With attachToRoot false the
    // inflater returns the inflated root itself rather than the parent, which bind needs. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_committed_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommittedTableBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. The first null breaks out of this block
    // past the constructor call, leaving id on the missing view. Lookups run in a fixed order, so
    // only the first of several missing views is reported.
    missingId: {
      id = R.id.hvs_title_scrollview;
      // findViewById searches rootView and all its descendants. Assigning to a declared type is an
      // unchecked cast, so a view of another class with this ID throws ClassCastException here,
      // not a NullPointerException.
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.layout_state;
      StateLayout layoutState = rootView.findViewById(id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.now_tv;
      TextView nowTv = rootView.findViewById(id);
      if (nowTv == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      LinearLayout recyclerViewTitle = rootView.findViewById(id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.roc_tv;
      TextView rocTv = rootView.findViewById(id);
      if (rocTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // This is reached only after all ten lookups returned non-null. The cast fails with
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityCommittedTableBinding((LinearLayout) rootView, hvsTitleScrollview,
          layoutState, mRecyclerView, nameTv, nowTv, recyclerViewTitle, refreshLayout, rocTv,
          titleBar, titleContainer);
    }
    // getResourceName turns the int ID into "package:type/entry" form. For example, if no view has
    // hvs_title_scrollview, the message ends in "id/hvs_title_scrollview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
