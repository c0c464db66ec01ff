/*
 * Binds a layout with a `LinearLayout` root holding a `RadioGroup` of five `RadioButton`s, a list,
 * a `StateLayout` and a `TextView`. `inflate` produces the tree from
 * `R.layout.fragment_economic_buy_sell` and passes it to `bind`. `bind` resolves all nine children
 * in order before building the holder. Each button is held individually alongside its group, and
 * one missing child stops binding with an exception that names it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentEconomicBuySellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioRealTime;

  /**
   * Fields, constructor parameters and lookups all follow the same suffix order: 1, 20, 5, 60.
   * Keep that order identical in all three places when editing.
   */
  @NonNull
  public final RadioButton radioRecent1;

  @NonNull
  public final RadioButton radioRecent20;

  @NonNull
  public final RadioButton radioRecent5;

  @NonNull
  public final RadioButton radioRecent60;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView updateTimeTv;

  /**
   * Parameters arrive in the order `bind` finds the views. Five share the `RadioButton` type, so
   * swapping two of them would still compile yet bind the wrong buttons.
   */
  private FragmentEconomicBuySellBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioRealTime,
      @NonNull RadioButton radioRecent1, @NonNull RadioButton radioRecent20,
      @NonNull RadioButton radioRecent5, @NonNull RadioButton radioRecent60,
      @NonNull RecyclerView recyclerView, @NonNull StateLayout stateLayout,
      @NonNull TextView updateTimeTv) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioRealTime = radioRealTime;
    this.radioRecent1 = radioRecent1;
    this.radioRecent20 = radioRecent20;
    this.radioRecent5 = radioRecent5;
    this.radioRecent60 = radioRecent60;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.updateTimeTv = updateTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEconomicBuySellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEconomicBuySellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When `attachToParent` is true, `parent` must be non-null
    // because `addView` is called on it.
    View root = inflater.inflate(R.layout.fragment_economic_buy_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEconomicBuySellBinding bind(@NonNull View rootView) {
    // `id` tracks the lookup in progress. For example, if every view up to `radio_recent_20`
    // exists but `radio_recent_5` does not, control leaves the labeled block with `id` equal to
    // `R.id.radio_recent_5`, and that name is reported.
    int id;
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
      if (radioGroup != null) {
        id = R.id.radio_real_time;
        RadioButton radioRealTime = rootView.findViewById(R.id.radio_real_time);
        if (radioRealTime != null) {
          id = R.id.radio_recent_1;
          RadioButton radioRecent1 = rootView.findViewById(R.id.radio_recent_1);
          if (radioRecent1 != null) {
            id = R.id.radio_recent_20;
            RadioButton radioRecent20 = rootView.findViewById(R.id.radio_recent_20);
            if (radioRecent20 != null) {
              id = R.id.radio_recent_5;
              RadioButton radioRecent5 = rootView.findViewById(R.id.radio_recent_5);
              if (radioRecent5 != null) {
                id = R.id.radio_recent_60;
                RadioButton radioRecent60 = rootView.findViewById(R.id.radio_recent_60);
                if (radioRecent60 != null) {
                  id = R.id.recycler_view;
                  RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                  if (recyclerView != null) {
                    id = R.id.state_layout;
                    StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
                    if (stateLayout != null) {
                      id = R.id.update_time_tv;
                      TextView updateTimeTv = rootView.findViewById(R.id.update_time_tv);
                      if (updateTimeTv != null) {
                        // The root is cast only after all nine children are found, so a wrong root
                        // type surfaces as `ClassCastException` rather than the missing-id
                        // exception.
                        return new FragmentEconomicBuySellBinding((LinearLayout) rootView, radioGroup,
                            radioRealTime, radioRecent1, radioRecent20, radioRecent5, radioRecent60,
                            recyclerView, stateLayout, updateTimeTv);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only through a null lookup; `getResourceName` renders the tracked id as
    // `package:id/entry` for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
