/*
 * Shows a stock's live price header and the alerts the user has set on that stock, with
 * swipe-to-delete and an on/off switch for each alert. Each time the screen resumes, it fetches
 * the alert list from the server and subscribes to the quote stream. On pause it cancels that
 * subscription. Pull-to-refresh repeats both steps. The stream and the subscription handle depend
 * on the user's quote permission level for the stock's market. Toggling or deleting an alert
 * updates the local list first and then calls a form-alert or a price-alert request, chosen by the
 * alert's type. formShowTypes holds the show types of the listed form alerts; it is passed to the
 * add and edit screens.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.adapter.StockWarningAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.model.StockWarningUtils;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.SwipeMenuLayout;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StockWarningActivity extends BaseActivity {
    /**
     * Intent extra keys: a parcelable stock, or a market plus code pair used when no stock is
     * passed.
     */
    public static String EXTRA_STOCK = "stock_id";
    public static String EXTRA_MARKET = "market";
    public static String EXTRA_CODE = "code";
    public static String EXTRA_SHOW_HUD = "showHud";


    /**
     * Kept from onSubscribe so cancelWatch can stop the current stream before a new one starts.
     */
    private Disposable streamDisposable;
    private SmartRefreshLayout refreshLayout;
    private Stock stock;
    private NewsHttpLoader newsLoader;
    private WarningOptionAdapter optionAdapter;
    private StateLayout stateLayout;
    private TextView permissionTipView;
    private TextView stockNameView;
    private TextView stockPriceView;
    private TextView risePriceView;
    private TextView changeView;
    private String showHud;

    /**
     * Show types of the form alerts now listed; rebuilt on every alert load and trimmed on delete.
     */
    private ArrayList<Integer> formShowTypes = new ArrayList<>();

    public static void start(Context context, Stock stock) {
        Intent intent = new Intent(context, StockWarningActivity.class);
        intent.putExtra(EXTRA_STOCK, stock);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        // Without any extras, stock stays null; loadWarnings and subscribeQuote then return early.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stock = getIntent().getParcelableExtra(EXTRA_STOCK);
            if (stock == null) {
                String marketStr = getIntent().getStringExtra(EXTRA_MARKET);
                String code = getIntent().getStringExtra(EXTRA_CODE);
                // The show-toast flag is read only on the market and code path, not when a stock
                // object is passed.
                showHud = getIntent().getStringExtra(EXTRA_SHOW_HUD);
                if (!TextUtils.isEmpty(marketStr) && !TextUtils.isEmpty(code)) {
                    stock = Stock.newStock(marketStr, code);
                } else {
                    // Missing market or code falls back to a fixed default stock instead of
                    // leaving stock null.
                    stock = Stock.newStock("hk", "00700");
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        RecyclerView warningRv = findViewById(R.id.warning_rv);
        warningRv.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new WarningOptionAdapter(this);
        optionAdapter.setDisplayMode(2);
        warningRv.setAdapter(optionAdapter);

        stateLayout = findViewById(R.id.warning_state_layout);
        stateLayout.setStateHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Retrying from the error view reloads only the alert list, not the quote stream.
        stateLayout.setOnReloadListener(this::loadWarnings);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setRightViewOnClickListener(this::openMyWarnings);

        permissionTipView = findViewById(R.id.tv_permission_tip);
        stockNameView = findViewById(R.id.stock_name_tv);
        stockPriceView = findViewById(R.id.stock_price_tv);
        risePriceView = findViewById(R.id.stock_rise_price_tv);
        changeView = findViewById(R.id.stock_chg_tv);

        newsLoader = new NewsHttpLoader();

        findViewById(R.id.btn_add_container).setOnClickListener(this::onAddClick);
    }

    /**
     * The stream is held only while the screen is visible; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelWatch();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up alerts added or edited on the screens this activity
        // opens.
        super.onResume();
        loadWarnings();
        subscribeQuote();
    }

    private void subscribeQuote() {
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }

        // Cancelling first keeps resume and pull-to-refresh from stacking several streams.
        cancelWatch();
        int level = SingleManager.getUserInfo().getQuotePermissionLevel(stock.getMarket());
        // Level 2 and above get a live subscription at the resend rate. Below 2 the permission tip
        // is shown. Level 0 watches with subscription disabled at the delayed-quote rate, and
        // level 1 with subscription disabled and rate 0. Any other level below 2 shows the tip but
        // starts no stream.
        if (level >= 2) {
            RealtimeStream st = QuoteManager.buildRealtimeStream(stock, 1, level);
            watchStream(st, GlobalSettingManager.getInstance().getQuotesResendFreq());
        } else {
            permissionTipView.setVisibility(View.VISIBLE);
            RealtimeStream st = QuoteManager.buildRealtimeStream(stock, 1, level);
            if (level == 0) { // 延迟行情数据
                st.setSubscribeEnable(false);
                permissionTipView.setText(R.string.tip_quote_permission_delay);
                watchStream(st, GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq());
            } else if (level == 1) {// BMP数据
                st.setSubscribeEnable(false);
                permissionTipView.setText(R.string.stock_bmp_tips);
                watchStream(st, 0);
            }
        }
    }

    private void cancelWatch() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
            streamDisposable = null;
        }
    }

    /**
     * onStreamResult drops unsuccessful updates before they reach the observer, and observeOn
     * moves delivery to the main thread so the views can be updated.
     */
    private void watchStream(RealtimeStream st, int freq) {
        QuoteModelHelper.getInstance()
                .beginWatchStream(st, freq)
                .filter(this::onStreamResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new NextObserver<RealtimeStream>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Ends the pull-to-refresh spinner on failure as well as on each
                                // update.
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onNext(RealtimeStream st) {
                                super.onNext(st);
                                // Updates without quote data change no view but still end the
                                // refresh spinner below.
                                if (st.getSingleInfo() != null
                                        && st.getSingleInfo().getQuote_data() != null) {
                                    QuoteInfo q = st.getSingleInfo();
                                    if (!TextUtils.isEmpty(q.getStock().getName())) {
                                        String name = q.getStock().getName();
                                        // Names over 16 characters are cut to the first 16 plus
                                        // "...", so a 20-character name shows as 19 characters.
                                        if (name.length() > 16) {
                                            stockNameView.setText(String.format("%s...", name.substring(0, 16)));
                                        } else {
                                            stockNameView.setText(name);
                                        }
                                    }

                                    stockPriceView.setText(QuoteFormatter.formatPrice(q));
                                    stockPriceView.setTextColor(QuoteFormatter.getChangeColor(q));
                                    risePriceView.setText(QuoteFormatter.formatChange(q));
                                    risePriceView.setTextColor(QuoteFormatter.getChangeColor(q));
                                    changeView.setText(QuoteFormatter.formatChangeRatio(q));
                                    changeView.setTextColor(QuoteFormatter.getChangeRatioColor(q));
                                }
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                streamDisposable = d;
                            }
                        });
    }

    /**
     * Rebuilds the rows as all notify alerts first, then all form alerts. Each raw bean is wrapped
     * by WarningItem.bindFrom.
     */
    private void loadWarnings() {
        //接口获取提醒列表
        if (stock == null) return;
        newsLoader
                .getWarning(stock.getCode(), stock.getMarket())
                .subscribe(
                        new NextObserver<BaseResponse<StockWarningResponse>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                //异常处理
                                stateLayout.showErrorView();
                            }

                            @Override
                            public void onNext(BaseResponse<StockWarningResponse> response) {
                                super.onNext(response);
                                // Raw lists because the two bean types share one list before
                                // wrapping.
                                List warningItems = new ArrayList();
                                if (response.isSuccess()) {
                                    List list = new ArrayList();
                                    // getData() is read without a null check once the response
                                    // reports success.
                                    List<StockWarningResponse.StockNtfsBean> ntsList = response.getData().getStockNtfs();
                                    if (ntsList != null && !ntsList.isEmpty()) {
                                        list.addAll(ntsList);
                                    }
                                    List<StockWarningResponse.StockFormsBean> formsList = response.getData().getStockForms();
                                    // Cleared on every successful reply so removed form alerts do
                                    // not linger, e.g. 2 notify alerts and 1 form alert with show
                                    // type 12 give 3 rows and formShowTypes [12].
                                    formShowTypes.clear();
                                    if (formsList != null && !formsList.isEmpty()) {
                                        list.addAll(formsList);
                                        for (int i = 0; i < formsList.size(); ++i) {
                                            formShowTypes.add(formsList.get(i).getFormShowType());
                                        }
                                    }
                                    if (list.size() != 0) {
                                        for (Object o : list) {
                                            warningItems.add(new StockWarningAdapter.WarningItem().bindFrom(o));
                                        }
                                    }
                                    optionAdapter.setItems(warningItems);
                                    optionAdapter.notifyDataSetChanged();
                                }
                                // An unsuccessful reply leaves the adapter's old rows in place,
                                // but warningItems is still empty, so the empty view is shown.
                                if (warningItems.isEmpty()) {
                                    stateLayout.showEmptyView();
                                } else {
                                    stateLayout.showCustomView();
                                }
                                // The success toast appears at most once: showHud is cleared after
                                // it, so later reloads on resume or refresh do not show it again.
                                if ("1".equals(showHud) && optionAdapter.getItemCount() > 0) {
                                    // 弹出提示
                                    DialogHelper.showToastLongFlag(getString(R.string.setting_success_tip),true);
                                    showHud = null;
                                }
                            }
                        });
    }

    /**
     * Filter predicate: on an error it logs, ends the refresh, and shows a network toast only when
     * no network is available. The returned success flag decides whether the update passes.
     */
    private boolean onStreamResult(RealtimeStream stream) throws Throwable {
        if (stream.getError() != null) {
            AppLog.verbose(logTag, "receive RealtimeStream error:" + stream.getError().toString());
            refreshLayout.finishRefresh();
            if (!NetworkUtils.isNetworkAvailable(this)) {
                DialogHelper.showToast(getString(R.string.network_error));
            }
        }
        return stream.isSuccessed();
    }

    private void onRefresh(RefreshLayout l) {
        loadWarnings();
        subscribeQuote();
    }

    private void openMyWarnings(View view) {
        Intent i = new Intent(this, MyWarningActivity.class);
        startActivity(i);
    }

    /**
     * Levels 0 and 6 get a dialog instead of the type picker, with the level 6 text replacing the
     * level 0 text. Its confirm action opens the quotes web page with a market query: "us" for US
     * stocks, and "hk" for every other stock.
     */
    private void onAddClick(View v) {
        int level = SingleManager.getUserInfo().getQuotePermissionLevel(stock.getMarket());
        if (level==0 || level==6) {
            String tip = ResourceUtils.getString(R.string.remind_set_delay_tips);
            if (level == 6) {
                tip = ResourceUtils.getString(R.string.remind_set_refer_tips);
            }
            DialogHelper.buildDialog(this,
                    "",
                    tip,
                    ResourceUtils.getString(R.string.quote_get),
                    () -> {
                        String url = stock.isUSStock() ? "?market=us" : "?market=hk";
                        CommonWebViewActivity.start(StockWarningActivity.this,"", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + url);
                    },
                    ResourceUtils
                            .getString(R.string.close), null, false);
        } else {
            // Passes a snapshot of the listed form show types to the type picker.
            WaringTypeActivity.launch(this, stock, getFormShowTypes());
        }
    }

    /**
     * Binds one row per alert; the row's switch and delete actions write back to the server
     * through the outer activity.
     */
    class WarningOptionAdapter extends BaseProfileAdapter<WarningOptionAdapter.OptionViewHolder, StockWarningAdapter.WarningItem> {
        private WarningOptionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindItemViewHolder(OptionViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        protected OptionViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stock_warning_option, parent, false);
            return new OptionViewHolder(view);
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            View contentView;
            SwipeMenuLayout swipeLayout;
            ImageView iconView;
            TextView conditionNameView;
            TextView conditionFrequencyView;
            TextView conditionValueView;
            TextView deleteView;
            Switch switchView;

            public OptionViewHolder(View view) {
                super(view);
                swipeLayout = (SwipeMenuLayout) view;
                contentView = view.findViewById(R.id.warning_option_content);
                conditionNameView = view.findViewById(R.id.condition_name_tv);
                conditionFrequencyView = view.findViewById(R.id.condition_frequency_tv);
                conditionValueView = view.findViewById(R.id.condition_value_tv);
                deleteView = view.findViewById(R.id.condition_delete_tv);
                iconView = view.findViewById(R.id.warning_option_iv);
                switchView = view.findViewById(R.id.condition_switch);

                // The outer view is passed so the edit screen is started from the row's context.
                contentView.setOnClickListener(vv -> onItemClick(view, vv));
                deleteView.setOnClickListener(this::onDeleteClick);
                switchView.setOnCheckedChangeListener(this::onSwitchChanged);
            }

            //点击条目进入提醒设置页
            private void onItemClick(View view, View v) {
                // A row clicked while it is being removed or rebound has no valid position and is
                // ignored.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= getItemCount()) {
                    return;
                }

                // Status sent to the edit screen is 2 for a triggered alert and 1 otherwise, the
                // same mapping modifyWarning uses.
                StockWarningAdapter.WarningItem item = getItem(adapterPosition);
                //跳转提醒设置界面
                WarningSetActivity.startWarningSet(view.getContext(), stock, item.id, item.triggered ? 2 : 1, item.type, item.valueText, item.notifyType, getFormShowTypes());
            }

            //点击删除按钮，删除当前选项，并通过接口删除该提醒
            private void onDeleteClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= items.size()) {
                    return;
                }

                StockWarningAdapter.WarningItem item = items.get(adapterPosition);
                // The row is removed locally before the server call; if deletion fails, only a
                // toast reports it and the row is not restored.
                items.remove(adapterPosition);
                // Integer.valueOf makes this remove(Object), dropping one matching show type; with
                // an int it would remove by index instead.
                formShowTypes.remove(Integer.valueOf(item.type));
                optionAdapter.notifyItemRemoved(adapterPosition);
                // 删除提醒
                deleteWarning(item);
            }

            //点击切换按钮,先更新item.triggered的值,然后通过接口更新提醒状态
            private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= items.size()) {
                    return;
                }
                StockWarningAdapter.WarningItem item = items.get(adapterPosition);
                // The switch shows on when triggered is false (see bind). A change is sent only
                // when the switch disagrees with the item. This skips the callback fired by bind's
                // own setChecked. Example: triggered false, shown on, user turns it off, so
                // isChecked false equals triggered, triggered becomes true, and status 2 is sent.
                if (item.triggered == isChecked) {
                    item.triggered = !isChecked;
                    // 设置到服务器
                    modifyWarning(item);
                }
            }

            @SuppressLint("SetTextI18n")
            public void bind(StockWarningAdapter.WarningItem item) {
                iconView.setImageDrawable(StockWarningUtils.warningIcon(item.type));
                conditionNameView.setText(StockWarningUtils.conditionDescription(item.type));
                conditionFrequencyView.setText(StockWarningUtils.remindText(item.notifyType));
                conditionValueView.setText(item.valueText + item.typeText);
                // setChecked can fire the change listener; onSwitchChanged ignores it because the
                // values already agree.
                switchView.setChecked(!item.triggered);
            }
        }
    }

    //接口修改提醒设置
    private void modifyWarning(StockWarningAdapter.WarningItem item) {
        // Builds the update from the item's current state; status is 2 when triggered and 1
        // otherwise.
        ModifyStockRemindRequestBody body = new ModifyStockRemindRequestBody();
        body.setId(item.id);
        body.setStockCode(stock.getCode());
        body.setStockMarket(stock.getMarket());
        body.setNotifyType(item.notifyType);
        body.setStatus(item.triggered ? 2 : 1);

        Observable<BaseResponse<Object>> observable;
        // Types 18 and 11 through 17 go to the form endpoint with a form show type. Every other
        // type goes to the price endpoint with a condition show type and value.
        if (item.type == 18 || (item.type >= 11 && item.type <= 17)) {
            body.setFormShowType(item.type);
            observable = newsLoader.stockFormWarning(body);
        } else {
            body.setConditionShowType(item.type);
            body.setConditionValue(item.value);
            observable = newsLoader.stockPriceWarning(body);
        }
        // Only an unsuccessful reply shows its message; errors are left to ResponseCallback.
        observable.subscribe(
                new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        super.onSuccess(baseResponse);
                        if (!baseResponse.isSuccess()) {
                            DialogHelper.showToastLong(baseResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends a single id in the delete list that matches the alert's kind, using the same type
     * split as modifyWarning.
     */
    private void deleteWarning(StockWarningAdapter.WarningItem item) {
        DeleteNotifyRequest body = new DeleteNotifyRequest();
        body.setStockCode(stock.getCode());
        body.setStockMarket(stock.getMarket());
        ArrayList<String> list = new ArrayList<>();
        if (item.type == 18 || (item.type >= 11 && item.type <= 17)) {
            list.add(item.id);
            body.setDelStockForms(list);
        } else {
            list.add(item.id);
            body.setDelStockNtfs(list);
        }
        newsLoader.deleteWarning(body).compose(bindToLifecycle()).subscribe(
                new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        super.onSuccess(response);
                        // The local row is already gone, so the reply only shows a success or
                        // failure toast.
                        if (response.isSuccess()) {
                            // 提示删除成功
                            DialogHelper.showToastResId( R.string.delete_success);
                        } else {
                            DialogHelper.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Copies the list into a new int array, so screens that receive it do not see later additions
     * or removals.
     */
    private int[] getFormShowTypes() {
        int[] types = new int[formShowTypes.size()];
        for (int i = 0; i < formShowTypes.size(); ++i) {
            types[i] = formShowTypes.get(i);
        }
        return types;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_warning;
    }
}
