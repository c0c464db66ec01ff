/*
 * Binds a `LinearLayout` root holding three `FrameLayout` containers for balance, cash-flow and
 * income content. `inflate` creates the tree from `R.layout.fragment_finance_chart`, and `bind`
 * resolves the containers in that order before building the holder. All three share one type, so
 * only matching argument order keeps each field on the right container.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class FragmentFinanceChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFinanceBalance;

  @NonNull
  public final FrameLayout flFinanceCashflow;

  @NonNull
  public final FrameLayout flFinanceIncome;

  private FragmentFinanceChartBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFinanceBalance, @NonNull FrameLayout flFinanceCashflow,
      @NonNull FrameLayout flFinanceIncome) {
    this.rootView = rootView;
    this.flFinanceBalance = flFinanceBalance;
    this.flFinanceCashflow = flFinanceCashflow;
    this.flFinanceIncome = flFinanceIncome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches. A true `attachToParent` needs a non-null
    // `parent`, and the returned root is still the inflated view.
    View root = inflater.inflate(R.layout.fragment_finance_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceChartBinding bind(@NonNull View rootView) {
    int id;
    // `id` is set before each lookup. For example, if `fl_finance_balance` exists but
    // `fl_finance_cashflow` does not, the block is left with `id` equal to
    // `R.id.fl_finance_cashflow`, and the income lookup never runs.
    missingId: {
      id = R.id.fl_finance_balance;
      FrameLayout flFinanceBalance = rootView.findViewById(R.id.fl_finance_balance);
      if (flFinanceBalance != null) {
        id = R.id.fl_finance_cashflow;
        FrameLayout flFinanceCashflow = rootView.findViewById(R.id.fl_finance_cashflow);
        if (flFinanceCashflow != null) {
          id = R.id.fl_finance_income;
          FrameLayout flFinanceIncome = rootView.findViewById(R.id.fl_finance_income);
          if (flFinanceIncome != null) {
            return new FragmentFinanceChartBinding((LinearLayout) rootView, flFinanceBalance,
                flFinanceCashflow, flFinanceIncome);
          }
        }
      }
    }
    // The message names the first container not found, rendered by `getResourceName` as
    // `package:id/entry`.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
