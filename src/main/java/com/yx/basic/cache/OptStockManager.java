/*
 * Keeps the user's watchlist groups in memory, in a per-account JSON file and in step with a
 * server, and streams live quotes for those groups to registered callbacks. The constructor starts
 * a throttled change stream and then runs init on a pool thread. init saves any current data,
 * reads the account's file, subscribes to user-status events, and then either uploads pending
 * local edits or pulls the server copy. Each edit method marks optData.changed, calls
 * uploadStocksToNet and rebuilds a quote helper. Upload and refresh share uploadDisposable and the
 * syncing flag, and their results rewrite the file. optQuoteHelper streams group 0 to the listener
 * list, and groupQuoteHelper streams group 4 to groupListener; quote, trend and fund data sit in
 * one QuoteCache.
 */
package com.yx.basic.cache;

import android.util.Log;
import android.util.SparseArray;

import com.yx.basic.R;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.cache.trend.FundTrendSummary;
import com.yx.basic.cache.trend.QuoteCache;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.RetryWithDelay;
import com.yx.basic.model.Pair2;
import com.yx.basic.model.SecuType;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.api.OptGetResponse;
import com.yx.basic.model.optstock.api.OptLoader;
import com.yx.basic.model.optstock.api.OptSetRequest;
import com.yx.basic.model.optstock.api.OptSetResponse;
import com.yx.basic.model.optstock.api.response.FundQuoteResponse;
import com.yx.basic.model.optstock.api.response.FundTimeSharingResponse;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.StockTypeKt;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * destroy() disposes the user-status subscription and schedules one last delayed file save.
 */
public class OptStockManager  implements Destroyable {
  /**
   * Server result codes. On a refresh, CODE_VERSION_CONFLICT with pending local edits turns the
   * refresh into an upload, and CODE_INVALID_VERSION resets the version to 0 and forces an upload.
   * After an upload, CODE_REFRESH_NEEDED starts a refresh.
   */
  private static  int CODE_VERSION_CONFLICT = 806916;
  private static  int CODE_REFRESH_NEEDED = 806901;
  private static  int CODE_INVALID_VERSION = 806907;

  private OptLoader loader = new OptLoader();
  /**
   * Null until init finishes on the pool thread. Readers such as getGroup, getGroups and
   * isSortFlagOn check for null. renameGroup, replaceGroups, removeGroup, clearGroup, addGroup,
   * nextFreeId and getVersion dereference it directly, so they must only be called after init.
   */
  private StockGroupStore optData ;
  /**
   * Holds either the upload chain or the refresh chain. Starting either one disposes whatever is
   * stored here, so a new upload cancels a running refresh and the other way round.
   */
  private volatile Disposable uploadDisposable;
  /**
   * Set to true by refreshStocksFromNet, or by prepareUpload once an upload's delay has passed.
   * Each response and error handler sets it back to false. While it is true, neither
   * uploadStocksToNet nor refreshStocksFromNet starts a new chain.
   */
  private volatile boolean syncing;
  /**
   * Assigned by bindEmitter when startDelayedUpdate subscribes. It is serialized so
   * notifyDataChanged may be called from the pool thread, io threads and callers at once.
   */
  private ObservableEmitter emitter;
  private volatile Disposable saveDisposable;
  private OptStockQuoteHelper optQuoteHelper;
  private OptStockQuoteHelper groupQuoteHelper;
  private OptStockQuoteHelper fundQuoteHelper;
  private QuoteCache quoteDataManager = new QuoteCache();
  /**
   * Copy-on-write, so notifyListeners can iterate while other threads add or remove callbacks.
   */
  private CopyOnWriteArrayList<StreamCallback> listeners = new CopyOnWriteArrayList<>();
  private volatile StreamCallback groupListener;
  private volatile StreamCallback timeSharingListener;
  private volatile Disposable userInfoDisposable;
  /**
   * -1 means no pending value. setSortFlag stores 0 or 1 here while optData is still null. The
   * next readFromFiles applies that value, marks the data changed so it gets uploaded, and resets
   * this field to -1.
   */
  private volatile int pendingSortFlag = -1;
  public OptStockManager() {
    // Must come before init: Observable.create subscribes synchronously, so the emitter exists
    // before init calls notifyDataChanged.
    startDelayedUpdate();
    // The constructor returns before optData is loaded.
    SingleManager.getThreadPool().execute(this::initInBackground);//异步初始化
  }

  private void startDelayedUpdate() {
    // throttleLast turns a burst of notifyDataChanged calls into one OptStockChangedEvent per 500
    // ms window. For example, calls at 0, 100 and 400 ms produce a single post at about 500 ms.
    Observable.create(this::bindEmitter)
        .throttleLast(500, TimeUnit.MILLISECONDS)
        .subscribe(o -> {
          SingleManager.getRxBus().post(new OptStockChangedEvent());
        }, e -> {
          AppLog.exception("OptStockManager", e);
        });
  }

