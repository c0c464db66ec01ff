/*
 * Wraps the search_fragment layout: a ScrollView root that must contain a SearchHistoryView with
 * id search_history. Both inflate methods create the tree and pass it to bind, which finds that
 * view, casts the root and builds the binding. Callers reach the two views through getRoot and the
 * public field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.view.SearchHistoryView;

/**
 * Binding for search_fragment.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SearchHistoryView searchHistory;

  private SearchFragmentBinding(@NonNull ScrollView rootView, @NonNull SearchHistoryView searchHistory) {
    this.rootView = rootView;
    this.searchHistory = searchHistory;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_history;
      // The SearchHistoryView type is inferred from this assignment, so another widget with id
      // search_history throws ClassCastException rather than reaching the break.
      SearchHistoryView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new SearchFragmentBinding((ScrollView) rootView, searchHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
