/*
 * Hosts the three chart cards, income, balance and cash flow, by placing a new child fragment of
 * each kind in its own container as soon as the view is set up.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseFragment;

public class FinanceChartFragment extends BaseFragment {

    private void addChartFragments() {
        // One transaction replaces each slot's content, so running it again swaps in fresh cards
        // rather than stacking them.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_finance_income, new FinanceIncomeChartFragment())
                .replace(R.id.fl_finance_balance, new FinanceBalanceChartFragment())
                .replace(R.id.fl_finance_cashflow, new FinanceCashflowChartFragment())
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance_chart;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        addChartFragments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(activity, R.anim.right_in_left);
        }
        return null;
    }
}