  /**
   * Each call disposes the pending save before its one-second delay has passed, so repeated calls
   * within a second end in one write.
   */
  private synchronized void saveOptStockAsync() {
    disposeQuietly(saveDisposable);
    // The write runs on an io thread. The emitter only calls onNext, so the subscriber sees
    // exactly one Boolean per save.
    saveDisposable = Observable.create(this::saveFilesEmitter)
        .delaySubscription(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .doFinally(this::clearSaveTask)
        .subscribe(saved -> {
          // saved is false when optData was null or both write attempts threw.
          if (saved) {
            AppLog.info(OptStockManager.class.getSimpleName(), "save optstock successed!");
          } else {
            AppLog.info(OptStockManager.class.getSimpleName(), "save optstock failed!");
          }
        }, e -> {
          AppLog.info(OptStockManager.class.getSimpleName(), "save optstock failed, " + e.toString());
        });
  }

  /**
   * Always builds a fresh helper from group 0 with the user's current quote levels and the global
   * frequency settings, replacing any earlier one.
   */
  private synchronized void initOptQuoteHelper() {
    optQuoteHelper = new OptStockQuoteHelper(getStocks(0)
        , SingleManager.getUserInfo().getHkQuoteLevel()
        , SingleManager.getUserInfo().getUsQuoteLevel()
        , SingleManager.getUserInfo().getHsQuoteLevel()
        , SingleManager.getUserInfo().getUsOptionQuoteLevel()
        , SingleManager.getUserInfo().getFundQuoteLevel()
        , GlobalSettingManager.getInstance().getSelfstockFreq()
        , GlobalSettingManager.getInstance().getQuotesResendFreq()
    );

  }

  /**
   * retryIfFailed allows exactly one second attempt: the retry passes false, so the recursion is
   * at most two calls deep.
   */
  private synchronized boolean saveToFiles(boolean retryIfFailed) {
    if (optData == null) {
      return false;
    }
    AppLog.info(OptStockManager.class.getSimpleName(), "saveToFiles:" + retryIfFailed);
    try {
      // Keyed by stock id, so a stock that appears in several groups is written once to
      // stocksCache.
      Map<String, Stock> stockMap = new HashMap<>(256);
      JSONObject json = new JSONObject();
      json.put("version", optData.version);
      json.put("change", optData.changed);
      json.put("xUid", optData.xUid);
      json.put("visitor", optData.visitor);
      json.put("sortflag", optData.sortFlag);
      JSONArray list = new JSONArray();
      for (StockGroup group : optData.listGroups()) {
        JSONObject group_json = new JSONObject();
        group_json.put("gid", group.getLevel());
        group_json.put("gname", group.getName());
        LinkedHashMap<String, SecuType> stocks = group.getStockMap();
        JSONArray stock_json_array = new JSONArray();
        // Groups 4 and 5 are written with an empty stocks array. After a restart their contents
        // come back from loadHoldStocks, not from this file.
        if (group.getLevel() == 4 || group.getLevel() == 5) {

        } else {

          for (Map.Entry<String, SecuType> entry : stocks.entrySet()) {
            JSONObject stock_json = new JSONObject();
            stock_json.put("id", entry.getKey());
            // Each entry is rebuilt from its id, and the three type fields are copied from the
            // stored SecuType.
            Stock stock = Stock.newStock(entry.getKey());
            stock.setType1(entry.getValue().getType1());
            stock.setType2(entry.getValue().getType2());
            stock.setType3(entry.getValue().getType3());
            stockMap.put(stock.getId(), stock);
            stock_json_array.put(stock_json);
          }
        }
        group_json.put("stocks", stock_json_array);
        list.put(group_json);
      }
      json.put("groups", list);
      if (stockMap.size() > 0) {
        JSONArray stocksCache = new JSONArray();
        for (Map.Entry<String, Stock> entry : stockMap.entrySet()) {
          Stock stock = entry.getValue();
          JSONObject stocksCacheItem = new JSONObject();
          stocksCacheItem.put("market", stock.getMarket());
          stocksCacheItem.put("code", stock.getCode());
          stocksCacheItem.put("name", stock.getName() == null ? "" : stock.getName());
          stocksCacheItem.put("pinyin", stock.getPinyin() == null ? "" : stock.getPinyin());
          stocksCacheItem.put("type1", stock.getType1());
          stocksCacheItem.put("type2", stock.getType2());
          stocksCacheItem.put("type3", stock.getType3());
          stocksCache.put(stocksCacheItem);
        }
        json.put("stocksCache", stocksCache);
      }

      // Visitor data always goes to 0.opt, and a signed-in user's goes to their xUid. For example,
      // xUid 1234 writes filesDir/1234.opt.
      FileUtils.writeToFile(json.toString(), getFilePath(optData.visitor ? 0 : optData.xUid));
      AppLog.info(OptStockManager.class.getSimpleName(), "saveToFiles finished");
      return true;
    } catch (Throwable e) {
      AppLog.error(OptStockManager.class.getSimpleName(), e.getMessage());
      if (retryIfFailed) {
        return saveToFiles(false);
      }
      return false;
    }
  }

  /**
   * Builds the group-4 helper on first use; afterwards it only passes the new stock list and quote
   * levels, while the frequency settings stay as they were at creation.
   */
  private synchronized void updateGroupQuoteHelper() {
    if (groupQuoteHelper == null) {
      groupQuoteHelper = new OptStockQuoteHelper(getStocks(4)
          , SingleManager.getUserInfo().getHkQuoteLevel()
          , SingleManager.getUserInfo().getUsQuoteLevel()
          , SingleManager.getUserInfo().getHsQuoteLevel()
          , SingleManager.getUserInfo().getUsOptionQuoteLevel()
          , SingleManager.getUserInfo().getFundQuoteLevel()
          , GlobalSettingManager.getInstance().getSelfstockFreq()
          , GlobalSettingManager.getInstance().getQuotesResendFreq()
      );
    } else {
      groupQuoteHelper.updateStocks(getStocks(4)
          , SingleManager.getUserInfo().getHkQuoteLevel()
          , SingleManager.getUserInfo().getUsQuoteLevel()
          , SingleManager.getUserInfo().getHsQuoteLevel()
          , SingleManager.getUserInfo().getUsOptionQuoteLevel()
          , SingleManager.getUserInfo().getFundQuoteLevel()
      );
    }
    // Quotes start only while a group listener is registered, and they always start with refresh
    // set to true.
    if (groupListener != null) {
      refreshGroupQuotes();
    }
  }

  /**
   * Runs once, during the subscribe in startDelayedUpdate.
   */
  private void bindEmitter(ObservableEmitter emitter) throws Throwable {
    this.emitter = emitter.serialize();
  }

  /**
   * Same build-or-update pattern as updateGroupQuoteHelper, for group 0. refresh is passed on to
   * notifyQuoteListeners only when at least one listener exists.
   */
  private synchronized void updateOptQuoteHelper(boolean refresh) {
    //refresh表示是否刷新数据
    Log.d(OptStockManager.class.getSimpleName(), "setOptQuoteHelp: " + refresh);
    if (optQuoteHelper == null) {
      optQuoteHelper = new OptStockQuoteHelper(getStocks(0)
          , SingleManager.getUserInfo().getHkQuoteLevel()
          , SingleManager.getUserInfo().getUsQuoteLevel()
          , SingleManager.getUserInfo().getHsQuoteLevel()
          , SingleManager.getUserInfo().getUsOptionQuoteLevel()
          , SingleManager.getUserInfo().getFundQuoteLevel()
          , GlobalSettingManager.getInstance().getSelfstockFreq()
          , GlobalSettingManager.getInstance().getQuotesResendFreq()
      );
    } else {
      optQuoteHelper.updateStocks(getStocks(0)
          , SingleManager.getUserInfo().getHkQuoteLevel()
          , SingleManager.getUserInfo().getUsQuoteLevel()
          , SingleManager.getUserInfo().getHsQuoteLevel()
          , SingleManager.getUserInfo().getUsOptionQuoteLevel()
          , SingleManager.getUserInfo().getFundQuoteLevel()
      );
    }
    if (listeners.size() > 0) {
      notifyQuoteListeners(refresh);
    }

  }


  /**
   * 在后台线程中初始化
   */
  private void initInBackground() {
    init();

  }


  private void refreshGroupQuotes() {
    dispatchGroupQuotes(true);
  }

  private void dispatchGroupQuotes(boolean refresh) {
    if (groupQuoteHelper != null) {
      // The lambda reads groupListener at delivery time, so after stopGroupQuotes clears it, later
      // streams are dropped.
      groupQuoteHelper.startQuote(abstractStream -> notifyGroupListener(abstractStream), refresh);
    }
  }

  /**
   * Runs on the refresh chain's thread. The local groups are replaced with the server's groups in
   * server order, and each group's quota level is its position in that order.
   */
  private void onRemoteLoaded(OptGetResponse response) throws Throwable {
    synchronized (OptStockManager.this) {
      List<StockGroup> remains = new ArrayList<>();
      for (int i = 0; i < response.group.size(); i++) {
        OptGetResponse.GroupBean bean = response.group.get(i);
        StockGroup realOptStockGroup = new StockGroup(bean.gid, bean.gname);
        realOptStockGroup.setQuotaLevel(i);
        // The server copy of groups 4 and 5 carries no stocks worth keeping, so the locally held
        // stocks of those groups are moved into the new group objects.
        if (bean.gid == 4 || bean.gid == 5) {
          if (optData.getGroup(realOptStockGroup.getLevel()) != null) realOptStockGroup.putStocks(optData.getGroup(realOptStockGroup.getLevel()).getStockMap());
        } else {
          if (CollectionUtils.isNotEmpty(bean.list)) {
            // Walks the server list from last to first, so the group map holds the list reversed.
            // getStocks and putGroupStocks rely on that reversed order. For example, server A, B,
            // C is stored as C, B, A.
            for (int j = bean.list.size()-1; j >=0 ; j--) {
              OptGetResponse.GroupBean.StockBean stockBean = bean.list.get(j);
              realOptStockGroup.putStock(stockBean.getId(),
                  StockTypeKt.optStockTypeInfo(stockBean)
              );
            }
          }
        }
        remains.add(realOptStockGroup);
      }

      // The data now matches the server. The stored version is what the next getStocksFromNet
      // sends.
      optData.changed = false;
      optData.version = response.version;
      optData.sortFlag = response.sortflag;
      optData.resetGroups(remains);
    }
    // The save, the helper rebuild and the notification run outside the lock. syncing is cleared
    // last, so a new upload or refresh can start only after all of them.
    saveToFiles(true);
    updateOptQuoteHelper(false);
    notifyDataChanged();
    syncing = false;
  }

  private void dispatchTimeSharingQuotes(boolean refresh) {
    if (fundQuoteHelper != null) {
      fundQuoteHelper.startQuote(abstractStream -> notifyTimeSharingListener(abstractStream), refresh);
    }
  }

  /**
   * Local data is left untouched. changed keeps its value, so pending edits are still uploaded
   * later.
   */
  private void onRefreshError(Throwable e) throws Throwable {
    AppLog.error(OptStockManager.class.getSimpleName(), "自选股刷新失败，" + e.getMessage());
    syncing = false;
  }

  /**
   * Runs inside the flatMap, which sits after retryWhen, so a thrown failure here is not retried
   * and goes straight to onRefreshError.
   */
  private OptGetResponse checkRefreshResponse(BaseResponse<OptGetResponse> response) throws Throwable {
    if (!response.isSuccess()) {
      // Cleared before the upload calls below, because uploadStocksToNet does nothing while
      // syncing is true.
      syncing = false;
      if (response.getCode() == CODE_VERSION_CONFLICT && optData.changed) {
        uploadStocksToNet();
        // A null result emits no item from the flatMap in refreshStocksFromNet; the upload above
        // has already disposed this refresh.
        return null;
      }
      // Marking the data changed with version 0 makes the following upload send the local lists as
      // version 0.
      if (response.getCode() == CODE_INVALID_VERSION) {
        optData.changed = true;
        optData.version = 0;
        uploadStocksToNet();
        return null;
      }
      throw new RuntimeException("自选股刷新失败，" + response.getMsg());
    }
    return response.getData();
  }

  /**
   * Does nothing unless there are pending edits and no sync is running. The changed flag stays
   * set, so a later edit, a later refresh conflict or the next init picks the edits up.
   */
  private synchronized void uploadStocksToNet() {
    if (!syncing && optData.changed) {
      AppLog.info(OptStockManager.class.getSimpleName(), "uploadStocksToNet");
      disposeQuietly(uploadDisposable);
      optData.changed = true;
      // The two-second delay lets rapid edits collapse into one upload, because each call disposes
      // the previous chain first. retryWhen resubscribes from prepareUpload, so a retry also saves
      // again and rebuilds the request.
      uploadDisposable = Observable.create(this::prepareUpload)
          .delaySubscription(2, TimeUnit.SECONDS)
          .flatMap(this::setStocksToNet)
          .subscribeOn(Schedulers.io())
          .retryWhen(new RetryWithDelay(3, 500))
          .subscribe(this::onUploadResponse, this::onUploadError)
      ;
    }
  }

  private void saveFilesEmitter(ObservableEmitter<Boolean> emitter) throws Throwable {
    // Emits one result and never completes.
    emitter.onNext(saveToFiles(true));
  }

  private void clearSaveTask() throws Throwable {
    saveDisposable = null;
  }

  private void notifyGroupListener(DomainModelStream stream) {
    if (groupListener != null) {
      groupListener.onStreamReceived(stream);
    }
  }

  private void notifyListeners(DomainModelStream stream) {
    for (StreamCallback listener : listeners) {
      listener.onStreamReceived(stream);
    }
  }

  private void notifyTimeSharingListener(DomainModelStream stream) {
    if (timeSharingListener != null) {
      timeSharingListener.onStreamReceived(stream);
    }
  }

  private void prepareUpload(ObservableEmitter<OptSetRequest> emitter) throws Throwable {
    // With no account the upload cannot be sent. The error passes through retryWhen before it
    // reaches onUploadError.
    if (SingleManager.getUserInfo().getXuid() == 0) {
      AppLog.info(OptStockManager.class.getSimpleName(), "uploadStocksToNet xuid == 0");
      emitter.onError(new RuntimeException("xuid is invalid!"));
      return;
    }
    AppLog.debug(OptStockManager.class.getSimpleName(), "saveToFiles before uploadStock");
    // syncing is set only here, after the delay. During those two seconds a refreshStocksFromNet
    // call can still start and dispose this upload.
    syncing = true;
    // The file is written before the request, so local edits survive a failed upload.
    saveToFiles(true);
    emitter.onNext(buildOptSetRequest());
  }

  private ObservableSource<BaseResponse<OptSetResponse>> setStocksToNet(OptSetRequest optSetRequest) throws Throwable {
    return loader.setStocksToNet(optSetRequest);
  }

  /**
   * On CODE_REFRESH_NEEDED, syncing is cleared first so that refreshStocksFromNet's guard passes.
   * On success the server's new version is stored and changed is cleared. On any other failure
   * changed stays true, so the edits are uploaded again later.
   */
  private void onUploadResponse(BaseResponse<OptSetResponse> response) throws Throwable {
    if (response.getCode() == CODE_REFRESH_NEEDED) {
      syncing = false;
      refreshStocksFromNet();
    } else {
      if (response.isSuccess()) {
        optData.version = response.getData().version;
        optData.changed = false;
      } else {
        SingleManager.getTipTools().dismissTag(response.getMsg());
      }
      saveToFiles(true);
      syncing = false;
    }
  }

  /**
   * The market groups 1, 2, 3, 6 and 8 are always derived from group 0 here, never taken from the
   * stored groups. Each stock's position is its index in group 0, in display order.
   */
  private OptSetRequest buildOptSetRequest() {
    // The version and the sort flag are read before the lock is taken.
    OptSetRequest requeset = new OptSetRequest(optData.version, optData.sortFlag);
    synchronized (this) {
      List<StockGroup> groups = optData.getVisibleGroups();
      List<Stock> all = optData.getGroup(0).toStockList();
      Collections.reverse(all);

      SparseArray<OptSetRequest.GroupBean> groupMap = new SparseArray<>();
      groupMap.put(0, new OptSetRequest.GroupBean(0, BaseApplication.getInstance().getString(R.string.basic_all)));
      groupMap.put(1, new OptSetRequest.GroupBean(1, BaseApplication.getInstance().getString(R.string.basic_hk_stock)));
      groupMap.put(2, new OptSetRequest.GroupBean(2, BaseApplication.getInstance().getString(R.string.basic_us_stock)));
      groupMap.put(3, new OptSetRequest.GroupBean(3, BaseApplication.getInstance().getString(R.string.basic_hs_stock)));
      groupMap.put(6, new OptSetRequest.GroupBean(6, BaseApplication.getInstance().getString(R.string.basic_us_option)));
      groupMap.put(8, new OptSetRequest.GroupBean(8, BaseApplication.getInstance().getString(R.string.basic_fund)));

      for (int i = 0; i < all.size(); i++) {
        Stock stock = all.get(i);
        groupMap.get(0).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
            , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        // The checks run in this order, so an over-the-counter fund lands only in group 8. A US
        // option is listed under both group 2 and group 6, and a stock that matches no check
        // appears only in group 0.
        if (stock.isOtcFundStock()) {
          groupMap.get(8).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        } else if (stock.isHKStock()) {
          groupMap.get(1).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        } else if (stock.isUSStock()) {
          groupMap.get(2).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        } else if (stock.isUSStockOpt()) {
          groupMap.get(2).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
          groupMap.get(6).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        } else if (stock.isHSStock()) {
          groupMap.get(3).list.add(new OptSetRequest.GroupBean.StockBean(stock.getMarket()
              , stock.getCode(), i, stock.getType1(), stock.getType2(), stock.getType3()));
        }
      }
      // Groups 4, 5 and 9 are sent with their name and no stocks. Other groups below 11 reuse the
      // derived market bean. Custom groups from 11 up are sent with their own stocks, positioned
      // from 0, without type fields.
      for (StockGroup group : groups) {
        OptSetRequest.GroupBean groupBean = null;

        if (group.getLevel() == 5 || group.getLevel() == 4 || group.getLevel() == 9) {
          groupBean = new OptSetRequest.GroupBean(group.getLevel(), group.getName());
        } else if (group.getLevel() < 11) {
          groupBean = groupMap.get(group.getLevel());
        } else {
          groupBean = new OptSetRequest.GroupBean(group.getLevel(), group.getName());
          List<Stock> stocks = group.toStockList();
          Collections.reverse(stocks);
          for (int i = 0; i < stocks.size(); i++) {
            groupBean.list.add(new OptSetRequest.GroupBean.StockBean(stocks.get(i).getMarket()
                , stocks.get(i).getCode(), i));
          }
        }

        // The bean is null for a level below 11 that has no derived bean, such as 7 or 10, and
        // such groups are left out of the request.
        if (groupBean != null) {
          requeset.group.add(groupBean);
        }
      }
    }
    return requeset;
  }

  /**
   * changed stays true, so the next edit or init tries the upload again.
   */
  private void onUploadError(Throwable e) throws Throwable {
    saveToFiles(true);
    syncing = false;
    AppLog.error("setStocksToNet failed! ", e.getLocalizedMessage());
  }

  /**
   * Returns true only when it actually disposed a live subscription.
   */
  private boolean disposeQuietly(Disposable disposable) {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      return true;
    }
    return false;
  }

