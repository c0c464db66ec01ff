/*
 * Fills a warrant's profile tab from two LiveData streams of a StockDetailViewModel. Quote updates
 * fill the underlying, code, name and deadline cells, and warrant updates fill issuer, ratio,
 * issue size and listing date. initView takes the view model from the nearest StockDetailFragment
 * ancestor, so this tab shares that page's data, and falls back to its own scope when there is
 * none. Observers are attached in onResume and removed in onPause, so updates land only while the
 * tab is resumed. The last quote is kept so that a tap on the underlying can open its detail page.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWarrant;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * Profile tab of an HK warrant (500): underlying (tap opens its detail), issuer, entitlement ratio,
 * issue size, listing and last trading dates, from the detail's quote and warrant profile.
 */
public class WarrantProfileFragment extends BaseStockTabFragment {

    private TextView underlyingView;
    private TextView codeView;
    private TextView nameView;
    private TextView issuerView;
    private TextView ratioView;
    private TextView issueSizeView;
    private TextView listingView;
    private TextView deadlineView;

    private StockDetailViewModel viewModel;
    /**
     * Null until the first quote update arrives.
     */
    private QuoteInfo quoteInfo;

    /**
     * Kept in fields so that onPause removes the very instances that onResume registered. A new
     * method reference is not guaranteed to match them.
     */
    private final Observer<QuoteInfo> quoteObserver = this::onQuoteUpdate;
    private final Observer<StockWarrant> warrantObserver = this::onWarrantUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warrant_profile;
    }

    @Override
    public int getTabKey() {
        return 500;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        Fragment fragment = this;
        // Walks up the parent fragments until it reaches a StockDetailFragment. With no such
        // ancestor, the loop ends with fragment set to null.
        while (fragment != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof StockDetailFragment) {
                break;
            }
        }
        // Without a StockDetailFragment ancestor, the tab gets a view model of its own instead of
        // the detail page's.
        viewModel = new ViewModelProvider(fragment == null ? this : fragment).get(StockDetailViewModel.class);
        underlyingView = rootView.findViewById(R.id.tv_name_control);
        codeView = rootView.findViewById(R.id.tv_stock_code);
        nameView = rootView.findViewById(R.id.tv_stock_name);
        issuerView = rootView.findViewById(R.id.tv_issuer);
        ratioView = rootView.findViewById(R.id.tv_rate_exchange);
        issueSizeView = rootView.findViewById(R.id.tv_num_publish);
        listingView = rootView.findViewById(R.id.tv_date_come);
        deadlineView = rootView.findViewById(R.id.tv_deadline);
        underlyingView.setOnClickListener(this::onUnderlyingClick);
    }

    private void onUnderlyingClick(View v) {
        SecuID underlying = QuoteFormatter.getUnderlyingSecuId(quoteInfo);
        if (underlying != null) {
            StockDetailActivity.startByCode(activity, underlying.getMarket(), underlying.getCode());
        }
    }

    private void onQuoteUpdate(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
        underlyingView.setText(QuoteFormatter.getUnderlyingName(quoteInfo));
        codeView.setText(QuoteFormatter.getCodeText(quoteInfo));
        nameView.setText(QuoteFormatter.getNameText(quoteInfo));
        deadlineView.setText(QuoteFormatter.getDeadlineText(quoteInfo));
    }

    private void onWarrantUpdate(StockWarrant warrant) {
        issuerView.setText(QuoteFormatter.getIssuerText(warrant));
        ratioView.setText(QuoteFormatter.getRateExchangeText(warrant));
        issueSizeView.setText(QuoteFormatter.getPublishCountText(warrant));
        listingView.setText(QuoteFormatter.getDateText(warrant));
    }

    @Override
    public void onResume() {
        super.onResume();
        // LiveData hands an observer the current value as soon as it is added, if one is set, so
        // the cells fill again on every resume.
        viewModel.getQuoteInfo().observe(this, quoteObserver);
        viewModel.getStockWarrant().observe(this, warrantObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.getQuoteInfo().removeObserver(quoteObserver);
        viewModel.getStockWarrant().removeObserver(warrantObserver);
    }
}
