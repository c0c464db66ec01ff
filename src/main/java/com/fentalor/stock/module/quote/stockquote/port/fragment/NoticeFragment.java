/*
 * Shows a stock's announcements and calendar events in one recycler fed by a fragment-scoped
 * StockNoticeViewModel, whose stock is copied from the view model shared by the enclosing stock
 * detail screen. The adapter binds four row types: event rows grouped under year headers by an
 * item decoration, an event section title, a notice section title carrying a type filter, and
 * notice rows; which rows appear, and in what order, comes from the view model's item list.
 * Loading is driven by that view model: onResume triggers the first load, load-more and filter
 * changes call it again, and its item and state live data update the adapter and the refresh
 * footer.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.base.PdfActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.StockNoticeViewModel;
import com.fentalor.stock.module.quote.stockquote.model.EventNoticeTitle;
import com.fentalor.stock.module.quote.stockquote.model.StockNoticeTitle;
import com.fentalor.stock.module.quote.stockquote.views.EventGroupDecoration;
import com.fentalor.stock.module.quote.stockquote.views.NoticeTypePopup;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.ashare.response.AshareNotice;
import com.yx.basic.model.http.api.event.response.EventNoticeResponse;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NoticeFragment extends BaseStockTabFragment {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private StockNoticeViewModel noticeViewModel;
    private SlimAdapter adapter;
    private StockDetailViewModel stockViewModel;
    /**
     * Rebuilt on each bind of the notice title row; showDropDown opens the latest one.
     */
    private NoticeTypePopup dropDownMenu;
    /**
     * Last value reported by the popup listener, passed to every new popup so the selection
     * survives rebinding of the title row.
     */
    private int noticeType = 0;

    @Override
    public int getTabKey() {
        // Constant tab key 200, distinct from the news tab's 100.
        return 200;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_notice;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Same ancestor walk as the news tab: the stock comes from the nearest
        // StockDetailFragment's view model, or from one scoped to this fragment if none is found.
        Fragment parentFragment = this;
        while (parentFragment != null) {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment instanceof StockDetailFragment) {
                break;
            }
        }
        if (parentFragment == null) {
            parentFragment = this;
        }
        stockViewModel = new ViewModelProvider(parentFragment).get(StockDetailViewModel.class);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // noticeViewModel is set up before the recycler, whose section provider and title binder
        // read it.
        initViewModel();
        initRecycler();
        // Load-more asks the view model for the next batch; onLoadState closes the footer when the
        // state changes.
        refreshLayout.setOnLoadMoreListener(layout -> onRefresh(layout));
    }

    private void bindDropDown(SlimViewHolder<? extends SlimViewHolder> holder) {
        // Without a stock no popup is built and the title row gets no click listener.
        if (noticeViewModel.stock == null) {
            return;
        }
        TextView tvDropDown = holder.findView(R.id.tv_drop_down);
        // A new popup per bind, opened at the current noticeType; its dismiss listener resets the
        // arrow that showDropDown turned upward.
        dropDownMenu = new NoticeTypePopup(activity, noticeType);
        dropDownMenu.setListener((type, item) -> onNoticeTypeSelected(tvDropDown, type, item));
        dropDownMenu.setOnDismissListener(() -> resetDropDownArrow(tvDropDown));
        // The type filter is visible only when the app language is not English and the stock is a
        // stand stock; showDropDown ignores clicks while it is hidden.
        boolean isNotEnglish = AppConfig.getLanguageType() != LocaleUtils.LANGUAGE_EN;
        if (isNotEnglish && noticeViewModel.stock.isStandStock()) {
            tvDropDown.setVisibility(View.VISIBLE);
        } else {
            tvDropDown.setVisibility(View.GONE);
        }

        // Filter entries depend on the market: US stocks offer ids 0 to 4 and 9, HS stocks ids 0
        // to 6 including periodic reports and dividends, and other stocks ids 0 to 4 and 9 with
        // performance and holders-meeting labels. The id of the chosen entry is what reaches the
        // view model.
        if (noticeViewModel.stock.isUSStock()) {
            dropDownMenu.setItems(Arrays.asList(
                    new NoticeTypePopup.NoticeTypeItem(0, getString(R.string.stock_notice_title)),
                    new NoticeTypePopup.NoticeTypeItem(1, getString(R.string.stock_prospectus_supplement)),
                    new NoticeTypePopup.NoticeTypeItem(2, getString(R.string.stock_financial_report)),
                    new NoticeTypePopup.NoticeTypeItem(3, getString(R.string.stock_important_event)),
                    new NoticeTypePopup.NoticeTypeItem(4, getString(R.string.stock_interim_report)),
                    new NoticeTypePopup.NoticeTypeItem(9, getString(R.string.stock_other))));
        } else if (noticeViewModel.stock.isHSStock()) {
            dropDownMenu.setItems(Arrays.asList(
                    new NoticeTypePopup.NoticeTypeItem(0, getString(R.string.stock_notice_title)),
                    new NoticeTypePopup.NoticeTypeItem(1, getString(R.string.stock_prospectus_supplement)),
                    new NoticeTypePopup.NoticeTypeItem(2, getString(R.string.periodic_reports)),
                    new NoticeTypePopup.NoticeTypeItem(3, getString(R.string.performance_report)),
                    new NoticeTypePopup.NoticeTypeItem(4, getString(R.string.stock_holders_meeting)),
                    new NoticeTypePopup.NoticeTypeItem(5, getString(R.string.deividend)),
                    new NoticeTypePopup.NoticeTypeItem(6, getString(R.string.stock_other))));
        } else {
            dropDownMenu.setItems(Arrays.asList(
                    new NoticeTypePopup.NoticeTypeItem(0, getString(R.string.stock_notice_title)),
                    new NoticeTypePopup.NoticeTypeItem(1, getString(R.string.stock_prospectus_supplement)),
                    new NoticeTypePopup.NoticeTypeItem(2, getString(R.string.stock_financial_report)),
                    new NoticeTypePopup.NoticeTypeItem(3, getString(R.string.performance_report)),
                    new NoticeTypePopup.NoticeTypeItem(4, getString(R.string.stock_holders_meeting)),
                    new NoticeTypePopup.NoticeTypeItem(9, getString(R.string.stock_other))));
        }

        // The whole title row, not only the filter text, opens the popup.
        holder.getItemView().setOnClickListener(v -> showDropDown(tvDropDown, v));
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new EventGroupDecoration(activity, new EventGroupDecoration.SectionProvider() {

            @Override
            public long getSectionId(int position) {
                // Reads the view model's current list at draw time, the same list the adapter
                // receives through onNoticeListChanged.
                List<Object> list = (List) noticeViewModel.getItems().getValue();
                if (list != null && position >= 0 && position < list.size()) {
                    Object item = list.get(position);
                    if (item instanceof EventNoticeResponse.ListBean) {
                        String eventDate = ((EventNoticeResponse.ListBean) item).getEventDate();
                        if (eventDate != null && eventDate.length() >= 4) {
                            // The section id is the first four characters of eventDate parsed as a
                            // number, so a date of the form yyyy-MM-dd yields its yyyy part and
                            // all events of one year share a header.
                            return Long.parseLong(eventDate.substring(0, 4));
                        }
                    }
                }
                // -1 marks rows with no year section: notice rows, title rows, out-of-range
                // positions, and null or shorter-than-four-character dates.
                return -1;
            }

            @Override
            public String getSectionTitle(int position) {
                List<Object> list = (List) noticeViewModel.getItems().getValue();
                if (list != null && position >= 0 && position < list.size()) {
                    Object item = list.get(position);
                    if (item instanceof EventNoticeResponse.ListBean) {
                        String eventDate = ((EventNoticeResponse.ListBean) item).getEventDate();
                        if (eventDate != null && eventDate.length() >= 4) {
                            return eventDate.substring(0, 4) + ResourceUtils.getString(R.string.stock_finance_year);
                        }
                    }
                }
                // Empty title for the same rows that get section id -1.
                return "";
            }
        }));
        adapter = SlimAdapter.create().bind(R.layout.item_event_notice, new SlimInjector<EventNoticeResponse.ListBean>() {

                    @Override
                    public void onInject(EventNoticeResponse.ListBean bean, SlimViewHolder<? extends SlimViewHolder> holder) {
                        // Event date arrives as yyyy-MM-dd and is shown as MM-dd; the year is left
                        // to the section header.
                        holder.setText(R.id.event_notice_date, DateUtils.formatDate(DateUtils.parseDate(bean.getEventDate(), "yyyy-MM-dd"), "MM-dd"));
                        holder.setText(R.id.notice_event_title, bean.getEventTitle());
                        ExpandableTextView tvEventDesc = holder.findView(R.id.event_notice_desc);
                        // Without a detail URL the description is plain text with no expand hints,
                        // no clip and no span listener, each reset explicitly because the view is
                        // recycled.
                        if (TextUtils.isEmpty(bean.getDetailUrl())) {
                            // no link
                            tvEventDesc.setToExpandHint("");
                            tvEventDesc.setToShrinkHint("");
                            tvEventDesc.setExpandClipCount(0);
                            tvEventDesc.setText(bean.getEventContent());
                            tvEventDesc.setSpanClickListener(null);
                        } else {
                            String suffix = String.format("[%s]", ResourceUtils.getString(R.string.smart_detail));
                            String content = String.format("%s %s", bean.getEventContent(), suffix);
                            SpannableStringBuilder sDesc = new SpannableStringBuilder(content);
                            // startIndex is the space before the suffix: for content "abc [X]"
                            // with suffix "[X]", length 7 minus 1 minus 3 gives 3, so the color
                            // and touch spans cover " [X]" to the end.
                            int startIndex = content.length() - 1 - suffix.length();
                            sDesc.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary)), startIndex, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            sDesc.setSpan(tvEventDesc.getTouchableSpan(), startIndex, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvEventDesc.setToExpandHint(String.format(" [%s]", ResourceUtils.getString(R.string.smart_detail)));
                            tvEventDesc.setToShrinkHint(String.format(" [%s]", ResourceUtils.getString(R.string.smart_detail)));
                            // The expand and shrink hints use the same space-prefixed label as the
                            // suffix, and the clip count is the suffix length.
                            tvEventDesc.setExpandClipCount(suffix.length());
                            tvEventDesc.setText(sDesc);
                            // Tapping the suffix opens the detail URL in the PDF screen, titled
                            // with the event title.
                            tvEventDesc.setSpanClickListener(v -> onEventClick(bean, v));
                        }
                    }

                    private void onEventClick(EventNoticeResponse.ListBean bean, View v) {
                        PdfActivity.start(activity, bean.getEventTitle(), bean.getDetailUrl());
                    }
                })
                .bind(R.layout.item_event_notice_title, new SlimInjector<EventNoticeTitle>() {
                    @Override
                    public void onInject(EventNoticeTitle titleItem, SlimViewHolder<? extends SlimViewHolder> holder) {
                        // Tapping the event section title opens the event-reminder web page for
                        // this stock, with an empty eventId, on the URL built by UrlConfig.
                        holder.getItemView().setOnClickListener(v -> openEventReminder(v));
                    }

                    private void openEventReminder(View v) {
                        String url = String.format("/hqzx/news/event-reminder.html?stock=%s&eventId=%s", stockViewModel.stock.getId(), "");
                        CommonWebViewActivity.start(activity,
                                "",
                                UrlConfig.buildApiUrl(url));
                    }
                }).bind(R.layout.item_stock_notice_title, new SlimInjector<StockNoticeTitle>() {
                    @Override
                    public void onInject(StockNoticeTitle titleItem, SlimViewHolder<? extends SlimViewHolder> holder) {
                        // The empty-notice stub is shown only when the title item reports empty;
                        // the filter is rebound on every bind.
                        holder.setVisibility(R.id.view_stub_empty_notice, titleItem.isEmpty() ? View.VISIBLE : View.GONE);
                        bindDropDown(holder);
                    }

                })
                .bind(R.layout.item_stock_notice,  new SlimInjector<AshareNotice>() {
                    @Override
                    public void onInject(AshareNotice bean, SlimViewHolder holder) {
                        if (bean == null) {
                            return;
                        }
                        holder.setText(R.id.notice_title_tv, bean.getTitle());
                        holder.setText(R.id.notice_source_tv, bean.getSource());
                        // Publish time arrives with seconds and is shown as its date part only.
                        holder.setText(R.id.notice_times_tv, DateUtils.convertDate(bean.getPublishTime(),
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                        // Only the first tap in any 500 ms window gets through, and notices
                        // without a web URL ignore taps.
                        com.jakewharton.rxbinding4.view.RxView.clicks(holder.getItemView())
                                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>(){
                                    @Override
                                    public void onNext(Unit unit) {
                                        super.onNext(unit);
                                        if (TextUtils.isEmpty(bean.getWebUrl())){
                                            return;
                                        }
                                        PdfActivity.start(activity, bean.getTitle(), bean.getWebUrl());
                                    }
                                });
                    }
                }).attachTo(recyclerView);
    }

    private void initViewModel() {
        // Scoped to this fragment, unlike the shared stock view model; the stock is copied over so
        // its loads target the screen's stock.
        noticeViewModel = new ViewModelProvider(this).get(StockNoticeViewModel.class);
        noticeViewModel.stock = stockViewModel.stock;
        noticeViewModel.getItems().observe(this, list -> onNoticeListChanged(list));
        noticeViewModel.getState().observe(this, integer -> onLoadState(integer));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        noticeViewModel.load();
    }

    private void onNoticeTypeSelected(TextView tvDropDown, int type, NoticeTypePopup.NoticeTypeItem item) {
        // noticeType keeps the popup's reported value for the next rebuild, while the item's type
        // id goes into the view model's page field before refresh; lifting the no-more-data flag
        // lets load-more run again for the new filter.
        noticeType = type;
        tvDropDown.setText(item.getTypeName());
        noticeViewModel.page = item.getTypeId();
        noticeViewModel.refresh();
        refreshLayout.setNoMoreData(false);
    }

    private void resetDropDownArrow(TextView tvDropDown) {
        // Restores the down arrow, with 8 dp padding, when the popup closes.
        tvDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity, R.drawable.ic_arrow_drop_down), null);
        tvDropDown.setCompoundDrawablePadding(UIUtil.dpToPx(8f));
    }

    private void showDropDown(TextView tvDropDown, View v) {
        if (tvDropDown.getVisibility() != View.VISIBLE) {
            return;
        }
        // The arrow points up while the popup is open; resetDropDownArrow flips it back on
        // dismiss.
        dropDownMenu.showAsDropDown(tvDropDown);
        tvDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity, R.drawable.ic_arrow_drop_up), null);
        tvDropDown.setCompoundDrawablePadding(UIUtil.dpToPx(8f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the item list has never been set, so returning to the tab keeps the
        // current list instead of reloading.
        if (noticeViewModel.getItems().getValue() == null) {
            noticeViewModel.load();
        }
    }

    private void onNoticeListChanged(List list) {
        // The whole list is replaced on each emission; each SlimAdapter binding above handles one
        // item class in it.
        adapter.setItems(list);
    }

    private void onLoadState(Integer state) {
        // Every state change first ends a pending load-more footer; a null state stops there.
        refreshLayout.finishLoadMore();
        if (state == null) {
            return;
        }
        // 4: no more data
        if (state == 4) {
            // The toast and the no-more-data footer come together, so further pulls stop calling
            // the view model.
            DialogHelper.showToastResId(R.string.has_no_more);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
