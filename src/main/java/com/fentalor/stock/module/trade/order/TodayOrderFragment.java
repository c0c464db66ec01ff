/*
 * Shows today's trade orders for one market in a RecyclerView, with a StateLayout switching among
 * loading, empty, error, timeout and list views. onConfirm requests the list through TradeLoader
 * and keeps each subscription in successList. When any response or error arrives, the other
 * pending requests except the newest are disposed. showOrders puts active orders first and
 * final-state orders below a divider, then posts the counts on the Rx bus. Cancel and modify
 * actions on a row reload the list, while onSelect only switches the market and leaves the reload
 * to a later onConfirm.
 */
package com.fentalor.stock.module.trade.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.TodayOrderRecordEvent;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.module.trade.hold.listener.HoldActionListener;
import com.fentalor.stock.module.trade.order.adapter.EmptyItem;
import com.fentalor.stock.module.trade.order.adapter.FinalStateDividerItem;
import com.fentalor.stock.module.trade.order.adapter.OrderItem;
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter;
import com.fentalor.stock.utils.RecyclerViewUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.UIUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodayOrderFragment extends BaseFragment implements HoldActionListener {

  private OrderListAdapter orderAdapter;
  private StateLayout stateLayout;
  private RecyclerView orderRecycler;
  /**
   * Every subscription onConfirm has made. It is pruned after each response and disposed in full
   * on destroy or on the 107005 failure.
   */
  private ArrayList<Disposable> successList = new ArrayList<>();
  /**
   * The most recent request; cancelStaleRequests spares it while disposing the others.
   */
  private Disposable successDisposable;
  /**
   * Set once initView has created orderAdapter; onSelect checks it before touching the adapter.
   */
  private boolean isInit = false;

  public int offset = 0;

  /**
   * A lowercase market code defaulting to hk. It is upper-cased for the request and posted
   * unchanged in TodayOrderRecordEvent.
   */
  private String market = "hk";

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_today_order;
  }

  @Override
  protected void initData() {
    super.initData();
    Bundle bundle = getArguments();
    if (null != bundle) {
      // Values from newInstance, or written back by onSelect, override the defaults; missing keys
      // fall back to hk and 0.
      market = bundle.getString("key_market", "hk");
      offset = bundle.getInt("offset",0);
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    stateLayout = view.findViewById(R.id.layout_state);

    TextView tvEmpty = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
    tvEmpty.setText(R.string.today_not_order);
    ResourceUtils.setTopDrawableRes(activity, tvEmpty, R.drawable.ic_empty_deposit,
        UIUtil.dp2px(60.0F), UIUtil.dp2px(60.0F));

    orderRecycler = view.findViewById(R.id.recycler_view);
    RecyclerViewUtils.setup(orderRecycler);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    orderRecycler.setLayoutManager(layoutManager);

    orderAdapter = new OrderListAdapter();
    // Selecting a row may scroll it fully into view; see onScrollAction.
    orderAdapter.setOnItemSelectedListener(
        position -> onScrollAction(layoutManager, position)
    );


    orderRecycler.setAdapter(orderAdapter);


    setupReloadListener();

    isInit = true;
    // The first load starts as soon as the views exist. onVisibleChanged may request again on
    // first visibility, and whichever answer arrives disposes the other pending requests except
    // the newest.
    onConfirm();
  }

  @Override
  protected void onVisibleChanged(boolean isFirstInit) {
    super.onVisibleChanged(isFirstInit);
    if (isFirstInit) {
      onConfirm();
    }
  }

  @Override
  public void onConfirm() {
    // While loadPending is set, for example by the 107005 failure below, no request is made,
    // including ones from the reload button.
    if (loadPending) {
      return;
    }
    // The market is upper-cased for the API, so hk becomes HK. The subscription is kept so it can
    // be disposed later.
    successDisposable = TradeLoader.get()
            .queryTodayOrderRecord(market.toUpperCase())
            .subscribe(
                    this::onOrdersLoaded,
                    throwable -> onOrdersError(throwable));
    successList.add(successDisposable);
  }

  private void onOrdersLoaded(BaseResponse<List<TodayOrderListBean>> response) throws Throwable {
    if (response.isSuccess()) {
      showOrders(response.getData());
      // An empty adapter after showOrders means nothing came back, so the empty view replaces the
      // list.
      if (orderAdapter.getItemCount() == 0) {
        stateLayout.showEmptyView();
      } else {
        stateLayout.showCustomView();
      }
    } else {
      // Code 107005 halts loading: it sets loadPending and disposes every tracked request, the
      // current one included.
      if (response.getCode() == 107005) {
        loadPending = true;
        cancelAllRequests();
      }
      // On a failed response, rows already shown stay visible; the error view appears only when
      // there is nothing to keep.
      if (orderAdapter.getItemCount() == 0) {
        stateLayout.showErrorView();
      }
    }
    // Runs after both success and failure, so older requests still in flight cannot overwrite this
    // result later.
    cancelStaleRequests();
  }



  private void onOrdersError(Throwable throwable) throws Throwable {
    if (orderAdapter.getItemCount() == 0) {
      // Socket timeouts and socket errors get the timeout view; any other throwable gets the
      // generic error view.
      if (throwable instanceof SocketTimeoutException || throwable instanceof SocketException) {
        stateLayout.showTimeoutView();
      } else {
        stateLayout.showErrorView();
      }
    }
    cancelStaleRequests();
  }

  // Cancel specified requests that have not been responded to, but were initiated before the current request was submitted.
  private void cancelStaleRequests() {
    Iterator<Disposable> iterator = successList.iterator();
    while (iterator.hasNext()) {
      Disposable disposable = iterator.next();
      // successDisposable, the newest request, is the one entry kept alive.
      if (disposable != null && disposable != successDisposable && !disposable.isDisposed()) {
        disposable.dispose();
        iterator.remove(); // Remove the disposable after disposing
      }
    }
  }

  // Cancels all pending requests.
  private void cancelAllRequests() {
    Iterator<Disposable> iterator = successList.iterator();
    while (iterator.hasNext()) {
      Disposable disposable = iterator.next();
      // Unlike cancelStaleRequests, the newest request is disposed too.
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
        iterator.remove(); // Remove the disposable after disposing
      }
    }
  }


  private void showOrders(List<TodayOrderListBean> orderList) {
    // A null or empty list clears the adapter and reports zero for both counts on the bus.
    if (orderList == null || orderList.isEmpty()) {
      orderAdapter.setItems(null);
      notifyOrderCount(0,0);
      return;
    }
    List itemList = new ArrayList<>();
    List<OrderItem> cacheOrders = new ArrayList<>(orderList.size());
    List<OrderItem> finalOrders = new ArrayList<>(orderList.size());
    int activeCount = 0;

    for (int i = 0; i < orderList.size(); i++) {
      final TodayOrderListBean bean = orderList.get(i);
      // A bean may produce several OrderItems. Only the first one is counted for activity and
      // receives the cancel and modify actions, while all of them are grouped by the bean's own
      // isActive.
      final List<OrderItem> orderItems = bean.buildOrderItem(activity);
      final OrderItem orderItem = orderItems.get(0);

      if (orderItem.isActive()) {
        activeCount++;
      }

      // The first callback clears the selection and reloads; the second only returns null.
      orderItem.setCancelAction(bean.buildCancelAction(
              activity,
              () -> {
                onCancelAction();
                return null;
              },
              () -> {
                return null;
              }));

      orderItem.setModifyAction(bean.buildModifyAction(
              activity,
              bean.isSupportModify(),
              () -> {
                onModifyAction();
                return null;
              }));

      if (bean.isActive()) {
        cacheOrders.addAll(orderItems);
      } else {
        finalOrders.addAll(orderItems);
      }
    }

    boolean hasCache = !cacheOrders.isEmpty();
    boolean hasFinal = !finalOrders.isEmpty();

    // Example: bean A is active with one item and bean B is final with two, giving [A1, divider,
    // B1, B2]. When no bean is active, an EmptyItem heads the list instead.
    if (!hasCache) {
      itemList.add(new EmptyItem());
    }
    itemList.addAll(cacheOrders);
    if (hasFinal) {
      itemList.add(new FinalStateDividerItem());
      itemList.addAll(finalOrders);
    }

    orderAdapter.setItems(itemList);
    // The total counts OrderItems rather than beans, so B above adds 2. The second number counts
    // first items whose isActive was true.
    notifyOrderCount(cacheOrders.size() + finalOrders.size(),activeCount);
  }

  /**
   * Drops the selected row and requests a fresh list after an order is cancelled.
   */
  Unit onCancelAction() {
    orderAdapter.clearSelection();
    onConfirm();
    return null;
  }

  Unit onModifyAction() {
    // The host activity is asked to refresh only if it implements OrderPageHost; the list reloads
    // either way.
    if (activity instanceof OrderPageHost) {
      ((OrderPageHost) activity).refreshOrders();
    }
    onConfirm();
    return null;
  }


  Unit onScrollAction(LinearLayoutManager layoutManager, Integer position) {
    // Posted so the check runs after the pending layout pass. Example: if the last fully visible
    // position is 4, selecting 6 scrolls there and selecting 3 does nothing. Rows above the
    // viewport never trigger a scroll.
    orderRecycler.post(() -> {
      int reallyLastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
      if (position <= reallyLastPosition) {
        return;
      }
      orderRecycler.smoothScrollToPosition(position);
    });
    return null;
  }

  private void notifyOrderCount(int totalSize, int cacheSize) {
    // Skipped while the fragment is not added, for example when a response lands after it was
    // removed.
    if (isAdded()) {
      SingleManager.getRxBus()
              .post(new TodayOrderRecordEvent(totalSize, cacheSize, market));
    }
  }

  /**
   * Reload
   */
  private void setupReloadListener() {
    stateLayout.setOnReloadListener(this::onReloadClick);
  }

  private void onReloadClick() {
    // The loading view shows until onOrdersLoaded or onOrdersError replaces it.
    stateLayout.showLoadingView();
    onConfirm();
  }

  @Override
  public void onSelect(String market) {
    // sz and sh both become hs; any other code, such as hk, is kept as given.
    if (TextUtils.equals(market, "sz") || TextUtils.equals(market, "sh")) {
      this.market = "hs";
    } else {
      this.market = market;
    }
    // The isInit check is needed because the adapter does not exist until initView has run.
    if (isInit) {
      orderAdapter.setItems(null);
    }
    // Writing the market back into the arguments lets initData restore it when the fragment is
    // recreated.
    if (getArguments()!=null){
      getArguments().putString("key_market", this.market);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 页面销毁时取消所有请求
    cancelAllRequests();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties the rows along with the view; the next initView builds a new adapter.
    orderAdapter.setItems(null);
  }

  /**
   * id is stored under offset and market under key_market, the keys initData reads back.
   */
  public static TodayOrderFragment newInstance(int id, String market, boolean isLoad) {
    TodayOrderFragment fragment = new TodayOrderFragment();
    Bundle bundle = new Bundle();
    bundle.putString("key_market", market);
    bundle.putInt("offset",id);
    bundle.putBoolean("init_load", isLoad);
    fragment.setArguments(bundle);
    return fragment;
  }
}
