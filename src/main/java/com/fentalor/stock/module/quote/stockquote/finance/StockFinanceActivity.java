/*
 * Hosts a stock's financial data in one container with two tabs, a chart fragment and a text list
 * fragment, switched through a radio group. initListeners reads the Stock from the launching
 * intent into the view model, wires the radio group and adds the chart fragment. switchTab creates
 * a tab's fragment the first time it is needed and shows it while hiding every other fragment.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.TitleRadioGroup;
import com.yx.basic.base.BaseActivity;
import com.yx.quote.domainmodel.model.Stock;

public class StockFinanceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public TitleRadioGroup radioGroup;
    private FragmentManager fragmentManager;
    private StockFinanceViewModel viewModel;

    /**
     * Any key other than "CHART" falls through to the "TEXT" branch. The list fragment type
     * depends on whether the stock is an HS stock.
     */
    private Fragment createFragment(String key) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STOCK", viewModel.stock);
        switch (key) {
            case "CHART":
                return new FinanceChartFragment();
            default:
            case "TEXT":
                if (viewModel.stock.isHSStock()) {
                    return new AshareFinanceListFragment().withArguments(bundle);
                } else {
                    return new FinanceListFragment().withArguments(bundle);
                }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Any Throwable during setup, such as a missing view or stock, closes the activity instead
        // of leaving a half-built screen.
        try {
            TitleBar titleBar;
            titleBar = findViewById(R.id.tv_titlebar);
            titleBar.setTitle(getString(R.string.stock_finance_title));

            viewModel = new ViewModelProvider(this).get(StockFinanceViewModel.class);
            viewModel.stock = (Stock) getIntent().getParcelableExtra("KEY_STOCK");
            radioGroup = (TitleRadioGroup) findViewById(R.id.finance_radio_group);
            radioGroup.setOnCheckedChangeListener(this);
            fragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager restores tagged fragments itself, so the chart
            // is added only when none with its tag exists, which avoids a duplicate.
            if (fragmentManager.findFragmentByTag("CHART") == null) {
                addChartFragment();
            }
        } catch (Throwable e) {
            finish();
        }
    }

    private void addChartFragment() {
        fragmentManager
                .beginTransaction()
                .add(R.id.framelayout, new FinanceChartFragment(), "CHART")
                .commit();
    }

    private void switchTab(String key) {
        Fragment frag = fragmentManager.findFragmentByTag(key);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment added in this uncommitted transaction is not yet returned by getFragments, so
        // the loop below never hides it and it appears once the transaction is committed.
        if (frag == null) {
            fragmentTransaction.add(R.id.framelayout, createFragment(key), key);
        }

        // Every other fragment is hidden, not removed, so switching back to a tab keeps its state
        // and loaded data.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getTag() != null
                    && key.equals(fragment.getTag())) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_finance;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Ids other than the two tab buttons are ignored.
            case R.id.radio_charts:
                switchTab("CHART");
                break;
            case R.id.radio_list:
                switchTab("TEXT");
                break;
        }
    }
}
