/*
 * Gives typed access to the seven child views of the item_stock_timeline layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree from R.layout.item_stock_timeline and
 * pass its root to bind. bind finds each child by its R.id and then calls the private constructor.
 * bind can also be called directly on a root that was inflated elsewhere. In either path it throws
 * a NullPointerException naming the first id it cannot find.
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

/**
 * Only bind creates instances, so every field is assigned once and refers to a view inside the
 * same root.
 */
public final class ItemStockTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNewsContainer;

  @NonNull
  public final TextView newsLabelTv;

  @NonNull
  public final View newsLineView;

  @NonNull
  public final TextView newsNameTv;

  @NonNull
  public final TextView newsSourceTv;

  @NonNull
  public final TextView newsTimeTv;

  @NonNull
  public final TextView newsTimesTv;

  private ItemStockTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNewsContainer, @NonNull TextView newsLabelTv,
      @NonNull View newsLineView, @NonNull TextView newsNameTv, @NonNull TextView newsSourceTv,
      @NonNull TextView newsTimeTv, @NonNull TextView newsTimesTv) {
    this.rootView = rootView;
    this.llNewsContainer = llNewsContainer;
    this.newsLabelTv = newsLabelTv;
    this.newsLineView = newsLineView;
    this.newsNameTv = newsNameTv;
    this.newsSourceTv = newsSourceTv;
    this.newsTimeTv = newsTimeTv;
    this.newsTimesTv = newsTimesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the object that was passed to bind. All the other fields were found under this view.
    return rootView;
  }

  @NonNull
  public static ItemStockTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams and
    // nothing is attached. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root itself rather than the parent. The parent
    // is still passed so that the root's layout_ attributes become LayoutParams for that parent
    // type.
    View root = inflater.inflate(R.layout.item_stock_timeline, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockTimelineBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path below. At that
    // point id still holds the id that failed. The return inside the block runs only when all
    // seven lookups succeed.
    missingId: {
      id = R.id.ll_news_container;
      LinearLayout llNewsContainer = rootView.findViewById(id);
      if (llNewsContainer == null) {
        break missingId;
      }

      id = R.id.news_label_tv;
      TextView newsLabelTv = rootView.findViewById(id);
      if (newsLabelTv == null) {
        break missingId;
      }

      id = R.id.news_line_view;
      View newsLineView = rootView.findViewById(id);
      if (newsLineView == null) {
        break missingId;
      }

      id = R.id.news_name_tv;
      TextView newsNameTv = rootView.findViewById(id);
      if (newsNameTv == null) {
        break missingId;
      }

      id = R.id.news_source_tv;
      TextView newsSourceTv = rootView.findViewById(id);
      if (newsSourceTv == null) {
        break missingId;
      }

      id = R.id.news_time_tv;
      TextView newsTimeTv = rootView.findViewById(id);
      if (newsTimeTv == null) {
        break missingId;
      }

      id = R.id.news_times_tv;
      TextView newsTimesTv = rootView.findViewById(id);
      if (newsTimesTv == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a LinearLayout. Any other root type
      // throws ClassCastException here, after all child lookups have already succeeded.
      return new ItemStockTimelineBinding((LinearLayout) rootView, llNewsContainer, newsLabelTv,
          newsLineView, newsNameTv, newsSourceTv, newsTimeTv, newsTimesTv);
    }
    // getResourceName turns the int into its package:type/entry name. For example, if the
    // news_time_tv lookup failed, the message ends in id/news_time_tv, so it shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
