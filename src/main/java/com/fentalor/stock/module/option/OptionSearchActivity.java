/*
 * Search screen for picking an underlying stock before opening its option chain. Entry goes
 * through startWithStock, which runs login and option-permission checks and skips the screen when
 * a stock is already held in the static selectedStock. Typing starts a delayed quote search whose
 * results replace the list, while an empty box shows saved history instead. Choosing a stock moves
 * it to the front of the history, saves the history to shared preferences on a background thread,
 * stores it as selectedStock, opens the option chain and closes this screen.
 */
package com.fentalor.stock.module.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.module.quote.warrant.adapter.WarrantSearchAdapter;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.utils.StockOpenHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.PermissionDialogHelper;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.StocksStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OptionSearchActivity extends BaseActivity {

  /**
   * Static, and nothing in this class sets it back to null, so once any stock is chosen every
   * later start goes straight to the option chain.
   */
  public static Stock selectedStock;
  private final String searchKey = "KEY_OPTION_SEARCH";

  private final List<Stock> historyList = new ArrayList<>();
  private final List<Stock> resultList = new ArrayList<>();
  private EditText searchEditText;
  private ImageView clearButton;
  private ImageView trashButton;
  private TextView historyHeader;

  private View emptyView;
  private TextView emptyText;

  private RecyclerView recyclerView;
  private WarrantSearchAdapter searchAdapter;
  private Disposable searchDisposable;
  private int tradeSource ;


  public static void start(Activity activity, int source) {
    startWithStock(activity,source,null);
  }

  /**
   * A non-null stock replaces the remembered one; with null the previous selection, if any, is
   * reused, and the search screen opens only when none exists. The source travels as the
   * from_trade extra or straight to the option chain.
   */
  public static void startWithStock(Context activity, int source,Stock stock){
    if (!checkTradePermission(activity)) {
      return ;
    }
    if(stock != null){
      selectedStock = stock;
    }

    if(selectedStock == null){
      Intent intent = new Intent(activity, OptionSearchActivity.class);
      intent.putExtra("from_trade",source);
      activity.startActivity(intent);
    }else {
      OptionChainActivity.launch(activity, selectedStock, true , source);
    }

  }

  /**
   * Returns true only when the user may proceed. A logged-out user is routed to login; when the
   * account flags lack bit 2 the other checks are skipped. Otherwise a US permission dialog, if
   * shown, blocks, and an option level below 2 shows an open-account prompt or a permission dialog
   * and blocks.
   */
  public static boolean checkTradePermission(Context context) {
    if (!SingleManager.getUserInfo().isLogin()) {
      GotoUriResolver.canHandleUrl(context, "fentaLor-goto://user_login");
      return false;
    }
    boolean isOptionAccount = (SingleManager.getUserInfo().getAccountFlags() & 2) == 2;
    if (!isOptionAccount) {
      return true;
    }

    if (context instanceof RxAppCompatActivity) {
      // The dialog is offered only for an RxAppCompatActivity context, because
      // PermissionResultCallback casts its context to that type.
      if (StockOpenHelper.showUsPermissionDialog((Activity) context, new PermissionResultCallback(context))) {
        return false;
      }
    }
    if (SingleManager.getUserInfo().getOptionLevel() < 2) {
      if (!SingleManager.getUserInfo().hasOptionAccount("us")) {
        DialogHelper.buildDialog((Activity) context, "", ResourceUtils.getString(R.string.permission_uso_open_tip),
            ResourceUtils.getString(R.string.quote_open_account),
            () -> {
              CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/account/open-stock-option/index.html#/"));
            }, ResourceUtils.getString(R.string.common_ok),
            () -> {

            }, false);
      } else {
        PermissionDialogHelper.showPermissionDialog((Activity) context);
      }
      return false;
    }
    return true;
  }

  @Override
  protected void initData() {
    super.initData();
    tradeSource = getIntent().getIntExtra("from_trade",0);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // A press that starts outside both the focused view and the clear button hides the keyboard,
    // so tapping clear keeps it up for retyping; the event is always passed on so the tap still
    // reaches its target.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isTouchOutsideEditText(v, event)) {
        if (isTouchOutsideEditText(clearButton, event)) {
          hideKeyboard(v);
        }
      }
    }
    return super.dispatchTouchEvent(event);

  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  protected void initListeners() {
    //期权大学
    TitleBar titleBar = findViewById(R.id.title_bar);
    titleBar.setRightViewOnClickListener(this::onCollegeClick);
    //历史搜索
    loadHistory();

    emptyView = findViewById(R.id.search_empty);
    emptyText = findViewById(R.id.tv_empty);
    recyclerView = findViewById(R.id.recycler_view);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    searchAdapter = new WarrantSearchAdapter(this);
    recyclerView.setAdapter(searchAdapter);
    searchAdapter.setOnItemClickListener(this::onItemClick);
    searchAdapter.setOnItemDeleteListener(this::onItemRemove);
    historyHeader = findViewById(R.id.history_header_tv);
    clearButton = findViewById(R.id.search_clear_iv);
    clearButton.setVisibility(View.GONE);
    clearButton.setOnClickListener(this::onClearClick);
    trashButton = findViewById(R.id.trash_can_iv);
    trashButton.setOnClickListener(this::onTrashClick);
    searchEditText = findViewById(R.id.search_key_et);
    // Any text starts a new search; an empty box returns to history and swaps the clear button for
    // the trash button. Here the clear button becomes INVISIBLE rather than GONE, so it keeps its
    // space once shown.
    searchEditText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
          clearButton.setVisibility(View.VISIBLE);
          trashButton.setVisibility(View.GONE);
          search(s.toString());
        } else {
          clearButton.setVisibility(View.INVISIBLE);
          trashButton.setVisibility(View.VISIBLE);
          showHistory();
        }
      }
    });

    searchEditText.requestFocus();
    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchEditText.setOnEditorActionListener(this::onEditorAction);
    // The watcher only reacts to changes, so the initial history list is shown explicitly.
    showHistory();
  }

  /**
   * Reports false for a null view, so a missing focus never hides the keyboard. Bounds are strict:
   * with left 10 and width 100, x = 10 counts as outside and x = 50 as inside.
   */
  @Override
  protected boolean isTouchOutsideEditText(View v, MotionEvent event) {
    boolean touchOutsideView = false;
    if (v != null) {
      final int leftLocation[] = {0, 0};
      v.getLocationInWindow(leftLocation);
      final int left = leftLocation[0],
          top = leftLocation[1],
          bottom = top + v.getHeight(),
          right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        touchOutsideView = false;
      } else {
        touchOutsideView = true;
      }
    }
    return touchOutsideView;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    // Disposing the pending search keeps a late result from updating views after the screen is
    // gone.
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    super.onDestroy();
  }


  private void onCollegeClick(View v) {
    CommonWebViewActivity.start(this,"",UrlConfig.buildApiUrl("/hqzx/news/option-college.html#/?tab=start"));
  }


  private void showHistory() {
    historyHeader.setText(R.string.search_history);
    searchAdapter.setKeyword(null);
    searchAdapter.setHistoryMode(true);
    searchAdapter.setData(historyList);
    if (searchAdapter.getItemCount() == 0) {
      showEmptyMessage(getString(R.string.search_option_empty));
      trashButton.setVisibility(View.GONE);
    } else {
      trashButton.setVisibility(View.VISIBLE);
      showListView();
    }
  }

  private void onItemClick(int position, Stock stock) {
    addHistory(stock);
    openOptionChain(stock);
  }

  private void onItemRemove(Stock stock) {
    historyList.remove(stock);
    showHistory();
    persistHistory();
  }

  private void onClearClick(View v) {
    searchEditText.setText(null);
  }

  private void onTrashClick(View v) {
    historyList.clear();
    showHistory();
    persistHistory();
    DialogHelper.showToastResIdLong(R.string.warrants_remove);
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // The search key opens a stock only when the current results hold exactly one; with zero or
      // several it just hides the keyboard, and the action is consumed either way.
      if(resultList.size() == 1){
        addHistory(resultList.get(0));
        openOptionChain(resultList.get(0));
      }
      hideKeyboard(searchEditText);
      return true;
    }
    return false;
  }

  /**
   * An existing entry with the same id is removed and the stock inserted at the front, so a
   * repeated pick moves to the top without a duplicate; the list has no size limit.
   */
  private void addHistory(Stock stock) {
    SecuID historySecuID = null;
    for (Stock item : historyList) {
      if (TextUtils.equals(item.getId(), stock.getId())) {
        historySecuID = item;
        break;
      }
    }
    if (historySecuID != null) {
      historyList.remove(historySecuID);
    }
    historyList.add(0, stock);
    persistHistory();
  }

  private void persistHistory() {
    // The snapshot is built on the calling thread, so the background write serializes a fixed copy
    // even if historyList changes meanwhile.
    final ArrayList<SavedStock> persist = new ArrayList<>();
    for (Stock stock : historyList) {
      persist.add(new SavedStock(stock.getCode(), stock.getMarket(), stock.getName()));
    }
    SingleManager.getThreadPool().execute(() -> saveHistory(persist));
  }

  private void saveHistory(ArrayList persist) {
    // Stored as one JSON string under KEY_OPTION_SEARCH, the same key loadHistory reads.
    SharedPrefsHolder.getSharedPrefs().putString(searchKey, SingleManager.getGson().toJson(persist));
  }

  private void search(String keyword) {
    // A keyword that no longer matches the box is dropped, and any pending request is disposed, so
    // only the latest text is searched.
    if (!TextUtils.equals(keyword, searchEditText.getText().toString())) {
      return;
    }
    searchAdapter.setKeyword(keyword);
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    StocksStream warrantSearch = QuoteManager.buildStocksStream(keyword, 0,
        50,
        new String[]{"us"},
        new String[]{"cryptos", "sg"},
        null,
        null, null,
        0,
        null, new int[]{103},
        null);

    // The 500ms delayed subscription acts as a debounce: each keystroke disposes the previous
    // request before it is subscribed, so only text left unchanged for 500ms is requested. Results
    // arrive on the main thread and are dropped if the box has been emptied meanwhile.
    searchDisposable = QuoteModelHelper.getQuoteManager().requestStream(warrantSearch).delaySubscription(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .filter((it) -> hasInput(it))
        .subscribe(
            this::onSearchResult,
            this::onSearchError
        );

  }

  private boolean hasInput(StocksStream stocksStream) throws Throwable {
    return !TextUtils.isEmpty(searchEditText.getText().toString().trim());
  }

  private void onSearchResult(StocksStream stocksStream) throws Throwable {
    if (stocksStream.isSuccessed()) {
      // A result whose keyword differs from the adapter's current keyword is stale and shows as
      // empty rather than mixing in old matches.
      if (stocksStream.getKeyword().equals(searchAdapter.getKeyword()) && stocksStream.getStocks() != null) {
        showResults(stocksStream.getStocks());
      } else {
        showResults(null);
      }
    } else {
      showResults(null);
      // A failure always clears the list; the toast is skipped when the error object is missing or
      // its code is 806000.
      if(stocksStream.getError() != null && stocksStream.getError().getErrorCode() != 806000){
        DialogHelper.showToastResId(R.string.network_error_try_again);
      }
    }
  }

  /**
   * Logs and toasts without touching the list; the terminated disposable is replaced on the next
   * search.
   */
  private void onSearchError(Throwable err) throws Throwable {
    AppLog.exception(logTag, err);
    DialogHelper.showToastResId(R.string.network_error_try_again);
  }

  private void showResults(List<Stock> list) {
    resultList.clear();
    historyHeader.setText(R.string.search_result);
    if (list != null) {
      resultList.addAll(list);
    }
    searchAdapter.setHistoryMode(false);
    searchAdapter.setData(resultList);

    if (searchAdapter.getItemCount() == 0) {
      showEmptyMessage(getString(R.string.search_empty));
    } else {
      showListView();
    }
  }


  private void showListView() {
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  private void showEmptyMessage(String msg) {
    emptyView.setVisibility(View.VISIBLE);
    emptyText.setText(msg);
    recyclerView.setVisibility(View.GONE);
  }

  /**
   * Rebuilds history from the saved JSON, skipping null entries and any entry for which
   * Stock.newStock returns null. An exception is logged and leaves whatever entries were added
   * before it.
   */
  private void loadHistory() {
    try {
      List<SavedStock> savedStock = SingleManager.getGson().fromJson(SharedPrefsHolder.getSharedPrefs()
          .getString(searchKey, ""), new com.google.gson.reflect.TypeToken<List<SavedStock>>() {
      }.getType());
      if (savedStock != null) {
        Stock stock;
        for (SavedStock target : savedStock) {
          if (target == null) {
            continue;
          }

          // Argument order here is market, code, name, unlike SavedStock's constructor order of
          // code, market, name.
          stock = Stock.newStock(target.market, target.code, target.name);
          if (stock != null) {
            historyList.add(stock);
          }
        }
      }
    } catch (Exception e) {
      AppLog.exception(logTag, e);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_option_search;
  }

  private void openOptionChain(Stock stock){
    // Calling finish after launching removes this screen, so leaving the option chain does not
    // return here.
    selectedStock = stock;
    OptionChainActivity.launch(OptionSearchActivity.this,selectedStock,true, tradeSource);
    finish();
  }

  /**
   * Gson-serialized form of a history entry, keeping only code, market and name.
   */
  public static class SavedStock {

    public String code;
    public String market;
    public String name;

    public SavedStock(String code, String market, String name) {
      this.code = code;
      this.market = market;
      this.name = name;
    }
  }
}
