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

/**
 * Holds the views of today_order_item, looked up once by id. The fields carry the short names
 * the order rows (OrderHolder) read.
 */
public final class TodayOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout p;

  @NonNull
  public final View b;

  @NonNull
  public final TextView s;

  @NonNull
  public final TextView z;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView F;

  @NonNull
  public final View m;

  @NonNull
  public final TextView C;

  @NonNull
  public final TextView w;

  @NonNull
  public final View A;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView D;

  @NonNull
  public final View n;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView t;

  @NonNull
  public final TextView E;

  @NonNull
  public final TextView B;

  @NonNull
  public final View v;

  @NonNull
  public final TextView u;

  @NonNull
  public final TextView y;

  @NonNull
  public final TextView x;

  private TodayOrderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout p, @NonNull View b, @NonNull TextView s, @NonNull TextView z, @NonNull TextView q, @NonNull TextView F, @NonNull View m, @NonNull TextView C, @NonNull TextView w, @NonNull View A, @NonNull TextView o, @NonNull TextView D, @NonNull View n, @NonNull TextView r, @NonNull TextView t, @NonNull TextView E, @NonNull TextView B, @NonNull View v, @NonNull TextView u, @NonNull TextView y, @NonNull TextView x) {
    this.rootView = rootView;
    this.p = p;
    this.b = b;
    this.s = s;
    this.z = z;
    this.q = q;
    this.F = F;
    this.m = m;
    this.C = C;
    this.w = w;
    this.A = A;
    this.o = o;
    this.D = D;
    this.n = n;
    this.r = r;
    this.t = t;
    this.E = E;
    this.B = B;
    this.v = v;
    this.u = u;
    this.y = y;
    this.x = x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.today_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_layout;
      LinearLayout p = rootView.findViewById(id);
      if (p == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView s = rootView.findViewById(id);
      if (s == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView z = rootView.findViewById(id);
      if (z == null) {
        break missingId;
      }

      id = R.id.detail_tv;
      TextView q = rootView.findViewById(id);
      if (q == null) {
        break missingId;
      }

      id = R.id.direction_tv;
      TextView F = rootView.findViewById(id);
      if (F == null) {
        break missingId;
      }

      id = R.id.dot_view;
      View m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      id = R.id.entrust_price_tv;
      TextView C = rootView.findViewById(id);
      if (C == null) {
        break missingId;
      }

      id = R.id.entrust_qty_tv;
      TextView w = rootView.findViewById(id);
      if (w == null) {
        break missingId;
      }

      id = R.id.flag_view;
      View A = rootView.findViewById(id);
      if (A == null) {
        break missingId;
      }

      id = R.id.modify_tv;
      TextView o = rootView.findViewById(id);
      if (o == null) {
        break missingId;
      }

      id = R.id.order_time_tv;
      TextView D = rootView.findViewById(id);
      if (D == null) {
        break missingId;
      }

      id = R.id.plate_flag_view;
      View n = rootView.findViewById(id);
      if (n == null) {
        break missingId;
      }

      id = R.id.quote_tv;
      TextView r = rootView.findViewById(id);
      if (r == null) {
        break missingId;
      }

      id = R.id.share_tv;
      TextView t = rootView.findViewById(id);
      if (t == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView E = rootView.findViewById(id);
      if (E == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView B = rootView.findViewById(id);
      if (B == null) {
        break missingId;
      }

      id = R.id.top_line;
      View v = rootView.findViewById(id);
      if (v == null) {
        break missingId;
      }

      id = R.id.trade_tv;
      TextView u = rootView.findViewById(id);
      if (u == null) {
        break missingId;
      }

      id = R.id.traded_avg_price_tv;
      TextView y = rootView.findViewById(id);
      if (y == null) {
        break missingId;
      }

      id = R.id.traded_qty_tv;
      TextView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      return new TodayOrderItemBinding((LinearLayout) rootView, p, b, s, z, q, F, m, C, w, A, o, D, n, r, t, E, B, v, u, y, x);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
