/*
 * Fills a profile panel from three LiveData streams of a StockDetailViewModel: the quote itself,
 * the underlying quote and the warrant data, each turned into text by QuoteFormatter. The view
 * model comes from the nearest enclosing StockDetailFragment, so this tab sees the same data as
 * its host, or from this fragment when there is none. Observers are attached in onResume and
 * removed in onPause, so the panel updates only while resumed and picks up the latest values when
 * it resumes. The ceiling and floor price cells need both the quote and the warrant, so whichever
 * of the two arrives refreshes them.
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
 * 行内资料
 */
public class InlineProfileFragment extends BaseStockTabFragment {

    private TextView nameView;
    private TextView changeView;
    private TextView codeView;
    private TextView stockNameView;
    private TextView subplusView;
    private TextView dateView;
    private TextView deadlineView;
    private TextView issuerView;
    private TextView priceFloorView;
    private TextView priceCeilView;
    private TextView exchangeRateView;
    private TextView publishCountView;

    private StockDetailViewModel viewModel;

    /**
     * The last quote received; the name click uses it to find the underlying security.
     */
    private QuoteInfo quoteInfo;

    /**
     * The observers are kept in fields so the same instances can be removed in onPause and added
     * again in onResume.
     */
    private Observer<QuoteInfo> quoteObserver = stockQuote -> onQuoteUpdate(stockQuote);

    /**
     * Fed by the underlying quote stream, so the change text and its colour describe the
     * underlying security.
     */
    private Observer<QuoteInfo> changeObserver = stockQuote -> onChangeUpdate(stockQuote);

    private Observer<StockWarrant> warrantObserver = stockWarrant -> onWarrantUpdate(stockWarrant);

    private void setupListeners() {
        nameView.setOnClickListener(v -> onNameClick(v));
    }

    private void bindViews(View view) {
        nameView = view.findViewById(R.id.tv_name_control);
        changeView = view.findViewById(R.id.tv_change_control);
        exchangeRateView = view.findViewById(R.id.tv_rate_exchange);
        publishCountView = view.findViewById(R.id.tv_num_publish);
        dateView = view.findViewById(R.id.tv_date_come);
        deadlineView = view.findViewById(R.id.tv_deadline);
        subplusView = view.findViewById(R.id.tv_subplus);
        codeView = view.findViewById(R.id.tv_stock_code);
        stockNameView = view.findViewById(R.id.tv_stock_name);
        issuerView = view.findViewById(R.id.tv_issuer);
        priceCeilView = view.findViewById(R.id.tv_price_ceil);
        priceFloorView = view.findViewById(R.id.tv_price_floor);
    }

    private void onNameClick(View v) {
        // Opens the underlying security's detail screen, and does nothing when no underlying id
        // can be derived from the last quote.
        SecuID securityIdentifier = QuoteFormatter.getUnderlyingSecuId(quoteInfo);
        if (securityIdentifier == null) {
            return;
        }
        StockDetailActivity.startByCode(activity, securityIdentifier.getMarket(), securityIdentifier.getCode());
    }

    private void onQuoteUpdate(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
        nameView.setText(QuoteFormatter.getUnderlyingName(quoteInfo));
        codeView.setText(QuoteFormatter.getCodeText(quoteInfo));
        stockNameView.setText(QuoteFormatter.getNameText(quoteInfo));
        deadlineView.setText(QuoteFormatter.getDeadlineText(quoteInfo));
        // The price cells depend on both the quote and the warrant, so rebuild them with each quote.
        StockWarrant stockWarrant = viewModel.getStockWarrant().getValue();
        // Skipped until warrant data exists; onWarrantUpdate fills these cells when it arrives.
        if (stockWarrant != null) {
            priceCeilView.setText(QuoteFormatter.getPriceCeilText(quoteInfo, stockWarrant));
            priceFloorView.setText(QuoteFormatter.getPriceFloorText(quoteInfo, stockWarrant));
        }
    }

    private void onChangeUpdate(QuoteInfo stockQuote) {
        // Wraps the change percent in parentheses and colours it by the direction of the change.
        changeView.setText(String.format("(%s)", QuoteFormatter.getChangePercentText(stockQuote)));
        changeView.setTextColor(QuoteFormatter.getChangeColor(stockQuote));
    }

    private void onWarrantUpdate(StockWarrant stockWarrant) {
        issuerView.setText(QuoteFormatter.getIssuerText(stockWarrant));
        // Reads the current quote value so the price cells combine this warrant with the latest
        // quote.
        QuoteInfo stockQuote = viewModel.getQuoteInfo().getValue();
        priceCeilView.setText(QuoteFormatter.getPriceCeilText(stockQuote, stockWarrant));
        priceFloorView.setText(QuoteFormatter.getPriceFloorText(stockQuote, stockWarrant));
        exchangeRateView.setText(QuoteFormatter.getRateExchangeText(stockWarrant));
        publishCountView.setText(QuoteFormatter.getPublishCountText(stockWarrant));
        dateView.setText(QuoteFormatter.getDateText(stockWarrant));
        subplusView.setText(QuoteFormatter.getSubplusText(stockWarrant));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inline_profile;
    }

    @Override
    public int getTabKey() {
        return 501;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // 与外层 StockDetailFragment 共享 ViewModel，找不到时使用自身
        Fragment fragment = this;
        // Walks up the parent chain. If no StockDetailFragment is found, the loop ends with
        // fragment null, and the fallback below uses this fragment.
        while (fragment != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof StockDetailFragment) {
                break;
            }
        }
        viewModel = new ViewModelProvider(fragment == null ? this : fragment).get(StockDetailViewModel.class);
        bindViews(rootView);
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observers here pairs with observe in onResume, so pause and resume cycles
        // never leave duplicate observers registered.
        viewModel.getQuoteInfo().removeObserver(quoteObserver);
        viewModel.getUnderlyingQuoteInfo().removeObserver(changeObserver);
        viewModel.getStockWarrant().removeObserver(warrantObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getQuoteInfo().observe(this, quoteObserver);
        viewModel.getUnderlyingQuoteInfo().observe(this, changeObserver);
        viewModel.getStockWarrant().observe(this, warrantObserver);
    }
}
