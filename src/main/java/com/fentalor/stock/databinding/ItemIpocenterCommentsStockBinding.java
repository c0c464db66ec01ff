/*
 * Wraps one inflated stock row in a typed holder. The row has name, code and intro texts and a
 * nested list for comments. inflate creates the layout and calls bind, or bind is given an
 * existing root directly. bind finds the four views by id and builds the holder only when all
 * exist, and otherwise throws naming the first missing one. The nested list is only referenced
 * here: no adapter or layout manager is set on it in this class.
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

/**
 * Holds typed references to the views of the item_ipocenter_comments_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemIpocenterCommentsStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RecyclerView held by reference only. Whoever binds the row must supply its adapter and
   * layout manager before it shows any comments.
   */
  @NonNull
  public final RecyclerView commentsRv;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final TextView stockIntroTv;

  @NonNull
  public final TextView stockNameTv;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemIpocenterCommentsStockBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView commentsRv, @NonNull TextView stockCodeTv, @NonNull TextView stockIntroTv, @NonNull TextView stockNameTv) {
    this.rootView = rootView;
    this.commentsRv = commentsRv;
    this.stockCodeTv = stockCodeTv;
    this.stockIntroTv = stockIntroTv;
    this.stockNameTv = stockNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpocenterCommentsStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpocenterCommentsStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the row root, and the addView below handles
    // attaching.
    View root = inflater.inflate(R.layout.item_ipocenter_comments_stock, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpocenterCommentsStockBinding bind(@NonNull View rootView) {
    // id keeps the id under lookup, so the first absent view is the one named in the message.
    // comments_rv is checked first, then the code, intro and name texts.
    int id;
    missingId: {
      id = R.id.comments_rv;
      RecyclerView commentsRv = rootView.findViewById(id);
      if (commentsRv == null) {
        break missingId;
      }

      id = R.id.stock_code_tv;
      TextView stockCodeTv = rootView.findViewById(id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_intro_tv;
      TextView stockIntroTv = rootView.findViewById(id);
      if (stockIntroTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout, after all four
      // lookups succeed.
      return new ItemIpocenterCommentsStockBinding((LinearLayout) rootView, commentsRv, stockCodeTv, stockIntroTv, stockNameTv);
    }
    // The full resource name of the missing id makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
