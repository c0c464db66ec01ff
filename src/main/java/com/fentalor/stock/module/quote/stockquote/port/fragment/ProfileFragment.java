/*
 * Shows a stock's company profile tab: an encyclopedia teaser, company facts, top shareholders,
 * and three corporate-action lists (dividends, buybacks, share splits and merges). initView finds
 * the StockDetailViewModel shared by the nearest StockDetailFragment ancestor, builds the views
 * and adapters, then starts three independent requests through NewsHttpLoader. Each response fills
 * its adapters and switches that section's StateLayout between content, empty, error and timeout
 * views, and each reload listener repeats the request behind its section. pageSize is fixed once
 * from the stock's market and is shared by every adapter and by the rule that hides the "more"
 * toggles.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.DividendAdapter;
import com.fentalor.stock.module.quote.stockquote.adapter.RepurchaseAdapter;
import com.fentalor.stock.module.quote.stockquote.adapter.SplitJoinAdapter;
import com.fentalor.stock.module.quote.stockquote.adapter.StockLegalAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyCodes;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWiki;
import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockProfileResponse;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Profile tab of the stock detail screen; each section's title arrow and web detail link appear
 * only for non-US stocks, while the inline expand/shrink toggles appear only for US stocks.
 */
public class ProfileFragment extends BaseStockTabFragment {

    /**
     * Holds the stock whose isUSStock/isHKStock/getMarket results drive every market-specific
     * branch below; assigned in initView before any other method reads it.
     */
    private StockDetailViewModel stockDetailViewModel;
    /**
     * Source of all three requests (wiki, profile, profile detail); created in initView, so no
     * load method may run before it.
     */
    private NewsHttpLoader newsLoader;
    // 详情
    private TextView industryNameTv;
    private TextView profileRocTv;
    private TextView companyNameTv;
    private TextView launchDateTv;
    private TextView companyChairmanTv;
    private ExpandableTextView majorBusinessTv;
    private View publishDataView;

    // 股东
    private StockLegalAdapter legalAdapter;
    private TextView shareholdersMoreTv;
    private StateLayout shareholderStateLayout;
    private TextView infoSourceTv;
    // 分红派息
    private LinearLayout dividendLayout;
    private StateLayout dividendStateLayout;
    private DividendAdapter dividendAdapter;
    private TextView dividendMoreTv;
    // 公司回购
    private LinearLayout repurchaseLayout;
    private StateLayout repurchaseStateLayout;
    private TextView repurchaseCurrencyTv;
    private RepurchaseAdapter repurchaseAdapter;
    private TextView repurchaseMoreTv;

    // 股票拆合股
    private LinearLayout splitJoinLayout;
    private StateLayout splitJoinStateLayout;
    private SplitJoinAdapter splitJoinAdapter;
    private TextView splitJoinMoreTv;

