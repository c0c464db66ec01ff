/*
 * Lists IPO subscription records fetched from IPOLoader 30 at a time, sorted by apply date. The
 * paging state is page, the shared deliveredList that the adapter displays, and the refresh
 * layout's no-more-data flag. Becoming visible, refresh, reload and a sort toggle each reset page
 * to 1 and clear that flag, and the response handler empties the list only when page is 1.
 * Load-more continues from the current page, which the handler advances while fewer rows are held
 * than the server total. Results and errors are also reported to the host activity when it
 * implements LoadStateListener.
 */
package com.fentalor.stock.module.quote.market;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.ipo.response.IpoDelivered;
import com.yx.basic.model.http.api.ipo.response.IpoDeliveredListResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendTableFragment extends BaseFragment
		implements OnLoadMoreListener, RefreshableFragment, View.OnClickListener, StateLayout.OnReloadListener {
	private RecyclerView recyclerView;
	/**
	 * 1-based page to request next; it advances only after a successful response that still leaves
	 * rows unfetched.
	 */
	private int page = 1;
	private TextView applyDateView;
	private String sortField = "apply_date";
	/**
	 * Sent to the loader unchanged: 0 goes with the descending icon and 1 with the ascending one.
	 */
	private int sortOrder = 0;
	private SmartRefreshLayout refreshLayout;
	/**
	 * The adapter is handed this list instance, so it is cleared and appended in place and then
	 * announced with notifyDataSetChanged.
	 */
	private List<IpoDelivered> deliveredList = new ArrayList<>();
	private SlimAdapter adapter;
	private StateLayout stateLayout;

	private Drawable createSortDrawable() {
		Drawable sortDrawable;
		// Any sort order other than 1 shows the descending icon.
		switch (sortOrder) {
			case 0:
				sortDrawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_desc);
				break;
			case 1:
				sortDrawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_asc);
				break;
			default:
				sortDrawable = ResourceUtils.getDrawableFrom(activity, R.drawable.ic_sort_desc);
		}
		sortDrawable.setBounds(0, 0, UIUtil.dpToPx(6.0F), UIUtil.dpToPx(9.0F));
		return sortDrawable;
	}

	private void bindDeliveredItem(IpoDelivered itemData, SlimViewHolder holder) {
		// A null item leaves the row's views as they were.
		if (null == itemData) {
			return;
		}
		TextView companyNameView = (TextView) holder.findView(R.id.tv_company_name);
		TextView applyDate = (TextView) holder.findView(R.id.tv_apply_date);
		TextView stateView = (TextView) holder.findView(R.id.tv_state);
		TextView subscribeView = (TextView) holder.findView(R.id.tv_pre_subscribe);
		TextView deliveredView = (TextView) holder.findView(R.id.tv_book);

		companyNameView.setText(NumberFormatUtils.toDisplayText(itemData.getApplyCompnay()));
		applyDate.setText(NumberFormatUtils.toDisplayText(itemData.getApplyDate()));
		if (itemData.isBooked()) {
			subscribeView.setVisibility(View.VISIBLE);
		} else {
			subscribeView.setVisibility(View.GONE);
		}
		// The book/detail button shows only for subscribe flag 1, status 20 and not yet booked;
		// users with a trade account see the book label, others see the detail label.
		if (itemData.getSubscribeFlag() == 1 && itemData.getSubscribeStatus() == 20 && !itemData.isBooked()) {
			deliveredView.setVisibility(View.VISIBLE);
			if (SingleManager.getUserInfo().hasTradeAccount()) {
				deliveredView.setText(R.string.ecm_book);
			} else {
				deliveredView.setText(R.string.see_detail);
			}
		} else {
			deliveredView.setVisibility(View.GONE);
		}

		stateView.setText(NumberFormatUtils.toDisplayText(itemData.getStatusName()));

		RxView.clicks(holder.getItemView()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
			@Override
			public void onNext(Unit weUnit) {
				super.onNext(weUnit);
				// The subscription id goes between the query key and "#/"; for id 123 the link
				// ends in "index.html?subscribeId=123#/". The page opens with an empty title.
				String url = UrlConfig.buildApiUrl("/webapp/ecm/index.html?subscribeId=") + itemData.getSubscribeId() + "#/";
				CommonWebViewActivity.start(activity, "", url);
			}
		});
	}

	private void loadDeliveredList() {
		// The request asks for 30 rows of the current page; bindToLifecycle ties the subscription
		// to the fragment's lifecycle.
		new IPOLoader().getDeliveredList(sortField, sortOrder, page, 30, false).compose(bindToLifecycle())
				.subscribe(new ResponseCallback<BaseResponse<IpoDeliveredListResponse>>() {
					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						// The error view is shown when the device is online and the timeout view
						// when it is offline; load-more is finished either way so the footer stops
						// spinning.
						if (NetworkUtils.isConnected(getContext())) {
							stateLayout.showErrorView();
						} else {
							stateLayout.showTimeoutView();
						}
						refreshLayout.finishLoadMore();
						if (activity instanceof LoadStateListener) {
							((LoadStateListener) activity).onLoadError();
						}
					}

					@Override
					public void onNext(BaseResponse<IpoDeliveredListResponse> o) {
						super.onNext(o);
						// For a total of 75: page 1 brings 30 rows (30 < 75, page becomes 2), page
						// 2 brings 60 (page becomes 3), and page 3 brings 75, which sets
						// no-more-data.
						if (o.isSuccess() && o.getData()!=null) {
							if (page == 1) {
								deliveredList.clear();
							}
							deliveredList.addAll(o.getData().getList());
							adapter.notifyDataSetChanged();
							if (deliveredList.size() > 0) {
								stateLayout.showCustomView();
							} else {
								stateLayout.showEmptyView();
							}
							if (deliveredList.size() < o.getData().getTotal()) {
								page++;
							} else {
								refreshLayout.setNoMoreData(true);
							}
						} else {
							stateLayout.showErrorView();
						}
						refreshLayout.finishLoadMore();
						if (activity instanceof LoadStateListener) {
							((LoadStateListener) activity).onLoadComplete();
						}
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_send_table;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		recyclerView = v.findViewById(R.id.recycler_view);
		stateLayout = v.findViewById(R.id.state_layout);
		applyDateView = v.findViewById(R.id.tv_apply_date);
		refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.m_refreshLayout);

		LinearLayoutManager layoutMgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutMgr);
		Drawable divider = ResourceUtils.getDrawableFrom(activity, R.drawable.line_divider);
		SimpleListDividerDecorator dividerDecorator = new SimpleListDividerDecorator(divider, true);
		recyclerView.addItemDecoration(dividerDecorator);
		applyDateView.setOnClickListener(this);
		refreshLayout.setEnableLoadMore(true);
		// Pull-to-refresh is off; new data comes only from loading more at the bottom or from a
		// reset to page 1.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(this);
		stateLayout.setOnReloadListener(this);
		stateLayout.setEmptySrc(R.drawable.ic_empty);
	}

	@Override
	protected void onVisibleChanged(boolean visible) {
		super.onVisibleChanged(visible);
		if (visible) {
			// The adapter is created on the first visibility and bound to deliveredList; every
			// visibility then reloads from page 1.
			if (adapter == null) {
				adapter = SlimAdapter.create()
						.register(R.layout.item_send_table, IpoDelivered.class,
								(itemData,
								 holder) -> bindDeliveredItem(itemData,holder))
						.attachTo(recyclerView);
				adapter.updateData(deliveredList);
			}
			page = 1;
			refreshLayout.setNoMoreData(false);
			loadDeliveredList();
		}
	}

	@Override
	public void refresh() {
		// A null refresh layout means initView has not run, so refresh is ignored.
		if (refreshLayout != null) {
			page = 1;
			refreshLayout.setNoMoreData(false);
			loadDeliveredList();
		}
	}

	@Override
	public void onReload() {
		refresh();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_apply_date) {
			// Each tap flips the order between 0 and 1, updates the header icon and starts again
			// from page 1.
			if (sortOrder == 0) {
				sortOrder = 1;
			} else {
				sortOrder = 0;
			}
			applyDateView.setCompoundDrawablesWithIntrinsicBounds(null, null, createSortDrawable(), null);
			page = 1;
			refreshLayout.setNoMoreData(false);
			loadDeliveredList();
		}
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		loadDeliveredList();
	}

}
