/*
 * Shows the company profile tab of an A-share stock page: an optional encyclopedia entry, industry
 * and concept boards, company facts, shareholder ratios and a dividend list. initView finds the
 * shared StockDetailViewModel for the stock id, wires the views, then starts three independent
 * requests whose callbacks fill the sections. Profile and dividend sections each have a
 * StateLayout that shows loading, error, timeout, empty or content, and reload listeners re-issue
 * only their own request. Concept tags and dividends can be expanded and collapsed in place by
 * re-rendering with a different limit or display mode.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.market.StockRankListActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.DividendAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWiki;
import com.fentalor.stock.module.quote.stockquote.views.HandicapView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.ashare.AshareHttpLoader;
import com.yx.basic.model.http.api.ashare.response.AshareDividendResponse;
import com.yx.basic.model.http.api.ashare.response.AshareProfileResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.ConstCode;

import com.jakewharton.rxbinding4.view.RxView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AProfileFragment extends BaseStockTabFragment {
    /**
     * Taken from the nearest StockDetailFragment ancestor so that this tab reads the same stock as
     * its host; every request uses viewModel.stock.getId().
     */
    private StockDetailViewModel viewModel;

    private NewsHttpLoader newsLoader;
    private AshareHttpLoader ashareLoader;

    private View industryView;
    private AppCompatTextView industryNameText;
    private TextView industryRocText;

    private TextView companyNameText;
    private TextView launchDateText;
    private TextView chairmanText;//董事长
    private ExpandableTextView majorBusinessText;//主营业务

    /**
     * Filled by filterMainBusiness when the profile arrives: sorted by income, negatives dropped,
     * at most 15 entries.
     */
    private List<AshareProfileResponse.MainBusinessBean> mainBusinessList;
    private List<AshareProfileResponse.MainBusinessBean> mainAreaList;
    private List<AshareProfileResponse.ConceptionBean> conceptionList;

    private TextView holdersNumberText;
    private TextView holdingEachText;
    private TextView topHolderText;
    private TextView pledgeNumText;

    private TextView stockHolderText;
    private TextView floatHoldsText;
    private TextView organHoldsText;

    private DividendAdapter dividendAdapter;
    private LinearLayout dividendLayout;
    private StateLayout dividendStateLayout;
    private TextView dividendMoreText;

    private View conceptionView;
    private HandicapView conceptionLayout;
    /**
     * Last concept list received, kept so that toggling the limit can re-render it without a new
     * request.
     */
    private List<AshareProfileResponse.ConceptionBean> currentConceptions;
    private ImageView conceptionMoreImage;
    /**
     * Number of concept tags drawn; 6 when collapsed, Integer.MAX_VALUE when expanded by
     * onConceptionMoreClick.
     */
    private int conceptionLimit = 6;

    private StateLayout stateShareLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_astock_profile;
    }

    /**
     * Resolves the ViewModel, binds all views and listeners, then fires the wiki, profile and
     * dividend loads, which complete in any order.
     */
    @Override
    protected void initView(final View rootView) {
        super.initView(rootView);

        // The do-while starts at this fragment's parent, so the fragment itself is never matched;
        // the walk stops at the first StockDetailFragment or at the top of the hierarchy.
        Fragment parent = this;
        do {
            parent = parent.getParentFragment();
        } while (parent != null && !(parent instanceof StockDetailFragment));

        // With no StockDetailFragment ancestor the ViewModel is scoped to this fragment alone, so
        // it is not shared with any host.
        viewModel = new ViewModelProvider(parent == null ? this : parent).get(StockDetailViewModel.class);

        ashareLoader = new AshareHttpLoader();
        newsLoader = new NewsHttpLoader();

        initWikiView(rootView);
        initProfileViews(rootView);
        initHolderViews(rootView);
        initDividendViews(rootView);
        // Loads run only after all views are bound, because their callbacks write straight into
        // the view fields.
        loadWiki();
        loadProfile();
        loadDividends();
    }

    @Override
    public int getTabKey() {
        return 401;
    }

    private void initWikiView(final View rootView) {
        rootView.findViewById(R.id.layout_wiki).setOnClickListener(this::onWikiClick);
    }

    private void initProfileViews(final View rootView) {

        industryView = rootView.findViewById(R.id.view_industry);

        industryNameText = rootView.findViewById(R.id.industry_name_tv);
        industryRocText = rootView.findViewById(R.id.profile_roc);

        companyNameText = rootView.findViewById(R.id.company_name_tv);
        launchDateText = rootView.findViewById(R.id.launch_date_tv);
        chairmanText = rootView.findViewById(R.id.company_chairman_tv);
        majorBusinessText = rootView.findViewById(R.id.major_business_tv);

        conceptionView = rootView.findViewById(R.id.conception_view);
        conceptionLayout = rootView.findViewById(R.id.conception_layout);
        conceptionMoreImage = rootView.findViewById(R.id.conception_more_iv);
        conceptionMoreImage.setOnClickListener(this::onConceptionMoreClick);
        conceptionLayout.setOnClickListener(this::onConceptionLayoutClick);
    }

    private void initHolderViews(final View rootView) {
        stateShareLayout = rootView.findViewById(R.id.state_share_layout);
        stateShareLayout.setOnReloadListener(this::reloadShare);

        holdersNumberText = rootView.findViewById(R.id.holds_number_tv);
        holdingEachText = rootView.findViewById(R.id.holding_each_tv);
        topHolderText = rootView.findViewById(R.id.top_holder_tv);
        pledgeNumText = rootView.findViewById(R.id.pledge_num_tv);
        rootView.findViewById(R.id.pledge_num_label_tv).setOnClickListener(this::onPledgeTipsClick);

        stockHolderText = rootView.findViewById(R.id.tv_stock_holder);
        floatHoldsText = rootView.findViewById(R.id.tv_float_holds);
        organHoldsText = rootView.findViewById(R.id.tv_organ_holds);
        rootView.findViewById(R.id.view_stock_holder).setOnClickListener(this::onStockHolderClick);
        rootView.findViewById(R.id.view_stock_float_holder).setOnClickListener(this::onFloatHolderClick);
        rootView.findViewById(R.id.view_organ_holds).setOnClickListener(this::onOrganHoldsClick);
    }

    private void initDividendViews(final View rootView) {
        dividendLayout = rootView.findViewById(R.id.dividend_layout);

        dividendStateLayout = rootView.findViewById(R.id.state_dividend_layout);
        dividendStateLayout.setOnReloadListener(this::reloadDividends);

        RecyclerView recyclerView = rootView.findViewById(R.id.dividend_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Binding is delegated to the adapter's own bindItem through the field; the field is
        // already assigned when the RecyclerView first binds rows, since that only happens after
        // setAdapter.
        dividendAdapter = new DividendAdapter(activity) {
            @Override
            protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
                dividendAdapter.bindItem((DividendAdapter.ViewHolder) holder, position);
            }
        };
        // Any item action is routed to onDividendAction, which toggles the list like the more text
        // does.
        dividendAdapter.setOnItemClickListener(this::onDividendAction);
        recyclerView.setAdapter(dividendAdapter);

        dividendMoreText = rootView.findViewById(R.id.dividend_more_tv);
        dividendMoreText.setOnClickListener(this::onDividendMoreClick);
    }

    /**
     * Requests the encyclopedia entry; the wiki block and its divider are made visible only when a
     * non-empty summary comes back, otherwise the failure is just logged.
     */
    private void loadWiki() {
        newsLoader.getStockWiki(viewModel.stock.getId())
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<StockWiki>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        AppLog.debug(tag, error.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<StockWiki> response) {
                        super.onNext(response);
                        // The fragment's view may be gone when the response arrives, in which case
                        // there is nothing to update.
                        final View rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // A successful response without a summary is treated like a failure and
                        // leaves the section as the layout defines it.
                        if (!response.isSuccess() || response.getData() == null ||
                                TextUtils.isEmpty(response.getData().getSummary())) {
                            AppLog.debug(tag, response.getMsg());
                        } else {
                            rootView.findViewById(R.id.layout_wiki).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.view_divider_wiki).setVisibility(View.VISIBLE);

                            ImageLoader.loadRoundedWithPlaceholder(getContext(),
                                    response.getData().getIcon(),
                                    UIUtil.dp2px(4.0F),
                                    R.drawable.default_logo_gray,
                                    rootView.findViewById(R.id.image_circle));
                            ((TextView) rootView.findViewById(R.id.text_slogan)).setText(response.getData().getSummary());
                        }
                    }
                });
    }

    private void loadProfile() {
        // retry(3L) resubscribes up to three more times before onError is reached; onNext then
        // fans the payload out to the section renderers.
        ashareLoader.getStockProfile(viewModel.stock.getId())
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<AshareProfileResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // With a network the failure is shown as a generic error, without one as a
                        // timeout, and both offer reload through reloadShare.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            stateShareLayout.showErrorView();
                        } else {
                            stateShareLayout.showTimeoutView();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<AshareProfileResponse> response) {
                        super.onNext(response);
                        if (!response.isSuccess()) {
                            stateShareLayout.showErrorView();
                        } else {
                            // showHolders runs last, so the share section's final state is decided
                            // by the holder data even if showProfile already switched to the empty
                            // view for a null profile.
                            if (response.getData() != null) {
                                showProfile(response.getData().getProfile());
                                showConceptions(response.getData().getConception());
                                // Business and area breakdowns share the same sort, filter and
                                // merge rules; the lists are only stored here.
                                mainBusinessList = filterMainBusiness(response.getData().getMaincompbus());
                                mainAreaList = filterMainBusiness(response.getData().getMaincomparea());
                                showHolders(response.getData().getHolder());
                            } else {
                                stateShareLayout.showEmptyView();
                            }
                        }
                    }
                });
    }

    /**
     * Dividend counterpart of loadProfile with the same retry and error handling; an unsuccessful
     * or empty response hides the whole dividend block instead of showing a state view.
     */
    private void loadDividends() {
        ashareLoader.getStockDividend(viewModel.stock.getId())
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<AshareDividendResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            dividendStateLayout.showErrorView();
                        } else {
                            dividendStateLayout.showTimeoutView();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<AshareDividendResponse> response) {
                        super.onNext(response);
                        if (!response.isSuccess() || response.getData() == null) {
                            dividendLayout.setVisibility(View.GONE);
                        } else {
                            showDividends(response.getData().getList());
                        }
                    }
                });
    }

    /**
     * Fills the industry and company rows, leaving any field untouched when its text is empty, and
     * makes the industry row open that industry board.
     */
    private void showProfile(AshareProfileResponse.ProfileBean profile) {
        if (profile == null) {
            stateShareLayout.showEmptyView();
            return;
        }

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap opens only one detail screen.
        RxView.clicks(this.industryView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit o) {
                        super.onNext(o);
                        // Navigation happens only when an industry code is present; the board is
                        // opened as a stock built from the "sh" market and the plat code.
                        if (!TextUtils.isEmpty(profile.getIndustryCode())) {
                            StockDetailActivity.start(activity,
                                    Stock.newStock("sh", profile.getPlatCode()));
                        }
                    }
                });

        if (!TextUtils.isEmpty(profile.getIndustryName())) {
            industryNameText.setText(profile.getIndustryName());
        }
        // The raw change is divided by 100 before formatting, so 123 is passed as 1.23 and a
        // percent sign is appended; the colour is picked from the undivided value.
        String roc = String.format("%s%%", NumberFormatUtils.formatChange(2, profile.getIndustryPctchng() / 100f));
        int color = CommonUtils.getPriceColor(profile.getIndustryPctchng());
        industryRocText.setText(roc);
        industryRocText.setTextColor(color);
        if (!TextUtils.isEmpty(profile.getCompName())) {
            companyNameText.setText(profile.getCompName());
        }
        // The listed date arrives as yyyyMMdd text and is shown as yyyy-MM-dd.
        if (!TextUtils.isEmpty(profile.getListedDate())) {
            launchDateText.setText(DateUtils.convertFormat(profile.getListedDate(), "yyyyMMdd", "yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty(profile.getChairman())) {
            chairmanText.setText(profile.getChairman());
        }
        if (!TextUtils.isEmpty(profile.getCompBrief())) {
            majorBusinessText.setText(profile.getCompBrief());
        }
    }

    /**
     * Writes the holder figures and switches the share StateLayout to its content view, or to the
     * empty view when no holder data is present.
     */
    private void showHolders(AshareProfileResponse.HolderBean bean) {
        if (bean != null) {
            this.holdersNumberText.setText(getString(R.string.prefix_holders, QuoteFormatter.formatAmount(bean.getHolderNum())));
            this.holdingEachText.setText(getString(R.string.stock_unit_str, QuoteFormatter.formatAmount(bean.getHoldingEach())));
            // Produces text like "name(12.34%)" from the holder name and its rate formatted to two
            // decimals.
            this.topHolderText.setText(bean.getTopShareHolderName() + "(" + NumberFormatUtils.formatDecimal(2, bean.getTopShareHoldingRate()) + "%)");
            this.pledgeNumText.setText(NumberFormatUtils.formatDecimal(2, bean.getPledgeNum()) + "%");

            this.stockHolderText.setText(NumberFormatUtils.formatDecimal(2, bean.getShareHoldingRate()) + "%");
            this.floatHoldsText.setText(NumberFormatUtils.formatDecimal(2, bean.getFloatHoldingRate()) + "%");
            this.organHoldsText.setText(NumberFormatUtils.formatDecimal(2, bean.getOrganHoldingRate()) + "%");

            stateShareLayout.showCustomView();
        } else {
            stateShareLayout.showEmptyView();
        }
    }

    /**
     * Shows at most the first 10 dividends; a null or empty list hides the whole block.
     */
    private void showDividends(List<AshareDividendResponse.DividendBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // With three rows or fewer the more/shrink toggle is hidden; otherwise it keeps
            // whatever visibility it already has.
            if (dataList.size() <= 3) {
                dividendMoreText.setVisibility(View.GONE);
            }

            // subList is a view over the response list, so the adapter receives the first min(10,
            // size) items without a copy.
            dividendAdapter.setData(
                    dataList.subList(0, Math.min(10, dataList.size())));

            dividendStateLayout.showCustomView();
        } else {
            dividendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the concept block for a null or empty list; otherwise shows it, shows the more arrow
     * only when there are more than 6 concepts to match the collapsed limit, and renders.
     */
    private void showConceptions(List<AshareProfileResponse.ConceptionBean> conceptionBeans) {
        if (CollectionUtils.isEmpty(conceptionBeans)) {
            conceptionView.setVisibility(View.GONE);
            return;
        }
        conceptionView.setVisibility(View.VISIBLE);
        if (conceptionBeans.size() > 6) {
            conceptionMoreImage.setVisibility(View.VISIBLE);
        } else {
            conceptionMoreImage.setVisibility(View.GONE);
        }
        currentConceptions = conceptionBeans;
        renderConceptions(conceptionBeans);
    }

    /**
     * Returns the entries with positive income sorted by income from largest to smallest, with the
     * first proportion adjusted and any tail beyond 15 merged into one "other" entry; null input
     * gives null.
     */
    private List<AshareProfileResponse.MainBusinessBean> filterMainBusiness(List<AshareProfileResponse.MainBusinessBean> mainBusinessBeans) {
        if (mainBusinessBeans == null) {
            return null;
        }

        // Sorts the caller's list in place, highest income first; the difference is mapped to -1,
        // 0 or 1 so fractional gaps still order correctly.
        Collections.sort(mainBusinessBeans, (bean1, bean2) -> {
            double result = bean2.getBusinessIncome() - bean1.getBusinessIncome();
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            }
            return 0;
        });

        // Because the list is now descending, the positive-income items are a prefix of it, so
        // indexes in filterList and mainBusinessBeans point at the same items below.
        List<AshareProfileResponse.MainBusinessBean> filterList = new ArrayList<>();
        for (int i = 0, size = mainBusinessBeans.size(); i < size; i++) {
            AshareProfileResponse.MainBusinessBean item = mainBusinessBeans.get(i);
            if (item.getBusinessIncome() > 0) {
                filterList.add(item);
            }
        }
        if (filterList.size() > 0) {
            double sumRatio = 0;
            // Sums the rounded proportions of every item except the first; starting at 1 leaves
            // the first item out.
            for (int i = 1, size = filterList.size(); i < size; i++) {
                AshareProfileResponse.MainBusinessBean item = mainBusinessBeans.get(i);
                sumRatio += NumberFormatUtils.round(item.getProportion(), 2);
            }

            // The largest item absorbs the rounding remainder so the shown proportions total 100,
            // e.g. others 25.13 and 14.87 set the first to 60.
            filterList.get(0).setProportion((float) (100 - sumRatio));
        }

        // Example with 20 items: indexes 14 to 19 are merged into "other", the loop below removes
        // 20 - 15 + 1 = 6 items leaving 14, and adding "other" gives 15.
        int maxLimit = 15;
        if (filterList.size() > maxLimit) {

            // The merge must run before the removal, since it reads the tail items that are
            // removed next.
            AshareProfileResponse.MainBusinessBean otherItem = mergeRemainingBusiness(filterList, maxLimit - 1);

            for (int i = filterList.size() - maxLimit + 1; i != 0; --i) {
                filterList.remove(filterList.size() - 1);
            }

            filterList.add(otherItem);
        }

        return filterList;
    }

    /**
     * Builds a synthetic "other" entry whose proportion is the sum of rounded proportions and
     * whose income is the sum of incomes from startIndex to the end of the list.
     */
    private AshareProfileResponse.MainBusinessBean mergeRemainingBusiness(List<AshareProfileResponse.MainBusinessBean> filterList, int startIndex) {

        AshareProfileResponse.MainBusinessBean otherItem = new AshareProfileResponse.MainBusinessBean();
        otherItem.setMajorBusiness(getString(R.string.stock_other));

        float totalMerge = 0;
        float totalIncome = 0;

        for (int i = startIndex; i < filterList.size(); ++i) {
            AshareProfileResponse.MainBusinessBean bean = filterList.get(i);

            totalMerge += NumberFormatUtils.round(bean.getProportion(), 2);
            totalIncome += bean.getBusinessIncome();

        }

        // A merged share above 100 is only logged; the value is still used as is.
        if (totalMerge > 100) {

            AppLog.info(tag, "数据有问题");
        }

        otherItem.setProportion(totalMerge);
        otherItem.setBusinessIncome(totalIncome);

        return otherItem;
    }

    /**
     * Adds one selectable tag per concept, up to conceptionLimit, in a two-column grid, each
     * showing the concept's change as a coloured percentage.
     */
    private void renderConceptions(List<AshareProfileResponse.ConceptionBean> conceptionBeans) {
        if (CollectionUtils.isEmpty(conceptionBeans)) {
            return;
        }
        conceptionList = conceptionBeans;
        conceptionLayout.setColumnCount(2);
        // Both bounds are needed: the list may be shorter than the limit, and when collapsed at
        // most 6 tags are drawn.
        for (int i = 0; i < conceptionBeans.size() && i < conceptionLimit; ++i) {
            final AshareProfileResponse.ConceptionBean bean = conceptionBeans.get(i);
            conceptionLayout.addSelectableItem(bean.getConceptionName(), true, (view) -> onConceptionClick(bean, view));
            // The value is set at index i, matching the order in which the tag was just added; the
            // change is divided by 100 as in showProfile, e.g. 250 shows as 2.50 plus "%".
            conceptionLayout.setValueAtWithColor(i,
                    NumberFormatUtils.formatChange(2, bean.getConceptionPctchng() / 100.0) + "%",
                    CommonUtils.getPriceColor(bean.getConceptionPctchng()));
        }
    }

    /**
     * Reload for the share section; it re-requests the whole profile, which also refreshes the
     * industry, company and concept parts.
     */
    private void reloadShare() {
        stateShareLayout.showLoadingView();
        loadProfile();
    }

    /**
     * Reload for the dividend section, showing the loading view until loadDividends' callbacks
     * replace it.
     */
    private void reloadDividends() {
        dividendStateLayout.showLoadingView();
        loadDividends();
    }

    /**
     * Shows the pledge explanation in a dialog with a single acknowledge button whose action does
     * nothing, and START gravity as the last argument.
     */
    private void onPledgeTipsClick(View view) {
        final String message = ResourceUtils.getString(R.string.ashare_pledge_tips);
        DialogHelper.createDialog(activity,
                "",
                message,
                ResourceUtils.getString(R.string.i_know),
                () -> {
                },
                "",
                null,
                0,
                false,
                Gravity.START);
    }

    /**
     * Toggles the adapter between display modes 2 and 1, with the button text reading "show more"
     * in mode 1 and the shrink hint in mode 2.
     */
    private void onDividendMoreClick(View view) {
        if (dividendAdapter.getDisplayMode() == 2) {
            dividendAdapter.setDisplayMode(1);
            dividendMoreText.setText(R.string.show_more);
        } else {
            dividendAdapter.setDisplayMode(2);
            dividendMoreText.setText(R.string.to_shrink_hint);
        }
        // A full rebind is needed because the display mode changes how many or which rows the
        // adapter shows.
        dividendAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the stock encyclopedia web page, with the stock id filled into the %s of the built
     * URL.
     */
    private void onWikiClick(View view) {
        CommonWebViewActivity.start(activity, "",
                String.format(UrlConfig.buildApiUrl("/hqzx/news/stock-encyc.html?code=%s#/"),
                        viewModel.stock.getId()));
    }

    /**
     * The three holder rows open the same shareholders page and differ only in the trailing
     * number: 1 for all holders, 2 for float holders, 3 for institutions.
     */
    private void onStockHolderClick(View view) {
        CommonWebViewActivity.start(activity, "",
                UrlConfig.buildApiUrl(
                        String.format("/webapp/hz-stock/shareholders.html#/%s/%d",
                                viewModel.stock.getId(), 1)));
    }

    private void onFloatHolderClick(View view) {
        CommonWebViewActivity.start(activity, "",
                UrlConfig.buildApiUrl(
                        String.format("/webapp/hz-stock/shareholders.html#/%s/%d",
                                viewModel.stock.getId(), 2)));
    }

    private void onOrganHoldsClick(View view) {
        CommonWebViewActivity.start(activity, "",
                UrlConfig.buildApiUrl(
                        String.format("/webapp/hz-stock/shareholders.html#/%s/%d",
                                viewModel.stock.getId(), 3)));
    }

    /**
     * Switching the limit between 6 and unlimited also flips the arrow between up and down, then
     * redraws from the stored list.
     */
    private void onConceptionMoreClick(View view) {
        // Any limit of 6 or less counts as collapsed, so the first tap always expands.
        if (conceptionLimit <= 6) {
            conceptionLimit = Integer.MAX_VALUE;
            conceptionMoreImage.setImageResource(R.drawable.ic_up_arrow);
        } else {
            conceptionLimit = 6;
            conceptionMoreImage.setImageResource(R.drawable.ic_down_arrow);
        }
        renderConceptions(currentConceptions);
    }

    /**
     * Taps on the grid itself are forwarded to the arrow so both toggle the list the same way.
     */
    private void onConceptionLayoutClick(View view) {
        conceptionMoreImage.performClick();
    }

    /**
     * A plat code takes priority and opens the board as an "sh" stock; otherwise a concept code
     * opens the rank list of that concept's stocks; with neither, the tap does nothing.
     */
    private void onConceptionClick(AshareProfileResponse.ConceptionBean bean, View view) {
        if (!TextUtils.isEmpty(bean.getPlatCode())) {
            StockDetailActivity.start(activity,
                    Stock.newStock("sh", bean.getPlatCode()));
        } else if (!TextUtils.isEmpty(bean.getConceptionCode())) {
            Intent intent = new Intent(activity, StockRankListActivity.class);
            intent.putExtra("market", viewModel.stock.getMarket());
            intent.putExtra("platecode", ConstCode.getConceptStocksCode(bean.getConceptionCode()));
            intent.putExtra("title", bean.getConceptionName());
            intent.putExtra("industry", bean.getConceptionName());
            startActivity(intent);
        }
    }


    /**
     * Both arguments are ignored; every dividend item action expands or collapses the list through
     * the more text's click handler.
     */
    private void onDividendAction(int actionType, Object data) {

        dividendMoreText.performClick();
    }

}