  private void notifyDataChanged() {
    // Goes through the throttle in startDelayedUpdate rather than posting directly.
    emitter.onNext(this);
  }

  /**
   * Reads the current account's file; a visitor reads 0.opt. A non-visitor file with a different
   * xUid is deleted and treated as a failure, so the retry finds no file and the fallback values
   * below apply.
   */
  private synchronized StockGroupStore readFromFiles(boolean retryIfFailed) {
    AppLog.info(OptStockManager.class.getSimpleName(), "readFormFiles:" + retryIfFailed);
    UserAccount userInfo = SingleManager.getUserInfo();
    long xUid = userInfo.getXuid();
    StockGroupStore result = new StockGroupStore();
    List<StockGroup> stockGroups = new ArrayList<>();
    try {
      String path = getFilePath(userInfo.isVisitor() ? 0 : xUid);
      String group_json = FileUtils.readFromFile(path);
      AppLog.error(OptStockManager.class.getSimpleName(), "local optStock " + group_json);
      JSONObject json = new JSONObject(group_json);
      result.xUid = json.getLong("xUid");
      result.visitor = json.getBoolean("visitor");
      if (!result.visitor && xUid != result.xUid) {
        FileUtils.deleteFile(path);
        AppLog.error(OptStockManager.class.getSimpleName(), "readFormFiles, xUid is error");
        throw new IllegalArgumentException("xUid is error");
      }
      result.version = json.getInt("version");
      // A pending sort flag overrides the file's flag and marks the data changed, so it gets
      // uploaded.
      if (pendingSortFlag == -1) {
        result.changed = json.getBoolean("change");
        result.sortFlag = json.optInt("sortflag", 0);
      } else {
        result.changed = true;
        result.sortFlag = pendingSortFlag;
        pendingSortFlag = -1;
      }

      if (json.has("stocksCache")) {
        JSONArray array = json.getJSONArray("stocksCache");
        for (int i = 0; i < array.length(); i++) {
          JSONObject itemCache = array.getJSONObject(i);
          Stock stock = Stock.newStock(itemCache.getString("market"),
              itemCache.getString("code"));
          stock.setName(itemCache.getString("name"));
          stock.setPinyin(itemCache.getString("pinyin"));
          stock.setType1(itemCache.getInt("type1"));
          stock.setType2(itemCache.getInt("type2"));
          stock.setType3(itemCache.getInt("type3"));
        }
      }

      JSONArray list = json.getJSONArray("groups");
      for (int i = 0; i < list.length(); i++) {
        JSONObject group_json_ = list.getJSONObject(i);
        StockGroup stockGroup = new StockGroup(group_json_.getInt("gid"), group_json_.getString("gname"));
        stockGroup.setQuotaLevel(i);
        LinkedHashMap<String, SecuType> stocks = stockGroup.getStockMap();
        JSONArray stock_array = group_json_.getJSONArray("stocks");
        // When the file has no sortflag key, group 0 is skipped entirely. All other groups are
        // always loaded.
        if (json.has("sortflag") || stockGroup.getLevel() != 0) {
          for (int j = 0; j < stock_array.length(); j++) {
            JSONObject jsonObj = stock_array.getJSONObject(j);
            String id = jsonObj.getString("id");
            // Type info comes from Stock.newStock(id), not from stocksCache.
            stocks.put(id, StockTypeKt.stockTypeInfo(Stock.newStock(id)));
          }
          stockGroups.add(stockGroup);
        }
      }

      AppLog.info(OptStockManager.class.getSimpleName(), "readFormFiles finished");
    } catch (Throwable e) {
      AppLog.error(OptStockManager.class.getSimpleName(), e.getMessage());
      if (retryIfFailed) {
        return readFromFiles(false);
      }
      // In the fallback, changed is set only when a sort flag is pending. Otherwise init pulls
      // from the server with version 0.
      result.version = 0;
      if (pendingSortFlag != -1) {
        result.changed = true;
        result.sortFlag = pendingSortFlag;
        pendingSortFlag = -1;
      }
      result.xUid = userInfo.getXuid();
      // Here the visitor flag comes from the login state, while a file that parses keeps its
      // stored flag.
      result.visitor = !userInfo.isLogin();
    }
    // After a second failure this holds whatever groups were parsed before the exception.
    result.resetGroups(stockGroups);
    return result;
  }

