/*
 * Full-width popup for searching and picking a stock, or picking "all" through a checkbox. Typing
 * non-empty text unchecks "all" and starts a quote search. Each new search cancels the one before
 * it, and the request waits 500ms before subscribing, so rapid typing sends only the latest
 * keyword. Results go into the stocks list and a StateLayout, which shows either the list or an
 * empty view. A chosen stock, or null for "all", is reported to the activity if it implements
 * ValueCallback2 and posted on the RxBus as a StockSelectEvent. The popup then dismisses, and
 * dismissing cancels any pending search and restores the window alpha.
 */
package com.fentalor.stock.module.trade.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.StockSelectEvent;
import com.fentalor.stock.module.quote.search.adpter.SearchAdapter;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.callback.ValueCallback2;
import com.yx.basic.common.rx.SilentSingleObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.StocksStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockSearchPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private EditText searchInput;
    private ImageView clearButton;
    private StateLayout stateLayout;
    private LinearLayout statusContainer;
    private RecyclerView resultList;
    private SearchAdapter searchAdapter;
    /**
     * Subscription of the in-flight search, kept so a newer keyword or a dismiss can cancel it.
     */
    private Disposable pendingRequest;
    /**
     * Result list handed to SearchAdapter's constructor; showResults rewrites it in place and then
     * notifies the adapter.
     */
    private List<Stock> stocks = new ArrayList<>();
    private String[] stockTypes;
    private int[] marketTypes;
    public CheckBox allCheckBox;

    /**
     * context must be an Activity: it is cast to one for the window flags and the listeners. A
     * null stock starts with "all" checked. isOptionQuery only changes that checkbox's label.
     */
    public StockSearchPopup(Stock stock, Context context,
                            boolean isOptionQuery,
                            String[] stockTypeList, int[] marketTypeList) {
        this.stockTypes = stockTypeList;
        this.marketTypes = marketTypeList;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_order_stock, null);
        statusContainer = contentView.findViewById(R.id.status_container_layout);
        allCheckBox = contentView.findViewById(R.id.checkbox_all);
        if (stock == null) {
            allCheckBox.setChecked(true);
        }
        if (isOptionQuery) {
            allCheckBox.setText(ResourceUtils.getString(R.string.option_type_all));
        } else {
            allCheckBox.setText(ResourceUtils.getString(R.string.all_stock));
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        Activity activity = (Activity) context;
        Window window = activity.getWindow(); //获得窗口实例
        // Asks the activity window to dim what lies behind the popup.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bindListeners(activity);
    }

    /**
     * Drops the call if the keyword no longer matches the input text, so only the current text is
     * searched.
     */
    private void searchStocks(String keyword) {
        if (!TextUtils.equals(keyword, searchInput.getText().toString())) {
            return;
        }

        // The keyword stored here is what onSuccess compares the returned stream's keyword
        // against.
        searchAdapter.setKeyword(keyword);

        cancelRequest();
        // Builds the stream from the keyword, 0 and 50, the popup's stockTypes and marketTypes,
        // and the fixed array {"cryptos", "sg"}.
        StocksStream stream = QuoteManager.buildStocksStream(keyword, 0, 50,
                stockTypes,
                new String[]{"cryptos", "sg"},
                marketTypes);
        QuoteModelHelper.getQuoteManager()
                .requestStream(stream)
                .delaySubscription(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SilentSingleObserver<StocksStream>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogHelper.showToastResId(R.string.network_error_try_again);
                    }

                    @Override
                    public void onSuccess(StocksStream stream) {
                        super.onSuccess(stream);
                        // A failed stream, a stream for an older keyword or a null stock list all
                        // clear the results and show the empty view.
                        if (!stream.isSuccessed()) {
                            showResults(null);
                        } else if (!stream.getKeyword().equals(searchAdapter.getKeyword())) {
                            // 当前结果不是最近的返回
                            showResults(null);
                        } else if (stream.getStocks() == null) {
                            // 返回空
                            showResults(null);
                        } else {
                            List<Stock> stocks = stream.getStocks();
                            showResults(stocks);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so cancelRequest can dispose this search when the next keyword or
                        // a dismiss arrives.
                        pendingRequest = d;
                    }
                });
    }

    private void cancelRequest() {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
    }

    /**
     * A null argument clears the list. The state layout shows the empty view when the adapter then
     * has no items, and the list otherwise.
     */
    private void showResults(List<Stock> results) {
        this.stocks.clear();
        if (results != null) {
            this.stocks.addAll(results);
        }
        searchAdapter.notifyDataSetChanged();
        if (searchAdapter.getItemCount() == 0) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showCustomView();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(Activity activity) {
        // Touches that reach the content view itself are consumed, and a finger lift there closes
        // the popup.
        contentView.setOnTouchListener((view, event) -> onTouchOutside(activity, view, event));

        // Every dismiss path ends here, whether cancel, a stock click, "all" or an outside touch.
        // It stops any pending search and resets the window alpha to 1.
        setOnDismissListener(() -> {
            //在dismiss中恢复透明度
            cancelRequest();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        });

        View cancelButton = contentView.findViewById(R.id.search_cancel_tv);
        cancelButton.setOnClickListener(this::onCancelClick);

        clearButton = contentView.findViewById(R.id.search_clear_iv);
        clearButton.setOnClickListener(this::onClearClick);

        searchInput = contentView.findViewById(R.id.search_key_et);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text unchecks "all"; since onAllCheckedChange acts only on true, this
                // does not close the popup. Clearing the text hides the clear button and cancels
                // the search but keeps the last results.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                    allCheckBox.setChecked(false);
                    searchStocks(s.toString());
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    cancelRequest();
                }
            }
        });
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning false leaves the search key to the default editor handling; searching is
        // driven by the text watcher.
        searchInput.setOnEditorActionListener((v, actionId, event) -> false);

        stateLayout = contentView.findViewById(R.id.layout_state);
        // Starts on the list view rather than the empty view, before any search has run.
        stateLayout.showCustomView();
        TextView emptyTextView = stateLayout.getEmptyTextView();
        emptyTextView.setText(R.string.search_empty);
        // The empty-state image is 120dp by 130dp, drawn above the empty text.
        ResourceUtils.setTopDrawableRes(context, emptyTextView, R.drawable.ic_search_empty, DensityUtils.dpToPx(120), DensityUtils.dpToPx(130));
        resultList = contentView.findViewById(R.id.recycler_view);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        searchAdapter = new SearchAdapter(context, stocks);
        resultList.setAdapter(searchAdapter);
        searchAdapter.setItemClickListener((position, stock) -> onStockClick(activity, position, stock));
        allCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAllCheckedChange(activity, buttonView, isChecked));
        // Any touch on the result list hides the keyboard; returning false lets the list still
        // scroll and handle clicks.
        resultList.setOnTouchListener((view, event) -> hideKeyboardOnTouch(view, event));
    }

    private boolean onTouchOutside(Activity activity, View view, MotionEvent event) {
        // Only ACTION_UP closes the popup, and the alpha reset repeats what the dismiss listener
        // does.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
        return true;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onClearClick(View view) {
        // Setting null text fires the watcher with empty text, which hides the clear button and
        // cancels the search.
        searchInput.setText(null);
    }

    /**
     * Reads the stock from stocks at the clicked position, not the passed stock. It reports the
     * stock only when ClickUtils.tryPass returns true and the list is non-empty. The popup is
     * dismissed in every case.
     */
    private void onStockClick(Activity activity, int position, Stock stock) {
        if (ClickUtils.tryPass()) {
            if (stocks.isEmpty()) {
                return;
            }
            Stock selectedStock = stocks.get(position);
            if (activity instanceof ValueCallback2) {
                ((ValueCallback2) activity).onValue(selectedStock);
            }
            SingleManager.getRxBus().post(new StockSelectEvent(selectedStock));
        }
        dismiss();
    }

    /**
     * Only a check reports a selection; null means all stocks. Unchecking does nothing.
     */
    private void onAllCheckedChange(Activity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity instanceof ValueCallback2) {
                ((ValueCallback2) activity).onValue(null);
            }
            SingleManager.getRxBus().post(new StockSelectEvent(null));
            dismiss();
        }
    }

    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        return false;
    }

    public void focusSearchInput() {
        searchInput.requestFocus();
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is open
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示或者隐藏输入法
    }

    public View getRootView() {
        return contentView;
    }

    /**
     * Sets contain_layout's height to DensityUtils.getScreenWidth minus the anchor's top y and its
     * height. For a value of 2000 with the anchor at y 300 and 100 tall, the height is 1600.
     */
    public void adjustHeightBelow(Context context, View anchor) {
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        LinearLayout containLayout = contentView.findViewById(R.id.contain_layout);
        ViewGroup.LayoutParams drawable = containLayout.getLayoutParams();
        drawable.height = DensityUtils.getScreenWidth(context) - locations[1] - anchor.getHeight();
        containLayout.setLayoutParams(drawable);
    }

    @Override
    public void setSoftInputMode(int mode) {
        super.setSoftInputMode(mode);
    }

    /**
     * The names the order records screen calls these by.
     */
    public View getInputView() {
        return searchInput;
    }

    public void showSoftInput() {
        focusSearchInput();
    }

    /**
     * Sizes the popup's content area from the anchor's position through adjustHeightBelow.
     */
    public void bindAnchorView(Context context, View anchor) {
        adjustHeightBelow(context, anchor);
    }
}
