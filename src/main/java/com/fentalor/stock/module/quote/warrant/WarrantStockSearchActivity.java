/*
 * Lets the user search for an underlying stock, or pick one from a stored history, and then either
 * returns it to the calling screen or opens the warrant screen for it. Launch extras read in
 * initViews set the mode, the derivative type and whether an "all" option appears, and
 * initListeners wires the views and shows the history first. Typing a keyword starts a quote
 * search, delayed by 500 ms, whose results replace the history in the same adapter; clearing the
 * text switches back to the history. Each pick moves the stock to the head of the history, which
 * is saved as JSON to shared preferences on a background thread. When a derivative type is given,
 * onStart loads the set of underlyings that have derivative data, and in the return mode a pick
 * outside a loaded set is refused with a toast.
 */
package com.fentalor.stock.module.quote.warrant;

import android.app.Activity;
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
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.response.AssetListResponse;
import com.fentalor.stock.module.quote.warrant.adapter.WarrantSearchAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.StocksStream;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WarrantStockSearchActivity extends BaseActivity {

    /**
     * Plain form of a history entry for Gson. Only code, market and name are kept, and loadHistory
     * rebuilds each Stock from these three values.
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

    /**
     * The latest keyword search. searchStocks disposes it before starting a new one, so an older
     * request cannot fill the list after a newer keystroke, and onDestroy disposes it too.
     */
    private Disposable searchDisposable;

    // 0：返回选择的标的；其他：跳转权证页
    private int searchType;

    /**
     * Most recent pick first. addRecentStock removes an entry with the same id before inserting at
     * index 0.
     */
    private List<Stock> historyStocks = new ArrayList<>();
    /**
     * Rows of the current search. onSearchAction reads it to pick automatically when exactly one
     * stock matched.
     */
    private List<Stock> searchResults = new ArrayList<>();

    private RecyclerView recyclerView;
    private WarrantSearchAdapter searchAdapter;

    /**
     * Key for the history JSON in shared preferences. Changing it makes loadHistory start from an
     * empty history.
     */
    private final String historyKey = "key_warrant_search_2";

    private EditText keywordEdit;
    private TextView historyHeaderText;
    private ImageView clearIcon;
    private ImageView trashCanIcon;
    private TextView emptyText;
    private View emptyView;
    private TextView searchAllText;

    // 有衍生品数据的正股（市场 + 代码），用于判断正股是否满足
    private HashSet<String> assetCodes = new HashSet<>();

    /**
     * Fixed to hk here. It limits the search to this market and is sent back with every result.
     */
    private String market = "hk";

    /**
     * From the launch intent. Null skips the asset-list load in onStart, and returnResult compares
     * it with "cbbc" to word its toast.
     */
    private String derivativeType;

    /**
     * When true the "all" text is shown, and tapping it passes a null stock to returnResult.
     */
    private boolean showAll = false;

    /**
     * The extra keys here must match those read in initViews. With type 0 the chosen stock comes
     * back through onActivityResult under requestInline; any other type opens the warrant screen
     * instead.
     */
    public static void start(Activity activity, int type, boolean showAll, String derivativeType, int requestInline) {
        Intent intent = new Intent(activity, WarrantStockSearchActivity.class);
        intent.putExtra("key_search_type", type);
        intent.putExtra("DerivativeType", derivativeType);
        intent.putExtra("key_show_all", showAll);
        activity.startActivityForResult(intent, requestInline);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev) && isTouchOutsideEditText(clearIcon, ev)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        // initListeners reads searchType and showAll, so these extras must be set before it runs.
        super.initViews();
        derivativeType = getIntent().getStringExtra("DerivativeType");
        searchType = getIntent().getIntExtra("key_search_type", 0);
        showAll = getIntent().getBooleanExtra("key_show_all", false);
    }

    @Override
    protected void initListeners() {
        // History is read before the adapter exists; showHistory at the end of this method hands
        // it to the adapter.
        loadHistory();

        emptyView = findViewById(R.id.search_empty);
        emptyText = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new WarrantSearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener((SimpleRecyclerAdapter.ItemClickListener<Stock>) (position, item) -> {
            chooseStock(position, item);
        });
        searchAdapter.setOnDeleteListener(this::removeHistoryStock);

        historyHeaderText = findViewById(R.id.history_header_tv);
        clearIcon = findViewById(R.id.search_clear_iv);
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(this::clearKeyword);
        searchAllText = findViewById(R.id.search_all_tv);
        searchAllText.setVisibility(showAll ? View.VISIBLE : View.GONE);
        // The label depends on the mode: 2 and 1 each have their own text, and any other mode gets
        // the generic label at size 16, which setTextSize treats as sp.
        if(searchType == 2) {
            searchAllText.setText(getString(R.string.all_inline_warrant));
        } else if(searchType == 1) {
            searchAllText.setText(getString(R.string.check_all_warrant));
        } else {
            searchAllText.setText(R.string.all);
            searchAllText.setTextSize(16);
        }
        searchAllText.setOnClickListener(this::selectAllResults);
        findViewById(R.id.search_cancel_tv).setOnClickListener(this::cancelSearch);
        trashCanIcon = findViewById(R.id.trash_can_iv);
        trashCanIcon.setOnClickListener(this::clearHistory);
        keywordEdit = findViewById(R.id.search_key_et);
        keywordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty keyword hides the trash icon and searches. An empty one goes back to
                // the history, where showHistory sets the trash icon again according to whether
                // the history is empty.
                if (!TextUtils.isEmpty(s)) {
                    clearIcon.setVisibility(View.VISIBLE);
                    trashCanIcon.setVisibility(View.GONE);
                    searchStocks(s.toString());
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                    trashCanIcon.setVisibility(View.VISIBLE);
                    showHistory();
                }
            }
        });
        // The search action makes the keyboard key send IME_ACTION_SEARCH to onSearchAction.
        keywordEdit.requestFocus();
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnEditorActionListener(this::onSearchAction);

        showHistory();
    }

    /**
     * Handles taps on both history and result rows, so picking from history also moves that stock
     * to the top.
     */
    private void chooseStock(int position, Stock stock) {
        addRecentStock(stock);
        returnResult(stock);
    }

    /**
     * For example, history [A, B, C] with B picked becomes [B, A, C] and is then saved. The stock
     * is recorded even if returnResult then refuses it.
     */
    private void addRecentStock(Stock stock) {
        Stock old = null;
        for (Stock h : historyStocks) {
            if (TextUtils.equals(h.getId(), stock.getId())) {
                old = h;
                break;
            }
        }
        if (old != null) {
            historyStocks.remove(old);
        }
        historyStocks.add(0, stock);
        persistHistory();
    }

    /**
     * Called by the adapter's delete action. The list is redrawn first so the empty message and
     * trash icon update at once, and then it is saved.
     */
    private void removeHistoryStock(Stock stock) {
        historyStocks.remove(stock);
        showHistory();
        persistHistory();
    }

    private void clearKeyword(View view) {
        keywordEdit.setText(null);
    }

    private void selectAllResults(View view) {
        // 点击全部
        returnResult(null);
    }

    private void cancelSearch(View view) {
        finish();
    }

    private void clearHistory(View view) {
        historyStocks.clear();
        showHistory();
        persistHistory();
        DialogHelper.showToastResIdLong(R.string.warrants_remove);
    }

    @Override
    protected boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * The search key picks a stock only when exactly one result is listed, in the same way as a
     * tap. Otherwise it only hides the keyboard. Returning true consumes the action.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (searchResults.size() == 1) {
                addRecentStock(searchResults.get(0));
                returnResult(searchResults.get(0));
            }
            hideKeyboard(keywordEdit);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (assetCodes.isEmpty() && derivativeType != null) {
            loadAssetList();
        }
    }

    /**
     * Gson returns null for the empty default, so a first run starts with no history. A malformed
     * value throws, and the error is only logged.
     */
    private void loadHistory() {
        try {
            String historyText = SharedPrefsHolder.getSharedPrefs().getString(historyKey, "");
            List<SavedStock> savedStocks = SingleManager.getGson().fromJson(historyText, new TypeToken<List<SavedStock>>() {
            }.getType());
            if (savedStocks != null) {
                for (SavedStock savedStock : savedStocks) {
                    Stock stock = Stock.newStock(savedStock.market, savedStock.code, savedStock.name);
                    historyStocks.add(stock);
                }
            }
        } catch (Exception e) {
            AppLog.exception(logTag, e);
        }
    }

    /**
     * The snapshot is built on the calling thread, so the background write never reads
     * historyStocks while the UI changes it.
     */
    private void persistHistory() {
        ArrayList<SavedStock> savedStocks = new ArrayList<>();
        for (Stock s : historyStocks) {
            savedStocks.add(new SavedStock(s.getCode(), s.getMarket(), s.getName()));
        }
        SingleManager.getThreadPool().execute(() -> saveHistory(savedStocks));
    }

    /**
     * Runs on the shared thread pool and writes the whole list each time.
     */
    private void saveHistory(ArrayList<SavedStock> savedStocks) {
        String historyText = SingleManager.getGson().toJson(savedStocks);
        SharedPrefsHolder.getSharedPrefs().putString(historyKey, historyText);
    }

    /**
     * A null keyword and history mode let the adapter draw history rows. An empty history shows
     * the empty message and hides the trash icon.
     */
    private void showHistory() {
        historyHeaderText.setText(R.string.search_history);
        searchAdapter.setKeyword(null);
        searchAdapter.setHistoryMode(true);
        searchAdapter.setItems(historyStocks);

        if (searchAdapter.getItemCount() == 0) {
            showEmptyMessage(getString(R.string.search_history_empty));
            trashCanIcon.setVisibility(View.GONE);
        } else {
            trashCanIcon.setVisibility(View.VISIBLE);
            showResultList();
        }
    }

    private void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(message);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A null stock means "all". In a non-zero mode the warrant screen opens for the stock's code,
     * or null for all, and this screen stays open. In mode 0, a stock whose id is not in a
     * non-empty asset set is refused with a toast naming cbbc or warrant, and the screen stays
     * open. Otherwise the market and code go back with RESULT_OK. An empty set, before loading or
     * with no type, lets every stock through.
     */
    private void returnResult(Stock stock) {
        if (searchType != 0) {
            WarrantActivity.launch(this, stock == null ? null : stock.getCode(), market, null, 0, 4, false, false);
        } else {
            if (!assetCodes.isEmpty() && stock != null && !assetCodes.contains(stock.getId())) {
                int nameRes = derivativeType.equals("cbbc") ? R.string.cbbc : R.string.warrant;
                DialogHelper.showToastLong(ResourceUtils.getFormattedString(R.string.tips_no_fund_cbbc_data, ResourceUtils.getString(nameRes)));
            } else {
                Intent data = new Intent();
                data.putExtra("key_market", market);
                data.putExtra("key_symbol", stock == null? null : stock.getCode());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Copies the stocks into searchResults instead of keeping the caller's list, and null shows as
     * an empty result with the search-empty message.
     */
    private void showSearchResult(List<Stock> stocks) {
        searchResults.clear();
        historyHeaderText.setText(R.string.search_result);
        if (stocks != null) {
            searchResults.addAll(stocks);
        }

        searchAdapter.setHistoryMode(false);
        searchAdapter.setItems(searchResults);

        if (searchAdapter.getItemCount() == 0) {
            showEmptyMessage(getString(R.string.search_empty));
        } else {
            showResultList();
        }
    }

    private void showResultList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * bindToLifecycle ties the request to this screen. Failed responses and responses with no
     * items are filtered out before cacheAssetCodes, and errors only print a stack trace.
     */
    private void loadAssetList() {
        new MarketLoader().queryAssetList(derivativeType, 1, 1)
                .compose(bindToLifecycle())
                .filter(stocksStream -> stocksStream.isSuccess() && CollectionUtils.isNotEmpty(stocksStream.getData().getList()))
                .subscribe(this::cacheAssetCodes, Throwable::printStackTrace);
    }

    /**
     * Each key is the market followed by the symbol with no separator; for example, market hk and
     * symbol 1 give hk1. returnResult checks stock ids against these keys.
     */
    private void cacheAssetCodes(BaseResponse<AssetListResponse> data) throws Throwable {
        assetCodes.clear();
        for (AssetQuote quote : data.getData().getList()) {
            assetCodes.add(quote.getMarket() + quote.getSymbol());
        }
    }

    /**
     * Skips a keyword that no longer matches the field. The adapter's keyword is set at once, and
     * onSearchResult compares the stream's keyword with it, so only the newest search fills the
     * list. The request waits 500 ms before subscribing, and each new keystroke disposes the
     * pending one, so fast typing sends only the last keyword. Results are observed on the main
     * thread because they update views.
     */
    private void searchStocks(final String keyword) {
        String currentKeyword = keywordEdit.getText().toString();
        if (!TextUtils.equals(keyword, currentKeyword)) {
            return;
        }
        searchAdapter.setKeyword(keyword);
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        String[] markets = !TextUtils.isEmpty(market) ? new String[]{market} : null;

        String[] categories = new String[]{"cryptos", "sg"};
        int[] markettypes = new int[]{1, 6, 2};
        StocksStream stream = QuoteManager.buildStocksStream(keyword, 0, 50, markets, categories, markettypes);

        searchDisposable = QuoteModelHelper.getQuoteManager().requestStream(stream)
                .delaySubscription(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(theStream -> hasKeyword(theStream))
                .subscribe(theStream -> onSearchResult(theStream), E -> onSearchError(E));
    }

    /**
     * Drops results that arrive after the field was cleared, so they cannot replace the history.
     * Input of spaces only counts as empty after trim, so its results are dropped. The stream
     * itself is not inspected.
     */
    private boolean hasKeyword(StocksStream stream) throws Throwable {
        String currentKeyword = keywordEdit.getText().toString().trim();
        return !TextUtils.isEmpty(currentKeyword);
    }

    /**
     * A success whose keyword differs from the adapter's current keyword is shown as empty rather
     * than kept. A failure empties the list and shows a network toast, except for error code
     * 806000, which is shown silently.
     */
    private void onSearchResult(StocksStream stream) throws Throwable {
        if (stream.isSuccessed()) {
            if (stream.getKeyword().equals(searchAdapter.getKeyword())) {
                if (stream.getStocks() != null) {
                    showSearchResult(stream.getStocks());
                } else {
                    showSearchResult(null);
                }
            } else {
                showSearchResult(null);
            }
        } else {
            showSearchResult(null);
            if (stream.getError() != null && stream.getError().getErrorCode() != 806000) {
                DialogHelper.showToastResId(R.string.network_error_try_again);
            }
        }
    }

    /**
     * An error ends this subscription; the next keystroke starts a new one.
     */
    private void onSearchError(Throwable E) throws Throwable {
        AppLog.exception(logTag, E);
        DialogHelper.showToastResId(R.string.network_error_try_again);
    }

    @Override
    public void onDestroy() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_warrant_search;
    }
}
