/*
 * Drives an order entry screen for a TradeOrderListener view. It keeps a table of price step bands
 * per category, built from the settings cache or from built-in defaults and refreshed from the
 * server for hk, and calculateQuantity reads step sizes from it. It also runs realtime quote
 * subscriptions in three separate slots, debounced trade quantity and modify range queries, and a
 * repeating refresh timer. Each of these stores its Disposable in a field so that the next request
 * of the same kind can cancel it. Orders are submitted or modified here, and the replies go to
 * EntrustCallback and ModifyCallback, which call back into submitOrder and modifyOrder3 to retry.
 */
package com.fentalor.stock.module.trade.order;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifiedRangeRequest;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.api.request.SystemConfigRequest;
import com.fentalor.stock.module.trade.api.request.TradeQuantityRequest;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.SpreadTableResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.fentalor.stock.module.trade.bean.PriceGap;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.TradeStatusResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TradeOrderPresenter implements TradeOrderOperations{
  /**
   * Receives every result. The constructor also takes activity from it, so network methods work
   * only when the view is a BaseActivity.
   */
  TradeOrderListener view;
  /**
   * Stays null unless the view is a BaseActivity. Every request binds to its lifecycle and every
   * string lookup goes through it, except the yuan label.
   */
  BaseActivity activity;
  private String tradeType = "1";
  private boolean ignoreGreyFlag = false;

  /**
   * Each entry's stc is matched against the category passed to calculateQuantity. The list is
   * replaced as a whole by showMessage.
   */
  private List<SpreadTableResponse.SpreadTabe> spreadTables = new ArrayList<>();

  /**
   * One subscription per subscribeRealtime type 1, 2 and 3. Each is set in onSubscribe and
   * disposed when the same type subscribes again or in onSubmitEnd.
   */
  private Disposable firstQuoteDisposable;
  private Disposable secondQuoteDisposable;
  private Disposable thirdQuoteDisposable;
  /**
   * The periodic timer from resetPriceInput. It is cancelled by refreshLimits, by a new
   * resetPriceInput, by its own tick when keepRefreshing is false, or on activity pause.
   */
  private Disposable refreshDisposable;

  /**
   * While this query is still running, the next updateOrderPreview cancels it and delays its own
   * request by 500 ms. onSubmitStart also cancels it.
   */
  private Disposable modifyRangeDisposable;
  /**
   * Same debounce role as modifyRangeDisposable, but for updateStockInfo.
   */
  private Disposable tradeQuantityDisposable;

  /**
   * Read on every timer tick. When it is false, the timer disposes itself after that tick's
   * onPrepare.
   */
  private boolean keepRefreshing = true;

  private boolean keepAlive;

  /**
   * The market whose trade notice loadSystemConfig asks for.
   */
  private String market;

  public TradeOrderPresenter(TradeOrderListener view) {
    this(view, false);
  }

  /**
   * Builds the spread table right away, so calculateQuantity has bands before any server reply
   * arrives.
   */
  public TradeOrderPresenter(TradeOrderListener view, boolean keepAlive) {
    this.keepAlive = keepAlive;
    this.view = view;
    if (view instanceof BaseActivity) {
      activity = (BaseActivity) view;
    }
    loadSpreadTable();
  }

  /**
   * Rescales every band in place by dividing from, to and value by 10^base. For example, with base
   * 3 a stored 250 becomes 0.25. The same objects must not be passed twice, or they would be
   * divided again.
   */
  private void scalePriceGaps(List<SpreadTableResponse.SpreadTabe> spreadTabes,
      int base) {
    double realBase = Math.pow(10, base);
    for (SpreadTableResponse.SpreadTabe spreadTabe : spreadTabes) {
      List<PriceGap> priceGaps = spreadTabe.getData();
      for (PriceGap gap : priceGaps){
        gap.setFrom(gap.getFrom() / realBase);
        gap.setTo(gap.getTo() / realBase);
        gap.setValue(gap.getValue() / realBase);
      }
    }
  }

  /**
   * Uses the cached table when one exists and scales it by its priceBase. Otherwise it appends
   * built-in bands for stc 1, 3, 4 and 5, which are already in price units and are not scaled.
   */
  private void loadSpreadTable() {
    String spreadTableJson = SettingsCache.getSettings().getString("key_trade_price_table_v2");
    if (!TextUtils.isEmpty(spreadTableJson)) {
      SpreadTableResponse spreadTableResponse = SingleManager.getGson().fromJson(spreadTableJson, SpreadTableResponse.class);
      spreadTables = spreadTableResponse.getSpreadTabe();
      scalePriceGaps(spreadTables, spreadTableResponse.getPriceBase());
      return;
    }
    //无缓存时使用默认价差表

    SpreadTableResponse.SpreadTabe priceGap = new SpreadTableResponse.SpreadTabe();
    priceGap.setStc(1);
    List<PriceGap> priceGaps = new ArrayList<>();
    // Bands are half-open [from, to), contiguous and in ascending order. calculateQuantity depends
    // on that order to resolve a price that sits exactly on a boundary.
    priceGaps.add(new PriceGap(0.01D, 0.25D, 0.001D));
    priceGaps.add(new PriceGap(0.25D, 0.5D, 0.005D));
    priceGaps.add(new PriceGap(0.5D, 10.0D, 0.01D));
    priceGaps.add(new PriceGap(10.0D, 20.0D, 0.02D));
    priceGaps.add(new PriceGap(20.0D, 100D, 0.05D));
    priceGaps.add(new PriceGap(100D, 200D, 0.1D));
    priceGaps.add(new PriceGap(200D, 500D, 0.2D));
    priceGaps.add(new PriceGap(500D, 1000D, 0.5D));
    priceGaps.add(new PriceGap(1000D, 2000D, 1D));
    priceGaps.add(new PriceGap(2000D, 5000D, 2D));
    priceGaps.add(new PriceGap(5000D, 9995D, 5d));
    priceGap.setData(priceGaps);

    SpreadTableResponse.SpreadTabe dcPriceGap = new SpreadTableResponse.SpreadTabe();
    dcPriceGap.setStc(3);
    List<PriceGap> dcGaps = new ArrayList<>();
    // A single band with one 0.05 step from 0.5 up to 9999.95.
    dcGaps.add(new PriceGap(0.5, 9999.95D, 0.05D));
    dcPriceGap.setData(dcGaps);

    SpreadTableResponse.SpreadTabe stockGap = new SpreadTableResponse.SpreadTabe();
    stockGap.setStc(4);
    // Reuses the same list object as stc 1, so the two categories share their bands.
    stockGap.setData(priceGaps);

    SpreadTableResponse.SpreadTabe etfPriceGap = new SpreadTableResponse.SpreadTabe();
    etfPriceGap.setStc(5);
    List<PriceGap> etfPriceGaps = new ArrayList<>();
    // Finer steps than stc 1. For example, a price of 3 gets a step of 0.002 here, against 0.01
    // under stc 1.
    etfPriceGaps.add(new PriceGap(0.01D,1D,0.001D));
    etfPriceGaps.add(new PriceGap(1D,5D,0.002D));
    etfPriceGaps.add(new PriceGap(5D,10D,0.005D));
    etfPriceGaps.add(new PriceGap(10D,20D,0.01D));
    etfPriceGaps.add(new PriceGap(20D,100D,0.02D));
    etfPriceGaps.add(new PriceGap(100D,200D,0.05D));
    etfPriceGaps.add(new PriceGap(200D,500D,0.1D));
    etfPriceGaps.add(new PriceGap(500D,1000D,0.2D));
    etfPriceGaps.add(new PriceGap(1000D,2000D,0.5D));
    etfPriceGaps.add(new PriceGap(2000D,9999D,1D));
    etfPriceGap.setData(etfPriceGaps);


    spreadTables.add(priceGap);
    spreadTables.add(dcPriceGap);
    spreadTables.add(stockGap);
    spreadTables.add(etfPriceGap);
  }

  /**
   * Runs before observeOn, on whatever thread the stream emits on. Errors are logged and the view
   * is dismissed; error code 806109 also cancels all three quote slots first. Only data-source
   * items pass, so subscribe acknowledgements are logged and dropped.
   */
  private boolean filterRealtimeStream(RealtimeStream source) throws Throwable {
    if (source.getError() != null) {
      AppLog.info("OrderPresenter", "receive TimeSharingStream error:" + source.getError().toString());

      if (806109 == source.getError().getErrorCode()) {
        onSubmitEnd();
      }
      this.view.onDismiss();
    }

    if (source.isSubscribeSource()) {
      AppLog.info("OrderPresenter", "RealtimeStream subscribe response");
    }

    return source.isDataSource();
  }


  /**
   * The type argument selects a slot: 1 for state updates, 2 for refreshes, 3 for the first load.
   * A missing stock, market or code only dismisses the view's loading.
   */
  public void subscribeRealtime(Stock stock, boolean needToast, int type) {
    if (stock == null || TextUtils.isEmpty(stock.getMarket()) || TextUtils.isEmpty(stock.getCode())) {
      view.onDismiss();
      return;
    }

    // Cancels the earlier stream of the same slot so that only one is live per type. Types outside
    // 1 to 3 are neither cancelled nor stored.
    if (type == 1) {
      if (firstQuoteDisposable != null && !firstQuoteDisposable.isDisposed()) {
        firstQuoteDisposable.dispose();
      }
    }else if (type == 2){
      if (secondQuoteDisposable != null && !secondQuoteDisposable.isDisposed()) {
        secondQuoteDisposable.dispose();
      }
    }else if (type == 3){
      if (thirdQuoteDisposable != null && !thirdQuoteDisposable.isDisposed()) {
        thirdQuoteDisposable.dispose();
      }
    }
    // Grey-flagged stocks use a fixed level: 3 for HK, 2 otherwise. Any other stock uses the
    // user's level for its market.
    int stockQuoteLevel = 3;
    if(stock.isGrey_flag()){
      if (stock.isHKStock()){
        stockQuoteLevel = 3 ;
      }else {
        stockQuoteLevel = 2;
      }
    }else {
      stockQuoteLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
    }

    RealtimeStream stream = null;
    // A stock that is grey-flagged or supports grey markets gets one StockID per grey source it
    // supports, tagged 1 or 2. Otherwise a single-stock stream is built, with "rt" added for US
    // stocks.
    if (stock.isGrey_flag() || stock.getSupportGreyMarkets() != 0) {
      List<StockID> stockIDList = new ArrayList(2);
      if (stock.isSupportPmpGrey()) {
        stockIDList.add(new StockID(stock.getMarket(), stock.getCode(), 1));
      }

      if (stock.isSupportFutuGrey()) {
        stockIDList.add(new StockID(stock.getMarket(), stock.getCode(), 2));
      }

      stream = QuoteManager.buildRealtimeStream(stockIDList, 0, stockQuoteLevel);
    }else {
      if (stock.isUSStock()) {
        stream = QuoteManager.buildRealtimeStream(stock, 0, "rt", stockQuoteLevel);
      } else {
        stream = QuoteManager.buildRealtimeStream(stock, 0, stockQuoteLevel);
      }
    }
    // Level 2 or higher enables push and uses the resend frequency. Level 0 keeps push off but
    // uses the delayed-quote frequency. Level 1 keeps push off with a frequency of 0.
    int freq = 0;
    if (stockQuoteLevel >= 2) {
      stream.setSubscribeEnable(true);
      freq = GlobalSettingManager.getInstance().getQuotesResendFreq();
    }else {
      stream.setSubscribeEnable(false);
    }

    if (stockQuoteLevel == 0) {
      freq = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
    }

    // A grey flag always forces push on with the resend frequency, whatever the level gave above.
    if (stock.isGrey_flag()){
      stream.setSubscribeEnable(true);
      freq = GlobalSettingManager.getInstance().getQuotesResendFreq();
    }

    // Bound to the activity lifecycle. After the error and data filter, only successful items
    // reach the view, on the main thread.
    QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq)
        .compose(activity.bindToLifecycle())
        .filter(this::filterRealtimeStream)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(source -> source.isSuccessed())
        .subscribe(new ResponseCallback<RealtimeStream>() {

          @Override public void onResponse(RealtimeStream realtimeStream) {
            super.onResponse(realtimeStream);

            AppLog.info("OrderPresenter", "receive RealtimeStream:"
                + realtimeStream.toString());
            // Type 3 and type 2 each pass the single quote to their own view method. Any other
            // type reports state, dismisses loading and can toast.
            if (type == 3){
              view.onQuoteLoaded(realtimeStream.getSingleInfo());
            }else if (type == 2){
              view.onQuoteRefreshed(realtimeStream.getSingleInfo());
            }else {
              // A multi-source stream reports each QuoteInfo separately, in the order given by
              // getInfos.
              if (stock.isGrey_flag() || stock.getSupportGreyMarkets() != 0){
                for (int i = 0; i < realtimeStream.getInfos().size(); i++){
                  QuoteInfo info = realtimeStream.getInfos().get(i);
                  view.onQuoteState(info, realtimeStream.isRequestSource());
                }
              }else {
                view.onQuoteState(realtimeStream.getSingleInfo(), realtimeStream.isRequestSource());
              }
              view.onDismiss();
              if (needToast) {
                DialogHelper.showToast(activity.getString(R.string.refresh_success));
              }
            }
          }

          // Stores the handle in the slot that matches type, so the next call for that type can
          // cancel it.
          @Override public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            if (type == 1) {
              firstQuoteDisposable = disposable;
            }else if (type == 2){
              secondQuoteDisposable = disposable;
            }else if (type == 3){
              thirdQuoteDisposable = disposable;
            }
          }
        });
  }


  /**
   * For hk, refreshing stops when the user's high risk warning equals 1; every other market keeps
   * refreshing.
   */
  public void updateKeepRefreshing(String market) {
    if (TextUtils.equals(market, "hk")) {
      boolean highRiskWarning = SingleManager.getUserInfo().getHighRiskWarning() == 1;
      keepRefreshing = !highRiskWarning;
    } else {
      keepRefreshing = true;
    }
  }

  /**
   * Only hk is handled. On a successful reply the table is replaced, scaled, written to the
   * settings cache and the view is notified. Failures and errors leave the current table
   * unchanged.
   */
  @Override public void showMessage(String market) {
    if (!"hk".equals(market)) {
      return;
    }
    //价格区间相应处理
    TradeLoader.get().queryPriceGapTableV2(market)
        .compose(activity.bindToLifecycle())
        .subscribe(new ResponseCallback<BaseResponse<SpreadTableResponse>>() {
          @Override public void onResponse(BaseResponse<SpreadTableResponse> response) {
            if (response.isSuccess() && response.getData() != null) {
              spreadTables = response.getData().getSpreadTabe();
              scalePriceGaps(spreadTables, response.getData().getPriceBase());
              //更新缓存
              String json = SingleManager.getGson().toJson(response.getData());
              SettingsCache.getSettings().putString("key_trade_price_table_v2", json);
              view.onLoading();
              view.onError();
            }
          }

          @Override public void onError(Throwable throwable) {

          }
        });
  }

  @Override public void clearInput() {
    view.onPrepare();
  }

  /**
   * Returns two step sizes, the first from the band that ends at or holds the price and the second
   * from the band that starts there. us and usoption use fixed thresholds, sh and sz use a flat
   * step, and every other market looks up the spread table by category.
   */
  @Override
  public double[] calculateQuantity(double price, int category, String market, Stock mContextStock) {

    if ("us".equals(market)){
      // For example, us at price 1 gives {0.0001, 0.01}, at 0.5 gives {0.0001, 0.0001}, and at 2
      // gives {0.01, 0.01}.
      if (price == 1){
        return new double[]{0.0001D,0.01D};
      }else if (price < 1){
        return new double[]{0.0001D,0.0001D};
      }else {
        return new double[]{0.01D,0.01D};
      }
    }

    // The usoption boundary is 3: {0.01, 0.05} at 3, 0.01 below it and 0.05 above it.
    if ("usoption".equals(market)){
      if (price == 3){
        return new double[]{0.01D,0.05D};
      }else if (price < 3){
        return new double[]{0.01D,0.01D};
      }else {
        return new double[]{0.05D,0.05D};
      }
    }

      // For sh and sz the price and category are ignored. The step is 0.001 for type3 20102 and
      // 0.01 for anything else.
      if (checkPrice(market)){
        if (mContextStock != null && mContextStock.getType3() == 20102){
          return new double[]{0.001d,0.001d};
        }else {
          return new double[]{0.01d,0.01d};
        }
    }else {
      // The first table whose stc equals category is used. Its bands are scanned in order, so a
      // price on a boundary is caught by the lower band's edge case.
      for (int i = 0 ; i < spreadTables.size(); i ++){
        SpreadTableResponse.SpreadTabe spreadTabe = spreadTables.get(i);
        if (category == spreadTabe.getStc()){
          List<PriceGap> priceGaps = spreadTabe.getData();
          for (int j = 0; j < priceGaps.size(); j++) {
            // In the default stc 1 table, 0.3 falls in [0.25, 0.5) and gives {0.005, 0.005}. 0.25
            // equals the first band's to and gives {0.001, 0.005}. At the last band's to, the next
            // step stays the same, so 9995 gives {5, 5}.
            if (price >= priceGaps.get(j).getFrom() && price < priceGaps.get(j).getTo()) {
              return new double[]{priceGaps.get(j).getValue(),priceGaps.get(j).getValue()};
            }else if (price == priceGaps.get(j).getTo()){
              double nextPrice = priceGaps.get(j).getValue();
              if (j + 1 < priceGaps.size()){
                nextPrice = priceGaps.get(j + 1).getValue();
              }
              return new double[]{priceGaps.get(j).getValue(),nextPrice};
            }
          }

          // The price lies outside every band. For stc 1 and 4 it gets 0.001 below the first band
          // and 5 above the last, and stc 5 uses 1 instead of 5. Any other stc, once nothing
          // matches, moves on to the remaining tables.
          if (spreadTabe.getStc() == 1 || spreadTabe.getStc() == 4){
            if (price == spreadTabe.getData().get(0).getFrom()){
              return new double[]{0.001,5d};
            }else if (price < spreadTabe.getData().get(0).getFrom()){
              return new double[]{0.001,0.001};
            }else {
              return new double[]{5d,5d};
            }
          }else if (spreadTabe.getStc() == 3){
            return new double[]{0.05,0.05};
          }else if (spreadTabe.getStc() == 5){
            if (price == spreadTabe.getData().get(0).getFrom()){
              return new double[]{0.001,1d};
            }else if (price < spreadTabe.getData().get(0).getFrom()){
              return new double[]{0.001,0.001};
            }else {
              return new double[]{1d,1d};
            }
          }
        }
      }

      // Reached when no table's stc equals category.
      return new double[]{0.001d,0.001d};
    }

  }

  @Override public boolean checkPrice(String market) {
    return "sh".equals(market) || "sz".equals(market);
  }

  /**
   * Shows a loading indicator while the request runs. The ModifyCallback keeps the request so that
   * a password retry or forced resend reuses it.
   */
  @Override public void modifyOrder3(long orderId, ModifyOrderRequest request, CommonDialog dialog) {
    TradeLoader.get().modifyOrder(orderId, request)
        .compose(activity.bindToLifecycle())
        .compose(new LoadingTransformer<>(activity))
        .subscribe(new ModifyCallback(this, dialog, orderId, request));
  }

  /**
   * Shows the entrusting loading text while the request runs. The EntrustCallback keeps all
   * arguments so that retries resend the same order.
   */
  @Override
  public void submitOrder(String tradeType, long orderId, EntrustOrderRequest request, CommonDialog dialog) {
    TradeLoader.get().entrustOrder(orderId, request)
        .compose(activity.bindToLifecycle())
        .compose(new LoadingTransformer<>(activity, activity.getString(R.string.entrusting)))
        .subscribe(new EntrustCallback(this, dialog, tradeType, orderId, request));
  }

  /**
   * The market goes into the request's type field. Only a successful reply reaches the view;
   * failures are dropped without notice.
   */
  @Override public void setQuantityTab(String market, int textType) {
    SystemConfigRequest systemConfigRequest = new SystemConfigRequest();
    systemConfigRequest.setTextType(textType);
    systemConfigRequest.setType(market);
    TradeLoader.get().getAppSystemConfig(systemConfigRequest)
        .compose(activity.bindToLifecycle())
        .subscribe(new ResponseCallback<BaseResponse<SystemConfigResponse>>() {
          @Override public void onResponse(BaseResponse<SystemConfigResponse> response) {
            if (response.isSuccess()) {
              view.onSystemConfigLoaded(response.getData());
            }
          }
        });
  }

  /**
   * Fills inputView with a share of buyCount picked by position: 1 is one half, 2 one third, 3 one
   * quarter, and anything else the whole amount. The result is rounded down to a multiple of the
   * lot unit. The unit text must parse as a positive long, because it is used as a divisor.
   */
  @Override
  public void bindHoldSelect(HoldSelectView[] selectViews, HoldSelectView selectView,
      int position, Long buyCount, TradeInputView inputView, boolean modifyOrder) {
    if (buyCount != null && buyCount > 0) {
      long unit = Long.parseLong(inputView.getUnit());
      long quantity = buyCount;
      switch (position) {
        case 1:
          // For example, buyCount 1050 with unit 100 gives 1050 / 2 = 525, then 525 / 100 = 5,
          // then 5 * 100 = 500.
          quantity = buyCount / 2 / unit * unit;
          break;
        case 2:
          quantity = buyCount / 3 / unit * unit;
          break;
        case 3:
          quantity = buyCount / 4 / unit * unit;
          break;
        default:
          // When modifying an order, the full amount keeps buyCount exactly, without rounding to
          // the unit.
          if (!modifyOrder) {
            quantity = buyCount / unit * unit;
          }
          break;
      }
      // Below one unit the selection is rejected with a toast. The only exception is the
      // full-amount choice while modifying an order.
      if (quantity < unit) {
        if (!modifyOrder || position != 0) {
          DialogHelper.showToastResId(R.string.not_enough_one_unit);
          return;
        }
      }
      // Caps the quantity at 99999999999, still rounded down to the unit.
      if (quantity > 99999999999L) {
        //限制最大可买 99999999999 股。
        quantity = 99999999999L / unit * unit;
      }

      inputView.setText("" + quantity);
      // Only the chosen view keeps the position; every other selector is reset to -1.
      for (HoldSelectView view : selectViews) {
        if (view != selectView) {
          view.setSelectPosition(-1);
        } else {
          view.setSelectPosition(position);
        }
      }
    } else {
      DialogHelper.showToastResId(R.string.not_enough_one_unit);
    }
  }

  @Override
  public void resetHoldSelect(HoldSelectView[] selectViews, HoldSelectView selectView, int position, Long buyCount, TradeInputView inputView) {
    bindHoldSelect(selectViews, selectView, position, buyCount, inputView, false);
  }

  /**
   * Asks the server for tradeable quantities at the given price. An empty price is sent as 0, and
   * any other price must parse as a double. Every outcome reaches view.onTradeQuantity, with null
   * for failures.
   */
  @Override public void updateStockInfo(String price, String qty, Stock stock) {

    if (stock == null || TextUtils.isEmpty(stock.getMarket()) || TextUtils.isEmpty(stock.getCode())) {
      return;
    }

    if (TextUtils.isEmpty(price)) {
      price = "0";
    }
    // Debounce: the first call goes out at once, but a call made while an earlier one is running
    // cancels it and waits 500 ms. Rapid calls therefore keep pushing the request back.
    int delayTime = 0;
    if (null != tradeQuantityDisposable && !tradeQuantityDisposable.isDisposed()) {
      delayTime = 500;
      tradeQuantityDisposable.dispose();
    }

    TradeQuantityRequest request = new TradeQuantityRequest();
    request.setEntrustPrice(Double.parseDouble(price));
    request.setMarket(stock.getMarket().toUpperCase());
    request.setSymbol(stock.getCode());
    TradeLoader.get().getTradeQuantity(request)
        .delaySubscription(delayTime, TimeUnit.MILLISECONDS)
        .compose(activity.bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<BaseResponse<TradeQuantityResponse>>() {
          @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            view.onTradeQuantity(null);
          }

          @Override public void onResponse(BaseResponse<TradeQuantityResponse> response) {
            super.onResponse(response);
            if (response.isSuccess()) {
              view.onTradeQuantity(response.getData());
            } else {
              DialogHelper.showToast(response.getMsg());
              view.onTradeQuantity(null);
            }
          }

          @Override public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            tradeQuantityDisposable = disposable;
          }
        });
  }

  @Override public void onSubmitStart() {
    if (modifyRangeDisposable != null && !modifyRangeDisposable.isDisposed()) {
      modifyRangeDisposable.dispose();
    }
  }

  /**
   * Cancels all three quote slots. filterRealtimeStream also calls this on error 806109.
   */
  @Override public void onSubmitEnd() {
    if (firstQuoteDisposable != null && !firstQuoteDisposable.isDisposed()) {
      firstQuoteDisposable.dispose();
    }
    if (secondQuoteDisposable != null && !secondQuoteDisposable.isDisposed()) {
      secondQuoteDisposable.dispose();
    }
    if (thirdQuoteDisposable != null && !thirdQuoteDisposable.isDisposed()) {
      thirdQuoteDisposable.dispose();
    }
  }

  /**
   * Restarts a timer that ticks at once and then every holding-frequency seconds, calling
   * view.onPrepare on the main thread until the activity pauses.
   */
  @Override public void resetPriceInput() {
    if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
      refreshDisposable.dispose();
    }
    Observable.interval(0, GlobalSettingManager.getInstance().getHoldingFreq(), TimeUnit.SECONDS)
        .compose(activity.bindUntilEvent(ActivityEvent.PAUSE))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<Long>() {
          @Override public void onResponse(Long aLong) {
            // When keepRefreshing is false, the tick cancels the timer but still calls onPrepare,
            // so exactly one refresh happens per restart.
            if (!keepRefreshing) {
              if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                refreshDisposable.dispose();
              }
            }

            view.onPrepare();
          }

          @Override public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            refreshDisposable = disposable;
          }
        });
  }

  /**
   * Fetches the trade status and stores in the user info whether it equals 1, then tells the view.
   * Failures leave the stored status and view unchanged.
   */
  @Override public void resetQuantityInput() {
    //刷新用戶狀態
    UserLoader userLoader = new UserLoader();
    userLoader.getTradeStatus()
        .compose(activity.bindToLifecycle())
        .subscribe(new ResponseCallback<BaseResponse<TradeStatusResponse>>() {
          @Override public void onResponse(BaseResponse<TradeStatusResponse> response) {
            super.onResponse(response);
            if (response.isSuccess()) {
              SingleManager.getUserInfo().setTradeStatus(response.getData().getStatus() == 1);
              view.onSubmitted();
            }
          }
        });
  }

  /**
   * The label depends only on market: US dollar for us and usoption, yuan for sh, sz and hs, and
   * HK dollar for anything else, including null.
   */
  @Override public String formatOrderText(int textType, String market) {
    if ("us".equals(market) || "usoption".equals(market)) return activity.getString(R.string.us_dollar);
    else if ("sh".equals(market) || "sz".equals(market) || "hs".equals(market)) return ResourceUtils.getString(R.string.chinese_yuan);
    return activity.getString(R.string.hk_dollar);
  }

  /**
   * Requests the allowed modify range for an order at the new price, with the same 500 ms debounce
   * as updateStockInfo.
   */
  @Override public void updateOrderPreview(String systemNo, long qty, double price, boolean isBuy) {
    int delayTime = 0;
    if (modifyRangeDisposable != null && !modifyRangeDisposable.isDisposed()) {
      modifyRangeDisposable.dispose();
      delayTime = 500;
    }
    ModifiedRangeRequest request = new ModifiedRangeRequest();
    request.setOrderId(systemNo);
    request.setEntrustPrice(price);
    TradeLoader.get().queryModifiedRange(request)
        .delaySubscription(delayTime, TimeUnit.MILLISECONDS)
        .compose(activity.bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<BaseResponse<ModifyRangeResponse>>() {
          @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            // On an error or a failed reply, the view gets a response with -1 in the entrust,
            // upper and lower quantities.
            ModifyRangeResponse rangeResponse = new ModifyRangeResponse();
            rangeResponse.setEntrustQty(-1);
            rangeResponse.setModifiedUpperQty(-1);
            rangeResponse.setModifiedLowerQty(-1);
            view.onModifyRange(rangeResponse);
          }

          @Override public void onResponse(BaseResponse<ModifyRangeResponse> response) {
            ModifyRangeResponse rangeResponse = response.getData();
            if (!response.isSuccess() || rangeResponse == null) {
              rangeResponse = new ModifyRangeResponse();
              rangeResponse.setEntrustQty(-1);
              rangeResponse.setModifiedLowerQty(-1);
              rangeResponse.setModifiedUpperQty(-1);
              view.onModifyRange(rangeResponse);
            } else {
              // A lower limit of zero or less is replaced by the qty argument.
              if (rangeResponse.getModifiedLowerQty() <= 0) {
                rangeResponse.setModifiedLowerQty(qty);
              }
              view.onModifyRange(rangeResponse);
            }
          }

          @Override public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            modifyRangeDisposable = disposable;
          }
        });
  }

  /**
   * Stops the refresh timer started by resetPriceInput.
   */
  @Override public void refreshLimits() {
    if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
      refreshDisposable.dispose();
    }
  }

  @Override
  public void onStockQuoteChanged(Stock stock, boolean isShowLoadingDialog) {
    subscribeRealtime(stock, isShowLoadingDialog, 1);
  }

  public void setMarket(String market) {
    this.market = market;
  }

  /**
   * Uses the market stored by setMarket with text type 0, so setMarket must be called first.
   */
  @Override public void loadSystemConfig() {
    setQuantityTab(market, 0);
  }
}