    /**
     * Default 3 is overwritten in initView: 3 rows for US stocks, 5 for all others. It is the row
     * count handed to each adapter and the threshold below which "more" toggles are hidden.
     */
    private int pageSize = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_profile;
    }

    @Override
    public int getTabKey() {
        return 400;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Walk up the parent chain until a StockDetailFragment is found or the chain ends; the
        // loop exits either with that ancestor or with null.
        Fragment parent = this;
        while (parent != null) {
            parent = parent.getParentFragment();
            if (parent instanceof StockDetailFragment) break;
        }
        // With no StockDetailFragment ancestor the view model is scoped to this fragment alone, so
        // it is not shared with any detail screen.
        if (parent == null) parent = this;
        stockDetailViewModel = new ViewModelProvider(parent).get(StockDetailViewModel.class);
        newsLoader = new NewsHttpLoader();
        // Must run before initShareholderViews and initDividendViews, because each adapter takes
        // pageSize in its constructor and would otherwise keep the default of 3.
        pageSize = stockDetailViewModel.stock.isUSStock() ? 3 : 5;
        initWikiViews(view);
        initProfileViews(view);
        initShareholderViews(view);
        initDividendViews(view);
        // Loads start only after every view field is assigned, since the response callbacks write
        // to those fields directly.
        loadStockWiki();
        loadStockProfile();
        loadProfileDetail();
    }

    private void initWikiViews(View rootView) {
        // The wiki row is made visible only by loadStockWiki when a non-empty summary arrives;
        // tapping it opens the encyclopedia page.
        rootView.findViewById(R.id.layout_wiki).setOnClickListener(this::openStockEncyclopedia);
    }

    private void initProfileViews(View rootView){
        industryNameTv = rootView.findViewById(R.id.industry_name_tv);
        profileRocTv = rootView.findViewById(R.id.profile_roc);
        companyNameTv = rootView.findViewById(R.id.company_name_tv);
        launchDateTv = rootView.findViewById(R.id.launch_date_tv);
        companyChairmanTv = rootView.findViewById(R.id.company_chairman_tv);
        majorBusinessTv = rootView.findViewById(R.id.major_business_tv);
        publishDataView = rootView.findViewById(R.id.tv_publish_data);
        publishDataView.setOnClickListener(this::openSubscriptionInfo);
        TextView companyProfileTv = rootView.findViewById(R.id.tv_company_profile);
        // US stocks get no arrow, matching openCompanyProfile, which returns early for them; for
        // other markets the arrow marks the title as a link.
        ResourceUtils.setRightDrawable(activity, companyProfileTv, stockDetailViewModel.stock.isUSStock() ? null : ResourceUtils.getDrawable(R.drawable.arrow), UIUtil.dpToPx(14), UIUtil.dpToPx(14));
        companyProfileTv.setOnClickListener(this::openCompanyProfile);
    }

    private void initShareholderViews(View rootView) {
        // 股东
        Stock stock = stockDetailViewModel.stock;
        shareholdersMoreTv = rootView.findViewById(R.id.shareholders_more_tv);
        // Initially shown only for US stocks; bindShareholders may hide it again when every holder
        // fits on one page.
        shareholdersMoreTv.setVisibility(stock.isUSStock() ? View.VISIBLE : View.GONE);
        shareholderStateLayout = rootView.findViewById(R.id.state_share_layout);
        infoSourceTv = rootView.findViewById(R.id.tv_info_source);
        shareholderStateLayout.setOnReloadListener(this::reloadShareholders);
        TextView titleTv = rootView.findViewById(R.id.tv_legend_title);
        TextView labelTv4 = rootView.findViewById(R.id.tv_legend_label4);
        TextView proportionTv = rootView.findViewById(R.id.tv_proportion);
        infoSourceTv.setVisibility(View.GONE);

        // Hong Kong stocks use the "major shareholder" title and an interests column label, and
        // other markets use the generic holder title and holding-change label.
        titleTv.setText(stock.isHKStock() ? R.string.stock_detail_major_shareholder : R.string.stock_holder);
        ResourceUtils.setRightDrawable(activity, titleTv, stock.isUSStock() ? null : ResourceUtils.getDrawable(R.drawable.arrow), UIUtil.dpToPx(14), UIUtil.dpToPx(14));
        titleTv.setOnClickListener(view -> openShareholderDetail(stock, view));
        labelTv4.setText(stock.isHKStock() ? R.string.stock_detail_interests : R.string.changes_piles_held);
        shareholderStateLayout.setEmptySrc(R.drawable.ic_empty_news_light);
        shareholderStateLayout.setEmptyText(R.string.empty_default);
        shareholdersMoreTv.setOnClickListener(this::toggleShareholderList);
        RecyclerView recyclerView = rootView.findViewById(R.id.legal_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the stock as well as pageSize, unlike the dividend, buyback and split
        // adapters, which get only pageSize.
        legalAdapter = new StockLegalAdapter(activity, pageSize, stock);
        recyclerView.setAdapter(legalAdapter);
        // The adapter's own "more" item is routed to the same toggle as the text button, so both
        // paths keep one expand state and one label.
        legalAdapter.setOnMoreClickListener(this::clickShareholderMore);
    }

    private void initDividendViews(View rootView) {
        // 分红
        Stock stock = stockDetailViewModel.stock;
        // 分红派息
        dividendLayout = rootView.findViewById(R.id.dividend_layout);
        dividendStateLayout = rootView.findViewById(R.id.state_dividend_layout);
        dividendStateLayout.setOnReloadListener(this::reloadDividend);
        TextView titleTv = rootView.findViewById(R.id.tv_bonus_transfer);

        ResourceUtils.setRightDrawable(activity, titleTv, stock.isUSStock() ? null : ResourceUtils.getDrawable(R.drawable.arrow), UIUtil.dpToPx(14), UIUtil.dpToPx(14));
        titleTv.setOnClickListener(view -> openDividendDetail(stock, view));
        RecyclerView recyclerView = rootView.findViewById(R.id.dividend_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Anonymous subclass whose bindItem forwards to bindDividendItem on the dividendAdapter
        // field; the field is already assigned by the time the RecyclerView binds rows, and the
        // holder is cast to DividendAdapter.ViewHolder.
        dividendAdapter = new DividendAdapter(activity, pageSize) {
            @Override
            protected void bindItem(RecyclerView.ViewHolder holder, int position) {
                dividendAdapter.bindDividendItem((DividendAdapter.ViewHolder) holder, position);
            }
        };
        dividendAdapter.setOnMoreClickListener(this::clickDividendMore);
        recyclerView.setAdapter(dividendAdapter);
        dividendMoreTv = rootView.findViewById(R.id.dividend_more_tv);
        dividendMoreTv.setVisibility(stock.isUSStock() ? View.VISIBLE : View.GONE);
        dividendMoreTv.setOnClickListener(this::toggleDividendList);
        // 公司回购
        repurchaseLayout = rootView.findViewById(R.id.repurchase_layout);
        repurchaseStateLayout = rootView.findViewById(R.id.state_repurchase_layout);
        repurchaseStateLayout.setOnReloadListener(this::reloadRepurchase);
        repurchaseCurrencyTv = rootView.findViewById(R.id.tv_repurchase_currency);
        ResourceUtils.setRightDrawable(activity, repurchaseCurrencyTv, stock.isUSStock() ? null : ResourceUtils.getDrawable(R.drawable.arrow), UIUtil.dpToPx(14), UIUtil.dpToPx(14));
        repurchaseCurrencyTv.setOnClickListener(view -> openRepurchaseDetail(stock, view));
        RecyclerView repurchaseRv = rootView.findViewById(R.id.repurchase_recycler_view);
        repurchaseRv.setLayoutManager(new LinearLayoutManager(activity));
        repurchaseAdapter = new RepurchaseAdapter(activity, pageSize);
        repurchaseAdapter.setOnMoreClickListener(this::clickRepurchaseMore);
        repurchaseRv.setAdapter(repurchaseAdapter);
        repurchaseMoreTv = rootView.findViewById(R.id.repurchase_more_tv);
        repurchaseMoreTv.setVisibility(stock.isUSStock() ? View.VISIBLE : View.GONE);
        repurchaseMoreTv.setOnClickListener(this::toggleRepurchaseList);

        // 拆合股
        splitJoinLayout = rootView.findViewById(R.id.split_join_layout);
        splitJoinStateLayout = rootView.findViewById(R.id.state_split_join_layout);
        splitJoinStateLayout.setOnReloadListener(this::reloadSplitJoin);
        TextView foldJoinTv = rootView.findViewById(R.id.tv_fold_join_stock);
        ResourceUtils.setRightDrawable(activity, foldJoinTv, stock.isUSStock() ? null : ResourceUtils.getDrawable(R.drawable.arrow), UIUtil.dpToPx(14), UIUtil.dpToPx(14));
        foldJoinTv.setOnClickListener(view -> openSplitJoinDetail(stock, view));
        // Here the market is checked by comparing the string "us" rather than calling isUSStock:
        // US stocks hide the board-announcement label and left-align the effective-date label, and
        // others right-align it.
        rootView.findViewById(R.id.label_board_announcement).setVisibility(TextUtils.equals("us", stock.getMarket())? View.GONE : View.VISIBLE);
        TextView effectiveDateLabelTv = rootView.findViewById(R.id.label_effective_date);
        effectiveDateLabelTv.setGravity(TextUtils.equals("us", stock.getMarket())? Gravity.START : Gravity.END);

        RecyclerView adjustStockRv = rootView.findViewById(R.id.split_join_recycler_view);
        adjustStockRv.setLayoutManager(new LinearLayoutManager(activity));
        splitJoinAdapter = new SplitJoinAdapter(activity, pageSize);
        // Passes the raw market string so the split/merge rows can follow the same
        // market-dependent column layout set up just above.
        splitJoinAdapter.setMarket(stock.getMarket());
        splitJoinAdapter.setOnMoreClickListener(this::clickSplitJoinMore);
        adjustStockRv.setAdapter(splitJoinAdapter);
        splitJoinMoreTv = rootView.findViewById(R.id.split_join_more_tv);
        splitJoinMoreTv.setVisibility(stock.isUSStock() ? View.VISIBLE : View.GONE);
        splitJoinMoreTv.setOnClickListener(this::toggleSplitJoinList);
    }

    private void loadStockWiki() {
        // Wiki request with no retry and no error UI: a failure only logs, and the wiki row keeps
        // its layout visibility.
        newsLoader.getStockWiki(stockDetailViewModel.stock.getId())
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<StockWiki>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.debug(tag, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<StockWiki> stringBaseResponse) {
                        super.onNext(stringBaseResponse);
                        // The response can arrive when the fragment has no view, so binding is
                        // skipped in that case.
                        View rootView = getView();
                        if(rootView == null) return;
                        // All three checks must pass: a successful response, non-null data and a
                        // non-empty summary. In any other case the divider and row are left
                        // untouched and only the server message is logged.
                        if (stringBaseResponse.isSuccess() && stringBaseResponse.getData() != null
                                && !TextUtils.isEmpty(stringBaseResponse.getData().getSummary())) {
                            rootView.findViewById(R.id.view_divider_wiki).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.layout_wiki).setVisibility(View.VISIBLE);
                            ImageLoader.loadRoundedWithPlaceholder(
                                    getContext(),
                                    stringBaseResponse.getData().getIcon(),
                                    UIUtil.dpToPx(4),
                                    R.drawable.default_logo_gray,
                                    rootView.findViewById(R.id.image_circle));
                            ((TextView) rootView.findViewById(R.id.text_slogan)).setText(stringBaseResponse.getData().getSummary());
                        } else {
                            AppLog.debug(tag, stringBaseResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Sorts the list in place by ownership number, highest first, and returns the same list
     * object, which may be null. The comparator returns only the sign of the double difference, so
     * a gap like 7.9 − 7.5 = 0.4 still orders the two holders instead of truncating to 0. Example:
     * holdings 5.2, 7.9, 7.5 become 7.9, 7.5, 5.2.
     */
    private List<StockProfileResponse.TopTenShareholdersBean> sortTopTenShareholders(
            List<StockProfileResponse.TopTenShareholdersBean> surface) {
        Stock stock = stockDetailViewModel.stock;
        if (surface != null) {
            Collections.sort(surface, (first, second) -> {
                double diff = second.getOwnershipNumber() - first.getOwnershipNumber();
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            });
            // Non-HK lists are cut to the top 10 by removing from the end, and HK lists keep every
            // entry. Example: 13 holders give max = 3, so the three smallest holdings are dropped.
            if (!stock.isHKStock() && surface.size() > 10) {
                int max = surface.size() - 10;
                for (int i = 0; i < max; i++) {
                    surface.remove(surface.size() - 1);
                }
            }
        }
        return surface;
    }

    private void loadStockProfile() {
        SecuID id = stockDetailViewModel.stock;
        // retry(3) resubscribes up to three more times, so onError runs only after four failed
        // attempts in total.
        newsLoader.getStockProfile(id.getId()).compose(bindToLifecycle()).retry(3L).subscribe(new ResponseCallback<BaseResponse<StockProfileResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both outcomes affect only the shareholder section: with a connection an error
                // view is shown, and with no network the timeout view is shown.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    shareholderStateLayout.showErrorView();
                } else {
                    shareholderStateLayout.showTimeoutView();
                }
            }

            @Override
            public void onNext(BaseResponse<StockProfileResponse> response) {
                super.onNext(response);
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        // Order matters because both calls drive shareholderStateLayout. If the
                        // profile is null, bindProfile shows the empty view, but a non-empty
                        // shareholder list then switches it to content, so the later call decides
                        // the final state.
                        bindProfile(response.getData().getProfile());
                        bindShareholders(sortTopTenShareholders(response.getData().getTopTenShareholders()));
                    } else {
                        // A successful response without data shows the empty view, while a failed
                        // response shows the error view.
                        shareholderStateLayout.showEmptyView();
                    }
                } else {
                    shareholderStateLayout.showErrorView();
                }
            }

        });
    }

    private void loadProfileDetail() {
        SecuID id = stockDetailViewModel.stock;
        // One request feeds the dividend, buyback and split sections, which is why every reload
        // listener of those three sections calls this same method.
        newsLoader.getProfileDetail(id.getId()).compose(bindToLifecycle()).retry(3L).subscribe(new ResponseCallback<BaseResponse<ProfileDetailResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // The three sections share one request, so they always show the same error or
                    // timeout state together.
                    dividendStateLayout.showErrorView();
                    repurchaseStateLayout.showErrorView();
                    splitJoinStateLayout.showErrorView();
                } else {
                    dividendStateLayout.showTimeoutView();
                    repurchaseStateLayout.showTimeoutView();
                    splitJoinStateLayout.showTimeoutView();
                }
            }

            @Override
            public void onNext(BaseResponse<ProfileDetailResponse> response) {
                super.onNext(response);
                // Failure or missing data hides the three whole sections instead of showing error
                // views, so their reload controls are no longer on screen.
                if (!response.isSuccess() || response.getData() == null) {
                    dividendLayout.setVisibility(View.GONE);
                    repurchaseLayout.setVisibility(View.GONE);
                    splitJoinLayout.setVisibility(View.GONE);
                } else {
                    showDividends(response.getData().getDividendBeans());
                    bindBuybacks(response.getData().getBuybackBeans());
                    bindSplitShares(response.getData().getSplitShareBeans());
                }
            }

        });
    }


    private void bindShareholders(
            List<StockProfileResponse.TopTenShareholdersBean> shareholders) {
        Stock stock = stockDetailViewModel.stock;
        // A null or empty list shows the empty view; a non-empty list fills the adapter and
        // switches to content.
        if (shareholders != null && shareholders.size() > 0) {
            if (stock.isHKStock()) {
                // The source is read from the first holder, which is the largest after
                // sortTopTenShareholders; a missing source shows "--".
                String infoSource = shareholders.get(0).getInfoSource();
                infoSourceTv.setText(TextUtils.isEmpty(infoSource) ? "--" : infoSource);
            }
            // The shareholder "more" button is hidden when every holder fits in one page.
            if(shareholders.size() <= pageSize){
                // Example: a non-US stock has pageSize 5, so 4 holders hide the toggle, while 6
                // leave it as set in initShareholderViews.
                shareholdersMoreTv.setVisibility(View.GONE);
            }
            legalAdapter.setData(shareholders);
            shareholderStateLayout.showCustomView();
        } else {
            shareholderStateLayout.showEmptyView();
        }
    }

    /**
     * A null profile marks the shareholder section empty and leaves every company field as it is.
     * Otherwise each text field is overwritten only when the server value is non-empty, so layout
     * defaults stay for missing values.
     */
    private void bindProfile(final StockProfileResponse.ProfileBean profile) {
        if (profile == null) {
            shareholderStateLayout.showEmptyView();
            return;
        }
        Stock stock = stockDetailViewModel.stock;

        // throttleFirst keeps the first tap and drops further taps within 500 ms, so a quick
        // double tap opens only one detail screen. A subscription is added on every bindProfile
        // call, including calls made by reloadShareholders.
        com.jakewharton.rxbinding4.view.RxView.clicks(industryNameTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>(){
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);

                        // This local shadows the outer Stock. The view model's current market is
                        // paired with the profile's platform code to open that code as a new stock
                        // detail.
                        SecuID stock = stockDetailViewModel.stock;

                        // With no platform code, tapping the industry name does nothing.
                        if (!TextUtils.isEmpty(profile.getPlatCode())) {
                            StockDetailActivity.start(ProfileFragment.this.activity, Stock.newStock(stock.getMarket(), profile.getPlatCode()));
                        }
                    }
                });

        if (!TextUtils.isEmpty(profile.getIndustryName())) {
            industryNameTv.setText(profile.getIndustryName());
        }
        // chg is divided by 100 before formatting to 2 places, and "%%" appends a literal percent
        // sign. Example: chg 1234 passes 12.34 to the formatter, giving a value shown with "%".
        String roc = String.format("%s%%", NumberFormatUtils.formatDecimal(2, profile.getChg() / 100.00));
        // The colour is taken from the unscaled chg, so only its sign relative to zero matters to
        // the colour choice.
        int color = CommonUtils.getPriceColor(profile.getChg());
        profileRocTv.setText(roc);
        profileRocTv.setTextColor(color);
        // HK stocks show the local company name and US stocks the English name; any other market,
        // or an empty value, leaves the text as it is.
        if (stock.isHKStock() && !TextUtils.isEmpty(profile.getCompanyName())) {
            companyNameTv.setText(profile.getCompanyName());
        } else if (stock.isUSStock() && !TextUtils.isEmpty(profile.getCompanyEngName())) {
            companyNameTv.setText(profile.getCompanyEngName());
        }
        if (!TextUtils.isEmpty(profile.getLaunchDate())) {
            launchDateTv.setText(DateUtils.formatDate(profile.getLaunchDate()));
        }
        if (!TextUtils.isEmpty(profile.getCompanyChairman())) {
            companyChairmanTv.setText(profile.getCompanyChairman());
        }
        if (!TextUtils.isEmpty(profile.getCompanyBrief())) {
            majorBusinessTv.setText(profile.getCompanyBrief());
        }
        // The publish-data link is hidden whenever a non-null profile is bound, even though
        // initProfileViews gave it a click listener.
        publishDataView.setVisibility(View.GONE);
    }

    /**
     * 派息
     */
    private void showDividends(List<ProfileDetailResponse.DividendBean> dividends) {
        // Example with pageSize 3 and 14 dividends: the toggle stays visible and the adapter gets
        // the first 10. With 2 dividends the toggle is hidden and both are shown.
        if (dividends != null && dividends.size() > 0) {
            if(dividends.size() <= pageSize){
                dividendMoreTv.setVisibility(View.GONE);
            }
            // subList returns a view of the response list capped at 10 entries, so at most 10 rows
            // can ever be shown, even when expanded.
            dividendAdapter.setData(dividends.subList(0, Math.min(10, dividends.size())));
            dividendStateLayout.showCustomView();
        } else {
            // No dividends hides the whole section instead of showing the empty state.
            dividendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 回购
     */
    private void bindBuybacks(List<ProfileDetailResponse.BuybackBean> buybacks) {
        if (buybacks != null && buybacks.size() > 0) {
            // The currency label comes from the first buyback only: its description if present,
            // otherwise a lookup of its currency code. If both are missing, the label keeps its
            // layout text.
            String typeName = buybacks.get(0).getCurrencyTypeDesc();
            if (TextUtils.isEmpty(typeName))
                typeName = CurrencyCodes.getCurrencyDesc(buybacks.get(0).getCurrencyType());
            if (typeName != null) {
                repurchaseCurrencyTv.setText(getString(R.string.company_repurchase_curency, typeName));
            }
            if(buybacks.size() <= pageSize){
                repurchaseMoreTv.setVisibility(View.GONE);
            }
            // Same cap as the dividends: at most 10 buybacks are handed to the adapter whatever
            // the list size.
            repurchaseAdapter.setData(buybacks.subList(0, Math.min(10, buybacks.size())));
            repurchaseStateLayout.showCustomView();
        } else {
            repurchaseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定拆合股
     */
    private void bindSplitShares(List<ProfileDetailResponse.SplitShareBean> splitShares) {
        // Same pattern as the dividends: hide the toggle when the rows fit in pageSize, cap the
        // list at 10, and hide the section when there is no data.
        if (splitShares != null && splitShares.size() > 0) {
            if(splitShares.size() <= pageSize){
                splitJoinMoreTv.setVisibility(View.GONE);
            }
            splitJoinAdapter.setData(splitShares.subList(0, Math.min(10, splitShares.size())));
            splitJoinStateLayout.showCustomView();
        } else {
            splitJoinLayout.setVisibility(View.GONE);
        }
    }




    /**
     * The position and item arguments are ignored; the click is replayed on the text toggle so the
     * label and expand mode stay in step.
     */
    private void clickShareholderMore(int position, Object object) {
        shareholdersMoreTv.performClick();
    }

    private void clickRepurchaseMore(int position, Object object) {
        repurchaseMoreTv.performClick();
    }

    private void clickDividendMore(int position, Object object) {
        dividendMoreTv.performClick();
    }

    private void clickSplitJoinMore(int position, Object object) {
        splitJoinMoreTv.performClick();
    }

    // ========================  页面交互方案  ======================

    private void openStockEncyclopedia(View view) {
        // The stock id fills the %s in the code query parameter; the empty string is passed as the
        // title.
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/stock-encyc.html?code=%s#/"), stockDetailViewModel.stock.getId()));
    }

    private void openSubscriptionInfo(View view) {
        // The exchange type comes from TradeDisplayUtils' index for the market and is sent
        // together with the bare stock code, not the full id.
        CommonWebViewActivity.start(getContext(), "",
                UrlConfig.buildApiUrl("/webapp/ecm/index.html#/subscription-information?exchangeType=" + TradeDisplayUtils.getMarketIndex(stockDetailViewModel.stock.getMarket()) + "&stockCode=" + stockDetailViewModel.stock.getCode()));
    }

    /**
     * 公司档案
     */
    private void openCompanyProfile(View view) {
        // US stocks have no arrow on this title and no detail page, so the tap does nothing.
        if (stockDetailViewModel.stock.isUSStock()) {
            return;
        }
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/company-brief.html#/detail/%s"), stockDetailViewModel.stock.getId()));
    }

    // =========================  分红  =========================

    private void toggleDividendList(View view) {
        // Expand mode 2 pairs with the "shrink" label and 1 with "show more"; any value other than
        // 2 is treated as collapsed and switches to 2. notifyDataSetChanged makes the adapter
        // rebind every row under the new mode.
        if (dividendAdapter.getExpandMode() == 2) {
            dividendAdapter.setExpandMode(1);
            dividendMoreTv.setText(R.string.show_more);
        } else {
            dividendAdapter.setExpandMode(2);
            dividendMoreTv.setText(R.string.to_shrink_hint);
        }
        dividendAdapter.notifyDataSetChanged();
    }

    private void openDividendDetail(Stock stock, View view) {
        if (stock.isUSStock()) {
            return;
        }
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/company-brief.html#/dividends/%s"), stockDetailViewModel.stock.getId()));
    }

    /**
     * Only the dividend section shows a loading view, but loadProfileDetail refreshes all three
     * corporate-action sections.
     */
    private void reloadDividend() {
        dividendStateLayout.showLoadingView();
        loadProfileDetail();
    }




    /**
     * Same two-state toggle as the dividends, applied to the shareholder adapter and its button.
     */
    private void toggleShareholderList(View view) {
        if (legalAdapter.getExpandMode() == 2) {
            legalAdapter.setExpandMode(1);
            shareholdersMoreTv.setText(R.string.show_more);
        } else {
            legalAdapter.setExpandMode(2);
            shareholdersMoreTv.setText(R.string.to_shrink_hint);
        }
        legalAdapter.notifyDataSetChanged();
    }

    /**
     * The stock argument decides the US early return, but the id in the URL is read from the view
     * model.
     */
    private void openShareholderDetail(Stock stock, View view) {
        if (stock.isUSStock()) {
            return;
        }
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/company-brief.html#/shareholder/%s"), stockDetailViewModel.stock.getId()));
    }

    /**
     * Re-runs the profile request, which rebinds both the company fields and the shareholder list.
     */
    private void reloadShareholders() {
        shareholderStateLayout.showLoadingView();
        loadStockProfile();
    }

    // ===========================  拆合股  ===========================

    private void toggleSplitJoinList(View view) {
        // Same two-state toggle as the dividends, applied to the split/merge adapter.
        if (splitJoinAdapter.getExpandMode() == 2) {
            splitJoinAdapter.setExpandMode(1);
            splitJoinMoreTv.setText(R.string.show_more);
        } else {
            splitJoinAdapter.setExpandMode(2);
            splitJoinMoreTv.setText(R.string.to_shrink_hint);
        }
        splitJoinAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the share-splitting web page for non-US stocks; US stocks get no arrow and no action.
     */
    private void openSplitJoinDetail(Stock stock, View view) {
        if (stock.isUSStock()) {
            return;
        }
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/company-brief.html#/stock-splitting/%s"), stockDetailViewModel.stock.getId()));
    }

    /**
     * Shows loading only on the split section while refreshing all three sections through the
     * shared request.
     */
    private void reloadSplitJoin() {
        splitJoinStateLayout.showLoadingView();
        loadProfileDetail();
    }

    // ===========================  公司回购  ===========================

    private void toggleRepurchaseList(View view) {
        // Same two-state toggle as the dividends, applied to the buyback adapter.
        if (repurchaseAdapter.getExpandMode() == 2) {
            repurchaseAdapter.setExpandMode(1);
            repurchaseMoreTv.setText(R.string.show_more);
        } else {
            repurchaseAdapter.setExpandMode(2);
            repurchaseMoreTv.setText(R.string.to_shrink_hint);
        }
        repurchaseAdapter.notifyDataSetChanged();
    }

    /**
     * The currency label doubles as this section's title link; for US stocks it carries no arrow
     * and does nothing.
     */
    private void openRepurchaseDetail(Stock stock, View view) {
        if (stock.isUSStock()) {
            return;
        }
        CommonWebViewActivity.start(activity, "", String.format(UrlConfig.buildApiUrl("/hqzx/news/company-brief.html#/repurchase/%s"), stockDetailViewModel.stock.getId()));
    }

    /**
     * Shows loading only on the buyback section; the dividend and split sections are refreshed
     * too, but without a loading view.
     */
    private void reloadRepurchase() {
        repurchaseStateLayout.showLoadingView();
        loadProfileDetail();
    }
}