  /**
   * A separator is added only if missing. For example, filesDir "/data/files" and uId 0 give
   * "/data/files/0.opt".
   */
  private String getFilePath(long uId) {
    String dirName = AppConfig.filesDir;
    String separator = File.separator;
    if (!dirName.endsWith(separator)) {
      dirName += separator;
    }
    return dirName + uId + ".opt";
  }

  /**
   * Also runs again when the account changes. The previous account's data is saved to its own file
   * before the new account's file is read. On the first run that save is a no-op, because optData
   * is null.
   */
  private synchronized void init() {
    AppLog.info(OptStockManager.class.getSimpleName(), "init");
    disposeQuietly(uploadDisposable);
    syncing = false;
    saveToFiles(true);

    optData = readFromFiles(true);
    AppLog.info(OptStockManager.class.getSimpleName(), "init xuid:" + optData.xUid);
    UserAccount userAccount = SingleManager.getUserInfo();
    if (optData.visitor) {
      // A visitor file without an xUid takes the account's xuid when one exists without a login,
      // and the change is saved after a one-second delay.
      if (optData.xUid == 0 && !userAccount.isLogin() && userAccount.getXuid() != 0) {
        optData.xUid = userAccount.getXuid();
        saveOptStockAsync();
      }
    }

    // init also runs from inside this subscriber on an account switch, so the previous
    // subscription is disposed before a new one is made.
    disposeQuietly(userInfoDisposable);
    SingleManager.getRxBus().toObservable(UserManager.UserStatus.class)
        .observeOn(Schedulers.io())
        .subscribe(new NextObserver<UserManager.UserStatus>() {
          @Override
          public void onNext(UserManager.UserStatus userStatus) {
            if (optData == null) {
              return;
            }
            AppLog.info(OptStockManager.class.getSimpleName(), "UserInfo Update!");
            UserAccount newUser = userStatus.getUser();
            // After signing in as a visitor, the visitor's stocks are moved to the new account and
            // uploaded from version 0. Any other account change reloads from that account's own
            // file.
            if (optData.xUid != newUser.getXuid()) {
              if (newUser.isLoginFromVisitor()) {
                optData.changed = true;
                optData.version = 0;
                optData.xUid = newUser.getXuid();
                optData.visitor = false;
                uploadStocksToNet();
                updateGroupQuoteHelper();
                updateOptQuoteHelper(false);
                notifyDataChanged();
              } else {
                init();
              }
            } else {
              // 行情 权限发生变化
              if (newUser.getHkQuoteLevel() != optQuoteHelper.getHkQuoteLevel()
                  || newUser.getUsQuoteLevel() != optQuoteHelper.getUsQuoteLevel()
                  || newUser.getHsQuoteLevel() != optQuoteHelper.getHsQuoteLevel()
                  || newUser.getUsOptionQuoteLevel() != optQuoteHelper.getUsOptionQuoteLevel()
              ) {
                updateGroupQuoteHelper();
                updateOptQuoteHelper(false);
              }
            }


          }

          @Override
          public void onSubscribe(Disposable d) {

            userInfoDisposable = d;
          }
        });


    // Pending local edits take precedence over the server copy; otherwise the server copy is
    // pulled.
    if (optData.changed) {
      uploadStocksToNet();
    } else {
      refreshStocksFromNet();
    }
    // Built after the groups are loaded, so addInitialStocks can update it in place.
    initOptQuoteHelper();
    addInitialStocks();
    notifyDataChanged();
  }

