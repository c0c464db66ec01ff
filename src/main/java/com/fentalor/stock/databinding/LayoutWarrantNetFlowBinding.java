/*
 * Binds the layout_warrant_net_flow resource, whose content is inflated straight into a
 * caller-supplied parent rather than under a root of its own. inflate adds the inflated views to
 * parent and then runs bind on parent, so the stored root and getRoot are that parent. bind then
 * requires a NetFlowView and six TextViews among its descendants and stops at the first one
 * missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.netflow.NetFlowView;

/**
 * Holds typed references to the views of the layout_warrant_net_flow layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutWarrantNetFlowBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, because the root is whatever view was passed to bind, which
   * after inflate is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NetFlowView netFlowView;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvTimeCenter;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvZero;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutWarrantNetFlowBinding(@NonNull View rootView, @NonNull NetFlowView netFlowView, @NonNull TextView tvMax, @NonNull TextView tvMin, @NonNull TextView tvTimeCenter, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeStart, @NonNull TextView tvZero) {
    this.rootView = rootView;
    this.netFlowView = netFlowView;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvTimeCenter = tvTimeCenter;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.tvZero = tvZero;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantNetFlowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time; this check fails fast with the message parent, since
    // without a parent there is nothing to attach to or to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so its return value is not kept;
    // the new views are reached through parent instead.
    inflater.inflate(R.layout.layout_warrant_net_flow, parent);
    // Because bind searches all of parent, a view with one of these ids that parent already held
    // can be found before the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static LayoutWarrantNetFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.net_flow_view;
      NetFlowView netFlowView = rootView.findViewById(id);
      if (netFlowView == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = rootView.findViewById(id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = rootView.findViewById(id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_time_center;
      TextView tvTimeCenter = rootView.findViewById(id);
      if (tvTimeCenter == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = rootView.findViewById(id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = rootView.findViewById(id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.tv_zero;
      TextView tvZero = rootView.findViewById(id);
      if (tvZero == null) {
        break missingId;
      }

      // The (View) cast changes nothing; unlike the LinearLayout-rooted bindings, any root type is
      // accepted here.
      return new LayoutWarrantNetFlowBinding((View) rootView, netFlowView, tvMax, tvMin, tvTimeCenter, tvTimeEnd, tvTimeStart, tvZero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
