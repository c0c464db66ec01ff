/*
 * Binds the six TextViews of item_warrant_flow, a layout inflated into a caller's ViewGroup rather
 * than returned as a standalone root. inflate checks the parent, attaches the layout's views to it
 * and runs bind on that parent, so the binding's root is the caller's container.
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

/**
 * Holds typed references to the views of the item_warrant_flow layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemWarrantFlowBinding implements ViewBinding {
  /**
   * Whatever view bind was given; after inflate this is the parent passed in, so getRoot returns
   * the caller's container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView netFlowEntry;

  @NonNull
  public final TextView tvFlowTitle;

  @NonNull
  public final TextView tvLong;

  @NonNull
  public final TextView tvLongTitle;

  @NonNull
  public final TextView tvShort;

  @NonNull
  public final TextView tvShortTitle;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemWarrantFlowBinding(@NonNull View rootView, @NonNull TextView netFlowEntry, @NonNull TextView tvFlowTitle, @NonNull TextView tvLong, @NonNull TextView tvLongTitle, @NonNull TextView tvShort, @NonNull TextView tvShortTitle) {
    this.rootView = rootView;
    this.netFlowEntry = netFlowEntry;
    this.tvFlowTitle = tvFlowTitle;
    this.tvLong = tvLong;
    this.tvLongTitle = tvLongTitle;
    this.tvShort = tvShort;
    this.tvShortTitle = tvShortTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWarrantFlowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A runtime check, because @NonNull is only an annotation; a null parent stops here with the
    // message "parent" instead of failing later inside the inflater or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as root attaches the inflated views to it, which is why bind can search
    // parent afterwards.
    inflater.inflate(R.layout.item_warrant_flow, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemWarrantFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.net_flow_entry;
      TextView netFlowEntry = rootView.findViewById(id);
      if (netFlowEntry == null) {
        break missingId;
      }

      id = R.id.tv_flow_title;
      TextView tvFlowTitle = rootView.findViewById(id);
      if (tvFlowTitle == null) {
        break missingId;
      }

      id = R.id.tv_long;
      TextView tvLong = rootView.findViewById(id);
      if (tvLong == null) {
        break missingId;
      }

      id = R.id.tv_long_title;
      TextView tvLongTitle = rootView.findViewById(id);
      if (tvLongTitle == null) {
        break missingId;
      }

      id = R.id.tv_short;
      TextView tvShort = rootView.findViewById(id);
      if (tvShort == null) {
        break missingId;
      }

      id = R.id.tv_short_title;
      TextView tvShortTitle = rootView.findViewById(id);
      if (tvShortTitle == null) {
        break missingId;
      }

      // The cast to View changes nothing; any view type is accepted as the root.
      return new ItemWarrantFlowBinding((View) rootView, netFlowEntry, tvFlowTitle, tvLong, tvLongTitle, tvShort, tvShortTitle);
    }
    // Runs only after a break; e.g. when net_flow_entry and tv_flow_title are found but tv_long is
    // not, id is R.id.tv_long and the exception names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