  /**
   * Ignored for groups 4 and 5 and for unknown ids. Quotes are rebuilt without a refresh.
   */
  public synchronized void replaceGroupStocks(int gid, List<Stock> stocks) {
    if (gid == 4 || gid == 5 || getGroup(gid) == null) {
      return;
    }
    optData.setGroupStocks(gid, stocks);
    optData.changed = true;
    uploadStocksToNet();
    updateOptQuoteHelper(false);
  }

  public void addInitialStocks() {
    // Runs only on the first launch while signed out, and the stored flag prevents a repeat. Each
    // addStock restarts the delayed upload, so only the last of the three is sent.
    if (SharedPrefsHolder.getSharedPrefs().getBoolean("init_launch", true)//第一次进来,需要添加三大指数
    && !SingleManager.getUserInfo().isLogin()) {
      addStock(0, Stock.newStock("us", "QQQ", BaseApplication.getInstance().getString(R.string.basic_usNDX)));
      addStock(0, Stock.newStock("hk", "HSI", BaseApplication.getInstance().getString(R.string.basic_hkHSI)));
      addStock(0, Stock.newStock("hk", "HSTECH", BaseApplication.getInstance().getString(R.string.basic_HSTECH)));
      SharedPrefsHolder.getSharedPrefs().putBoolean("init_launch",false);
    }
  }

  public synchronized boolean isStockInGroup(int gid, String stockId) {
    if (optData == null) {
      return false;
    }
    StockGroup group = optData.getGroup(gid);
    return group != null && group.contains(stockId);
  }

  /**
   * Returns null for fixed groups and for unknown ids. Neither case uploads anything.
   */
  public synchronized StockGroup renameGroup(int groupId, String name) {
    if (StockGroup.isFixedGroup(groupId)) {
      return null;
    }
    StockGroup group = optData.getGroup(groupId);
    if (group != null) {
      group.setName(name);
      optData.changed = true;
      uploadStocksToNet();
      notifyDataChanged();
    }
    return group;
  }

  public synchronized boolean isStockFavorite(final Stock stock) {
    return isStockFavoriteId(stock.getId());
  }

  public void setGroupListener(StreamCallback groupListener) {
    setGroupListenerNotify(groupListener, true);
  }

  public synchronized boolean isStockFavoriteId(String stockId) {
    return isStockInGroup(0, stockId);
  }

  public void setGroupListenerNotify(StreamCallback listener, boolean refresh) {
    // The listener is set before dispatching, so the first streams reach it.
    this.groupListener = listener;
    dispatchGroupQuotes(refresh);
  }

  public synchronized boolean isSortFlagOn() {
    if (optData == null) {
      return false;
    } else {
      return optData.sortFlag == 1;
    }
  }

  public synchronized void setSortFlag(boolean on) {
    if (optData == null) {
      // Before init the value is kept in pendingSortFlag and applied by readFromFiles.
      pendingSortFlag = on ? 1 : 0;
    } else {
      optData.sortFlag = on ? 1 : 0;
      optData.changed = true;
      uploadStocksToNet();
    }
  }

  public void setTimeSharingListener(StreamCallback timeSharingListener, boolean refresh) {
    this.timeSharingListener = timeSharingListener;
    dispatchTimeSharingQuotes(refresh);
  }

  public synchronized void replaceGroups(List<StockGroup> groups) {
    optData.reindexGroups(groups);
    optData.changed = true;
    uploadStocksToNet();
    notifyDataChanged();
  }

  public void notifyGroupQuotes() {
    notifyQuoteListeners(true);
  }

  public void notifyQuoteListeners(boolean refresh) {
    if (optQuoteHelper != null) {
      optQuoteHelper.startQuote(abstractStream -> notifyListeners(abstractStream), refresh);
    }
  }

  public void stopOptQuote() {
    if (optQuoteHelper != null) {
      optQuoteHelper.stop();
    }
  }

  public void removeListener(StreamCallback listener) {
    // Removing a listener that is not registered does nothing.
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
  @Override
  public void destroy() {
    disposeQuietly(userInfoDisposable);
    // The save runs on an io thread one second later, unless it is cancelled by another save
    // request.
    saveOptStockAsync();
  }



  public synchronized StockGroup removeGroup(final String oid) {
    // Integer.parseInt throws NumberFormatException for a non-numeric oid. Unlike clearGroup, this
    // method does not check for fixed groups.
    StockGroup found = optData.removeGroup(Integer.parseInt(oid));
    if (found != null) {
      optData.changed = true;
      uploadStocksToNet();
      notifyDataChanged();
    }
    return found;
  }

  public synchronized void addStock(final int gId, final Stock stock) {
    // Groups 4 and 5 are filled only from the server.
    if (gId == 4 || gId == 5) {
      return;
    }
    int realGroupId = gId;
    // Every id below 11 is stored in group 0. For example, addStock(2, usStock) puts the stock
    // into group 0, and the market groups are derived from there.
    if (realGroupId < 11) {
      realGroupId = 0;
    }
    boolean addAll = false;
    StockGroup target = getGroup(realGroupId);
    // A missing group or a duplicate stock returns without marking anything changed or uploading.
    if (target == null || target.contains(stock.getId())) {
      return;
    }
    optData.changed = true;

    target.putStock(stock.getId(), StockTypeKt.stockTypeInfo(stock));
    // addAll is set when the target is independent, or when the stock was newly added to group 0
    // as well. In either case syncMarketGroups runs.
    if (target.isIndependent()) {
      addAll = true;
    } else {
      if (!isStockFavorite(stock)) {
        addAll = true;
        getGroup(0).putStock(stock.getId(), StockTypeKt.stockTypeInfo(stock));
      }
    }
    if (addAll) {
      optData.syncMarketGroups();
    }

    uploadStocksToNet();
    // The quotes are restarted with refresh set, so the new stock's quote is fetched.
    updateOptQuoteHelper(true);
  }

  /**
   * 功能：给自选添加一组股票
   */
  public synchronized void addStocks(final int gId, final List<Stock> stocks) {
    // An empty list returns before anything happens.
    if (gId == 4 || gId == 5 || stocks.isEmpty()) {
      return;
    }
    int realGroupId = gId;
    if (realGroupId < 11) {
      realGroupId = 0;
    }

    StockGroup target = getGroup(realGroupId);
    if (target == null) {
      return;
    }

    boolean addAll = false;
    for (Stock stock : stocks) {
      if (target.contains(stock.getId())) {
        continue;
      }
      // changed is set only for a new stock. If every stock is already present, uploadStocksToNet
      // does nothing.
      optData.changed = true;
      target.putStock(stock.getId(), StockTypeKt.stockTypeInfo(stock));
      if (target.isIndependent()) {
        addAll = true;
      } else {
        if (!isStockFavorite(stock)) {
          addAll = true;
          getGroup(0).putStock(stock.getId(), StockTypeKt.stockTypeInfo(stock));
        }
      }
    }

    if (addAll) {
      optData.syncMarketGroups();
    }

    uploadStocksToNet();
    updateOptQuoteHelper(true);
  }



  public void stopGroupQuotes() {
    groupListener = null;
    if (groupQuoteHelper != null) {
      groupQuoteHelper.stop();
    }
  }
  public void stopTimeSharingQuotes() {
    timeSharingListener = null;
    if (fundQuoteHelper != null) {
      fundQuoteHelper.stop();
    }
  }

  public boolean isGroupFull() {
    // The limit is checked against group 0 only, using the global maximum setting.
    return getStocks(0).size() >= GlobalSettingManager.getInstance().getOptStocksMaxNum();
  }

  public void updateFundQuotes(List<FundQuoteResponse.ListDTO> dtoList) {
    quoteDataManager.putFundQuotes(dtoList);
  }

  public synchronized StockGroup getGroup(int gId) {
    if (optData == null) {
      return null;
    }
    return optData.getGroup(gId);
  }

  public synchronized List<StockGroup> getGroups() {
    if (optData == null) {
      return new ArrayList<>();
    }
    return optData.getVisibleGroups();
  }

  public synchronized int nextFreeId() {
    return optData.nextFreeId();
  }

  public Pair2<Boolean, Boolean> loadQuotes(List<QuoteInfo> quotes, boolean force, int quoteLevel, boolean needLevel2) {
    return quoteDataManager.mergeQuotes(quotes, force, quoteLevel, needLevel2);
  }

  public QuoteInfo getQuoteInfo(Stock stock, boolean forceGrey, int quoteLevel) {
    return quoteDataManager.getQuote(stock, forceGrey);
  }

  public void updateFundTimeSharing(List<FundTimeSharingResponse.ListDTO> dtoList) {
    quoteDataManager.putFundTrends(dtoList);
  }

  public synchronized int getStockCount(int group) {
    StockGroup g = getGroup(group);
    if (g != null) {
      return g.stockCount();
    }
    return 0;
  }

  public void updateTimeSharing(Map<String, List<TimeSharingData>> data) {
    quoteDataManager.putTrendDatas(data);
  }

  /**
   * Returns a new list in the reverse of the group's stored order, or an empty list for a missing
   * or empty group.
   */
  public synchronized List<Stock> getStocks(int group) {
    StockGroup g = getGroup(group);
    if (g == null || g.stockCount() == 0) {
      return new ArrayList<>();
    }
    List<Stock> result = g.toStockList();
    Collections.reverse(result);
    return result;
  }

  /**
   * 重新从网络获取自选股信息
   */
  public synchronized void refreshStocksFromNet() {
    // Needs an account (xuid not 0). Responses with no groups end in onRefreshError.
    if (!syncing && SingleManager.getUserInfo().getXuid() != 0) {
      syncing = true;
      AppLog.info(OptStockManager.class.getSimpleName(), "refreshStocksFromNet");
      disposeQuietly(uploadDisposable);
      // Sends the local version. retryWhen covers only errors from getStocksFromNet. A response
      // with a null or empty group list is filtered out, and switchIfEmpty turns that into a "no
      // groups" error for onRefreshError.
      uploadDisposable = loader.getStocksFromNet(getVersion())
          .subscribeOn(Schedulers.io())
          .retryWhen(new RetryWithDelay(3, 300))
          .flatMap(response -> {
            OptGetResponse optGetResponse = checkRefreshResponse(response);
            return optGetResponse == null ? Observable.<OptGetResponse>empty() : Observable.just(optGetResponse);
          })
          .filter(optGetResponse -> optGetResponse != null && optGetResponse.group != null && optGetResponse.group.size() > 0)
          .switchIfEmpty(Observable.<OptGetResponse>error(new RuntimeException("no groups")))
          .subscribe(this::onRemoteLoaded, this::onRefreshError)
      ;
    }
  }

  public TrendData getTrendData(Stock stock, boolean forceGrey, int quoteLevel) {
    return quoteDataManager.getTrendData(stock, forceGrey);
  }

  public void addListener(StreamCallback listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public FundTrendSummary getStockInfo(Stock stock) {
    return quoteDataManager.getFundTrend(stock);
  }

  public synchronized StockGroup clearGroup(final int gId) {
    // Removes the whole group, not just its stocks. Fixed groups give null.
    if (StockGroup.isFixedGroup(gId)) {
      return null;
    }
    StockGroup result = optData.removeGroup(gId);
    if (result != null) {
      optData.changed = true;
      notifyDataChanged();
      uploadStocksToNet();
    }

    return result;
  }

  public synchronized int getVersion() {
    return optData.version;
  }
  public synchronized void removeStock(int groupId, Stock stock) {
    removeStockFromGroups(groupId, stock, true);
  }

  /**
   * Only stocks already in group 0 are processed. An id below 11 removes the stock from groups 0
   * to 20 except 4 and 5, so a custom group above 20 keeps it. With upload false, the data is
   * marked changed but the caller must upload and rebuild quotes.
   */
  public void removeStockFromGroups(int groupId, Stock stock, boolean upload) {
    if (groupId == 4 || groupId == 5 || !isStockFavorite(stock)) {
      return;
    }
    if (groupId < 11) {
      optData.changed = true;
      for (int i = 0; i <= 20; i++) {
        StockGroup group = getGroup(i);
        if (group != null && group.getLevel() != 4 && group.getLevel() != 5) {
          group.removeStock(stock.getId());
        }
      }
    } else {
      StockGroup group = getGroup(groupId);
      if (group != null && group.contains(stock.getId())) {
        optData.changed = true;
        group.removeStock(stock.getId());
      }
    }

    if (upload) {
      uploadStocksToNet();
      updateOptQuoteHelper(true);
    }
  }

  // Names the watchlist screens call.

  public synchronized StockGroup addGroup(String name) {
    // A null from the store leaves the data unchanged and uploads nothing.
    StockGroup group = optData.addGroup(name);
    if (group != null) {
      optData.changed = true;
      uploadStocksToNet();
      notifyDataChanged();
    }
    return group;
  }

  public StockGroup deleteGroup(int groupId) {
    return clearGroup(groupId);
  }

  public int getAvailableGroupIndex() {
    return nextFreeId();
  }

  public int nextGroupId() {
    return nextFreeId();
  }

  public void saveGroups(List<StockGroup> groups) {
    replaceGroups(groups);
  }

  public List<Stock> getGroupStocks(int groupId) {
    return getStocks(groupId);
  }

  public void saveStocks(int groupId, List<Stock> stocks) {
    replaceGroupStocks(groupId, stocks);
  }

  public void updateStocks(int groupId, List<Stock> stocks) {
    replaceGroupStocks(groupId, stocks);
  }

  public void addStockToGroup(int groupId, Stock stock) {
    addStock(groupId, stock);
  }

  public void addStocksToGroup(int groupId, List<Stock> stocks) {
    addStocks(groupId, stocks);
  }

  public void removeStockFromGroup(int groupId, Stock stock) {
    removeStock(groupId, stock);
  }

  public boolean containsStock(Stock stock) {
    return isStockFavorite(stock);
  }

  public boolean isOptional(Stock stock) {
    return isStockFavorite(stock);
  }

  public boolean isOptStock(String stockId) {
    return isStockFavoriteId(stockId);
  }

  public boolean isFull() {
    return isGroupFull();
  }

  public FundTrendSummary getFundTrendData(Stock stock) {
    return getStockInfo(stock);
  }

  /**
   * The sort flag: stocks are kept sorted and grouped by market, so manual order is locked.
   */
  public boolean isSortEnabled() {
    return isSortFlagOn();
  }

  public boolean isAutoSort() {
    return isSortFlagOn();
  }

  public boolean needSort() {
    return isSortFlagOn();
  }

  public boolean isSmartSortEnabled() {
    return isSortFlagOn();
  }

  public void setSmartSortEnabled(boolean on) {
    setSortFlag(on);
  }

  public boolean isSameMarketOnly() {
    return isSortFlagOn();
  }

  public boolean isLocked() {
    return isSortFlagOn();
  }

  public void addStreamCallback(StreamCallback listener) {
    addListener(listener);
  }

  public void addStreamListener(StreamCallback listener) {
    addListener(listener);
  }

  public void removeStreamCallback(StreamCallback listener) {
    removeListener(listener);
  }

  public void removeStreamListener(StreamCallback listener) {
    removeListener(listener);
  }

  public void subscribeQuotes() {
    notifyQuoteListeners(true);
  }

  public void subscribeQuotes(StreamCallback listener, boolean refresh) {
    addListener(listener);
    notifyQuoteListeners(refresh);
  }

  public void unsubscribeQuotes() {
    stopOptQuote();
  }

  public void startRefresh(boolean refresh) {
    // The holdings query runs asynchronously. The quotes below start at once with the current
    // lists.
    loadHoldStocks();
    notifyQuoteListeners(refresh);
  }

  public void requestRefresh(boolean refresh) {
    notifyQuoteListeners(refresh);
  }

  public void stopRefresh() {
    stopOptQuote();
  }

  /**
   * Quotes of the holdings group (4) go to the one group listener.
   */
  public void subscribeHoldStocks(StreamCallback listener) {
    refreshHoldStocks(listener, true);
  }

  /**
   * On the first call the listener is set before the helper is built, so updateGroupQuoteHelper
   * starts quoting for it. Later calls reuse setGroupListenerNotify with the given refresh flag.
   */
  public synchronized void refreshHoldStocks(StreamCallback listener, boolean refresh) {
    loadHoldStocks();
    if (groupQuoteHelper == null) {
      groupListener = listener;
      updateGroupQuoteHelper();
    } else {
      setGroupListenerNotify(listener, refresh);
    }
  }

  public void unsubscribeHoldStocks() {
    stopGroupQuotes();
  }


  /**
   * Holds the holdings and recent-trades query; each new query disposes the previous one.
   */
  private volatile Disposable holdDisposable;

  /**
   * Fills the holdings group (4) and the recent-trades group (5) of a signed-in user from the
   * server; the groups themselves come with the server's copy of the watchlist. A change is
   * posted only when a group's stocks differ, as each posted change starts the next refresh.
   */
  private void loadHoldStocks() {
    // Reads as: not signed in, or both groups 4 and 5 are missing.
    if (!SingleManager.getUserInfo().isLogin() || getGroup(4) == null && getGroup(5) == null) {
      return;
    }
    disposeQuietly(holdDisposable);
    holdDisposable = loader.queryHolding()
        .flatMap(holding -> {
          if (holding.isSuccess() && holding.getData() != null) {
            List<Stock> stocks = new ArrayList<>();
            for (com.yx.basic.model.optstock.api.HoldingResponse h : holding.getData()) {
              Stock stock = Stock.newStock(h.market, h.symbol);
              if (stock != null) {
                stocks.add(stock);
              }
            }
            // Runs only on a successful holdings response. The recent-trades query still follows
            // even when the holdings query failed.
            putGroupStocks(4, stocks);
          }
          return loader.queryRecentStock();
        })
        .subscribe(recent -> {
          if (recent.isSuccess() && recent.getData() != null && recent.getData().list != null) {
            List<Stock> stocks = new ArrayList<>();
            for (com.yx.basic.model.optstock.api.response.RecentTradeStockResponse.StockBean b : recent.getData().list) {
              Stock stock = Stock.newStock(b.market, b.symbol);
              if (stock != null) {
                stock.setType1(b.type1);
                stock.setType2(b.type2);
                stock.setType3(b.type3);
                stocks.add(stock);
              }
            }
            putGroupStocks(5, stocks);
          }
          // Runs whenever the recent-trades query emits, so the group-4 quotes pick up the new
          // stocks.
          updateGroupQuoteHelper();
        }, e -> AppLog.error(OptStockManager.class.getSimpleName(), "hold stocks failed, " + e.getMessage()));
  }

  private synchronized void putGroupStocks(int gId, List<Stock> stocks) {
    // The caller's list is reversed in place.
    Collections.reverse(stocks); // kept last to first, as onRemoteLoaded keeps the server's lists
    StockGroup group = getGroup(gId);
    List<String> ids = new ArrayList<>();
    for (Stock stock : stocks) ids.add(stock.getId());
    // Nothing happens when the group is missing or the ids already match in order. For example, a
    // server list A, B is reversed to B, A, which matches a stored B, A, so no event is posted.
    if (group != null && !ids.equals(new ArrayList<>(group.getStockMap().keySet()))) {
      group.clearStocks();
      for (Stock stock : stocks) {
        group.putStock(stock.getId(), StockTypeKt.stockTypeInfo(stock));
      }
      notifyDataChanged();
    }
  }
}
